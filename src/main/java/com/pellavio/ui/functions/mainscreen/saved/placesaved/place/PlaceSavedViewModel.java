/*
 * Wraps one RestaurantSaved record as a row model for the shared RecyclerView list base class, so
 * the saved-places list can show it with its own row type.
 */
package com.pellavio.ui.functions.mainscreen.saved.placesaved.place;

import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.ui.functions.userprofile.fragment.collection.model.RestaurantSaved;

import java.io.Serializable;

public class PlaceSavedViewModel extends BaseRvViewModel<RestaurantSaved> implements Serializable {
    public PlaceSavedViewModel(RestaurantSaved data) {
        setData(data);
        // The row type that PlaceSavedViewHolderFactory makes a holder for.
        setViewType(1);
    }

}
