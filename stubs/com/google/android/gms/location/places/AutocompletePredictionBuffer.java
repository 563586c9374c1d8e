// Stand-in for Google Play services' AutocompletePredictionBuffer (play-services-places is not served): the predictions of one search text.
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * The answer's status and predictions; after release it holds none.
 */
public class AutocompletePredictionBuffer implements Result, Iterable<AutocompletePrediction> {

    private final Status status;
    private final List<AutocompletePrediction> predictions;

    public AutocompletePredictionBuffer(Status status, List<AutocompletePrediction> predictions) {
        this.status = status;
        this.predictions = new ArrayList<>(predictions);
    }

    @Override
    public Status getStatus() {
        return status;
    }

    @Override
    public Iterator<AutocompletePrediction> iterator() {
        return Collections.unmodifiableList(predictions).iterator();
    }

    public void release() {
        predictions.clear();
    }
}
