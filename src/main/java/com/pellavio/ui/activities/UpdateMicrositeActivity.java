/*
 * Lets the user edit a place's details (name, address, country, city, district, kinds of place,
 * phone numbers, price range and opening hours) and send the changes to the cloud service.
 * onCreate fills the form from the launching intent's extras and from GlobalData, and builds rows
 * for phones and opening hours. Picker dialogs write their choices into the selectedCountry,
 * selectedCity, selectedDistrict and selectedKindOfPlace fields and into the matching labels.
 * onClick_HoanThanh later reads those fields and the rows straight from the views. It runs a
 * background task that builds one CloudRequest, submits it for resId, and closes the screen with
 * RESULT_OK on success.
 */
package com.pellavio.ui.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.cloudservice.CloudRequest;
import com.pellavio.cloudservice.CloudRequestParam;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.GlobalData;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.common.managers.uploadmanager.UploaderManager;
import com.pellavio.common.model.City;
import com.pellavio.common.model.Country;
import com.pellavio.common.model.Domain;
import com.pellavio.common.model.Property;
import com.pellavio.common.model.TimeRange;
import com.pellavio.common.permission.NextActionPermission;
import com.pellavio.id.activity.R;
import com.pellavio.ui.adapters.SimpleAdapter;
import com.pellavio.ui.dialogs.ListItemDialog;
import com.pellavio.ui.functions.post.oldaddnewplace.AddNewPlaceMoreInfoDialog;
import com.pellavio.ui.views.NumberTextWatcher;
import com.pellavio.utils.DateUtils;
import com.pellavio.utils.NumberParseUtils;
import com.pellavio.utils.TextUtils;
import com.pellavio.utils.UtilFuntions;
import com.pellavio.vn.activity.BaseActivity;
import com.google.android.gms.analytics.GoogleAnalytics;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Phone rows live in llPhones and opening-hour rows in llOpeningHours. Each row has a plus or
 * minus button, and mPlusPhoneItem and mOpeningItem track the row added last. The submit task
 * reads every child of those layouts, so each child must have the ids that addPhoneItem and
 * addOpenningHour inflate.
 */
public class UpdateMicrositeActivity extends BaseActivity {
    /**
     * Progress dialog shown while the update task runs. onPreExecuteOverride reuses it when it is
     * already showing, and onPostExecuteOverride dismisses it.
     */
    private ProgressDialog globalDialog;
    /**
     * Id of the place being edited, read from the "resId" extra and passed to
     * CloudService.updateRestaurant with the request.
     */
    private String resId;

    private LinearLayout llPhones;
    private LinearLayout llOpeningHours;
    private Intent intentSeletedImage;
    private ArrayList<HashMap<String, Object>> listCity;
    /**
     * Rows for the district picker, keyed "districtName" and "districtId".
     * updateDistrictListForCity rebuilds it, and an empty list makes performChangeDistrict show a
     * toast instead of a dialog.
     */
    private ArrayList<HashMap<String, Object>> listDistrict = new ArrayList<HashMap<String, Object>>();
    private Country selectedCountry;
    private ArrayList<HashMap<String, Object>> listCountry = new ArrayList<HashMap<String, Object>>();

    private City selectedCity;
    private Property selectedDistrict;
    private TextView loaiHinhDaChon;

    /**
     * Kinds of place currently chosen. onCreate fills it from the "listkindofplace" ids, and the
     * Done button of the kind-of-place dialog rebuilds it. It stays null until one of those runs.
     */
    private ArrayList<Property> selectedKindOfPlace;

    private String action;
    private AlertDialog alertDlgComplete;
    private AlertDialog.Builder dlgBuilderComplete;
    private UploaderManager mUploadManager;
    private final int REQUEST_CODE_MORE_INFO = 222;
    private final int REQUEST_LOGIN = 100;
    private ArrayList<HashMap<String, Object>> listKindOfPlace = new ArrayList<HashMap<String, Object>>();
    /**
     * Comma-joined ids of the chosen kinds of place, for example "3,7". When it is not empty it is
     * sent as the "Type" parameter.
     */
    private String kindOfPlaceSelectedIds = "";
    private EditText edtName, edtAddress;
    private EditText edtMaxPrice, edtMinPrice;

