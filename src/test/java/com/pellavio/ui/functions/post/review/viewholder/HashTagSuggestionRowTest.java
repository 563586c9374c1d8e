package com.pellavio.ui.functions.post.review.viewholder;

import static org.junit.Assert.assertSame;

import android.widget.FrameLayout;

import com.pellavio.common.model.HashTag;
import com.pellavio.id.activity.R;
import com.pellavio.ui.functions.post.review.model.HashTagViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Write a review -> # (ChooseHashTagActivity): a tap on a suggested hashtag's row (item_hashtag)
 * picks it; the row's text is inside llContent, the view that HashTagSuggestionViewHolder gives
 * the click to.
 */
@RunWith(RobolectricTestRunner.class)
public class HashTagSuggestionRowTest {

    private HashTag picked;

    @Test
    public void aTapOnTheRowPicksItsHashtag() {
        HashTag sushi = new HashTag();
        sushi.setValue("sushi");
        HashTagSuggestionViewHolder row = new HashTagSuggestionViewHolder(
                new FrameLayout(RuntimeEnvironment.getApplication()), R.layout.item_hashtag);
        row.setEvent(hashTag -> picked = hashTag);
        row.bind(new HashTagViewModel("sushi", sushi, 200), 3);

        row.itemView.performClick();

        assertSame(sushi, picked);
    }
}
