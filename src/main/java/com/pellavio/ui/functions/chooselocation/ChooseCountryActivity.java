/*
 * Shows the app's country list so the user can pick one, with a check mark on the chosen row and a
 * search box that narrows the list as the user types. init builds one map per country from
 * GlobalData and puts each map into both groupData, the full list, and groupDataFilter, the rows
 * the adapter shows, so the two lists share the same map objects. The text watcher rebuilds
 * groupDataFilter. A row click moves the check mark and records that row's index in the full list.
 * The confirm action returns that index to the caller as "country_selected_pos".
 */
package com.pellavio.ui.functions.chooselocation;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;

import com.pellavio.common.GlobalData;
import com.pellavio.common.model.Country;
import com.pellavio.id.activity.R;
import com.pellavio.ui.adapters.SimpleAdapter;
import com.pellavio.utils.AccentRemover;
import com.pellavio.utils.DeviceUtil;
import com.pellavio.vn.activity.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChooseCountryActivity extends BaseActivity {
    private ListView lvCountry;
    private EditText etSearch;
    private SimpleAdapter simpleAdapter;
    /**
     * Every country row in original order; after init only the check-mark value inside each map
     * changes.
     */
    private List<Map<String, Object>> groupData = new ArrayList<Map<String, Object>>();
    /**
     * Equals groupData while the search box is empty; otherwise holds the matching subset, still
     * in original order.
     */
    private List<Map<String, Object>> groupDataFilter = new ArrayList<Map<String, Object>>();
    private String[] groupFrom = new String[]{"CountryName", "imgCheckStatus"};
    private int[] groupTo = new int[]{R.id.txtCountryName, R.id.imgCheckStatus};
    /**
     * Index into GlobalData's country list of the checked country; stays -1 if no country id
     * matched the requested or current one.
     */
    private int currentPositionSelected = -1;
    /**
     * True while the search box has text, which tells the click handler that tapped positions must
     * be mapped back through positionItem.
     */
    private boolean isSearching = false;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithAction(R.layout.choose_country_screen, 1);
        setTitle(R.string.TITLE_CHOOSE_COUNTRY);
        // Keeps the soft keyboard from opening along with the screen even though a search field is
        // present.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        etSearch = (EditText) findViewById(R.id.edtFilter);
        init();
    }

    @Override
    public void onActionClick(int actionId) {
        super.onActionClick(actionId);

        // Id 1 is the same action id passed to setContentViewWithAction in onCreate. The launching
        // intent is reused as the result, so any extras the caller sent, such as
        // countryIdSelected, come back along with the chosen index.
        if (actionId == 1) {
            Intent resultIntent = getIntent();
            resultIntent.putExtra("country_selected_pos", currentPositionSelected);
            setResult(RESULT_OK, resultIntent);
            finish();
        }
    }

    @Override
    public void onActionBackClick(int actionId) {
        super.onActionBackClick(actionId);
        // No setResult here, so the caller receives RESULT_CANCELED and no selection.
        finish();
    }


    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean handled = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back also finishes without a result, so the caller sees RESULT_CANCELED; returning
            // true keeps the base class from handling the key as well.
            finish();
            handled = true;
        } else
            handled = super.onKeyUp(keyCode, event);
        return handled;
    }

    @Override
    protected String getScreenName() {
        return "Select Country Screen";
    }

    private void init() {
        // The adapter is bound to groupDataFilter, so changes to that list appear only after
        // notifyDataSetChanged.
        simpleAdapter = new SimpleAdapter(this, groupDataFilter, R.layout.country_item
                , groupFrom, groupTo);
        List<Country> listCountries = GlobalData.getInstance().getListCountryMetadata();
        int length = listCountries.size();
        Country currentCountry = GlobalData.getInstance().getCurrentCountry();
        String currentCountryID = getIntent().getStringExtra("countryIdSelected");
        // Fall back to the current country when no selection was passed in
        if (currentCountryID == null || TextUtils.isEmpty(currentCountryID)) {
            currentCountryID = currentCountry.getId();
        }
        for (int i = 0; i < length; i++) {
            Country country = listCountries.get(i);
            Map<String, Object> groupItem = new HashMap<>();
            // Stores the row's index in the full list as a string; the click handler parses it
            // back to find the real index of a filtered row.
            groupItem.put("positionItem", String.valueOf(i));
            groupItem.put("CountryName", country.getName());
            groupItem.put("CountryID", country.getId());
            // Only the row whose id equals currentCountryID starts with a visible check mark.
            groupItem.put("imgCheckStatus", new SimpleAdapter.ViewVisibility(currentCountryID.equals(country.getId()) ? View.VISIBLE : View.INVISIBLE));
            groupData.add(groupItem);
            groupDataFilter.add(groupItem);
            if (currentCountryID.equals(country.getId())) {
                currentPositionSelected = i;
            }
        }

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty query restores every row and ends search mode.
                if (s.length() == 0) {
                    groupDataFilter.clear();
                    groupDataFilter.addAll(groupData);
                    simpleAdapter.notifyDataSetChanged();
                    isSearching = false;
                } else {
                    isSearching = true;
                    groupDataFilter.clear();
                    for (int i = 0; i < groupData.size(); i++) {
                        Map<String, Object> item = groupData.get(i);
                        // Both the name and the query pass through AccentRemover.removeAccent and
                        // lowercasing, with the query lowercased before accent removal and the
                        // name after; indexOf >= 0 makes it a substring match anywhere in the
                        // name.
                        if ((AccentRemover.removeAccent(item.get("CountryName").toString()).toLowerCase().indexOf(AccentRemover.removeAccent((s.toString()).toLowerCase())) >= 0)) {
                            groupDataFilter.add(item);
                        }
                    }
                    simpleAdapter.notifyDataSetChanged();
                }
            }
        });
        lvCountry = (ListView) findViewById(R.id.lvCity);
        lvCountry.setAdapter(simpleAdapter);
        lvCountry.setOnItemClickListener((arg0, arg1, pos, arg3) -> {
            // Clears the mark on every row first, so only one country is ever checked.
            for (int i = 0; i < groupData.size(); i++) {
                Map<String, Object> data = groupData.get(i);
                data.put("imgCheckStatus", new SimpleAdapter.ViewVisibility(View.INVISIBLE));
            }
            for (int i = 0; i < groupDataFilter.size(); i++) {
                Map<String, Object> data = groupDataFilter.get(i);
                data.put("imgCheckStatus", new SimpleAdapter.ViewVisibility(View.INVISIBLE));
            }
            // Outside search the two lists hold the same maps in the same order, so the tapped
            // position is already the full-list index.
            if (!isSearching) {
                Map<String, Object> data = groupData.get(pos);
                data.put("imgCheckStatus", new SimpleAdapter.ViewVisibility(View.VISIBLE));
                groupDataFilter.get(pos).put("imgCheckStatus", new SimpleAdapter.ViewVisibility(View.VISIBLE));
                currentPositionSelected = pos;
            } else {
                // During search the tapped position indexes the filtered list. Example: if the
                // results are full-list rows 5 and 12, tapping position 1 reads positionItem "12",
                // marks row 12 and stores 12 as the selection.
                int realPositionGroupItem = Integer.parseInt(groupDataFilter.get(pos).get("positionItem").toString());
                groupData.get(realPositionGroupItem).put("imgCheckStatus", new SimpleAdapter.ViewVisibility(View.VISIBLE));
                groupDataFilter.get(pos).put("imgCheckStatus", new SimpleAdapter.ViewVisibility(View.VISIBLE));
                currentPositionSelected = realPositionGroupItem;
            }
            simpleAdapter.notifyDataSetChanged();
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the keyboard attached to the search field when the screen leaves the foreground.
        DeviceUtil.getInstance(this).hideKeyboard(etSearch);
    }
}
