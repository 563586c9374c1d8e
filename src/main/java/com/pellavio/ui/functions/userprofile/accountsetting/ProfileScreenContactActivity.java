/*
 * Lets the signed-in user edit and save contact details: city, district, street address and phone.
 * onCreate builds the form through initData, shows the loading view, and asks UserManager for the
 * profile. getProfileCallback then shows either the form or an error view that retries when
 * tapped. A city is picked in a separate selection screen, and its result comes back through
 * onActivityResult. initDistrict then rebuilds the district list and its picker dialog for that
 * city. Save runs updateProfile to copy the selections into userUpdateInfo and cache them, then
 * starts an UpdateOtherProfileTask.
 */
package com.pellavio.ui.functions.userprofile.accountsetting;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.GlobalData;
import com.pellavio.common.model.City;
import com.pellavio.common.model.Country;
import com.pellavio.common.model.District;
import com.pellavio.common.model.LoginUser;
import com.pellavio.common.model.Property;
import com.pellavio.database.CacheManager;
import com.pellavio.login.R;
import com.pellavio.login.UserManager;
import com.pellavio.login.cloud.response.UserProfileResponse;
import com.pellavio.login.task.UpdateOtherProfileTask;
import com.pellavio.ui.activities.SearchFilterDetailSelectionActivity;
import com.pellavio.vn.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class ProfileScreenContactActivity extends BaseActivity{

    private AlertDialog.Builder builderDlgCity;
    private AlertDialog alertDlgCity;
    private AlertDialog.Builder builderDlgDistrict;
    private AlertDialog alertDlgDistrict;
    protected View contentView;
    protected ProgressDialog dialog;
    private EditText edtAddress, edtPhone, edtYahoo, edtFacebook, edtSkype;
    private TextView txvCity, txvDistrict;
    private UpdateOtherProfileTask updateOtherProfileTask;
    /**
     * Does its work inside runOnUiThread so view changes run on the main thread. An HTTP code of
     * 200 fills the form through updateData and reveals it. Any other code shows errorView with
     * the response's own title and message and hides the loading bar and the form.
     */
    private OnAsyncTaskCallBack<UserProfileResponse> getProfileCallback = new OnAsyncTaskCallBack<UserProfileResponse>() {
        @Override
        public void onPostExecute(final UserProfileResponse result) {
            try {
                runOnUiThread(() -> {
                    if (result.getHttpCode() == 200) {
                        // If updateData throws, the two visibility changes below are skipped, so
                        // the loading bar stays on screen and the form stays hidden.
                        try {
                            updateData(result);
                            // On success the loading view is hidden and the content view is shown,
                            // after updateData has filled the form.
                            loadingView.setVisibility(View.GONE);
                            contentView.setVisibility(View.VISIBLE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        errorView.setVisibility(View.VISIBLE);
                        loadingView.setVisibility(View.GONE);
                        contentView.setVisibility(View.GONE);
                        ((TextView) errorView.findViewById(R.id.txtErrorMessage)).setText(result.getErrorMsg());
                        ((TextView) errorView.findViewById(R.id.txtErrorTitle)).setText(result.getErrorTitle());
                    }
                });

            } catch (Exception e) {
            }
        }
    };
    protected View errorView;
    protected View loadingView;
    protected LoginUser userUpdateInfo = new LoginUser();
    /**
     * Receives a successful profile response before the form is revealed. The body here is empty,
     * so the fields keep whatever initData left in them unless a subclass overrides this.
     */
    protected void updateData(UserProfileResponse result) {
    }

    /**
     * Sent as the only argument when the save task is executed, so it tells the task which profile
     * section is being updated.
     */
    public String getType() {
        return "Contact";
    }

    /**
     * mCountry is read before initData so that later lookups by country id have a value. The three
     * state views are looked up only after initData, because initData is what sets the layout they
     * live in.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCountry = GlobalData.getInstance().getCurrentCountry();
        initData();
        errorView = findViewById(R.id.genericErrorView);
        loadingView = findViewById(R.id.genericLoadingBar);
        contentView = findViewById(com.pellavio.id.activity.R.id.contentView);
        errorView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        contentView.setVisibility(View.GONE);
        // Tapping the error view goes back to the loading state and repeats the same profile load
        // with the same callback.
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                errorView.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
                contentView.setVisibility(View.GONE);
                UserManager.getInstance().loadUserProfile(ProfileScreenContactActivity.this, false, getProfileCallback);
            }
        });
        UserManager.getInstance().loadUserProfile(ProfileScreenContactActivity.this, false, getProfileCallback);

        // updateProfile runs first so userUpdateInfo already holds the current form values when
        // the task is built. An earlier save that has not finished is cancelled, so only the
        // newest task is kept in updateOtherProfileTask.
        findViewById(com.pellavio.id.activity.R.id.txvSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateProfile();
                if (updateOtherProfileTask != null
                        && !updateOtherProfileTask.getStatus().equals(AsyncTask.Status.FINISHED)) {
                    updateOtherProfileTask.cancel(true);
                }
                updateOtherProfileTask = new UpdateOtherProfileTask(ProfileScreenContactActivity.this, userUpdateInfo, new OnAsyncTaskCallBack<CloudResponse>() {
                    @Override
                    public void onPostExecute(CloudResponse response) {
                        try {
                            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            inputManager.hideSoftInputFromWindow(
                                    getCurrentFocus().getWindowToken(), 0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                updateOtherProfileTask.executeTaskMultiMode(new String[]{getType()});
            }
        });
    }

    @Override
    protected String getScreenName() {
        return "ProfileScreenContactScreen";
    }

    /**
     * Fills an adapter with the names of the current country's cities. The builder and dialog are
     * created only once, since both are kept in fields and checked for null.
     */
    private void initCity() {
        final ArrayAdapter<String> cityAdapter = new ArrayAdapter<>(this, com.pellavio.id.activity.R.layout.list_item_small);
        for (City city : GlobalData.getInstance().getCurrentCountry().getListCity()) {
            cityAdapter.add(city.getName());
        }

        if (builderDlgCity == null) {
            builderDlgCity = new AlertDialog.Builder(this)
                    .setAdapter(cityAdapter, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int index) {
                            // The tapped row index is used to look up the city in GlobalData,
                            // falling back to the current city when no city is found. Districts
                            // are then rebuilt, and the first district's name is shown, or blank
                            // when the city has none.
                            txvCity.setText(cityAdapter.getItem(index));
                            selectedCity = GlobalData.getInstance().getCity(index);
                            if (selectedCity == null) {
                                selectedCity = GlobalData.getInstance().getCurrentCity();
                            }
                            // update district
                            initDistrict();
                            // default district name
                            if (listDistricts.size() > 0) {
                                txvDistrict.setText(listDistricts.get(0).getName());
                            } else {
                                txvDistrict.setText("");
                            }
                        }
                    })
                    .setNegativeButton(getResources().getString(R.string.L_ACTION_CANCEL),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
        }
        if (alertDlgCity == null) {
            alertDlgCity = builderDlgCity.create();
        }
        // Tapping the city label opens the separate selection screen through showDialog.
        txvCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog();
            }
        });

    }

    Country mCountry;

    /**
     * The current city is used as a default so there is always an id to send as the preselected
     * entry. The screen is given the country id and that country's city properties, and its answer
     * returns to onActivityResult under request code 206.
     */
    private void showDialog() {
        if (selectedCity == null){
            selectedCity = GlobalData.getInstance().getCurrentCity();
        }
        String countryId = mCountry.getId();
        Intent intent = new Intent(this, SearchFilterDetailSelectionActivity.class);
        intent.putExtra("field", "thanhpho");
        intent.putExtra("title", getString(com.pellavio.id.activity.R.string.TITLE_LOC_THANH_PHO));
        intent.putExtra("single_selection", Boolean.TRUE);
        intent.putExtra("country_bar_visible", Boolean.TRUE);
        intent.putExtra("country_id", countryId);
        intent.putExtra("array_id_selected", selectedCity.getId());
        intent.putExtra("properties", GlobalData.getInstance().getSearchFilterCitiesByCountId(countryId));

        startActivityForResult(intent, 206);
    }

    /**
     * Only request code 206 with RESULT_OK is handled; a cancelled selection changes nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 206:
                if (resultCode == RESULT_OK) {
                    String cityId =data.getStringExtra("array_id_selected");
                    String country_id = data.getStringExtra("country_id");
                    // The country is replaced only when the result carries one, so later district
                    // lookups use the country that was actually picked.
                    if (country_id != null) {
                        mCountry = GlobalData.getInstance().getCountryById(country_id);
                    }
                    selectedCity = GlobalData.getInstance().getCityById(cityId);
                    if (selectedCity == null) {
                        selectedCity = GlobalData.getInstance().getCurrentCity();
                    }
                    if (selectedCity != null) {
                        txvCity.setText(selectedCity.getName());
                    }

                    // initDistrict has already set districtId to the first district. Showing that
                    // same district's name keeps the label and the id that will be saved in step.
                    // For example, with three districts, both come from item 0.
                    initDistrict();
                    if (listDistricts.size() > 0) {
                        txvDistrict.setText(listDistricts.get(0).getName());
                    } else {
                        txvDistrict.setText("");
                    }
                }
                break;
        }
    }

    // for edit address
    private City selectedCity;
    /**
     * Saved as the district on every save. It starts empty and changes only when initDistrict
     * finds districts or the user picks one.
     */
    private String districtId = "";
    /**
     * Kept in the same order as the district adapter, so dialog row i maps to
     * listDistricts.get(i).
     */
    private List<District> listDistricts = new ArrayList<>();

    /**
     * Uses selectedCity's id, or the current city's id when none is selected. The list is cleared
     * in place rather than replaced, so the dialog handler below always reads the current
     * contents.
     */
    private void initDistrict() {

        String cityId;
        if (selectedCity != null) {
            cityId = selectedCity.getId();
        } else {
            cityId = GlobalData.getInstance().getCurrentCity().getId();
        }
        final ArrayAdapter<String> districtAdapter = new ArrayAdapter<>(this, com.pellavio.id.activity.R.layout.list_item_small);

        if (listDistricts != null && listDistricts.size() > 0) {
            listDistricts.clear();
        }

        // Each returned property becomes a District and an adapter row. When null is returned, a
        // toast is shown and the list stays empty.
        ArrayList<Property> properties = GlobalData.getInstance().getSearchFilterDistrictsForCityId(cityId,mCountry.getId());
        if (properties != null) {
            for (Property property : properties) {
                District itemDistrict = new District();
                itemDistrict.setDistrictId(property.getId());
                itemDistrict.setDistrictName(property.getName());
                listDistricts.add(itemDistrict);
                districtAdapter.add(itemDistrict.getName());
            }
            if (listDistricts.size() > 0) {
                districtId = listDistricts.get(0).getId();
            }
        } else {
            Toast.makeText(this, getString(com.pellavio.id.activity.R.string.TEXT_LIST_DISTRICT_NOT_UPDATE_YET), Toast.LENGTH_LONG).show();
        }

        // The dialog is rebuilt on every call so that its rows match the city that was just
        // chosen.
        builderDlgDistrict = new AlertDialog.Builder(this)
                .setAdapter(districtAdapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int index) {
                        txvDistrict.setText(listDistricts.get(index).getName());
                        districtId = listDistricts.get(index).getId();
                    }
                })
                .setNegativeButton(getResources().getString(R.string.L_ACTION_CANCEL),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
        alertDlgDistrict = builderDlgDistrict.create();
    }

    /**
     * Sets the layout, puts the login email in the title, binds the form fields and prepares the
     * city picker. This must run before any findViewById calls that depend on the layout.
     */
    protected void initData() {
        setContentViewWithAction(com.pellavio.id.activity.R.layout.profile_screen_contact, 0);

        ((TextView) findViewById(com.pellavio.id.activity.R.id.txvTitle)).setText(
                getResources().getString(com.pellavio.id.activity.R.string.TEXT_EMAIL_REGISTER) + " "
                        + UserManager.getInstance().getLoginUser().getEmail());

        txvCity = (TextView) findViewById(com.pellavio.id.activity.R.id.txvCity);
        txvDistrict = (TextView) findViewById(com.pellavio.tablenow.R.id.txvDistrict);
        edtAddress = (EditText) findViewById(com.pellavio.tablenow.R.id.edtAddress);
        edtPhone = (EditText) findViewById(com.pellavio.id.activity.R.id.edtPhone);
        edtYahoo = (EditText) findViewById(com.pellavio.id.activity.R.id.edtYahoo);
        edtFacebook = (EditText) findViewById(com.pellavio.id.activity.R.id.edtFacebook);
        edtSkype = (EditText) findViewById(com.pellavio.id.activity.R.id.edtSkype);
        initCity();

        txvDistrict.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // alertDlgDistrict is still null when no city has been picked yet, so the list is
                // built on first tap for selectedCity or the current city.
                if (alertDlgDistrict == null) {
                    initDistrict();
                }
                // The dialog is shown only when there is at least one district; otherwise the same
                // "not updated yet" toast that initDistrict uses is shown.
                if (listDistricts.size() > 0) {
                    alertDlgDistrict.show();
                } else {
                    Toast.makeText(ProfileScreenContactActivity.this, getString(com.pellavio.id.activity.R.string.TEXT_LIST_DISTRICT_NOT_UPDATE_YET), Toast.LENGTH_LONG).show();
                }

            }
        });

    }

    /**
     * Copies the city id, district id, address and phone into userUpdateInfo, then caches the
     * address, city id and district id. Any exception, such as having no current city, is
     * swallowed, leaving userUpdateInfo partly filled; the save task still runs after this.
     */
    protected void updateProfile() {
        try {

            if (selectedCity == null) {
                selectedCity = GlobalData.getInstance().getCurrentCity();
            }
            userUpdateInfo.setCity(selectedCity.getId());
            userUpdateInfo.setDistrict(districtId);
            userUpdateInfo.setAddress(edtAddress.getText().toString());
            userUpdateInfo.setPhone(edtPhone.getText().toString());
            cacheData(new String[]{"event_address_registered", "event_city_registered", "event_district_registered"}, new String[]{edtAddress.getText().toString(), selectedCity.getId(), districtId});
        } catch (Exception ex) {
        }
    }

    /**
     * Pairs keys and values by position, so value must have at least as many entries as key. The
     * cache is opened before the writes and closed after them.
     */
    private void cacheData(String[] key, String[] value) {
        CacheManager cache = new CacheManager(this);
        cache.open();
        int i = 0;
        for (String strKey : key) {
            cache.addData(strKey, value[i]);
            i++;
        }
        cache.close();
    }

    /**
     * Cancels a save that is still running. listDistricts is cleared and set to null only when it
     * has items; an empty list keeps its reference.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (updateOtherProfileTask != null
                && !updateOtherProfileTask.getStatus().equals(AsyncTask.Status.FINISHED)) {
            updateOtherProfileTask.cancel(true);
        }
        if (listDistricts != null && listDistricts.size() > 0) {
            listDistricts.clear();
            listDistricts = null;
        }
    }

}
