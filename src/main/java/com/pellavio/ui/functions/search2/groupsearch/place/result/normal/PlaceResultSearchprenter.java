/*
 * Wires the normal place-result search. It creates the result presenter and an interactor that
 * receives that presenter, the task manager and the listener. On browse, it resets the expand-city
 * counter when the text has changed.
 */
package com.pellavio.ui.functions.search2.groupsearch.place.result.normal;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.pellavio.ui.functions.search2.groupsearch.place.result.PlaceResultSearchprenterBase;

public class PlaceResultSearchprenter extends PlaceResultSearchprenterBase<IPlaceListenter, PlaceResultSearchDI, PlaceResultSearchViewPresenter> {

    public PlaceResultSearchprenter(FragmentActivity activity, boolean hasSwipeRefreshLayout, IPlaceListenter iPlaceListenter) {
        super(activity, hasSwipeRefreshLayout, iPlaceListenter);
    }

    @Override
    public PlaceResultSearchDI createDataInteractor() {
        return new PlaceResultSearchDI(getViewDataPresenter(), getTaskManager(), searchEvent);
    }

    @NonNull
    @Override
    protected PlaceResultSearchViewPresenter createViewDataPresenter() {
        return new PlaceResultSearchViewPresenter(activity, searchEvent);
    }

    @Override
    public void onBrowse(String text) {
        String oldText = getDataInteractor().getText();
        // The text counts as unchanged only if the old text is non-empty and equal ignoring case.
        // For example, "Pho" followed by "pho" keeps the counter, while an empty old text always
        // resets it.
        boolean isEquals = !TextUtils.isEmpty(oldText) && oldText.equalsIgnoreCase(text);
        if (!isEquals) {
            getViewDataPresenter().countShowExpand = 0;
        }
        super.onBrowse(text);
    }


}
