package com.pellavio.base.presenter.view;

import com.pellavio.base.data.interactor.BaseDataInteractor;

/**
 * View presenter fed by a data interactor of type DI with data of type D: the interactor hands
 * each response to onDataReceived, and the presenter switches between content and state views.
 */
public interface IBaseCommonViewPresenter<D, DI extends BaseDataInteractor<D>> extends IBaseViewPresenter {

    void onDataReceived(D data);

    void handleDataReceived(D data);

    void reset();

    void resetEndlessListener();

    void showContentView();

    void hideViewState();

    void showViewState();

    DI getDataInteractor();

    void setDataInteractor(DI dataInteractor);

    /**
     * The interactor made for this presenter, or null to keep the one set from outside.
     */
    DI createDataInteractor();
}
