/*
 * Builds a row of quick-filter tabs from the global delivery sort types, capped at limitNumberTab,
 * and reports the chosen tab to a listener. Tapping an ordinary tab highlights it, stores it as
 * the selected filter and notifies the listener at once. Tapping the "nearme" tab only runs the
 * permission and GPS check. Its listener call comes later, from the location callback, which also
 * saves the location globally. initUI adds the tabs and clicks one automatically, and the host
 * must forward activity and permission results so the location helper can continue.
 */
package com.pellavio.deliverynow.deliverynow.funtions.homecategory.refactorhome.tabquickfilter;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Location;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.annimon.stream.Stream;
import com.pellavio.base.presenter.view.BaseViewPresenter;
import com.pellavio.common.model.DnCategory;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.DNGlobalData;
import com.pellavio.deliverynow.deliverynow.funtions.homecategory.refactorhome.LocationAndPermissionUtils;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.TextUtils;
import com.pellavio.utils.ValidUtil;
import com.yayandroid.locationmanager.base.SimpleLocationListener;
import com.yayandroid.locationmanager.helper.LogUtils;

import java.util.ArrayList;

public class TabQuickFilterView extends BaseViewPresenter {

	/**
	 * Compared without regard to case against category codes and tab tags to single out the
	 * location-based tab.
	 */
	public static final String FILTER_NEAR_ME_CODE = "nearme";

	public interface OnClickTabQuickFilterListener {
		void onClickTabQuickFilter(TextView tab, DnCategory filter);
	}

	private LinearLayout tabQuickFilter;

	private ArrayList<DnCategory> listQuickFilter = new ArrayList<>();

	/**
	 * Read only in initUI, so changing it after the tabs are added does not change how many are
	 * shown.
	 */
	private int limitNumberTab = 3;

	private OnClickTabQuickFilterListener onClickTabQuickFilterListener;

	/**
	 * Null until a tab click or a location process sets it; the location callback acts only while
	 * this is the near-me category.
	 */
	private DnCategory quickFilterSelected;

	private ProgressDialog progressDialog;

	private LocationAndPermissionUtils locationAndPermissionUtils;

	public int getLimitNumberTab() {
		return limitNumberTab;
	}

	public void setLimitNumberTab(int limitNumberTab) {
		this.limitNumberTab = limitNumberTab;
	}

	public TabQuickFilterView(@NonNull FragmentActivity activity) {
		super(activity);
		init();
	}

	public TabQuickFilterView(@NonNull FragmentActivity activity, View viewRoot) {
		super(activity, viewRoot);
		init();
	}

	private void init() {
		progressDialog = new ProgressDialog(activity);
		progressDialog.setMessage(FUtils.getString(R.string.dn_msg_detecting_location));
		locationAndPermissionUtils = LocationAndPermissionUtils.init(getActivity(), new SimpleLocationListener() {
			@Override
			public void onProcessTypeChanged(int processType) {
				// process types in which a location is being fetched
				if (processType == 2
					|| processType == 3
					|| processType == 4) {
					// Selecting near-me here, before any location arrives, is what lets the check
					// in onLocationChanged pass once the fix comes in.
					quickFilterSelected = getQuickFilterNearMe();
					unFocusAllTab();
					TextView tab = focusTabNearMe();
					focusTab(tab);
					showProgressDetectingLocation();
					LogUtils.logD(locationAndPermissionUtils.getProcessTypeChanged(processType));
				}
			}

			@Override
			public void onLocationChanged(Location location) {
				closeProgressDetectingLocation();
				// If another tab was tapped while the location was being fetched, the selection is
				// no longer near-me, so a late location only closes the dialog and is not stored.
				if (quickFilterSelected != null && checkFilter(quickFilterSelected.getCode(), FILTER_NEAR_ME_CODE)) {
					DNGlobalData.getInstance().setMyLocation(location);
					unFocusAllTab();
					TextView tab = focusTabNearMe();
					focusTab(tab);
					DnCategory sortType = getQuickFilterNearMe();
					quickFilterSelected = sortType;
					if (onClickTabQuickFilterListener != null) {
						onClickTabQuickFilterListener.onClickTabQuickFilter(tab, sortType);
					}
				}
			}

			@Override
			public void onLocationFailed(int failType) {
				closeProgressDetectingLocation();
				LogUtils.logD(locationAndPermissionUtils.getLocationFailed(failType));
			}
		});
	}

