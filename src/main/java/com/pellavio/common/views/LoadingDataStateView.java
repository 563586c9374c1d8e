/*
 * Switches one container between status panels (loading, error, empty, empty with an add-place
 * button, login required) and reports taps on them to a single OnDataViewStateListener. setupView
 * binds the panels and text views and starts in the loading state. Each show method makes this
 * view visible, shows exactly one panel and hides the other four, then fills that panel's texts;
 * hidden collapses everything. The text setters, hide helpers and styling methods all act on views
 * bound in setupView, so they need it to have run first.
 */
package com.pellavio.common.views;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellavio.common.base.BaseView;
import com.pellavio.id.activity.R;

public class LoadingDataStateView extends BaseView implements View.OnClickListener {

    private TextView mErrorTitle;
    private TextView mErrorMessage;

    private TextView mEmptyTitle;
    private TextView mEmptyMessage;

    private TextView mRequireLoginMessage;
    private TextView mBtnAddNewPlace;

    /**
     * Retry row and error icon; a 404 error hides both, and the next error with any other code
     * shows them again.
     */
    private View llRetry, vIconError;

    private View mRequireLoginView;
    private View mEmptyAddNewPlaceView;

    private View mErrorView;
    private View mEmptyView;
    private View mLoadingView;

    private LinearLayout mLlMain;

    private OnDataViewStateListener mOnDataViewStateListener;
    private Handler mHandler;
    /**
     * Set when a 404 has removed the error panel's listener, retry row and icon. It lets the next
     * non-404 showErrorView know it must restore them, and it keeps the restore from running when
     * nothing was removed.
     */
    private boolean mErrorStrippedBy404 = false;

    private boolean beforeStateIsShow = false;

    public LoadingDataStateView(Context context) {
        super(context);
        initView(context);
    }

