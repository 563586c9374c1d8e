/*
 * Turns typed text into a list of geocoded address suggestions and reports the one the user picks.
 * Each user edit, and the keyboard's search action, runs searchAddress. searchAddress hands the
 * previous task to checkAndCancelTasks, shows the spinner and starts a new SearchAddressTask,
 * whose onResult rebuilds the rows in listResult. The isSetText and isDelete flags are set just
 * before code changes the text, so afterTextChanged consumes them and skips a search. Picking a
 * row writes the full address back through setTextAddress, clears the rows and passes an
 * UberAddress with the coordinates to the listener.
 */
package com.pellavio.ui.views;

import android.app.Activity;
import android.content.Context;
import android.location.Address;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pellavio.common.base.BaseView;
import com.pellavio.common.plugins.uber.model.UberAddress;
import com.pellavio.common.plugins.uber.tasks.SearchAddressTask;
import com.pellavio.id.activity.R;
import com.pellavio.utils.DeviceUtil;
import com.pellavio.utils.UIUtil;
import com.pellavio.utils.UtilFuntions;
import com.google.android.gms.maps.model.LatLng;

import java.util.List;

public class BoxSearchAddressView extends BaseView implements View.OnClickListener {
    private View btnClearText;
    private EditText editText;
    /**
     * Set by the clear button just before it empties the text; afterTextChanged resets it and
     * skips the search that the empty text would otherwise start.
     */
    private boolean isDelete;
    private ProgressBar progressBar;
    private LinearLayout listResult;
    private ImageView iconSearch;
    /**
     * Passed to every SearchAddressTask; it stays null unless setActivity is called, and each task
     * gets whatever is stored at search time.
     */
    private Activity activity;
    private OnBoxSearchAddressListener onBoxSearchAddressListener;
    private SearchAddressTask mSearchAddressTask;
    /**
     * Becomes true on the first keyboard search action; nothing in this class sets it back to
     * false.
     */
    private boolean isClickSearch;
    /**
     * Set by setTextAddress just before setText; afterTextChanged clears it and skips searching,
     * so text written from code, including a picked suggestion, does not start a new lookup.
     */
    private boolean isSetText;
    /**
     * Becomes true on any text change, including those from setTextAddress and the clear button,
     * because onTextChanged runs before the flags are checked; nothing here resets it.
     */
    private boolean isTextChanged;

    public BoxSearchAddressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public BoxSearchAddressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BoxSearchAddressView(Context context) {
        super(context);
        initView(context);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.partial_uber_box_search_address;
    }

