/*
 * Reports the soft keyboard showing or hiding by comparing, on each measure, the height offered to
 * this layout with the screen height minus the status bar. Only changes are reported, because
 * wasShowing remembers the last reported state.
 */
package com.pellavio.ui.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.pellavio.listeners.OnKeyBoardListener;

public class LinearLayoutDetectsSoftKeyboard extends LinearLayout {
	private OnKeyBoardListener listener;
	private boolean wasShowing = false;

	public LinearLayoutDetectsSoftKeyboard(Context context) {
		super(context);
	}

	public LinearLayoutDetectsSoftKeyboard(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnKeyBoardListener(OnKeyBoardListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Skipped in the layout editor. Everywhere else the context must be an Activity, or the
		// cast throws.
		if (!isInEditMode()) {
			final int proposedheight = View.MeasureSpec.getSize(heightMeasureSpec);
			final Activity activity = (Activity) getContext();
			final Rect rect = new Rect();
			activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
			final int statusBarHeight = rect.top;
			int screenHeight = activity.getWindowManager().getDefaultDisplay().getHeight();

			// Example: a screen of 1920, a status bar top of 72 and a proposed height of 1000 give
			// a diff of 848. That is above 128, so the keyboard counts as shown; 128 or less
			// counts as hidden.
			int diff = screenHeight - statusBarHeight - proposedheight;
			// With no listener set, wasShowing is not updated either.
			if (this.listener != null && (diff > 128) != wasShowing) {
				wasShowing = diff > 128;
				this.listener.onKeyBoardShown(wasShowing);
			}
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
