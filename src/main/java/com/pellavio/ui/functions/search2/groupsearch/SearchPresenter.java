/*
 * Base presenter for one search pane that joins a SearchListPresenter to a SearchDI. It forwards
 * query text, city id and sort type to the interactor, and onBrowse stores the key and refreshes
 * so that a new request runs. initUI sets a white background and the connection-error title and
 * message. On empty or error view clicks it removes the row at that index before the base
 * handling.
 */
package com.pellavio.ui.functions.search2.groupsearch;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.presenter.view.BaseRefreshViewPresenter;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.functions.search2.ISearchEvent;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.R;

public abstract class SearchPresenter<SRV extends SearchListPresenter<Response, VF, DI, T>, Response extends CloudResponse, VF extends BaseRvViewHolderFactory, DI extends SearchDI<Response, T>, T extends ISearchEvent> extends BaseRefreshViewPresenter<SRV, Response, DI> {
    protected T searchEvent;

    public SearchPresenter(FragmentActivity activity, T searchEvent) {
        super(activity);
        this.searchEvent = searchEvent;
    }

    public void setCityId(String cityId) {
        getDataInteractor().setCityId(cityId);
    }

    /**
     * setText alone only stores the query; onBrowse also calls refresh, which starts the request.
     */
    public void onBrowse(String key) {
        getDataInteractor().setText(key);
        refresh();
    }

    @Override
    public void initUI(View rootView) {
        super.initUI(rootView);
        setBackgroundResource(R.color.white);
        getLoadDataStateViewPresenter().setErrorTitle(FUtils.getString(com.pellavio.base.R.string.CONNECTION_FAIL));
        getLoadDataStateViewPresenter().setErrorMessage(FUtils.getString(com.pellavio.base.R.string.MSG_CONNECTION_SLOW_TIMEOUT));
    }

    public void setSortType(int sortType) {
        getDataInteractor().setSortType(sortType);
    }

    @Override
    public void onEmptyViewClicked(int index) {
        // An index of -1 or one outside the list skips the removal, but the base handler still
        // runs.
        if (index > -1) {
            if (getViewDataPresenter().getData().size() > index) {
                getViewDataPresenter().getData().remove(index);
                getViewDataPresenter().notifyDataSetChanged();
            }
        }
        super.onEmptyViewClicked(index);
    }

    @Override
    public void onErrorViewClicked(int index) {
        if (index > -1) {
            if (getViewDataPresenter().getData().size() > index) {
                getViewDataPresenter().getData().remove(index);
                getViewDataPresenter().notifyDataSetChanged();
            }
        }
        super.onErrorViewClicked(index);
    }

    @Override
    public void onAddNewPlace(int index) {
        super.onAddNewPlace(index);
        // After the base handling, opens the add-new-place action on the hosting activity.
        FoodyAction.actionAddNewPlace(getActivity());
    }

    public void setText(String text) {
        getDataInteractor().setText(text);
    }

    public void clearDataUI() {
        getViewDataPresenter().clearDataUI();
    }
}
