/*
 * Lets a merchant edit a restaurant's general info. It loads the current details with
 * GetPlaceInfoTask, keyed by the "resId" intent extra, and fills the name, address and price
 * fields, a variable list of phone rows and opening-hour rows, and the chosen place types. On the
 * Done menu item it builds a CloudRequest from those views and sends it through
 * CloudService.updateMerchantRestaurant. Phone and opening-hour rows exist only as child views of
 * llPhones and llOpeningHours, and the update task reads them back from there. Place types are
 * kept twice: as Property objects in selectedKindOfPlace, and as the comma-joined id string
 * kindOfPlaceSelectedIds that the request sends.
 */
package com.pellavio.ui.functions.merchanttool.info;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.cloudservice.CloudRequest;
import com.pellavio.cloudservice.CloudRequestParam;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.GlobalData;
import com.pellavio.common.base.BaseCompatActivity;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.common.managers.cloudservice.response.PlaceReponse;
import com.pellavio.common.model.Domain;
import com.pellavio.common.model.Photo;
import com.pellavio.common.model.Property;
import com.pellavio.common.model.Restaurant;
import com.pellavio.common.model.TimeRange;
import com.pellavio.id.activity.R;
import com.pellavio.ui.adapters.SimpleAdapter;
import com.pellavio.ui.dialogs.ListItemDialog;
import com.pellavio.ui.dialogs.QuickDialogs;
import com.pellavio.ui.views.NumberTextWatcher;
import com.pellavio.utils.DateUtils;
import com.pellavio.utils.NumberParseUtils;
import com.pellavio.utils.TextUtils;
import com.pellavio.utils.UtilFuntions;
import com.pellavio.utils.ValidUtil;
import com.google.android.gms.analytics.GoogleAnalytics;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class GeneralInfoActivity extends BaseCompatActivity {


    /**
     * One inflated merchant_phone_layout row per phone number; onClickDone reads each row's
     * inputRestaurantPhone field, so this container is the only record of the phones.
     */
    private LinearLayout llPhones;
    private View vAddMorePhone;
    private View vAddMoreOpeningHour;
    /**
     * One inflated merchant_opening_hour_item row per time range; onClickDone reads tvGioMoCua,
     * tvGioDongCua and tvTimesOpen from each child in display order.
     */
    private LinearLayout llOpeningHours;
    private TextView loaiHinhDaChon;
    private TextView loaiHinhDaChonMore;
    /**
     * Flat list behind the type picker: separator maps carry "Separater", and item maps carry
     * "Text", "Value" (the type id), "Selected" and an optional "PhotoCat" URL. It is cleared and
     * rebuilt each time the picker opens.
     */
    private ArrayList<HashMap<String, Object>> listKindOfPlace = new ArrayList<>();
    private SimpleAdapter adapterLoaiDiaDiem;
    /**
     * Stays null until the load result arrives or the picker's Done runs; both of those set it
     * before calling displayTextType, which iterates it.
     */
    private ArrayList<Property> selectedKindOfPlace;
    private GetPlaceInfoTask getPlaceInfoTask;

    private String resId;
    private EditText edtName;
    private EditText edtAddress;
    private EditText edtMaxPrice;
    private EditText edtMinPrice;
    /**
     * Comma-joined type ids, e.g. types 5 and 9 give "5,9". The update sends it unescaped as
     * "Type", and only when it is not empty.
     */
    private String kindOfPlaceSelectedIds = "";
    /**
     * Progress dialog shared across update runs; onPreExecuteOverride reuses it while it is
     * showing and onPostExecuteOverride dismisses it.
     */
    private ProgressDialog globalDialog;
    /**
     * Current update task, passed to UtilFuntions.checkAndCancelTasks before each new one is
     * created.
     */
    private BaseAsyncTask<Void, Void, CloudResponse> task;
    private boolean hasAddressChange = false;
    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Any edit marks the address as changed, and nothing in this class sets the flag back
            // to false, so it stays set for the life of the activity.
            hasAddressChange = true;
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    /**
     * Inflates one opening-hour row and fills the label, from and to texts only where the
     * TimeRange has them, so a new TimeRange gives a blank row. Both time labels open chooseHour,
     * and the remove button detaches the row.
     */
    private void addOpenningHour(TimeRange timeRange) {
        final View openingHourItem = LayoutInflater.from(this).inflate(R.layout.merchant_opening_hour_item, null);
        if (timeRange.getName() != null) {
            TextView timeLable = openingHourItem.findViewById(R.id.tvTimesOpen);
            timeLable.setText(timeRange.getName());
        }
        final TextView gioMoCua = openingHourItem.findViewById(R.id.tvGioMoCua);
        final TextView gioDongCua = openingHourItem.findViewById(R.id.tvGioDongCua);

        if (timeRange.getFrom() != null) {
            gioMoCua.setText(timeRange.getFrom());
        }
        if (timeRange.getTo() != null) {
            gioDongCua.setText(timeRange.getTo());
        }

        gioMoCua.setOnClickListener(v -> {
            Calendar c = Calendar.getInstance();
            c.clear();

            // Reads the label currently shown, so reopening the picker starts from the time the
            // user already chose, not from the default.
            String strOpenHour = gioMoCua.getText().toString().trim();
            Calendar cal = Calendar.getInstance();
            // An empty label opens the picker at 9:00; a filled one is parsed with the same
            // 12-hour pattern that chooseHour writes in.
            cal.set(Calendar.HOUR_OF_DAY, 9);
            cal.set(Calendar.MINUTE, 0);

            if (!TextUtils.isEmpty(strOpenHour)) {
                Date date = DateUtils.convertStringToDate(strOpenHour, "hh:mm aa");
                cal.setTime(date);
            }

            // Passes the clicked label itself, so chooseHour writes its result straight back into
            // this row.
            chooseHour(cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), v);
        });

        gioDongCua.setOnClickListener(v -> {
            Calendar c = Calendar.getInstance();
            c.clear();

            String strCloseHour = gioDongCua.getText().toString().trim();
            Calendar cal = Calendar.getInstance();
            // Closing time defaults to 21:00 when the label is still empty.
            cal.set(Calendar.HOUR_OF_DAY, 21);
            cal.set(Calendar.MINUTE, 0);

            if (!TextUtils.isEmpty(strCloseHour)) {
                Date date = DateUtils.convertStringToDate(strCloseHour, "hh:mm aa");
                cal.setTime(date);
            }

            chooseHour(cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), v);
        });

        View vRemoveOpeningHour = openingHourItem.findViewById(R.id.removeOpeningHour);
        // Removing the view is enough to drop this range from the next update, because onClickDone
        // only walks the container's current children.
        vRemoveOpeningHour.setOnClickListener(v -> llOpeningHours.removeView(openingHourItem));
        final ViewGroup.MarginLayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        llOpeningHours.addView(openingHourItem, params);
    }


    /**
     * A null phone leaves the field as the layout defines it, and "" sets empty text. Blank rows
     * are skipped when the request is built, so an empty row sends nothing.
     */
    private void addPhoneItem(String phone) {

        final View phoneItem = LayoutInflater.from(this).inflate(R.layout.merchant_phone_layout, null);
        if (phone != null) {
            TextView phoneTv = phoneItem.findViewById(R.id.inputRestaurantPhone);
            phoneTv.setText(phone);
        }
        View removePhone = phoneItem.findViewById(R.id.removePhone);
        removePhone.setOnClickListener(v -> llPhones.removeView(phoneItem));
        final ViewGroup.MarginLayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        llPhones.addView(phoneItem, params);
    }


    /**
     * Runs the update: it stops early if the required views fail validation, cancels any earlier
     * update task, then builds and runs a new task that assembles the request off the main thread.
     */
    private void onClickDone() {
        if (!validateRequestUpdate()) {
            return;
        }

        UtilFuntions.checkAndCancelTasks(task);
        task = new BaseAsyncTask<Void, Void, CloudResponse>(this) {

            @Override
            public CloudResponse doInBackgroundOverride(Void... params) {
                // Records whether any field was added. If none was, no network call is made and a
                // local failure response with TEXT_INFO_INVALID is returned.
                boolean haschild = false;
                //send request
                CloudRequest request = new CloudRequest();

                // Name is sent only when it is not blank after trimming, with XML special
                // characters encoded.
                if (edtName.getText() != null && edtName.getText().toString() != "" && edtName.getText().toString().trim().length() > 0) {
                    request.addRequestParameter("Name",
                            UtilFuntions.encodeXmlSpecialCharacter(edtName
                                    .getText().toString()));
                    haschild = true;
                }
                // Address needs the same non-blank check and also hasAddressChange, the flag set
                // by the watcher on edtAddress.
                if (edtAddress.getText() != null && edtAddress.getText().toString() != "" && edtAddress.getText().toString().trim().length() > 0 && hasAddressChange) {
                    request.addRequestParameter("Address",
                            UtilFuntions.encodeXmlSpecialCharacter(edtAddress
                                    .getText().toString()));
                    haschild = true;
                }
                if (!ValidUtil.isTextEmpty(kindOfPlaceSelectedIds)) {
                    request.addRequestParameter("Type", kindOfPlaceSelectedIds);
                    haschild = true;
                }

                int i;
                CloudRequestParam paramPhones = new CloudRequestParam();
                paramPhones.setParamName("Phones");

                // Each phone row becomes a "Phone" child of "Phones", and blank rows are skipped.
                // The parent is attached only when it has at least one child, so no empty Phones
                // element is sent.
                for (i = 0; i < llPhones.getChildCount(); i++) {
                    final TextView phone = llPhones.getChildAt(i).findViewById(R.id.inputRestaurantPhone);
                    String phoneText = phone.getText().toString();
                    if (!ValidUtil.isTextEmpty(phoneText) && phoneText.trim().length() > 0) {
                        paramPhones.addChild(new CloudRequestParam("Phone", UtilFuntions.encodeXmlSpecialCharacter(phoneText)));
                    }
                }
                if (!ValidUtil.isListEmpty(paramPhones.getChildren())) {
                    request.addRequestParameter(paramPhones);
                    haschild = true;
                }

                boolean hasPrice = false;
                CloudRequestParam paramPrice = new CloudRequestParam();
                paramPrice.setParamName("AvgPrice");
                // Example: Max "50" and Min "100" gives 50 < 100, so the update is refused. Max
                // empty and Min "100" leaves maxPrice at Integer.MAX_VALUE, so it passes.
                int maxPrice = Integer.MAX_VALUE;
                int minPrice = 0;
                if (edtMaxPrice.getText() != null
                        && edtMaxPrice.getText().toString() != ""
                        && edtMaxPrice.getText().toString().trim().length() > 0
                        ) {
                    // Commas are removed before both parsing and sending, e.g. "1,500,000" is
                    // parsed and sent as "1500000".
                    String max = edtMaxPrice.getText().toString().replace(",", "");
                    maxPrice = NumberParseUtils.newInstance().parseInt(max);
                    paramPrice.addChild(new CloudRequestParam("Max", max));
                    hasPrice = true;
                }
                if (edtMinPrice.getText() != null
                        && edtMinPrice.getText().toString() != ""
                        && edtMinPrice.getText().toString().trim().length() > 0) {
                    String min = edtMinPrice.getText().toString().replace(",", "");
                    minPrice = NumberParseUtils.newInstance().parseInt(min);
                    paramPrice.addChild(new CloudRequestParam("Min", min));
                    hasPrice = true;
                }

                CloudResponse response;
                // An empty Min counts as 0 and an empty Max sets no upper bound, so only a filled
                // Max below a filled Min refuses the update locally.
                if (maxPrice < minPrice) {
                    // An http code of -1 marks a response built on the device. It goes through
                    // onPostExecuteOverride like a server reply, carrying the price error message.
                    response = new CloudResponse();
                    response.setHttpCode(-1);
                    response.setErrorMsg(UtilFuntions.getString(R.string.UPDATE_RESTAURANT_PRICE_NOT_VALID));
                } else {
                    // The price element is attached only after the range check passes, so a
                    // rejected range never reaches the request.
                    if (hasPrice) {
                        request.addRequestParameter(paramPrice);
                        haschild = true;
                    }

                    boolean hasopeningHour = false;
                    String errorMassege = getResources().getString(R.string.TEXT_INFO_INVALID);

                    CloudRequestParam openingHour = new CloudRequestParam();
                    openingHour.setParamName("OpenHour");
                    // Each row becomes a "range" child with from, to and title attributes. A row
                    // is kept only when both from and to are filled: isValid is set by from and
                    // cleared when to is blank. For example, from "09:00 AM" with an empty to
                    // drops the row.
                    for (i = 0; i < llOpeningHours.getChildCount(); i++) {
                        final TextView tvOpenHourFrom = llOpeningHours.getChildAt(i).findViewById(R.id.tvGioMoCua);
                        final TextView tvOpenHourTo = llOpeningHours.getChildAt(i).findViewById(R.id.tvGioDongCua);

                        CloudRequestParam openHour = new CloudRequestParam();
                        openHour.setParamName("range");
                        boolean isValid = false;

                        if (tvOpenHourFrom.getText() != null && tvOpenHourFrom.getText().toString().trim().length() > 0) {
                            openHour.addAttribute(new CloudRequestParam("from", tvOpenHourFrom.getText().toString()));
                            isValid = true;
                        }
                        if (tvOpenHourTo.getText() != null && tvOpenHourTo.getText().toString().trim().length() > 0) {
                            openHour.addAttribute(new CloudRequestParam("to", tvOpenHourTo.getText().toString()));
                        } else {
                            isValid = false;
                        }

                        final TextView tvTimesOpen = llOpeningHours.getChildAt(i).findViewById(R.id.tvTimesOpen);
                        // The row's label is attached as an escaped "title" attribute, but it does
                        // not change whether the row counts as valid.
                        if (tvTimesOpen.getText() != null && tvTimesOpen.getText() != "") {
                            openHour.addAttribute(new CloudRequestParam("title", UtilFuntions.encodeXmlSpecialCharacter(tvTimesOpen.getText().toString())));
                        }
                        if (isValid) {
                            openingHour.addChild(openHour);
                            hasopeningHour = true;
                        }
                    }

                    // Opening hours do not set haschild, so they are sent only together with at
                    // least one other field.
                    if (hasopeningHour) {
                        request.addRequestParameter(openingHour);
                    }

                    if (haschild) {
                        // resId may already have been replaced by a redirect id in
                        // handleDetailResult, so the update goes to the record that was actually
                        // loaded.
                        response = CloudService.updateMerchantRestaurant(request, resId);
                    } else {
                        response = new CloudResponse();
                        response.setHttpCode(-1);
                        response.setErrorMsg(errorMassege);
                    }
                }


                return response;
            }

            // On success it shows a toast, returns RESULT_OK with an "updateok" true extra, and
            // finishes. A non-OK response, including the local -1 ones, goes to
            // QuickDialogs.showAlertCloudDialog. A null result only shows the failure toast, and
            // the screen stays open.
            @Override
            protected void onPostExecuteOverride(CloudResponse result) {
                if (globalDialog != null) {
                    globalDialog.dismiss();
                }
                if (result != null) {
                    if (result.isHttpStatusOK()) {
                        Toast.makeText(GeneralInfoActivity.this,
                                getResources().getString(R.string.TEXT_UPDATE_SSUCCESS),
                                Toast.LENGTH_LONG).show();
                        Intent intent = new Intent();
                        intent.putExtra("updateok", true);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    } else {
                        QuickDialogs.showAlertCloudDialog(
                                GeneralInfoActivity.this, result);
                    }
                } else {
                    Toast.makeText(GeneralInfoActivity.this,
                            getResources().getString(R.string.TEXT_UPDATE_FAIL),
                            Toast.LENGTH_LONG).show();
                }
            }

            @Override
            protected void onPreExecuteOverride() {
                String msg = getResources().getString(R.string.UPDATE_MICROSITE);
                // If a progress dialog is still showing, only its message changes, so a second
                // dialog is never stacked over the first.
                if (globalDialog != null && globalDialog.isShowing()) {
                    globalDialog.setMessage(msg);
                } else {
                    globalDialog = ProgressDialog.show(GeneralInfoActivity.this, null, msg);
                    globalDialog.setCancelable(true);
                    globalDialog.setCanceledOnTouchOutside(false);
                    // Cancelling the progress dialog cancels the task and also finishes the
                    // activity, which discards the edits without the confirmation dialog.
                    globalDialog.setOnCancelListener(dialog -> {
                        dialog.dismiss();
                        cancel(true);
                        finish();
                    });
                }

            }
        };

        executeTaskMultiMode(task);
    }

    /**
     * A true return from checkAndShakeViews for the name, address or type views blocks the update.
     */
    private boolean validateRequestUpdate() {
        boolean isValid = true;
        if (checkAndShakeViews(edtName, edtAddress, loaiHinhDaChon)) {
            isValid = false;
        }
        return isValid;
    }

    @Override
    protected int menuId() {
        return com.pellavio.base.R.menu.menu_done;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Done starts the update, and every item, Done included, still goes through to the
        // superclass handler.
        if(item.getItemId() == com.pellavio.base.R.id.item_menu_done){
            onClickDone();
        }
        return super.onOptionsItemSelected(item);
    }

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




    /**
     * Rebuilds the picker list from the current country's domains: one separator per domain, then
     * its types indented by three spaces. Types whose id matches an entry in selectedKindOfPlace,
     * compared ignoring case, start ticked.
     */
    public void onClickChooseCategory(View v) {
        listKindOfPlace.clear();
        adapterLoaiDiaDiem = new SimpleAdapter(this, listKindOfPlace, R.layout.simple_list_stick_item_with_photo, new String[]{"Text", "Selected", "PhotoCat"}, new int[]{R.id.textListName, R.id.chkRestaurantAddedToList, R.id.photoCat},
                R.layout.separater_list_loai_dia_diem, new String[]{"Separater"}, new int[]{R.id.txtSeparater});
        List<Domain> listDomain = GlobalData.getInstance()
                .getCurrentCountry().getListDomain();
        for (int i = 0; i < listDomain.size(); i++) {
            Domain domain = listDomain.get(i);
            HashMap<String, Object> separaterData = adapterLoaiDiaDiem
                    .getSeparator();
            separaterData.put("Separater", domain.getName());
            listKindOfPlace.add(separaterData);
            for (Property property : domain.getResTypes()) {
                HashMap<String, Object> item = new HashMap<String, Object>();
                item.put("Text", "   " + property.getName());
                item.put("Value", property.getId());
                item.put("Selected", false);
                Photo photo = property.getPhoto();
                if (photo != null) {
                    // The type icon uses the image that getBestImageForSize picks for size 100;
                    // types without a photo get no "PhotoCat" entry.
                    String urlBestImageForSize = photo.getBestImageForSize(100).getURL();
                    item.put("PhotoCat", urlBestImageForSize);
                }
                listKindOfPlace.add(item);
            }
        }
        // Each selected type is checked against every list item, so an id that appears under two
        // domains is ticked in both places.
        if (selectedKindOfPlace != null) {
            for (Property property : selectedKindOfPlace) {
                for (HashMap<String, Object> item : listKindOfPlace) {
                    Object obj = item.get("Value");
                    if (obj != null
                            && property.getId().equalsIgnoreCase(obj.toString())) {
                        item.put("Selected", true);
                    }
                }
            }
        }
        ListItemDialog dialog = new ListItemDialog(this);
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
                                // Rebuilds the selection from the dialog's getDataFilter items
                                // that have Selected true. Names come from "Text" and keep the
                                // three-space indent, which displayTextType trims.
                                if (selectedKindOfPlace == null) {
                                    selectedKindOfPlace = new ArrayList<>();
                                }
                                else {
                                    selectedKindOfPlace.clear();
                                }
                                loaiHinhDaChon.setText("");
                                for (HashMap<String, Object> dataItem : dialog.getDataFilter()) {
                                    Object selectedValue = dataItem.get("Selected");
                                    if (selectedValue != null) {
                                        if ((Boolean) dataItem.get("Selected")) {
                                            Property selectedItem = new Property();
                                            selectedItem.setId(dataItem.get("Value").toString());
                                            selectedItem.setName(dataItem.get("Text").toString());
                                            selectedKindOfPlace.add(selectedItem);
                                        }
                                    }
                                }
                                loaiHinhDaChon.setText("");
                                // Joins the ids in selection order, e.g. ids 5 then 9 give "5,9".
                                // An empty selection gives "".
                                String listIds = "";
                                for (Property kindProperty : selectedKindOfPlace) {
                                    if (listIds.length() == 0) {
                                        listIds = kindProperty.getId();
                                    } else {
                                        listIds += ("," + kindProperty.getId());
                                    }
                                }
                                kindOfPlaceSelectedIds = listIds;
                                // With nothing chosen, the label is cleared and shows a hint;
                                // otherwise displayTextType shows the names and the count.
                                if ("".equals(listIds)) {
                                    loaiHinhDaChon.setText("");
                                    loaiHinhDaChon.setHint(R.string.TEXT_HINT_CHOOSE_RES_TYPE);
                                } else {
                                    displayTextType();
                                }
                                dialog.dismiss();
                            }
                        })
                .setAdapter(adapterLoaiDiaDiem, listKindOfPlace,
                        new ListItemDialog.OnItemClickListener() {
                            @Override
                            public void onItemClick(View v, int pos,
                                                  HashMap<String, Object> itemSelected) {
                                // Only maps with a Selected entry are toggled, so rows without one
                                // ignore clicks. refresh redraws the checkbox.
                                Object selectedValue = itemSelected
                                        .get("Selected");
                                if (selectedValue != null) {
                                    itemSelected.put("Selected",
                                            !(Boolean) itemSelected.get("Selected"));
                                    dialog.refresh();
                                }

                            }
                        }).show();
    }

    /**
     * Shows a 12-hour TimePicker set to the given time. OK writes the formatted time into
     * curOpeningHourItem, which is cast to TextView. The negative button only closes the dialog,
     * and back or an outside touch cannot dismiss it.
     */
    public void chooseHour(Integer defaultHour, Integer defaultMinute, View curOpeningHourItem) {
        View view = getLayoutInflater().inflate(R.layout.choose_time_1, null, false);
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        int currentHour = defaultHour;
        int currentMinute = defaultMinute;
        dialog.setView(view);
        dialog.setTitle(getResources().getString(R.string.TXT_CHOOSE_TIME));
        dialog.setCancelable(false);

        final TimePicker mTimePicker = view.findViewById(R.id.TimePicker01);
        mTimePicker.setIs24HourView(false);
        mTimePicker.setCurrentHour(currentHour);
        mTimePicker.setCurrentMinute(currentMinute);

        // Writes the picked time in 12-hour "hh:mm AM/PM" form into the clicked view.
        dialog.setPositiveButton(getResources().getString(R.string.L_ACTION_OK),
                (dialogInterface, which) -> {
                    int xHour = mTimePicker.getCurrentHour();
                    int xMinute = mTimePicker.getCurrentMinute();
                    // Traces: 20:05 gives "8:05 PM", 12:30 gives "12:30 PM", 7:05 gives "07:05
                    // AM", and 0:15 gives "00:15 AM". PM hours get no leading zero, while AM hours
                    // are zero-padded.
                    if (xHour != -1 && xMinute != -1) {
                        String sHour;
                        if (xHour >= 12) {
                            sHour = "";
                            String strMinute = xMinute < 10 ? "0" + xMinute : String.valueOf(xMinute);
                            sHour += (xHour > 12 ? xHour - 12 : xHour) + ":" + strMinute + " PM";
                        } else {
                            String strHour = xHour < 10 ? "0" + xHour : String.valueOf(xHour);
                            String strMinute = xMinute < 10 ? "0" + xMinute : String.valueOf(xMinute);
                            sHour = strHour + ":" + strMinute + " AM";
                        }
                        ((TextView) curOpeningHourItem).setText(sHour);
                    }
                });
        dialog.setNegativeButton(
                getResources().getString(R.string.NOTIFY_DEFAULT_TIME),
                null);
        dialog.show();
    }


    /**
     * Confirms leaving the screen. Yes finishes without saving, and No keeps the user on the
     * screen.
     */
    private void showDialogCancelUpdate() {
        new AlertDialog.Builder(this)
                .setMessage(
                        getResources().getString(
                                R.string.CONFIRM_CANCEL_UPDATE_MICROSITE))
                .setPositiveButton(
                        getResources().getString(com.pellavio.base.R.string.L_ACTION_YES_CANCEL),
                        (dialogInterface, which) -> finish())
                .setNegativeButton(getResources().getString(com.pellavio.payment.R.string.L_ACTION_NO),
                        null)
                .create().show();
    }

    @Override
    protected String getScreenName() {
        return "Merchant General Info";
    }


    @Override
    protected int layoutId() {
        return R.layout.merchan_genaral_info_layout;
    }

    @Override
    protected void setUpUI(Bundle savedInstanceState) {
        // resId comes from the launching intent and is the id the first load uses.
        resId = getIntent().getStringExtra("resId");
        setTitle(R.string.text_general_information);
        llPhones = findViewById(R.id.llPhones);
        vAddMorePhone = findViewById(R.id.addMorePhone);
        vAddMoreOpeningHour = findViewById(R.id.addMoreOpeningHour);
        llOpeningHours = findViewById(R.id.llOpeningHour);
        loaiHinhDaChon = findViewById(R.id.txtLoaiHinhDaChon);
        loaiHinhDaChonMore = findViewById(R.id.txtLoaiHinhDaChonMore);

        // Each add button appends a blank row. Rows are independent views, so any number can be
        // added.
        vAddMorePhone.setOnClickListener(view -> addPhoneItem(""));
        vAddMoreOpeningHour.setOnClickListener(view -> {
                    final TimeRange range = new TimeRange();
                    addOpenningHour(range);
                }
        );
        ((TextView)findViewById(R.id.txtLoaiHinhDaChon)).setHint(R.string.TEXT_HINT_CHOOSE_KIND_OF_RES);
        findViewById(R.id.txtLoaiHinhDaChon).setOnClickListener(v -> onClickChooseCategory(v));

        // If a lookup or listener setup throws, the error is only printed, and any fields not yet
        // assigned stay null.
        try {
            edtName = findViewById(R.id.inputRestaurantName);
            edtAddress = findViewById(R.id.inputRestaurantAddress);
            edtAddress.addTextChangedListener(watcher);
            edtMaxPrice = findViewById(R.id.inputRestaurantMaxPrice);
            // Each price field gets its own NumberTextWatcher; onClickDone strips commas before
            // the values are used.
            TextWatcher numberFormatWatcher = new NumberTextWatcher(edtMaxPrice);
            edtMaxPrice.addTextChangedListener(numberFormatWatcher);
            edtMinPrice = findViewById(R.id.inputRestaurantMinPrice);
            TextWatcher numberFormatWatcher2 = new NumberTextWatcher(edtMinPrice);
            edtMinPrice.addTextChangedListener(numberFormatWatcher2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void setUpData() {
        loadData();
    }

    /**
     * Cancels any load still running and starts a new one for the current resId; the result goes
     * to handleDetailResult on the callback.
     */
    @Override
    protected void loadData() {
        UtilFuntions.checkAndCancelTasks(getPlaceInfoTask);
        getPlaceInfoTask = new GetPlaceInfoTask(this, resId);
        getPlaceInfoTask.setCallBack(new OnAsyncTaskCallBack<PlaceReponse>() {
            @Override
            public void onPostExecute(PlaceReponse placeReponse) {
                handleDetailResult(placeReponse);
            }
        });
        executeTaskMultiMode(getPlaceInfoTask);
    }

    @Override
    public void onBackPressed() {
        showDialogCancelUpdate();
    }

    /**
     * A null response or restaurant leaves the screen unchanged. A redirect id that is not empty
     * and not "0" replaces resId and loads again, so the form and the later update use the
     * redirected record, and a chain of redirects is followed one load at a time.
     */
    private void handleDetailResult(PlaceReponse placeReponse) {
        if (placeReponse != null && placeReponse.getRestaurant() != null) {
            Restaurant restaurant = placeReponse.getRestaurant();
            if (!TextUtils.isEmpty(restaurant.getRedirectId()) && !"0".equals(restaurant.getRedirectId())) {
                resId = restaurant.getRedirectId();
                loadData();
            } else {
                String resName = restaurant.getName();
                String resAddress = restaurant.getAddress();
                String minPrice = restaurant.getMinPrice();
                String maxPrice = restaurant.getMaxPrice();
                ArrayList<String> phones = restaurant.getPhones();

                // There is always at least one phone row: one per stored number, or one blank row
                // when there are none.
                if (!ValidUtil.isListEmpty(phones)) {
                    for (int i = 0; i < phones.size(); i++) {
                        addPhoneItem(phones.get(i));
                    }
                } else {
                    addPhoneItem(null);
                }


                ArrayList<TimeRange> openHours = restaurant.getOpenHours();
                // Same rule for opening hours: one row per stored range, or one blank row.
                if (!ValidUtil.isListEmpty(openHours)) {
                    for (int i = 0; i < openHours.size(); i++) {
                        final TimeRange timeRange = openHours.get(i);
                        addOpenningHour(timeRange);
                    }
                } else {
                    final TimeRange range = new TimeRange();
                    addOpenningHour(range);
                }

                String categoryids = restaurant.getCategoryids();

                // Ids are split on commas and trimmed, e.g. "3, 7" gives "3" and "7", then matched
                // against every domain's types. Unknown ids are left out of selectedKindOfPlace,
                // but kindOfPlaceSelectedIds keeps the raw string, so they are still sent on
                // update.
                selectedKindOfPlace = new ArrayList<>();
                if (!ValidUtil.isTextEmpty(categoryids)) {
                    String[] ids = categoryids.split(",");
                    List<Domain> listDomain = GlobalData.getInstance().getCurrentCountry().getListDomain();
                    kindOfPlaceSelectedIds = categoryids;
                    for (int i = 0; i < ids.length; i++) {
                        for (int j = 0; j < listDomain.size(); j++) {
                            Domain domain = listDomain.get(j);
                            for (Property property : domain.getResTypes()) {
                                if (ids[i].trim().equals(property.getId())) {
                                    selectedKindOfPlace.add(property);
                                }
                            }
                        }
                    }

                }

                edtName.setText(resName);
                edtAddress.setText(resAddress);
                edtMaxPrice.setText(maxPrice);
                edtMinPrice.setText(minPrice);

                TextView loaiHinhDaChon = findViewById(R.id.txtLoaiHinhDaChon);
                loaiHinhDaChon.setText("");
                displayTextType();
            }
        }
    }

    @NonNull
    private void displayTextType() {
        String listIdText = "";
        int num = 0;
        for (Property property : selectedKindOfPlace) {
            num++;
            if (listIdText.length() > 0) {
                listIdText = listIdText + ", ";
            }
            listIdText += (property.getName() != null ? property.getName().trim() : "");
        }
        if(num > 3) {
            loaiHinhDaChonMore.setText(String.format(getString(R.string.text_cat_type),num));
        } else {
            loaiHinhDaChonMore.setText("");
        }
        loaiHinhDaChon.setText(listIdText);
    }

    /**
     * The toolbar back arrow asks for the same confirmation as the system back button.
     */
    @Override
    protected void onBackButtonToolbarClick() {
        showDialogCancelUpdate();
    }
}
