/*
 * Wires a scroll-view page into the header/footer refresh presenter. It builds an inner
 * BaseScrollViewPresenter whose hooks all call back into this outer presenter, so a subclass sets
 * the layout, UI setup, swipe-refresh ids and success handling by implementing the abstract
 * methods here. Scrolling up hides the header and calls onhideFooterWhenScroll, and scrolling down
 * shows both header and footer. The begin, finish and status hooks default to the inner
 * presenter's default handlers, so an override replaces that default unless it calls super.
 */
package com.pellavio.base.presenter;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.pellavio.base.data.interactor.BaseDataInteractor;
import com.pellavio.base.listener.NestedScrollViewScrollListener;
import com.pellavio.base.presenter.view.BaseRefreshViewPresenter;
import com.pellavio.base.presenter.view.BaseScrollViewPresenter;
import com.pellavio.cloudservice.CloudResponse;

public abstract class BaseHFScrollViewRefreshPresenter<Response extends CloudResponse, DI extends BaseDataInteractor<Response>> extends
        BaseHFRefreshPresenter<BaseScrollViewPresenter<Response, DI>, Response, DI> implements
        NestedScrollViewScrollListener.NestedScrollViewOnScrollListener {

    public BaseHFScrollViewRefreshPresenter(FragmentActivity activity) {
        super(activity);
    }

    public BaseHFScrollViewRefreshPresenter(@NonNull FragmentActivity activity, View viewRoot) {
        super(activity, viewRoot);
    }

    /**
     * Upward scrolling hides the header but sends the footer through onhideFooterWhenScroll
     * instead of hiding it directly, so footer handling can differ from header handling.
     */
    @Override
    public void onScrollUp() {
        hideHeader();
        onhideFooterWhenScroll();
    }

    @Override
    public void onScrollDown() {
        showHeader();
        showFooter();
    }

    /**
     * Scrolls this presenter, then the inner scroll presenter reached through mainViewPresenter.
     * mainViewPresenter must be a BaseRefreshViewPresenter whose view data presenter is a
     * BaseScrollViewPresenter, or the casts throw ClassCastException.
     */
    @Override
    public void scrollToView(View v) {
        super.scrollToView(v);
        ((BaseScrollViewPresenter) ((BaseRefreshViewPresenter) mainViewPresenter).getViewDataPresenter()).scrollToView(v);
    }

    @NonNull
    @Override
    protected BaseScrollViewPresenter<Response, DI> createViewDataPresenter() {
        // Each hook of the anonymous inner presenter forwards to the outer presenter, where
        // pageScrollId maps to pageLayoutId and initData maps to initPageData.
        return new BaseScrollViewPresenter<Response, DI>(getActivity()) {

            @Override
            protected int pageScrollId() {
                return BaseHFScrollViewRefreshPresenter.this.pageLayoutId();
            }

            @Override
            protected void initPageScrollUI(View viewRoot) {
                BaseHFScrollViewRefreshPresenter.this.initPageScrollUI(viewRoot);
            }

            @Override
            public int[] getSwipeRefreshViewId() {
                return BaseHFScrollViewRefreshPresenter.this.getSwipeRefreshViewId();
            }

            @Override
            protected void handleSuccessDataReceived(Response response) {
                BaseHFScrollViewRefreshPresenter.this.handleSuccessDataReceived(response);
            }

            @Override
            public void initData() {
                BaseHFScrollViewRefreshPresenter.this.initPageData();
            }

            @Override
            protected int getLayoutType() {
                return BaseHFScrollViewRefreshPresenter.this.getLayoutType();
            }

            @Override
            public void onDataReceived(Response response) {
                BaseHFScrollViewRefreshPresenter.this.onDataReceived(response);
            }

            @Override
            protected void beginDataReceived(Response response) {
                BaseHFScrollViewRefreshPresenter.this.beginDataReceived(response);
            }

            @Override
            protected void finishDataReceived(Response response) {
                BaseHFScrollViewRefreshPresenter.this.finishDataReceived(response);
            }

            @Override
            protected void handleStatusResponse(int statusCode, String titleErr, String msgErr) {
                BaseHFScrollViewRefreshPresenter.this.handleStatusResponse(statusCode, titleErr, msgErr);
            }

            @Override
            public boolean isNeedLoginToSee() {
                return BaseHFScrollViewRefreshPresenter.this.isNeedLoginToSee();
            }

        };
    }

    protected abstract int pageLayoutId();

    protected abstract void initPageScrollUI(View viewRoot);

    protected abstract int[] getSwipeRefreshViewId();

    protected abstract void handleSuccessDataReceived(Response response);

    /**
     * Empty by default, so the inner presenter's initData does nothing unless a subclass overrides
     * this.
     */
    protected void initPageData() {

    }

    /**
     * Reached from the inner presenter's beginDataReceived and delegates back to its
     * defaultBeginDataReceived; an override should call super to keep that standard handling.
     */
    protected void beginDataReceived(Response response) {
        getViewDataPresenter().defaultBeginDataReceived(response);
    }

    protected void finishDataReceived(Response response) {
        getViewDataPresenter().defaultFinishDataReceived(response);
    }

    protected void handleStatusResponse(int statusCode, String titleErr, String msgErr) {
        getViewDataPresenter().defaultHandleStatusResponse(statusCode, titleErr, msgErr);
    }

}
