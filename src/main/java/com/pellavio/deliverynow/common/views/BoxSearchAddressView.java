/*
 * Address search box that turns typed text into place suggestions. Each user edit starts a
 * SearchAddressByGeoCoderTask for the current text and cancels the previous one; the results are
 * inflated as rows into listResult. The flags isSetText and isDelete mark edits made by this code
 * itself (setting text, picking a row, clearing), so the next afterTextChanged skips the search
 * and resets them. Picking a row fills the box, hides the keyboard, empties the list and passes
 * the address to OnBoxSearchAddressListener. The task is built with whatever activity setActivity
 * stored, which is null until it is called.
 */
package com.pellavio.deliverynow.common.views;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.models.GoogleAddress;
import com.pellavio.deliverynow.common.tasks.SearchAddressByGeoCoderTask;
import com.pellavio.deliverynow.common.utils.DNUtilFuntions;
import com.pellavio.deliverynow.common.utils.DeviceUtil;
import com.pellavio.deliverynow.common.utils.UIUtil;

import java.util.List;

@Deprecated
public class BoxSearchAddressView extends BaseView implements View.OnClickListener {
    private ImageView iconSearch;
    private ProgressBar progressBar;
    private View btnClearText;
    LinearLayout listResult;
    EditText editText;
    /**
     * Raised just before a programmatic setText so that the resulting afterTextChanged skips the
     * search; it is cleared there.
     */
    private boolean isSetText;
    /**
     * Plays the same role as isSetText for the clear button's setText("").
     */
    private boolean isDelete;
    /**
     * Set when the keyboard search action runs; nothing in this class sets it back to false.
     */
    private boolean isClickSearch;
    /**
     * Set by every text change, programmatic ones included, and never cleared in this class.
     */
    private boolean isTextChanged;
    private Activity activity;
    private SearchAddressByGeoCoderTask mSearchAddressByGeoCoderTask;
    OnBoxSearchAddressListener onBoxSearchAddressListener;
    private OnBoxSearchAddressEnterListener onBoxSearchAddressEnterListener;

    public BoxSearchAddressView(Context context, AttributeSet attrs, int defStyle) {
        // Every constructor calls initView, which inflates the layout and runs setupView, so the
        // child fields are bound once construction returns.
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
        return R.layout.dn_partial_box_search_address;
    }

