/*
 * Dialog with one text field and Cancel and Done buttons, used to collect a single value. Static
 * factories fix the keyboard type, and one factory makes a three-line field. createViewPresenter
 * supplies the layout, binds the views, sends both button clicks to onClick and applies the stored
 * text, hint, type and line count. Done may refuse an empty field. On Cancel or Done the dialog
 * dismisses itself first and then calls the listener with the trimmed text.
 */
package com.pellavio.deliverynow.deliverynow.funtions.expressnow.dialogs;

import android.content.DialogInterface;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pellavio.base.BaseDialog;
import com.pellavio.base.presenter.view.BaseViewPresenter;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.utils.DeviceUtil;
import com.pellavio.deliverynow.common.utils.UIUtil;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.ValidUtil;

public class InputExpressNowDialog extends BaseDialog<BaseViewPresenter> implements View.OnClickListener{

    private EditText edtInput;
    private TextView btnCancel, btnDone;
    /**
     * While this is true, Done on an empty field shakes it and keeps the dialog open;
     * setValidateInput(false) lets an empty value through.
     */
    private boolean validateInput = true;
    /**
     * Line counts of 1 or less keep the EditText's own sizing; only values above 1 fix its height.
     */
    private int inputType = InputType.TYPE_CLASS_TEXT, numberLine=1;
    private String text, hint;

    private OnInputExpressNowDialogListener onInputExpressNowDialogListener;
    private Handler handlerOpenKeyboard = new Handler();

    /**
     * This constructor leaves text and hint null, with plain text input on one line.
     */
    public InputExpressNowDialog(FragmentActivity context) {
        super(context);
    }

    public InputExpressNowDialog(FragmentActivity context, String text, String hint, int inputType) {
        super(context);
        this.inputType = inputType;
        this.text=text;
        this.hint=hint;
    }

    public InputExpressNowDialog(FragmentActivity context, String text, String hint, int inputType, int numberLine) {
        super(context);
        this.inputType = inputType;
        this.text=text;
        this.hint=hint;
        this.numberLine =numberLine;
    }

    public static InputExpressNowDialog newInstanceInputText(FragmentActivity activity, String text, String hint){
        return new InputExpressNowDialog(activity, text, hint, InputType.TYPE_CLASS_TEXT);
    }

    public static InputExpressNowDialog newInstanceInputPhone(FragmentActivity activity, String text, String hint){
        return new InputExpressNowDialog(activity, text, hint, InputType.TYPE_CLASS_PHONE);
    }

    public static InputExpressNowDialog newInstanceInputNumber(FragmentActivity activity, String text, String hint){
        return new InputExpressNowDialog(activity, text, hint, InputType.TYPE_CLASS_NUMBER);
    }

    public static InputExpressNowDialog newInstanceInputTextMultiLine(FragmentActivity activity, String text, String hint){
        // The multi-line flag only works together with the text class, so the two are ORed. A line
        // count of 3 gives the fixed three-line field.
        int inputType=InputType.TYPE_TEXT_FLAG_MULTI_LINE | InputType.TYPE_CLASS_TEXT;
        return new InputExpressNowDialog(activity, text, hint, inputType, 3);
    }

    @NonNull
    @Override
    public BaseViewPresenter createViewPresenter() {
        return new BaseViewPresenter(getActivity()) {
            @Override
            protected int layoutId() {
                return R.layout.dn_input_dialog_express_now;
            }

            @Override
            protected void initUI(View baseView) {
                edtInput=(EditText)findViewById(R.id.edt_input);
                btnCancel=(TextView)findViewById(R.id.btn_cancel);
                btnDone=(TextView)findViewById(R.id.btn_done);
            }

            @Override
            protected void initEvents() {
                btnCancel.setOnClickListener(InputExpressNowDialog.this);
                btnDone.setOnClickListener(InputExpressNowDialog.this);
            }

            @Override
            public void initData() {
                // The input type is applied before the text, so the initial value is shown under
                // the chosen keyboard and line mode.
                edtInput.setInputType(inputType);
                edtInput.setText(text);
                edtInput.setHint(hint);

                // Setting min, max and lines to the same value makes the field exactly numberLine
                // lines tall, 3 for the multi-line factory. Text starts at the top left instead of
                // being centred vertically.
                if(numberLine >1){
                    edtInput.setMinLines(numberLine);
                    edtInput.setMaxLines(numberLine);
                    edtInput.setLines(numberLine);
                    edtInput.setGravity(Gravity.TOP|Gravity.LEFT);
                }

                DeviceUtil.getInstance(getContext()).openKeyboard(edtInput);
            }
        };
    }

    @Override
    public void onClick(View view) {
        if(view==btnCancel){
            // The dialog closes before onClickCancel runs, so the listener sees it already
            // dismissed.
            dismiss();
            if (onInputExpressNowDialogListener != null) {
                onInputExpressNowDialogListener.onClickCancel();
            }

        } else if(view==btnDone){
            // The empty check only runs while validation is on. Example: with a blank field and
            // validation on, the field shakes; with validation off, the dialog closes and
            // onClickDone gets an empty string.
            if(isValidateInput() && ValidUtil.isEditTextEmpty(edtInput)) {
                UIUtil.shakeView(edtInput.getContext(), edtInput);
            } else {
                dismiss();
                if (onInputExpressNowDialogListener != null) {
                    // Surrounding spaces are removed, so "  abc  " reaches the listener as "abc".
                    onInputExpressNowDialogListener.onClickDone(edtInput.getText().toString().trim());
                }
            }
        }
    }

    @Override
    public void show() {
        super.show();
        // The keyboard is opened again 200 ms after showing, besides the call in initData. The
        // delayed task runs on the looper of the thread that constructed the dialog.
        handlerOpenKeyboard.postDelayed(() -> {
            FUtils.openKeyboard(edtInput);
        }, 200);
    }

    @Override
    public void setOnDismissListener(@Nullable DialogInterface.OnDismissListener listener) {
        super.setOnDismissListener(listener);
        FUtils.hideKeyboard(edtInput);
    }

    public boolean isValidateInput() {
        return validateInput;
    }

    public void setValidateInput(boolean validateInput) {
        this.validateInput = validateInput;
    }

    /**
     * The listener gets onClickCancel or onClickDone, each only after dismiss() has been called.
     */
    public void setOnInputExpressNowDialogListener(OnInputExpressNowDialogListener onInputExpressNowDialogListener) {
        this.onInputExpressNowDialogListener = onInputExpressNowDialogListener;
    }
}