	@Override
	protected int layoutId() {
		return R.layout.dn_partial_tab_quick_filter_view;
	}

	@Override
	protected void initUI(View view) {
		tabQuickFilter = (LinearLayout) findViewById(R.id.tab_quick_filter);
		ArrayList<DnCategory> listDeliverySort = DNGlobalData.getInstance().getDeliverySortTypes(true);
		if (!ValidUtil.isListEmpty(listDeliverySort)) {
			// The index is passed along so that the first tab hides its divider and every later
			// tab shows one.
			Stream.of(listDeliverySort)
					.limit(limitNumberTab)
					.forEachIndexed((i, item) -> addTabQuickFilter(i, item));


			if (!ValidUtil.isListEmpty(listDeliverySort)) {
				DnCategory firstSortType = listDeliverySort.get(0);
				// If the first type is near-me and location can already be detected, tab 0 is
				// clicked. Otherwise tab 1 is clicked, skipping near-me. Example: with [nearme,
				// popular] and GPS off, "popular" is focused and sent to the listener. With a
				// single near-me type and no location, index 1 does not exist, so no tab is
				// selected.
				if (checkFilter(firstSortType.getCode(), FILTER_NEAR_ME_CODE)) {
					if (checkFilter(firstSortType.getCode(), FILTER_NEAR_ME_CODE) && isCanDetectLocation()) {
						performClickFirstTab(0);
					} else {
						performClickFirstTab(1);
					}
				} else {
					performClickFirstTab(0);
				}

			}
		}
	}

	@Override
	protected void initEvents() {

	}

