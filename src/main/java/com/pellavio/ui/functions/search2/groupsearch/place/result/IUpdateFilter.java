package com.pellavio.ui.functions.search2.groupsearch.place.result;

import com.pellavio.ui.functions.search2.filter.SearchFilterPlaceModel;

/**
 * Told when the place filter changes, so the filter count can be shown.
 */
public interface IUpdateFilter {

    void onUpdateFilter(SearchFilterPlaceModel filter);
}
