/*
 * Tooltip popup on the tip_black layout that switches its background drawable in the placement
 * callbacks, one drawable for the top case and another for the bottom.
 */
package com.pellavio.ui.quickactions;

import android.content.Context;

import com.pellavio.id.activity.R;

public class ToolTipEcoupon extends BaseQuickAction {

	public ToolTipEcoupon(Context context, int resource) {
		super(context, resource);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.tip_black;
	}

	@Override
	protected void setUpUI() {

	}

	@Override
	protected void onTop() {
		super.onTop();
		rootLayout.setBackgroundResource(R.drawable.tipdownleft);
	};

	@Override
	protected void onBottom() {
		super.onBottom();
		rootLayout.setBackgroundResource(R.drawable.tipupleft);
	};
}
