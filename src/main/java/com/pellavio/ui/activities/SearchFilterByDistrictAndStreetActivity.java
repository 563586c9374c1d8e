/*
 * Lets the user pick districts and streets of one city from an expandable list, with a text box
 * that narrows the list, and hands the picked ids back to the caller. On setup the adapter is
 * bound to displayList. loadData then fetches the city's districts, marks those whose ids came in
 * the intent extras, stores them in districtList and runs an empty filter to fill displayList.
 * Each edit of the search text reruns the filter, whose result reaches the list after a 200 ms
 * delay. Row taps toggle a 0/1 selection flag kept in each item's place count and in the two id
 * lists, and Done returns both lists through the launching intent.
 */
package com.pellavio.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.PersistableBundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.Toast;

import com.pellavio.common.base.BaseCompatActivity;
import com.pellavio.common.managers.cloudservice.response.StreetofCityStatsResponse;
import com.pellavio.common.model.District;
import com.pellavio.common.model.Property;
import com.pellavio.common.model.Street;
import com.pellavio.id.activity.R;
import com.pellavio.ui.functions.search2.filter.SearchFilterPlaceModel;
import com.pellavio.ui.views.countries.cities.districs.adapter.DistrictsWithStreetsAdapter;
import com.pellavio.ui.views.countries.cities.districs.loader.StreetLoader;
import com.pellavio.utils.AccentRemover;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.UIUtil;
import com.pellavio.utils.UtilFuntions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

/**
 * Serves as the adapter's row-tap callback, as its own Filterable and as the search box's
 * TextWatcher, so all three paths work on this activity's shared lists.
 */
