/*
 * Shows the cities of the chosen country in an expandable list, with each city's districts as
 * child rows, and lets the user filter them by text, pick a city or district, or detect the
 * location instead. loadData fills the list either at once from the country's cached cities or
 * from a CityStatisticsLoader request; both paths end in init. buildCityItems fills groupData and
 * childData and appends the same row maps to groupDataFilter and childDataFilter, which the
 * adapter displays. The text filter rebuilds the filter lists, and group clicks move
 * currentGroupSelectedIndex. The Done button, child clicks and the set-default button all end in
 * saveCurrentCity, which writes to GlobalData, puts the result on the launch intent and closes the
 * screen.
 */
package com.pellavio.ui.functions.chooselocation;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.base.utils.AlertDialogUtils;
import com.pellavio.common.CommonGlobalData;
import com.pellavio.common.GlobalData;
import com.pellavio.common.managers.cachemanager.SearchFilterProperties;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.common.managers.cloudservice.response.CityStatisticsResponse;
import com.pellavio.common.model.City;
import com.pellavio.common.model.CityDetail;
import com.pellavio.common.model.Country;
import com.pellavio.common.model.District;
import com.pellavio.common.model.Property;
import com.pellavio.common.permission.PermissionUtils;
import com.pellavio.eventmanager.DefaultEventManager;
import com.pellavio.id.activity.R;
import com.pellavio.services.location.DetectLocationReceiver;
import com.pellavio.ui.adapters.SimpleAdapter.ViewVisibility;
import com.pellavio.ui.adapters.SimpleExpandableListAdapter;
import com.pellavio.ui.functions.mainscreen.home.HomeScreenPresenter;
import com.pellavio.utils.AccentRemover;
import com.pellavio.utils.DebugLog;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.InternetOptions;
import com.pellavio.utils.UtilFuntions;
import com.pellavio.vn.activity.BaseActivity;
import com.pellavio.vn.activity.MainActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Screen for choosing the current or default city; it implements NextActionListener so that the
 * permission helper can call nextAction back once its flow ends.
 */
@Deprecated
public class ChooseCityActivityOld extends BaseActivity implements PermissionUtils.NextActionListener {
	
	private static final String TAG = ChooseCityActivityOld.class.getName();
	
	/**
	 * Extra key set to true on the result intent once location detection has been started from
	 * this screen.
	 */
	public static final String IS_AUTO_DETECT_LOCATION = "isAutoDetectLocation";

	private ExpandableListView lvCity;
	/**
	 * Set in loadData from GlobalData's index lookup for the selected country's id.
	 */
	private int countryIndexSelected;
	private Country countrySelected;
	private City citySelected;
	/**
	 * District picked through a child row click; saveCurrentCity applies it to GlobalData only in
	 * GLOBAL mode and only when the city changes.
	 */
	private Property currentDistrict;
	private EditText editText;

	private SimpleExpandableListAdapter simpleAdapter;
	/**
	 * Taken from the intent; when true, Done may ask whether the user is travelling before it
	 * saves a non-default city.
	 */
	private boolean isNeedCheckChangeTourist = false;

	/**
	 * Full list of city rows, each a map with the keys in groupFrom plus "CityID" and
	 * "positionItem"; groupDataFilter holds the same map objects, so a value put into one row
	 * shows in both lists.
	 */
	private List<Map<String, Object>> groupData = new ArrayList<>();
	private List<Map<String, Object>> groupDataFilter = new ArrayList<>();
	/**
	 * Paired index by index with groupDataFilter: entry i is the district list of the city row at
	 * filter position i.
	 */
	private List<List<Map<String, Object>>> childDataFilter = new ArrayList<>();
	/**
	 * groupFrom and groupTo are parallel arrays: key i is bound to view id i, so txtCityName gets
	 * both its text and its color, and btnReviewCount gets both its label and its visibility.
	 */
	private String[] groupFrom = new String[] { "CityName","colorCityDefault", "ReviewCount","OnClickDefaultButton", "imgCheckStatus", "districtCountVisible", "btnSetDefaultVisible" };
	private int[] groupTo = new int[] { R.id.txtCityName, R.id.txtCityName, R.id.btnReviewCount, R.id.btnSetDefault, R.id.imgCheckStatus, R.id.btnReviewCount, R.id.btnSetDefault };

