package com.pellavio.base.presenter.view;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.CallSuper;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.animation.CycleInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellavio.base.task.BaseBackgroundAsyncTask;
import com.pellavio.base.task.TaskManager;
import com.pellavio.common.permission.NextActionPermission;
import com.pellavio.utils.FLog;
import com.pellavio.utils.FUtils;

/**
 * Base of the app's view presenters: a presenter owns one view, built from layoutId() (or given
 * in the constructor), and runs the screen's tasks through its task manager.
 * <p>
 * createView runs setUpDefault, initUI, initDefault and initEvents once; the owner then calls
 * initData, and passes on resume, pause, stop and destroy. destroy cancels the running tasks
 * that are marked to end with the screen.
 */
public abstract class BaseViewPresenter implements IBaseViewPresenter {

    protected static final String TAG = BaseViewPresenter.class.getSimpleName();

    protected FragmentActivity activity;
    protected View viewRoot;
    private TaskManager taskManager = new TaskManager();
    private boolean uiCreated;
    private boolean needRefresh;
    private boolean firstClicked;
    /**
     * The action waiting for a permission, run by nextActionPermission once it is granted.
     */
    protected NextActionPermission actionPermission;

    public BaseViewPresenter(FragmentActivity activity) {
        this.activity = activity;
    }

    public BaseViewPresenter(@NonNull FragmentActivity activity, View viewRoot) {
        this.activity = activity;
        this.viewRoot = viewRoot;
    }

    @Override
    public FragmentActivity getActivity() {
        return activity;
    }

    public void setActivity(FragmentActivity activity) {
        this.activity = activity;
    }

    public Context getContext() {
        return activity;
    }

    /**
     * The layout inflated as this presenter's view; 0 when the view is given in the constructor.
     */
    @LayoutRes
    protected abstract int layoutId();

    /**
     * Builds the view on the view given in the constructor, or on a new one from layoutId().
     */
    public View createView() {
        return createView(getActivity(), null, null);
    }

    public View createView(Context context) {
        return createView(context, null, null);
    }

    /**
     * Builds the view with parent for its layout params; it is not attached to parent.
     */
    public View createView(ViewGroup parent) {
        return createView(parent.getContext(), null, parent);
    }

    /**
     * Uses the view root given, or the one createRootView builds, or else inflates layoutId() with
     * parent for its layout params (not attached); then sets up the presenter on it. A second call
     * returns the same view.
     */
    public View createView(Context context, LayoutInflater inflater, ViewGroup parent) {
        if (uiCreated && viewRoot != null) {
            return viewRoot;
        }
        setUpDefault();
        if (viewRoot == null) {
            viewRoot = createRootView();
        }
        if (viewRoot == null) {
            if (inflater == null) {
                inflater = LayoutInflater.from(context != null ? context : getActivity());
            }
            viewRoot = inflater.inflate(layoutId(), parent, false);
        }
        if (viewRoot.getLayoutParams() == null) {
            viewRoot.setLayoutParams(new ViewGroup.LayoutParams(getViewWidth(), getViewHeight()));
        }
        if (viewRoot instanceof LinearLayout) {
            ((LinearLayout) viewRoot).setGravity(getViewGravity());
        }
        // initDefault works on the views that initUI found
        initUI(viewRoot);
        initDefault();
        addHeaderFooter();
        initSubHeaderFooter();
        initAfterAddHeaderFooter();
        initEvents();
        uiCreated = true;
        return viewRoot;
    }

    /**
     * Adds the header and footer views, once initUI has found their containers.
     */
    protected void addHeaderFooter() {
    }

    /**
     * Adds the sub-header and sub-footer views, after the header and footer.
     */
    protected void initSubHeaderFooter() {
    }

    /**
     * Runs once the header and footer views are in place.
     */
    protected void initAfterAddHeaderFooter() {
    }

    /**
     * Width of the view when it has no parent to take layout params from.
     */
    public int getViewWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    /**
     * Height of the view when it has no parent to take layout params from.
     */
    public int getViewHeight() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    /**
     * Gravity of the content in a linear root view.
     */
    public int getViewGravity() {
        return Gravity.START | Gravity.TOP;
    }

    /**
     * A view built in code to use as this presenter's view; null (the default) inflates layoutId().
     */
    protected View createRootView() {
        return null;
    }

    /**
     * First step of createView, before the view exists: create child presenters and helpers here.
     */
    @CallSuper
    protected void setUpDefault() {
    }

    /**
     * Runs once initUI has found the views.
     */
    @CallSuper
    protected void initDefault() {
    }

    protected abstract void initUI(View viewRoot);

    /**
     * Runs initUI again on the view already built, after the settings it reads have changed.
     */
    public void reInitUI() {
        if (viewRoot != null) {
            initUI(viewRoot);
        }
    }

    protected abstract void initEvents();

    public void initData() {
    }

    public void loadData() {
    }

    public void refresh() {
        needRefresh = false;
    }

    public void resume() {
    }

    public void pause() {
    }

    public void stop() {
    }

    /**
     * Cancels the running tasks that are marked to end with the screen.
     */
    @CallSuper
    public void destroy() {
        if (taskManager != null) {
            taskManager.destroy();
        }
    }

    public boolean isUICreated() {
        return uiCreated;
    }

    /**
     * Whether the view is shown on screen now.
     */
    public boolean isVisible() {
        return viewRoot != null && viewRoot.isShown();
    }

