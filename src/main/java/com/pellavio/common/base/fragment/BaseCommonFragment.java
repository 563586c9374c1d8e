package com.pellavio.common.base.fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.pellavio.base.IBaseFragment;
import com.pellavio.base.task.BaseBackgroundAsyncTask;
import com.pellavio.base.task.ITaskManager;
import com.pellavio.base.task.TaskManager;
import com.pellavio.eventmanager.DefaultEventManager;
import com.pellavio.eventmanager.FoodyEvent;
import com.pellavio.eventmanager.FoodyEventHandler;
import com.pellavio.listeners.EndlessRecyclerOnScrollListener;
import com.pellavio.payment.R;
import com.pellavio.utils.DeviceUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Base fragment that inflates a layout, runs the init hooks, tracks background tasks and registers
 * with the event bus for as long as it lives.
 */
public abstract class BaseCommonFragment extends ABaseFragment implements ITaskManager, FoodyEventHandler, View.OnClickListener, IBaseFragment {


    private View mRootView;

    private boolean isUICreated = false;
    private boolean isFirstClicked = false;
    protected int mWidthScreen;
    /**
     * Copy-on-write so onDestroy can cancel while tasks add or remove themselves.
     */
    protected List<AsyncTask> taskRunning = new CopyOnWriteArrayList<>();
    protected List<EndlessRecyclerOnScrollListener.RecyclerViewOnScrollListener> scrollListeners = new ArrayList<>();
    protected List<SwipeRefreshLayout.OnRefreshListener> refreshListeners = new ArrayList<>();
    private TaskManager taskManager = new TaskManager();

    protected abstract int layoutId();

    protected abstract void initUI();

    protected abstract void initEvents();

    protected abstract void initData();



