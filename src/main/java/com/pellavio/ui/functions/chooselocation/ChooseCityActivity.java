/*
 * Shows the cities of the current country in an expandable list, with each city as a group row and
 * its districts as child rows. The user can filter by city or district name, ignoring accents and
 * spaces, and the chosen city (and optionally a district) is written to GlobalData and returned to
 * the caller as the activity result. onCreate reads the intent extras, then loadData builds the
 * rows from the country's cached city list or first fetches city statistics with
 * CityStatisticsLoader; both routes end in init. Full rows live in groupData/childData, while the
 * adapter shows groupDataFilter/childDataFilter, which are refilled together so that index g of
 * one matches index g of the other. Picking a row, a district, the done button or the set-default
 * button ends in saveCurrentCity, which updates GlobalData and finishes; choosing another country
 * reloads the list, and location detection is handed to MainActivity.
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
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.pellavio.base.task.BaseAsyncTask;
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
import com.pellavio.ui.adapters.SimpleAdapter;
import com.pellavio.ui.adapters.SimpleExpandableListAdapter;
import com.pellavio.ui.dialogs.QuickDialogs;
import com.pellavio.utils.AccentRemover;
import com.pellavio.utils.DebugLog;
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

public class ChooseCityActivity extends BaseActivity {

    /**
     * Decides which city the screen starts from and what saveCurrentCity updates: DEFAULT_SETTTING
     * starts from the default city and changes the default city, SEARCHSETTING resets the saved
     * search filter when the current city changes, and GLOBAL, the field's initial value, can also
     * store a chosen district.
     */
    public enum SettingType {
        SEARCHSETTING,
        DEFAULT_SETTTING,
        GLOBAL
    }

    /**
     * Result extra set to true when location detection is handed to MainActivity, so the caller
     * can tell this result apart from a city pick.
     */
    public static final String IS_AUTO_DETECT_LOCATION = "isAutoDetectLocation";
    private static final String TAG = ChooseCityActivity.class.getName();
    private ExpandableListView lvCity;
    /**
     * When true, the done button asks whether the user is travelling before it saves a city that
     * differs from the default city; the answer becomes saveCurrentCity's changeToTourist
     * argument.
     */
    private boolean isNeedCheckChangeTourist = false;
    /**
     * Adapter for Group data
     */
    private List<Map<String, Object>> groupData = new ArrayList<Map<String, Object>>();
    /**
     * Rows the adapter actually shows. The adapter keeps this list instance, so it is always
     * edited in place with clear/addAll and never replaced. Without a filter it holds the same map
     * objects as groupData, so a put on a row is seen through both lists.
     */
    private List<Map<String, Object>> groupDataFilter = new ArrayList<Map<String, Object>>();
    /**
     * Child lists paired by index with groupDataFilter; group g of the shown list expands to
     * childDataFilter.get(g).
     */
    private List<List<Map<String, Object>>> childDataFilter = new ArrayList<List<Map<String, Object>>>();
    /**
     * Each key is listed alongside the view id at the same index. CityName and colorCityDefault
     * both target txtCityName (text and color), ReviewCount and districtCountVisible both target
     * btnReviewCount, and OnClickDefaultButton and btnSetDefaultVisible both target btnSetDefault.
     */
    private String groupFrom[] = new String[]{"CityName", "colorCityDefault", "ReviewCount", "OnClickDefaultButton", "imgCheckStatus", "districtCountVisible", "btnSetDefaultVisible"};
    private int groupTo[] = new int[]{R.id.txtCityName, R.id.txtCityName, R.id.btnReviewCount, R.id.btnSetDefault, R.id.imgCheckStatus, R.id.btnReviewCount, R.id.btnSetDefault};

	/*
        Description: dung de hien thi list lua chon quan thuoc tinh trong list city sau khi chon
     */

    /**
     * Adapter for Children in each group
     */

    private List<List<Map<String, Object>>> childData =
            new ArrayList<List<Map<String, Object>>>();
    /**
     * Child maps also carry DistrictID, which is not bound to a view but is read by the child
     * click listener to look up the district.
     */
    private String childFrom[] = new String[]{"DistrictName", "PlaceCount"};
    private int childTo[] = new int[]{R.id.txtDistrictName, R.id.txtPlaceCount};

    /**
     * Index into groupData, not into the filtered list, of the selected city; the done button
     * reads groupData at this index. It stays 0, the first row, if the selected city is not found
     * while the rows are built.
     */
    private int currentGroupSelectedIndex = 0;

    /**
     * Taken from the "set_default_country_city" extra; when true, the set-default button is kept
     * hidden on every row.
     */
    private boolean setDefaultCountryCity = false;
    private EditText editText;
    private CityStatisticsLoader mCityStatisticsLoader;
    private SimpleExpandableListAdapter simpleAdapter;
    /**
     * Search index from a district name stripped of accents and spaces to a pair of (that
     * district's child list, its group index in childData). When two districts share a stripped
     * name, the one later in childData replaces the earlier entry.
     */
    private Map<String, Pair<List, Integer>> mChildDataMap;

    private int countryIndexSelected;
    private City citySelected;
    private Country countrySelected;
    /**
     * Set only by a district tap; saveCurrentCity stores it in GlobalData when the setting type is
     * GLOBAL.
     */
    private Property currentDistrict;
    /**
     * True while the filter text is non-empty; the group click listener uses it to decide which
     * list groupPosition indexes.
     */
    private boolean isSearching = false;
    private SettingType settingType = SettingType.GLOBAL;
    /**
     * Set after another country is picked and GlobalData allows the change; it sends
     * saveCurrentCity down the branch that switches the country, and the done button then skips
     * the traveller question.
     */
    private boolean isChangeCountry = false;
    private City currentCity;
    private View btnRemoveQuickSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate()");
        setContentView(R.layout.choose_city_screen);
        DebugLog.show("Search", "Choose City View");
        lvCity = (ExpandableListView) findViewById(R.id.lvCity);
        // The inflated choose_city_header view becomes the list header. Its clear button empties
        // the filter text, and the TextWatcher added in init then restores the full list.
        View footer = LayoutInflater.from(this).inflate(R.layout.choose_city_header, null);
        btnRemoveQuickSearch = footer.findViewById(com.pellavio.tablenow.R.id.imageView2);
        btnRemoveQuickSearch.setOnClickListener(v -> {
            editText.setText("");
        });
        lvCity.addHeaderView(footer);
        if (getIntent() != null) {
            setDefaultCountryCity = getIntent().getBooleanExtra("set_default_country_city", false);
            // The setting type arrives as an enum name in the extra keyed by the enum's class
            // name.
            settingType = SettingType.valueOf(getIntent().getStringExtra(SettingType.class.getName()));
            String cityId = getIntent().getStringExtra("array_id_selected");
            isNeedCheckChangeTourist = getIntent().getBooleanExtra("isNeedCheckChangeTourist", false);
            // A city id passed by the caller fixes citySelected, so loadData does not fall back to
            // the default or current city.
            if (!TextUtils.isEmpty(cityId)) {
                citySelected = GlobalData.getInstance().getCityById(cityId, countrySelected);
            }
        }
        countrySelected = GlobalData.getInstance().getCurrentCountry();
        // DEFAULT_SETTTING starts from the default city; every other type starts from the current
        // city.
        if (SettingType.DEFAULT_SETTTING.name().equals(settingType.name())) {
            currentCity = GlobalData.getInstance().getDefaultCity();
        } else {
            currentCity = GlobalData.getInstance().getCurrentCity();
        }
        // The adapter is bound once to the two filter lists; every later change mutates those
        // lists and calls notifyDataSetChanged.
        simpleAdapter = new SimpleExpandableListAdapter(this, groupDataFilter, R.layout.new_city_item, groupFrom, groupTo,
                childDataFilter, R.layout.new_city_child_item, childFrom, childTo);

        findViewById(R.id.backButton).setOnClickListener(view -> finish());

        findViewById(R.id.txtDone).setOnClickListener(view -> {
            try {
                // The done button saves the row last stored in currentGroupSelectedIndex, whether
                // it was set by a tap or during row building; any exception cancels the result and
                // closes the screen.
                Map<?, ?> groupItem = groupData.get(currentGroupSelectedIndex);
                if (groupItem == null) {
                    finish();
                }
                String cityId = groupItem.get("CityID").toString();
                if (!TextUtils.isEmpty(cityId)) {
                    citySelected = GlobalData.getInstance().getCityById(cityId, countrySelected);
                    String message = getString(R.string.text_confirm_travel_to_city, citySelected.getName());
                    City defaultCity = GlobalData.getInstance().getDefaultCity();
                    // The traveller question is asked only when all of these hold: the country is
                    // not being changed, the caller asked for the check, the default city is
                    // known, and the chosen city differs from it. Its two buttons call
                    // saveCurrentCity with true or false.
                    if (!isChangeCountry && isNeedCheckChangeTourist && defaultCity != null && citySelected != null && citySelected.getId() != null && !citySelected.getId().equals(defaultCity.getId())) {
                        QuickDialogs.showAlert(ChooseCityActivity.this, UtilFuntions.getString(R.string.text_tourist_agree), getString(com.pellavio.payment.R.string.L_ACTION_NO), "", message,
                                (dialog, which) -> ChooseCityActivity.this.saveCurrentCity(true),
                                (dialog, which) -> ChooseCityActivity.this.saveCurrentCity(false));
                    } else {
                        ChooseCityActivity.this.saveCurrentCity(false);
                    }
                } else {
                    finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
                setResult(RESULT_CANCELED);
                finish();
            }
        });

        findViewById(R.id.actionChangeCountry).setOnClickListener(view -> openDialogChangeCountry());
        findViewById(R.id.actionDetectLocation).setOnClickListener(view -> startDetectLocation());

        // "meta_city" chooses how initGroupData builds rows: from the full given city list with
        // review counts, or by matching against GlobalData.mListCityDetail with district counts.
        enableFullListCity = getIntent().getBooleanExtra("meta_city", false);

        Intent intent = getIntent();
        if (intent != null) {
            // Optional list of cities; when present, init narrows the shown rows to cities whose
            // ids appear in it.
            listCityHasBrand = (ArrayList<City>) intent.getSerializableExtra("list_city_has_brand");
        }

        loadData();
        // The receiver registered here is unregistered in onDestroy.
        detectLocationReceiver.register(this);
    }

    @Override
    protected String getScreenName() {
        return "Choose City Screen";
    }

    /**
     * Does nothing without a current country. When the country has no cached city list, it starts
     * CityStatisticsLoader, whose onPostExecuteOverride calls init, and returns early so that init
     * does not also run here on an empty list.
     */
    private void loadData() {
        if (countrySelected != null) {
            ((TextView) findViewById(R.id.txtCountryName)).setText(countrySelected.getName());
            countryIndexSelected = GlobalData.getInstance().getIndexCountByCityId(countrySelected.getId());
            if (citySelected == null) {

                if (SettingType.DEFAULT_SETTTING.name().equals(settingType.name())) {
                    citySelected = GlobalData.getInstance().getDefaultCity();
                } else {
                    citySelected = GlobalData.getInstance().getCurrentCity();
                }
            }

            if (countrySelected.getListCity() == null || countrySelected.getListCity().isEmpty()) {
                mCityStatisticsLoader = new CityStatisticsLoader(this);
                mCityStatisticsLoader.execute();
                return;
            }
            init(countrySelected.getListCity());
        }
    }

    /**
     * Uses request code 0; the picked country comes back through the else branch of
     * onActivityResult.
     */
    private void openDialogChangeCountry() {
        Intent intent = new Intent(this, ChooseCountryActivity.class);
        startActivityForResult(intent, 0);
    }

    ArrayList<City> listCityHasBrand = null;

    private boolean enableFullListCity = false;

    /**
     * Rebuilds groupData and childData and drops mChildDataMap so the next search rebuilds the
     * district index. It appends to the filter lists without clearing them, so they must be empty
     * beforehand; onActivityResult clears them before reloading. citySelected must be non-null
     * here because every row compares against its id.
     */
    private void initGroupData(List<City> listCities) {
        this.groupData.clear();
        this.childData.clear();
        mChildDataMap = null;
        if (enableFullListCity) {
            // Full-list branch: one group per given city in the given order, so positionItem i is
            // also that row's groupData index.
            int length = listCities.size();
            for (int i = 0; i < length; i++) {
                City CityDetail = listCities.get(i);
                final Map<String, Object> groupItem = new HashMap<String, Object>();
                groupItem.put("positionItem", String.valueOf(i));
                groupItem.put("CityName", CityDetail.getName());
                groupItem.put("CityID", CityDetail.getId());
                // The selected city's name gets one color and every other city another.
                if (CityDetail.getId().equals(citySelected.getId())) {
                    groupItem.put("colorCityDefault", Color.parseColor("#0063e9"));
                } else {
                    groupItem.put("colorCityDefault", Color.parseColor("#333333"));
                }
                // The count is followed by its plural word; for example, 3 reviews gives "3 " plus
                // the plural form chosen for 3.
                groupItem.put("ReviewCount", CityDetail.getReviewCount() + " " + getResources().getQuantityString(R.plurals.TEXT_REVIEW, CityDetail.getReviewCount()));
                // Set-default button: it makes this row's city the selected one and saves it, then
                // makes it the default city and records that the user changed city. finish()
                // inside saveCurrentCity only schedules the close, so the two calls after it still
                // run.
                groupItem.put("OnClickDefaultButton", (View.OnClickListener) arg0 -> {
                    String cityID = groupItem.get("CityID").toString();
                    citySelected = GlobalData.getInstance().getCityById(cityID, countrySelected);
                    saveCurrentCity(false);
                    GlobalData.getInstance().changeDefaultCity(citySelected);
                    GlobalData.getInstance().setValue(GlobalData.LocalDbFields.boolean_user_changed_city.name(), true);
                });
                if (citySelected.getId().equals(CityDetail.getId())) {
                    this.currentGroupSelectedIndex = i;
                    if (setDefaultCountryCity == false) {
                        SimpleAdapter.ViewVisibility visibility;
                        // Inside this branch the ids already match, so this yields INVISIBLE: in
                        // the full list the selected city's set-default button stays hidden.
                        visibility = new SimpleAdapter.ViewVisibility(CityDetail.getId().equals(citySelected.getId()) ? View.INVISIBLE : View.VISIBLE);
                        groupItem.put("btnSetDefaultVisible", visibility);
                    } else {
                        groupItem.put("btnSetDefaultVisible", new SimpleAdapter.ViewVisibility(View.INVISIBLE));
                    }
                    groupItem.put("imgCheckStatus", new SimpleAdapter.ViewVisibility(View.VISIBLE));
                } else {
                    groupItem.put("btnSetDefaultVisible", new SimpleAdapter.ViewVisibility(View.INVISIBLE));
                    groupItem.put("imgCheckStatus", new SimpleAdapter.ViewVisibility(View.INVISIBLE));
                }
                this.groupData.add(groupItem);
                this.groupDataFilter.add(groupItem);
                List<Map<String, Object>> childDataItem = new ArrayList<Map<String, Object>>();
                childData.add(childDataItem);
                childDataFilter.add(childDataItem);

                // Districts come from City.getDistricts(); the place-count plural string is filled
                // in with String.format and the count.
                for (Property districtClient : CityDetail.getDistricts()) {
                    Map<String, Object> childItem = new HashMap<String, Object>();
                    childItem.put("DistrictName", districtClient.getName());
                    childItem.put("DistrictID", districtClient.getId());
                    childItem.put("PlaceCount", String.format(getResources().getQuantityString(R.plurals.TEXT_D_PLACE, districtClient.getResCount()), districtClient.getResCount()));
                    childDataItem.add(childItem);
                }
            }
        } else if (GlobalData.mListCityDetail != null) {
            // Detail branch: only cities present in both mListCityDetail and listCities become
            // rows, in mListCityDetail order, with ids matched ignoring case; when mListCityDetail
            // is null, no rows are built.
            for (int i = 0; i < GlobalData.mListCityDetail.size(); i++) {
                CityDetail CityDetail = GlobalData.mListCityDetail.get(i);
                for (City ciItem : listCities) {
                    if (ciItem.getId().equalsIgnoreCase(CityDetail.getId())) {
                        final Map<String, Object> groupItem = new HashMap<String, Object>();
                        // The index is the position in groupData, so a filtered row maps back
                        // to its list row.
                        groupItem.put("positionItem", String.valueOf(this.groupData.size()));
                        groupItem.put("CityName", CityDetail.getName());
                        groupItem.put("CityID", CityDetail.getId());
                        if (CityDetail.getId().equals(citySelected.getId())) {
                            groupItem.put("colorCityDefault", Color.parseColor("#0063e9"));
                        } else {
                            groupItem.put("colorCityDefault", Color.parseColor("#333333"));
                        }
                        // The group row shows the district count; for example, 5 districts gives
                        // "5 " plus the district plural chosen for 5.
                        int districtCount = CityDetail.getListDistrict().size();
                        groupItem.put("ReviewCount", districtCount + " " + getResources().getQuantityString(R.plurals.TEXT_DISTRICT, districtCount));
                        groupItem.put("OnClickDefaultButton", (View.OnClickListener) arg0 -> {
                            String cityID = groupItem.get("CityID").toString();
                            citySelected = GlobalData.getInstance().getCityById(cityID, countrySelected);
                            saveCurrentCity(false);
                            GlobalData.getInstance().changeDefaultCity(citySelected);
                            GlobalData.getInstance().setValue(GlobalData.LocalDbFields.boolean_user_changed_city.name(), true);
                        });
                        if (citySelected.getId().equals(CityDetail.getId())) {
                            // groupData.size() before the add is the index this row is about to
                            // take in groupData.
                            this.currentGroupSelectedIndex = this.groupData.size();
                            if (setDefaultCountryCity == false) {
                                // Unlike the full-list branch, the selected city's set-default
                                // button is shown here unless setDefaultCountryCity is set.
                                groupItem.put("btnSetDefaultVisible", new SimpleAdapter.ViewVisibility(View.VISIBLE));
                            } else {
                                groupItem.put("btnSetDefaultVisible", new SimpleAdapter.ViewVisibility(View.INVISIBLE));
                            }
                            groupItem.put("imgCheckStatus", new SimpleAdapter.ViewVisibility(View.VISIBLE));

                        } else {
                            groupItem.put("btnSetDefaultVisible", new SimpleAdapter.ViewVisibility(View.INVISIBLE));
                            groupItem.put("imgCheckStatus", new SimpleAdapter.ViewVisibility(View.INVISIBLE));
                        }
                        this.groupData.add(groupItem);
                        this.groupDataFilter.add(groupItem);
                        List<Map<String, Object>> childDataItem = new ArrayList<Map<String, Object>>();
                        childData.add(childDataItem);
                        childDataFilter.add(childDataItem);

                        for (District districtClient : CityDetail.getListDistrict()) {
                            Map<String, Object> childItem = new HashMap<String, Object>();
                            childItem.put("DistrictName", districtClient.getName());
                            childItem.put("DistrictID", districtClient.getId());

                            int placeCount = districtClient.getPlaceCount();
                            // For example, 12 places gives "12 " plus the lower-cased place plural
                            // chosen for 12.
                            childItem.put("PlaceCount", placeCount + " " + getResources().getQuantityString(R.plurals.TEXT_PLACE, placeCount).toLowerCase());
                            childDataItem.add(childItem);
                        }
                        // Stops at the first matching city, so each detail entry yields at most
                        // one row even if listCities repeats an id.
                        break;
                    }
                }
            }
        }
    }

    /**
     * Builds the rows, optionally narrows them to listed brand cities, and then wires up the
     * filter text watcher, the group and child click listeners, and the adapter. init runs again
     * after a country change, which sets these listeners again on the same views.
     */
    private void init(List<City> listCities) {
        initGroupData(listCities);
        if (listCityHasBrand != null) {
            List<Map<String, Object>> templeGroupDataFilter = new ArrayList<Map<String, Object>>();
            List<List<Map<String, Object>>> templeChildDataFilter = new ArrayList<List<Map<String, Object>>>();
            // Narrowing happens only in the filter lists; groupData keeps every city, so clearing
            // the search text later restores cities that are not in listCityHasBrand.
            for (Map<String, Object> parent : groupDataFilter) {
                String cityId = parent.get("CityID").toString();
                boolean isExist = false;
                for (City ciItem : listCityHasBrand) {
                    if (ciItem.getId().equals(cityId)) {
                        isExist = true;
                    }
                }
                if (isExist) {
                    templeGroupDataFilter.add(parent);
                    templeChildDataFilter.add(childDataFilter.get(groupDataFilter.indexOf(parent)));
                }
            }
            groupDataFilter.clear();
            // Each kept group keeps its own child list, so both lists stay paired.
            childDataFilter.clear();
            groupDataFilter.addAll(templeGroupDataFilter);
            childDataFilter.addAll(templeChildDataFilter);
            simpleAdapter.notifyDataSetChanged();
        }

        editText = (EditText) findViewById(R.id.edtFilter);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Empty text puts back the full lists, which hold the same map and list objects as
                // groupData and childData, and hides the clear button.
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
                    //filter
                    String searchTextNoSign = AccentRemover.removeAccentAndSpace(s.toString());

                    // Holds the ids of cities already added, so a city found through both a
                    // district and its own name appears once. District matches are added first, in
                    // HashMap key order, so their cities come ahead of cities matched by name.
                    Set<String> filterSet = new HashSet<String>();
                    // search with district
                    if (mChildDataMap == null) {
                        // The district index is built lazily on the first non-empty query and then
                        // reused, so it reflects childData as it stood at that moment; reloading the
                        // list for another country drops it, so it is built again from the new one.
                        mChildDataMap = new HashMap<>();
                        for (int i = 0; i < childData.size(); i++) {
                            List<Map<String, Object>> dataList = childData.get(i);
                            for (Map<String, Object> data : dataList) {
                                mChildDataMap.put(AccentRemover.removeAccentAndSpace(data.get("DistrictName").toString()), new Pair<>(dataList, i));
                            }
                        }
                    }
                    for (String st : mChildDataMap.keySet()) {
                        if (st.contains(searchTextNoSign)) {
                            Pair pair = mChildDataMap.get(st);
                            // A matching district adds its whole city with all of that city's
                            // districts, not only the matching ones.
                            if (!filterSet.contains(groupData.get((int) pair.second).get("CityID"))) {
                                filterSet.add((String) groupData.get((int) pair.second).get("CityID"));
                                groupDataFilter.add(groupData.get((int) pair.second));
                                childDataFilter.add((List<Map<String, Object>>) pair.first);
                            }
                        }
                    }
                    // search with city
                    for (int i = 0; i < groupData.size(); i++) {
                        // Cities whose stripped name contains the query are appended in groupData
                        // order, skipping any already added through a district.
                        Map<String, Object> item = groupData.get(i);
                        String cityNameNoSigh = AccentRemover.removeAccentAndSpace(item.get("CityName").toString());

                        if (cityNameNoSigh.contains(searchTextNoSign)) {
                            if (!filterSet.contains(item.get("CityID"))) {
                                filterSet.add((String) item.get("CityID"));
                                groupDataFilter.add(item);
                                childDataFilter.add(childData.get(i));
                            }

                        }
                    }
                    simpleAdapter.notifyDataSetChanged();
                }

            }
        });
        lvCity.setGroupIndicator(null);
        lvCity.setChildIndicator(null);
        lvCity.setChildDivider(getResources().getDrawable(android.R.color.white));
        lvCity.setAdapter(simpleAdapter);
        // The listener returns true, so it consumes the tap and the list does not expand or
        // collapse the group by itself.
        lvCity.setOnGroupClickListener((parent, v, groupPosition, id) -> {

            Log.i("onGroupClick", "groupPosition: " + groupPosition + ", currentGroupSelectedIndex: " + currentGroupSelectedIndex);
            // The stored district is cleared on every city tap, before anything is saved.
            GlobalData.getInstance().setCurrentDistrict(null);
            // Clears the check mark and set-default button on every groupData row; the tapped row
            // then gets them back below.
            for (int idx = 0; idx < ChooseCityActivity.this.groupData.size(); idx++) {
                ChooseCityActivity.this.groupData.get(idx).put("imgCheckStatus", new SimpleAdapter.ViewVisibility(View.INVISIBLE));
                ChooseCityActivity.this.groupData.get(idx).put("btnSetDefaultVisible", new SimpleAdapter.ViewVisibility(View.INVISIBLE));
            }
            boolean showBtnSetDefault = true;
            Map<?, ?> groupItem;
            if (!ChooseCityActivity.this.isSearching) {
                groupItem = groupData.get(groupPosition);
            } else {
                groupItem = groupDataFilter.get(groupPosition);
            }
            if (groupItem != null) {
                String cityId = groupItem.get("CityID").toString();
                City mDefaultCity = GlobalData.getInstance().getDefaultCity();
                // The set-default button is offered only when the tapped city is not already the
                // default city; getDefaultCity() must return non-null here.
                if (!cityId.equals(mDefaultCity.getId())) {
                    showBtnSetDefault = true;
                } else {
                    showBtnSetDefault = false;
                }

            }
            // groupDataFilter holds the same map objects as groupData, so these marks land on the
            // rows just cleared above.
            groupDataFilter.get(groupPosition).put("imgCheckStatus",
                    new SimpleAdapter.ViewVisibility(View.VISIBLE));
            if (!setDefaultCountryCity) {
                groupDataFilter.get(groupPosition).put("btnSetDefaultVisible",
                        new SimpleAdapter.ViewVisibility(showBtnSetDefault ? View.VISIBLE
                                : View.INVISIBLE));
            } else {
                groupDataFilter.get(groupPosition).put("btnSetDefaultVisible",
                        new SimpleAdapter.ViewVisibility(View.INVISIBLE));
            }
            // When the list is limited to cities with a brand, the stored selection index follows
            // the tapped row and the row is redrawn; the scroll position is left unchanged.
            if (listCityHasBrand != null) {
                currentGroupSelectedIndex = Integer.parseInt(groupDataFilter.get(groupPosition).get("positionItem").toString());
                simpleAdapter.notifyDataSetChanged();
            } else {
                if (!setDefaultCountryCity) {

                }

                // positionItem holds the row's index in groupData, which is the real position
                // only while the filter is active; without a search groupPosition is used as is.
                int realPositionGroupItem = Integer.parseInt(groupItem.get("positionItem").toString());
                // Example: while searching, tapping the second visible row whose positionItem is
                // "7" stores 7, and the done button then reads groupData.get(7).
                currentGroupSelectedIndex = (isSearching) ? (realPositionGroupItem) : groupPosition;
                simpleAdapter.notifyDataSetChanged();

                //Move selected to first
                lvCity.setSelection(currentGroupSelectedIndex);
                // Scrolls so the stored selection index comes into view.
                lvCity.smoothScrollToPosition(currentGroupSelectedIndex);
            }
            return true;
        });

        lvCity.setOnChildClickListener((ExpandableListView parent, View v, int groupPosition,
                                        int childPosition, long id) -> {

            // A district tap saves at once: the city comes from the tapped group, the district is
            // looked up by both ids, and saveCurrentCity(false) finishes the screen.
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
     * The first branch runs when the country is not changing and the type is not DEFAULT_SETTTING,
     * or the city is null, or the city is already the default city. It updates the current city
     * only if the city differs from the current one. The else branch switches the country or the
     * default city, sets the result to RESULT_OK and flags the user change. Both branches finish
     * the activity.
     */
    private void saveCurrentCity(boolean changeToTourist) {
        if (!isChangeCountry && (!SettingType.DEFAULT_SETTTING.name().equals(settingType.name())
                || citySelected == null || citySelected.getId().equalsIgnoreCase(GlobalData.getInstance().getDefaultCity().getId()))) {
            // Choosing the city that is already current sets no new result and changes nothing;
            // the screen just closes.
            if (citySelected != null && !citySelected.getId().equalsIgnoreCase(GlobalData.getInstance().getCurrentCity().getId())) {
                // The launching intent is reused as the result, so the caller's own extras come
                // back along with the chosen id and name.
                Intent result = getIntent();
                result.putExtra("array_id_selected", citySelected.getId());
                result.putExtra("CityName", citySelected.getName());
                setResult(RESULT_OK, result);

                // For GLOBAL with a tapped district, the district is stored; for SEARCHSETTING,
                // the saved "search_filter" properties are reset and saved when the city changes.
                if (currentDistrict != null && SettingType.GLOBAL.name().equals(settingType.name())) {
                    GlobalData globalData = GlobalData.getInstance();

                    globalData.setCurrentDistrict(currentDistrict);
                } else if (SettingType.SEARCHSETTING.equals(settingType)) {
                    SearchFilterProperties searchFilter = new SearchFilterProperties("search_filter");
                    searchFilter.reset();
                    searchFilter.save();
                }
                if (isChangeCountry) {
                    GlobalData.getInstance().setCurrentCountry(countrySelected);
                }
                // changeToTourist carries the answer from the done button's traveller dialog;
                // every other caller passes false.
                GlobalData.getInstance().changeCurrentCity(citySelected, changeToTourist);
            }
        } else {
            if (isChangeCountry) {
                //Case chon quoc gia khac
                GlobalData.getInstance().changeCountry(countrySelected, citySelected);
            } else {
                //Case chon thanh pho khac
                GlobalData.getInstance().changeDefaultCity(citySelected);
            }
            // Records that the user picked a city, as the set-default button also does.
            GlobalData.getInstance().setValue(GlobalData.LocalDbFields.boolean_user_changed_city.name(), true);
            Intent result = getIntent();
            result.putExtra("array_id_selected", citySelected.getId());
            result.putExtra("CityName", citySelected.getName());
            setResult(RESULT_OK, result);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        // The loader is null when the country's city list was already cached.
        UtilFuntions.checkAndCancelTasks(mCityStatisticsLoader);
        try {
            // The unregister call is wrapped so that a failure there still lets super.onDestroy
            // run.
            detectLocationReceiver.unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For either of these two request codes, detection is retried when location permission is
        // granted and InternetOptions reports that a location can be detected; any other request
        // code is treated as the country picker's result.
        if (requestCode == 219 || requestCode == 223) {
            try {
                InternetOptions internetOptions = new InternetOptions(ChooseCityActivity.this);
                if (PermissionUtils.isGPSPremission(ChooseCityActivity.this) && internetOptions.canDetectLocation()) {
                    startDetectLocation();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            if (data != null) {
                try {
                    // -1 is the fallback when the picker returned no position, and in that case
                    // nothing changes.
                    int currentPositionSelected = data.getIntExtra("country_selected_pos", -1);
                    if (currentPositionSelected > -1) {
                        countrySelected = GlobalData.getInstance().getCountryByIndex(currentPositionSelected);
                        if (countrySelected != null) {
                            // A country served by another server is handed to changeServer with
                            // the exit message and the list is not reloaded. Otherwise, that
                            // country's default city becomes the selection and GlobalData decides
                            // whether the country change is allowed.
                            if (CommonGlobalData.getInstance().isChangeServer(countrySelected.getCountryCode())) {
                                GlobalData.getInstance()
                                        .changeServer(this, countrySelected.getCountryCode(), null,
                                                getResources().getString(R.string.TITLE_MSGEXITFORCOUNTRY), null);
                            } else {
                                citySelected = GlobalData.getInstance().getDefaultCity(countrySelected);
                                this.isChangeCountry = GlobalData.getInstance().canChangeCountry(countrySelected);
                                if (this.isChangeCountry) {
                                    // Clearing the shown lists first keeps initGroupData's appends
                                    // from mixing with the old country's rows; loadData keeps the
                                    // citySelected just set instead of falling back.
                                    groupDataFilter.clear();
                                    childDataFilter.clear();
                                    simpleAdapter.notifyDataSetChanged();
                                    loadData();
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Detection starts only if the location permission is now granted.
        if (requestCode == PermissionUtils.REQUEST_GPS_PERMISSION &&
                PermissionUtils.isGPSPremission(ChooseCityActivity.this)) {
            startDetectLocation();
        }
    }

    /**
     * Three outcomes: without permission it asks for it, and onRequestPermissionsResult retries on
     * grant; if location can't be detected it shows the turn-on-GPS popup on the UI thread;
     * otherwise it hands detection to MainActivity, but only if that instance exists.
     */
    private void startDetectLocation() {
        if (!PermissionUtils.isGPSPremission(ChooseCityActivity.this)) {
            PermissionUtils.marshmallowGPSPremissionCheck(ChooseCityActivity.this);
        } else {
            InternetOptions internetOptions = new InternetOptions(ChooseCityActivity.this);
            if (!internetOptions.canDetectLocation()) {
                runOnUiThread(() -> PermissionUtils.showPopupRequireTurnOnGPS(ChooseCityActivity.this, null));
            } else if (MainActivity.getInstance() != null) {
                MainActivity.getInstance().startDetectLocation(true);
                // The result is marked as an auto-detect request, but the screen stays open; the
                // receiver's nextAction closes it.
                Intent result = getIntent();
                result.putExtra(IS_AUTO_DETECT_LOCATION, true);
                setResult(RESULT_OK, result);
            }
        }

    }

    /**
     * Shows the loading overlay, fetches city statistics for countrySelected off the UI thread,
     * and on HTTP 200 builds the list through init. The overlay is hidden in every case, so a
     * failed or null response leaves an empty list.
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
            // Without a country no request is made, and the null result skips init.
            return countrySelected != null ? CloudService.getCityStatistics(countrySelected.getId()) : null;
        }

        @Override
        protected void onPostExecuteOverride(CityStatisticsResponse cityStatisticsResponse) {
            if (cityStatisticsResponse != null && cityStatisticsResponse.getHttpCode() == 200) {

                init(cityStatisticsResponse.getListCity());
            }
            findViewById(R.id.frame_layout_loading_layout).setVisibility(View.GONE);
        }
    }

    /**
     * Registered in onCreate. When nextAction fires, it publishes an event to hide the
     * detect-location popup and closes this screen.
     */
    private DetectLocationReceiver detectLocationReceiver = new DetectLocationReceiver() {
        @Override
        public void nextAction() {
            DefaultEventManager.getInstance().publishEvent(new HiddenPopupDetectLocationEvent(null));
            finish();
        }
    };

}
