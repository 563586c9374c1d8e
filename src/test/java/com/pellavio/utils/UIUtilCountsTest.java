package com.pellavio.utils;

import static org.junit.Assert.assertEquals;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellavio.common.model.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The review and photo counts of the place rows (home's Nearest) and of the member rows read
 * with their word, as the place page's do; a collection row's saves read as the collection's
 * page counts them.
 */
@RunWith(RobolectricTestRunner.class)
public class UIUtilCountsTest {

    @Test
    public void placeRowCountsReadWithTheirWord() {
        TextView review = new TextView(RuntimeEnvironment.getApplication());
        TextView photo = new TextView(RuntimeEnvironment.getApplication());

        UIUtil.showTotalPhotoVideoReview(review, new LinearLayout(RuntimeEnvironment.getApplication()), photo,
                new LinearLayout(RuntimeEnvironment.getApplication()), 2, 3, 0);

        assertEquals("2 reviews", review.getText().toString());
        assertEquals("3 photos", photo.getText().toString());
    }

    @Test
    public void memberRowCountsReadWithTheirWord() {
        TextView review = new TextView(RuntimeEnvironment.getApplication());
        TextView photo = new TextView(RuntimeEnvironment.getApplication());
        User user = new User();
        user.setReviewCount(1);
        user.setPhotoCount(10);

        UIUtil.showTotalReviewPhotoOfTopMember(review, photo, user);

        assertEquals("1 review", review.getText().toString());
        assertEquals("10 photos", photo.getText().toString());
    }

    @Test
    public void collectionRowCountsItsSaves() {
        TextView counts = new TextView(RuntimeEnvironment.getApplication());

        UIUtil.showTotalResSavedCreatorOfCollection(RuntimeEnvironment.getApplication(), counts, 1, 1, "Lan Nguyen", false);

        assertEquals("1 place - 1 saved - Lan Nguyen", counts.getText().toString());
    }
}
