/*
 * Presents content inside a NestedScrollView, optionally replacing its child with a page layout,
 * and passes scroll-up and scroll-down events to registered listeners. Each response runs through
 * beginDataReceived, then the interactor and handleSuccessDataReceived when valid, then
 * handleStatusResponse and finishDataReceived. Each of these steps is an overridable hook whose
 * default sits in a matching default method. The status step maps the HTTP code to the content,
 * empty or error view.
 */
package com.pellavio.base.presenter.view;

import android.graphics.Point;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.pellavio.base.R;
import com.pellavio.base.data.interactor.BaseDataInteractor;
import com.pellavio.base.listener.NestedScrollViewScrollListener;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.cloudservice.CloudUtils;
import com.pellavio.utils.FUtils;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"WeakerAccess", "unused"})
public abstract class BaseScrollViewPresenter<Response extends CloudResponse, DI extends BaseDataInteractor<Response>> extends BaseViewDIPresenter<Response, DI> implements NestedScrollViewScrollListener.NestedScrollViewOnScrollListener {
    // Listeners get each onScrollUp and onScrollDown in insertion order, and duplicates are called
    // more than once.
    protected List<NestedScrollViewScrollListener.NestedScrollViewOnScrollListener> nestedScrollListeners = new ArrayList<>();
    protected NestedScrollView nestedScrollView;

    public NestedScrollView getNestedScrollView() {
        return nestedScrollView;
    }

    public void setNestedScrollView(NestedScrollView nestedScrollView) {
        this.nestedScrollView = nestedScrollView;
    }

    public BaseScrollViewPresenter(FragmentActivity activity) {
        super(activity);
    }

    public BaseScrollViewPresenter(@NonNull FragmentActivity activity, View viewRoot) {
        super(activity, viewRoot);
    }

    @Override
    protected int layoutId() {
        // Type 1 picks the wrap-content layout, and any other value (for example the default 0)
        // picks the full-size one.
        return 1 == getLayoutType() ? R.layout.simple_nested_scrollview_wrapcontent_layout : R.layout.simple_nested_scrollview_layout;
    }

    @Override
    protected void initUI(View viewRoot) {
        // The layout must contain nested_scrollView, because the cast result is used without a
        // null check.
        nestedScrollView = (NestedScrollView) findViewById(viewRoot, R.id.nested_scrollView);
        // Passes this presenter as the listener, so its onScrollUp and onScrollDown are the
        // callbacks used.
        nestedScrollView.setOnScrollChangeListener(new NestedScrollViewScrollListener(this));
        // -1 keeps the layout's own child. Any other id is inflated without attaching and replaces
        // all children, since a NestedScrollView holds one child; initPageScrollUI runs only when
        // inflation returned a view.
        if (pageScrollId() != -1) {
            View view = inflaterView(pageScrollId(), nestedScrollView, false);
            if (view != null) {
                nestedScrollView.removeAllViews();
                nestedScrollView.addView(view);
                initPageScrollUI(view);
            }
        }
    }

    @Override
    public void scrollToTop() {
        super.scrollToTop();
        nestedScrollView.smoothScrollTo(0, 0);
    }

    @Override
    public void scrollToView(View view) {
        Point point = new Point();
        // Offsets are summed from the view up to the scroll view. For example, a view at top 30
        // inside a group at top 100 that sits directly in the scroll view gives y = 130; the view
        // must be inside nestedScrollView.
        getDeepChildOffset(nestedScrollView, view.getParent(), view, point);
        nestedScrollView.smoothScrollTo(0, point.y);
    }

    @Override
    public void onScrollUp() {
        for (NestedScrollViewScrollListener.NestedScrollViewOnScrollListener listener : nestedScrollListeners) {
            listener.onScrollUp();
        }
    }

    @Override
    public void onScrollDown() {
        for (NestedScrollViewScrollListener.NestedScrollViewOnScrollListener listener : nestedScrollListeners) {
            listener.onScrollDown();
        }
    }

