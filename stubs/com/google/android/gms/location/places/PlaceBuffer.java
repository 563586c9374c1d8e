// Stand-in for Google Play services' PlaceBuffer (play-services-places is not served): the places of one search answer.
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * The answer's status and places; after release it holds no places.
 */
public class PlaceBuffer implements Result, Iterable<Place> {

    private final Status status;
    private final List<Place> places;

    public PlaceBuffer(Status status, List<Place> places) {
        this.status = status;
        this.places = new ArrayList<>(places);
    }

    @Override
    public Status getStatus() {
        return status;
    }

    @Override
    public Iterator<Place> iterator() {
        return Collections.unmodifiableList(places).iterator();
    }

    public void release() {
        places.clear();
    }
}
