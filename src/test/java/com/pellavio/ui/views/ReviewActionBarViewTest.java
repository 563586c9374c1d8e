package com.pellavio.ui.views;

import static org.junit.Assert.assertEquals;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellavio.id.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The bar under a check-in or review (user_action_action_bar): its buttons read Like, Comment and
 * Share, not the counts' words.
 */
@RunWith(RobolectricTestRunner.class)
public class ReviewActionBarViewTest {

    @Test
    public void theButtonsReadLikeCommentShare() {
        ViewGroup bar = (ViewGroup) LayoutInflater.from(RuntimeEnvironment.getApplication())
                .inflate(R.layout.user_action_action_bar, null).findViewById(R.id.review_action_bar);
        ViewGroup buttons = (ViewGroup) bar.getChildAt(1);

        assertEquals("Like", ((TextView) buttons.getChildAt(0)).getText().toString());
        assertEquals("Comment", ((TextView) buttons.getChildAt(1)).getText().toString());
        assertEquals("Share", ((TextView) buttons.getChildAt(2)).getText().toString());
    }
}