    public boolean isNeedRefresh() {
        return needRefresh;
    }

    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }

    public boolean isFirstClicked() {
        return firstClicked;
    }

    public void setFirstClicked(boolean firstClicked) {
        this.firstClicked = firstClicked;
    }

    /**
     * Style of the layout for presenters that have several; 0 is the default.
     */
    protected int getLayoutStyle() {
        return 0;
    }

    /**
     * Whether the content needs a logged-in user.
     */
    protected boolean isNeedLoginToSee() {
        return false;
    }

    public View getViewRoot() {
        return viewRoot;
    }

    public void setViewRoot(View viewRoot) {
        this.viewRoot = viewRoot;
    }

    public void setBackgroundResource(int resId) {
        if (viewRoot != null) {
            viewRoot.setBackgroundResource(resId);
        }
    }

    public void setBackgroundColor(int color) {
        if (viewRoot != null) {
            viewRoot.setBackgroundColor(color);
        }
    }

    /**
     * Null until the view is created.
     */
    @SuppressWarnings("unchecked")
    public <V extends View> V findViewById(@IdRes int id) {
        return viewRoot != null ? (V) viewRoot.findViewById(id) : null;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V findViewById(View view, @IdRes int id) {
        return view != null ? (V) view.findViewById(id) : null;
    }

    /**
     * A failed inflation is logged and gives null.
     */
    public View inflaterView(@LayoutRes int layoutId, ViewGroup parent, boolean attachToRoot) {
        try {
            return LayoutInflater.from(getActivity()).inflate(layoutId, parent, attachToRoot);
        } catch (Exception e) {
            FLog.e(TAG, "inflaterView: " + e.getMessage());
            return null;
        }
    }

    public View inflaterView(@LayoutRes int layoutId) {
        return inflaterView(layoutId, null, false);
    }

    /**
     * Adds the view to the group (taking it from its old parent first); gives the view, or null
     * when either is missing.
     */
    public View addViewToViewGroup(ViewGroup viewGroup, View view) {
        if (viewGroup == null || view == null) {
            return null;
        }
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        viewGroup.addView(view);
        return view;
    }

    /**
     * Inflates the layout into the group; gives the new view, or null when the group is missing.
     */
    public View addViewToViewGroup(ViewGroup viewGroup, @LayoutRes int layoutId) {
        if (viewGroup == null) {
            return null;
        }
        return addViewToViewGroup(viewGroup, inflaterView(layoutId, viewGroup, false));
    }

    /**
     * Puts newView in oldView's place in the layout (see FUtils.replaceView).
     */
    public void replaceView(View oldView, View newView) {
        FUtils.replaceView(oldView, newView);
    }

    public void removeViewInViewGroup(ViewGroup viewGroup, View view) {
        if (viewGroup != null && view != null) {
            viewGroup.removeView(view);
        }
    }

    public void removeViewInViewGroup(ViewGroup viewGroup, int index) {
        // Indexes outside 0 to childCount-1 are ignored instead of throwing.
        if (viewGroup != null && index >= 0 && viewGroup.getChildCount() > index) {
            viewGroup.removeViewAt(index);
        }
    }

    public void removeAllViewInViewGroup(ViewGroup viewGroup) {
        if (viewGroup != null) {
            viewGroup.removeAllViews();
        }
    }

    /**
     * Starts the activity from the presenter's activity; ignored once the presenter has none.
     */
    public void startActivity(Intent intent) {
        if (activity != null && intent != null) {
            activity.startActivity(intent);
        }
    }

    /**
     * Starts the activity for a result from the presenter's activity; the result comes back
     * through the activity's onActivityResult, which hands it on to its presenters.
     */
    public void startActivityForResult(Intent intent, int requestCode) {
        if (activity != null && intent != null) {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    public TaskManager getTaskManager() {
        return taskManager;
    }

    public void setTaskManager(TaskManager taskManager) {
        this.taskManager = taskManager;
    }

    @SuppressWarnings("unchecked")
    public <P> void executeTaskSingleMode(BaseBackgroundAsyncTask<P, ?, ?> task, P... params) {
        if (getTaskManager() != null) {
            getTaskManager().executeTaskSingleMode(task, params);
        }
    }

    @SuppressWarnings("unchecked")
    public <P> void executeTaskMultiMode(BaseBackgroundAsyncTask<P, ?, ?> task, P... params) {
        if (getTaskManager() != null) {
            getTaskManager().executeTaskMultiMode(task, params);
        }
    }

    /**
     * Shakes the view sideways, to point at a field that needs input.
     */
    public void shakeView(View view) {
        if (view == null) {
            return;
        }
        Animation shake = new TranslateAnimation(0, 10, 0, 0);
        shake.setDuration(500);
        shake.setInterpolator(new CycleInterpolator(5));
        view.startAnimation(shake);
    }

    /**
     * Shakes each empty text view; true when at least one was empty.
     */
    public boolean checkAndShakeViews(TextView... views) {
        boolean isShake = false;
        if (views != null) {
            for (TextView view : views) {
                if (view != null && TextUtils.isEmpty(view.getText().toString().trim())) {
                    shakeView(view);
                    isShake = true;
                }
            }
        }
        return isShake;
    }

    public void hideSoftKeyboard() {
        if (getActivity() != null) {
            View view = getActivity().getCurrentFocus();
            if (view != null) {
                InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
        }
    }

    public void scrollToTop() {
    }

    public void scrollToPositionWithOffset(int position, int offset) {
    }

    /**
     * Scrolls so that the view is shown; a no-op for presenters that do not scroll.
     */
    public void scrollToView(View view) {
    }

    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    }

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    }
}
