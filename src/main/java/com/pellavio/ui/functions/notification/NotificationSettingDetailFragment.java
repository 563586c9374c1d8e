/*
 * Shows one notification setting as a filterable list of checkbox rows, one per Property passed in
 * the intent, with a divider after each row. The setting key, title, enable flag and item list
 * come from intent extras. A row is ticked when its id appears in the comma-separated list that
 * NotificationSettings stores under that key. Tapping a row edits that list, stores it and runs
 * UpdateSettingTask; the checkbox flips only on success, and a failure puts the old list back. The
 * clear-all button calls NotificationSettings.reset and unticks every row once the reset succeeds.
 */
package com.pellavio.ui.functions.notification;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pellavio.common.GlobalData;
import com.pellavio.common.model.Country;
import com.pellavio.common.model.Property;
import com.pellavio.id.activity.R;
import com.pellavio.ui.functions.chooselocation.ChooseCountryActivity;
import com.pellavio.ui.functions.notification.tasks.UpdateSettingTask;
import com.pellavio.ui.views.CountryBar;
import com.pellavio.utils.AccentRemover;
import com.pellavio.utils.NumberParseUtils;
import com.pellavio.utils.UtilFuntions;
import com.pellavio.vn.activity.BaseFragment;

import java.util.ArrayList;

public class NotificationSettingDetailFragment extends BaseFragment {

    private LinearLayout itemContainer;

    /**
     * Full list from the intent; the filter always searches this list, never its own earlier
     * result.
     */
    private ArrayList<Property> mListItem;

    private boolean enableNotification;

    /**
     * Preference key whose stored value is the comma-separated list of ticked ids; initData reads
     * it and each row's click handler rewrites it.
     */
    private String setting;

    private LinearLayout linearLayoutChangeCountry;
    private CountryBar mCountryBar;
    private String countryIdSelected;
    private boolean country_bar_visible;

    /**
     * Holds the current filter result; it is cleared and refilled on every text change, then
     * rendered by initData.
     */
    private ArrayList<Property> mFilterSet = new ArrayList<>();

