/*
 * Binds the near-me box row of the home toolbar list. The row is built on a view that
 * HomeToolBarItemViewFactory takes from the near-by presenter. initView and renderData are empty,
 * so the row shows whatever that presenter has already drawn.
 */
package com.pellavio.ui.functions.mainscreen.home.homediscovery.toolbar;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import com.pellavio.base.BaseViewListener;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;

public class NearMeBoxViewHolder extends BaseRvViewHolder<HomeNearMeBoxModel, BaseViewListener, HomeToolBarItemViewFactory> {
	public NearMeBoxViewHolder(ViewGroup parentView, @LayoutRes int resId, HomeToolBarItemViewFactory holderFactory) {
		super(parentView, resId, holderFactory);
	}

	/**
	 * This is the constructor the factory calls, wrapping the presenter's existing root view
	 * rather than inflating one.
	 */
	public NearMeBoxViewHolder(View itemView, HomeToolBarItemViewFactory holderFactory) {
		super(itemView, holderFactory);
	}

	@Override
	protected void initView() {

	}

	@Override
	protected void renderData(@NonNull HomeNearMeBoxModel item, int position) {
		
	}
}
