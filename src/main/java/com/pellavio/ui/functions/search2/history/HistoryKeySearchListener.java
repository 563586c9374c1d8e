package com.pellavio.ui.functions.search2.history;

import com.pellavio.base.BaseViewListener;
import com.pellavio.common.model.HistoryKeySearch;

/**
 * Told when a keyword of the search history is picked or deleted.
 */
public interface HistoryKeySearchListener extends BaseViewListener {

    void onKeySearch(String keySearch);

    void deleteHistoryKeySearch(HistoryKeySearch historyKeySearch, int pos);
}
