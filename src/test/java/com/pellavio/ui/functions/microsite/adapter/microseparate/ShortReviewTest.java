package com.pellavio.ui.functions.microsite.adapter.microseparate;

import static org.junit.Assert.assertEquals;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pellavio.common.model.Photo;
import com.pellavio.common.model.Review;
import com.pellavio.common.model.User;
import com.pellavio.id.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A place's review row: its writer's counts of reviews and photos read with their words, as the
 * member rows do.
 */
@RunWith(RobolectricTestRunner.class)
public class ShortReviewTest {

    @Test
    public void theWritersCountsReadWithTheirWords() {
        User minh = new User();
        minh.setDisplayName("Minh Tran");
        minh.setPhoto(new Photo());
        minh.setReviewCount(9);
        minh.setPhotoCount(10);
        Review review = new Review();
        review.setUser(minh);
        review.setContent("Fresh and quick.");
        ShortReview item = new ShortReview();
        item.setmReview(review);
        ShortReview.ViewHolder holder = item.onCreateHolder(new FrameLayout(RuntimeEnvironment.getApplication()),
                LayoutInflater.from(RuntimeEnvironment.getApplication()), null);

        holder.onBindViewHolder(item);

        assertEquals("9 reviews", ((TextView) holder.itemView.findViewById(R.id.txtNumberOfComment)).getText().toString());
        assertEquals("10 photos", ((TextView) holder.itemView.findViewById(R.id.txtNumberOfPhoto)).getText().toString());
    }

    @Test
    public void aReusedRowShowsTheNextReviewsTitle() {
        Review untitled = new Review();
        untitled.setContent("Fresh and quick.");
        Review titled = new Review();
        titled.setReviewTitle("Great noodles");
        titled.setContent("Worth the wait.");
        ShortReview item = new ShortReview();
        item.setmReview(untitled);
        ShortReview.ViewHolder holder = item.onCreateHolder(new FrameLayout(RuntimeEnvironment.getApplication()),
                LayoutInflater.from(RuntimeEnvironment.getApplication()), null);
        holder.onBindViewHolder(item);
        ShortReview next = new ShortReview();
        next.setmReview(titled);

        holder.onBindViewHolder(next);

        TextView title = (TextView) holder.itemView.findViewById(com.pellavio.payment.R.id.tvTitle);
        assertEquals(View.VISIBLE, title.getVisibility());
        assertEquals("Great noodles", title.getText().toString());
    }
}
