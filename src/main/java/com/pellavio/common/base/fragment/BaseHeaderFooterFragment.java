/*
 * Turns a fragment into three stacked containers, a header, a page area and a footer, plus a
 * loading-state overlay. initUI picks one of four base layouts through getLayoutStyle, inflates
 * the subclass page into the middle container and then calls initPageUI. Subclasses add or remove
 * header and footer views at run time and switch the overlay between loading, empty, error,
 * login-required and add-new-place states. The header and footer can also be resized by animation
 * when scrolling, if the subclass opts in.
 */
package com.pellavio.common.base.fragment;

import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;

import com.pellavio.common.plugins.nineoldandroids.animation.ResizeAnimation;
import com.pellavio.common.views.LoadingDataStateView;
import com.pellavio.common.views.OnDataViewStateListener;
import com.pellavio.eventmanager.FoodyEvent;
import com.pellavio.events.NetWorkStatusChangedEvent;
import com.pellavio.id.activity.R;
import com.pellavio.utils.FLog;
import com.pellavio.utils.FUtils;

public abstract class BaseHeaderFooterFragment extends BaseCommonFragment implements OnDataViewStateListener, IBaseFragmentView {
    protected static final String TAG = BaseHeaderFooterFragment.class.getName();

    /**
     * Assigned in initUI, so any method that touches these containers needs initUI to have run
     * first.
     */
    private LinearLayout llHeader, llpager;
    protected LinearLayout llFooter;
    /**
     * Both cached heights start at 0; the getCurrent* methods treat 0 as "not cached" and fall
     * back to the layout-params height.
     */
    private int currentHeaderHeight = 0;
    private int currentFooterHeight = 0;

    /**
     * Updated from network status events only when showNetWorkStatus() returns true, so for other
     * subclasses it stays true.
     */
    protected boolean networkConnected = true;
    protected LoadingDataStateView loadingDataStateView;

    @Override
    protected int layoutId() {
        // Maps the style constants to layouts: 1 gives baseheaderfooterlayout_1, 2 gives _2 and 3
        // gives _3. LAYOUT_STYLE_1 (0) and any unknown value fall to the default _0, so the
        // default getLayoutStyle() returning 0 yields baseheaderfooterlayout_0.
        int layoutId;
        switch (getLayoutStyle()) {
            case BaseHeaderFooterFragment.LAYOUT_STYLE_2:
                layoutId = R.layout.baseheaderfooterlayout_1;
                break;
            case BaseHeaderFooterFragment.LAYOUT_STYLE_3:
                layoutId = R.layout.baseheaderfooterlayout_2;
                break;
            case BaseHeaderFooterFragment.LAYOUT_STYLE_4:
                layoutId = R.layout.baseheaderfooterlayout_3;
                break;
            default:
                layoutId = R.layout.baseheaderfooterlayout_0;
        }
        return layoutId;
    }

    @CallSuper
    @Override
    protected void initUI() {
        // The overlay starts out GONE and reports its clicks back to this fragment through
        // OnDataViewStateListener.
        loadingDataStateView = (LoadingDataStateView) findViewById(com.pellavio.tablenow.R.id.loadingDataStateView);
        loadingDataStateView.setOnDataViewStateListener(this);
        loadingDataStateView.setVisibility(View.GONE);
        llpager = (LinearLayout) findViewById(com.pellavio.login.R.id.llPager);
        llHeader = (LinearLayout) findViewById(com.pellavio.login.R.id.llHeader);
        llFooter = (LinearLayout) findViewById(com.pellavio.login.R.id.llFooter);
        // The page is inflated with llpager as parent only for layout params and is not attached
        // yet. The pager is cleared and the page added before initPageUI runs, so subclass lookups
        // in initPageUI can find the page's views.
        View view = inflaterView(inflatePageLayout(), llpager, false);
        if (view != null) {
            llpager.removeAllViews();
            llpager.addView(view);
            initPageUI();
        }
        // The starting state is the empty overlay, but that only shows if isUICreated() already
        // reports true at this point.
        showEmptyView();
    }

    private void fireInitViewEvent(InitViewInterface initViewInterface, View viewInit) {
        // The callback is skipped when either the callback or the added view is null, so passing a
        // null InitViewInterface is allowed.
        if (initViewInterface != null && viewInit != null) {
            initViewInterface.initView(viewInit);
        }
    }

    /**
     * header layout
     **/
    protected View addHeaderView(@NonNull View view, InitViewInterface initViewInterface) {
        View viewInit = addHeaderView(view);
        fireInitViewEvent(initViewInterface, viewInit);
        return viewInit;
    }

    private View addHeaderView(@NonNull View view) {
        return addViewToViewGroup(llHeader, view);
    }

    protected View addHeaderView(@LayoutRes int idView, InitViewInterface initViewInterface) {
        View viewInit = addHeaderView(idView);
        fireInitViewEvent(initViewInterface, viewInit);
        return viewInit;
    }

