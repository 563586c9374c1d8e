/*
 * Base for the app's fragments. onCreateView inflates the layout from layoutId() and reads the
 * screen width. It then runs initUI, which calls setUpUI and marks the UI as created, followed by
 * setUpData and loadData in that order, and finally registers for FoodyEvents. onDestroy undoes
 * this by destroying the TaskManager, dropping the root view and unregistering. Subclasses supply
 * the layout and the three setup steps and may override the no-op or fixed-default hooks; the
 * class also offers child-fragment transactions, keyboard hiding, empty-field shake checks and
 * task execution through its TaskManager.
 */
package com.pellavio.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.pellavio.base.IBaseFragment;
import com.pellavio.base.task.BaseBackgroundAsyncTask;
import com.pellavio.base.task.TaskManager;
import com.pellavio.common.base.fragment.ABaseFragment;
import com.pellavio.eventmanager.DefaultEventManager;
import com.pellavio.eventmanager.FoodyEvent;
import com.pellavio.eventmanager.FoodyEventHandler;
import com.pellavio.payment.R;
import com.pellavio.utils.DeviceUtil;

import java.util.List;

public abstract class BaseFragment extends ABaseFragment implements FoodyEventHandler, IBaseFragment {
    /**
     * Set in onCreateView before initUI, so setUpUI and the later setup steps can use it.
     */
    protected int mWidthScreen;
    private View mRootView;
    /**
     * Becomes true only after setUpUI returns, and is not reset in onDestroy.
     */
    private boolean isUICreated = false;
    private boolean isFirstClicked = false;
    /**
     * Tasks started through executeTaskSingleMode or executeTaskMultiMode belong to this manager,
     * which is handed to destroy() in onDestroy.
     */
    private TaskManager taskManager = new TaskManager();

    public boolean isUICreated() {
        return isUICreated;
    }

    @Override
    public boolean isFirstClicked() {
        return isFirstClicked;
    }

    public void setIsFirstClicked(boolean isFirstClicked) {
        this.isFirstClicked = isFirstClicked;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with the container as parent but not attached, so the returned view gets the
        // container's layout params.
        mRootView = LayoutInflater.from(getActivity()).inflate(layoutId(), container, false);
        mWidthScreen = DeviceUtil.getInstance(getContext()).getScreenSize().screenWidth;

        // The order matters: setUpUI builds the views that setUpData and loadData may use, and
        // findViewId works only because mRootView was set above.
        initUI();
        setUpData();
        loadData();
        DefaultEventManager.getInstance().register(this);

        return mRootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        taskManager.destroy();
        // After this, findViewId would throw a NullPointerException.
        mRootView = null;
        DefaultEventManager.getInstance().unregister(this);
    }

    protected abstract int layoutId();

    /**
     * The body is empty with no super call, so nothing is written into outState at this level.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    protected abstract void setUpData();

    protected abstract void loadData();

    protected abstract void setUpUI();

    @Override
    public void onFoodyEvent(FoodyEvent ev) {

    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions, @NonNull final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results are forwarded to every non-null child fragment only when a subclass returns true
        // from isEnableBroadcastResultForChild, which by default returns false.
        if (isEnableBroadcastResultForChild()) {
            List<Fragment> listFragments = getChildFragmentManager().getFragments();
            if (listFragments != null) {
                for (Fragment fragment : listFragments) {
                    if (fragment != null)
                        fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (isEnableBroadcastResultForChild()) {
            List<Fragment> listFragments = getChildFragmentManager().getFragments();
            if (listFragments != null) {
                for (Fragment fragment : listFragments) {
                    if (fragment != null)
                        fragment.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }


    public boolean isEnableBroadcastResultForChild() {
        return false;
    }

    protected void replaceFragment(@IdRes int content, BaseFragment baseFragment) {
        if (baseFragment != null) {
            // A null fragment is ignored. commitAllowingStateLoss lets the swap run even after the
            // state is saved, at the cost of it being lost if the activity is restored.
            getChildFragmentManager().beginTransaction().replace(content, baseFragment).commitAllowingStateLoss();
        }
    }

    protected void addFragments(@IdRes int content, BaseFragment... baseFragments) {
        if (baseFragments != null) {
            for (BaseFragment baseFragment : baseFragments) {
                // Each fragment is added in its own transaction, and a null array is ignored.
                getChildFragmentManager().beginTransaction().add(content, baseFragment).commitAllowingStateLoss();
            }
        }
    }

    protected void hiddenFragments(BaseFragment... baseFragments) {
        if (baseFragments != null) {
            for (BaseFragment baseFragment : baseFragments) {
                getChildFragmentManager().beginTransaction().hide(baseFragment).commitAllowingStateLoss();
            }
        }
    }

    protected void showFragment(BaseFragment fragment) {
        getChildFragmentManager().beginTransaction().show(fragment).commitAllowingStateLoss();
    }

    @Override
    public boolean onBackPressed() {
        return true;
    }

    @Override
    public void onTabVisible() {

    }

    @Override
    public void onTabInvisible() {

    }

    @Override
    public void scrollToTop() {

    }

    public void onLoginStateChanged() {

    }

    public void onTrackAds() {
    }

    /**
     * isUICreated is set only after setUpUI returns, so an exception thrown in setUpUI leaves it
     * false.
     */
    public void initUI() {
        setUpUI();
        isUICreated = true;
    }

    /**
     * The generic return type lets callers assign the result without a cast. It is usable only
     * between onCreateView and onDestroy, while mRootView is set.
     */
    protected final <V extends View> V findViewId(int id) {
        return mRootView.findViewById(id);
    }

    public void hideSoftKeyboard() {
        View view = getActivity().getCurrentFocus();
        // Does nothing when no view has focus; otherwise the keyboard is hidden using the focused
        // view's window token.
        if (view != null && view.isFocused()) {
            InputMethodManager inputMethodManager = (InputMethodManager) getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getActivity()
                    .getCurrentFocus().getWindowToken(), 0);
        }
    }

    public void shakeView(View view) {
        Animation shakeAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.shake);
        view.startAnimation(shakeAnimation);
    }

    /**
     * Stops at the first empty TextView: only that one shakes and true is returned. Null entries
     * are skipped, and null or empty input returns false. For example, with texts "a", "", "" only
     * the second view shakes.
     */
    public boolean checkAndShakeViews(TextView... textViews) {
        boolean isShake = false;
        if (textViews != null && textViews.length > 0) {
            for (TextView textView : textViews) {
                if (textView != null && TextUtils.isEmpty(textView.getText())) {
                    isShake = true;
                    shakeView(textView);
                    break;
                }
            }
        }
        return isShake;
    }

    /**
     * Returns false before attach or after detach, when there is no activity, and while the
     * activity is finishing.
     */
    public boolean isActivityAlive() {
        return getActivity() != null && !getActivity().isFinishing();
    }

    /**
     * Both execute methods delegate to the fragment's TaskManager, which defines what single and
     * multi mode mean.
     */
    public <P> void executeTaskSingleMode(BaseBackgroundAsyncTask<P, ?, ?> task, P... params) {
        taskManager.executeTaskSingleMode(task, params);
    }

    public <P> void executeTaskMultiMode(BaseBackgroundAsyncTask<P, ?, ?> task, P... params) {
        taskManager.executeTaskMultiMode(task, params);
    }
}
