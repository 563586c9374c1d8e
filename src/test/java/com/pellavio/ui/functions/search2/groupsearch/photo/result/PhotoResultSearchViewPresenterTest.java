package com.pellavio.ui.functions.search2.groupsearch.photo.result;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pellavio.host.Finger;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.common.model.Restaurant;
import com.pellavio.common.model.User;
import com.pellavio.id.activity.R;
import com.pellavio.ui.functions.homescreen.photofeed.model.PhotoFeedItem;
import com.pellavio.ui.functions.search2.groupsearch.photo.result.holder.PhotoFeedItemViewModel;
import com.pellavio.ui.functions.search2.groupsearch.photo.result.holder.PhotoSearchEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The search tab's Photos: a found photo's row opens the photo, its place and its poster.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoResultSearchViewPresenterTest {

    @Test
    @SuppressWarnings("unchecked")
    public void aTapOnAFoundPhotosPicturePlaceOrPosterOpensIt() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().visible().get();
        FrameLayout parent = new FrameLayout(activity);
        activity.setContentView(parent);
        List<Object> opened = new ArrayList<>();
        PhotoSearchEvent event = new PhotoSearchEvent() {
            @Override
            public void onOpenUser(User user) {
                opened.add(user);
            }

            @Override
            public void onOpenRestaurant(Restaurant restaurant) {
                opened.add(restaurant);
            }

            @Override
            public void onOpenPhoto(PhotoFeedItem photo) {
                opened.add(photo);
            }

            @Override
            public void onOpenPhotoVideo(PhotoFeedItem photo) {
            }
        };
        PhotoResultSearchViewPresenter.PhotoResultSearchFactory rows = new PhotoResultSearchViewPresenter.PhotoResultSearchFactory(activity, event);
        rows.setLayoutManager(new GridLayoutManager(activity, 1));
        BaseRvViewHolder row = rows.createViewHolder(parent, 0);
        PhotoFeedItem menu = sushiTeiMenu();
        Restaurant place = menu.getRestaurant();
        User poster = menu.getPostUser();
        row.bind(new PhotoFeedItemViewModel(menu), 0);
        parent.addView(row.itemView);
        shadowOf(Looper.getMainLooper()).idle();

        // a photo, not a video: no play mark
        assertFalse(row.itemView.findViewById(R.id.ic_play_video).isShown());
        // a finger on the picture, on the place's name, on the poster's name
        Finger.tap(row.itemView.findViewById(R.id.imgPhoto));
        Finger.tap(row.itemView.findViewById(R.id.resName));
        Finger.tap(row.itemView.findViewById(R.id.tvUserName));

        assertEquals(Arrays.asList(menu, place, poster), opened);
    }

    @Test
    public void aRecycledRowOfAPhotoWithNoPlaceOrPosterOpensNeither() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().visible().get();
        FrameLayout parent = new FrameLayout(activity);
        activity.setContentView(parent);
        // the rows as the search's Photos page makes them, their taps going to the page itself
        PhotoResultSearchViewPresenter page = new PhotoResultSearchViewPresenter(activity);
        PhotoResultSearchViewPresenter.PhotoResultSearchFactory rows = page.createHolderFactory();
        rows.setLayoutManager(new GridLayoutManager(activity, 1));
        BaseRvViewHolder row = rows.createViewHolder(parent, 0);
        PhotoFeedItem menu = sushiTeiMenu();
        row.bind(new PhotoFeedItemViewModel(menu), 0);
        parent.addView(row.itemView);
        shadowOf(Looper.getMainLooper()).idle();
        // the row scrolls on to a photo that names neither its place nor its poster
        PhotoFeedItem street = new PhotoFeedItem();
        street.setPostTitle("Jalan Sabang at night");
        row.bind(new PhotoFeedItemViewModel(street), 1);
        shadowOf(Looper.getMainLooper()).idle();

        // a finger on the place's line, on the poster's line
        Finger.tap(row.itemView.findViewById(R.id.llRestaurant));
        Finger.tap(row.itemView.findViewById(R.id.llUserAvatar));

        assertEquals("", ((TextView) row.itemView.findViewById(R.id.resName)).getText().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** Sushi Tei Plaza's menu, posted by Minh Tran. */
    private static PhotoFeedItem sushiTeiMenu() {
        PhotoFeedItem menu = new PhotoFeedItem();
        menu.setPostTitle("Sushi Tei Plaza: the menu");
        Restaurant place = new Restaurant();
        place.setId("1003");
        place.setName("Sushi Tei Plaza");
        menu.setRestaurant(place);
        User poster = new User();
        poster.setId("2");
        poster.setDisplayName("Minh Tran");
        menu.setPostUser(poster);
        return menu;
    }
}
