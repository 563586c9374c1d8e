package com.pellavio.ui.functions.merchanttool.info;

/**
 * The facility list as its presenter sees it.
 */
public interface IFacilitiesFragmentView {

    void onRequestData();
}