	/**
	 * One list of district row maps per city, in the same order as groupData.
	 */
	private List<List<Map<String, Object>>> childData = new ArrayList<>();
	private String[] childFrom = new String[] { "DistrictName", "PlaceCount" };
	private int[] childTo = new int[] { R.id.txtDistrictName, R.id.txtPlaceCount };
	private City currentCity;
	/**
	 * Index into groupData, not into the filtered list, of the highlighted city; the Done button
	 * reads this row.
	 */
	private int currentGroupSelectedIndex = 0;
	/**
	 * Read from the "meta_city" extra; chooses which branch of buildCityItems builds the rows.
	 */
	private boolean enableFullListCity = false;
	private View btnRemoveQuickSearch;
	/**
	 * When not null, init keeps only the cities whose id appears in this list.
	 */
	ArrayList<City> listCityHasBrand = null;

	/**
	 * When true, the set-default button stays hidden on every row.
	 */
	private boolean setDefaultCountryCity = false;

	/**
	 * Lazily built search index: accent- and space-stripped district name mapped to (that city's
	 * district list, city index in groupData). Two districts with the same stripped name share one
	 * key, and the last one put wins.
	 */
	private Map<String, Pair<List, Integer>> mChildDataMap;
	/**
	 * True while the filter text is not empty; tells the group click handler that positions refer
	 * to groupDataFilter.
	 */
	private boolean isSearching = false;
	/**
	 * Read from the intent extra keyed by this enum's class name.
	 */
	private SettingType settingType = SettingType.GLOBAL;

	/**
	 * Which setting the screen edits: the search filter city, the default city, or the global
	 * current city.
	 */
	public static enum SettingType {
		SEARCHSETTING,
		DEFAULT_SETTTING,
		GLOBAL
	}

