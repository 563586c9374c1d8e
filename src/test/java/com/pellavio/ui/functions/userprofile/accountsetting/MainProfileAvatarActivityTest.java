package com.pellavio.ui.functions.userprofile.accountsetting;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.pellavio.common.model.ImageResource;
import com.pellavio.common.model.Photo;
import com.pellavio.host.LoggedInUserTest;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The avatar and cover screen of the account settings, as it opens for the logged-in user.
 */
public class MainProfileAvatarActivityTest extends LoggedInUserTest {

    @Test
    public void aVerifiedUserWithAPhotoAndNoCoverSeesTheAvatarWithItsBadge() {
        ImageResource image = new ImageResource();
        image.setURL("http://h/media/user/1001.jpg");
        Photo photo = new Photo();
        photo.add(image);
        user.setPhoto(photo);
        user.setStatus("verified");

        MainProfileAvatarActivity avatar = Robolectric.buildActivity(MainProfileAvatarActivity.class).setup().get();

        View badge = avatar.findViewById(com.pellavio.payment.R.id.imgUserAvatar).findViewById(com.pellavio.base.R.id.txtVerify);
        assertEquals(View.VISIBLE, badge.getVisibility());
    }
}
