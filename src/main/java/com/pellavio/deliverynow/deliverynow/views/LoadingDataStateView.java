/*
 * Switches one placeholder among exclusive states (loading, error, empty, empty with add-place,
 * require-login, plain message) by toggling child panel visibility. setupView looks up each panel
 * and starts in the loading state. Each show method sets one of the six panels VISIBLE and the
 * other five GONE, and isHidden checks that all six are GONE. Taps on the error, empty and
 * require-login panels reach an optional OnDataViewStateListener through onClick. Methods that
 * touch panels rely on the fields assigned in setupView.
 */
package com.pellavio.deliverynow.deliverynow.views;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.views.BaseView;

public class LoadingDataStateView extends BaseView implements View.OnClickListener {
    private LinearLayout mLlMain;
    private View mErrorView;
    private View mEmptyView;
    private View mLoadingView;
    private View mRequireLoginView;
    private View mEmptyAddNewPlaceView;
    private TextView txtMsg;
    private TextView mErrorTitle;
    private TextView mErrorMessage;
    private TextView mEmptyTitle;
    private TextView mEmptyMessage;
    private TextView mRequireLoginMessage;
    private Handler mHandler;
    /**
     * May be null; every branch in onClick checks it, so a tap with no listener set does nothing.
     */
    private OnDataViewStateListener mOnDataViewStateListener;

    /**
     * A flag that this class only stores and returns; no method here reads it for its own logic.
     */
    private boolean beforeStateIsShow = false;

    public LoadingDataStateView(Context context) {
        super(context);
        initView(context);
    }