    @CallSuper
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registered on every view creation and unregistered only in onDestroy, so a view
        // recreated on the same instance registers again.
        DefaultEventManager.getInstance().register(this);
        // The layout is inflated from the activity's context with attachToRoot false; the fragment
        // framework attaches the returned view.
        mRootView = LayoutInflater.from(getActivity()).inflate(layoutId(), container, false);
        mWidthScreen = DeviceUtil.getInstance(getContext()).getScreenSize().screenWidth;
        // initUI runs before initEvents, so listeners can bind to views found there; initData
        // waits for onViewCreated.
        initUI();
        initEvents();
        // Set only after both init hooks finish; it stays true even after onDestroy clears the
        // root view.
        isUICreated = true;
        return mRootView;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
    }

    /**
     * Leaving this empty without calling super means no fragment state is saved, including child
     * fragment state.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @CallSuper
    @Override
    public void onDestroy() {
        super.onDestroy();
        DefaultEventManager.getInstance().unregister(this);
        // After this, the single-argument findViewById and findViewId fail because the root view
        // is null.
        mRootView = null;
        // cancel task running
        try {
            // Iterates backwards and swallows errors so that one failing cancel does not skip
            // taskManager.destroy.
            for (int i = taskRunning.size() - 1; i > -1; i--) {
                taskRunning.get(i).cancel(true);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // destroy task lib
        taskManager.destroy();
    }

    @Override
    public void onFoodyEvent(FoodyEvent ev) {

    }

    @Override
    public boolean onBackPressed() {
        // Returning true by default, as IBaseFragment defines the value.
        return true;
    }


    @Override
    public void onTabVisible() {

    }

    @Override
    public void onTabInvisible() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void scrollToTop() {

    }

    public void onLoginStateChanged() {

    }


    @Override
    public void onRefreshData() {

    }

    /**
     * The window token is taken from the activity's current focus; nothing happens when no view
     * holds focus.
     */
    public void hideSoftKeyboard() {
        View view = getActivity().getCurrentFocus();
        if (view != null && view.isFocused()) {
            InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
        }
    }

    public void shakeView(View view) {
        view.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake));
    }

    /**
     * Shakes only the first empty field and returns true if one was found; null views are skipped.
     */
    public boolean checkAndShakeViews(TextView... textViews) {
        boolean isShake = false;
        if (textViews != null && textViews.length > 0) {
            for (TextView textView : textViews) {
                if (textView != null && TextUtils.isEmpty(textView.getText())) {
                    shakeView(textView);
                    isShake = true;
                    break;
                }
            }
        }
        return isShake;
    }

    public boolean isActivityAlive() {
        // False once the fragment is detached or the activity is finishing, so UI work after async
        // callbacks can check it.
        return getActivity() != null && !getActivity().isFinishing();
    }





    @Override
    public void addRvOnScrollListener(EndlessRecyclerOnScrollListener.RecyclerViewOnScrollListener scrollListener) {
        // Listeners are only collected here, with no removal; duplicates are kept.
        scrollListeners.add(scrollListener);
    }

    @Override
    public void addOnRefreshListener(SwipeRefreshLayout.OnRefreshListener swipeRefreshAdListener) {
        refreshListeners.add(swipeRefreshAdListener);
    }

    @Override
    public void addListRvOnScrollListener(List<EndlessRecyclerOnScrollListener.RecyclerViewOnScrollListener> scrollListener) {
        scrollListeners.addAll(scrollListener);
    }

    @Override
    public void addListOnRefreshListener(List<SwipeRefreshLayout.OnRefreshListener> swipeRefreshAdListener) {
        refreshListeners.addAll(swipeRefreshAdListener);
    }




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

    /**
     * find view by id.
     *
     * @param id id of the view to find
     * @param <V> type of view
     * @return view found
     */
    public final <V extends View> V findViewById(int id) {
        // Valid only between onCreateView and onDestroy, while mRootView is set.
        return findViewById(mRootView, id);
    }

    /**
     * find view by id.
     *
     * @param viewRoot   view root
     * @param id         id of the view to find
     * @param <V> type of view
     * @return view found
     */
    public final <V extends View> V findViewById(View viewRoot, int id) {
        return viewRoot.findViewById(id);
    }

    /**
     * find view by id.
     *
     * @param id id of the view to find
     * @param <V> type of view
     * @return view found
     */
    public final <V extends View> V findViewId(int id) {
        return findViewById(mRootView, id);
    }

    /**
     * find view by id.
     *
     * @param viewRoot   view root
     * @param id         id of the view to find
     * @param <V> type of view
     * @return view found
     */
    public final <V extends View> V findViewId(View viewRoot, int id) {
        return viewRoot.findViewById(id);
    }

    /**
     * inflater view
     *
     * @param viewLayout new view will be created from resource
     * @param viewGroup  parent view
     * @return inflated view, or null if inflation fails
     */
    public View inflaterView(int viewLayout, ViewGroup viewGroup) {
        View view = null;
        try {
            view = LayoutInflater.from(getContext()).inflate(viewLayout, viewGroup);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return view;
    }

    /**
     * inflater view
     *
     * @param viewLayout new view will be created from resource
     * @param viewGroup  parent view
     * @param isAdd      if true, view will be added to parent view
     * @return inflated view, or null if inflation fails
     */
    public View inflaterView(int viewLayout, ViewGroup viewGroup, boolean isAdd) {
        View view = null;
        try {
            view = LayoutInflater.from(getContext()).inflate(viewLayout, viewGroup, isAdd);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return view;
    }

    /**
     * add view to view group.
     *
     * @param viewGroup parent view
     * @param viewLayout resource view create
     * @return view will be added
     */
    public View addViewToViewGroup(ViewGroup viewGroup, int viewLayout) {
        // Inflates without attaching and then adds, so the returned view is the child rather than
        // the parent; null if inflation failed.
        View view = inflaterView(viewLayout, viewGroup, false);
        return addViewToViewGroup(viewGroup, view);
    }

    /**
     * add view to view group.
     *
     * @param viewGroup parent view
     * @param view view want to add
     * @return view will be added
     */
    public View addViewToViewGroup(ViewGroup viewGroup, View view) {
        if (viewGroup != null && view != null) {
            viewGroup.addView(view);
        }
        return view;
    }

    /**
     * remove all view in view group
     *
     * @param viewGroup parent view
     */
    public void removeAllViewInViewGroup(ViewGroup viewGroup) {
        if (viewGroup != null) {
            viewGroup.removeAllViews();
        }
    }

    /**
     * remove view in view group.
     *
     * @param viewGroup parent view
     * @param view view want to remove
     */
    public void removeViewInViewGroup(ViewGroup viewGroup, View view) {
        if (viewGroup != null && view != null) {
            viewGroup.removeView(view);
        }
    }

    /**
     * remove view in view group.
     *
     * @param viewGroup parent view
     * @param index position view to remove
     */
    public void removeViewInViewGroup(ViewGroup viewGroup, int index) {
        // Indexes outside 0 to childCount-1 are ignored instead of throwing.
        if (viewGroup != null && index >= 0 && viewGroup.getChildCount() > index) {
            viewGroup.removeViewAt(index);
        }
    }

    @Override
    public <P> void executeTaskSingleMode(BaseBackgroundAsyncTask<P, ?, ?> taskRequest, P... param) {
        taskManager.executeTaskSingleMode(taskRequest, param);
    }

    @Override
    public <P> void executeTaskMultiMode(BaseBackgroundAsyncTask<P, ?, ?> taskRequest, P... param) {
        taskManager.executeTaskMultiMode(taskRequest, param);
    }

    public TaskManager getTaskManager() {
        return taskManager;
    }

    /**
     * Each fragment gets its own transaction; committing with state loss allowed means adds made
     * after state save may be dropped on restore.
     */
    protected void addFragments(@IdRes int content, Fragment... baseFragments) {
        if (baseFragments != null) {
            for (Fragment baseFragment : baseFragments) {
                getChildFragmentManager().beginTransaction().add(content, baseFragment).commitAllowingStateLoss();
            }
        }
    }

    /**
     * Hides each fragment in a separate transaction, with state loss allowed as in addFragments.
     */
    protected void hiddenFragments(Fragment... baseFragments) {
        if (baseFragments != null) {
            for (Fragment baseFragment : baseFragments) {
                getChildFragmentManager().beginTransaction().hide(baseFragment).commitAllowingStateLoss();
            }
        }
    }

    protected void showFragment(Fragment fragment) {
        if (fragment != null) {
            getChildFragmentManager().beginTransaction().show(fragment).commitAllowingStateLoss();
        }
    }
}
