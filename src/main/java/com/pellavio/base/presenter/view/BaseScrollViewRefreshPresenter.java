/*
 * Builds a refresh presenter whose delegate is an anonymous BaseScrollViewPresenter, so content
 * scrolls inside a NestedScrollView. The delegate's page layout, UI setup, data hooks, initial
 * data and login check are all routed back to this class. Its subclasses supply the page layout,
 * swipeable view ids, success handling and page data setup.
 */
package com.pellavio.base.presenter.view;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.pellavio.base.data.interactor.BaseDataInteractor;
import com.pellavio.base.listener.NestedScrollViewScrollListener;
import com.pellavio.cloudservice.CloudResponse;

import java.util.List;

@SuppressWarnings({"WeakerAccess", "unused"})
public abstract class BaseScrollViewRefreshPresenter<Response extends CloudResponse, DI extends BaseDataInteractor<Response>> extends BaseRefreshViewPresenter<BaseScrollViewPresenter<Response, DI>, Response, DI> {

    public BaseScrollViewRefreshPresenter(FragmentActivity activity) {
        super(activity);
    }

    public BaseScrollViewRefreshPresenter(@NonNull FragmentActivity activity, View viewRoot) {
        super(activity, viewRoot);
    }

    // The delegate returns these same ids from its own getSwipeRefreshViewId.
    @Override
    public abstract int[] getSwipeRefreshViewId();

    protected abstract void handleSuccessDataReceived(Response response);

    protected abstract void initPageData();

    protected abstract int pageLayoutId();

    protected abstract void initPageScrollUI(View view);

    @Override
    public void scrollToView(View view) {
        super.scrollToView(view);
        // The delegate is also scrolled, so the view is brought to the top of its
        // NestedScrollView.
        viewDataPresenter.scrollToView(view);
    }

    // Empty, so unless a subclass overrides these, the delegate's default begin and finish hooks
    // are replaced by nothing.
    protected void beginDataReceived(Response response) {

    }

    protected void finishDataReceived(Response response) {

    }

    // Same mapping as defaultHandleStatusResponse, but through this presenter's state methods and
    // without checking for a loading-state view; for example, 500 calls showErrorView with 500 as
    // the error type.
    protected void handleStatusResponse(int httpCode, String errorTitle, String errorMsg) {
        if (httpCode == 200) {
            showContentView();
        } else if (httpCode == 404) {
            showEmptyView(errorTitle, errorMsg);
        } else {
            showErrorView(errorTitle, errorMsg, httpCode);
        }
    }

    public void addNestedOnScrollListener(NestedScrollViewScrollListener.NestedScrollViewOnScrollListener onScrollListener) {
        if (onScrollListener != null) {
            // Listeners are registered on the delegate, which owns the NestedScrollView that
            // produces the scroll events.
            viewDataPresenter.addNestedOnScrollListener(onScrollListener);
        }
    }

    public void addListNestedOnScrollListener(List<NestedScrollViewScrollListener.NestedScrollViewOnScrollListener> nestedOnScrollListeners) {
        if (nestedOnScrollListeners != null) {
            viewDataPresenter.addListNestedOnScrollListener(nestedOnScrollListeners);
        }
    }

    @android.support.annotation.NonNull
    @Override
    protected BaseScrollViewPresenter<Response, DI> createViewDataPresenter() {
        // Each hook of the anonymous delegate calls back into this outer instance, so subclasses
        // only implement the abstract methods above.
        return new BaseScrollViewPresenter<Response, DI>(getActivity()) {
            @Override
            protected int pageScrollId() {
                return pageLayoutId();
            }

            @Override
            public int[] getSwipeRefreshViewId() {
                return BaseScrollViewRefreshPresenter.this.getSwipeRefreshViewId();
            }

            @Override
            protected void initPageScrollUI(View view) {
                BaseScrollViewRefreshPresenter.this.initPageScrollUI(view);
            }

            @Override
            public void onDataReceived(Response response) {
                // Data received by the delegate is handed to this presenter's onDataReceived
                // instead.
                BaseScrollViewRefreshPresenter.this.onDataReceived(response);
            }

            @Override
            protected void handleSuccessDataReceived(Response response) {
                BaseScrollViewRefreshPresenter.this.handleSuccessDataReceived(response);
            }

            @Override
            protected void beginDataReceived(Response response) {
                BaseScrollViewRefreshPresenter.this.beginDataReceived(response);
            }

            @Override
            protected void finishDataReceived(Response response) {
                BaseScrollViewRefreshPresenter.this.finishDataReceived(response);
            }

            @Override
            protected void handleStatusResponse(int httpCode, String errorTitle, String errorMsg) {
                BaseScrollViewRefreshPresenter.this.handleStatusResponse(httpCode, errorTitle, errorMsg);
            }

            @Override
            public void initData() {
                // Initial data comes from initPageData.
                BaseScrollViewRefreshPresenter.this.initPageData();
            }

            @Override
            public boolean isNeedLoginToSee() {
                return BaseScrollViewRefreshPresenter.this.isNeedLoginToSee();
            }
        };
    }
}
