/*
 * Drives a state overlay whose outer frame holds five panels: loading, error, empty, require-login
 * and add-new-place. Each show method makes the frame visible, turns one panel on and turns the
 * other four off. Clicks on the panels are passed to an optional listener together with the value
 * stored by setPos. The panel fields are filled only in initUI, so initUI has to run before any
 * show, hide or text method. Text setters skip null or empty strings, which leaves the earlier
 * text in place.
 */
package com.pellavio.common.view.loaddataviewstate;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pellavio.base.R;
import com.pellavio.base.presenter.view.BaseViewPresenter;
import com.pellavio.utils.FUtils;

public class LoadDataStateViewPresenter extends BaseViewPresenter implements IBaseLoadingStateView, View.OnClickListener {

    private View mErrorView, mEmptyView, mLoadingView, mRequireLoginView, mEmptyAddNewPlaceView;
    private TextView mErrorTitle, mErrorMessage, mEmptyMessage, mRequireLoginMessage, mBtnAddNewPlace;
    private OnLoadDataViewStateListener mOnDataViewStateListener;
    private FrameLayout llMainLoadingViewState;

    /**
     * This value is handed back unchanged to every listener callback; it stays -1 until setPos is
     * called.
     */
    private int pos = -1;

    public LoadDataStateViewPresenter(FragmentActivity fragmentActivity, View viewLayout) {
        super(fragmentActivity, viewLayout);
        this.createView(fragmentActivity);
    }

    @Override
    public int layoutId() {
        // Names the layout whose ids initUI looks up for the frame, the panels and their text
        // views.
        return R.layout.loading_data_view_state_layout;
    }

    /**
     * Caches all views and paints the presenter and four panels white; the loading bar keeps its
     * own background. It then starts in the loading state.
     */
    @Override
    public void initUI(View root) {
        llMainLoadingViewState = (FrameLayout) root.findViewById(R.id.ll_main_loading_view_state);
        mErrorView = findViewById(root, R.id.genericErrorView);
        mEmptyView = findViewById(root, R.id.llEmpty);
        mLoadingView = findViewById(root, R.id.genericLoadingBar);
        mRequireLoginView = findViewById(root, R.id.requireLoginScreen);
        mEmptyAddNewPlaceView = findViewById(root, R.id.ll_empty_add_new_place);
        mErrorTitle = (TextView) findViewById(root, R.id.txtErrorTitle);
        mErrorMessage = (TextView) findViewById(root, R.id.txtErrorMessage);
        mEmptyMessage = (TextView) findViewById(root, R.id.txvEmpty);
        mRequireLoginMessage = (TextView) findViewById(root, R.id.txtRequireLoginMessage);
        mBtnAddNewPlace = (TextView) findViewById(root, R.id.btn_add_new_place);

        this.setBackgroundColor(FUtils.getColor(R.color.white));
        mErrorView.setBackgroundColor(FUtils.getColor(R.color.white));
        mEmptyView.setBackgroundColor(FUtils.getColor(R.color.white));
        mRequireLoginView.setBackgroundColor(FUtils.getColor(R.color.white));
        mEmptyAddNewPlaceView.setBackgroundColor(FUtils.getColor(R.color.white));

        // Starts in the loading state, so the loading bar is what shows until a caller reports a
        // result.
        showLoadingView();
    }

    /**
     * Four views get this listener: the error, empty and login panels as a whole, and the
     * add-new-place button. The loading panel gets none.
     */
    @Override
    public void initEvents() {
        mErrorView.setOnClickListener(this);
        mEmptyView.setOnClickListener(this);
        mRequireLoginView.setOnClickListener(this);
        mBtnAddNewPlace.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void loadData() {

    }

    /**
     * Returns the MATCH_PARENT constant rather than a pixel height, so the overlay takes the full
     * height of its parent.
     */
    @Override
    public int getViewHeight() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }


    /**
     * Matches the clicked view id to one callback, each receiving pos. If no listener is set, or
     * the id is unknown, the click is dropped.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.genericErrorView) {
            if (mOnDataViewStateListener != null) {
                mOnDataViewStateListener.onErrorViewClicked(pos);
            }
        } else if (id == R.id.llEmpty) {
            if (mOnDataViewStateListener != null) {
                mOnDataViewStateListener.onEmptyViewClicked(pos);
            }
        } else if (id == R.id.requireLoginScreen) {
            if (mOnDataViewStateListener != null) {
                mOnDataViewStateListener.onRequiredLoginViewClicked(pos);
            }
        } else if (id == R.id.btn_add_new_place) {
            if (mOnDataViewStateListener != null) {
                mOnDataViewStateListener.onAddNewPlace(pos);
            }
        }
    }

    /**
     * Hides only the outer frame; the panels keep their own visibility and reappear as they were
     * when the frame is shown again.
     */
    @Override
    public void hiddenViewState() {
        llMainLoadingViewState.setVisibility(View.GONE);
    }


