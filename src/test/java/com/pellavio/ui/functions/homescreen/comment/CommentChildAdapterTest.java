package com.pellavio.ui.functions.homescreen.comment;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import com.pellavio.common.model.ImageResource;
import com.pellavio.common.model.Photo;
import com.pellavio.common.model.Review;
import com.pellavio.common.model.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A place's review in its own list row: a row after the first stands off the one above it.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentChildAdapterTest {

    @Test
    public void aReviewRowAfterTheFirstGetsItsTopGap() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ImageResource avatar = new ImageResource();
        avatar.setURL("http://127.0.0.1/u1001_112.jpg");
        avatar.setWidth(112f);
        Photo photo = new Photo();
        photo.add(avatar);
        User hoa = new User();
        hoa.setDisplayName("Hoa Le");
        hoa.setPhoto(photo);
        Review review = new Review();
        review.setUser(hoa);
        review.setContent("Rich broth");
        CommentChildAdapter row = new CommentChildAdapter(activity, review, r -> { });

        View shown = row.getView(1, null, LayoutInflater.from(activity), false);
        row.updateUI(1, 20);

        assertEquals(20, shown.getPaddingTop());
    }
}
