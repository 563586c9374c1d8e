package com.pellavio.ui.functions.branches;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.drawable.ColorDrawable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellavio.common.model.Restaurant;
import com.pellavio.id.activity.R;
import com.pellavio.ui.functions.search2.recentlist.RestaurantModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A brand's branch row (Other branches): the place's counts of reviews and photos read with their
 * words, as the other place rows do.
 */
@RunWith(RobolectricTestRunner.class)
public class RestaurantBrandItemHolderTest {

    @Test
    public void theCountsReadWithTheirWords() {
        Restaurant place = new Restaurant();
        place.setName("Kopi Kenangan Tanah Abang");
        place.setReviewCount(2);
        place.setTotalCountListPhoto(1);
        RestaurantModel model = new RestaurantModel();
        model.setData(place);
        RestaurantBrandItemHolder holder = RestaurantBrandItemHolder.createViewHolder(
                new FrameLayout(RuntimeEnvironment.getApplication()));

        holder.bind(model, 0);

        assertEquals("2 reviews", ((TextView) holder.itemView.findViewById(R.id.txtReviewCount)).getText().toString());
        assertEquals("1 photo", ((TextView) holder.itemView.findViewById(R.id.txtPhotoCount)).getText().toString());
    }

    @Test
    public void aBranchWithNoPhotoDoesNotShowTheRowsLastPicture() {
        RestaurantBrandItemHolder holder = RestaurantBrandItemHolder.createViewHolder(
                new FrameLayout(RuntimeEnvironment.getApplication()));
        ImageView picture = (ImageView) holder.itemView.findViewById(R.id.resImage);
        // the picture of the branch the recycled row showed before
        picture.setImageDrawable(new ColorDrawable(0xff336699));
        Restaurant place = new Restaurant();
        place.setName("Kopi Kenangan Tanah Abang");
        RestaurantModel model = new RestaurantModel();
        model.setData(place);

        holder.bind(model, 0);

        assertNull(picture.getDrawable());
    }
}
