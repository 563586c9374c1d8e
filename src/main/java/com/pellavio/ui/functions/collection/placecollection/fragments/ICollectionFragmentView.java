package com.pellavio.ui.functions.collection.placecollection.fragments;

/**
 * A list of collections as its presenter sees it.
 */
public interface ICollectionFragmentView {

    void onRequestData();
}
