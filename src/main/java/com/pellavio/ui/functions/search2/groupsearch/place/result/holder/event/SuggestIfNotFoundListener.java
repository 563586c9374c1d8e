package com.pellavio.ui.functions.search2.groupsearch.place.result.holder.event;

import com.pellavio.base.BaseViewListener;

/**
 * Told when the "add a new place" footer under a search without results is clicked.
 */
public interface SuggestIfNotFoundListener extends BaseViewListener {

    void onClickFooterAddNewPlace();
}
