/*
 * View-state operations a fragment must offer its presenter. BaseHeaderFooterFragment implements
 * them by switching or configuring its loading-state overlay.
 */
package com.pellavio.common.base.fragment;

public interface IBaseFragmentView {
    void showContentView();

    void showErrorView();

    void showErrorView(String title, String message);

    /**
     * httpCode is -1 when no status is known, as passed by the shorter overloads.
     */
    void showErrorView(String title, String message, int httpCode);

    void showEmptyView();

    void showEmptyView(String title, String message);

    void showLoadingView();

    void showAddNewPlaceView();

    void showRequireLoginView();

    void setErrorTitle(String errorTitle);

    void hiddenErrorTitle();

    void setErrorMessage(String errorMessage);

    void hiddenErrorMessage();

    void setEmptyTitle(String emptyTitle);

    void hiddenEmptyTitle();

    void setEmptyMessage(String emptyMessage);

    void hiddenEmptyMessage();

    void hiddenButtonRetry();
}
