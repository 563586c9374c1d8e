/*
 * A single-field alert dialog for typing a note on an ordered dish. Text passed to setText before
 * the UI is built is placed in the field by initUI. getText then validates the field and returns
 * the trimmed text, or shakes the field and returns null.
 */
package com.pellavio.ui.functions.posbooking.menu.eatintakeaway;

import android.text.TextUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.pellavio.deliverynow.common.dialogs.BaseAlertDialogFragment;
import com.pellavio.deliverynow.common.utils.DNUtilFuntions;
import com.pellavio.deliverynow.common.utils.UIUtil;
import com.pellavio.id.activity.R;
import com.pellavio.utils.FUtils;

public class MEnterNoteOrderDishDialog extends BaseAlertDialogFragment {
    private String text;

    public static MEnterNoteOrderDishDialog newInstance(){
        // The new dialog is also stored in a static field, replacing any earlier one; nothing in
        // this class reads that field.
        instance = new MEnterNoteOrderDishDialog();
        return instance;
    }

    private static MEnterNoteOrderDishDialog instance;
    private EditText edtInput;



    @Override
    protected int layoutId() {
        return R.layout.dn_partial_box_input;
    }

    @Override
    protected void initUI() {
        edtInput = (EditText) findViewId(R.id.edt_input);
        edtInput.setHint(getString(R.string.dn_TITLE_NOTE));
        edtInput.setInputType(EditorInfo.TYPE_TEXT_FLAG_CAP_SENTENCES);
        // The field is pre-filled only when a non-empty note was given through setText.
        if(!TextUtils.isEmpty(text)){
            edtInput.setText(text);
        }
        // The keyboard opens each time the field gains focus.
        edtInput.setOnFocusChangeListener((view, focus) -> {
            if (focus) {
                FUtils.openKeyboard(edtInput);
            }
        });
    }

    public String getText() {
        String text=null;
        // Callers must handle null, which comes back when validation fails. This must run after
        // initUI, because edtInput is assigned there.
        if (!DNUtilFuntions.validate(edtInput)) {
            UIUtil.shakeView(getContext(), edtInput);
        } else {
            text = edtInput.getText().toString().trim();
        }
        return text;
    }

    public void setText(String note) {
        this.text = note;
    }

    public EditText getEdtInput() {
        return edtInput;
    }
}