    private View addHeaderView(@LayoutRes int idView) {
        // Inflates against llHeader without attaching, so the header's layout params apply;
        // addViewToViewGroup then does the attach.
        View view = inflaterView(idView, llHeader, false);
        return addHeaderView(view);
    }

    protected void removeHeaderView(int index) {
        removeViewInViewGroup(llHeader, index);
    }

    protected void removeHeaderView(View view) {
        removeViewInViewGroup(llHeader, view);
    }

    protected void removeHeaderAllView() {
        removeAllViewInViewGroup(llHeader);
    }

    /**
     * footer
     **/

    private View addFooterView(@NonNull View view) {
        return addViewToViewGroup(llFooter, view);
    }

    private View addFooterView(@LayoutRes int idView) {
        // Same inflate-then-attach order as the header, using llFooter as the parent for layout
        // params.
        View view = inflaterView(idView, llFooter, false);
        return addFooterView(view);
    }

    protected View addFooterView(@NonNull View view, InitViewInterface initViewInterface) {
        View viewInit = addFooterView(view);
        fireInitViewEvent(initViewInterface, viewInit);
        return viewInit;
    }

    protected View addFooterView(@LayoutRes int idView, InitViewInterface initViewInterface) {
        View viewInit = addFooterView(idView);
        fireInitViewEvent(initViewInterface, viewInit);
        return viewInit;
    }

    protected void removeFooterView(View view) {
        removeViewInViewGroup(llFooter, view);
    }

    protected void removeFooterView(int index) {
        removeViewInViewGroup(llFooter, index);
    }

    protected void removeFooterAllView() {
        removeAllViewInViewGroup(llFooter);
    }

    /**
     * Subclasses override this to return one of the LAYOUT_STYLE constants. It is read once, in
     * layoutId().
     */
    protected int getLayoutStyle() {
        return 0;
    }

    /**
     * child fragment must override
     **/
    @LayoutRes
    @NonNull
    protected abstract int inflatePageLayout();

    protected abstract void initPageUI();

    protected abstract boolean showNetWorkStatus();

    /**
     * These values are the cases of the switch in layoutId(); LAYOUT_STYLE_1 is reached only
     * through its default branch.
     */
    public static final int LAYOUT_STYLE_1 = 0;
    public static final int LAYOUT_STYLE_2 = 1;
    public static final int LAYOUT_STYLE_3 = 2;
    public static final int LAYOUT_STYLE_4 = 3;


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @FunctionalInterface
    public interface InitViewInterface {
        void initView(View view);
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onFoodyEvent(FoodyEvent ev) {
        super.onFoodyEvent(ev);
        // Only network status events matter here, and only for subclasses whose
        // showNetWorkStatus() returns true; event.getData() becomes the new connection flag.
        if (NetWorkStatusChangedEvent.class.isInstance(ev) && showNetWorkStatus()) {
            NetWorkStatusChangedEvent event = (NetWorkStatusChangedEvent) ev;
            networkConnected = event.getData();
        }
    }

    @Override
    public void onErrorViewClicked() {
        FLog.d(TAG, "onErrorViewClicked()");
    }

    @Override
    public void onEmptyViewClicked() {
        FLog.d(TAG, "onEmptyViewClicked()");
    }

    @Override
    public void onRequiredLoginViewClicked() {
        FLog.d(TAG, "onRequiredLoginViewClicked()");
    }

    @Override
    public void onAddNewPlace() {
        FLog.d(TAG, "onAddNewPlace()");
    }

