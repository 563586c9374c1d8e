package com.pellavio.ui.functions.collection.detailcollection.requests;

import android.location.Location;

/**
 * What to load of a collection: its id, the city, the sort type and, for sorting by distance,
 * the user's location.
 */
public class RequestDetailCollection {
    public String collectionId;
    public String cityId;
    public int currentSort;
    public Location location;
}
