/*
 * A header-and-footer page whose main area is a BaseScrollViewPresenter built here as an anonymous
 * subclass. The inner presenter takes its scroll layout id, UI setup, initial data, success
 * handling and status handling from this outer presenter. Scrolling up hides the header and
 * applies the footer's scroll-hide behaviour, and scrolling down shows both. beginDataReceived,
 * finishDataReceived and handleStatusResponse default to the inner presenter's default methods, so
 * a subclass can override one hook and still reach the default through super. Subclasses must
 * supply pageLayoutId, initPageScrollUI and handleSuccessDataReceived.
 */
package com.pellavio.base.presenter;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.pellavio.base.data.interactor.BaseDataInteractor;
import com.pellavio.base.listener.NestedScrollViewScrollListener;
import com.pellavio.base.presenter.view.BaseScrollViewPresenter;
import com.pellavio.cloudservice.CloudResponse;

/**
 * Đang xem xét.
 */
public abstract class BaseHFScrollViewPresenter<Response extends CloudResponse, DI extends BaseDataInteractor<Response>>
        extends BaseHFPresenter<BaseScrollViewPresenter<Response, DI>, Response, DI>
        implements NestedScrollViewScrollListener.NestedScrollViewOnScrollListener {

    public BaseHFScrollViewPresenter(FragmentActivity activity) {
        super(activity);
    }

    public BaseHFScrollViewPresenter(@NonNull FragmentActivity activity, View viewRoot) {
        super(activity, viewRoot);
    }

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

    @Override
    public void scrollToView(View view) {
        // The parent's handling runs first. The inner presenter then scrolls its own content to
        // the view.
        super.scrollToView(view);
        mainViewPresenter.scrollToView(view);
    }

    @Override
    protected BaseScrollViewPresenter<Response, DI> createMainViewPresenter() {
        return new BaseScrollViewPresenter<Response, DI>(getActivity()) {
            @Override
            protected int pageScrollId() {
                // The inner presenter's scroll layout comes from the subclass's pageLayoutId.
                return BaseHFScrollViewPresenter.this.pageLayoutId();
            }

            @Override
            protected void initPageScrollUI(View mainRootView) {
                BaseHFScrollViewPresenter.this.initPageScrollUI(mainRootView);
            }

            @Override
            protected void handleSuccessDataReceived(Response res) {
                BaseHFScrollViewPresenter.this.handleSuccessDataReceived(res);
            }

            @Override
            public void initData() {
                // The inner initData is redirected to initPageData, which is empty by default.
                BaseHFScrollViewPresenter.this.initPageData();
            }

            @Override
            protected int getLayoutType() {
                return BaseHFScrollViewPresenter.this.getLayoutType();
            }

            @Override
            public void onDataReceived(Response res) {
                // Goes through BaseHFPresenter.onDataReceived, which passes the response back to
                // mainViewPresenter.handleDataReceived.
                BaseHFScrollViewPresenter.this.onDataReceived(res);
            }

            @Override
            protected void beginDataReceived(Response res) {
                BaseHFScrollViewPresenter.this.beginDataReceived(res);
            }

            @Override
            protected void finishDataReceived(Response res) {
                BaseHFScrollViewPresenter.this.finishDataReceived(res);
            }

            @Override
            protected void handleStatusResponse(int responseCode, String title, String message) {
                BaseHFScrollViewPresenter.this.handleStatusResponse(responseCode, title, message);
            }

            @Override
            public boolean isNeedLoginToSee() {
                return BaseHFScrollViewPresenter.this.isNeedLoginToSee();
            }
        };
    }

    protected void beginDataReceived(Response res) {
        // Round trip: the inner beginDataReceived calls this, which calls the inner
        // defaultBeginDataReceived. An override that skips super replaces the default entirely.
        mainViewPresenter.defaultBeginDataReceived(res);
    }

    protected void finishDataReceived(Response res) {
        // Same round trip as beginDataReceived, using defaultFinishDataReceived.
        mainViewPresenter.defaultFinishDataReceived(res);
    }

    protected void handleStatusResponse(int responseCode, String title, String message) {
        // Passes the code, title and message unchanged to the inner default handler.
        mainViewPresenter.defaultHandleStatusResponse(responseCode, title, message);
    }

    /**
     * Empty default. Subclasses load their initial data here.
     */
    protected void initPageData() {

    }

    protected abstract int pageLayoutId();

    protected abstract void initPageScrollUI(View mainRootView);

    protected abstract void handleSuccessDataReceived(Response res);
}