    @Override
    protected void createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.notification_configs_ads_screen);
        findViewById(R.id.edtFilter).clearFocus();

        // When false, every row and the clear-all button are disabled, and the button label is
        // greyed in initData.
        enableNotification = getIntent().getBooleanExtra("enableNotification", Boolean.FALSE);
        country_bar_visible = getIntent().getBooleanExtra("country_bar_visible", false);
        countryIdSelected = getIntent().getStringExtra("country_id");
        setting = getIntent().getStringExtra("Setting");
        // Overrides the extra, so initUIs takes its GONE branch and mCountryBar is not created
        // here.
        country_bar_visible = false;

        // initViews must run first because initUIs uses the linearLayoutChangeCountry view it
        // looks up.
        initViews();
        initUIs();

        ((TextView) findViewById(R.id.txtNotifTitle)).setText(getIntent().getStringExtra("setting_title"));
        // Has to be assigned before initData, which clears and refills this container.
        itemContainer = (LinearLayout) findViewById(R.id.llContainer);
        mListItem = (ArrayList<Property>) getIntent().getSerializableExtra("list_item");
        initData(mListItem);

        findViewById(R.id.buttonClearAllSetting).setOnClickListener(v -> onClick_ClearAllSelection(v));
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        ((EditText) findViewById(R.id.edtFilter)).addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each change rebuilds the result from scratch, so deleting characters widens the
                // match again.
                mFilterSet.clear();
                if (s.length() > 0) {
                    // Spaces are stripped and case is lowered on both the query and the item
                    // names, so a query "new y" is compared as "newy" and matches a name "New
                    // York" compared as "newyork".
                    String searchTextNoAccent = AccentRemover.removeAccent(s.toString()).replaceAll(" ", "").toLowerCase();
                    for (Property item : mListItem) {
                        String cityNameNoAccent = AccentRemover.removeAccent(item.getName()).replaceAll(" ", "").toLowerCase();
                        if (cityNameNoAccent.contains(searchTextNoAccent)) {
                            mFilterSet.add(item);
                        }
                    }
                } else {
                    // An empty box shows the whole list again.
                    mFilterSet.addAll(mListItem);
                }
                // initData removes all rows before adding, so rows never pile up between
                // keystrokes.
                initData(mFilterSet);
            }
        });
        return rootView;
    }

    @Override
    public void onDestroyFragment() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null result only reaches the super call below.
        if (data != null) {
            try {
                // Position indexes the metadata country list and defaults to 0; any exception from
                // the lookup is caught below and leaves the list as it was.
                int countryIndexSelected = data.getIntExtra("Position", 0);
                Country countrySelected = GlobalData.getInstance().getMetaData().getListCountry().get(countryIndexSelected);

                countryIdSelected = countrySelected.getId();
                ArrayList<Property> properties = GlobalData.getInstance().getSearchFilterCitiesByCountId(countryIdSelected);
                // When the chosen country has no cities, a toast is shown and the list and country
                // bar stay unchanged.
                if (properties != null && !properties.isEmpty()) {
                    mCountryBar.updateCountryName(countrySelected);
                    setting = getIntent().getStringExtra("Setting");
                    itemContainer.removeAllViews();
                    initData(properties);
                } else {
                    Toast.makeText(getActivity(), getString2(R.string.EMPTY_CITY_LIST), Toast.LENGTH_LONG).show();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // Runs for every result, null or not.
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void onClick_ClearAllSelection(View v) {
        ((TextView) v.findViewById(R.id.labelButtonClearAllSetting)).setText("Saving...");
        ((TextView) v.findViewById(R.id.labelButtonClearAllSetting)).setTextColor(Color.parseColor("#cccccc"));
        // Passes an empty city id, which reset forwards to sendRequestUpdateSetting and stores as
        // CityPush.
        NotificationSettings.getInstance().reset(getActivity(), "", new UpdateSettingTask.NotificationUpdateListener() {
            @Override
            public void onSaveSuccess() {
                // View changes are posted with runOnUiThread, so they run on the UI thread
                // whichever thread the listener is called on.
                runOnUiThread(() -> {
                    ((TextView) v.findViewById(R.id.labelButtonClearAllSetting)).setTextColor(Color.parseColor("#000000"));
                    ((TextView) v.findViewById(R.id.labelButtonClearAllSetting)).setText(R.string.text_clear_all_selection);

                    // Every other child is a divider with no checkbox, so the null check skips
                    // those.
                    LinearLayout itemLayout = (LinearLayout) findViewById(R.id.llContainer);
                    for (int i = 0; i < itemLayout.getChildCount(); i++) {
                        CheckBox checkbox = (CheckBox) itemLayout.getChildAt(i).findViewById(R.id.notifCheckbox);
                        if (checkbox != null && checkbox.isChecked())
                            checkbox.setChecked(false);
                    }
                    // After a successful reset the settings are no longer marked as manual.
                    NotificationSettings.getInstance().setManualSetting(false);
                });
            }

            @Override
            public void onFailSuccess() {
                runOnUiThread(() -> {
                    // Re-enables the button view and restores its label and colour after a failed
                    // reset.
                    v.setEnabled(true);
                    ((TextView) v.findViewById(R.id.labelButtonClearAllSetting)).setTextColor(Color.parseColor("#000000"));
                    ((TextView) v.findViewById(R.id.labelButtonClearAllSetting)).setText(R.string.text_clear_all_selection);
                });
            }
        });
    }

    private void initViews() {
        linearLayoutChangeCountry = (LinearLayout) findViewById(R.id.linear_layout_change_country);
    }

    /**
     * Builds the country bar only when country_bar_visible is true; otherwise the holder is hidden
     * and mCountryBar is left unset.
     */
    private void initUIs() {
        linearLayoutChangeCountry.removeAllViews();
        if (country_bar_visible) {
            mCountryBar = new CountryBar(getActivity().getApplicationContext(), countryIdSelected, () -> openDialogChangeCountry());
            linearLayoutChangeCountry.addView(mCountryBar);
            linearLayoutChangeCountry.setVisibility(View.VISIBLE);
        } else {
            linearLayoutChangeCountry.setVisibility(View.GONE);
        }
    }

    private void initData(ArrayList<Property> listItem) {
        itemContainer.removeAllViews();
        // The stored list is read and split once per rebuild and shared by every row built below.
        String[] ids = NotificationSettings.getInstance().getValueString(setting, "").split(",");
        for (int i = 0; i < listItem.size(); i++) {

            itemContainer.addView(buildItem(listItem.get(i), ids));
            if (i < listItem.size()) {
                // Each divider is 1 px high and indented 30 dp from the left edge.
                LinearLayout divider = new LinearLayout(getActivity());
                LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
                dividerParams.leftMargin = UtilFuntions.convertDipToPixels(getActivity(), 30.0F);
                divider.setBackgroundColor(Color.parseColor("#c8c7cc"));
                divider.setLayoutParams(dividerParams);
                itemContainer.addView(divider);
            }
        }
        ((TextView) findViewById(R.id.labelButtonClearAllSetting)).setTextColor(enableNotification ? Color.BLACK : Color.parseColor("#cccccc"));
        findViewById(R.id.buttonClearAllSetting).setEnabled(enableNotification);
    }

    private void openDialogChangeCountry() {
        Intent intentChooser = new Intent(getActivity(), ChooseCountryActivity.class);
        // Uses request code 205; onActivityResult does not check requestCode.
        getActivity().startActivityForResult(intentChooser, 205);
    }

    private View buildItem(Property item, String[] ids) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.notif_setting_item, null);
        ((CheckBox) view.findViewById(R.id.notifCheckbox)).setChecked(false);
        // Entries are trimmed and compared ignoring case, so a stored " 12" ticks the item with id
        // "12".
        for (String id : ids) {
            if (id.trim().equalsIgnoreCase(item.getId())) {
                ((CheckBox) view.findViewById(R.id.notifCheckbox)).setChecked(true);
                break;
            }
        }

        ((TextView) view.findViewById(R.id.notifItemText)).setText(item.getName());
        // The row's view id is the item id parsed by NumberParseUtils.
        view.setId(NumberParseUtils.newInstance().parseInt(item.getId()));
        view.setOnClickListener(v -> {
            // checked is the state before the tap; the checkbox is only flipped once the server
            // confirms.
            boolean checked = ((CheckBox) view.findViewById(R.id.notifCheckbox)).isChecked();
            CheckBox chkBox = (CheckBox) view.findViewById(R.id.notifCheckbox);
            TextView txtSaveStatus = (TextView) view.findViewById(R.id.txtSaveStatus);
            txtSaveStatus.setText("Saving...");
            txtSaveStatus.setVisibility(View.VISIBLE);
            txtSaveStatus.setTextColor(Color.parseColor("#000000"));
            // The value before the edit, kept so the failure callback can write it back.
            String settingValue = NotificationSettings.getInstance().getValueString((setting), "");
            String settings = settingValue;
            // Adding: stored "3,7" with item 9 gives "3,7,9"; an empty or blank stored value gives
            // just "9".
            if (!checked) {
                if (settings.trim().length() == 0) {
                    settings = item.getId();
                } else {
                    settings += "," + item.getId();
                }
            } else {
                // Drop only whole entries equal to this id, keeping other ids intact
                StringBuilder remaining = new StringBuilder();
                // Removing: stored "3, 9,7" with item 9 gives "3,7"; blank entries are dropped and
                // the rest are trimmed.
                for (String id : settings.split(",")) {
                    String trimmed = id.trim();
                    if (trimmed.length() > 0 && !trimmed.equalsIgnoreCase(item.getId())) {
                        if (remaining.length() > 0) remaining.append(",");
                        remaining.append(trimmed);
                    }
                }
                settings = remaining.toString();
            }
            // The new list is stored before the request is sent; only the failure path below
            // undoes it.
            NotificationSettings.getInstance().setValue((setting), settings);

            UpdateSettingTask task = new UpdateSettingTask(getActivity(), new UpdateSettingTask.NotificationUpdateListener() {
                @Override
                public void onSaveSuccess() {
                    txtSaveStatus.setVisibility(View.GONE);
                    // Flips the box to the state the saved list now has.
                    chkBox.setChecked(!checked);
                    // A successful row change marks the settings as manual.
                    NotificationSettings.getInstance().setManualSetting(true);
                }

                @Override
                public void onFailSuccess() {
                    txtSaveStatus.setVisibility(View.GONE);
                    txtSaveStatus.setTextColor(Color.parseColor("#cc0000"));
                    // Restore the value stored before this change
                    NotificationSettings.getInstance().setValue((setting), settingValue);
                }
            });
            // A new UpdateSettingTask is created for each tap.
            task.execute();

        });
        // Rows are built disabled when notifications are off.
        view.setEnabled(enableNotification);
        return view;
    }
}
