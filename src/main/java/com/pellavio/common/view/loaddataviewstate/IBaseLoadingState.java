package com.pellavio.common.view.loaddataviewstate;

/**
 * The states a loading area can show over its content: the content itself, loading, an error or
 * empty message (each with title, message and retry button), a prompt to log in and a prompt to
 * add a new place. Each show* call replaces the state shown before it.
 */
public interface IBaseLoadingState {
    void showContentView();

    void hiddenViewState();

    void showLoadingView();

    void showErrorView();

    void showErrorView(String title, String message);

    void showErrorView(String title, String message, int httpCode);

    void showEmptyView();

    void showEmptyView(String title, String message);

    void showAddNewPlaceView();

    void showRequireLoginView();

    /**
     * Shows the log in prompt only while no user is logged in.
     */
    void showRequireLoginViewIfNeed();

    void showMsgRequireLogin(boolean isShow);

    void setErrorTitle(String errorTitle);

    void hiddenErrorTitle();

    void setErrorMessage(String errorMessage);

    void hiddenErrorMessage();

    void setEmptyTitle(String emptyTitle);

    void hiddenEmptyTitle();

    void setEmptyMessage(String emptyMessage);

    void hiddenEmptyMessage();

    void showButtonRetry();

    void hiddenButtonRetry();
}
