/*
 * Shows two editable address fields, start and end, which draw place suggestions from a single
 * shared AdapterAutoCompleteAdapter as the user types. When a suggestion is tapped, the adapter
 * calls onClickItem here. That method uses input focus to decide which field receives the address,
 * then forwards the pick to OnBoxAddressAutoCompleteListener. Once both fields hold text it also
 * reports that picking is complete. Each clear button shows only while its field has text; tapping
 * it empties the field and reports a deletion. initUI must run before initEvents, because
 * initEvents uses the adapter and the views that initUI creates.
 */
package com.pellavio.deliverynow.deliverynow.funtions.expressnow.boxsearch2view;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.AppCompatImageView;
import android.text.Editable;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;

import com.pellavio.base.presenter.view.BaseViewPresenter;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.listeners.TextWatcher2;
import com.pellavio.deliverynow.common.models.DeliverAddress;
import com.pellavio.deliverynow.deliverynow.funtions.expressnow.boxsearch2view.listenters.OnBoxAddressAutoCompleteListener;
import com.pellavio.deliverynow.deliverynow.funtions.expressnow.boxsearch2view.listenters.OnClickItemAutoCompleteListener;
import com.pellavio.utils.ValidUtil;

public class BoxSearch2AutoCompleteView extends BaseViewPresenter implements View.OnClickListener, OnClickItemAutoCompleteListener<DeliverAddress> {

    /**
     * Optional; while it is null, every callback below is skipped.
     */
    private OnBoxAddressAutoCompleteListener onBoxAddressListener;

    private AppCompatImageView imgPointStart;
    private AutoCompleteTextView edtStart;
    private ImageView btnClearStart;

    private AppCompatImageView imgPointEnd;
    private AutoCompleteTextView edtEnd;
    private ImageView btnClearEnd;

    /**
     * One adapter serves both fields, so both drop-downs show the same, most recent result list.
     */
    private AdapterAutoCompleteAdapter adapter;

    public BoxSearch2AutoCompleteView(@NonNull FragmentActivity activity) {
        super(activity);
    }

    @Override
    protected int layoutId() {
        return R.layout.dn_box_search_2_autocomplete_view;
    }

    @Override
    protected void initUI(View view) {
        imgPointStart = (AppCompatImageView) findViewById(R.id.img_point_start);
        edtStart = (AutoCompleteTextView) findViewById(R.id.edt_start);
        btnClearStart = (ImageView) findViewById(R.id.btn_clear_start);

        imgPointEnd = (AppCompatImageView) findViewById(R.id.img_point_end);
        edtEnd = (AutoCompleteTextView) findViewById(R.id.edt_end);
        btnClearEnd = (ImageView) findViewById(R.id.btn_clear_end);

        PlaceAutoCompleteApi placeAutoCompleteApi = new PlaceAutoCompleteApi();
        // Passing this as the item listener sends row taps to onClickItem.
        adapter = new AdapterAutoCompleteAdapter(getContext(), placeAutoCompleteApi, this);
    }

    @Override
    protected void initEvents() {
        edtStart.setAdapter(adapter);
        edtEnd.setAdapter(adapter);
        // The text watchers tie each clear button's visibility to its field: typing "a" shows the
        // button, and deleting back to "" hides it.
        edtStart.addTextChangedListener(new TextWatcher2() {
            @Override
            public void afterTextChanged(Editable s) {
                showBtnClearStart(s.length() > 0);
            }
        });

        edtEnd.addTextChangedListener(new TextWatcher2() {
            @Override
            public void afterTextChanged(Editable s) {
                showBtnClearEnd(s.length() > 0);
            }
        });

        btnClearStart.setOnClickListener(this);
        btnClearEnd.setOnClickListener(this);
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View v) {
        // The clicked view is compared by reference with the views found in initUI.
        if (v == btnClearStart) {
            // setText(null) leaves the field empty, so the text watcher sees length 0 and hides
            // this clear button.
            edtStart.setText(null);
            if (onBoxAddressListener != null) {
                onBoxAddressListener.onDeleteStartAddress();
            }

        } else if (v == btnClearEnd) {
            edtEnd.setText(null);
            if (onBoxAddressListener != null) {
                onBoxAddressListener.onDeleteEndAddress();
            }
        }

    }

    @Override
    public void onClickItem(DeliverAddress data) {
        // The target field is chosen by focus. A tap while neither field has focus fills no field
        // and sends no pick callback, but the completeness check below still runs.
        if (edtStart.isFocused()) {
            edtStart.setText(data.getAddress());
            // Setting the text can make the field filter again on the full address, so the
            // drop-down is closed explicitly.
            edtStart.dismissDropDown();
            if (onBoxAddressListener != null) {
                onBoxAddressListener.onPickStartAddress(data);
            }

        } else if (edtEnd.isFocused()) {
            edtEnd.setText(data.getAddress());
            edtEnd.dismissDropDown();
            if (onBoxAddressListener != null) {
                onBoxAddressListener.onPickEndAddress(data);
            }
        }

        // This check runs after every pick, so changing one address after both are filled reports
        // completion again.
        if (!ValidUtil.isEditTextEmpty(edtStart) && !ValidUtil.isEditTextEmpty(edtEnd)) {
            if (onBoxAddressListener != null) {
                onBoxAddressListener.onCompletePickAddress();
            }
        }

    }

    @Override
    public void destroy() {
        super.destroy();
    }

    /**
     * Callbacks read this field when each event happens, so the listener may be set before or
     * after setup.
     */
    public void setOnBoxAddressListener(OnBoxAddressAutoCompleteListener onBoxAddressListener) {
        this.onBoxAddressListener = onBoxAddressListener;
    }

    /**
     * GONE, rather than INVISIBLE, also frees the button's space in the layout.
     */
    private void showBtnClearStart(boolean show) {
        btnClearStart.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private void showBtnClearEnd(boolean show) {
        btnClearEnd.setVisibility(show ? View.VISIBLE : View.GONE);
    }

}