    @Override
    public void setupView() {
        iconSearch = findViewId(R.id.ic_search);
        progressBar = findViewId(R.id.progress_bar);
        editText = findViewId(R.id.edt_search);
        btnClearText = findViewId(R.id.btn_clear_text_search);
        listResult = findViewId(R.id.ll_list_result);

        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Length is not trimmed, so the clear button also shows for whitespace-only text.
                btnClearText.setVisibility(s.length() == 0 ? GONE : VISIBLE);
                isTextChanged = true;
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Both flags are cleared together, so only the single edit that follows
                // setTextAddress or a clear is skipped. Typing "ab" searches twice, first for "a"
                // and then for "ab", and the second task replaces the first.
                if (!isSetText && !isDelete) {
                    searchAddress(s.toString());
                } else {
                    isDelete = false;
                    isSetText = false;
                }
            }
        });
        editText.setOnEditorActionListener((v, actionId, event) -> {
            boolean kt = false;
            // The search action queries the trimmed text (typing searches it untrimmed), hides the
            // keyboard and tells the enter listener; returning true consumes the action, while any
            // other action returns false and gets default handling.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                isClickSearch = true;
                searchAddress(v.getText().toString().trim());
                UIUtil.hideKeyboard(getContext(), editText);
                if (onBoxSearchAddressEnterListener != null) {
                    onBoxSearchAddressEnterListener.onKeyBoardEnter();
                }
                kt = true;
            }
            return kt;
        });
        btnClearText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_clear_text_search:
                // Marks the following setText("") so that afterTextChanged does not search for
                // empty text; the running task is also cancelled before the rows are removed.
                isDelete = true;
                editText.setText("");
                DNUtilFuntions.checkAndCancelTasks(mSearchAddressByGeoCoderTask);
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
        // The flag is raised first, so filling the box from code never starts a geocoder search.
        isSetText = true;
        editText.setText(text);
    }

    public String getTextAddress() {
        return editText.getText().toString().trim();
    }

    public void setOnBoxSearchAddressListener(OnBoxSearchAddressListener onBoxSearchAddressListener) {
        this.onBoxSearchAddressListener = onBoxSearchAddressListener;
    }

    public void setOnBoxSearchAddressEnterListener(OnBoxSearchAddressEnterListener onBoxSearchAddressEnterListener) {
        this.onBoxSearchAddressEnterListener = onBoxSearchAddressEnterListener;
    }

    public void showLoading() {
        // Loading swaps the search icon for the progress bar; hiddenLoading swaps them back.
        iconSearch.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
    }

    public void hiddenLoading() {
        iconSearch.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }

    public void setShowListSuggestAddress(boolean isShow) {
        listResult.setVisibility(isShow ? VISIBLE : View.GONE);
    }

    private void searchAddress(String keySearch) {
        // Shows the spinner and cancels any earlier task before the new one starts, so the list is
        // meant for the latest query only; onResult hides the spinner whether or not results came
        // back.
        showLoading();
        DNUtilFuntions.checkAndCancelTasks(mSearchAddressByGeoCoderTask);
        mSearchAddressByGeoCoderTask = new SearchAddressByGeoCoderTask(activity, keySearch,
                new SearchAddressByGeoCoderTask.SearchAddressListener() {
                    @Override
                    public void onPreExecute() {

                    }

                    @Override
                    public void onResult(List<GoogleAddress> list) {
                        try {
                            hiddenLoading();
                            // A non-null list, even an empty one, replaces the rows and makes the
                            // list visible; a null list only empties it and leaves its visibility
                            // as it was.
                            if (list != null) {
                                listResult.removeAllViews();
                                for (int i = 0; i < list.size(); i++) {

                                    final GoogleAddress ad = list.get(i);

                                    View view = LayoutInflater.from(getContext()).inflate(R.layout.dn_item_uber_search_address, null, false);
                                    TextView street = view.findViewById(R.id.text_street);
                                    TextView address = view.findViewById(R.id.text_address);
                                    View divider = view.findViewById(R.id.divider);
                                    // Only the final row hides its divider; with three results,
                                    // rows 0 and 1 keep theirs.
                                    if (i == list.size() - 1) {
                                        divider.setVisibility(View.GONE);
                                    }
                                    street.setText(ad.getFullAddress());
                                    // Only the full address is shown; the second text line of the
                                    // item layout stays hidden.
                                    address.setVisibility(View.GONE);
                                    // The row goes through setTextAddress so the new text does not
                                    // start another search, then clears the suggestions before
                                    // reporting the chosen address.
                                    view.findViewById(R.id.main_item).setOnClickListener(v -> {
                                        setTextAddress(ad.getFullAddress());
                                        DeviceUtil deviceUtil = DeviceUtil.getInstance(getContext());
                                        deviceUtil.hideKeyboard(editText);
                                        listResult.removeAllViews();
                                        if (onBoxSearchAddressListener != null) {
                                            onBoxSearchAddressListener.onItemClick(ad);
                                        }
                                    });
                                    listResult.addView(view);
                                }
                                listResult.setVisibility(VISIBLE);
                            } else {
                                listResult.removeAllViews();
                            }

                        } catch (Exception e) {
                            // An exception while building rows is only printed; rows already added
                            // stay in the list.
                            e.printStackTrace();
                        }
                    }
                });
        mSearchAddressByGeoCoderTask.execute();
    }

    public interface OnBoxSearchAddressListener {
        void onItemClick(GoogleAddress googleAddress);

        void onClickDelete();
    }

    public interface OnBoxSearchAddressEnterListener {
        void onKeyBoardEnter();
    }
}
