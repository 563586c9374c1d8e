/*
 * Wires up the member result list. It creates MemberResultSearchViewPresenter as the view and
 * MemberResultSearchDI as the data source, handing the DI the view presenter, the task manager and
 * the search event. It also relays app events from the fragment to the view presenter, which
 * passes them on to its follow handler.
 */
package com.pellavio.ui.functions.search2.groupsearch.member.result;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;

import com.pellavio.base.data.interactor.BaseDataInteractor;
import com.pellavio.base.presenter.view.BaseViewDIPresenter;
import com.pellavio.eventmanager.FoodyEvent;
import com.pellavio.eventmanager.FoodyEventHandler;
import com.pellavio.ui.functions.search2.ISearchEvent;
import com.pellavio.ui.functions.search2.groupsearch.SearchPresenter;

public class MemberResultSearchprenter extends SearchPresenter implements FoodyEventHandler {
    public MemberResultSearchprenter(FragmentActivity activity, ISearchEvent iSearchEvent) {
        super(activity, iSearchEvent);
    }

    @NonNull
    @Override
    protected MemberResultSearchViewPresenter createViewDataPresenter() {
        return new MemberResultSearchViewPresenter(getActivity());
    }

    @Override
    public BaseDataInteractor createDataInteractor() {
        return new MemberResultSearchDI(getViewDataPresenter(), getTaskManager(),searchEvent);
    }

    @Override
    public void onFoodyEvent(FoodyEvent event) {
        // The instanceof check makes the relay do nothing if the view presenter is not an event
        // handler. The presenter created here is always one.
        BaseViewDIPresenter view = getViewDataPresenter();
        if(view instanceof FoodyEventHandler){
            FoodyEventHandler foodyEventHandler = (FoodyEventHandler) view;
            foodyEventHandler.onFoodyEvent(event);
        }
    }
}
