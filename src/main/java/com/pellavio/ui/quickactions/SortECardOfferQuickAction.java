/*
 * Shows a popup with four sort choices for offers and tracks which one is current. setUpUI must
 * run before any other method, because it wires the clicks and builds the option list that the
 * other methods index into. A click moves the visible check marker, stores the chosen option,
 * tells the optional listener and closes the popup. Callers can read the current option or
 * preselect one.
 */
package com.pellavio.ui.quickactions;

import android.content.Context;
import android.view.View;

import com.pellavio.id.activity.R;

import java.util.ArrayList;

public class SortECardOfferQuickAction extends BaseQuickAction implements
		View.OnClickListener{

	private View arrowBottom;
	private SortECardOffer sortECardOffer;
	private ArrayList<SortECardOffer> sortECardOffers;
	private OnItemClickListener listener;

	public SortECardOfferQuickAction(Context context) {
		super(context, R.style.PopupRating);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.popup_sort_e_card_offer;
	}

	@Override
	protected void setUpUI() {
		
		findViewId(R.id.rel_menu_sort_e_card_offer).setOnClickListener(this);
		findViewId(R.id.item_newest).setOnClickListener(this);
		findViewId(R.id.item_near_me).setOnClickListener(this);
		findViewId(R.id.item_hot).setOnClickListener(this);
		findViewId(R.id.item_top_promotion).setOnClickListener(this);
		
		createSortECardOffers();
		// The first option (position 0) is the default until the user or a caller picks another.
		sortECardOffer = sortECardOffers.get(0);
	}

	@Override
	public void onClick(View v) {
		// An id not listed below leaves position at 0, so it selects the first option.
		int position = 0;
		switch (v.getId()) {
		case R.id.rel_menu_sort_e_card_offer:
			dismiss();
			break;
		case R.id.item_newest:
			position = 0;
			break;
		case R.id.item_near_me:
			position = 1;
			break;
		case R.id.item_hot:
			position = 2;
			break;
		case R.id.item_top_promotion:
			position = 3;
			break;

		default:
			break;
		}
		// The container click only dismisses; it keeps the current option and does not notify the
		// listener.
		if (v.getId() != R.id.rel_menu_sort_e_card_offer) {
			// Hides the previous marker; the next call then shows the new one.
			selectedItem(sortECardOffer.getPosition(), false);
			sortECardOffer = sortECardOffers.get(position);
			selectedItem(position, true);
			if(listener != null) {
				listener.onItemClick(sortECardOffer);
			}
			dismiss();
		}
	}
	
	public SortECardOffer getSortECardOffer() {
		return sortECardOffer;
	}
	
	public void selectedItem(int position, boolean selected) {
		// All markers are hidden first, so a call with false leaves none visible.
		resetSelect();
		View view = findViewId(R.id.selected_item_newest);
		switch (position) {
		case 0:
			view = findViewId(R.id.selected_item_newest);
			break;
		case 1:
			view = findViewId(R.id.selected_item_near_me);
			break;
		case 2:
			view = findViewId(R.id.selected_item_hot);
			break;
		case 3:
			view = findViewId(R.id.selected_item_top_promotion);
			break;
		default:
			break;
		}
		view.setVisibility(selected ? View.VISIBLE : View.GONE);
		// The stored option changes even when selected is false, and a position outside 0 to 3
		// makes this get throw.
		sortECardOffer = sortECardOffers.get(position);
	}
	
	public void selectedItem(SortECardOffer sortECardOffer) {
		// Selection goes by the option's position, so an equal-position instance works too.
		selectedItem(sortECardOffer.getPosition(), true);
	}
	
	public void setListener(OnItemClickListener listener) {
		this.listener = listener;
	}
	
	private void resetSelect() {
		findViewId(R.id.selected_item_newest).setVisibility(View.GONE);
		findViewId(R.id.selected_item_near_me).setVisibility(View.GONE);
		findViewId(R.id.selected_item_hot).setVisibility(View.GONE);
		findViewId(R.id.selected_item_top_promotion).setVisibility(View.GONE);
	}
	
	private void createSortECardOffers() {
		sortECardOffers = new ArrayList<SortECardOfferQuickAction.SortECardOffer>();
		// Each option's position equals its list index, which onClick and selectedItem rely on.
		sortECardOffers.add(new SortECardOffer(0, "2"));
		sortECardOffers.add(new SortECardOffer(1, "3"));
		sortECardOffers.add(new SortECardOffer(2, "4"));
		sortECardOffers.add(new SortECardOffer(3, "5"));
	}
	
	public static class SortECardOffer {
		private int position;
		private String value;
		
		public SortECardOffer(int position, String value) {
			this.position = position;
			this.value = value;
		}
		
		public int getPosition() {
			return position;
		}
		public void setPosition(int position) {
			this.position = position;
		}
		public String getValue() {
			return value;
		}
		public void setValue(String value) {
			this.value = value;
		}
		
	}
	
	public interface OnItemClickListener {
		public void onItemClick(SortECardOffer sortECardOffer);
	}
}
