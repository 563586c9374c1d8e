/*
 * Holds the query state a search request needs, namely text, city id, sort type and the search
 * event, which subclasses read in buildData. The first load and load-more both call buildData with
 * the same callback, and that callback passes the result to the view data presenter's
 * onDataReceived. Setters only store values, so a change takes effect on the next request.
 */
package com.pellavio.ui.functions.search2.groupsearch;

import android.support.annotation.NonNull;

import com.pellavio.base.data.interactor.BaseDataInteractor;
import com.pellavio.base.presenter.view.BaseCommonViewDIPresenter;
import com.pellavio.base.task.ITaskManager;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.ui.functions.search2.ISearchEvent;

public abstract class SearchDI<D, T extends ISearchEvent> extends BaseDataInteractor<D> {
    protected String text;
    protected String cityId;
    protected T searchEvent;
    /**
     * Shared by both request paths; the presenter receives first pages and further pages through
     * the same onDataReceived call.
     */
    private OnAsyncTaskCallBack<D> mAsyncTaskCallBack = new OnAsyncTaskCallBack<D>() {
        @Override
        public void onPostExecute(D result) {
            getViewDataPresenter().onDataReceived(result);
        }
    };

    public void setSearchEvent(T searchEvent) {
        this.searchEvent = searchEvent;
    }

    public SearchDI(@NonNull BaseCommonViewDIPresenter viewDataPresenter, ITaskManager taskManager, T searchEvent) {
        super(viewDataPresenter, taskManager);
        this.searchEvent = searchEvent;
    }

    protected abstract void buildData(OnAsyncTaskCallBack<D> callBack);

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    @Override
    public void onRequestData() {
        buildData(mAsyncTaskCallBack);
    }

    @Override
    public void onRequestLoadMore() {
        // Identical to onRequestData here, so any difference between a first page and a further
        // page is left to the subclass's buildData.
        buildData(mAsyncTaskCallBack);
    }

    protected int sortType;

    public void setSortType(int type) {
        sortType = type;
    }
}
