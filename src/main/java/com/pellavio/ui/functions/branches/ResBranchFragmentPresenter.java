package com.pellavio.ui.functions.branches;

import com.pellavio.common.base.fragment.BaseFragmentPresenter;

/**
 * Both initial loads and load-more requests go to the same onRequestData on the view, which asks
 * from the list's paging cursor: the first page after a reset, else the page after the last one.
 */
public class ResBranchFragmentPresenter extends BaseFragmentPresenter {
    public IResBranchFragmentView iResBranchFragmentView;

    public ResBranchFragmentPresenter(IResBranchFragmentView iResBranchFragmentView) {
        this.iResBranchFragmentView = iResBranchFragmentView;

    }

    @Override
    public void onRequestData() {
        iResBranchFragmentView.onRequestData();
    }

    @Override
    public void onRequestLoadMore() {
        iResBranchFragmentView.onRequestData();
    }
}
