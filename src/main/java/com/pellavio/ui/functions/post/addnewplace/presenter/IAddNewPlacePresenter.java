package com.pellavio.ui.functions.post.addnewplace.presenter;

import android.app.Activity;

import com.pellavio.common.model.Restaurant;

/**
 * Sends a new place.
 */
public interface IAddNewPlacePresenter {

    void doPostAddNewPlace(Activity activity, Restaurant res, boolean hasPhoto);
}
