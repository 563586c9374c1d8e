/*
 * Hosts a view presenter inside a retained support fragment and forwards lifecycle, permission,
 * activity-result and view helper calls to it. onCreateView runs setUpData, replaces any earlier
 * presenter with a fresh one from createViewPresenter and lets it build the view. onViewCreated
 * then restores saved view state, runs setUpUI and asks the presenter to initialize its data. The
 * helpers check for a null presenter and become no-ops or return null or false, so a subclass may
 * supply no presenter. Permission answers and activity results can also be relayed to child
 * fragments when isEnableBroadcastResultForChild is overridden to return true.
 */
package com.pellavio.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellavio.app.ApplicationConfigs;
import com.pellavio.base.presenter.view.BaseViewPresenter;
import com.pellavio.base.task.BaseBackgroundAsyncTask;

import java.util.List;

public abstract class BaseFragment<V extends BaseViewPresenter> extends Fragment implements View.OnClickListener, IBaseView<V>, IBaseFragment {
    /**
     * May be null when createViewPresenter returns null; every call on it below is guarded.
     */
    protected V viewPresenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setUpData();
        // A retained instance keeps its old presenter when its view is recreated, so that
        // presenter is destroyed here before being replaced.
        if (viewPresenter != null) {
            viewPresenter.destroy();
        }
        viewPresenter = createViewPresenter();
        View view;
        if (viewPresenter != null) {
            viewPresenter.setActivity(getActivity());
            view = viewPresenter.createView(getContext(), inflater, container);
        } else {
            // Without a presenter the fragment falls back to Fragment's own onCreateView.
            view = super.onCreateView(inflater, container, savedInstanceState);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs before setUpUI and initData, so any state a subclass restores here is in place when
        // they run.
        onRestoreViewState(savedInstanceState);
        setUpUI();
        if (viewPresenter != null) {
            viewPresenter.initData();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps this object and its fields across configuration changes;
        // onCreate is not repeated then, but onCreateView is, which is why that method destroys
        // the old presenter.
        setRetainInstance(true);
    }

    /**
     * Screen name sent to analytics when the fragment shows; null sends none.
     */
    protected String getScreenName() {
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A screen view is sent on every resume, but only when a name is given and the base
        // application is available.
        if (!TextUtils.isEmpty(getScreenName()) && ApplicationConfigs.getInstance().getBaseApplication() != null) {
            ApplicationConfigs.getInstance().getBaseApplication().sendViewGoogleAnalytic(getScreenName());
        }
        if (viewPresenter != null) {
            viewPresenter.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (viewPresenter != null) {
            viewPresenter.pause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (viewPresenter != null) {
            viewPresenter.stop();
        }
    }

    /**
     * CallSuper makes overriding subclasses call this, so the presenter is destroyed with the
     * fragment.
     */
    @CallSuper
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (viewPresenter != null) {
            viewPresenter.destroy();
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (viewPresenter != null) {
            viewPresenter.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        // Child forwarding is off unless isEnableBroadcastResultForChild is overridden; the list
        // from getFragments may hold null slots, which are skipped.
        if (isEnableBroadcastResultForChild()) {
            List<Fragment> listFragments = getChildFragmentManager().getFragments();
            if (listFragments != null) {
                for (Fragment fragment : listFragments) {
                    if (fragment != null) {
                        fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
                    }
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (viewPresenter != null) {
            viewPresenter.onActivityResult(requestCode, resultCode, data);
        }

        // Same relay as for permissions: the presenter first, then each non-null child fragment
        // when enabled.
        if (isEnableBroadcastResultForChild()) {
            List<Fragment> listFragments = getChildFragmentManager().getFragments();
            if (listFragments != null) {
                for (Fragment fragment : listFragments) {
                    if (fragment != null) {
                        fragment.onActivityResult(requestCode, resultCode, data);
                    }
                }
            }
        }
    }

    public void onRestoreViewState(Bundle savedInstanceState) {
    }

    @Override
    public boolean onBackPressed() {
        return true;
    }

    @Override
    public void onTabVisible() {
        if (viewPresenter != null && !viewPresenter.isUICreated()) {
        }
    }

    @Override
    public void onTabInvisible() {
        if (viewPresenter != null && !viewPresenter.isUICreated()) {
        }
    }

    protected void setUpUI() {
    }

    protected void setUpData() {
    }

    public void onLoginStateChanged() {
    }

    public void loadData() {
        if (viewPresenter != null) {
            viewPresenter.loadData();
        }
    }

    /**
     * A visible presenter refreshes now; otherwise only its need-refresh flag is set.
     */
    public void refresh() {
        if (viewPresenter != null) {
            if (viewPresenter.isVisible()) {
                viewPresenter.refresh();
            } else {
                viewPresenter.setNeedRefresh(true);
            }
        }
    }

    @Override
    public void scrollToTop() {
        if (viewPresenter != null) {
            viewPresenter.scrollToTop();
        }
    }

    public void scrollToPositionWithOffset(int pos, int offset) {
        if (viewPresenter != null) {
            viewPresenter.scrollToPositionWithOffset(pos, offset);
        }
    }

    public void hideSoftKeyboard() {
        if (viewPresenter != null) {
            viewPresenter.hideSoftKeyboard();
        }
    }

    public void shakeView(View view) {
        if (viewPresenter != null) {
            viewPresenter.shakeView(view);
        }
    }

    public boolean checkAndShakeViews(TextView... views) {
        // False when there is no presenter; otherwise the presenter's result for the given views.
        return viewPresenter != null && viewPresenter.checkAndShakeViews(views);
    }

    public boolean isActivityAlive() {
        // False once the fragment is detached or its activity is finishing.
        return getActivity() != null && !getActivity().isFinishing();
    }

    public boolean isUICreated() {
        return viewPresenter != null && viewPresenter.isUICreated();
    }

    public boolean isFirstClicked() {
        return viewPresenter != null && viewPresenter.isFirstClicked();
    }

    public void setIsFirstClicked(boolean isFirstClick) {
        if (viewPresenter != null) {
            viewPresenter.setFirstClicked(isFirstClick);
        }
    }

    public V getViewPresenter() {
        return viewPresenter;
    }

    public final <V extends View> V findViewById(int id) {
        // Returns null when no presenter exists, whereas BaseDialogFragment calls its presenter
        // directly.
        return viewPresenter != null ? viewPresenter.findViewById(id) : null;
    }

    public final <V extends View> V findViewById(View viewRoot, int id) {
        return viewPresenter != null ? viewPresenter.findViewById(viewRoot, id) : null;
    }

    public View inflaterView(int viewLayout, ViewGroup viewGroup, boolean isAdd) {
        return viewPresenter != null ? viewPresenter.inflaterView(viewLayout, viewGroup, isAdd) : null;
    }

    public View addViewToViewGroup(ViewGroup viewGroup, int viewLayout) {
        return viewPresenter != null ? viewPresenter.addViewToViewGroup(viewGroup, viewLayout) : null;
    }

    public View addViewToViewGroup(ViewGroup viewGroup, View view) {
        return viewPresenter != null ? viewPresenter.addViewToViewGroup(viewGroup, view) : null;
    }

    public void removeAllViewInViewGroup(ViewGroup viewGroup) {
        if (viewPresenter != null) {
            viewPresenter.removeAllViewInViewGroup(viewGroup);
        }
    }

    public void removeViewInViewGroup(ViewGroup viewGroup, View view) {
        if (viewPresenter != null) {
            viewPresenter.removeViewInViewGroup(viewGroup, view);
        }
    }

    public void removeViewInViewGroup(ViewGroup viewGroup, int position) {
        if (viewPresenter != null) {
            viewPresenter.removeViewInViewGroup(viewGroup, position);
        }
    }

    /**
     * Task execution is delegated to the presenter; without a presenter the task is not started.
     */
    public <P> void executeTaskSingleMode(BaseBackgroundAsyncTask<P, ?, ?> task, P... arr) {
        if (viewPresenter != null) {
            viewPresenter.executeTaskSingleMode(task, arr);
        }
    }

    public <P> void executeTaskMultiMode(BaseBackgroundAsyncTask<P, ?, ?> task, P... arr) {
        if (viewPresenter != null) {
            viewPresenter.executeTaskMultiMode(task, arr);
        }
    }

    /**
     * The default false keeps permission answers and activity results at this fragment and its
     * presenter.
     */
    public boolean isEnableBroadcastResultForChild() {
        return false;
    }
}