    public LoadingDataStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LoadingDataStateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.dn_loading_data_state_view;
    }

    /**
     * Leaves a freshly set-up view in the loading state, so the spinner shows until a caller
     * chooses another state.
     */
    @Override
    public void setupView() {
        mLlMain = findViewId(R.id.ll_main);
        mErrorView = findViewId(R.id.genericErrorView);
        mEmptyView = findViewId(R.id.llEmpty);
        mLoadingView = findViewId(R.id.genericLoadingBar);
        mRequireLoginView = findViewId(R.id.requireLoginScreen);
        mEmptyAddNewPlaceView = findViewId(R.id.ll_empty_add_new_place);
        txtMsg = findViewId(R.id.txt_msg);
        mErrorTitle = (TextView) findViewId(R.id.txtErrorTitle);
        mErrorMessage = (TextView) findViewId(R.id.txtErrorMessage);
        mEmptyTitle = (TextView) findViewId(R.id.txvEmpty);
        mEmptyMessage = (TextView) findViewId(R.id.tevTabToRefresh);
        mRequireLoginMessage = (TextView) findViewId(R.id.txtRequireLoginMessage);
        showLoadingView();
        mHandler = new Handler();
        // Only these three panels use this class as their click listener; onClick tells them apart
        // by view id.
        mErrorView.setOnClickListener(this);
        mEmptyView.setOnClickListener(this);
        mRequireLoginView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.genericErrorView) {
            if (mOnDataViewStateListener != null) {
                mOnDataViewStateListener.onErrorViewClicked();
            }

        } else if (vId == R.id.llEmpty) {
            if (mOnDataViewStateListener != null) {
                mOnDataViewStateListener.onEmptyViewClicked();
            }
        } else if (vId == R.id.requireLoginScreen) {
            if (mOnDataViewStateListener != null) {
                mOnDataViewStateListener.onRequiredLoginViewClicked();
            }
        } else if (vId == R.id.btn_add_new_place) {
            if (mOnDataViewStateListener != null) {
                mOnDataViewStateListener.onAddNewPlace();
            }
        }
    }

    /**
     * Only the three tappable panels are enabled or disabled, so a disabled view ignores taps
     * while the loading and message panels are left as they are.
     */
    @Override
    public void setEnabled(boolean enabled) {
        mErrorView.setEnabled(enabled);
        mEmptyView.setEnabled(enabled);
        mRequireLoginView.setEnabled(enabled);
    }

    /**
     * Unlike the show methods, this also sets the root view GONE, and no show method sets it back
     * to VISIBLE, so after hidden() the caller must restore the root's visibility itself.
     */
    public void hidden() {
        setVisibility(View.GONE);
        mErrorView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.GONE);
        mRequireLoginView.setVisibility(View.GONE);
        mEmptyAddNewPlaceView.setVisibility(View.GONE);
        txtMsg.setVisibility(GONE);
    }

    public void showErrorView() {
        showErrorView(null, null);
    }

    /**
     * A null or empty message keeps the old text: showMessage("Done") followed by
     * showMessage(null) still displays "Done".
     */
    public void showMessage(String message) {
        mErrorView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.GONE);
        mRequireLoginView.setVisibility(View.GONE);
        mEmptyAddNewPlaceView.setVisibility(View.GONE);
        txtMsg.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(message)) {
            txtMsg.setText(message);
        }
    }

    /**
     * Null or empty arguments keep the current text, so showErrorView() with no arguments reuses
     * the last custom title and message, or whatever the layout set.
     */
    public void showErrorView(String title, String message) {
        mErrorView.setVisibility(View.VISIBLE);
        mEmptyView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.GONE);
        mRequireLoginView.setVisibility(View.GONE);
        mEmptyAddNewPlaceView.setVisibility(View.GONE);
        txtMsg.setVisibility(GONE);
        setErrorTitle(title);
        setErrorMessage(message);
    }

    public void showEmptyView() {
        showEmptyView(null, null);
    }

    /**
     * The same text rule as the error panel: null or empty arguments leave the current empty-state
     * title and message unchanged.
     */
    public void showEmptyView(String title, String message) {
        mErrorView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.VISIBLE);
        mLoadingView.setVisibility(View.GONE);
        mRequireLoginView.setVisibility(View.GONE);
        mEmptyAddNewPlaceView.setVisibility(View.GONE);
        txtMsg.setVisibility(GONE);
        setEmptyTitle(title);
        setEmptyMessage(message);
    }

    public void showLoadingView() {
        mErrorView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.GONE);
        mRequireLoginView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.VISIBLE);
        mEmptyAddNewPlaceView.setVisibility(View.GONE);
        txtMsg.setVisibility(GONE);
    }

    public void showEmptyAddNewPlaceView() {
        mErrorView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.GONE);
        mRequireLoginView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.GONE);
        mEmptyAddNewPlaceView.setVisibility(View.VISIBLE);
        txtMsg.setVisibility(GONE);
    }

    public void showRequireLoginView() {
        mErrorView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.GONE);
        mRequireLoginView.setVisibility(View.VISIBLE);
        mLoadingView.setVisibility(View.GONE);
        mEmptyAddNewPlaceView.setVisibility(View.GONE);
        txtMsg.setVisibility(GONE);
    }

    /**
     * Shares its guard with the other three text setters: empty input never clears a label, it is
     * simply ignored.
     */
    public void setErrorTitle(String errorTitle) {
        if (!TextUtils.isEmpty(errorTitle)) {
            this.mErrorTitle.setText(errorTitle);
        }
    }

    /**
     * Nothing in this class makes the title visible again, so it stays hidden across later
     * showErrorView calls; the other hidden* methods behave the same way.
     */
    public void hiddenErrorTitle() {
        mErrorTitle.setVisibility(View.GONE);
    }

    public void setErrorMessage(String errorMessage) {
        if (!TextUtils.isEmpty(errorMessage)) {
            this.mErrorMessage.setText(errorMessage);
        }
    }

    public void hiddenErrorMessage() {
        mErrorMessage.setVisibility(View.GONE);
    }

    public void setEmptyTitle(String emptyTitle) {
        if (!TextUtils.isEmpty(emptyTitle)) {
            this.mEmptyTitle.setText(emptyTitle);
        }
    }

    public void hiddenEmptyTitle() {
        mEmptyTitle.setVisibility(View.GONE);
    }

    public void setEmptyMessage(String emptyMessage) {
        if (!TextUtils.isEmpty(emptyMessage)) {
            this.mEmptyMessage.setText(emptyMessage);
        }
    }

    public void hiddenEmptyMessage() {
        mEmptyMessage.setVisibility(View.GONE);
    }

    /**
     * tevTabToRefresh is the same view held in mEmptyMessage, so this also hides the empty-state
     * message along with the retry row.
     */
    public void hiddenButtonRetry() {
        mErrorView.findViewById(R.id.llRetry).setVisibility(GONE);
        mEmptyView.findViewById(R.id.tevTabToRefresh).setVisibility(GONE);
    }

    public void setOnDataViewStateListener(OnDataViewStateListener onDataViewStateListener) {
        this.mOnDataViewStateListener = onDataViewStateListener;
    }

    /**
     * Checks only the six child panels and not the root's own visibility, so it is true right
     * after hidden() and false after any show method.
     */
    public boolean isHidden() {
        return mErrorView.getVisibility() == View.GONE && mEmptyView.getVisibility() == View.GONE &&
                mRequireLoginView.getVisibility() == View.GONE && mLoadingView.getVisibility() == View.GONE
                && mEmptyAddNewPlaceView.getVisibility() == View.GONE && txtMsg.getVisibility() == View.GONE;
    }

    public boolean beforeStateIsShow() {
        return beforeStateIsShow;
    }

    public void setBeforeStateIsShow(boolean beforeStateIsShow) {
        this.beforeStateIsShow = beforeStateIsShow;
    }

    /**
     * One callback per tappable element, each called from the matching branch of onClick.
     */
    public interface OnDataViewStateListener {
        void onErrorViewClicked();

        void onEmptyViewClicked();

        void onRequiredLoginViewClicked();

        void onAddNewPlace();
    }
}