    public LoadingDataStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LoadingDataStateView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.loading_data_state_view;
    }

    /**
     * Applies one drawable resource to the root layout and all five panels, so switching panels
     * keeps the same background.
     */
    public void setViewColor(@DrawableRes int color) {
        mErrorView.setBackgroundResource(color);
        mEmptyView.setBackgroundResource(color);
        mLoadingView.setBackgroundResource(color);
        mLlMain.setBackgroundResource(color);
        mRequireLoginView.setBackgroundResource(color);
        mEmptyAddNewPlaceView.setBackgroundResource(color);
    }

    @Override
    public void setupView() {
        // The five panels are bound before showLoadingView runs because it sets the visibility of
        // every one of them; the text views bound afterwards are not touched by it.
        mLlMain = findViewId(R.id.ll_main);
        mErrorView = findViewId(com.pellavio.login.R.id.genericErrorView);
        mEmptyView = findViewId(com.pellavio.login.R.id.llEmpty);
        mLoadingView = findViewId(com.pellavio.login.R.id.genericLoadingBar);
        mRequireLoginView = findViewId(com.pellavio.login.R.id.requireLoginScreen);
        mEmptyAddNewPlaceView = findViewId(com.pellavio.login.R.id.ll_empty_add_new_place);
        showLoadingView();

        mErrorTitle = findViewId(com.pellavio.login.R.id.txtErrorTitle);
        mErrorMessage = findViewId(com.pellavio.login.R.id.txtErrorMessage);
        mEmptyTitle = findViewId(com.pellavio.login.R.id.txvEmpty);
        // This id comes from R rather than com.pellavio.login.R, as does vIconError;
        // hiddenButtonRetry looks it up again inside the empty panel.
        mEmptyMessage = findViewId(R.id.tevTabToRefresh);
        mRequireLoginMessage = findViewId(com.pellavio.login.R.id.txtRequireLoginMessage);
        mBtnAddNewPlace = findViewId(com.pellavio.login.R.id.btn_add_new_place);
        vIconError = findViewId(R.id.vIconError);
        llRetry = findViewId(com.pellavio.login.R.id.llRetry);
        mHandler = new Handler();


        // Only three panels and the add button take taps. The add-new-place panel itself gets no
        // listener, so taps on it reach onClick only through its button.
        mErrorView.setOnClickListener(this);
        mEmptyView.setOnClickListener(this);
        mRequireLoginView.setOnClickListener(this);

        mBtnAddNewPlace.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id to the matching listener callback and ignores taps while no
        // listener is set. After a 404 the error panel has no listener, so onErrorViewClicked is
        // not reached until a later non-404 error restores it.
        switch (view.getId()) {
            case com.pellavio.login.R.id.requireLoginScreen:
                if (mOnDataViewStateListener != null) {
                    mOnDataViewStateListener.onRequiredLoginViewClicked();
                }
                break;

            case com.pellavio.login.R.id.llEmpty:
                if (mOnDataViewStateListener != null) {
                    mOnDataViewStateListener.onEmptyViewClicked();
                }
                break;

            case com.pellavio.login.R.id.genericErrorView:
                if (mOnDataViewStateListener != null) {
                    mOnDataViewStateListener.onErrorViewClicked();
                }
                break;

            case com.pellavio.login.R.id.btn_add_new_place:
                if (mOnDataViewStateListener != null) {
                    mOnDataViewStateListener.onAddNewPlace();
                }
                break;
        }
    }


    @Override
    public void setEnabled(boolean enable){
        // Enables or disables only the tap targets: the three clickable panels and the add button.
        // The loading panel and the text views keep their state.
        mErrorView.setEnabled(enable);
        mEmptyView.setEnabled(enable);
        mRequireLoginView.setEnabled(enable);
        mBtnAddNewPlace.setEnabled(enable);

    }

    public void hidden() {
            // Collapses this view and all five panels, so isHidden returns true until a show
            // method runs.
            setVisibility(View.GONE);
        mErrorView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.GONE);
        mRequireLoginView.setVisibility(View.GONE);
        mEmptyAddNewPlaceView.setVisibility(View.GONE);
    }


    public void showErrorView() {
        // Null title and subtitle hide the error title line and keep whatever message text the
        // error panel already shows.
        showErrorView(null, null);
    }

    public void showErrorView(String title, String subTitle) {
        showErrorView(title, subTitle, -1);
    }

    /**
     * A statusCode of 404 strips the error panel of click handling, the retry row, the icon and
     * the message text; any other code, including the -1 from the shorter overloads, restores the
     * click handling, retry row and icon if a 404 had removed them.
     */
    public void showErrorView(String title, String subTitle, int statusCode) {
            setVisibility(View.VISIBLE);
        mErrorView.setVisibility(View.VISIBLE);
        mEmptyView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.GONE);
        mRequireLoginView.setVisibility(View.GONE);
        mEmptyAddNewPlaceView.setVisibility(View.GONE);

        // The title and subtitle are applied before the status switch, so with a 404 a given
        // subtitle is written and then cleared. For example, showErrorView("Gone", "Try later",
        // 404) leaves an empty message line, and the title "Gone" stays visible.
        setErrorTitle(title);
        setErrorMessage(subTitle);

        // A later showErrorView with another code brings back the click listener, retry row and
        // icon that a 404 removed; the cleared message text stays unless a new subtitle is given.
        switch (statusCode) {
            case 404:
                mErrorView.setOnClickListener(null);
                llRetry.setVisibility(View.GONE);
                vIconError.setVisibility(View.GONE);
                mErrorMessage.setText("");
                mErrorStrippedBy404 = true;
                break;
            default:
                if (mErrorStrippedBy404) {
                    mErrorView.setOnClickListener(this);
                    llRetry.setVisibility(View.VISIBLE);
                    vIconError.setVisibility(View.VISIBLE);
                    mErrorStrippedBy404 = false;
                }
                break;
        }
    }

    public void showEmptyView() {
        // With null texts the empty panel keeps the text from the layout or from an earlier call,
        // because both setters skip empty input.
        showEmptyView(null, null);
    }

    public void showEmptyView(String title, String subTitle) {
            setVisibility(View.VISIBLE);
        mErrorView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.VISIBLE);
        mLoadingView.setVisibility(View.GONE);
        mRequireLoginView.setVisibility(View.GONE);
        mEmptyAddNewPlaceView.setVisibility(View.GONE);

        setEmptyTitle(title);
        setEmptyMessage(subTitle);
    }

    public void showEmptyViewWithOnlyTitle(String title) {
            setVisibility(View.VISIBLE);
        mErrorView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.VISIBLE);
        mLoadingView.setVisibility(View.GONE);
        mRequireLoginView.setVisibility(View.GONE);
        mEmptyAddNewPlaceView.setVisibility(View.GONE);

        setEmptyTitle(title);
        // The message line is set GONE rather than cleared. No method here makes it visible again,
        // so later showEmptyView calls also show no message even when a subtitle is given.
        hiddenEmptyMessage();
    }

    public void showLoadingView() {
            setVisibility(View.VISIBLE);
        mErrorView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.GONE);
        mRequireLoginView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.VISIBLE);
        mEmptyAddNewPlaceView.setVisibility(View.GONE);
    }

    public void showEmptyAddNewPlaceView() {
            setVisibility(View.VISIBLE);
        mErrorView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.GONE);
        mRequireLoginView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.GONE);
        mEmptyAddNewPlaceView.setVisibility(View.VISIBLE);
    }



    public void showRequireLoginView() {
            setVisibility(View.VISIBLE);
        mErrorView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.GONE);
        mRequireLoginView.setVisibility(View.VISIBLE);
        mLoadingView.setVisibility(View.GONE);
        mEmptyAddNewPlaceView.setVisibility(View.GONE);
    }

    public void setErrorTitle(String errorTitle) {
        setVisibility(View.VISIBLE);
        // Also makes this whole view visible, even when called on its own. A null or empty title
        // hides the title line instead of showing it blank.
        if (!TextUtils.isEmpty(errorTitle)) {
            mErrorTitle.setText(errorTitle);
            mErrorTitle.setVisibility(View.VISIBLE);
        } else {
            mErrorTitle.setVisibility(View.GONE);
        }
    }

    public void hiddenErrorTitle() {
        mErrorTitle.setVisibility(View.GONE);
    }

    public void setErrorMessage(String errorMessage) {
        // Null or empty input leaves the current text in place. Visibility never changes here, so
        // a message hidden by hiddenErrorMessage stays hidden.
        if (!TextUtils.isEmpty(errorMessage)) {
            mErrorMessage.setText(errorMessage);
        }
    }

    public void hiddenErrorIcon() {
        vIconError.setVisibility(View.GONE);
    }

    public void hiddenErrorMessage() {
        mErrorMessage.setVisibility(View.GONE);
    }

    public void setEmptyTitle(String emptyTitle) {
        // Empty input keeps the previous title, and unlike setErrorTitle this never hides the
        // line.
        if (!TextUtils.isEmpty(emptyTitle)) {
            mEmptyTitle.setText(emptyTitle);
        }
    }

    public void hiddenEmptyTitle() {
        mEmptyTitle.setVisibility(View.GONE);
    }

    public void setEmptyMessage(String emptyMessage) {
        if (!TextUtils.isEmpty(emptyMessage)) {
            mEmptyMessage.setText(emptyMessage);
        }
    }

    public void hiddenEmptyMessage() {
        mEmptyMessage.setVisibility(View.GONE);
    }

    public void hiddenButtonRetry() {
        // Looks the retry row and the tap-to-refresh text up inside their own panels and hides
        // both in one call. No method here shows the tap-to-refresh text again.
        mErrorView.findViewById(com.pellavio.login.R.id.llRetry).setVisibility(View.GONE);
        mEmptyView.findViewById(R.id.tevTabToRefresh).setVisibility(View.GONE);
    }

    public void setOnDataViewStateListener(OnDataViewStateListener listener) {
        this.mOnDataViewStateListener = listener;
    }

    public boolean isHidden() {
        // Looks only at the five panels, not at this view's own visibility. After
        // setVisibility(View.GONE) alone, a panel may still be VISIBLE and this returns false.
        return mErrorView.getVisibility() == View.GONE
                && mEmptyView.getVisibility() == View.GONE
                && mRequireLoginView.getVisibility() == View.GONE
                && mLoadingView.getVisibility() == View.GONE
                && mEmptyAddNewPlaceView.getVisibility() == View.GONE;
    }

    public boolean beforeStateIsShow() {
        return beforeStateIsShow;
    }

    public void setBeforeStateIsShow(boolean beforeStateIsShow) {
        this.beforeStateIsShow = beforeStateIsShow;
    }

    public void setDefaultTextColor(int textColor) {
        // Recolors only the error and empty texts; the login message and the add button keep their
        // own colors.
        mErrorTitle.setTextColor(textColor);
        mErrorMessage.setTextColor(textColor);
        mEmptyTitle.setTextColor(textColor);
        mEmptyMessage.setTextColor(textColor);
    }
}
