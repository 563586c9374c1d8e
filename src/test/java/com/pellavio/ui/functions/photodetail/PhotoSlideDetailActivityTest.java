package com.pellavio.ui.functions.photodetail;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import com.pellavio.common.CommonGlobalData;
import com.pellavio.common.model.Photo;
import com.pellavio.common.model.PrimaryMetadata;
import com.pellavio.common.model.SecondaryMetadata;
import com.pellavio.host.LoggedInUserTest;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * The photo viewer (PhotoSlideDetailActivity) takes the photos that it opens with from ResultIPC.
 */
public class PhotoSlideDetailActivityTest extends LoggedInUserTest {

    @After
    public void noMetadata() {
        CommonGlobalData.getInstance().setMetaData(null);
        CommonGlobalData.getInstance().setSecondaryMetaData(null);
    }

    @Test
    public void turningTheScreenKeepsThePhotoOpen() {
        // A screen closes at once without the start's metadata.
        CommonGlobalData.getInstance().setMetaData(new PrimaryMetadata());
        CommonGlobalData.getInstance().setSecondaryMetaData(new SecondaryMetadata());
        Photo photo = new Photo();
        photo.setId("100302");
        PhotoSlideDetailActivity.openPhoto(screen, photo);
        ActivityController<PhotoSlideDetailActivity> controller = Robolectric
                .buildActivity(PhotoSlideDetailActivity.class, shadowOf(screen).getNextStartedActivity()).setup();

        controller.recreate();

        assertFalse(controller.get().isFinishing());
    }
}
