/*
 * Base holder for a list row with an image, a title, a count text and a check mark, whose click
 * reports the bound item and position. Subclasses pick the layout through the constructors. They
 * fill the views in renderData after calling this version, which wires the row click to the stored
 * listener.
 */
package com.pellavio.deliverynow.common.views.itemchecked;

import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.factoryviewholder.BaseItemViewHolder;
import com.pellavio.deliverynow.common.listeners.OnItemClickListener;
import com.pellavio.deliverynow.deliverynow.models.ItemViewType;

public abstract class CommonItemCheckedHolder<D extends ItemViewType> extends BaseItemViewHolder<D> {

	public ImageView img;
	public TextView txtTitle;
	public TextView txtDeliveryCount;
	public ImageView imgChecked;
	
	protected OnItemClickListener<D> onItemClickListener;
	
	/**
	 * Uses the shared checked-row layout.
	 */
	public CommonItemCheckedHolder(ViewGroup parentView, OnItemClickListener<D> onItemClickListener) {
		super(parentView, R.layout.dn_common_item_checked);
		this.onItemClickListener = onItemClickListener;
	}
	
	/**
	 * The given layout is searched for the same four ids in initView, so it should define them.
	 */
	public CommonItemCheckedHolder(ViewGroup parentView, int viewId, OnItemClickListener<D> onItemClickListener) {
		super(parentView, viewId);
		this.onItemClickListener = onItemClickListener;
	}

	@Override
	protected void initView() {
		img = (ImageView) findViewById(R.id.img);
		txtTitle = (TextView) findViewById(R.id.txt_title);
		imgChecked = (ImageView) findViewById(R.id.img_checked);
		txtDeliveryCount = (TextView) findViewById(R.id.txt_delivery_count);
	}

	/**
	 * Subclasses must call this first, as ItemCityCheckedHolder does, or the row loses its click
	 * handling.
	 */
	@CallSuper
	@Override
	protected void renderData(@NonNull final D data, final int position) {
		// Set again on every bind so a recycled row reports the item and position it now shows,
		// not the ones from an earlier bind.
		itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (onItemClickListener != null)
					onItemClickListener.onItemClick(data, position);
			}
		});
	}

}