public class SearchFilterByDistrictAndStreetActivity extends BaseCompatActivity implements DistrictsWithStreetsAdapter.IStreetAction, Filterable, TextWatcher {
    ExpandableListView elvDistrictAndStreet;
    private SearchFilter filter;
    /**
     * Posts filter results after a delay; pending posts are dropped on each new result and on
     * destroy.
     */
    private Handler handler;
    private View spaceBottomList;
    /**
     * Bound to displayList, so clearing and refilling that list and then notifying is how the
     * screen changes.
     */
    DistrictsWithStreetsAdapter streetAdapter;
    /**
     * Full loaded list, filled by initDefaultData; the filter reads from it and updateMainList
     * copies selection flags back into it.
     */
    List<District> districtList = new ArrayList<>();
    /**
     * What the adapter shows: either districtList's own District objects or filtered copies of
     * them.
     */
    List<District> displayList = new ArrayList<>();
    StreetLoader streetLoader;
    /**
     * Selected street ids in selection order, kept free of duplicates and empty ids by the add and
     * remove helpers below.
     */
    List<String> sparseArrayStreet = new ArrayList<>();
    List<String> sparseArrayDistrict = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_filter_by_disctrict_and_street;
    }

    @Override
    protected void setUpUI(Bundle savedInstanceState) {
        setTitle(getIntent().getStringExtra("title"));
        elvDistrictAndStreet = findViewById(R.id.elv_district_and_street);
        spaceBottomList = findViewById(R.id.space_bottom_list);
        // Spacer is 30% of screen height, e.g. a 2000 px screen gives a 600 px gap under the list.
        spaceBottomList.getLayoutParams().height = (int) (FUtils.getScreenHeight() * 0.3);
        boolean showHeaderFitler = getIntent().getBooleanExtra("show_overlay_h_filter", false);
        spaceBottomList.setVisibility(showHeaderFitler ? View.VISIBLE : View.GONE);
        EditText edtView = findViewById(com.pellavio.tablenow.R.id.searchFilter);
        edtView.addTextChangedListener(this);
        // The search key only hides the keyboard and consumes the action; filtering already runs
        // on every edit through afterTextChanged.
        edtView.setOnEditorActionListener((v, actionId, event) -> {
            if (UtilFuntions.checkActionEditText(EditorInfo.IME_ACTION_SEARCH, actionId, event)) {
                UIUtil.hideKeyboard(this, edtView);
                return true;
            }
            return false;
        });
        handler = new Handler();
    }

    @Override
    protected void setUpData() {
        streetAdapter = new DistrictsWithStreetsAdapter(this, displayList, this);
        elvDistrictAndStreet.setAdapter(streetAdapter);
        loadData();
    }

    @Override
    protected void loadData() {
        String cityId = getIntent().getStringExtra("cityID");
        // Cancels any earlier loader so only one response fills districtList.
        UtilFuntions.checkAndCancelTasks(streetLoader);
        streetLoader = new StreetLoader(this, cityId) {
            @Override
            protected void onPreExecuteOverride() {
                super.onPreExecuteOverride();
            }

            @Override
            protected void onPostExecuteOverride(StreetofCityStatsResponse streetofCityStatsResponse) {
                super.onPostExecuteOverride(streetofCityStatsResponse);
                // A null response or a non-OK status shows the timeout message and closes the
                // screen through the finish override below.
                if (streetofCityStatsResponse != null && streetofCityStatsResponse.isHttpStatusOK()) {
                    List<District> mList = streetofCityStatsResponse.getListDistrict();
                    if (mList != null && mList.size() > 0) {
                        initDefaultData(mList);
                    }
                    // Runs even when no districts came back, so displayList is refreshed either
                    // way.
                    SearchFilterByDistrictAndStreetActivity.this.getFilter().filter("");
                } else {
                    Toast.makeText(SearchFilterByDistrictAndStreetActivity.this.getApplicationContext(), SearchFilterByDistrictAndStreetActivity.this.getString(com.pellavio.base.R.string.MSG_CONNECTION_SLOW_TIMEOUT), Toast.LENGTH_SHORT).show();
                    SearchFilterByDistrictAndStreetActivity.this.finish();
                }
            }
        };
        streetLoader.setShowLoading(true);
        streetLoader.execute();
    }

    @Override
    public Filter getFilter() {
        // Created once and copies districtList at that moment; later additions to districtList do
        // not reach this filter.
        if (filter == null) {
            filter = new SearchFilterByDistrictAndStreetActivity.SearchFilter(districtList);
        }
        return filter;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Each edit starts a new filter run; publishResults keeps only the last result that
        // arrives within 200 ms.
        getFilter().filter(s);
    }

    /**
     * Runs performFiltering on a worker thread and publishResults on the UI thread. Each run of
     * performFiltering builds its own new result list.
     */
    private class SearchFilter extends Filter {
        private final List<District> originalList;

        public List<District> getOriginalList() {
            return originalList;
        }

        protected SearchFilter(List<District> originalList) {
            // The copy holds the same District objects as districtList, not new ones.
            this.originalList = new LinkedList<>(originalList);
        }

        @Override
        protected final FilterResults performFiltering(CharSequence constraint) {
            final List<District> filteredList = new ArrayList<>();
            final FilterResults results = new FilterResults();
            // An empty query returns districtList's own District objects, so taps then change the
            // full list directly.
            if (TextUtils.isEmpty(constraint)) {
                filteredList.addAll(originalList);
            } else {
                // Otherwise each district yields a new District holding only its matching streets,
                // kept when a street or the district name matches; e.g. query "park" on a district
                // with streets "Park Ave" and "Hill Rd" gives a copy holding only Park Ave.
                for (District user : originalList) {
                    District district = new District();
                    List<Street> streets = user.getStreets();
                    boolean anyStreetMatches = false;
                    for (Street street : streets) {
                        if (match(street, constraint)) {
                            // The same Street object is added, so a street flag set in the
                            // filtered view also changes it in districtList.
                            district.getStreets().add(street);
                            anyStreetMatches = true;
                        }
                    }
                    if (anyStreetMatches || (match(user, constraint))) {
                        // The copy carries the selection flag and id so its checkbox state shows
                        // and taps can update the id lists.
                        district.setDistrictName(user.getName());
                        district.setStreetCount(user.getStreetCount());
                        district.setPlaceCount(user.getPlaceCount());
                        district.setDistrictId(user.getId());
                        filteredList.add(district);
                    }
                }
            }
            results.values = filteredList;
            results.count = filteredList.size();
            return results;
        }

        protected boolean match(District user, CharSequence constraint) {
            // Case-insensitive substring test after removing accents from both sides; a null or
            // empty name never matches.
            String strContent = AccentRemover.removeAccent(constraint).toLowerCase();
            String name = user.getName();
            return !TextUtils.isEmpty(name) && AccentRemover.removeAccent(name).toLowerCase().contains(strContent);
        }

        /**
         * Same rule as the district match, applied to a street name.
         */
        protected boolean match(Street user, CharSequence constraint) {
            String strContent = AccentRemover.removeAccent(constraint).toLowerCase();
            String name = user.getName();
            return !TextUtils.isEmpty(name) && AccentRemover.removeAccent(name).toLowerCase().contains(strContent);
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            final Object values = results.values;

            // Drops any update still waiting, so a burst of typing shows only the latest result.
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(() -> {
                displayList.clear();
                displayList.addAll((Collection<? extends District>) values);
                streetAdapter.notifyDataSetChanged();

                // expand all groups while a filter is active, collapse them otherwise
                boolean isFiltered = displayList.size() != districtList.size();
                if (isFiltered) {
                    for (int i = 0; i < displayList.size(); i++) {
                        elvDistrictAndStreet.expandGroup(i);
                    }
                } else {
                    for (int i = 0; i < displayList.size(); i++) {
                        elvDistrictAndStreet.collapseGroup(i);
                    }
                }
            }, 200);

        }
    }

    private void initDefaultData(List<District> mList) {
        String array_id_selected = getIntent().getStringExtra("array_id_selected");
        if (array_id_selected == null) {
            array_id_selected = "";
        }
        // Caller's preselected district ids arrive comma-separated; a missing extra is treated as
        // no selection.
        String[] ids = array_id_selected.split(",");
        String array_id_selected_1 = getIntent().getStringExtra("array_id_selected_1");
        if (array_id_selected_1 == null) {
            array_id_selected_1 = "";
        }
        String[] childIds = array_id_selected_1.split(",");

        for (District district : mList) {
            // Flags are reset before marking, so only ids from the extras end up selected,
            // compared ignoring case.
            district.setPlaceCount(0);
            for (String id : ids) {
                if (district.getId().equalsIgnoreCase(id)) {
                    district.setPlaceCount(1);
                    addDistrictId(district.getId());
                }
            }
            List<Street> streets = district.getStreets();
            for (Street street : streets) {
                street.setPlaceCount(0);
                for (String childId : childIds) {
                    if (street.getId().equalsIgnoreCase(childId)) {
                        street.setPlaceCount(1);
                        addStreetId(street.getId());
                    }
                }
            }
        }
        // Added after marking, so the filter's copy starts with the caller's selection in place.
        districtList.addAll(mList);
    }

    @Override
    protected String getScreenName() {
        return "SearchFilterByDistrictAndStreetActivity";
    }

    @Override
    public void onSelectStreet(int groupPos, int childPosition) {
        // Group and child come from displayList, so the district may be a filtered copy of the one
        // in districtList.
        District mDistrict = streetAdapter.getGroup(groupPos);
        Street mStreet = streetAdapter.getChild(groupPos, childPosition);
        if (mStreet.getPlaceCount() != 0) {
            removeStreetId(mStreet.getId());
            mStreet.setPlaceCount(0);
            // Only the streets in the displayed group are scanned; under a filter that is just the
            // matching ones, and if none is flagged the district is deselected too.
            boolean noStreetSelected = true;
            List<Street> streets = mDistrict.getStreets();
            for (Street street : streets) {
                if (street.getPlaceCount() == 1) {
                    noStreetSelected = false;
                    break;
                }
            }

            if (noStreetSelected) {
                mDistrict.setPlaceCount(0);
                removeDistrictId(mDistrict.getId());
            }
        } else {
            // Selecting any street also selects its district.
            mStreet.setPlaceCount(1);
            mDistrict.setPlaceCount(1);
            addDistrictId(mDistrict.getId());
            addStreetId(mStreet.getId());
        }

        //update ui
        streetAdapter.notifyDataSetChanged();
        // Copies the district flag back to districtList, needed when the tapped group is a
        // filtered copy.
        updateMainList();
    }

    /**
     * Copies the selected ids onto the full list, so a district's selection survives the next
     * filter run. District flags follow the ids; street flags are only ever set to 1.
     */
    private void updateMainList() {
        // Filtered groups are copies, so district flags must be copied back here; Street objects
        // are shared, so street flags already match and are only topped up.
        for (District district : districtList) {
            district.setPlaceCount(0);
            for (String s : sparseArrayDistrict) {
                if (district.getId().equals(s)) {
                    district.setPlaceCount(1);
                    break;
                }
            }
            List<Street> streets = district.getStreets();
            for (Street street : streets) {
                for (String s : sparseArrayStreet) {
                    if (s.equals(street.getId())) {
                        street.setPlaceCount(1);
                        break;
                    }
                }
            }
        }
    }

    private void addDistrictId(String id) {
        // Empty ids are ignored and the contains check keeps the list without duplicates.
        if (TextUtils.isEmpty(id)) return;
        if (!sparseArrayDistrict.contains(id)) {
            sparseArrayDistrict.add(id);
        }
    }

    private void addStreetId(String id) {
        if (TextUtils.isEmpty(id)) return;
        if (!sparseArrayStreet.contains(id)) {
            sparseArrayStreet.add(id);
        }
    }

    private void removeDistrictId(String id) {
        if (TextUtils.isEmpty(id)) return;
        // remove(Object) drops the first equal string, which is the only one since adds skip
        // duplicates.
        if (sparseArrayDistrict.contains(id)) {
            sparseArrayDistrict.remove(id);
        }
    }

    private void removeStreetId(String id) {
        if (TextUtils.isEmpty(id)) return;
        if (sparseArrayStreet.contains(id)) {
            sparseArrayStreet.remove(id);
        }
    }

    @Override
    public void onSelectDistrict(int position) {
        District mDistrict = streetAdapter.getGroup(position);
        // getGroup has already been called above, so this check only limits the flag changes that
        // follow.
        if (position < displayList.size()) {
            // Toggling a district selects or clears every street in the group as shown, adding or
            // removing their ids.
            if (mDistrict.getPlaceCount() == 0) {
                mDistrict.setPlaceCount(1);
                addDistrictId(mDistrict.getId());
                List<Street> streets = mDistrict.getStreets();
                for (Street street : streets) {
                    street.setPlaceCount(1);
                    addStreetId(street.getId());
                }
            } else {
                removeDistrictId(mDistrict.getId());
                mDistrict.setPlaceCount(0);
                List<Street> streets = mDistrict.getStreets();
                for (Street street : streets) {
                    street.setPlaceCount(0);
                    removeStreetId(street.getId());
                }
            }
            streetAdapter.notifyDataSetChanged();
            updateMainList();
        }
    }

    @Override
    public void onExpand(int groupPosition) {
        // The expand control toggles the group's expanded state.
        if (elvDistrictAndStreet.isGroupExpanded(groupPosition)) {
            elvDistrictAndStreet.collapseGroup(groupPosition);
        } else {
            elvDistrictAndStreet.expandGroup(groupPosition);
        }
    }

    /**
     * Builds new Districts with id and name from each Property and one Street per child Property;
     * selection flags and counts are left unset.
     */
    private List<District> convertPropertyListToDistrictList(List<Property> sourceData) {
        List<District> districtList = new ArrayList<>();

        for (Property prop : sourceData) {
            District district = new District();
            district.setDistrictId(prop.getId());
            district.setDistrictName(prop.getName());
            List<Street> streetList = new ArrayList<>();
            List<Property> propList = prop.getChildren();

            for (Property propChild : propList) {
                Street street = new Street();
                street.setId(propChild.getId());
                street.setName(propChild.getName());
                streetList.add(street);
            }

            district.setStreets(streetList);

            districtList.add(district);
        }

        return districtList;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // A single Done action is always shown in the action bar.
        MenuItem item = menu.add(getString(com.pellavio.login.R.string.L_ACTION_DONE));
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        item.setOnMenuItemClickListener(menuItem -> {
            onClickDone();
            return true;
        });
        return true;
    }

    private void onClickDone() {
        // Reuses the launching intent, overwriting only the two id extras, so the caller also gets
        // its other extras back.
        Intent resultIntent = getIntent();
        resultIntent.putExtra("array_id_selected", SearchFilterPlaceModel.convert(sparseArrayDistrict));
        resultIntent.putExtra("array_id_selected_1", SearchFilterPlaceModel.convert(sparseArrayStreet));

        setResult(RESULT_OK, resultIntent);
        finish();
    }

    @Override
    public void finish() {
        // Clears the spacer's background before closing, then plays the slide-out animation; this
        // also runs when loading fails.
        spaceBottomList.setBackgroundColor(ContextCompat.getColor(this, com.pellavio.login.R.color.transparent));
        super.finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Handler is set in setUpUI; removing pending posts keeps a delayed filter update from
        // touching the list after destroy.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }
}