	/**
	 * Called back by the permission helper; hides the loading overlay that startDetectLocation
	 * showed.
	 */
	@Override
	public void nextAction() {
		findViewById(R.id.frame_layout_loading_layout).setVisibility(View.GONE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Reads the stored flag, with true as the default when it was never written.
		isFirstLocationDectect = SharedPref.getInstance(this).getBoolean("isFirstLocationDetect", true);
		Log.d(TAG,"onCreate()");
		setContentView(R.layout.choose_city_screen);

		DebugLog.show("Search", "Choose City View");

		lvCity = findViewById(R.id.lvCity);
		View header = LayoutInflater.from(this).inflate(R.layout.choose_city_header,null);
		// The clear button only empties the filter text; afterTextChanged then sees an empty
		// string and restores the full lists.
		btnRemoveQuickSearch = header.findViewById(com.pellavio.tablenow.R.id.imageView2);
		btnRemoveQuickSearch.setOnClickListener(view -> {
			editText.setText("");
		});
		// The header is added here, before init sets the adapter on the list.
		lvCity.addHeaderView(header);

		if(getIntent() != null){
			setDefaultCountryCity = getIntent().getBooleanExtra("set_default_country_city", false);
			settingType = SettingType.valueOf(getIntent().getStringExtra(SettingType.class.getName()));
			String cityId = getIntent().getStringExtra("array_id_selected");
			isNeedCheckChangeTourist = getIntent().getBooleanExtra("isNeedCheckChangeTourist", false);
			if (!TextUtils.isEmpty(cityId)){
				citySelected = GlobalData.getInstance().getCityById(cityId, countrySelected);
			}
		}

		// Replaces countrySelected with the global current country.
		countrySelected = GlobalData.getInstance().getCurrentCountry();
		// Compares constant names across two enums, so ChooseCityActivity.SettingType and this
		// SettingType must keep the same constant names.
		if (ChooseCityActivity.SettingType.DEFAULT_SETTTING.name().equals(settingType.name())){
			currentCity = GlobalData.getInstance().getDefaultCity();
		}
		else{
			currentCity = GlobalData.getInstance().getCurrentCity();
		}
		// The adapter holds the filter lists themselves, so later changes to them show after
		// notifyDataSetChanged.
		simpleAdapter = new SimpleExpandableListAdapter(
				this,
				groupDataFilter,
				R.layout.new_city_item,
				groupFrom,
				groupTo,
				childDataFilter,
				R.layout.new_city_child_item,
				childFrom,
				childTo);
		findViewById(R.id.backButton).setOnClickListener(v -> finish());
		findViewById(R.id.txtDone).setOnClickListener(v -> {
			try {
				// Looks up the highlighted row in groupData by currentGroupSelectedIndex.
				Map<String, Object> currentGroupSelected = groupData.get(currentGroupSelectedIndex);
				if (currentGroupSelected == null) {
					finish();
				}
				String cityId = currentGroupSelected.get("CityID").toString();
				if (!TextUtils.isEmpty(cityId)){
					citySelected = GlobalData.getInstance().getCityById(cityId, countrySelected);
					String message = getString(R.string.text_confirm_travel_to_city, citySelected.getName());
					City cityDefault = GlobalData.getInstance().getDefaultCity();
					// Saves at once for a country change, when no tourist check was asked for,
					// when there is no default city, or when the chosen city is the default;
					// otherwise the user may be asked first.
					if (isChangeCountry || !isNeedCheckChangeTourist || cityDefault == null
							|| citySelected == null || citySelected.getId() == null
							|| citySelected.getId().equals(cityDefault.getId())){
						saveCurrentCity(false);
					}
					else {
						// The prompt appears only when HomeScreenPresenter.currentPage is 1; "yes"
						// saves with the tourist flag true and "no" saves with it false.
						if (HomeScreenPresenter.currentPage == 1) {
							AlertDialogUtils.showAlert(
									ChooseCityActivityOld.this,
									"",
									message,
									UtilFuntions.getString(R.string.text_tourist_agree),
									getString(com.pellavio.payment.R.string.L_ACTION_NO),
									(dialog, which) -> {
										saveCurrentCity(true);
										dialog.dismiss();
									},
									(dialog, which) -> {
										saveCurrentCity(false);
										dialog.dismiss();
									}
							);
						}
						else {
							saveCurrentCity(false);
						}
					}
				}
				else{
					finish();
				}
			}catch (Exception ex){
				ex.printStackTrace();
				ChooseCityActivityOld.this.setResult(Activity.RESULT_CANCELED);
				ChooseCityActivityOld.this.finish();
			}
		});
		findViewById(R.id.actionChangeCountry).setOnClickListener(view -> {
			openDialogChangeCountry();
		});
		findViewById(R.id.actionDetectLocation).setOnClickListener(view -> {
			startDetectLocation();
		});
		enableFullListCity = getIntent().getBooleanExtra("meta_city", false);
		Intent intent = getIntent();
		if (intent != null) {
			// Serializable extra that restricts the list to these cities; it stays null when the
			// extra is absent.
			listCityHasBrand = (ArrayList<City>) getIntent()
					.getSerializableExtra("list_city_has_brand");
		}
		// The receiver is registered here and unregistered in onDestroy.
		loadData();
		detectLocationReceiver.register(this);
	}

	@Override
	protected String getScreenName() {
		return "Choose City Screen";
	}

	/**
	 * Does nothing without a country. Otherwise it shows the country name, falls back to the
	 * default or current city when none was chosen, then builds the list at once from cached
	 * cities, or loads them asynchronously when the cache is empty.
	 */
	private void loadData(){
		if (countrySelected != null) {
			TextView btnCountryInfo = findViewById(R.id.txtCountryName);
			btnCountryInfo.setText(countrySelected.getName());

			countryIndexSelected = GlobalData.getInstance().getIndexCountByCityId(countrySelected.getId());
			if (citySelected == null){
				if (ChooseCityActivity.SettingType.DEFAULT_SETTTING.name().equals(settingType.name())){
					citySelected = GlobalData.getInstance().getDefaultCity();
				}
				else{
					citySelected = GlobalData.getInstance().getCurrentCity();
				}
			}
			if (countrySelected.getListCity() == null || countrySelected.getListCity().isEmpty()) {
				mCityStatisticsLoader = new CityStatisticsLoader(this);
				mCityStatisticsLoader.execute();
			}
			else {
				init(countrySelected.getListCity());
			}
		}
	}

	private void openDialogChangeCountry(){
		Intent it = new Intent(ChooseCityActivityOld.this, ChooseCountryActivity.class);
		// Request code 0 is handled by the country branch of onActivityResult.
		startActivityForResult(it, 0);
	}

	/**
	 * Has two modes. In full-list mode it makes one row per given city in input order, labelled
	 * with its review count. In the other mode rows follow the order of
	 * GlobalData.mListCityDetail, only for details matched by a given city id, and are labelled
	 * with the district count. It appends to the filter lists without clearing them;
	 * onActivityResult clears them before it reloads.
	 */
	private void buildCityItems(List<City> listCities) {
		groupData.clear();
		childData.clear();
		// Dropping the index makes the next search rebuild it from the new childData.
		mChildDataMap = null;
		if(enableFullListCity){
			for(int i = 0, length = listCities.size(); i < length; i++){
				City city = listCities.get(i);
				final Map<String, Object> groupItem = new HashMap<String, Object>();
				// Every city adds exactly one row here, so i equals the row's index in groupData.
				groupItem.put("positionItem", String.valueOf(i));
				groupItem.put("CityName", city.getName());
				groupItem.put("CityID", city.getId());
				if(city.getId().equals(citySelected.getId())) {
					groupItem.put("colorCityDefault", Color.parseColor("#0063e9"));
				}
				else{
					groupItem.put("colorCityDefault", Color.parseColor("#333333"));
				}
				// For example, 12 reviews give "12 " followed by the plural form chosen for 12.
				groupItem.put("ReviewCount",city.getReviewCount() + " "
						+ getResources().getQuantityString(R.plurals.TEXT_REVIEW, city.getReviewCount()));

				// Saves the city as current, which also calls finish, then makes it the default
				// city and records that the user changed city.
				groupItem.put("OnClickDefaultButton", (View.OnClickListener) view -> {
                    String cityId = groupItem.get("CityID").toString();
                    citySelected = GlobalData.getInstance().getCityById(cityId, countrySelected);
                    saveCurrentCity(false);
                    // update config
                    GlobalData.getInstance().changeDefaultCity(citySelected);
                    GlobalData.getInstance().setValue(GlobalData.LocalDbFields.boolean_user_changed_city.name(), true);
                });

				// The selected city's row is remembered for Done and gets the check mark.
				if (citySelected.getId().equals(city.getId())) {
					currentGroupSelectedIndex = i;
					if (!setDefaultCountryCity) {
						ViewVisibility btnVisible = !city.getId().equals(citySelected.getId()) ? new ViewVisibility(View.VISIBLE): new ViewVisibility(View.INVISIBLE) ;
						groupItem.put("btnSetDefaultVisible", btnVisible);
					}
					else{
						groupItem.put("btnSetDefaultVisible", new ViewVisibility(View.INVISIBLE));
					}

					groupItem.put("imgCheckStatus", new ViewVisibility(View.VISIBLE));
				} else {
					groupItem.put("btnSetDefaultVisible", new ViewVisibility(View.INVISIBLE));
					groupItem.put("imgCheckStatus", new ViewVisibility(View.INVISIBLE));
				}

				groupData.add(groupItem);
				groupDataFilter.add(groupItem);

				List<Map<String, Object>> childDataItem = new ArrayList<>();

				childData.add(childDataItem);
				childDataFilter.add(childDataItem);

				for(Property district : city.getDistricts()){
					Map<String, Object> childItem = new HashMap<String, Object>();
					childItem.put("DistrictName", district.getName());
					childItem.put("DistrictID", district.getId());
					// The plural format string receives the count, so 5 places fill its
					// placeholder with 5.
					childItem.put("PlaceCount", String.format(getResources().getQuantityString(R.plurals.TEXT_D_PLACE, district.getResCount()), district.getResCount()));

					childDataItem.add(childItem);
				}
			}
			return;
		}

		// Without city details this mode builds no rows, leaving the list empty.
		if(GlobalData.mListCityDetail == null){
			return;
		}

		// The outer loop fixes the row order; the inner loop finds the matching city
		// case-insensitively and breaks, so each detail yields at most one row.
		for (int i = 0; i < GlobalData.mListCityDetail.size(); i++) {
			CityDetail cityDetail = GlobalData.mListCityDetail.get(i);

			for (City city : listCities) {
				if(!city.getId().equalsIgnoreCase(cityDetail.getId())){
					continue;
				}

				final Map<String, Object> groupItem = new HashMap<String, Object>();
				// The index is the position in groupData, so a filtered row maps back to its
				// list row.
				groupItem.put("positionItem", String.valueOf(groupData.size()));
				groupItem.put("CityName", cityDetail.getName());
				groupItem.put("CityID", cityDetail.getId());
				if(cityDetail.getId().equals(citySelected.getId())) {
					groupItem.put("colorCityDefault", Color.parseColor("#0063e9"));
				}
				else{
					groupItem.put("colorCityDefault", Color.parseColor("#333333"));
				}

				// For example, 3 districts give "3 " followed by the plural form chosen for 3.
				int districtCount = cityDetail.getListDistrict().size();
				groupItem.put("ReviewCount", districtCount + " " + getResources().getQuantityString(R.plurals.TEXT_DISTRICT,districtCount));
				groupItem.put("OnClickDefaultButton", (View.OnClickListener) view -> {
                    String cityId = groupItem.get("CityID").toString();
                    citySelected = GlobalData.getInstance().getCityById(cityId, countrySelected);
                    saveCurrentCity(false);
                    // update config
                    GlobalData.getInstance().changeDefaultCity(citySelected);
                    GlobalData.getInstance().setValue(GlobalData.LocalDbFields.boolean_user_changed_city.name(), true);
                });
				if (citySelected.getId().equals(cityDetail.getId())) {
					// Read before the add below, so the size equals this row's index in groupData.
					currentGroupSelectedIndex = groupData.size();
					if (!setDefaultCountryCity){
						groupItem.put("btnSetDefaultVisible", new ViewVisibility(View.VISIBLE));
					}
					else{
						groupItem.put("btnSetDefaultVisible", new ViewVisibility(View.INVISIBLE));
					}

					groupItem.put("imgCheckStatus", new ViewVisibility(View.VISIBLE));
				} else {
					groupItem.put("btnSetDefaultVisible", new ViewVisibility(View.INVISIBLE));
					groupItem.put("imgCheckStatus", new ViewVisibility(View.INVISIBLE));
				}

				groupData.add(groupItem);
				groupDataFilter.add(groupItem);

				List<Map<String, Object>> childDataItem = new ArrayList<>();

				childData.add(childDataItem);
				childDataFilter.add(childDataItem);

				for(District district : cityDetail.getListDistrict()){
					Map<String, Object> childItem = new HashMap<String, Object>();
					childItem.put("DistrictName", district.getName());
					childItem.put("DistrictID", district.getId());
					int placeCount = district.getPlaceCount();
					// For example, 7 places give "7 " followed by the lowercased plural form
					// chosen for 7.
					childItem.put("PlaceCount", placeCount + " " + getResources().getQuantityString(R.plurals.TEXT_PLACE, placeCount).toLowerCase());

					childDataItem.add(childItem);
				}

				break;
			}
		}
	}


	/**
	 * Builds the rows, narrows them to brand cities if asked, then wires the filter, the list
	 * settings, the adapter and the click handlers. loadData and the loader are the only callers
	 * shown.
	 */
	private void init(List<City> listCities) {
		buildCityItems(listCities);

        // Each group row is kept only if its CityID appears in listCityHasBrand; its positionItem
        // still points into the unfiltered groupData.
        if (listCityHasBrand != null) {
			List<Map<String, Object>> temp = new ArrayList<>();
			List<List<Map<String, Object>>> tempChild = new ArrayList<>();
			for(Map<String, Object> parent: groupDataFilter){
				String cityId= parent.get("CityID").toString();
				boolean isExist = false;
				for(City city: listCityHasBrand) {
					if(city.getId().equals(cityId)) {
						isExist = true;
					}
				}
				if(isExist){
					temp.add(parent);
					// indexOf finds the filter position of this row so that its paired child list
					// moves with it.
					tempChild.add(childDataFilter.get(groupDataFilter.indexOf(parent)));
				}
			}
			// Each kept group keeps its own child list, so both lists stay paired.
			groupDataFilter.clear();
			childDataFilter.clear();
			groupDataFilter.addAll(temp);
			childDataFilter.addAll(tempChild);
			simpleAdapter.notifyDataSetChanged();
		}


		editText = findViewById(R.id.edtFilter);
		editText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

				// Empty text copies all of groupData and childData back into the filter lists.
				if (s.length() == 0) {
					groupDataFilter.clear();
					childDataFilter.clear();

					groupDataFilter.addAll(groupData);
					childDataFilter.addAll(childData);

					simpleAdapter.notifyDataSetChanged();
					isSearching = false;
					btnRemoveQuickSearch.setVisibility(View.GONE);
				} else {
					btnRemoveQuickSearch.setVisibility(View.VISIBLE);
					groupDataFilter.clear();
					childDataFilter.clear();
					isSearching = true;
					// The query and the names are normalized the same way before the contains
					// match.
					String query = AccentRemover.removeAccentAndSpace(s.toString());
					Set<Object> filterSet = new HashSet<>();
					// The index is built on the first non-empty query after each data load and
					// reused for later keystrokes.
					if (mChildDataMap == null) {
						mChildDataMap = new HashMap<>();
						for (int groupIndex = 0; groupIndex < childData.size(); groupIndex ++) {
							List<Map<String, Object>> mapList = childData.get(groupIndex);
							for (Map<String, Object> districtMap : mapList) {
								mChildDataMap.put(AccentRemover.removeAccentAndSpace(districtMap.get("DistrictName").toString()), new Pair<>(mapList, groupIndex));
							}
						}
					}
					// Cities with a matching district come first, with their full district list,
					// in hash-key order. The city-name pass then appends other matching cities.
					// filterSet of CityIDs keeps any city from appearing twice: a query matching a
					// district of A and the name of B lists A, then B.
					for (String districtName : mChildDataMap.keySet()) {
						if (districtName.contains(query)) {
							Pair pair = mChildDataMap.get(districtName);
							if (!filterSet.contains(groupData.get((Integer)pair.second).get("CityID"))) {
								filterSet.add(groupData.get((Integer)pair.second).get("CityID"));
								groupDataFilter.add(groupData.get(((Integer)pair.second).intValue()));
								childDataFilter.add((List) pair.first);
							}
						}
					}

					for (int groupIndex = 0; groupIndex < groupData.size(); groupIndex++) {
						Map<String, Object> cityMap = groupData.get(groupIndex);
						String cityName = AccentRemover.removeAccentAndSpace(cityMap.get("CityName").toString());
						if(cityName.contains(query) && !filterSet.contains(cityMap.get("CityID"))){
							filterSet.add(cityMap.get("CityID"));
							groupDataFilter.add(cityMap);
							childDataFilter.add(childData.get(groupIndex));
						}
					}
					simpleAdapter.notifyDataSetChanged();
				}
			}
		});

		// Removes the expand arrows from group and child rows.
		lvCity.setGroupIndicator(null);
		lvCity.setChildIndicator(null);
		lvCity.setChildDivider(getResources().getDrawable(android.R.color.white));

		lvCity.setAdapter(simpleAdapter);

		// Clears the check mark and button on every row, then marks the clicked row, which is the
		// same map object in both lists. Returning true consumes the click, so the group does not
		// toggle.
		lvCity.setOnGroupClickListener((parent, v, groupPosition, id) -> {
            Log.i("onGroupClick", "groupPosition: " +groupPosition+", currentGroupSelectedIndex: "+ currentGroupSelectedIndex);
            //set currentDistrict = null
            GlobalData.getInstance().setCurrentDistrict(null);
            for(int i = 0; i < groupData.size(); i++){
                groupData.get(i).put("imgCheckStatus", new ViewVisibility(View.INVISIBLE));
                groupData.get(i).put("btnSetDefaultVisible", new ViewVisibility(View.INVISIBLE));
            }

            Map<String, Object> groupItem = null;
            boolean isNotDefaultCity = true;
            // While searching, the click position refers to the filtered list.
            if (!isSearching) {
                groupItem = groupData.get(groupPosition);
            } else {
                groupItem = groupDataFilter.get(groupPosition);
            }

            if (groupItem != null) {
                String cityId = groupItem.get("CityID").toString();
                City defaultCity = GlobalData.getInstance().getDefaultCity();
                // The set-default button is offered only for a city that is not already the
                // default.
                if (!cityId.equals(defaultCity.getId())) {
                    //not default city
                    isNotDefaultCity = true;
                } else {
                    isNotDefaultCity = false;
                }
            }

            groupDataFilter.get(groupPosition).put("imgCheckStatus", new ViewVisibility(View.VISIBLE));
            if (!setDefaultCountryCity) {
                groupDataFilter.get(groupPosition).put("btnSetDefaultVisible", new ViewVisibility(isNotDefaultCity ? View.VISIBLE : View.INVISIBLE));
            }
            else{
                groupDataFilter.get(groupPosition).put("btnSetDefaultVisible", new ViewVisibility(View.INVISIBLE));
            }

            // With the brand restriction, filtered positions differ from groupData indices, so the
            // index comes from positionItem.
            if (listCityHasBrand != null) {
                currentGroupSelectedIndex = Integer.parseInt(groupDataFilter.get(groupPosition).get("positionItem").toString());
                simpleAdapter.notifyDataSetChanged();
            } else {
                if (!setDefaultCountryCity) {
                }

                int realPositionGroupItem = Integer.parseInt(groupItem.get("positionItem").toString());
                // Without a search or brand filter, the click position already equals the
                // groupData index.
                currentGroupSelectedIndex = isSearching ? realPositionGroupItem : groupPosition;

                simpleAdapter.notifyDataSetChanged();
                lvCity.setSelection(currentGroupSelectedIndex);
                lvCity.smoothScrollToPosition(currentGroupSelectedIndex);
            }
            return true;
        });
		// Selects the city and district of the clicked child and saves them, which closes the
		// screen.
		lvCity.setOnChildClickListener((parent, v, groupPosition, childPosition, id) -> {
            String cityId = groupDataFilter.get(groupPosition).get("CityID").toString();
            citySelected = GlobalData.getInstance().getCityById(cityId, countrySelected);
            String districtID = childDataFilter.get(groupPosition).get(childPosition).get("DistrictID").toString();
            currentDistrict = GlobalData.getInstance().getDistrictById(cityId, districtID);
            saveCurrentCity(false);
            return true;
        });
		simpleAdapter.notifyDataSetChanged();
	}

	/**
	 * Has three outcomes. A country change, or a default-city setting whose city differs from the
	 * default, updates GlobalData and returns OK. Otherwise a city different from the current one
	 * returns OK and becomes current. In every other case nothing is saved. finish always runs,
	 * and results travel on the launch intent.
	 */
	private void saveCurrentCity(boolean changeToTourist) {
		if (isChangeCountry || ((ChooseCityActivity.SettingType.DEFAULT_SETTTING.name().equals(settingType.name()))
				&& (citySelected != null && !citySelected.getId().equalsIgnoreCase(GlobalData.getInstance().getDefaultCity().getId())))){
			if (isChangeCountry){
				GlobalData.getInstance().changeCountry(countrySelected, citySelected);
			}
			else{
				GlobalData.getInstance().changeDefaultCity(citySelected);
			}
			GlobalData.getInstance().setValue(GlobalData.LocalDbFields.boolean_user_changed_city.name(), true);
			Intent it = this.getIntent();
			it.putExtra("array_id_selected", citySelected.getId());
			it.putExtra("CityName", citySelected.getName());
			this.setResult(Activity.RESULT_OK, it);
		}
		else if (citySelected != null && !citySelected.getId().equalsIgnoreCase(GlobalData.getInstance().getCurrentCity().getId())){
			Intent it = this.getIntent();
			it.putExtra("array_id_selected", citySelected.getId());
			it.putExtra("CityName", citySelected.getName());
			this.setResult(Activity.RESULT_OK, it);
			// The district is applied only in GLOBAL mode; in SEARCHSETTING the stored search
			// filter is reset and saved instead.
			if (currentDistrict != null && ChooseCityActivity.SettingType.GLOBAL.name().equals(settingType.name())) {
				GlobalData.getInstance().setCurrentDistrict(currentDistrict);
			} else if (SettingType.SEARCHSETTING.equals(settingType)) {
				SearchFilterProperties searchFilterProperties = new SearchFilterProperties("search_filter");
				searchFilterProperties.reset();
				searchFilterProperties.save();
			}
			// The country is set before changeCurrentCity runs.
			if (isChangeCountry){
				GlobalData.getInstance().setCurrentCountry(countrySelected);
			}
			GlobalData.getInstance().changeCurrentCity(citySelected, changeToTourist);
		}
		finish();
	}
	
	/**
	 * Shows the loading overlay, fetches the country's city statistics off the main thread, and
	 * builds the list only on HTTP 200; the overlay is hidden either way.
	 */
	private class CityStatisticsLoader extends BaseAsyncTask<Void, Void, CityStatisticsResponse> {
	
		public CityStatisticsLoader(Activity activity) {
			super(activity);
		}
	
		@Override
		protected void onPreExecuteOverride() {
			findViewById(R.id.frame_layout_loading_layout).setVisibility(View.VISIBLE);
		}
	
		@Override
		protected CityStatisticsResponse doInBackgroundOverride(Void... params) {
			// With no country the result is null, so no rows are built.
			return countrySelected != null ? CloudService.getCityStatistics(countrySelected.getId()) : null;
		}
		
		@Override
		protected void onPostExecuteOverride(CityStatisticsResponse result) {
			if (result != null && result.getHttpCode() == 200) {
				init(result.getListCity());
			} 
			findViewById(R.id.frame_layout_loading_layout).setVisibility(View.GONE);
		}
	}
	
	/**
	 * Kept so that onDestroy can cancel a load still running.
	 */
	private CityStatisticsLoader mCityStatisticsLoader;
	@Override
	protected void onDestroy() {
		// Unregistering is wrapped because any exception here is only logged.
		UtilFuntions.checkAndCancelTasks(mCityStatisticsLoader);
		try {
			detectLocationReceiver.unregister(this);
		} catch (Exception e) {
            e.printStackTrace();
		}
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// 219: location permission request, 223: turn on GPS request
		if (requestCode != 219 && requestCode != 223) {
            if (data != null) {
                try {
                    // A missing extra gives -1, which skips the country change.
                    int currentPositionSelected = data.getIntExtra("country_selected_pos", -1);
                    if (currentPositionSelected > -1) {
                        countrySelected = GlobalData.getInstance().getCountryByIndex(currentPositionSelected);
                        if (countrySelected != null) {
                            // A country on another server is handed to changeServer with the exit
                            // message. Otherwise that country's default city becomes selected, and
                            // the list reloads when the change is allowed.
                            if (CommonGlobalData.getInstance().isChangeServer(countrySelected.getCountryCode())) {
                                GlobalData.getInstance().changeServer(this, countrySelected.getCountryCode(),
                                        null,
                                        getResources().getString(R.string.TITLE_MSGEXITFORCOUNTRY),
                                        null);
                            } else {
                                citySelected = GlobalData.getInstance()
                                        .getDefaultCity(countrySelected);
                                isChangeCountry = GlobalData.getInstance()
                                        .canChangeCountry(countrySelected);
                                if (isChangeCountry) {
                                    // Cleared first because buildCityItems appends to these lists.
                                    groupDataFilter.clear();
                                    childDataFilter.clear();
                                    simpleAdapter.notifyDataSetChanged();
                                    loadData();
                                }
                            }
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } else {
            try {
                InternetOptions internetOptions = new InternetOptions(this);
                if (PermissionUtils.isGPSPremission(this) && internetOptions.canDetectLocation()) {
                    startDetectLocation();
                } else {
                    findViewById(R.id.frame_layout_loading_layout).setVisibility(View.GONE);
                    DefaultEventManager.getInstance().publishEvent(new HiddenPopupDetectLocationEvent(null));
                }
                return;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		
		// Retries detection once the location permission has been granted.
		if (requestCode == PermissionUtils.REQUEST_GPS_PERMISSION && PermissionUtils.isGPSPremission(this)) {
			startDetectLocation();
		}
	}

	/**
	 * Shows the overlay, then passes three gates in order: permission, location service on,
	 * MainActivity instance present. Only past all three does detection start and the result
	 * become OK with IS_AUTO_DETECT_LOCATION.
	 */
	private void startDetectLocation() {
        findViewById(R.id.frame_layout_loading_layout).setVisibility(View.VISIBLE);
        // open location permission dialog
        if (!PermissionUtils.isGPSPremission(this)) {
            PermissionUtils.marshmallowGPSPremissionCheck(this, this);
            return;
        }

        InternetOptions internetOptions = new InternetOptions(this);
        if (!internetOptions.canDetectLocation()) {
            runOnUiThread(() -> {
                PermissionUtils.showPopupRequireTurnOnGPS(this, this);
            });
            return;
        }

        //start detect location
        if (MainActivity.getInstance() != null) {
            MainActivity.getInstance().startDetectLocation(true);
            Intent it = this.getIntent();
            it.putExtra(IS_AUTO_DETECT_LOCATION, true);
            this.setResult(Activity.RESULT_OK, it);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        View loadingView = findViewById(R.id.frame_layout_loading_layout);
        // Back presses are not handled while the loading overlay is visible.
        if (keyCode == KeyEvent.KEYCODE_BACK && loadingView.getVisibility() == View.VISIBLE) {
            return false;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * When detection reports back, it publishes the hide-popup event and closes this screen.
     */
    private DetectLocationReceiver detectLocationReceiver = new DetectLocationReceiver() {

        @Override
        public void nextAction() {
            DefaultEventManager.getInstance().publishEvent(new HiddenPopupDetectLocationEvent(null));
            ChooseCityActivityOld.this.finish();
        }
    };

    @Override
    public void finish() {
        super.finish();
        // Hides the keyboard on every close path that calls finish.
        FUtils.hideKeyboard(this);
    }


    /**
     * Set in onActivityResult when the chosen country may be switched to; this makes Done and
     * saveCurrentCity take the country-change path.
     */
    private boolean isChangeCountry = false;
    /**
     * Loaded in onCreate from the "isFirstLocationDetect" preference.
     */
    private boolean isFirstLocationDectect = true;

}
