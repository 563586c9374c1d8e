/*
 * Binds the banner box row of the home toolbar list. The row is built on a view that
 * HomeToolBarItemViewFactory takes from the banner presenter. initView and renderData do nothing,
 * so the row shows whatever that presenter has already drawn.
 */
package com.pellavio.ui.functions.mainscreen.home.homediscovery.toolbar;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import com.pellavio.base.BaseViewListener;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;

public class BannerBoxViewHolder extends BaseRvViewHolder<HomeBannerBoxModel, BaseViewListener, HomeToolBarItemViewFactory> {
	public BannerBoxViewHolder(ViewGroup parentView, @LayoutRes int resId, HomeToolBarItemViewFactory holderFactory) {
		super(parentView, resId, holderFactory);
	}

	/**
	 * This is the constructor the factory uses, wrapping an existing presenter view instead of
	 * inflating a layout.
	 */
	public BannerBoxViewHolder(View itemView, HomeToolBarItemViewFactory holderFactory) {
		super(itemView, holderFactory);
	}

	@Override
	protected void initView() {

	}

	@Override
	protected void renderData(@NonNull HomeBannerBoxModel item, int position) {
		
	}
}