    public void addNestedOnScrollListener(NestedScrollViewScrollListener.NestedScrollViewOnScrollListener onScrollListener) {
        if (onScrollListener != null) {
            nestedScrollListeners.add(onScrollListener);
        }
    }

    public void addListNestedOnScrollListener(List<NestedScrollViewScrollListener.NestedScrollViewOnScrollListener> nestedOnScrollListeners) {
        if (nestedOnScrollListeners != null) {
            nestedScrollListeners.addAll(nestedOnScrollListeners);
        }
    }

    @Override
    public void onDataReceived(Response response) {
        handleDataReceived(response);
    }

    @Override
    public void handleDataReceived(Response response) {
        try {
            beginDataReceived(response);
            boolean isResponseValid = CloudUtils.isResponseValid(response);
            if (isResponseValid) {
                // A valid response goes to the interactor first, then to
                // handleSuccessDataReceived.
                if (getDataInteractor() != null) {
                    getDataInteractor().handleDataReceived(response);
                }
                handleSuccessDataReceived(response);
            }
            // Status handling runs for valid and invalid responses alike. A null response falls
            // back to 404 with localized error strings, which shows the empty view by default.
            int httpCode = 404;
            String errorTitle = FUtils.getString(R.string.L_ERROR);
            String errorMsg = FUtils.getString(R.string.SERVERERROR);
            if (response != null) {
                httpCode = response.getHttpCode();
                errorTitle = response.getErrorTitle();
                errorMsg = response.getErrorMsg();
            }
            handleStatusResponse(httpCode, errorTitle, errorMsg);
            finishDataReceived(response);
        } catch (Exception exception) {
            // Any exception is printed and dropped, so every hook after the failing one, including
            // finishDataReceived, is skipped.
            exception.printStackTrace();
        }
    }


    // Only called for responses that CloudUtils.isResponseValid accepts.
    protected abstract void handleSuccessDataReceived(Response response);

    protected void beginDataReceived(Response response) {
        defaultBeginDataReceived(response);
    }

    protected void finishDataReceived(Response response) {
        defaultFinishDataReceived(response);
    }

    protected void handleStatusResponse(int httpCode, String errorTitle, String errorMsg) {
        defaultHandleStatusResponse(httpCode, errorTitle, errorMsg);
    }

    public void defaultBeginDataReceived(Response response) {

    }

    public void defaultFinishDataReceived(Response response) {

    }

    public void defaultHandleStatusResponse(int httpCode, String errorTitle, String errorMsg) {
        // With no loading-state view nothing is shown. Otherwise 200 shows content, 404 shows the
        // empty view, and any other code, for example 500, shows the error view with that code as
        // the error type.
        if (getLoadingStateView() != null) {
            if (httpCode == 200) {
                showContentView();
            } else if (httpCode == 404) {
                getLoadingStateView().showEmptyView(errorTitle, errorMsg);
            } else {
                getLoadingStateView().showErrorView(errorTitle, errorMsg, httpCode);
            }
        }
    }

    private void getDeepChildOffset(final ViewGroup mainParent, final ViewParent parent, final View child, final Point accumulatedOffset) {
        // Adds the child's left and top to the running sum, then recurses with the parent as the
        // new child until the parent is mainParent. Only y is used by scrollToView.
        ViewGroup parentGroup = (ViewGroup) parent;
        accumulatedOffset.x += child.getLeft();
        accumulatedOffset.y += child.getTop();
        if (!parentGroup.equals(mainParent)) {
            getDeepChildOffset(mainParent, parentGroup.getParent(), parentGroup, accumulatedOffset);
        }
    }

    protected int getLayoutType() {
        return 0;
    }

    protected int pageScrollId() {
        // -1 means no page layout is inflated in initUI.
        return -1;
    }

    protected void initPageScrollUI(View view) {

    }

    public String getNotFoundContentMsg() {
        return FUtils.getString(R.string.TEXT_EMPTY);
    }
}
