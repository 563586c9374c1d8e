/*
 * Shows a list of banks for one country, each expanding to its cards, and returns the chosen bank
 * and a comma-joined list of card ids to the caller. onCreate sets up state and views in a fixed
 * order, then starts BankCardsAsyncTask; its callback stores the response and renderGroupData
 * fills the parallel group and child map lists that the adapter reads. Clicks on banks and cards
 * update currentGroupSelectedIndex, bankCardSelected and cardsSelected, and the maps are rewritten
 * to match before notifyDataSetChanged. The Done and per-bank select actions both end in
 * initIntentResult, which sets the result and saves the choice into SearchFilterProperties.
 */
package com.pellavio.ui.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.common.GlobalData;
import com.pellavio.common.managers.cachemanager.SearchFilterProperties;
import com.pellavio.common.managers.cloudservice.response.BankCardsResponse;
import com.pellavio.common.model.BankCard;
import com.pellavio.common.model.BankMod;
import com.pellavio.common.model.Country;
import com.pellavio.id.activity.R;
import com.pellavio.ui.adapters.SimpleAdapter;
import com.pellavio.ui.adapters.SimpleExpandableListAdapter;
import com.pellavio.ui.tasks.BankCardsAsyncTask;
import com.pellavio.vn.activity.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChooseBankCardActivity extends BaseActivity implements View.OnClickListener {

	public static final String CHOOSE_BANK_CARD_COUNTRY_ID = "CHOOSE_BANK_CARD_COUNTRY_ID";
	LinearLayout linearLayoutBack;
	LinearLayout actionChangeCountry;
	SimpleExpandableListAdapter mSimpleExpandableListAdapter;

	TextView txtBack;
	TextView txtDone;
	FrameLayout frameLayoutLoadingLayout;
	ExpandableListView expandableListViewBankCard;
	BankCardsAsyncTask mBankCardsAsyncTask;
	EditText edtFilter;

	List<Map<String, Object>> groupData = new ArrayList<Map<String, Object>>();
	List<Map<String, Object>> groupDataFilter = new ArrayList<Map<String, Object>>();
	/**
	 * Parallel to groupTo: the key at index i is bound to the view id at index i, so
	 * btnDistrictCount and btnSelect each appear twice, once for content and once for a
	 * ViewVisibility value.
	 */
	String[] groupFrom = new String[] { KEY.BANK_NAME.toString(),
			KEY.CARD_COUNT.toString(),
			KEY.ON_CLICK_SELECT_BUTTON.toString(),
			KEY.IMG_BANK_CHECK_STATUS.toString(),
			KEY.CARD_COUNT_VISIBLE.toString(),
			KEY.BTN_SELECT_VISILE.toString() };
	int[] groupTo = new int[] { R.id.txtCityName, R.id.btnDistrictCount,
			R.id.btnSelect, R.id.imgCheckStatus, R.id.btnDistrictCount, R.id.btnSelect };

	List<List<Map<String, Object>>> childData = new ArrayList<List<Map<String, Object>>>();
	List<List<Map<String, Object>>> childDataFilter = new ArrayList<List<Map<String, Object>>>();
	/**
	 * Parallel to childTo in the same way as groupFrom and groupTo.
	 */
	String[] childFrom = new String[] {KEY.CARD_NAME.toString(), KEY.PLACE_COUNT.toString(),
			KEY.IMG_CARD_CHECK_STATUS.toString() };
	int[] childTo = new int[] { R.id.txtDistrictName, R.id.txtPlaceCount, R.id.imgCheckStatus };

	BankCardsResponse mBankCardsResponse;
	/**
	 * Index into groupDataFilter that Done reads; it is 0 by default, moved to the pre-selected
	 * bank while rendering, and moved again on each group click.
	 */
	int currentGroupSelectedIndex;  // groupIndex selected
	String bankCardSelected; //id
	List<String> cardsSelected; // id
	Country mCountry;
	boolean isFilterbankCardVisible = false;

	// cache:
	SearchFilterProperties mSearchFilterProperties;
	String filterType;
	boolean singleSelection;
	
	private static enum KEY {
		BANK_NAME,
		CARD_COUNT,
		ON_CLICK_SELECT_BUTTON,
		IMG_BANK_CHECK_STATUS,
		CARD_COUNT_VISIBLE,
		BTN_SELECT_VISILE,
		BANK_ID,
		CARD_NAME,
		PLACE_COUNT,
		CARD_ID,
		IMG_CARD_CHECK_STATUS,
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_bank_card_activity_screen);

		initDefaults();

		initViews();

		initUIs();

		initTexts();

		initEvents();

		initDatas();

		load();
	}

	@Override
	protected String getScreenName() {
		return "Choose BankCard Screen";
	}

	private void initDefaults() {
		currentGroupSelectedIndex = 0;
		bankCardSelected= "";
		cardsSelected = new ArrayList<String>();
		mCountry = null;
		mBankCardsAsyncTask = new BankCardsAsyncTask(this, new OnBankCardsCallBack());

		// The filter type both picks the SearchFilterProperties store and falls back to a fixed
		// name when absent. The card_id extra is a comma-joined id list whose empty parts are
		// dropped, so "a,,b" gives ["a", "b"].
		Intent intent = getIntent();
		if (intent != null) {
			filterType = intent.getStringExtra("filterType");
			if (filterType == null) {
				filterType = "banhcard_list_filter";
			}
			
			bankCardSelected = intent.getStringExtra("bank_id");
			if (bankCardSelected == null) {
				bankCardSelected = "";
			}
			
			String cardSelected = intent.getStringExtra("card_id");
			if (cardSelected != null) {
				String[] filterCards = cardSelected.split(",");
				for (int i = 0; i < filterCards.length; i++) {
					String str = filterCards[i];
					if (!"".equalsIgnoreCase(str)) {
						cardsSelected.add(str);
					}
				}
			}
			isFilterbankCardVisible = intent.getBooleanExtra("is_filter_bank_card_visible", false);
		} else {
			filterType = "banhcard_list_filter";
		}
		mSearchFilterProperties = new SearchFilterProperties(filterType);
		mSearchFilterProperties.load();
		singleSelection = false;
	}

	private void initViews() {
		linearLayoutBack = (LinearLayout) findViewById(R.id.backButton);
		actionChangeCountry = (LinearLayout) findViewById(R.id.actionChangeCountry);

		edtFilter = (EditText) findViewById(R.id.edtFilter);

		expandableListViewBankCard = (ExpandableListView) findViewById(R.id.lvCity);
		txtBack = (TextView) findViewById(R.id.text_view_back);
		frameLayoutLoadingLayout = (FrameLayout) findViewById(R.id.frame_layout_loading_layout);
		txtDone = (TextView) findViewById(R.id.text_view_done);
	}

	private void initUIs() {
		actionChangeCountry.setVisibility(View.GONE);
		txtDone.setVisibility(View.VISIBLE);

		mSimpleExpandableListAdapter = new SimpleExpandableListAdapter(this, groupDataFilter, R.layout.choose_bank_card_item, groupFrom,
				groupTo, childDataFilter, R.layout.new_card_child_item, childFrom, childTo);
	}

	private void initTexts() {
		txtBack.setText(getString(R.string.TITLE_CHOOSE_BANK_CARD));
		edtFilter.setHint(getString(R.string.TEXT_FILTER_BY_BANK));
		txtDone.setText(getString(com.pellavio.login.R.string.L_ACTION_DONE));
		
	}

	private void initEvents() {
		txtDone.setOnClickListener(this);
		linearLayoutBack.setOnClickListener(this);
		expandableListViewBankCard.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				return onGroupItemClick(parent, v, groupPosition, id);
			}
		});

		expandableListViewBankCard.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition,
					long id) {
				return onChildItemClick(parent, v, groupPosition, childPosition, id);
			}
		});
	}
	
	/**
	 * Returns false as soon as any selected card id matches, ignoring case, a card of the given
	 * bank, and true when none match or the bank is unknown. With cardsSelected ["c1", "c2"] and a
	 * bank owning c2, the selection is kept; for a bank owning neither it should be cleared.
	 */
	private boolean isClearCards(String bankID) {
		BankMod mod = getBankModById(bankID);
		if (mod != null) {
			ArrayList<BankCard> listCard = mod.getBankCard();
			for (int i = 0; i < cardsSelected.size(); i++) {
				for (int j = 0; j < listCard.size(); j++) {
					if (cardsSelected.get(i).equalsIgnoreCase(listCard.get(j).getId())) {
						return false;
					}
				}
			}
		}
		return true;
	}
	
	/**
	 * Linear search by id, ignoring case, over the loaded response; it needs mBankCardsResponse to
	 * have been set by the task callback.
	 */
	private BankMod getBankModById(String bankID) {
		ArrayList<BankMod> listBankMode = mBankCardsResponse.getBankMods();
		for (int i = 0; i < listBankMode.size(); i++) {
			BankMod mod = listBankMode.get(i);
			if (mod.getId().equalsIgnoreCase(bankID)) {
				return mod;
			}
		}
		return null;
	}

	/**
	 * The row's bank and card ids come from the filtered lists at the same positions the adapter
	 * showed. A card in a bank other than bankCardSelected clears the selection first unless that
	 * bank already owns a selected card; then the card is toggled in or out of cardsSelected.
	 */
	private boolean onChildItemClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		String bankID = groupDataFilter.get(groupPosition).get(KEY.BANK_ID.toString()).toString();
		String cardID = childDataFilter.get(groupPosition).get(childPosition).get(KEY.CARD_ID.toString()).toString();
		
		if (!bankID.equalsIgnoreCase(bankCardSelected)) {
			if (isClearCards(bankID)) {
				cardsSelected.clear();
			}
		}
		
		if (bankID == null || cardID == null)
			return true;
		int index = indexInArray(cardID, cardsSelected);
		if (index != -1) {
			cardsSelected.remove(index);
		} else {
			cardsSelected.add(cardID);
		}
		// Icons are recomputed for every child rather than just the clicked one, because clearing
		// cardsSelected can uncheck cards in other groups.
		reloadItemChildState();
		mSimpleExpandableListAdapter.notifyDataSetChanged();
		return true;
	}
	
	private void reloadItemChildState() {
		for (int j = 0; j < groupDataFilter.size(); j++) {
			List<Map<String, Object>> listChild = childDataFilter.get(j);
			for(int i = 0; i < listChild.size(); i++) {
				Map<String, Object> child = listChild.get(i);
				String card_id = child.get(KEY.CARD_ID.toString()).toString();
				if (indexInArray(card_id, cardsSelected) != -1) {
					child.put(KEY.IMG_CARD_CHECK_STATUS.toString(), R.drawable.stick_icon);
				} else {
					child.put(KEY.IMG_CARD_CHECK_STATUS.toString(), R.drawable.stick_icon_uncheck);
				}
			}
		}
	}
	
	/**
	 * Reuses the launching Intent as the result, so its other extras are returned too. The card id
	 * goes into the result and the saved properties only when non-null; both callers pass a joined
	 * string, which is "" when no card is selected.
	 */
	private void initIntentResult(String bankID, String cardID, String bankName) {
		Intent resultIntent = getIntent();
		resultIntent.putExtra("bank_name", bankName);
		resultIntent.putExtra("bank_id", bankID);
		setResult(RESULT_OK, resultIntent);
		
		mSearchFilterProperties.setProperty("bankcard", bankID);
		if (cardID != null) {
			mSearchFilterProperties.setProperty("card", cardID);
			resultIntent.putExtra("card_id", cardID);
		}
		mSearchFilterProperties.save();
	}

	/**
	 * Resets every group to unchecked with its count and select button hidden and collapses it,
	 * then checks and reveals only the clicked group. Returning true marks the click as handled,
	 * so the list's own expand and collapse handling does not also run.
	 */
	private boolean onGroupItemClick(ExpandableListView parent, View v, int groupPosition, long id) {
		
		// collapse group is expanded
		for (int i = 0; i < groupDataFilter.size(); i++) {
			groupDataFilter.get(i).put(KEY.IMG_BANK_CHECK_STATUS.toString(), R.drawable.stick_icon_uncheck);
			groupDataFilter.get(i).put(KEY.CARD_COUNT_VISIBLE.toString(), new SimpleAdapter.ViewVisibility(View.GONE));
			groupDataFilter.get(i).put(KEY.BTN_SELECT_VISILE.toString(), new SimpleAdapter.ViewVisibility(View.GONE));
			expandableListViewBankCard.collapseGroup(i);
		}
		// set select group
		groupDataFilter.get(groupPosition).put(KEY.IMG_BANK_CHECK_STATUS.toString(), R.drawable.stick_icon);
		groupDataFilter.get(groupPosition).put(KEY.CARD_COUNT_VISIBLE.toString(), new SimpleAdapter.ViewVisibility(View.VISIBLE));
		groupDataFilter.get(groupPosition).put(KEY.BTN_SELECT_VISILE.toString(), new SimpleAdapter.ViewVisibility(View.VISIBLE));
		currentGroupSelectedIndex = groupPosition;
		
		if (expandableListViewBankCard.isGroupExpanded(groupPosition)) {
			expandableListViewBankCard.collapseGroup(groupPosition);
		} else {
			// The two-argument expandGroup with animation exists only from API level 14, hence the
			// version check.
			if (Build.VERSION.SDK_INT >= 14)  {
				expandableListViewBankCard.expandGroup(groupPosition, true);
			} else {
				expandableListViewBankCard.expandGroup(groupPosition);
			}
		}
		mSimpleExpandableListAdapter.notifyDataSetChanged();
		return true;
	}

	/**
	 * Reached from a bank's select button after cardsSelected was cleared, so the whole bank is
	 * chosen: all of its card ids are added and joined with commas, e.g. cards a, b, c give
	 * "a,b,c". The screen finishes even when bankMode is null, with no result set.
	 */
	private void onGroupItemSelected(BankMod bankMode) {

		if (bankMode != null) {
			ArrayList<BankCard> listCard = bankMode.getBankCard();
			String cards_id = "";
			
			for (int i = 0; i < listCard.size(); i++) {
				BankCard card = listCard.get(i);
				String id = card.getId();
				if (i == listCard.size() - 1) {
					cards_id = cards_id + id;
				} else {
					cards_id = cards_id + id + ",";
				}
				cardsSelected.add(id);
			}
			
			bankCardSelected = bankMode.getId();
			initIntentResult(bankCardSelected, cards_id, bankMode.getName());
		}
		
		finish();
	}

	/**
	 * Joins cardsSelected in list order without a trailing comma; an empty selection gives "".
	 */
	private void onDoneSelected(String bankName) {
		
		String cards_id = "";
		
		for (int i = 0; i < cardsSelected.size(); i++) {
			String id = cardsSelected.get(i);
			if (i == cardsSelected.size() - 1) {
				cards_id = cards_id + id;
			} else {
				cards_id = cards_id + id + ",";
			}
		}
		
		initIntentResult(bankCardSelected, cards_id, bankName);
		
		finish();
	}
	
	private void initDatas() {
		// The current country from GlobalData is the default; a non-null
		// CHOOSE_BANK_CARD_COUNTRY_ID extra overrides it.
		Intent intent =  getIntent();
 		String countryId =GlobalData.getInstance().getCurrentCountry().getId() ;
 		if(intent!= null){
 			String country_id= intent.getStringExtra(CHOOSE_BANK_CARD_COUNTRY_ID);
 			if(country_id!= null) countryId= country_id; 
 		}
 		
		mCountry = GlobalData.getInstance().getCountryById(countryId);
		
		// Null indicators hide the list's default expand arrows, leaving the check icons in the
		// item layouts as the only state shown.
		expandableListViewBankCard.setGroupIndicator(null);
		expandableListViewBankCard.setChildIndicator(null);
		expandableListViewBankCard.setChildDivider(getResources().getDrawable(android.R.color.white));
		expandableListViewBankCard.setAdapter(mSimpleExpandableListAdapter);
	}

	private void load() {
		mBankCardsAsyncTask.execute(new String[]{mCountry.getId()}); 
	}
	
	/**
	 * Runs only after mBankCardsResponse holds a non-empty result; the loading overlay stays until
	 * the adapter has been notified.
	 */
	private void bindData() {
		ArrayList<BankMod> listBankMode = mBankCardsResponse.getBankMods();

		renderGroupData(listBankMode);
		mSimpleExpandableListAdapter.notifyDataSetChanged();
		hideLoading();
	}

	/**
	 * Each bank adds one group map and, at the same index, one child list, so groupDataFilter and
	 * childDataFilter stay aligned for position lookups. Only the bank matching bankCardSelected,
	 * ignoring case, starts checked with its count and select button visible.
	 */
	private void renderGroupData(ArrayList<BankMod> listBankMode) {

		for (int i = 0; i < listBankMode.size(); i++) {
			Map<String, Object> groupItem = new HashMap<String, Object>();
			final BankMod bankMode = listBankMode.get(i);
			groupItem.put(KEY.BANK_NAME.toString(), bankMode.getName());
			groupItem.put(KEY.BANK_ID.toString(), bankMode.getId());
			String text = bankMode.getBankCard().size() + " "
					+ getResources().getQuantityString(R.plurals.TEXT_NUM_BANK_CARD, bankMode.getBankCard().size());
			groupItem.put(KEY.CARD_COUNT.toString(), text);
			// The listener captures this bank, so the button selects the whole bank regardless of
			// which group is currently expanded.
			groupItem.put(KEY.ON_CLICK_SELECT_BUTTON.toString(), new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					cardsSelected.clear();
					onGroupItemSelected(bankMode);
				}
			});
			// if pre selected
			SimpleAdapter.ViewVisibility objVisible = new SimpleAdapter.ViewVisibility(View.VISIBLE);
			if (bankMode.getId().equalsIgnoreCase(bankCardSelected)) {
				currentGroupSelectedIndex = i;
				groupItem.put(KEY.IMG_BANK_CHECK_STATUS.toString(), R.drawable.stick_icon);
			} else {
				objVisible = new SimpleAdapter.ViewVisibility(View.GONE);
				groupItem.put(KEY.IMG_BANK_CHECK_STATUS.toString(), R.drawable.stick_icon_uncheck);
			}
			groupItem.put(KEY.CARD_COUNT_VISIBLE.toString(), objVisible);
			groupItem.put(KEY.BTN_SELECT_VISILE.toString(), objVisible);

			childDataFilter.add(renderGroupChildData(bankMode.getBankCard()));
			groupDataFilter.add(groupItem);
		}
	}

	/**
	 * A card starts checked when its id is in cardsSelected, so cards passed in via the card_id
	 * extra appear ticked on first display.
	 */
	private List<Map<String, Object>> renderGroupChildData(ArrayList<BankCard> listBankCards) {
		List<Map<String, Object>> childItemList = new ArrayList<Map<String, Object>>();

		for (int i = 0; i < listBankCards.size(); i++) {
			BankCard bankCard = listBankCards.get(i);
			Map<String, Object> childItem = new HashMap<String, Object>();
			childItem.put(KEY.CARD_NAME.toString(), bankCard.getName());
			int placeCount = listBankCards.size();
			childItem.put(KEY.CARD_COUNT.toString(), placeCount + " ");
			childItem.put(KEY.CARD_ID.toString(), bankCard.getId());
			if (indexInArray(bankCard.getId(), cardsSelected) != -1) {
				childItem.put(KEY.IMG_CARD_CHECK_STATUS.toString(), R.drawable.stick_icon);
			} else {
				childItem.put(KEY.IMG_CARD_CHECK_STATUS.toString(), R.drawable.stick_icon_uncheck);
			}
			childItemList.add(childItem);
		}
		return childItemList;
	}
	
	/**
	 * Compares ignoring case and returns the first match, or -1 when absent or when the list is
	 * null.
	 */
	private int indexInArray(String str, List<String> arrs) {
		if (arrs == null) return -1;
		for (int i = 0; i < arrs.size(); i++) {
			String s = arrs.get(i);
			if (s.equalsIgnoreCase(str)) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.backButton: {
				back();
				break;
			}
			// With no banks loaded, Done just closes without setting a result.
			case R.id.text_view_done: {
				if (groupDataFilter.size() == 0) {
					finish();
					return;
				}
				// Done acts on the last clicked or pre-selected bank; switching to a bank that
				// owns none of the selected cards clears them before the result is built.
				String bank_name = groupDataFilter.get(currentGroupSelectedIndex).get(KEY.BANK_NAME.toString()).toString(); 
				String bank_id = groupDataFilter.get(currentGroupSelectedIndex).get(KEY.BANK_ID.toString()).toString();
				if (!bank_id.equalsIgnoreCase(bankCardSelected) && isClearCards(bank_id)) {
					cardsSelected.clear();
				}
				bankCardSelected = bank_id;
				onDoneSelected(bank_name);
				break;
			}
		}
	}
	

	private void back() {
		finish();
	}

	private void showLoading() {
		frameLayoutLoadingLayout.setVisibility(View.VISIBLE);
	}

	private void hideLoading() {
		frameLayoutLoadingLayout.setVisibility(View.GONE);
	}

	/**
	 * Shows the loading overlay before the request. A null result or one with zero results shows a
	 * toast and closes the screen; otherwise the response is stored before binding, since later
	 * lookups read it.
	 */
	private class OnBankCardsCallBack extends OnAsyncTaskCallBack<BankCardsResponse> {

		@Override
		public void onPreExecute() {
			showLoading();
		}

		@Override
		public void onPostExecute(BankCardsResponse result) {
			if (result == null || result.getResultCount() == 0) {
				Toast.makeText(getApplicationContext(), getString(R.string.TEXT_BANK_CARD_NOT_FOUND),
						Toast.LENGTH_SHORT).show();
				back();
			} else {
				mBankCardsResponse = result;
				bindData();
			}
		}

	}

}