    /**
     * Last phone row and last opening-hour row added. Only these can carry the active plus button,
     * and adding a new row demotes or hides the button on the previous one.
     */
    private View mPlusPhoneItem, mOpeningItem;
    /**
     * Becomes true only when the user edits the address, because the watcher is attached after the
     * prefilled text is set. The submit task sends "Address" only when this is true.
     */
    private boolean hasAddressChange = false;
    private TextWatcher watcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                int count) {
            hasAddressChange = true;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Created on first use by onClick_ThemThongTin and then reused, so what was typed into it
     * survives between openings.
     */
    private AddNewPlaceMoreInfoDialog moreInfoDialog;

    @SuppressWarnings("unused")
    private void fillAddressByLocation(String lat, String lon) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * The position from the list maps straight into selectedCountry's city list. This relies on
     * listCity being built from that same country in the same order, which onCreate and
     * updateListCityForCountry both keep.
     */
    private void performChangeCity(final View v) {
        final ListItemDialog dialog = new ListItemDialog(this);
        dialog.setTitle(R.string.SEARCH_FILTER_DIALOG_CHOOSECITY);
        dialog.setLeftButton(
                getResources().getString(
                        R.string.SEARCH_FILTER_DIALOG_CANCEL),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                }).setAdapter(R.layout.city_item, listCity,
                new String[] { "city" },
                new int[] { R.id.txtCityName },
                new ListItemDialog.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int pos,
                            HashMap<String, Object> convertItem) {
                        selectedCity = selectedCountry.getListCity().get(pos);
                        // A district belongs to one city, so changing the city drops the old
                        // district and resets its label to the placeholder.
                        selectedDistrict = null;
                        ((TextView) findViewById(R.id.buttonChonThanhPho))
                                .setText(selectedCity.getName());
                        ((TextView) findViewById(R.id.buttonDistrict))
                                .setText(R.string.NEW_PLACE_DISTRICT);
                        dialog.dismiss();
                    }
                });
        dialog.show();
    }

    /**
     * Rebuilds the district rows from selectedCity before each opening. When no city has been
     * chosen yet (selectedCity null), the rebuild leaves the list empty and the toast is shown
     * instead.
     */
    private void performChangeDistrict(View v) {
        updateDistrictListForCity(selectedCity);
        if (listDistrict.isEmpty()) {
            Toast.makeText(this, R.string.MSG_NOT_UPDATED_DISTRICT,
                    Toast.LENGTH_SHORT).show();
        } else {
            final ListItemDialog dialog = new ListItemDialog(this);
            dialog.setFilterForFields("districtName");
            dialog.setTitle(R.string.SEARCH_FILTER_DIALOG_CHOOSEDISTRICT);
            dialog.setLeftButton(
                    getResources().getString(
                            R.string.SEARCH_FILTER_DIALOG_CANCEL),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    }).setAdapter(R.layout.city_item, listDistrict,
                    new String[] { "districtName" },
                    new int[] { R.id.txtCityName },
                    new ListItemDialog.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int pos,
                                HashMap<String, Object> convertItem) {
                            // Looks the district up by its id, not by position. The dialog filters
                            // on "districtName", so a row's position in the filtered view need not
                            // match its index in listDistrict.
                            String districId = convertItem
                                    .get("districtId").toString();
                            selectedDistrict = selectedCity
                                    .getDistrictById(districId);
                            ((TextView) findViewById(R.id.buttonDistrict))
                                    .setText(selectedDistrict.getName());
                            dialog.dismiss();
                        }
                    });
            dialog.show();
        }
    }

    private void performChangeCountry(View v) {
        // Rebuilds listCountry from the metadata each time, so the picker reflects the current
        // country list.
        addListCountry();
        final ListItemDialog dialog = new ListItemDialog(this);
        dialog.setFilterForFields("CountryName");
        dialog.setTitle(R.string.SEARCH_FILTER_DIALOG_CHOOSE_COUNTRY);
        dialog.setLeftButton(
                getResources().getString(
                        R.string.SEARCH_FILTER_DIALOG_CANCEL),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                }).setAdapter(R.layout.city_item, listCountry,
                new String[] { "CountryName" },
                new int[] { R.id.txtCityName },
                new ListItemDialog.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int pos,
                            HashMap<String, Object> convertItem) {
                        // The country comes from the metadata by id, since the dialog filters on
                        // "CountryName" and positions can shift.
                        String countId = convertItem.get("CountryId").toString();
                        Country country = GlobalData.getInstance()
                                .getMetaData().getCountryById(countId);
                        // For an unknown id only the toast shows and the dialog stays open. A
                        // country with no cities shows the toast and then closes the dialog.
                        if (country == null) {
                            Toast.makeText(UpdateMicrositeActivity.this,
                                    R.string.MSG_NOT_UPDATED_CITY_COUNTRY,
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            List<City> listCity = country.getListCity();
                            if (listCity == null || listCity.isEmpty()) {
                                Toast.makeText(UpdateMicrositeActivity.this,
                                        R.string.MSG_NOT_UPDATED_CITY_COUNTRY,
                                        Toast.LENGTH_SHORT).show();
                            } else {
                                selectedCountry = country;
                                String selectedCountryName = convertItem
                                        .get("CountryName").toString();
                                ((TextView) findViewById(R.id.buttonChonCountry))
                                        .setText(selectedCountryName);
                                
                                // Switching country preselects its first city, which is safe
                                // because the branch above has ruled out an empty city list.
                                // listCity is then rebuilt so that later city picks index into the
                                // new country.
                                selectedCity = selectedCountry.getListCity().get(0);
                                selectedDistrict = null;
                                updateListCityForCountry(selectedCountry);
                                updateDistrictListForCity(selectedCity);
                                
                                ((TextView) findViewById(R.id.buttonChonThanhPho))
                                        .setText(selectedCity.getName());
                                ((TextView) findViewById(R.id.buttonDistrict))
                                        .setText(R.string.NEW_PLACE_DISTRICT);
                            }
                            dialog.dismiss();
                        }
                    }
                });
        dialog.show();
    }

    public void showPopUp() {
    }

    /**
     * Shorthand for a removable row whose button starts as a plus.
     */
    private void addOpenningHour(TimeRange timeRange) {
        addOpenningHour(timeRange, true, false);
    }

    private void addOpenningHour(final TimeRange timeRange, boolean isPlusMode) {
        addOpenningHour(timeRange, isPlusMode, false);
    }

    /**
     * Inflates one opening-hour row and appends it to llOpeningHours. The button's tag is the
     * row's state: Boolean true adds a row, Boolean false removes this row, and the String "NA"
     * marks rows loaded from the intent, which cannot be removed. Only the newest row keeps an
     * active plus: the previous row's true tag turns into a minus, and an "NA" button is hidden.
     */
    private void addOpenningHour(final TimeRange timeRange, boolean isPlusMode,
            boolean UnRemove) {
        LayoutInflater inflater = LayoutInflater.from(UpdateMicrositeActivity.this);
        final View openingHourItem = inflater.inflate(
                R.layout.opening_hour_item, null);
        // A range without a name leaves the layout's own label text in place. The submit task
        // sends that text as the "title" attribute.
        if (timeRange.getName() != null) {
            TextView timeLable = (TextView) openingHourItem
                    .findViewById(R.id.tvTimesOpen);
            timeLable.setText(timeRange.getName());
        }

        final TextView gioMoCua = (TextView) openingHourItem
                .findViewById(R.id.tvGioMoCua);
        final TextView gioDongCua = (TextView) openingHourItem
                .findViewById(R.id.tvGioDongCua);

        if (timeRange.getFrom() != null) {
            gioMoCua.setText(timeRange.getFrom());
        }

        if (timeRange.getTo() != null) {
            gioDongCua.setText(timeRange.getTo());
        }

        // Opens the time picker at the row's current value. An empty field starts at 09:00;
        // otherwise the text is parsed as "HH:mm", so "10:30" opens at 10:30.
        gioMoCua.setOnClickListener(v -> {
            Calendar mcurrentTime = Calendar.getInstance();
            mcurrentTime.clear();
            String strOpenHour = gioMoCua.getText().toString().trim();

            Calendar cal = Calendar.getInstance();

            cal.set(Calendar.HOUR_OF_DAY, 9);
            cal.set(Calendar.MINUTE, 00);

            if (!TextUtils.isEmpty(strOpenHour)) {
                Date date = DateUtils.convertStringToDate(strOpenHour, "HH:mm");
                cal.setTime(date);
            }
            ChonGio(cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), v);
        });

        gioDongCua.setOnClickListener(v -> {
            Calendar mcurrentTime = Calendar.getInstance();
            mcurrentTime.clear();
            String strCloseHour = gioDongCua.getText().toString().trim();

            Calendar cal = Calendar.getInstance();

            // The closing time uses the same rule, with 21:00 as the starting value when the field
            // is empty.
            cal.set(Calendar.HOUR_OF_DAY, 21);
            cal.set(Calendar.MINUTE, 00);

            if (!TextUtils.isEmpty(strCloseHour)) {
                Date date = DateUtils.convertStringToDate(strCloseHour, "HH:mm");
                cal.setTime(date);
            }
            ChonGio(cal.get(Calendar.HOUR_OF_DAY),
                    cal.get(Calendar.MINUTE), v);
        });

        final ImageView addOpeningHour = (ImageView) openingHourItem
                .findViewById(R.id.addOpeningHour);
        // Handled in onTouch and returns false, so the event still goes on to the view's own touch
        // handling.
        addOpeningHour.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (v.getTag() != null) {
                    if (v.getTag() instanceof Boolean) {
                        // Tag true only ever sits on the newest row, so that row is mOpeningItem.
                        // It is turned into a minus before the new row is added, so the new row's
                        // own demotion check finds false and leaves it alone.
                        if ((Boolean) v.getTag()) {
                            ImageView view = (ImageView) mOpeningItem
                                    .findViewById(R.id.addOpeningHour);
                            view.setTag(false);
                            view.setImageResource(R.drawable.ic_minus_gray);
                            Calendar mcurrentTime = Calendar.getInstance();
                            mcurrentTime.clear();
                            TimeRange range = new TimeRange();
                            addOpenningHour(range);
                        } else {
                            // A minus button removes only its own row. mOpeningItem is not
                            // touched, because a minus row is never the newest one.
                            llOpeningHours.removeView(openingHourItem);
                        }
                    } else {
                        // An "NA" button belongs to the last row taken from the intent. Tapping it
                        // hides the button and appends a normal row whose button is a plus.
                        mOpeningItem.findViewById(R.id.addOpeningHour)
                                .setVisibility(View.GONE);
                        Calendar mcurrentTime = Calendar.getInstance();
                        mcurrentTime.clear();
                        TimeRange range = new TimeRange();
                        addOpenningHour(range);
                    }
                }
                return false;
            }
        });
        if (isPlusMode) {
            addOpeningHour.setImageResource(R.drawable.ic_plus_green);
        } else {
            addOpeningHour.setImageResource(R.drawable.ic_minus_gray);
        }
        // Intent rows get the "NA" tag whatever isPlusMode is, which keeps them from ever being
        // removed.
        if (UnRemove) {
            addOpeningHour.setTag("NA");
        } else {
            addOpeningHour.setTag(isPlusMode);
        }
        // Example with two intent ranges. Row 1 gets "NA" and a plus icon. Adding row 2 hides row
        // 1's button, and row 2 becomes mOpeningItem with "NA" and a plus.
        if (mOpeningItem != null) {
            Object o = mOpeningItem.findViewById(R.id.addOpeningHour).getTag();
            if (o != null) {
                ImageView actImg = (ImageView) mOpeningItem
                        .findViewById(R.id.addOpeningHour);
                if (o instanceof Boolean) {
                    if ((Boolean) o) {
                        actImg.setTag(false);
                        actImg.setImageResource(R.drawable.ic_minus_gray);
                    }
                } else {
                    actImg.setVisibility(View.GONE);
                }
            }
        }
        mOpeningItem = openingHourItem;
        ViewGroup.MarginLayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The margins are in pixels, not dp, and give a 5-pixel gap above and below each row.
        params.setMargins(0, 5, 0, 5);
        llOpeningHours.addView(openingHourItem, params);
    }

    /**
     * Shorthand that adds a phone row with an active plus button.
     */
    private void addPhoneItem(String phone) {
        addPhoneItem(phone, true);
    }

    /**
     * Inflates one phone row and appends it to llPhones. The button's Boolean tag is true for "add
     * a row" and false for "remove this row". Phone rows have no "NA" state, so every row except
     * the newest can be removed.
     */
    private void addPhoneItem(String phone, boolean isPlusMode) {
        LayoutInflater inflater = LayoutInflater.from(UpdateMicrositeActivity.this);
        final View phoneItem = inflater.inflate(R.layout.phone_layout, null);
        // Null leaves the field at the layout's default. The empty string from onCreate sets the
        // text to "".
        if (phone != null) {
            ((TextView) phoneItem.findViewById(R.id.inputRestaurantPhone))
                    .setText(phone);
        }

        ImageView addMorePhone = (ImageView) phoneItem
                .findViewById(R.id.addMorePhone);
        addMorePhone.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (v.getTag() != null) {
                    if (v.getTag() instanceof Boolean) {
                        // Only the newest row has tag true, so mPlusPhoneItem is the view that was
                        // tapped. It becomes a minus before the new row with the active plus is
                        // added.
                        if ((Boolean) v.getTag()) {
                            ImageView view = (ImageView) mPlusPhoneItem
                                    .findViewById(R.id.addMorePhone);
                            view.setTag(false);
                            view.setImageResource(R.drawable.ic_minus_gray);
                            addPhoneItem(null);
                        } else {
                            llPhones.removeView(phoneItem);
                        }
                    }
                }
                return false;
            }
        });
        if (isPlusMode) {
            addMorePhone.setImageResource(R.drawable.ic_plus_green);
        } else {
            addMorePhone.setImageResource(R.drawable.ic_minus_gray);
        }
        addMorePhone.setTag(isPlusMode);

        // Demotes the previous newest row. Example: for intent phones ["a", "b"], row "a" ends
        // with a minus and row "b" with the plus.
        if (mPlusPhoneItem != null) {
            Object o = mPlusPhoneItem.findViewById(R.id.addMorePhone).getTag();
            if (o != null && o instanceof Boolean && (Boolean) o) {
                ImageView actImg = (ImageView) mPlusPhoneItem
                        .findViewById(R.id.addMorePhone);
                actImg.setTag(false);
                actImg.setImageResource(R.drawable.ic_minus_gray);
            }
        }
        mPlusPhoneItem = phoneItem;

        ViewGroup.MarginLayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 5, 0, 5);
        llPhones.addView(phoneItem, params);

    }

    /**
     * Runs only when validateRequestUpdate passes. The request is built inside
     * doInBackgroundOverride from the form's views and fields, and local checks return a
     * CloudResponse with http code -1 and a message instead of calling the service.
     */
    private void onClick_HoanThanh() {
        if (validateRequestUpdate()) {
            BaseAsyncTask<Void, Void, CloudResponse> taskUpdateRestaurant = new BaseAsyncTask<Void, Void, CloudResponse>(
                    this) {
                @Override
                public CloudResponse doInBackgroundOverride(Void... params) {
                    // Set by every part that counts as a real change. District and opening hours
                    // never set it, so when they are the only input the task returns the
                    // TEXT_INFO_INVALID message and sends nothing.
                    boolean haschild = false;
                    CloudRequest request = new CloudRequest();
                    if (edtName.getText() != null
                            && edtName.getText().toString() != ""
                            && edtName.getText().toString().trim().length() > 0) {
                        request.addRequestParameter("Name",
                                UtilFuntions.encodeXmlSpecialCharacter(edtName
                                        .getText().toString()));
                        haschild = true;
                    }
                    // The address is sent only when it is non-blank and was edited by the user
                    // (hasAddressChange).
                    if (edtAddress.getText() != null
                            && edtAddress.getText().toString() != ""
                            && edtAddress.getText().toString().trim().length() > 0
                            && hasAddressChange) {
                        request.addRequestParameter(
                                "Address",
                                UtilFuntions.encodeXmlSpecialCharacter(edtAddress
                                        .getText().toString()));
                        haschild = true;
                    }

                    // A city is sent only after a country or city pick has set selectedCity, since
                    // onCreate leaves it null.
                    if (selectedCity != null) {
                        request.addRequestParameter("City",
                                selectedCity.getId());
                        haschild = true;
                    }

                    if (selectedDistrict != null) {
                        request.addRequestParameter("District",
                                selectedDistrict.getId());
                    }

                    if (kindOfPlaceSelectedIds != null
                            && !"".equals(kindOfPlaceSelectedIds)) {
                        request.addRequestParameter("Type",
                                kindOfPlaceSelectedIds);
                        haschild = true;
                    }

                    // Collects one "Phone" child for each non-blank phone row. All phone numbers
                    // go under a single "Phones" parameter, which is added only when at least one
                    // number is filled in.
                    CloudRequestParam paramPhones = new CloudRequestParam();
                    paramPhones.setParamName("Phones");
                    for (int i = 0; i < llPhones.getChildCount(); i++) {
                        TextView phone = (TextView) llPhones.getChildAt(i)
                                .findViewById(R.id.inputRestaurantPhone);
                        if (phone.getText() != null
                                && phone.getText().toString() != ""
                                && phone.getText().toString().trim().length() > 0) {
                            paramPhones
                                    .addChild(new CloudRequestParam(
                                            "Phone",
                                            UtilFuntions
                                                    .encodeXmlSpecialCharacter(phone
                                                            .getText()
                                                            .toString())));
                        }
                    }
                    if (paramPhones.getChildren() != null
                            && paramPhones.getChildren().size() > 0) {
                        request.addRequestParameter(paramPhones);
                        haschild = true;
                    }

                    boolean hasPrice = false;
                    CloudRequestParam paramPrice = new CloudRequestParam();
                    paramPrice.setParamName("AvgPrice");
                    // An empty min counts as 0 and an empty max sets no upper bound, so only a
                    // filled max below a filled min is rejected.
                    int maxPrice = Integer.MAX_VALUE;
                    int minPrice = 0;
                    if (edtMaxPrice.getText() != null
                            && edtMaxPrice.getText().toString() != ""
                            && edtMaxPrice.getText().toString().trim().length() > 0) {
                        // Commas are removed before parsing and sending, so "1,500,000" becomes
                        // "1500000" in both the number check and the "Max" child.
                        String max = edtMaxPrice.getText().toString()
                                .replace(",", "");
                        maxPrice= NumberParseUtils.newInstance().parseInt(max);

                        paramPrice.addChild(new CloudRequestParam("Max", max));
                        hasPrice = true;
                    }

                    if (edtMinPrice.getText() != null
                            && edtMinPrice.getText().toString() != ""
                            && edtMinPrice.getText().toString().trim().length() > 0) {
                        String min = edtMinPrice.getText().toString()
                                .replace(",", "");
                        minPrice = NumberParseUtils.newInstance().parseInt(min);

                        paramPrice.addChild(new CloudRequestParam("Min", min));
                        hasPrice = true;
                    }
                    // Example: Max "100,000" and Min "200,000" parse to 100000 and 200000. This
                    // returns the price error before anything is sent.
                    if (maxPrice<minPrice){
                        CloudResponse response = new CloudResponse();
                        response.setHttpCode(-1);
                        response.setErrorMsg(getString2(R.string.UPDATE_RESTAURANT_PRICE_NOT_VALID));
                        return response;
                    }

                    if (hasPrice) {
                        request.addRequestParameter(paramPrice);
                        haschild = true;
                    }

                    // The message is loaded ahead of time and used only when nothing counts as a
                    // change (haschild stays false).
                    boolean hasopeningHour = false;
                    String errorMassege = getResources().getString(
                            R.string.TEXT_INFO_INVALID);
                    CloudRequestParam openingHour = new CloudRequestParam();
                    openingHour.setParamName("openHour");
                    // Builds one "range" child for each row, with "from", "to" and "title"
                    // attributes. Rows whose fields are still empty are skipped.
                    for (int i = 0; i < llOpeningHours.getChildCount(); i++) {
                        TextView tvOpenHourFrom = (TextView) llOpeningHours
                                .getChildAt(i).findViewById(R.id.tvGioMoCua);
                        TextView tvOpenHourTo = (TextView) llOpeningHours
                                .getChildAt(i).findViewById(R.id.tvGioDongCua);
                        CloudRequestParam openHour = new CloudRequestParam();
                        openHour.setParamName("range");
                        // A range counts only if both ends are filled. "09:00" to "" is dropped,
                        // and "" to "21:00" is dropped because isValid never becomes true.
                        boolean isValid = false;

                        if (tvOpenHourFrom.getText() != null
                                && tvOpenHourFrom.getText().toString().trim().length() > 0) {
                            openHour.addAttribute(new CloudRequestParam("from",
                                    tvOpenHourFrom.getText().toString()));
                            isValid = true;
                        }
                        if (tvOpenHourTo.getText() != null
                                && tvOpenHourTo.getText().toString().trim().length() > 0) {
                            openHour.addAttribute(new CloudRequestParam("to",
                                    tvOpenHourTo.getText().toString()));
                        } else {
                            isValid = false;
                        }

                        TextView tvTimesOpen = (TextView) llOpeningHours
                                .getChildAt(i).findViewById(R.id.tvTimesOpen);
                        if (tvTimesOpen.getText() != null
                                && tvTimesOpen.getText() != "") {
                            openHour.addAttribute(new CloudRequestParam(
                                    "title", tvTimesOpen.getText().toString()));
                        }

                        if (isValid) {
                            openingHour.addChild(openHour);
                            hasopeningHour = true;
                        }
                    }
                    if (hasopeningHour) {
                        request.addRequestParameter(openingHour);
                    }

                    CloudResponse response;
                    // Only this branch calls the service. Every other result is built locally with
                    // http code -1 so that onPostExecuteOverride can show its message.
                    if (haschild) {
                        response = CloudService.updateRestaurant(request, resId);
                    } else {
                        response = new CloudResponse();
                        response.setHttpCode(-1);
                        response.setErrorMsg(errorMassege);
                    }
                    return response;
                }

                @Override
                protected void onPostExecuteOverride(CloudResponse result) {
                    // The progress dialog is closed first, whatever the outcome.
                    if (UpdateMicrositeActivity.this.globalDialog != null) {
                        UpdateMicrositeActivity.this.globalDialog.dismiss();
                    }
                    if (result != null) {
                        // On success the caller gets RESULT_OK with "updateok" set to true, and
                        // this screen closes.
                        if (result.isHttpStatusOK()) {
                            Toast.makeText(UpdateMicrositeActivity.this,
                                    getResources().getString(R.string.TEXT_UPDATE_SSUCCESS), Toast.LENGTH_LONG)
                                    .show();
                            Intent intent = new Intent();
                            intent.putExtra("updateok", true);
                            setResult(Activity.RESULT_OK, intent);
                            UpdateMicrositeActivity.this.finish();
                        } else {
                            // Shows the local or server error message, or the raw response body
                            // when there is no message.
                            String s = null;
                            if (result.getErrorMsg() != null && result.getErrorMsg().length() > 0) {
                                s = result.getErrorMsg();
                            } else {
                                s = result.getResponsedBodyString();
                            }

                            Toast.makeText(UpdateMicrositeActivity.this, s,
                                    Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(
                                UpdateMicrositeActivity.this,
                                getResources().getString(R.string.TEXT_UPDATE_FAIL),
                                Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                protected void onPreExecuteOverride() {
                    // If the dialog is already showing, only its text changes, so one dialog
                    // covers repeated submits.
                    String msg = getResources().getString(R.string.UPDATE_MICROSITE);
                    if (UpdateMicrositeActivity.this.globalDialog != null && UpdateMicrositeActivity.this.globalDialog.isShowing()) {
                        UpdateMicrositeActivity.this.globalDialog.setMessage(msg);
                    } else {
                        UpdateMicrositeActivity.this.globalDialog = ProgressDialog.show(UpdateMicrositeActivity.this, null,
                                msg);
                        UpdateMicrositeActivity.this.globalDialog.setCancelable(true);
                        UpdateMicrositeActivity.this.globalDialog.setCanceledOnTouchOutside(false);
                        // Cancelling with back cancels the task and closes the whole screen, not
                        // just the dialog.
                        UpdateMicrositeActivity.this.globalDialog
                                .setOnCancelListener(cancelledDialog -> {
                                    cancelledDialog.dismiss();
                                    cancel(true);
                                    UpdateMicrositeActivity.this.finish();
                                });
                    }

                }
            };
            taskUpdateRestaurant.execute();
        }
    }

    /**
     * Returns false when checkAndShakeViews returns true for the name, address or kind-of-place
     * views.
     */
    private boolean validateRequestUpdate() {
        boolean isValid = true;
        if (checkAndShakeViews(edtName, edtAddress, loaiHinhDaChon)) {
            isValid = false;
        }
        return isValid;
    }

    /**
     * actionPermission is inherited from BaseActivity. It records this class and the openMap
     * action, and carries this screen's intent as data to the map chooser.
     */
    public void onClick_PositionOnMap(View v) {
        actionPermission = new NextActionPermission(this.getClass()
                .getCanonicalName(),
                NextActionPermission.ActionRequirePermission.openMap);
        actionPermission.setData(this.getIntent());
        UtilFuntions.startChooseMapActivity(this, actionPermission);
    }

    public void onClick_ThemThongTin(View v) {
        if (moreInfoDialog == null) {
            moreInfoDialog = new AddNewPlaceMoreInfoDialog(this) {

                @Override
                public void onResult(Intent data) {
                    // Results from the more-info dialog are passed to onActivityResult under
                    // REQUEST_CODE_MORE_INFO, as if they came from an activity.
                    UpdateMicrositeActivity.this.onActivityResult(REQUEST_CODE_MORE_INFO,
                            Activity.RESULT_OK, data);
                }
            };
            moreInfoDialog.setTitle(getResources().getString(
                    R.string.TITLE_MORE_INFO));
            moreInfoDialog.setCancelable(false);
            moreInfoDialog.setCanceledOnTouchOutside(false);
        }
        moreInfoDialog.show();
    }
    /**
     * REQUEST_LOGIN is the action id given to setContentViewWithAction in onCreate, so that action
     * submits the form.
     */
    @Override
    public void onActionClick(int actionId) {
        if (actionId == REQUEST_LOGIN) {
            onClick_HoanThanh();
        }
    }

    /**
     * Start and stop are reported to Google Analytics in pairs, after the superclass calls.
     */
    @Override
    protected void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }

    private SimpleAdapter adapterLoaiDiaDiem;

    /**
     * Builds the kind-of-place dialog from the current country's domains: a separator row for each
     * domain, followed by its types. A type starts out ticked when its name appears anywhere in
     * selectedtext or its id matches selectedKindOfPlace. The name test is a substring test, so
     * the text "Cafe Bar " ticks both "Cafe" and "Bar".
     */
    public void onClick_ChonLoaiDiaDiem(View v, String selectedtext) {
        this.listKindOfPlace.clear();
        this.adapterLoaiDiaDiem = new SimpleAdapter(
                this,
                this.listKindOfPlace,
                R.layout.simple_list_stick_item,
                new String[] { "Text", "Selected" },
                new int[] { R.id.textListName, R.id.chkRestaurantAddedToList },
                R.layout.separater_list_loai_dia_diem,
                new String[] { "Separater" },
                new int[] { R.id.txtSeparater });
        List<Domain> listDomain = GlobalData.getInstance().getCurrentCountry()
                .getListDomain();

        for (int i = 0; i < listDomain.size(); i++) {
            Domain domain = listDomain.get(i);
            HashMap<String, Object> separaterData = this.adapterLoaiDiaDiem
                    .getSeparator();
            separaterData.put("Separater", domain.getName());
            this.listKindOfPlace.add(separaterData);

            for (Property property : domain.getResTypes()) {
                HashMap<String, Object> item = new HashMap<String, Object>();
                // Names get three leading spaces to indent them under their domain. That padding
                // stays in the names saved by the Done button and shown in the label.
                item.put("Text", "   " + property.getName());
                item.put("Value", property.getId());
                if (selectedtext != null) {
                    if (selectedtext.contains(property.getName())) {
                        item.put("Selected", true);
                    } else {
                        item.put("Selected", false);
                    }
                } else {
                    item.put("Selected", false);
                }
                this.listKindOfPlace.add(item);
            }
        }

        // The id match ignores case and only ever adds ticks, so types in selectedKindOfPlace stay
        // ticked even if the label text changed.
        if (selectedKindOfPlace != null) {
            for (Property place : selectedKindOfPlace) {
                for (HashMap<String, Object> item : listKindOfPlace) {
                    Object obj = item.get("Value");
                    if (obj != null) {
                        if (place.getId().equalsIgnoreCase(obj.toString())) {
                            item.put("Selected", true);
                        }
                    }
                }
            }
        }

        final ListItemDialog dialog = new ListItemDialog(this);

        dialog.setTitle(R.string.TITLE_TYPE);
        dialog.setIcon(R.drawable.filter_businesstype)
                .setLeftButton(getString(com.pellavio.login.R.string.L_ACTION_CANCEL),
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        })
                .setRightButton(getString(com.pellavio.login.R.string.L_ACTION_DONE),
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {

                                // The same list object is reused and cleared when it already
                                // exists, so only the ticks in this dialog count.
                                if (selectedKindOfPlace == null) {
                                    selectedKindOfPlace = new ArrayList<Property>();
                                } else {
                                    selectedKindOfPlace.clear();
                                }

                                loaiHinhDaChon.setText("");
                                // Rows without a "Selected" value, such as separators, are
                                // skipped. Each ticked row becomes a Property holding just its id
                                // and its padded text.
                                for (HashMap<String, Object> item : dialog
                                        .getDataFilter()) {
                                    Object obj = item.get("Selected");
                                    if (obj != null) {
                                        if ((Boolean) item.get("Selected")) {
                                            Property selectedItem = new Property();
                                            selectedItem.setId(item.get(
                                                    "Value").toString());
                                            selectedItem.setName(item.get(
                                                    "Text").toString());
                                            selectedKindOfPlace.add(selectedItem);
                                        }
                                    }
                                }
                                // Joins the ids with commas in list order and appends each name
                                // plus a space to the label. For example, ids 3 and 7 give "3,7".
                                String listIds = "";
                                loaiHinhDaChon.setText("");
                                for (Property property : selectedKindOfPlace) {

                                    if (listIds.length() == 0) {
                                        listIds = property.getId();
                                    } else {
                                        listIds = listIds + ","
                                                + property.getId();
                                    }
                                    loaiHinhDaChon.setText(loaiHinhDaChon
                                            .getText()
                                            + property.getName()
                                            + " ");

                                }
                                kindOfPlaceSelectedIds = listIds;

                                // With nothing ticked the label is emptied so that its hint shows,
                                // and kindOfPlaceSelectedIds is "", so "Type" is not sent.
                                if ("".equals(listIds)){
                                    loaiHinhDaChon.setText("");
                                    loaiHinhDaChon.setHint(R.string.TEXT_HINT_CHOOSE_RES_TYPE);
                                }
                                dialog.dismiss();
                            }
                        }).setAdapter(adapterLoaiDiaDiem, listKindOfPlace,
                new ListItemDialog.OnItemClickListener() {

                    @Override
                    public void onItemClick(View view, int pos,
                            HashMap<String, Object> itemSelected) {

                        // Only rows with a "Selected" value can be toggled, which leaves separator
                        // rows inert.
                        if (itemSelected.get("Selected") != null) {
                            itemSelected.put("Selected",
                                    !(Boolean) itemSelected.get("Selected"));
                            dialog.refresh();
                        }
                    }
                });
        dialog.show();
    }

    /**
     * Fills the form from the intent extras and GlobalData, builds the phone and opening-hour
     * rows, and wires the pickers. The layout must be set before any findViewById call.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resId = this.getIntent().getStringExtra("resId");
        this.setContentViewWithAction(R.layout.update_microsite_layout,
                REQUEST_LOGIN);
        setTitle(R.string.UPDATE_MICROSITE_TITLE);
        llPhones = (LinearLayout) this.findViewById(R.id.llPhones);
        llOpeningHours = (LinearLayout) this.findViewById(R.id.llOpeningHour);
        loaiHinhDaChon = (TextView) this.findViewById(R.id.txtLoaiHinhDaChon);

        String resName = this.getIntent().getStringExtra("resname");
        String resAddress = this.getIntent().getStringExtra("resaddress");
        String minPrice = this.getIntent().getStringExtra("minprice");
        String maxPrice = this.getIntent().getStringExtra("maxprice");
        String categories = this.getIntent().getStringExtra("categories");
        edtName = (EditText) this.findViewById(R.id.inputRestaurantName);
        edtName.setText(resName);
        edtAddress = (EditText) this.findViewById(R.id.inputRestaurantAddress);
        edtAddress.setText(resAddress);

        // Attached after setText, so the prefilled address does not set hasAddressChange.
        edtAddress.addTextChangedListener(watcher);

        edtMaxPrice = (EditText) this
                .findViewById(R.id.inputRestaurantMaxPrice);

        // Each price field's formatting watcher is attached before its prefilled value is set, so
        // that value passes through it too.
        TextWatcher numberFormatWatcher =  new NumberTextWatcher(edtMaxPrice);
        edtMaxPrice.addTextChangedListener(numberFormatWatcher);
        edtMaxPrice.setText(maxPrice);

        edtMinPrice = (EditText) this
                .findViewById(R.id.inputRestaurantMinPrice);

        TextWatcher numberFormatWatcher2 = new NumberTextWatcher(edtMinPrice);
        edtMinPrice.addTextChangedListener(numberFormatWatcher2);
        edtMinPrice.setText(minPrice);

        // A missing or null "phones" extra gives one row with no text. An empty list gives one row
        // set to "". Otherwise there is one row per number, and only the last keeps the plus.
        if (getIntent().hasExtra("phones")) {
            ArrayList<String> phones = getIntent().getStringArrayListExtra(
                    "phones");
            if (phones != null) {
                if (phones.size() == 0) {
                    addPhoneItem("");
                } else {
                    for (int i = 0; i < phones.size(); i++) {
                        addPhoneItem(phones.get(i));
                    }
                }
            } else {
                addPhoneItem(null);
            }
        } else {
            addPhoneItem(null);
        }
        // Ranges from the intent are added as "NA" rows, so they cannot be removed. Without the
        // extra, one blank removable row is added.
        if (getIntent().hasExtra("openinghours")) {
            List<TimeRange> timeRanges = (ArrayList<TimeRange>) getIntent().getSerializableExtra("openinghours");
            if (timeRanges != null) {
                for (int i = 0; i < timeRanges.size(); i++) {
                    addOpenningHour(timeRanges.get(i), true, true);
                }
            } else {
                TimeRange range = new TimeRange();
                addOpenningHour(range);
            }
        } else {
            TimeRange range = new TimeRange();
            addOpenningHour(range);
        }
        // Turns the comma-separated ids back into Property objects by searching every type of
        // every domain in the current country. Ids are trimmed before comparing, and ids with no
        // match are dropped.
        if (getIntent().hasExtra("listkindofplace")) {
            kindOfPlaceSelectedIds = getIntent().getStringExtra(
                    "listkindofplace");
            // No selected ids: skip only the preselection, the rest of the screen still needs setting up
            String[] ids = TextUtils.isEmpty(kindOfPlaceSelectedIds) ? null
                    : kindOfPlaceSelectedIds.split(",");
            if (ids != null) {
                this.selectedKindOfPlace = new ArrayList<Property>();
                List<Domain> listDomain = GlobalData.getInstance()
                        .getCurrentCountry().getListDomain();
                for (int i = 0; i < ids.length; i++) {
                    for (int j = 0; j < listDomain.size(); j++) {
                        for (Property property : listDomain.get(j).getResTypes()) {
                            if (ids[i].trim().equals(property.getId())) {
                                this.selectedKindOfPlace.add(property);
                            }
                        }
                    }
                }
                TextView loaiHinhDaChon = (TextView) findViewById(R.id.txtLoaiHinhDaChon);
                loaiHinhDaChon.setText("");
                String listIds = "";
                for (Property property : this.selectedKindOfPlace) {
                    if (listIds.length() == 0) {
                        listIds = property.getId();
                    } else {
                        listIds = listIds + "," + property.getId();
                    }
                    loaiHinhDaChon.setText(loaiHinhDaChon.getText()
                            + property.getName() + " ");
                }
            }
        }
        // Runs after the block above, so the label shows the "categories" extra, or the hint text
        // when that is absent.
        if (categories == null) {
            this.loaiHinhDaChon
                    .setText(getResources()
                            .getString(R.string.TEXT_HINT_CHOOSE_KIND_OF_RES));
        } else {
            this.loaiHinhDaChon.setText(categories);
        }

        this.findViewById(R.id.txtLoaiHinhDaChon).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onClick_ChonLoaiDiaDiem(v,
                                loaiHinhDaChon.getText().toString());
                    }
                });

        this.findViewById(R.id.llChoseCity).setOnClickListener(

                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        performChangeCity(v);
                    }
                });
        this.findViewById(R.id.llChooseDistrict).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        performChangeDistrict(v);
                    }
                });
        this.findViewById(R.id.llChoseCountry).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        performChangeCountry(v);
                    }
                });

        DisplayMetrics metrics = this.getResources().getDisplayMetrics();
        int screenWidth = metrics.widthPixels;
        int fifthWidth = screenWidth / 5;

        intentSeletedImage = new Intent(this,
                ImageSelectedSlideShowActivity.class);
        // The city rows come from the current country, which is also set as selectedCountry below.
        // That keeps positions in the city picker lined up with selectedCountry's city list.
        listCity = new ArrayList<HashMap<String, Object>>();
        for (City city : GlobalData.getInstance().getCurrentCountry()
                .getListCity()) {
            HashMap<String, Object> item = new HashMap<String, Object>();
            item.put("city", city.getName());
            item.put("id", city.getId());
            listCity.add(item);
        }

        addListCountry();
        selectedCountry = GlobalData.getInstance().getCurrentCountry();
        ((TextView) findViewById(R.id.buttonChonCountry)).setText(selectedCountry.getName());
        // The toolbar back button asks for confirmation the same way the hardware back key does.
        findViewById(com.pellavio.base.R.id.llBack).setOnClickListener
                (new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDialogCancelAddNewPlace();
                    }
                });
    }

    /**
     * Shows a time picker starting at the given hour and minute. OK writes the choice into the
     * tapped view as zero-padded "HH:mm"; for example, 9 and 5 give "09:05". The negative button
     * closes the dialog and leaves the text as it was.
     */
    public void ChonGio(Integer defaultHour, Integer defaultMinute,
            View curOpeningHourItem) {
        View view = getLayoutInflater().inflate(R.layout.choose_time_1, null,
                false);
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        final int currentHour = defaultHour;
        final int currentMinute = defaultMinute;
        dialog.setView(view);
        dialog.setTitle(getResources().getString(R.string.TXT_CHOOSE_TIME));
        dialog.setCancelable(false);
        final TimePicker mTimePicker = (TimePicker) view
                .findViewById(R.id.TimePicker01);
        // The hour and minute are set while the picker is in 12-hour mode, and it is then switched
        // to 24-hour display.
        mTimePicker.setIs24HourView(false);
        mTimePicker.setCurrentHour(currentHour);
        mTimePicker.setCurrentMinute(currentMinute);
        mTimePicker.setIs24HourView(true);

        dialog.setPositiveButton(
                getResources().getString(
                        R.string.L_ACTION_OK),
                (pickerDialog, which) -> {
                    int xHour = mTimePicker.getCurrentHour();
                    int xMinute = mTimePicker.getCurrentMinute();
                    if (xHour != -1 && xMinute != -1) {
                        String sHour = (xHour < 10) ? "0" + xHour : String
                                .valueOf(xHour);
                        sHour += ":"
                                + ((xMinute < 10) ? "0" + xMinute
                                        : String.valueOf(xMinute));
                        ((TextView) curOpeningHourItem).setText(sHour);
                    }
                })
                .setNegativeButton(
                        getResources().getString(
                                R.string.NOTIFY_DEFAULT_TIME),
                        (negativeDialog, which) -> {
                        })
                .show();
    }

    /**
     * Asks whether to leave without saving. Yes finishes the activity and No just closes the
     * dialog.
     */
    private void showDialogCancelAddNewPlace() {
        new AlertDialog.Builder(this)
                .setMessage(getResources().getString(R.string.CONFIRM_CANCEL_UPDATE_MICROSITE))
                .setPositiveButton(getResources()
                        .getString(com.pellavio.base.R.string.L_ACTION_YES_CANCEL), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setNegativeButton(getResources().getString(com.pellavio.payment.R.string.L_ACTION_NO), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).create().show();
    }

    /**
     * Back is caught on key-up and shows the confirmation instead of leaving at once. Other keys
     * go to the superclass.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean handled;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showDialogCancelAddNewPlace();
            handled = false;
        } else {
            handled = super.onKeyUp(keyCode, event);
        }
        return handled;
    }

    @Override
    protected String getScreenName() {
        return "UpdateMicrositeScreen";
    }

    /**
     * Rebuilds listCountry in place from the metadata, keyed "CountryName" and "CountryId",
     * because the country dialog is given this list.
     */
    private void addListCountry() {
        this.listCountry.clear();
        List<Country> listCountry = GlobalData.getInstance().getMetaData()
                .getListCountry();
        for (Country country : listCountry) {
            HashMap<String, Object> item = new HashMap<String, Object>();
            item.put("CountryName", country.getName());
            item.put("CountryId", country.getId());
            this.listCountry.add(item);
        }
    }
    
    /**
     * Rebuilds listCity in the given country's order and sets selectedCity to that country's first
     * city. The country must have at least one city; performChangeCountry checks this before
     * calling.
     */
    private void updateListCityForCountry(Country country) {
        this.listCity.clear();
        selectedCity = country.getListCity().get(0);
        for (City city : country.getListCity()) {
            HashMap<String, Object> item = new HashMap<String, Object>();
            item.put("city", city.getName());
            item.put("id", city.getId());
            if (selectedCity.getId().equals(city.getId())) {
                selectedCity = city;
            }
            this.listCity.add(item);
        }
    }

    /**
     * The list is cleared first, so it ends up empty when selectedCity is null or the city has no
     * districts. performChangeDistrict treats that as "no districts".
     */
    private void updateDistrictListForCity(City city) {
        this.listDistrict.clear();
        if (selectedCity == null || city.getDistricts() == null) {
            return;
        }
        for (Property district : city.getDistricts()) {
            HashMap<String, Object> item = new HashMap<String, Object>();
            item.put("districtName", district.getName());
            item.put("districtId", district.getId());
            this.listDistrict.add(item);
        }
    }
    
    /**
     * Clears and drops the picker lists before the superclass teardown.
     */
    @Override
    public void onDestroy() {
        if (listCity != null) {
            listCity.clear();
        }
        listCity = null;
        
        if (listDistrict!=null) {
            listDistrict.clear();
        }
        listDistrict = null;
        
        super.onDestroy();
    }
}
