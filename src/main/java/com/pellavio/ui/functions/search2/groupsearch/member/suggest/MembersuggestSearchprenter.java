/*
 * Wires the member suggestion screen. createViewDataPresenter supplies a
 * MemberSuggestSearchViewPresenter. createDataInteractor builds a MemberSuggestSearchDI from
 * whatever getViewDataPresenter returns, the task manager and the search event.
 */
package com.pellavio.ui.functions.search2.groupsearch.member.suggest;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;

import com.pellavio.base.data.interactor.BaseDataInteractor;
import com.pellavio.base.presenter.view.BaseViewDIPresenter;
import com.pellavio.ui.functions.search2.ISearchEvent;
import com.pellavio.ui.functions.search2.groupsearch.SearchPresenter;

public class MembersuggestSearchprenter extends SearchPresenter {

    public MembersuggestSearchprenter(FragmentActivity activity, ISearchEvent searchEvent) {
        super(activity, searchEvent);
    }

    @NonNull
    @Override
    protected BaseViewDIPresenter createViewDataPresenter() {
        return new MemberSuggestSearchViewPresenter(getActivity());
    }

    @Override
    public BaseDataInteractor createDataInteractor() {
        return new MemberSuggestSearchDI(getViewDataPresenter(), getTaskManager(),searchEvent);
    }



}
