package com.pellavio.ui.functions.userprofile.fragment.collection;

/**
 * Told about the clicks on the rows of the profile's collection tab.
 */
public interface ICollectionListener {

    void onOpenRestaurant(int position);

    void onSubscribe(int position, boolean subscribed);

    void onOpenCollection(int position);

    String getQuantityString(int id, int quantity);
}