    /**
     * Hides every panel but keeps the frame visible and makes its background transparent, which
     * leaves an empty, see-through layer over the content.
     */
    @Override
    public void showContentView() {
        hidden();
        llMainLoadingViewState.setVisibility(View.VISIBLE);
        setBackgroundColor(FUtils.getColor(R.color.transparent));
    }

    @Override
    public void showAddNewPlaceView() {
        showEmptyAddNewPlaceView();
    }

    @Override
    public void showRequireLoginViewIfNeed() {
        showRequireLoginView();
    }

    /**
     * Toggles only the message line inside the login panel; the panel's own visibility is
     * unchanged.
     */
    @Override
    public void showMsgRequireLogin(boolean isShow) {
        if (isShow) {
            mRequireLoginMessage.setVisibility(View.VISIBLE);
        } else {
            mRequireLoginMessage.setVisibility(View.GONE);
        }
    }

    /**
     * Covers the same four click targets as initEvents; a disabled view delivers no clicks, so the
     * listener is not called.
     */
    public void setEnabled(boolean enabled) {
       mErrorView.setEnabled(enabled);
        mEmptyView.setEnabled(enabled);
        mRequireLoginView.setEnabled(enabled);
        mBtnAddNewPlace.setEnabled(enabled);
    }

    /**
     * Hides all five panels but leaves the frame's visibility as it was; isHidden reports true
     * afterwards.
     */
    @Override
    public void hidden() {
        mErrorView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.GONE);
        mRequireLoginView.setVisibility(View.GONE);
        mEmptyAddNewPlaceView.setVisibility(View.GONE);
    }

    /**
     * With null arguments the error title is hidden, and the message keeps whatever text it had
     * before.
     */
    @Override
    public void showErrorView() {
        showErrorView(null, null);
    }

    @Override
    public void showErrorView(String errorTitle, String errorMessage) {
        llMainLoadingViewState.setVisibility(View.VISIBLE);
        mErrorView.setVisibility(View.VISIBLE);
        mEmptyView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.GONE);
        mRequireLoginView.setVisibility(View.GONE);
        mEmptyAddNewPlaceView.setVisibility(View.GONE);
        setErrorTitle(errorTitle);
        setErrorMessage(errorMessage);
    }

    @Override
    public void showErrorView(String errorTitle, String errorMessage, int httpCode) {
        llMainLoadingViewState.setVisibility(View.VISIBLE);
        mErrorView.setVisibility(View.VISIBLE);
        mEmptyView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.GONE);
        mRequireLoginView.setVisibility(View.GONE);
        mEmptyAddNewPlaceView.setVisibility(View.GONE);
        setErrorTitle(errorTitle);
        setErrorMessage(errorMessage);
    }

    @Override
    public void showEmptyView() {
        showEmptyView(null, null);
    }

    /**
     * The retry row is hidden after the panel is shown. hiddenButtonRetry also hides the error
     * panel's retry row, so it stays hidden until showButtonRetry is called.
     */
    @Override
    public void showEmptyView(String emptyTitle, String emptyMessage) {
        llMainLoadingViewState.setVisibility(View.VISIBLE);
        mErrorView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.VISIBLE);
        mLoadingView.setVisibility(View.GONE);
        mRequireLoginView.setVisibility(View.GONE);
        mEmptyAddNewPlaceView.setVisibility(View.GONE);
        // The title and the message both write to mEmptyMessage, so when both are non-empty the
        // message wins.
        setEmptyTitle(emptyTitle);
        setEmptyMessage(emptyMessage);
        hiddenButtonRetry();
    }

    @Override
    public void showLoadingView() {
        llMainLoadingViewState.setVisibility(View.VISIBLE);
        mErrorView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.GONE);
        mRequireLoginView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.VISIBLE);
        mEmptyAddNewPlaceView.setVisibility(View.GONE);
    }

    @Override
    public void showEmptyAddNewPlaceView() {
        llMainLoadingViewState.setVisibility(View.VISIBLE);
        mErrorView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.GONE);
        mRequireLoginView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.GONE);
        mEmptyAddNewPlaceView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showRequireLoginView() {
        llMainLoadingViewState.setVisibility(View.VISIBLE);
        mErrorView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.GONE);
        mRequireLoginView.setVisibility(View.VISIBLE);
        mLoadingView.setVisibility(View.GONE);
        mEmptyAddNewPlaceView.setVisibility(View.GONE);
    }

    /**
     * TextUtils.isEmpty is true for both null and "", so either one hides the title, while any
     * other text is set and shown.
     */
    @Override
    public void setErrorTitle(String errorTitle) {
        if (!TextUtils.isEmpty(errorTitle)) {
            mErrorTitle.setText(errorTitle);
            mErrorTitle.setVisibility(View.VISIBLE);
        } else {
            mErrorTitle.setVisibility(View.GONE);
        }
    }

    @Override
    public void hiddenErrorTitle() {
        mErrorTitle.setVisibility(View.GONE);
    }

    /**
     * Unlike the title setter, an empty value keeps the old text and never changes visibility, so
     * a message hidden by hiddenErrorMessage stays hidden even after new text is set.
     */
    @Override
    public void setErrorMessage(String errorMessage) {
        if (!TextUtils.isEmpty(errorMessage)) {
            mErrorMessage.setText(errorMessage);
        }
    }

    @Override
    public void hiddenErrorMessage() {
        mErrorMessage.setVisibility(View.GONE);
    }

    @Override
    public void setEmptyTitle(String emptyTitle) {
        if (!TextUtils.isEmpty(emptyTitle)) {
            mEmptyMessage.setText(emptyTitle);
        }
    }

    /**
     * Hides the same view as hiddenEmptyMessage, because title and message share mEmptyMessage.
     */
    @Override
    public void hiddenEmptyTitle() {
        mEmptyMessage.setVisibility(View.GONE);
    }

    @Override
    public void setEmptyMessage(String emptyMessage) {
        if (!TextUtils.isEmpty(emptyMessage)) {
            mEmptyMessage.setText(emptyMessage);
        }

    }

    @Override
    public void hiddenEmptyMessage() {
        mEmptyMessage.setVisibility(View.GONE);
    }

    /**
     * Looks up llRetry inside both panels on each call; each panel must contain that id, otherwise
     * the lookup returns null and setVisibility throws.
     */
    @Override
    public void hiddenButtonRetry() {
        mErrorView.findViewById(R.id.llRetry).setVisibility(View.GONE);
        mEmptyView.findViewById(R.id.llRetry).setVisibility(View.GONE);
    }

    @Override
    public void showButtonRetry() {
        mErrorView.findViewById(R.id.llRetry).setVisibility(View.VISIBLE);
        mEmptyView.findViewById(R.id.llRetry).setVisibility(View.VISIBLE);
    }

    /**
     * The icon lookup is null-checked, so a panel without icViewError is left alone. All three
     * icon methods use that same id.
     */
    public void showIconViewEmpty(boolean isShow) {
        if (mEmptyView.findViewById(R.id.icViewError) != null) {
            if (isShow) {
                mEmptyView.findViewById(R.id.icViewError).setVisibility(View.VISIBLE);
            } else {
                mEmptyView.findViewById(R.id.icViewError).setVisibility(View.GONE);
            }
        }
    }

    public void showIconViewError(boolean isShow) {
        if (mErrorView.findViewById(R.id.icViewError) != null) {
            if (isShow) {
                mErrorView.findViewById(R.id.icViewError).setVisibility(View.VISIBLE);
            } else {
                mErrorView.findViewById(R.id.icViewError).setVisibility(View.GONE);
            }
        }
    }

    public void showIconViewAddNewPlace(boolean isShow) {
        if (mEmptyAddNewPlaceView.findViewById(R.id.icViewError) != null) {
            if (isShow) {
                mEmptyAddNewPlaceView.findViewById(R.id.icViewError).setVisibility(View.VISIBLE);
            } else {
                mEmptyAddNewPlaceView.findViewById(R.id.icViewError).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Checks only the five panels and ignores the outer frame, so it returns true after hidden()
     * even while the frame is still visible.
     */
    @Override
    public boolean isHidden() {
        return mErrorView.getVisibility() == View.GONE && mEmptyView.getVisibility() == View.GONE && mRequireLoginView.getVisibility() == View.GONE && mLoadingView.getVisibility() == View.GONE && mEmptyAddNewPlaceView.getVisibility() == View.GONE;
    }

    /**
     * The argument goes straight to setTextColor, so it must be a resolved colour value, not a
     * resource id. The login message and the add-new-place button keep their colours.
     */
    public void setDefaultTextColor(int colorId) {
        mErrorTitle.setTextColor(colorId);
        mErrorMessage.setTextColor(colorId);
        mEmptyMessage.setTextColor(colorId);
        mEmptyMessage.setTextColor(colorId);
    }

    @Override
    public void setOnDataViewStateListener(OnLoadDataViewStateListener loadDataViewStateListener) {
        // Replaces any earlier listener; null is allowed because onClick checks for it before each
        // call.
        this.mOnDataViewStateListener = loadDataViewStateListener;
    }

    public void setPos(int position) {
        this.pos = position;
    }

    /**
     * Returns the cached panel, which is null until initUI has run.
     */
    public View getmErrorView() {
        return mErrorView;
    }

    public View getmEmptyView() {
        return mEmptyView;
    }

    public View getmLoadingView() {
        return mLoadingView;
    }

    public View getmRequireLoginView() {
        return mRequireLoginView;
    }

    public View getmEmptyAddNewPlaceView() {
        return mEmptyAddNewPlaceView;
    }
}
