/*
 * Alert dialog with a single text field for a note on an ordered dish. The caller can prefill the
 * field with setText before the dialog is shown and reads the entry with getText afterwards.
 * newInstance also stores each new dialog in a static field, replacing the previous one.
 */
package com.pellavio.deliverynow.deliverynow.dialogs;

import android.text.InputType;
import android.text.TextUtils;
import android.widget.EditText;

import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.dialogs.BaseAlertDialogFragment;
import com.pellavio.deliverynow.common.utils.DNUtilFuntions;
import com.pellavio.deliverynow.common.utils.DeviceUtil;
import com.pellavio.deliverynow.common.utils.UIUtil;

public class EnterNoteOrderDishDialog extends BaseAlertDialogFragment{

    private EditText edtInput;
    /**
     * Prefill value. It is read only in initUI, so setText must be called before the dialog builds
     * its view to have any effect.
     */
    private String text;
    private static EnterNoteOrderDishDialog instance;

    public static EnterNoteOrderDishDialog newInstance() {
        instance = new EnterNoteOrderDishDialog();
        return instance;
    }

    @Override
    protected int layoutId() {
        return R.layout.dn_partial_box_input;
    }

    @Override
    protected void initUI() {
        edtInput = (EditText) findViewId(R.id.edt_input);
        edtInput.setHint(getString(R.string.dn_TITLE_NOTE));
        // Only the capitalize-sentences flag is set, with no input class bits.
        edtInput.setInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);

        if (!TextUtils.isEmpty(text)) {
            edtInput.setText(text);
        }
        DeviceUtil.getInstance(getContext()).openKeyboard(edtInput);
    }

    public String getText() {
        // If validation fails, the field shakes and getText returns null, so callers must treat
        // null as "no valid input". Otherwise the text is returned trimmed.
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
