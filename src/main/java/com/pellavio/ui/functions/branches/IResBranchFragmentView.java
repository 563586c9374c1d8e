package com.pellavio.ui.functions.branches;

/**
 * The branch list of a place as its presenter sees it: load (or load more of) the list.
 */
public interface IResBranchFragmentView {
    void onRequestData();
}
