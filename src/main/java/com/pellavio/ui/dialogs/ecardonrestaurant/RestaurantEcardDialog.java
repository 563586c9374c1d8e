/*
 * Shows a dialog with a restaurant's e-card levels, discounts and policy. onCreateDialog inflates
 * the layout and starts a RestaurantEcardLoader for resId, so setResId must be called before the
 * dialog is created. When a successful response arrives, the loader callback picks the card image
 * and highlights the row for the response's card type. It also fills in each level's discount and
 * the policy, then replaces the loading view with the content. Level-row clicks are reported
 * through itemClick.
 */
package com.pellavio.ui.dialogs.ecardonrestaurant;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellavio.id.activity.R;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.dialogs.WhatIsECardDialog;
import com.pellavio.ui.dialogs.savelistcollection.ItemClick;
import com.pellavio.utils.UtilFuntions;

public class RestaurantEcardDialog extends DialogFragment implements OnClickListener {
	
	/**
	 * Read by loadData during onCreateDialog, so it must already be set by then.
	 */
	private String resId;
	RestaurantEcardLoader loader;
	View v;
	
	View llWhatEcard;
	View llPrimier;
	View llGold;
	View llStand;
	View arrowP, arrowG, arrowS;
	TextView lP, lG, lS;			//text label for Premier, Gold & Standard
	TextView tvCondition;
	TextView tvPDiscount, tvGDiscount, tvSDiscount;	//text discount for Premier, Gold & Standard
	
	ImageView imgUserTypeCard;
	private View btnViewMore;
	
	ItemClick itemClick;
	
	/**
	 * Card type from the last response; it is matched against each level name and read by
	 * checkValidCard.
	 */
	private String yourEcardType;
	
	public void setItemClick(ItemClick itemClick) {
		this.itemClick = itemClick;
	}
	
	public void setResId(String resId) {
		this.resId = resId;
	}

