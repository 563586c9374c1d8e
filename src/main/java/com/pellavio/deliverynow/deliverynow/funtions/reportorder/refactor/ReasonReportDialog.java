/*
 * Asks the user to type a reason for a delivery report option, in a dialog with a title, a text
 * box and OK/Cancel buttons. The presenter follows its base class steps: initUI binds the views
 * into the dialog's fields, initEvents wires the buttons, and initData fills the box from the
 * option. On OK, a non-empty reason is written back into the given option's input, the listener
 * receives that same option, and the dialog closes. An empty box shows an error alert instead and
 * keeps the dialog open.
 */
package com.pellavio.deliverynow.deliverynow.funtions.reportorder.refactor;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pellavio.base.BaseAlertDialog;
import com.pellavio.base.presenter.view.BaseViewPresenter;
import com.pellavio.base.utils.AlertDialogUtils;
import com.pellavio.common.model.DeliveryReportOption;
import com.pellavio.deliverynow.R;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.ValidUtil;

public class ReasonReportDialog extends BaseAlertDialog<BaseViewPresenter> {

    public ReasonReportDialog(FragmentActivity context, DeliveryReportOption deliveryReportOption) {
        super(context);
        this.deliveryReportOption = deliveryReportOption;
    }

    @NonNull
    @Override
    public BaseViewPresenter createViewPresenter() {
        return new BaseViewPresenter(getActivity()) {
            @Override
            protected int layoutId() {
                return R.layout.dn_reason_report_dialog_layout;
            }

            @Override
            protected void initUI(View view) {
                btnOk = findViewById(view, R.id.btn_ok);
                btnCancel = findViewById(view, R.id.btn_cancel);
                edtReason = (EditText) findViewById(view, R.id.edt_content_report);
                txtTitle = (TextView) findViewById(view, R.id.txt_title);
            }

            @Override
            protected void initEvents() {
                btnOk.setOnClickListener(v -> btnOkOnClick());
                btnCancel.setOnClickListener(v -> btnCancelOnClick());
            }

            @Override
            public void initData() {
                // Starts empty, so a null option, or one whose input text is empty, leaves the box
                // as laid out.
                String reason = "";
                if (deliveryReportOption != null) {
                    reason = deliveryReportOption.getInput().getText();
                }

                if (!TextUtils.isEmpty(reason)) {
                    edtReason.setText(reason);
                }
                txtTitle.setText(FUtils.getString(R.string.dn_txt_input_reason));
            }

            private void btnOkOnClick() {
                // Empty input stops here: only the alert is shown, nothing is saved and the dialog
                // stays open.
                if (ValidUtil.isEditTextEmpty(edtReason)) {
                    AlertDialogUtils.showAlert(getActivity(),
                            FUtils.getString(R.string.L_ERROR),
                            FUtils.getString(R.string.dn_msg_please_input_reason),
                            FUtils.getString(R.string.L_ACTION_OK));
                } else {
                    if (deliveryReportOption != null) {
                        // Writes into the caller's option object itself, so the caller sees the
                        // new reason through the reference it passed in.
                        deliveryReportOption.getInput().setText(edtReason.getText().toString());
                    }else {
                        dismiss();
                    }
                    // A null option still reaches the listener, as null, with no reason saved
                    // anywhere.
                    if (onReportListener != null) {
                        onReportListener.onResport(deliveryReportOption);
                    }
                    dismiss();
                }
            }

            private void btnCancelOnClick() {
                dismiss();
            }
        };
    }


    public interface OnReportListener {
        void onResport(DeliveryReportOption deliveryReportOption);
    }

    OnReportListener onReportListener;

    public void setOnReportListener(OnReportListener onReportListener) {
        this.onReportListener = onReportListener;
    }

    View btnOk;
    View btnCancel;
    EditText edtReason;
    TextView txtTitle;
    /**
     * Option whose input text is shown and updated; it may be null, and both places that read its
     * input check for that first.
     */
    DeliveryReportOption deliveryReportOption;
}
