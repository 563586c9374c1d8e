/*
 * Dialog that collects a contact phone number in a single text field. A caller may prefill it with
 * setText, and initUI copies that value into the field, sets the hint and phone keyboard type, and
 * opens the keyboard. getText reads the result: it returns the trimmed input, or null after
 * shaking the field when validation fails.
 */
package com.pellavio.deliverynow.deliverynow.funtions.orderdetail.refactor.detailorder;

import android.text.InputType;
import android.text.TextUtils;
import android.widget.EditText;

import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.dialogs.BaseAlertDialogFragment;
import com.pellavio.deliverynow.common.utils.DNUtilFuntions;
import com.pellavio.deliverynow.common.utils.DeviceUtil;
import com.pellavio.deliverynow.common.utils.UIUtil;

public class EditContactPhoneDialog extends BaseAlertDialogFragment {

    private EditText edtInput;
    /**
     * Prefill value; setText only stores it, and initUI is where it reaches the field.
     */
    private String text;
    private static EditContactPhoneDialog instance;

    public static EditContactPhoneDialog newInstance() {
        instance = new EditContactPhoneDialog();
        return instance;
    }

    @Override
    protected int layoutId() {
        return R.layout.dn_partial_box_input;
    }

    @Override
    protected void initUI() {
        edtInput = (EditText) findViewId(R.id.edt_input);
        edtInput.setHint(getString(R.string.dn_msg_please_input_phone_number));
        edtInput.setInputType(InputType.TYPE_CLASS_PHONE);

        // An empty or null prefill leaves the field blank so the hint shows.
        if (!TextUtils.isEmpty(text)) {
            edtInput.setText(text);
        }

        DeviceUtil.getInstance(getContext()).openKeyboard(edtInput);
    }

    /**
     * Callers must treat null as "keep the dialog open": it means validation failed and the field
     * was shaken.
     */
    public String getText() {
        String cancelReason = null;
        if (!DNUtilFuntions.validate(edtInput)) {
            UIUtil.shakeView(getContext(), edtInput);
        } else {
            cancelReason = edtInput.getText().toString().trim();
        }
        return cancelReason;
    }

    public void setText(String code) {
        this.text = code;
    }
}