	@Override
	@NonNull
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
		// init must run first because the loader callback writes into the views it looks up.
		init(alertDialog);
		loadData();
		Dialog dialog = alertDialog.create();
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// A fully transparent window background, so only the inflated layout is drawn.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		dialog.getWindow().setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		dialog.setCanceledOnTouchOutside(true);
		return dialog;
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// super is not called, so no dialog state is written to outState.
		getFragmentManager().beginTransaction().commitAllowingStateLoss();
	}
	
	@Override
	public void show(FragmentManager manager, String tag) {
		// Adds the fragment with commitAllowingStateLoss, so showing after the host has saved its
		// state does not throw as a plain commit would.
		FragmentTransaction ft = manager.beginTransaction();

		ft.add(this, tag);
		ft.commitAllowingStateLoss();
	}
	
	/**
	 * The unchecked cast lets the assigned field's type choose the view type; a mismatch fails
	 * with ClassCastException at the assignment.
	 */
	private <V> V findId(int id) {
		return (V) v.findViewById(id);
	}
	
	private void init(AlertDialog.Builder alertDialog) {
		v = LayoutInflater.from(getContext()).inflate(R.layout.restaurant_ecard_layout, null);
		alertDialog.setView(v);
		
		llStand = findId(R.id.llStand);
		llGold = findId(R.id.llGold);
		llPrimier = findId(R.id.llPrimer);
		arrowS = findId(R.id.arrowS);
		arrowG = findId(R.id.arrowG);
		arrowP = findId(R.id.arrowP);
		lS = findId(R.id.lS);
		lG = findId(R.id.lG);
		lP = findId(R.id.lP);
		
		imgUserTypeCard = findId(R.id.imgUserTypeCard);
		tvCondition = findId(R.id.tvContent);
		
		llWhatEcard = findId(R.id.llWhatEcard);
		tvSDiscount = findId(R.id.tvSDiscount);
		tvGDiscount = findId(R.id.tvGDiscount);
		tvPDiscount = findId(R.id.tvPDiscount);
		btnViewMore = (View) findId(R.id.btnViewMore);
		
		btnViewMore.setOnClickListener(this);
		llWhatEcard.setOnClickListener(this);
		// llYourLevel is clickable from the start, while the three level rows become clickable
		// only once the loader callback matches them.
		v.findViewById(R.id.llYourLevel).setOnClickListener(this);
		
		// A tap on the root view that no child handles closes the dialog.
		v.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
	
	private void loadData() {
		// Hands any earlier loader to checkAndCancelTasks before the field is replaced.
		UtilFuntions.checkAndCancelTasks(loader);
		loader = new RestaurantEcardLoader(getActivity(), resId) {
			
			@Override
			protected void onPostExecuteOverride(EcardOnRestaurant ecardOnRestaurant) {
				// A null or non-OK response returns early and leaves the loading view showing.
				if (ecardOnRestaurant == null || !ecardOnRestaurant.isHttpStatusOK()) {
					return;
				}
				RestaurantEcard ecard = ecardOnRestaurant.restaurantEcard;
				if (ecard == null) {
					return;
				}
				// All three rows are reset to white before the matching row gets the selector
				// background.
				llGold.setBackgroundColor(UtilFuntions.getColorRes(com.pellavio.utils.R.color.white));
				llPrimier.setBackgroundColor(UtilFuntions.getColorRes(com.pellavio.utils.R.color.white));
				llStand.setBackgroundColor(UtilFuntions.getColorRes(com.pellavio.utils.R.color.white));
				
				yourEcardType = ecard.getType();
				if (yourEcardType == null) {
					return;
				}
				// The image match is case-sensitive, but the row match below ignores case, so
				// "gold" highlights the Gold row while leaving the image unchanged.
				if ("Standard".equals(yourEcardType)) {
					imgUserTypeCard.setImageResource(R.drawable.ecard_standard_red);		
				} else if ("Gold".equals(yourEcardType)) {
					imgUserTypeCard.setImageResource(R.drawable.ecard_gold_gold);	
				} else if ("Premier".equals(yourEcardType)) {
					imgUserTypeCard.setImageResource(R.drawable.ecard_premier_gray);	
				}
				// Each branch below hides the other two arrows, so at most one arrow is visible,
				// and if several levels match, the last match wins.
				arrowS.setVisibility(View.INVISIBLE);
				arrowG.setVisibility(View.INVISIBLE);
				arrowP.setVisibility(View.INVISIBLE);
				for (NameValue level : ecard.level) {
					// _HASCARD records which of the three levels matched the card type, using
					// slots 0, 1 and 2.
					if (level.getName().equalsIgnoreCase(yourEcardType)) {
						if ("Standard".equalsIgnoreCase(level.getName())) {
							llStand.setOnClickListener(RestaurantEcardDialog.this);
							llStand.setBackgroundResource(com.pellavio.base.R.drawable.list_item_selector);	
							_HASCARD[0] = true;
							arrowS.setVisibility(View.VISIBLE);
							arrowG.setVisibility(View.INVISIBLE);
							arrowP.setVisibility(View.INVISIBLE);
						} else if ("Gold".equalsIgnoreCase(level.getName())) {
							_HASCARD[1] = true;
							llGold.setOnClickListener(RestaurantEcardDialog.this);	
							llGold.setBackgroundResource(com.pellavio.base.R.drawable.list_item_selector);	
							arrowS.setVisibility(View.INVISIBLE);
							arrowG.setVisibility(View.VISIBLE);
							arrowP.setVisibility(View.INVISIBLE);
						} else if ("Premier".equalsIgnoreCase(level.getName())) {
							_HASCARD[2] = true;
							llPrimier.setOnClickListener(RestaurantEcardDialog.this);
							llPrimier.setBackgroundResource(com.pellavio.base.R.drawable.list_item_selector);	
							arrowS.setVisibility(View.INVISIBLE);
							arrowG.setVisibility(View.INVISIBLE);
							arrowP.setVisibility(View.VISIBLE);
						}
					}
					
					// A level with an empty discount keeps the layout's default label and text.
					// For example, Gold with the value "10" shows "10%" under the Discount label.
					if (TextUtils.isEmpty(level.getValue())) {
						continue;
					}
					if ("Standard".equalsIgnoreCase(level.getName())) {
						lS.setText(R.string.Discount);
						tvSDiscount.setText(level.getValue() + "%");
					} else if ("Gold".equalsIgnoreCase(level.getName())) {
						lG.setText(R.string.Discount);
						tvGDiscount.setText(level.getValue() + "%");
					} else if ("Premier".equalsIgnoreCase(level.getName())) {
						lP.setText(R.string.Discount);
						tvPDiscount.setText(level.getValue() + "%");
					}
				}
				// Policy is rendered as HTML; a null or empty policy shows the no-conditions text
				// instead.
				if (TextUtils.isEmpty(ecard.policy)) {
					tvCondition.setText(R.string.NO_CONDITION_APPLY);
				} else {
					tvCondition.setText(Html.fromHtml(ecard.policy));
				}
				// The content is revealed only after every field has been filled.
				v.findViewById(com.pellavio.tablenow.R.id.llMainContent).setVisibility(View.VISIBLE);
				v.findViewById(R.id.llLoading).setVisibility(View.GONE);
			}
		};
		loader.execute();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnClose:
			dismiss();
			break;
		case R.id.btnViewMore:
			FoodyAction.openListECardOffer(getContext());
			dismissAllowingStateLoss();
			break;
		case R.id.llStand:
		case R.id.llGold:
		case R.id.llPrimer:
		// Any level row or llYourLevel reports -1 to itemClick and closes the dialog; without an
		// itemClick the tap does nothing.
		case R.id.llYourLevel: 
			if (itemClick != null) {
				itemClick.onClickItem(-1);
				dismissAllowingStateLoss();
			}
			break;
		case R.id.llWhatEcard:
			// Opens a separate dialog on top; this dialog stays open.
			new WhatIsECardDialog(getActivity()).show();
		default:
			break;
		}
		
	}
	
	/**
	 * Slots 0, 1 and 2 are Standard, Gold and Premier, set only by the loader callback.
	 */
	private boolean[] _HASCARD = new boolean[3]; //STANDARD, GOLD, PRIMIER
	/**
	 * Maps the card type to an index and returns that slot. An unrecognised type such as "Silver"
	 * keeps index 0, so the result is Standard's flag.
	 */
	private boolean checkValidCard() {
		if (TextUtils.isEmpty(yourEcardType)) {
			return false;
		}
		int index = 0;
		if ("Standard".equalsIgnoreCase(yourEcardType)) {
			index = 0;
		} else if ("Gold".equalsIgnoreCase(yourEcardType)) {
			index = 1;
		} else if ("Premier".equalsIgnoreCase(yourEcardType)) {
			index = 2;
		}
		for (int i = 0; i < _HASCARD.length; i++) {
			if (i == index) {
				return _HASCARD[i];
			}
		}
		return false;
	}
}
