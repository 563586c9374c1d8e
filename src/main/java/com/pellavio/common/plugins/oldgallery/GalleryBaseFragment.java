package com.pellavio.common.plugins.oldgallery;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

abstract class GalleryBaseFragment extends Fragment{

	public Activity mActivity;
	public Resources mResources;
	
	// handle Fragment.
	public FragmentManager mFragmentManager;
	public FragmentManager mParentFragmentManager;
	
	// Create View.
	private View view;
	
	public abstract int getLayoutResource();
	public abstract void setupView(Bundle savedInstanceState);
	
	/**
	 * care view touch or not.
	 * @return True: touches on the root view are consumed.
	 */
	public boolean disableTouch(){
		return false;
	}
	
	// ACTIVITY CALLBACKS.
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.mActivity = activity;
		mResources = activity.getResources();
		// Child manager for nested fragments; the parent manager is the activity's, used to add or
		// pop gallery pages.
		mFragmentManager = getChildFragmentManager();
		mParentFragmentManager = getFragmentManager();
		// Runs on attach, before onCreateView(), so currentFragment() must not touch views.
		createFragment();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		view = inflater.inflate(getLayoutResource(), container, false);
		// setupView() runs after inflation, so getViewById() works inside it.
		setupView(savedInstanceState);
		/** Consume touches on the root view when disableTouch() is true.*/
		view.setOnTouchListener(new View.OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning true consumes the touch so it does not reach views behind this
				// fragment.
				return disableTouch();
			}
		});
		return view;
	}
	
	/**
	 * UI METHODS
	 */
	
	/**
	 * Get view element.
	 * @param viewId Element ID.
	 * @return Element View.
	 */
	public View getViewById(int viewId) {
		// Only valid after onCreateView(); before that the root view is null.
		return view.findViewById(viewId);
	}
	
	/**	
	 * Construction Fragment.
	 * Called when the Fragment is attached.
	 */
	public void createFragment() {
		// when activity already.
		currentFragment();
	}
	
	/**
	 * Called after the Fragment is detached.
	 */
	@Override
	public void onDetach() {
		super.onDetach();
		// Runs on every detach, including when the fragment is popped, to let the page below
		// react.
		previousFragment();
	}
	
	/**
	 * METHOD CUSTOM
	 */
	void currentFragment(){}
	void previousFragment(){}
}
