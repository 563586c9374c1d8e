package com.pellavio.ui.adapters;

import static org.junit.Assert.assertEquals;

import com.pellavio.common.model.Restaurant;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Search results with their load-more row: a new search's load-more row keeps every place found.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchRestaurantAdapterTest {

    @Test
    public void aNewSearchKeepsItsPlacesWhenItsLoadMoreRowIsAdded() {
        SearchRestaurantAdapter adapter = new SearchRestaurantAdapter(places("11", "12"));
        adapter.showLoadMore(true);

        adapter.reset();
        adapter.setData(places("21", "22", "23"));
        adapter.showLoadMore(true);

        assertEquals(4, adapter.getItemCount());
        assertEquals("23", adapter.getData().get(2).getId());
    }

    private static ArrayList<Restaurant> places(String... ids) {
        ArrayList<Restaurant> places = new ArrayList<>();
        for (String id : ids) {
            Restaurant place = new Restaurant();
            place.setId(id);
            places.add(place);
        }
        return places;
    }
}
