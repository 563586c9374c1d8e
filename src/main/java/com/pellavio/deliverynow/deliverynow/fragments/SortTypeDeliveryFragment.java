/*
 * Shows the delivery sort types as a checkable list in which at most one item is selected, and
 * reports the clicked one to a listener. newInstance stores the current sort type and a
 * master-root flag as arguments. loadData reads them and fills the list from DNGlobalData, using
 * either the search list or the normal list, optionally without the "opening" entry. It then marks
 * the item whose id matches the stored sort type. setHideOpening and setForSearch only take effect
 * if called before loadData runs.
 */
package com.pellavio.deliverynow.deliverynow.fragments;

import android.os.Bundle;
import android.view.ViewGroup;

import com.pellavio.common.model.DnCategory;
import com.pellavio.common.model.Property;
import com.pellavio.deliverynow.common.DNGlobalData;
import com.pellavio.deliverynow.common.constans.Constants;
import com.pellavio.deliverynow.common.factoryviewholder.BaseViewHolderFactory;
import com.pellavio.deliverynow.common.listeners.OnItemClickListener;
import com.pellavio.deliverynow.common.services.cloudservice.DNBaseResponse;
import com.pellavio.deliverynow.common.ui.fragments.BaseListCheckedFragment;
import com.pellavio.deliverynow.common.utils.TransformUtil;
import com.pellavio.deliverynow.common.views.itemchecked.CommonCheckedHolderFactory;
import com.pellavio.deliverynow.common.views.itemchecked.CommonItemCheckedHolder;
import com.pellavio.deliverynow.deliverynow.listeners.OnSortTypeDeliveryListener;
import com.pellavio.deliverynow.deliverynow.models.WrapperSortType;
import com.pellavio.deliverynow.deliverynow.views.ItemSortTypeDeliveryHolder;
import com.pellavio.utils.ValidUtil;

import java.util.ArrayList;
import java.util.Iterator;

@Deprecated
public class SortTypeDeliveryFragment extends BaseListCheckedFragment<DNBaseResponse> implements OnItemClickListener<WrapperSortType> {

	private boolean hideOpening;
	private boolean forSearch;
	private OnSortTypeDeliveryListener onPropertyListener;
	private boolean isByCurrentMasterRoot;


	public static SortTypeDeliveryFragment newInstance(Property sortTypeDelivery, boolean isByCurrentMasterRoot) {
		Bundle arg = new Bundle();
		arg.putSerializable(Constants.EXTRA_OBJECT, sortTypeDelivery);
		arg.putSerializable(Constants.EXTRA_IS_INCLUDE_MASTERROOT_FILTER, isByCurrentMasterRoot);
		SortTypeDeliveryFragment deliverySortTypeFragment = new SortTypeDeliveryFragment();
		deliverySortTypeFragment.setArguments(arg);

		return deliverySortTypeFragment;
	}

	@Override
	protected BaseViewHolderFactory getBaseViewHolderFactory() {
		// Each row is an ItemSortTypeDeliveryHolder that reports clicks back to this fragment's
		// onItemClick.
		return new CommonCheckedHolderFactory<WrapperSortType>(getActivity(), this) {
			@Override
			protected CommonItemCheckedHolder getItemCheckedHolder(ViewGroup view, int viewType, OnItemClickListener<WrapperSortType> listener) {
				return new ItemSortTypeDeliveryHolder(view, listener);
			}
		};
	}

	@Override
	public void onItemClick(WrapperSortType item, int position) {
		// Selection is updated before the listener runs, so the list already shows the new choice
		// when onPropertyChange is called.
		updateSelected(position);
		if (onPropertyListener != null)
			onPropertyListener.onPropertyChange(item);
	}

	@Override
	protected void loadData() {
		Property delivery = null;
		if (getArguments() != null){
			delivery = (Property) getArguments().getSerializable(Constants.EXTRA_OBJECT);
			// Defaults to true when the flag is absent from the arguments.
			isByCurrentMasterRoot = getArguments().getBoolean(Constants.EXTRA_IS_INCLUDE_MASTERROOT_FILTER,true);
		}
		// The search list is added without a null check, while the normal list is added only when
		// DNGlobalData returns one for this flag.
		if (forSearch) {
			data.addAll(TransformUtil.transformWrapperSortType(DNGlobalData.getInstance().getDeliverySortTypesForSearch(isByCurrentMasterRoot)));
			notifyDataSetChanged();
		} else if (DNGlobalData.getInstance().getDeliverySortTypes(isByCurrentMasterRoot) != null) {
			data.addAll(TransformUtil.transformWrapperSortType(getSortTypes(hideOpening)));
			notifyDataSetChanged();
		}
		// Selection is applied after the list is filled; a null or unmatched sort type leaves
		// every item unselected.
		hidden();
		selected(delivery);
	}

	public void setHideOpening(boolean hideOpening) {
		this.hideOpening = hideOpening;
	}

	public void setForSearch(boolean forSearch) {
		this.forSearch = forSearch;
	}

	public void selected(Property delivery) {
		int index = getIndex(delivery);
		updateSelected(index);
	}

	/**
	 * Drops the first item whose code equals "opening", ignoring case, then stops looping because
	 * the list was changed under its iterator. With hideOpening false or an empty list, the list
	 * is returned as given.
	 */
	private ArrayList<DnCategory> getSortTypes(boolean hideOpening) {
		ArrayList<DnCategory> items = DNGlobalData.getInstance().getDeliverySortTypes(isByCurrentMasterRoot);
		if (hideOpening && !ValidUtil.isListEmpty(items)) {
			Iterator<DnCategory> iterator = items.iterator();
			while (iterator.hasNext()) {
				Property option = iterator.next();
				if (option.getCode().equalsIgnoreCase("opening")) {
					items.remove(option);
					break;
				}
			}

		}
		return items;
	}

	/**
	 * Matches by id and returns the first matching row; null input, an empty list or no match
	 * gives -1.
	 */
	private int getIndex(Property delivery) {
		if (delivery != null && !ValidUtil.isListEmpty(data)) {
			for (int i = 0; i < data.size(); i++) {
				WrapperSortType option = (WrapperSortType) data.get(i);
				if (option.getData().getId().equals(delivery.getId()))
					return i;
			}
		}
		return -1;
	}

	/**
	 * Clears every row, then marks only the given one. With three rows and index 1, rows 0 and 2
	 * end unselected and row 1 selected; an index of -1 or past the end leaves all three
	 * unselected.
	 */
	private void updateSelected(int index) {
		unSelectedAll();
		if (index >= 0 && data.size() > index) {
			WrapperSortType option = (WrapperSortType) data.get(index);
			option.getData().setSelected(true);
			data.set(index, option);
			notifyChangeItem(index);
		}
	}

	/**
	 * Refreshes the whole list only when there is data to clear.
	 */
	private void unSelectedAll() {
		if (!ValidUtil.isListEmpty(data)) {
			for (int i = 0; i < data.size(); i++) {
				WrapperSortType option = (WrapperSortType) data.get(i);
				option.getData().setSelected(false);
				data.set(i, option);
			}
			notifyDataSetChanged();
		}
	}

	public void setOnSortTypeDeliveryListener(OnSortTypeDeliveryListener listener) {
		this.onPropertyListener = listener;
	}

}
