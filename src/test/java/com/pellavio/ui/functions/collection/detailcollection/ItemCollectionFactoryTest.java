package com.pellavio.ui.functions.collection.detailcollection;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.common.model.Photo;
import com.pellavio.common.model.RatingModel;
import com.pellavio.common.model.Restaurant;
import com.pellavio.id.activity.R;
import com.pellavio.ui.functions.microsite.MicrositeScreen;
import com.pellavio.ui.functions.search2.recentlist.RestaurantModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A collection's place rows: the detailed one (view type 1023) opens the place when tapped, and the
 * user's own collection's row (1024) reads its counts with their words.
 */
@RunWith(RobolectricTestRunner.class)
public class ItemCollectionFactoryTest {

    @Test
    public void aTapOnADetailedPlaceRowOpensThePlace() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Restaurant place = new Restaurant();
        place.setId("1004");
        place.setName("Kopi Kenangan Tanah Abang");
        place.setPhoto(new Photo());
        place.setRatingModel(new RatingModel());
        RestaurantModel row = new RestaurantModel();
        row.setViewType(1023);
        row.setData(place);

        BaseRvViewHolder holder = new ItemCollectionFactory(activity, null, null, null, null, null, null,
                null, null, null, null, null, null).createViewHolder(new FrameLayout(activity), 1023);
        holder.bind(row, 0);
        View tapped = holder.itemView.findViewById(R.id.header_res_info_view);
        while (!tapped.hasOnClickListeners() && tapped != holder.itemView) {
            tapped = (View) tapped.getParent();
        }
        tapped.performClick();

        assertEquals(MicrositeScreen.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPlaceRowReadsItsCountsWithTheirWords() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Restaurant place = new Restaurant();
        place.setId("1004");
        place.setName("Kopi Kenangan Tanah Abang");
        place.setPhoto(new Photo());
        place.setReviewCount(1);
        place.setPhotoCount(3);
        RestaurantModel row = new RestaurantModel();
        row.setViewType(1024);
        row.setData(place);

        BaseRvViewHolder holder = new ItemCollectionFactory(activity, null, null, null, null, null, null,
                null, null, null, null, null, null).createViewHolder(new FrameLayout(activity), 1024);
        holder.bind(row, 0);

        assertEquals(View.VISIBLE, holder.itemView.getVisibility());
        assertEquals("1 review", ((TextView) holder.itemView.findViewById(R.id.txtReviewCount)).getText().toString());
        assertEquals("3 photos", ((TextView) holder.itemView.findViewById(R.id.txtPhotoCount)).getText().toString());
    }
}
