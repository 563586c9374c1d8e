package com.pellavio.ui.functions.search2.history;

import com.pellavio.common.model.HistoryKeySearch;

/**
 * Told when a keyword of the search history is picked or deleted.
 */
public interface HistoryKeySearchListener {

    void onKeySearch(String keySearch);

    void deleteHistoryKeySearch(HistoryKeySearch historyKeySearch, int pos);
}
