/*
 * Binds an ItemHomePayment into a list row: its icon, its name, a default label and a confirmation
 * icon driven by the item's PaidOptionSetting. A tap on the row hands its position and item back
 * to the listener given at construction.
 */
package com.pellavio.deliverynow.deliverynow.paymentmanager.homepayment;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellavio.base.BaseViewListener;
import com.pellavio.base.listener.OnItemRvClickedListener;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.common.model.PaidOptionSetting;
import com.pellavio.deliverynow.R;

public class ItemHomePaymentHolder extends BaseRvViewHolder<ItemHomePayment,BaseViewListener, HomePaymentFactory> {

	private TextView txtPaymentTypeName;
	private TextView txtDefault;
	private ImageView icConfirm;
	private AppCompatImageView icPaymentType;

	/**
	 * May be null, and taps are then ignored.
	 */
	private OnItemRvClickedListener<ItemHomePayment> listener;

	public ItemHomePaymentHolder(ViewGroup parentView, @LayoutRes int resId,HomePaymentFactory holderFactory, OnItemRvClickedListener<ItemHomePayment> listener) {
		super(parentView, resId,holderFactory);
		this.listener = listener;
	}


	@Override
	protected void initView() {
		icPaymentType= (AppCompatImageView) findViewById(R.id.ic_payment_type);
		txtPaymentTypeName = (TextView) findViewById(R.id.txt_payment_type_name);
		txtDefault = (TextView) findViewById(R.id.txt_default);
		icConfirm = (ImageView) findViewById(R.id.ic_private);
	}

	@Override
	protected void renderData(@NonNull final ItemHomePayment data, final int position) {
		PaidOptionSetting setting = data.getPaidOptionSetting();
		// With a setting, the default label follows isDefault and the confirmation icon shows
		// unless confirmation is via none. With no setting both stay hidden, so a recycled row
		// never keeps a previous item's markers.
		if (setting != null) {
			txtDefault.setVisibility(setting.isDefault() ? View.VISIBLE
					: View.GONE);
			icConfirm.setVisibility(setting.isConfirmViaNone() ? View.GONE
					: View.VISIBLE);
		} else {
			txtDefault.setVisibility(View.GONE);
			icConfirm.setVisibility(View.GONE);
		}

		icPaymentType.setImageResource(data.getIcon());
		txtPaymentTypeName.setText(data.getName());

		// A fresh listener is set on each bind so that it carries this bind's position and item
		// rather than those of a row bound earlier to the same view.
		itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(listener!=null){
					listener.onItemClicked(itemView,position,data);
				}
			}
		});
	}
}