	@Override
	public void initData() {

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The location helper needs these results to go on after a settings or permission prompt.
		locationAndPermissionUtils.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		locationAndPermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	/**
	 * A null sort type adds nothing, yet its index is still used, so the next tab keeps its
	 * divider. Zero width with weight 1 makes the tabs share the row equally. The code tag is what
	 * getTabByTag matches on.
	 */
	final void addTabQuickFilter(int index, DnCategory sortType) {
		if (sortType != null) {
			listQuickFilter.add(sortType);
			View tab = LayoutInflater.from(getContext()).inflate(R.layout.dn_partial_item_tab_quick_filter_view, null);
			View divider = tab.findViewById(R.id.divider);
			divider.setVisibility(index > 0 ? View.VISIBLE : View.GONE);
			final TextView textView = (TextView) tab.findViewById(R.id.txt_tab_quick_filter);
			textView.setText(sortType.getName());
			tab.setTag(sortType.getCode());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
			tab.setLayoutParams(params);
			tabQuickFilter.addView(tab);
			tab.setOnClickListener(view -> {
				if (checkFilter(sortType.getCode(), FILTER_NEAR_ME_CODE)) {
					// Availability is read before the permission check. When it is missing, the
					// tab is not focused here; onProcessTypeChanged focuses it once fetching
					// starts.
					boolean canDetectLocation = isCanDetectLocation();
					locationAndPermissionUtils.checkRequirePermission();
					if (canDetectLocation) {
						unFocusAllTab();
						focusTab(textView);
						quickFilterSelected = sortType;
					}
				} else {
					quickFilterSelected = sortType;
					unFocusAllTab();
					focusTab(textView);
					if (onClickTabQuickFilterListener != null) {
						onClickTabQuickFilterListener.onClickTabQuickFilter(textView, sortType);
					}
				}
			});
		}
	}

	public void setOnClickTabQuickFilterListener(OnClickTabQuickFilterListener onClickTabQuickFilterListener) {
		this.onClickTabQuickFilterListener = onClickTabQuickFilterListener;
	}

	public DnCategory getFilterSelected() {
		return quickFilterSelected;
	}

	/**
	 * Returns the first added tab's category, or the first global sort type if no tab has been
	 * added yet, or null when both are empty.
	 */
	public DnCategory getDefaultFilter() {
		DnCategory defFilter = null;
		if (ValidUtil.isListEmpty(listQuickFilter)) {
			ArrayList<DnCategory> listDeliverySort = DNGlobalData.getInstance().getDeliverySortTypes(true);
			if (!ValidUtil.isListEmpty(listDeliverySort)) {
				defFilter = listDeliverySort.get(0);
			}
		} else {
			if (!ValidUtil.isListEmpty(listQuickFilter)) {
				defFilter = listQuickFilter.get(0);
			}
		}
		return defFilter;
	}

	/**
	 * Returns true only when both codes are non-empty and equal ignoring case, so a null or empty
	 * code never matches.
	 */
	public boolean checkFilter(String codeFiler, String isFiler) {
		if (!TextUtils.isEmpty(codeFiler)
				&& !TextUtils.isEmpty(isFiler)
				&& codeFiler.equalsIgnoreCase(isFiler)) {
			return true;
		}

		return false;
	}

	private void unFocusAllTab() {
		if (tabQuickFilter != null && tabQuickFilter.getChildCount() > 0) {
			for (int i = 0; i < tabQuickFilter.getChildCount(); i++) {
				LinearLayout tab = (LinearLayout) tabQuickFilter.getChildAt(i);
				// The second child of each tab is taken as its text view, so the item layout must
				// keep that child order.
				final TextView textView = (TextView)tab.getChildAt(1);
				unFocusTab(textView);
			}
		}
	}

	private void focusTab(TextView tab){
		if(tab !=null){
			tab.setTextColor(Color.parseColor("#1f87e6"));
			tab.setTypeface(Typeface.DEFAULT_BOLD);
			tab.setSelected(true);
		}
	}

	private void unFocusTab(TextView tab){
		if(tab != null){
			tab.setTextColor(Color.BLACK);			tab.setTypeface(Typeface.DEFAULT);
			tab.setSelected(false);
		}
	}

	/**
	 * Returns the text view of the first tab whose tag matches, or null when there is no match,
	 * the tag is empty or no tabs exist.
	 */
	private TextView getTabByTag(String tagName) {
		TextView textView = null;
		if (!TextUtils.isEmpty(tagName) && tabQuickFilter != null && tabQuickFilter.getChildCount() > 0) {
			for (int i = 0; i < tabQuickFilter.getChildCount(); i++) {
				LinearLayout tab = (LinearLayout) tabQuickFilter.getChildAt(i);
				String tag = null;
				if (tab.getTag() != null) {
					tag = tab.getTag().toString();
				}

				if(checkFilter(tag, tagName)){
					 textView = (TextView)tab.getChildAt(1);
					 return textView;
				}
			}
		}

		return textView;
	}

	private TextView focusTabNearMe(){
		TextView tabNearMe = getTabByTag(FILTER_NEAR_ME_CODE);
		focusTab(tabNearMe);
		return tabNearMe;
	}

	private DnCategory getQuickFilterByCode(String code){

		if(!TextUtils.isEmpty(code) && !ValidUtil.isListEmpty(listQuickFilter)){
			return Stream.of(listQuickFilter).filter(sortType-> checkFilter(sortType.getCode(), code)).findFirst().orElse(null);
		}

		return null;
	}

	private DnCategory getQuickFilterNearMe(){
		return getQuickFilterByCode(FILTER_NEAR_ME_CODE);
	}

	/**
	 * Clicks the tab at the given position through its normal click listener, so selection and
	 * listener calls run as for a tap. Returns false when the index is past the last tab.
	 */
	private boolean performClickFirstTab(int index){
		if (tabQuickFilter != null && tabQuickFilter.getChildCount() > 0) {
			for (int i = 0; i < tabQuickFilter.getChildCount(); i++) {
				LinearLayout tab = (LinearLayout) tabQuickFilter.getChildAt(i);
				if(index == i){
					tab.performClick();
					return true;
				}
			}
		}

		return false;
	}

	private void showProgressDetectingLocation(){
		if (progressDialog != null && !progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	private void closeProgressDetectingLocation(){
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/**
	 * Location counts as detectable only when the permission is granted and GPS is turned on.
	 */
	private boolean isCanDetectLocation(){
		return locationAndPermissionUtils.hasPermission() && locationAndPermissionUtils.hasTurnOnGps();
	}
}
