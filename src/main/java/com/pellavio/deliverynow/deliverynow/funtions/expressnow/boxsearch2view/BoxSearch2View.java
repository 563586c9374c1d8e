/*
 * Shows a read-only address box: the start and end fields act as buttons, alongside clear, switch
 * and expand controls, and one click handler routes them all to OnBoxAddressListener. The box does
 * not pick or change addresses itself. Instead the owner receives a callback, does the picking
 * elsewhere and writes the result back through the setters. The owner likewise fills in the sender
 * and receiver info lines. Views are found in initUI and wired in initEvents, so the setters and
 * getters work only after initUI has run.
 */
package com.pellavio.deliverynow.deliverynow.funtions.expressnow.boxsearch2view;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellavio.base.presenter.view.BaseViewPresenter;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.deliverynow.funtions.expressnow.boxsearch2view.listenters.OnBoxAddressListener;

public class BoxSearch2View extends BaseViewPresenter implements View.OnClickListener {

    /**
     * When this is null, clicks on the clear buttons still empty their fields but report nothing.
     */
    private OnBoxAddressListener onBoxAddressListener;

    private AppCompatImageView imgPointStart;
    private TextView txtStart;
    private ImageView btnClearStart;
    private ImageView arrow1;

    private AppCompatImageView imgPointEnd;
    private TextView txtEnd;
    private ImageView btnClearEnd;

    private View btnExpandBoxRequest;
    private ImageView btnSwitch;

    private TextView txtSenderInfo;
    private TextView txtReceiverInfo;
    private ImageView arrow2;

    public BoxSearch2View(@NonNull FragmentActivity activity) {
        super(activity);
    }

    @Override
    protected int layoutId() {
        return R.layout.dn_box_search_2_view;
    }

    @Override
    protected void initUI(View view) {
        imgPointStart = (AppCompatImageView) findViewById(R.id.img_point_start);
        // The ids name edit fields, but these are cast to TextView and used only for showing text
        // and taking clicks.
        txtStart = (TextView) findViewById(R.id.edt_start);
        btnClearStart = (ImageView) findViewById(R.id.btn_clear_start);

        imgPointEnd = (AppCompatImageView) findViewById(R.id.img_point_end);
        txtEnd = (TextView) findViewById(R.id.edt_end);
        btnClearEnd = (ImageView) findViewById(R.id.btn_clear_end);

        btnExpandBoxRequest = findViewById(R.id.btn_expand_box_request);
        btnSwitch = (ImageView) findViewById(R.id.btn_switch);

        txtSenderInfo = (TextView) findViewById(R.id.txt_sender_info);
        arrow1 = (ImageView ) findViewById(R.id.ic_arrow_1);

        txtReceiverInfo = (TextView) findViewById(R.id.txt_receiver_info);
        arrow2 = (ImageView) findViewById(R.id.ic_arrow_2);
    }

    @Override
    protected void initEvents() {
        // The address fields share the buttons' handler, so tapping a field asks the owner to pick
        // that address.
        txtStart.setOnClickListener(this);
        txtEnd.setOnClickListener(this);

        btnClearStart.setOnClickListener(this);
        btnClearEnd.setOnClickListener(this);
        btnExpandBoxRequest.setOnClickListener(this);
        btnSwitch.setOnClickListener(this);
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View v) {
        // The clicked view is compared by reference; a view not listed here is ignored.
        if (v == txtStart) {
            if(onBoxAddressListener != null) {
                onBoxAddressListener.onPickStartAddress();
            }

        } else if (v == txtEnd) {
            if(onBoxAddressListener != null) {
                onBoxAddressListener.onPickEndAddress();
            }

        } else if (v == btnClearStart) {
            // This clears only the shown text; the owner learns of it through
            // onDeleteStartAddress.
            txtStart.setText(null);
            if(onBoxAddressListener != null) {
                onBoxAddressListener.onDeleteStartAddress();
            }

        } else if (v == btnClearEnd) {
            txtEnd.setText(null);
            if (onBoxAddressListener != null) {
                onBoxAddressListener.onDeleteEndAddress();
            }

        } else if (v == btnExpandBoxRequest) {
            if (onBoxAddressListener != null) {
                onBoxAddressListener.onClickExpandBoxRequest();
            }

        } else if (v == btnSwitch) {
            // This view does not swap txtStart and txtEnd itself; the owner has to write both
            // addresses back through setTextAddressStart and setTextAddressEnd.
            if (onBoxAddressListener != null) {
                onBoxAddressListener.onClickSwitchAddress();
            }
        }
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    public void setOnBoxAddressListener(OnBoxAddressListener onBoxAddressListener) {
        this.onBoxAddressListener = onBoxAddressListener;
    }

    /**
     * Public toggle for the expand control; GONE also removes it from the layout.
     */
    public void showBtnExpandBoxRequest(boolean show) {
        btnExpandBoxRequest.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private void showBtnClearStart(boolean show) {
        btnClearStart.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private void showBtnClearEnd(boolean show) {
        btnClearEnd.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Passing null shows an empty field, the same as the clear button does.
     */
    public void setTextAddressStart(String address) {
        txtStart.setText(address);
    }

    /**
     * The text is only displayed; nothing in this class reads it back.
     */
    public void setTextAddressEnd(String address) {
        txtEnd.setText(address);
    }

    /**
     * The sender and receiver lines have no click handling here and change only through these
     * setters.
     */
    public void setTextSenderInfo(String senderInfo) {
        txtSenderInfo.setText(senderInfo);
    }

    public void setTextReceiverInfo(String receiverInfo) {
        txtReceiverInfo.setText(receiverInfo);
    }

    public void showUpDownArrow(boolean showUp) {

    }

    /**
     * Returns the start field itself. Calling setOnClickListener on it replaces this class's
     * handler, which stops the onPickStartAddress callbacks.
     */
    public TextView getBtnPickStartAddress() {
        return txtStart;
    }

    /**
     * The same applies to the end field and onPickEndAddress.
     */
    public TextView getBtnPickEndAddress() {
        return txtEnd;
    }

}
