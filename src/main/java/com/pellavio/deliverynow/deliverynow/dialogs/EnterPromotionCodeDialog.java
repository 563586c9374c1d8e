/*
 * Alert dialog with a single text field for entering a promotion code. A code set through setText
 * before display is put in the field. getText returns the trimmed entry, or null after shaking the
 * field when validation fails. The keyboard is opened 300 ms after the view is built.
 */
package com.pellavio.deliverynow.deliverynow.dialogs;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.EditText;

import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.dialogs.BaseAlertDialogFragment;
import com.pellavio.deliverynow.common.utils.DNUtilFuntions;
import com.pellavio.deliverynow.common.utils.DeviceUtil;
import com.pellavio.deliverynow.common.utils.UIUtil;
import com.pellavio.utils.FUtils;

public class EnterPromotionCodeDialog extends BaseAlertDialogFragment {
    private EditText edtInput;
    private String text;

    public static EnterPromotionCodeDialog newInstance() {

        // The arguments bundle is empty because the dialog takes no parameters.
        Bundle args = new Bundle();

        EnterPromotionCodeDialog fragment = new EnterPromotionCodeDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int layoutId() {
        return R.layout.dn_partial_box_input;
    }

    @Override
    protected void initUI() {
        edtInput = (EditText) findViewId(R.id.edt_input);

        // text is only read here, so setText has to be called before initUI.
        if (!TextUtils.isEmpty(text)) {
            edtInput.setText(text);
        }

        // open the keyboard shortly after the dialog is shown, unless the activity is gone
        new Handler().postDelayed(() -> {
            // The delayed runnable can fire after the activity has started finishing, so this
            // check skips opening the keyboard in that case.
            if(!FUtils.checkActivityFinished(getActivity()))
                DeviceUtil.getInstance(getContext()).openKeyboard(edtInput);
        }, 300);
    }

    @Override
    protected int getHeight() {
        return -1;
    }

    public String getText() {
        // A null return means validation failed and the field was shaken. Callers should keep the
        // dialog open and wait for new input.
        if (!DNUtilFuntions.validate(edtInput)) {
            UIUtil.shakeView(getContext(), edtInput);
            return null;
        } else {
            return edtInput.getText().toString().trim();
        }
    }

    public void setText(String code) {
        this.text = code;
    }
}
