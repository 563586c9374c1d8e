/*
 * Base for older-style list fragments that show restaurants in one fixed row layout. Each row
 * holder is a ResSimpleHolder inflated from dn_item_res_simple. Binding reads the model at that
 * position from mData and fills in the photo, name and address.
 */
package com.pellavio.deliverynow.deliverynow.fragments;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.models.ResDelivery;
import com.pellavio.deliverynow.common.ui.fragments.BaseListFragmentOld;
import com.pellavio.deliverynow.common.utils.ImageLoader;
import com.pellavio.deliverynow.common.views.BaseViewHolder;
import com.pellavio.deliverynow.deliverynow.views.ResSimpleHolder;

public abstract class BaseListSimpleResFragment<D extends ResDelivery> extends BaseListFragmentOld<D> {

	@Override
	protected BaseViewHolder onBaseCreateViewHolder(ViewGroup parent, int viewType) {
		// Inflated with attachToRoot false because the adapter attaches the row itself; every
		// viewType gets the same layout.
		View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.dn_item_res_simple, parent, false);
		ResSimpleHolder viewHolder = new ResSimpleHolder(convertView);
		return viewHolder;
	}

	@Override
	protected void onBaseBindViewHolder(BaseViewHolder baseViewHolder, int position) {
		D model = mData.get(position);

		// This cast holds because onBaseCreateViewHolder returns a ResSimpleHolder for every
		// viewType.
		ResSimpleHolder holder = (ResSimpleHolder) baseViewHolder;

		// url stays null when the model has no photo and is still passed to the loader; otherwise
		// the photo's best resource for size 80 is requested.
		String url = null;
		if (model.getPhoto() != null) {
			url = model.getPhoto().getBestResourceURLForSize(80);
		}

		ImageLoader.getInstance().load(getContext(), holder.imgRes, url);

		holder.txtResName.setText(model.getName());
		holder.txtResAddress.setText(model.getAddress());
	}
}