    @Override
    public void showContentView() {
        // Calls hidden() on the overlay and sets it GONE. showViewState checks the overlay's
        // isHidden() flag before bringing it back.
        if (isUICreated()) {
            loadingDataStateView.hidden();
            loadingDataStateView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showErrorView() {
        showErrorView(null, null);
    }

    @Override
    public void showErrorView(String title, String message) {
        // -1 is passed when no HTTP code is known.
        showErrorView(title, message, -1);
    }

    @Override
    public void showErrorView(String title, String message, int httpCode) {
        if (isUICreated()) {
            loadingDataStateView.setVisibility(View.VISIBLE);
            loadingDataStateView.showErrorView(title, message, httpCode);
        }
    }

    @Override
    public void showEmptyView() {
        showEmptyView(null, null);
    }

    @Override
    public void showEmptyView(String title, String message) {
        if (isUICreated()) {
            loadingDataStateView.setVisibility(View.VISIBLE);
            // A null message shows the title-only empty layout. The overlay background is then set
            // to white, so it covers the page beneath it.
            if (message != null)
                loadingDataStateView.showEmptyView(title, message);
            else
                loadingDataStateView.showEmptyViewWithOnlyTitle(title);
            loadingDataStateView.setBackgroundColor(FUtils.getColor(com.pellavio.utils.R.color.white));
        }
    }

    @Override
    public void showLoadingView() {
        if (isUICreated()) {
            loadingDataStateView.setVisibility(View.VISIBLE);
            loadingDataStateView.showLoadingView();
            // A transparent background is used here, unlike the white empty state, so the page
            // stays visible behind the loading indicator.
            loadingDataStateView.setBackgroundColor(FUtils.getColor(com.pellavio.login.R.color.transparent));
        }
    }

    /**
     * Changes only visibility and does not call hidden(), so showViewState can restore the overlay
     * afterwards.
     */
    public void hideViewState() {
        if (isUICreated())
            loadingDataStateView.setVisibility(View.GONE);
    }

    public void showViewState() {
        // The overlay returns only when its own isHidden() is false.
        if (isUICreated() && !loadingDataStateView.isHidden())
            loadingDataStateView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showAddNewPlaceView() {
        if (isUICreated()) {
            loadingDataStateView.setVisibility(View.VISIBLE);
            loadingDataStateView.showEmptyAddNewPlaceView();
        }
    }

    @Override
    public void showRequireLoginView() {
        if (isUICreated()) {
            loadingDataStateView.setVisibility(View.VISIBLE);
            loadingDataStateView.showRequireLoginView();
        }
    }

    @Override
    public void setErrorTitle(String errorTitle) {
        // This setter and the ones below have no isUICreated() guard. They reach
        // loadingDataStateView directly, so call them only after initUI has assigned it.
        loadingDataStateView.setErrorTitle(errorTitle);
    }

    @Override
    public void hiddenErrorTitle() {
        loadingDataStateView.hiddenErrorTitle();
    }

    @Override
    public void setErrorMessage(String errorMessage) {
        loadingDataStateView.setErrorMessage(errorMessage);
    }

    @Override
    public void hiddenErrorMessage() {
        loadingDataStateView.hiddenErrorMessage();
    }

    @Override
    public void setEmptyTitle(String emptyTitle) {
        loadingDataStateView.setEmptyTitle(emptyTitle);
    }

    @Override
    public void hiddenEmptyTitle() {
        loadingDataStateView.hiddenEmptyTitle();
    }

    @Override
    public void setEmptyMessage(String emptyMessage) {
        loadingDataStateView.setEmptyMessage(emptyMessage);
    }

    @Override
    public void hiddenEmptyMessage() {
        loadingDataStateView.hiddenEmptyMessage();
    }

    @Override
    public void hiddenButtonRetry() {
        loadingDataStateView.hiddenButtonRetry();
    }

    /**
     * Default false, so hideHeader and showHeader do nothing unless a subclass returns true.
     */
    protected boolean hideHeaderWhenScroll() {
        return false;
    }

    protected boolean hideFooterWhenScroll() {
        return false;
    }

    public int getHeaderHeight() {
        // Returns the declared layout height. For match_parent or wrap_content that is the
        // negative framework constant, not a pixel size.
        return llHeader.getLayoutParams().height;
    }

    public int getCurrentHeaderHeight() {
        return currentHeaderHeight == 0 ? getHeaderHeight() : currentHeaderHeight;
    }

    public int getFooterHeight() {
        return llFooter.getLayoutParams().height;
    }

    public int getCurrentFooterHeight() {
        return currentFooterHeight == 0 ? getFooterHeight() : currentFooterHeight;
    }

    public void hideHeader() {
        if (hideHeaderWhenScroll()) {
            // All header and footer resizes use the same ResizeAnimation with a 200 ms duration;
            // only the two height arguments differ between hide and show.
            ResizeAnimation resizeAnimation = new ResizeAnimation(llHeader, -getCurrentHeaderHeight(), getCurrentHeaderHeight());
            resizeAnimation.setDuration(200);
            llHeader.startAnimation(resizeAnimation);
        }
    }

    public void showHeader() {
        if (hideHeaderWhenScroll()) {
            ResizeAnimation resizeAnimation = new ResizeAnimation(llHeader, getCurrentHeaderHeight(), 0);
            resizeAnimation.setDuration(200);
            llHeader.startAnimation(resizeAnimation);
        }
    }

    /**
     * Runs the same animation as hideFooter, but only when hideFooterWhenScroll() returns true.
     */
    public void onhideFooterWhenScroll() {
        if (hideFooterWhenScroll()) {
            ResizeAnimation resizeAnimation = new ResizeAnimation(llFooter, 0, getCurrentFooterHeight());
            resizeAnimation.setDuration(200);
            llFooter.startAnimation(resizeAnimation);
        }
    }

    /**
     * Unlike the other resize methods, this one does not check hideFooterWhenScroll(), so it
     * animates the footer for any subclass.
     */
    public void hideFooter() {
        ResizeAnimation resizeAnimation = new ResizeAnimation(llFooter, 0, getCurrentFooterHeight());
        resizeAnimation.setDuration(200);
        llFooter.startAnimation(resizeAnimation);
    }

    public void showFooter() {
        if (hideFooterWhenScroll()) {
            ResizeAnimation resizeAnimation = new ResizeAnimation(llFooter, getCurrentFooterHeight(), 0);
            resizeAnimation.setDuration(200);
            llFooter.startAnimation(resizeAnimation);
        }
    }
}