    @Override
    public void setupView() {
        //View
        iconSearch = (ImageView) findViewId(com.pellavio.tablenow.R.id.ic_search);
        progressBar = (ProgressBar) findViewId(com.pellavio.login.R.id.progress_bar);
        editText = (EditText) findViewId(com.pellavio.login.R.id.edt_search);
        btnClearText = (View) findViewId(R.id.btn_clear_text_search);
        listResult = (LinearLayout) findViewId(R.id.ll_list_result);

        //Add Event
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button is shown whenever the box holds any text.
                btnClearText.setVisibility(s.length() == 0 ? View.GONE : View.VISIBLE);
                isTextChanged = true;
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A change made from code leaves one flag set, and consuming it here lets the next
                // typed change search again. Both flags are cleared together, so only one pending
                // programmatic change is remembered.
                if (isSetText || isDelete) {
                    isDelete = false;
                    isSetText = false;
                } else {
                    // Each keystroke searches the raw, untrimmed text, unlike the search action,
                    // which trims first.
                    searchAddress(s.toString());
                }
            }
        });

        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    isClickSearch = true;

                    // Trimmed, so "  Main St " is searched as "Main St"; the search still runs
                    // when the trimmed text is empty.
                    String address = v.getText().toString().trim();
                    searchAddress(address);
                    UIUtil.hideKeyboard(getContext(), editText);
                    // Returning true consumes the search action; any other action falls through to
                    // the default handling.
                    handled = true;
                }
                return handled;
            }
        });
        btnClearText.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_clear_text_search:
                // Must be set before setText so the watcher sees it and does not start a search
                // for the empty text.
                isDelete = true;
                editText.setText("");
                UtilFuntions.checkAndCancelTasks(mSearchAddressTask);
                hiddenLoading();
                listResult.removeAllViews();
                if (onBoxSearchAddressListener != null) {
                    onBoxSearchAddressListener.onClickDelete();
                }
                break;
        }
    }

    public boolean isTextChanged() {
        return isTextChanged;
    }

    public boolean isClickSearch() {
        return isClickSearch;
    }

    public void setTextHint(String textHint) {
        editText.setHint(textHint);
    }

    public void setTextAddress(String text) {
        // The flag is raised before setText so the watcher treats this change as programmatic.
        isSetText = true;
        editText.setText(text);
    }

    /**
     * Trimmed, unlike the text the watcher searches with.
     */
    public String getTextAddress() {
        return editText.getText().toString().trim();
    }

    public void setOnBoxSearchAddressListener(OnBoxSearchAddressListener onBoxSearchAddressListener) {
        this.onBoxSearchAddressListener = onBoxSearchAddressListener;
    }

    public void showLoading() {
        iconSearch.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
    }

    public void hiddenLoading() {
        iconSearch.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }

    public void setShowListSuggestAddress(boolean isShow) {
        listResult.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * search address as text, show the results as a list; a picked item goes to {@link OnBoxSearchAddressListener}
     *
     * @param textSearch
     */
    private void searchAddress(final String textSearch) {
        // The spinner replaces the search icon until onResult calls hiddenLoading; the clear
        // button also hides it.
        showLoading();
        // Only one task is tracked: the earlier one is handed to checkAndCancelTasks and then
        // replaced, so during rapid typing mSearchAddressTask holds just the latest lookup.
        UtilFuntions.checkAndCancelTasks(mSearchAddressTask);
        mSearchAddressTask = new SearchAddressTask(activity, textSearch, new SearchAddressTask.SearchAddressListener() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public void onResult(final List<Address> listAddress) {
                try {
                    hiddenLoading();
                    // A null list clears the rows but leaves listResult's visibility unchanged; an
                    // empty list also clears them and then makes the empty list visible.
                    if (listAddress != null) {
                        listResult.removeAllViews();
                        for (int i = 0; i < listAddress.size(); i++) {
                            final Address ad = listAddress.get(i);
                            // Each row is inflated without a parent; addView below attaches it.
                            View itemSearchAddressView = LayoutInflater.from(getContext())
                                    .inflate(R.layout.item_uber_search_address, null, false);
                            TextView textStreet = itemSearchAddressView.findViewById(R.id.text_street);
                            TextView textAddress = itemSearchAddressView.findViewById(R.id.text_address);
                            View divider = itemSearchAddressView.findViewById(R.id.divider);

                            //if(last item), remove divider
                            if (i == listAddress.size() - 1) {
                                divider.setVisibility(GONE);
                            }

                            textStreet.setText(getStreet(ad));

                            // A row whose address has no middle lines hides the second text view
                            // instead of showing an empty line.
                            if (!TextUtils.isEmpty(getAddress(ad))) {
                                textAddress.setText(getAddress(ad));
                            } else {
                                textAddress.setVisibility(GONE);
                            }
                            itemSearchAddressView.findViewById(R.id.main_item).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // setTextAddress flags the change, so writing the picked
                                    // address does not trigger another search.
                                    setTextAddress(getFullAddress(ad));
                                    DeviceUtil.getInstance(getContext()).hideKeyboard(editText);
                                    listResult.removeAllViews();
                                    LatLng latLng = new LatLng(ad.getLatitude(), ad.getLongitude());

                                    //get info and show map
                                    final UberAddress uberAddress = new UberAddress();
                                    uberAddress.setLatLng(latLng);
                                    uberAddress.setFullAddress(getFullAddress(ad));
                                    if (onBoxSearchAddressListener != null) {
                                        onBoxSearchAddressListener.onClickItem(uberAddress);
                                    }
                                }
                            });
                            listResult.addView(itemSearchAddressView);
                        }
                        listResult.setVisibility(View.VISIBLE);
                    } else {
                        listResult.removeAllViews();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        mSearchAddressTask.execute();
    }

    /**
     * Line 0 is used whenever the address has at least one line.
     */
    private String getStreet(Address address) {
        // getMaxAddressLineIndex is -1 for an address with no lines, so such an address, or a null
        // one, gives an empty street.
        String street = "";
        if (address != null && address.getMaxAddressLineIndex() >= 0) {
            street = address.getAddressLine(0);
        }
        return street;
    }

    private String getAddress(Address address) {
        String citySubAdmin = "";
        if (address != null && address.getMaxAddressLineIndex() >= 1) {
            String tmpStr = "";
            String spliter = ", ";
            for (int i = 1; i < address.getMaxAddressLineIndex(); i++) {
                tmpStr += address.getAddressLine(i) + spliter;
            }
            if (tmpStr.length() - spliter.length() < 1) {
                citySubAdmin = "";
            } else {
                citySubAdmin = tmpStr.substring(0, tmpStr.length() - spliter.length());
            }
        } else {
            citySubAdmin = "";
        }

        return citySubAdmin;
    }

    private String getFullAddress(Address address) {
        // Always joins with ", ", so a street "12 Oak St" with no middle lines gives "12 Oak St,
        // ".
        return getStreet(address) + ", " + getAddress(address);
    }


    /**
     * onClickItem fires after a suggestion is picked and carries the full address text and
     * coordinates; onClickDelete fires after the clear button has emptied the box and removed the
     * rows.
     */
    public interface OnBoxSearchAddressListener {
        void onClickItem(UberAddress address);

        void onClickDelete();
    }
}
