/*
 * Single-choice list of cancellation reasons, built from the current country's delivery metadata.
 * The list has a fixed header and a bottom Cancel Order button. loadData wraps each metadata
 * Property as an item and, if none is preselected, preselects the first. Tapping a row moves the
 * single selection to that row. The button passes the selected item, or null if there is none, to
 * an optional listener.
 */
package com.pellavio.deliverynow.deliverynow.fragments;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.pellavio.common.model.Country;
import com.pellavio.common.model.Property;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.DNGlobalData;
import com.pellavio.deliverynow.common.factoryviewholder.BaseViewHolderFactory;
import com.pellavio.deliverynow.common.listeners.OnItemClickListener;
import com.pellavio.deliverynow.common.services.cloudservice.DNBaseResponse;
import com.pellavio.deliverynow.common.ui.fragments.BaseListCheckedFragment;
import com.pellavio.deliverynow.common.views.itemchecked.CommonCheckedHolderFactory;
import com.pellavio.deliverynow.common.views.itemchecked.CommonItemCheckedHolder;
import com.pellavio.deliverynow.deliverynow.models.WrapperDeliveryCancelOption;
import com.pellavio.deliverynow.deliverynow.views.ItemDeliveryCancelOptionHolder;
import com.pellavio.utils.ValidUtil;

import java.util.ArrayList;

public class DeliveryCancelOptionFragment extends BaseListCheckedFragment<DNBaseResponse> implements OnItemClickListener<WrapperDeliveryCancelOption> {

	private View btnCancelOrder;
	private OnClickCancelOrderListener onClickCancelOrderListener;

	public static DeliveryCancelOptionFragment newInstance() {
		Bundle args = new Bundle();
		DeliveryCancelOptionFragment fragment = new DeliveryCancelOptionFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	protected void setUpUI(Bundle savedInstanceState) {
		super.setUpUI(savedInstanceState);

		// The bottom view must be added before findViewId, because btn_cancel_order lives in that
		// inflated bottom layout.
		addHeaderView(R.layout.dn_partial_header_cancel_option);
		addBottomView(R.layout.dn_partial_button_cancel_order);

		btnCancelOrder = findViewId(R.id.btn_cancel_order);
		// getCancelOption is called at click time, so the listener gets the option selected at
		// that moment, not at setup.
		btnCancelOrder.setOnClickListener(v -> {
			if (onClickCancelOrderListener != null) {
				onClickCancelOrderListener.onClickCancelOrder(getCancelOption());
			}
		});
	}

	@Override
	protected BaseViewHolderFactory getBaseViewHolderFactory() {
		// Every row holder is an ItemDeliveryCancelOptionHolder, which reports clicks back to this
		// fragment's onItemClick.
		return new CommonCheckedHolderFactory<WrapperDeliveryCancelOption>(getActivity(), this) {
			@Override
			protected CommonItemCheckedHolder getItemCheckedHolder(ViewGroup parent, int iViewType, OnItemClickListener<WrapperDeliveryCancelOption> onItemClickListener) {
				return new ItemDeliveryCancelOptionHolder(parent, onItemClickListener);
			}
		};
	}

	@Override
	public void onItemClick(WrapperDeliveryCancelOption data, int position) {
		selectItem(position);
	}

	@Override
	protected void loadData() {
		// Loads synchronously from global country data and appends to the existing data list
		// before redrawing.
		hidden();
		this.data.addAll(getDeliveryCancelOptions());
		notifyDataSetChanged();
	}

	@Override
	protected boolean showBtnCancel() {
		return false;
	}

	@Override
	protected int getIconChecked() {
		return R.drawable.dn_ic_line_checked_blue;
	}

	@Override
	protected int getBackgroundResource() {
		return R.drawable.dn_bg_white_radius_3;
	}

	/**
	 * Positions outside the list are ignored. Otherwise only the tapped item stays selected: with
	 * three options and position 1, the flags become false, true, false.
	 */
	private void selectItem(int position) {
		if (position < 0 || position >= data.size()) {
			return;
		}

		for (int idx = 0, size = data.size(); idx < size; idx++) {
			WrapperDeliveryCancelOption option = (WrapperDeliveryCancelOption) data.get(idx);
			option.getData().setSelected(idx == position);
			data.set(idx, option);
		}

		notifyDataSetChanged();
	}

	/**
	 * Returns the first selected item, or null when the list is empty or nothing is selected.
	 */
	private WrapperDeliveryCancelOption getCancelOption() {
		if (!ValidUtil.isListEmpty(this.data)) {
			for (int idx = 0; idx < data.size(); idx++) {
				WrapperDeliveryCancelOption option = (WrapperDeliveryCancelOption) data.get(idx);
				if (option.getData().isSelected()) {
					return option;
				}
			}
		}

		return null;
	}

	/**
	 * Returns an empty list when the country, its delivery metadata or its cancel options are
	 * null, so the screen then shows no rows.
	 */
	private ArrayList<WrapperDeliveryCancelOption> getDeliveryCancelOptions() {
		boolean isSelect = false;
		ArrayList<WrapperDeliveryCancelOption> properties = new ArrayList<>();
		Country country = DNGlobalData.getInstance().getCurrentCountry();

		if (country == null || country.getMetaDelivery() == null || country.getMetaDelivery().getDeliveryCancelOptions() == null) {
			return properties;
		}

		for (Property property : country.getMetaDelivery().getDeliveryCancelOptions()) {
			WrapperDeliveryCancelOption wrapperDeliveryCancelOption = new WrapperDeliveryCancelOption();
			// isSelect records whether the metadata already marks any option, which decides if the
			// fallback below runs.
			if (property.isSelected()) {
				isSelect = true;
			}
			wrapperDeliveryCancelOption.setData(property);
			properties.add(wrapperDeliveryCancelOption);
		}

		// Fall back to the first option when none is preselected
		if (!isSelect && !ValidUtil.isListEmpty(properties)) {
			properties.get(0).getData().setSelected(true);
		}

		return properties;
	}

	public void setOnClickCancelOrderListener(OnClickCancelOrderListener onClickCancelOrderListener) {
		this.onClickCancelOrderListener = onClickCancelOrderListener;
	}

	/**
	 * Receives the selected option, or null when no item is selected.
	 */
	public interface OnClickCancelOrderListener {
		void onClickCancelOrder(WrapperDeliveryCancelOption cancelOption);
	}
}
