package com.pellavio.ui.functions.search2.groupsearch.place.result.normal;

import com.pellavio.common.model.Restaurant;
import com.pellavio.ui.functions.search2.ISearchEvent;
import com.pellavio.ui.functions.search2.boxsearch.ITextSearch;
import com.pellavio.ui.functions.search2.groupsearch.place.result.IUpdateFilter;

import java.util.List;

/**
 * The place search tab as its result list sees it.
 */
public interface IPlaceListenter extends ISearchEvent, ITextSearch, IUpdateFilter {

    void onPlaceResponse(List<Restaurant> restaurants, boolean refreshStateBeforeReceive, int radius);

    void onBeginRequestData();

    void reload();
}
