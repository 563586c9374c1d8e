package com.pellavio.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;

import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.common.model.LoginUser;
import com.pellavio.common.model.Photo;
import com.pellavio.common.model.Review;
import com.pellavio.common.model.User;
import com.pellavio.id.activity.R;
import com.pellavio.login.UserManager;
import com.pellavio.ui.functions.post.review.detail.review.ReviewDetailScreen;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A place page -> its reviews: a tap on a review (here on its title) opens the review.
 */
@RunWith(RobolectricTestRunner.class)
public class ListReviewRowTest {

    @After
    public void tearDown() {
        UserManager.getInstance().setLoginUser(null);
    }

    @Test
    public void aTapOnAReviewOpensIt() {
        LoginUser hoa = new LoginUser();
        hoa.setId("1003");
        hoa.setAuthorizedToken("token");
        UserManager.getInstance().setLoginUser(hoa);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ListAllReviewFragment fragment = new ListAllReviewFragment();
        activity.getSupportFragmentManager().beginTransaction().add(fragment, null).commitNow();
        Review review = new Review();
        review.setId("7001");
        review.setReviewTitle("Good but busy");
        User author = new User();
        author.setPhoto(new Photo());
        review.setUser(author);
        fragment.mData.add(review);
        BaseRvViewHolder row = fragment.onBaseCreateViewHolder(new FrameLayout(activity), 0);
        fragment.onBaseBindViewHolder(row, 0);

        View tapped = row.itemView.findViewById(R.id.text_title);
        while (!tapped.hasOnClickListeners() && tapped != row.itemView) {
            tapped = (View) tapped.getParent();
        }
        tapped.performClick();

        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReviewDetailScreen.class.getName(), opened.getComponent().getClassName());
        assertEquals("7001", opened.getStringExtra("reviewId"));
    }
}
