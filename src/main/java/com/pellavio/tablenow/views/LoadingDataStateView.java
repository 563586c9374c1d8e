/*
 * Switches a panel between five states: loading, error, empty, empty with an add-new-place button,
 * and require-login. Each show method makes one state visible and hides the other four. Clicks on
 * the error, empty and require-login views and on the add-new-place button go to an
 * OnDataViewStateListener. The panel opens in the loading state, and because the title and message
 * setters skip empty text, earlier text carries over across show calls.
 */
package com.pellavio.tablenow.views;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellavio.tablenow.R;

public class LoadingDataStateView extends BaseView implements View.OnClickListener{

    private LinearLayout mLlMain;
    /**
     * These are the five state containers. The show methods, hidden() and isHidden all treat them
     * as one set, so a new state view must be added to each of them.
     */
    private View mErrorView, mLoadingView, mEmptyView, mRequireLoginView, mEmptyAddNewPlaceView;
    private TextView mBtnAddNewPlace, mErrorTitle, mErrorMessage, mEmptyTitle, mEmptyMessage, mRequireLoginMessage;
    private Handler mHandler;
    /**
     * Only stored and returned here; the class itself never reads it.
     */
    private boolean beforeStateIsShow = false;

    /**
     * Each constructor calls initView, which inflates the layout and runs setupView; the base
     * constructors do not do this.
     */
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
        return R.layout.tn_loading_data_state_view;
    }

    @Override
    public void setupView() {
        mLlMain = findViewId(R.id.ll_main);
        mErrorView = findViewId(R.id.genericErrorView);
        mEmptyView = findViewId(R.id.llEmpty);
        mLoadingView = findViewId(R.id.genericLoadingBar);
        mRequireLoginView = findViewId(R.id.requireLoginScreen);
        mEmptyAddNewPlaceView = findViewId(R.id.ll_empty_add_new_place);

        // Placed after the five containers are found and before the text views, since it touches
        // only the containers. This call is what makes a new view open in the loading state.
        showLoadingView();
        mErrorTitle = findViewId(R.id.txtErrorTitle);
        mErrorMessage = findViewId(R.id.txtErrorMessage);
        mEmptyTitle = findViewId(R.id.txvEmpty);
        mEmptyMessage = findViewId(R.id.tevTabToRefresh);
        mRequireLoginMessage = findViewId(R.id.txtRequireLoginMessage);
        mBtnAddNewPlace = findViewId(R.id.btn_add_new_place);

        mHandler = new Handler();

        mErrorView.setOnClickListener(this);
        mEmptyView.setOnClickListener(this);
        mRequireLoginView.setOnClickListener(this);
        mBtnAddNewPlace.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id; when no listener is set, clicks are ignored.
        int id = view.getId();
        if (id == R.id.genericErrorView) {
            if (mOnDataViewStateListener != null) {
                mOnDataViewStateListener.onErrorViewClicked();
            }
        } else if (id == R.id.llEmpty) {
            if (mOnDataViewStateListener != null) {
                mOnDataViewStateListener.onEmptyViewClicked();
            }
        } else if (id == R.id.requireLoginScreen) {
            if (mOnDataViewStateListener != null) {
                mOnDataViewStateListener.onRequiredLoginViewClicked();
            }
        }else if(id == R.id.btn_add_new_place){
            if(mOnDataViewStateListener != null){
                mOnDataViewStateListener.onAddNewPlace();
            }
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Toggles only the four clickable children; super is not called, so this view's own
        // enabled flag stays unchanged.
        mErrorView.setEnabled(enabled);
        mEmptyView.setEnabled(enabled);
        mRequireLoginView.setEnabled(enabled);
        mBtnAddNewPlace.setEnabled(enabled);
    }

    public void hidden() {
        // Hides this view as well as every state. The show methods change only the children, so
        // after this the caller must make the view visible again before any state can be seen.
        setVisibility(GONE);
        mErrorView.setVisibility(GONE);
        mEmptyView.setVisibility(GONE);
        mLoadingView.setVisibility(GONE);
        mRequireLoginView.setVisibility(GONE);
        mEmptyAddNewPlaceView.setVisibility(GONE);
    }

    public void showErrorView() {
        // A null title and message leave the current texts in place, because the setters skip
        // empty values.
        showErrorView(null, null);
    }

    public void showErrorView(String errorTitle, String errorMessage) {
        mErrorView.setVisibility(VISIBLE);
        mEmptyView.setVisibility(GONE);
        mLoadingView.setVisibility(GONE);
        mRequireLoginView.setVisibility(GONE);
        mEmptyAddNewPlaceView.setVisibility(GONE);
        setErrorTitle(errorTitle);
        setErrorMessage(errorMessage);
    }

    public void showEmptyView() {
        showEmptyView(null, null);
    }

    public void showEmptyView(String emptyTitle, String emptyMessages) {
        mErrorView.setVisibility(GONE);
        mEmptyView.setVisibility(VISIBLE);
        mLoadingView.setVisibility(GONE);
        mRequireLoginView.setVisibility(GONE);
        mEmptyAddNewPlaceView.setVisibility(GONE);
        setEmptyTitle(emptyTitle);
        setEmptyMessage(emptyMessages);
    }

    public void showLoadingView() {
        mErrorView.setVisibility(GONE);
        mEmptyView.setVisibility(GONE);
        mRequireLoginView.setVisibility(GONE);
        mLoadingView.setVisibility(VISIBLE);
        mEmptyAddNewPlaceView.setVisibility(GONE);
    }

    public void showEmptyAddNewPlaceView(){
        mErrorView.setVisibility(GONE);
        mEmptyView.setVisibility(GONE);
        mRequireLoginView.setVisibility(GONE);
        mLoadingView.setVisibility(GONE);
        mEmptyAddNewPlaceView.setVisibility(View.VISIBLE);
    }

    public void showRequireLoginView() {
        mErrorView.setVisibility(GONE);
        mEmptyView.setVisibility(GONE);
        mRequireLoginView.setVisibility(VISIBLE);
        mLoadingView.setVisibility(GONE);
        mEmptyAddNewPlaceView.setVisibility(GONE);
    }

    public void setErrorTitle(String errorTitle) {
        if (!TextUtils.isEmpty(errorTitle)) {
            mErrorTitle.setText(errorTitle);
        }
    }

    /**
     * Nothing in this class makes the title visible again, so it stays hidden for the rest of this
     * view's life; the same holds for the other hidden* text methods.
     */
    public void hiddenErrorTitle() {
        mErrorTitle.setVisibility(GONE);
    }

    public void setErrorMessage(String errorMessage) {
        if (!TextUtils.isEmpty(errorMessage)) {
            mErrorMessage.setText(errorMessage);
        }
    }

    public void hiddenErrorMessage() {
        mErrorMessage.setVisibility(GONE);
    }

    public void setEmptyTitle(String emptyTitle) {
        if (!TextUtils.isEmpty(emptyTitle)) {
            mEmptyTitle.setText(emptyTitle);
        }
    }

    public void hiddenEmptyTitle() {
        mEmptyTitle.setVisibility(GONE);
    }

    public void setEmptyMessage(String emptyMessage) {
        if (!TextUtils.isEmpty(emptyMessage)) {
            mEmptyMessage.setText(emptyMessage);
        }
    }

    public void hiddenEmptyMessage() {
        mEmptyMessage.setVisibility(GONE);
    }

    public void hiddenButtonRetry() {
        // tevTabToRefresh is the same view as mEmptyMessage, so this also hides the empty-state
        // message.
        mErrorView.findViewById(R.id.llRetry).setVisibility(GONE);
        mEmptyView.findViewById(R.id.tevTabToRefresh).setVisibility(GONE);
    }

    private OnDataViewStateListener mOnDataViewStateListener;

    public void setOnDataViewStateListener(OnDataViewStateListener onDataViewStateListener) {
        mOnDataViewStateListener = onDataViewStateListener;
    }

    public interface OnDataViewStateListener {
        void onErrorViewClicked();

        void onEmptyViewClicked();

        void onRequiredLoginViewClicked();

        void onAddNewPlace();
    }

    public boolean isHidden() {
        // Checks only the five state views, not this view's own visibility. It is true after
        // hidden(), but false while the loading view is showing inside a panel that setVisibility
        // made GONE.
        return mErrorView.getVisibility() == GONE && mEmptyView.getVisibility() == GONE && mRequireLoginView.getVisibility() == GONE && mLoadingView.getVisibility() == GONE && mEmptyAddNewPlaceView.getVisibility() == View.GONE;
    }

    public boolean beforeStateIsShow() {
        return beforeStateIsShow;
    }

    public void setBeforeStateIsShow(boolean beforeStateIsShow) {
        this.beforeStateIsShow = beforeStateIsShow;
    }

    /**
     * Takes a resource id, not a colour value, and applies it as the background of the root
     * container and all five states.
     */
    public void setViewColor(@DrawableRes int color) {
        mErrorView.setBackgroundResource(color);
        mEmptyView.setBackgroundResource(color);
        mLoadingView.setBackgroundResource(color);
        mLlMain.setBackgroundResource(color);
        mRequireLoginView.setBackgroundResource(color);
        mEmptyAddNewPlaceView.setBackgroundResource(color);
    }

    public void setDefaultTextColor(int color) {
        // Takes a colour value and covers only the error and empty texts; the require-login
        // message and the add-new-place button keep their colours.
        mErrorTitle.setTextColor(color);
        mErrorMessage.setTextColor(color);
        mEmptyTitle.setTextColor(color);
        mEmptyMessage.setTextColor(color);
    }
}
