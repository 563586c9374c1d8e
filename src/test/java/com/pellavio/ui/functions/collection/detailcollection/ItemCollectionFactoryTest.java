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
        Restaurant place = place();
        place.setRatingModel(new RatingModel());
        BaseRvViewHolder holder = bound(activity, place, 1023);
        View tapped = holder.itemView.findViewById(R.id.header_res_info_view);
        while (!tapped.hasOnClickListeners() && tapped != holder.itemView) {
            tapped = (View) tapped.getParent();
        }
        tapped.performClick();

        assertEquals(MicrositeScreen.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aDetailedPlaceRowWithAnUnreadableOpeningColourStillShows() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Restaurant place = place();
        place.setRatingModel(new RatingModel());
        place.setOpeningColor("#12345");
        BaseRvViewHolder holder = bound(activity, place, 1023);

        assertEquals(View.VISIBLE, holder.itemView.getVisibility());
    }

    @Test
    public void aPlaceRowReadsItsCountsWithTheirWords() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Restaurant place = place();
        place.setReviewCount(1);
        place.setPhotoCount(3);
        BaseRvViewHolder holder = bound(activity, place, 1024);

        assertEquals(View.VISIBLE, holder.itemView.getVisibility());
        assertEquals("1 review", ((TextView) holder.itemView.findViewById(R.id.txtReviewCount)).getText().toString());
        assertEquals("3 photos", ((TextView) holder.itemView.findViewById(R.id.txtPhotoCount)).getText().toString());
    }

    private static Restaurant place() {
        Restaurant place = new Restaurant();
        place.setId("1004");
        place.setName("Kopi Kenangan Tanah Abang");
        place.setPhoto(new Photo());
        return place;
    }

    /** The factory's holder of the view type, bound to a row of the place. */
    private static BaseRvViewHolder bound(FragmentActivity activity, Restaurant place, int viewType) {
        RestaurantModel row = new RestaurantModel();
        row.setViewType(viewType);
        row.setData(place);
        BaseRvViewHolder holder = new ItemCollectionFactory(activity, null, null, null, null, null, null,
                null, null, null, null, null, null).createViewHolder(new FrameLayout(activity), viewType);
        holder.bind(row, 0);
        return holder;
    }
}
