/*
 * Base class for swipe menus behind list items. Each constructor runs initView. setupView makes
 * the menu wrap its content width and fill its parent's height. setOnClickSwipeMenuListener stores
 * the row position and listener that subclasses read when a menu area is tapped.
 */
package com.pellavio.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.pellavio.common.base.BaseView;
import com.pellavio.listeners.OnClickSwipeMenuListener;

/**
 * Base view for the swipe menu shown behind list items.
 * Subclasses handle click events on the menu areas.
 */
public abstract class BaseSwipeMenu extends BaseView {

	protected OnClickSwipeMenuListener mOnClickSwipeMenuListener;

	protected int mPosition;

	public BaseSwipeMenu(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	public BaseSwipeMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public BaseSwipeMenu(Context context) {
		super(context);
		initView(context);
	}

	@Override
	public void setupView() {
		// Width follows the content while height matches the parent, so the menu spans the full
		// item height.
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		setLayoutParams(layoutParams);
	}

	/**
	 * Position and listener are stored together, so a reused menu reports the row it is currently
	 * bound to.
	 */
	public void setOnClickSwipeMenuListener(int position, OnClickSwipeMenuListener onClickSwipeMenuListener) {
		mPosition = position;
		mOnClickSwipeMenuListener = onClickSwipeMenuListener;
	}
}
