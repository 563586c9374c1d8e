/*
 * Fragment counterpart of the activity base. onCreateView inflates layoutId(), records the screen
 * width and creates a handler. It then runs initUI (which calls setUpUI and marks the UI as
 * created), setUpData and loadData, registers with the event bus, and finally notifies an optional
 * OnFragmentReady listener. The instance is retained across configuration changes. onDestroy drops
 * the root view, cancels pending handler work and unregisters. The child-fragment helpers do
 * nothing once the activity is gone or finishing, and most other members are empty hooks for
 * subclasses.
 */
package com.pellavio.deliverynow.common.ui.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.CallSuper;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.listeners.OnFragmentReady;
import com.pellavio.deliverynow.common.utils.DNUtilFuntions;
import com.pellavio.deliverynow.common.utils.DeviceUtil;
import com.pellavio.eventmanager.DefaultEventManager;
import com.pellavio.eventmanager.FoodyEvent;
import com.pellavio.eventmanager.FoodyEventHandler;

public abstract class BaseFragment extends Fragment implements FoodyEventHandler {
	/**
	 * Screen width taken from DeviceUtil and refreshed each time the view is created.
	 */
	protected int mWidthScreen;
	private View mRootView;
	/**
	 * Made in onCreateView, or lazily by the keyboard helpers if they run first; onDestroy clears
	 * its queue.
	 */
	private Handler handler;
	private OnFragmentReady onFragmentReady;

	/**
	 * Becomes true after the first initUI and is never reset.
	 */
	private boolean isUICreated=false;
	private boolean isFirstClicked=false;

	public boolean isUICreated() {
		return isUICreated;
	}

	public boolean isFirstClicked() {
		return isFirstClicked;
	}

	public void setIsFirstClicked(boolean isFirstClicked) {
		this.isFirstClicked = isFirstClicked;
	}

	@Override
	public void onFoodyEvent(FoodyEvent ev) {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without attaching to the container; the framework attaches the returned view.
		mRootView = LayoutInflater.from(getActivity()).inflate(layoutId(), container, false);
		mWidthScreen = DeviceUtil.getInstance(getContext()).getScreenSize().screenWidth;
		handler = new Handler();
		initUI(savedInstanceState);
		setUpData();
		loadData();
		DefaultEventManager.getInstance().register(this);
		// The listener runs after setup and event registration, but before the view is returned to
		// the framework.
		if (onFragmentReady != null) {
			onFragmentReady.onFragmentReady(this, savedInstanceState);
		}
		return mRootView;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Retained across configuration changes, so fields such as the listener and the flags
		// survive activity recreation.
		setRetainInstance(true);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// After this, findViewId would fail on the null root, so subclasses must not look up views
		// once destroyed.
		mRootView = null;
		if (handler != null) {
			// Drops any pending delayed keyboard runnables so they cannot run after destruction.
			handler.removeCallbacksAndMessages(null);
		}
		DefaultEventManager.getInstance().unregister(this);
	}

	protected abstract int layoutId();

	/**
	 * Adds nothing to outState; subclasses needing saved state must override this.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {

	}

	/**
	 * return false if you not want hide fragment
	 *
	 * @return boolean
	 */
	public boolean onBackPressed() {
		return true;
	}

	public void onTabVisible() {

	}

	public void onTabInvisible() {

	}

	public void scrollToTop() {

	}

	public void onLoginStateChanged() {

	}

	public void onTrackAds() {

	}

	public void setOnFragmentReady(OnFragmentReady onFragmentReady) {
		this.onFragmentReady = onFragmentReady;
	}

	public void onChangeLanguage() {

	}

	@CallSuper
	public void initUI(Bundle savedInstanceState) {
		// The flag is set only after setUpUI returns, so a subclass that throws there leaves it
		// false.
		setUpUI(savedInstanceState);
		isUICreated = true;
	}

	protected abstract void setUpUI(Bundle savedInstanceState);

	protected abstract void setUpData();

	protected abstract void loadData();

	protected final <V extends View> V findViewId(int id) {
		// Only valid between onCreateView and onDestroy.
		return mRootView.findViewById(id);
	}

	public void shakeView(View view) {
		view.startAnimation(AnimationUtils.loadAnimation(getContext(),R.anim.dn_shake));
	}

	public boolean isActivityAlive() {
		return getActivity()!=null && !getActivity().isFinishing();
	}

	public void showKeyBoard() {
		showKeyBoard(mRootView);
	}

	public void showKeyBoard(final View v) {
		if (handler == null) {
			handler = new Handler();
		}
		// Waits 500 ms before acting and skips the call if the activity has finished by then.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if(!DNUtilFuntions.checkActivityFinished(getActivity())) {
					DeviceUtil.getInstance(getContext()).openKeyboard(v);
				}
			}
		}, 500);
	}

	public void hiddenKeyboard() {
		if (handler == null) {
			handler = new Handler();
		}
		handler.postDelayed(() -> {
			if(!DNUtilFuntions.checkActivityFinished(getActivity())) {
				DeviceUtil.getInstance(getContext()).hideKeyboard(getActivity());
			}
		}, 500);
	}

	public boolean isShown() {
		// Requires both fragment visibility and the user-visible hint, so a page hidden in a pager
		// counts as not shown.
		return isVisible() && getUserVisibleHint();
	}

	protected void replaceFragment(@IdRes int content, BaseFragment baseFragment) {
		// A null fragment or a dead activity makes this a no-op, as in the helpers below.
		if(!isActivityAlive() || baseFragment==null) return;

		getChildFragmentManager().beginTransaction().replace(content, baseFragment).commitAllowingStateLoss();
	}

	protected void addFragments(@IdRes int content, BaseFragment... baseFragments) {
		if(!isActivityAlive() || baseFragments==null) return;

		for (BaseFragment baseFragment : baseFragments) {
			getChildFragmentManager().beginTransaction().add(content, baseFragment).commitAllowingStateLoss();
		}
	}

	protected void hiddenFragments(BaseFragment... baseFragments) {
		if(!isActivityAlive() || baseFragments==null) return;

		for (BaseFragment baseFragment : baseFragments) {
			getChildFragmentManager().beginTransaction().hide(baseFragment).commitAllowingStateLoss();
		}
	}

	protected void showFragment(BaseFragment fragment) {
		if(!isActivityAlive() || fragment==null) return;

		getChildFragmentManager().beginTransaction().show(fragment).commitAllowingStateLoss();
	}
}
