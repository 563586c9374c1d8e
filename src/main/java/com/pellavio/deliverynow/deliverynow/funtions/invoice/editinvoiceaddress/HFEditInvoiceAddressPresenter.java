/*
 * Drives the invoice-address edit form: it fills three text fields from the given address, tracks
 * whether the user typed anything, validates and saves edits, and deletes the address after a
 * confirmation dialog. Save and delete each run as a background task. The task's callback sets
 * RESULT_OK and finishes the activity on a valid response, or shows the cloud error dialog
 * otherwise. Both paths share the held address object: saving copies the field values into it
 * before sending, and deleting sends it as it stands.
 */
package com.pellavio.deliverynow.deliverynow.funtions.invoice.editinvoiceaddress;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import com.pellavio.base.presenter.BaseHFScrollViewPresenter;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.base.utils.AlertDialogUtils;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.cloudservice.CloudUtils;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.listeners.TextWatcher2;
import com.pellavio.deliverynow.common.utils.DNUtilFuntions;
import com.pellavio.deliverynow.common.utils.UIUtil;
import com.pellavio.deliverynow.deliverynow.funtions.invoice.InvoiceAddress;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.ValidUtil;

public class HFEditInvoiceAddressPresenter extends BaseHFScrollViewPresenter {
    private EditText edtCompanyName;
    private EditText edtAddress;
    private EditText edtTaxNumber;
    private View btnDelete;
    /**
     * Set to true by any text edit and never reset here; the activity reads it through isChanged
     * to decide on the close confirmation.
     */
    private boolean isChange = false;
    InvoiceAddress invoiceAddress;
    private EditInvoiceAddressTask editInvoiceAddressTask;
    private DeleteInvoiceAddressTask deleteInvoiceAddressTask;
    private View.OnClickListener btnDeleteOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The confirmation dialog has an empty title, and only the positive OK button starts
            // the delete.
            String title = "";
            String msg = FUtils.getString(R.string.dn_txt_msg_delete_invoice_address);
            String btnNegative = FUtils.getString(R.string.L_ACTION_CANCEL);
            String btnPositive = FUtils.getString(R.string.L_ACTION_OK);
            AlertDialogUtils.showAlert(getActivity(), title, msg, btnNegative, btnPositive,
                    (dialogInterface, i) -> dialogInterface.dismiss(),
                    (dialogInterface, i) -> {
                        deleteInvoiceAddress(invoiceAddress);
                        dialogInterface.dismiss();
                    }, false);
        }
    };

    public HFEditInvoiceAddressPresenter(FragmentActivity activity, InvoiceAddress invoiceAddress) {
        super(activity);
        this.invoiceAddress = invoiceAddress;
    }

    @Override
    protected int pageLayoutId() {
        return R.layout.dn_activity_edit_invoice_address;
    }

    @Override
    protected void initPageScrollUI(View rootView) {
        edtCompanyName = (EditText) findViewById(rootView, R.id.edt_company_name);
        edtAddress = (EditText) findViewById(rootView, R.id.edt_address);
        edtTaxNumber = (EditText) findViewById(rootView, R.id.edt_tax_number);
        btnDelete = findViewById(rootView, R.id.btn_delete);

        // set invoice address
        setInvoiceAddress(invoiceAddress);

        TextWatcher2 textWatcher2 = new TextWatcher2() {
            @Override
            public void afterTextChanged(Editable s) {
                isChange = true;
            }
        };

        edtCompanyName.addTextChangedListener(textWatcher2);
        edtAddress.addTextChangedListener(textWatcher2);
        edtTaxNumber.addTextChangedListener(textWatcher2);
        btnDelete.setOnClickListener(btnDeleteOnClick);
    }

    @Override
    protected void handleSuccessDataReceived(CloudResponse result) {

    }

    public void saveInvoiceAddress() {
        if (validate()) {
            // Nothing is sent when validation fails, because validate has already focused and
            // shaken the empty field.
            editInvoiceAddress(getInvoiceAddress());
        }
    }

    private void editInvoiceAddress(InvoiceAddress invoiceAddress) {
        // The previous save task, if any, goes through checkAndCancelTasks before the field is
        // overwritten with the new one.
        DNUtilFuntions.checkAndCancelTasks(editInvoiceAddressTask);
        editInvoiceAddressTask = new EditInvoiceAddressTask(getActivity(), invoiceAddress, new OnAsyncTaskCallBack<CloudResponse>() {
            @Override
            public void onPostExecute(CloudResponse response) {
                if (CloudUtils.isResponseValid(response)) {
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                } else {
                    AlertDialogUtils.showAlertCloudDialog(getActivity(), response);
                }
            }
        });
        editInvoiceAddressTask.execute();
    }

    private void setInvoiceAddress(InvoiceAddress invoiceAddress) {
        if (invoiceAddress != null) {
            edtCompanyName.setText(invoiceAddress.getCompanyName());
            edtAddress.setText(invoiceAddress.getAddress());
            edtTaxNumber.setText(invoiceAddress.getTaxNumber());
        }
    }

    private InvoiceAddress getInvoiceAddress() {
        // Changes the address received from the intent in place; a new one is made only when none
        // was passed.
        if (invoiceAddress == null)
            invoiceAddress = new InvoiceAddress();

        invoiceAddress.setCompanyName(edtCompanyName.getText().toString());
        invoiceAddress.setAddress(edtAddress.getText().toString());
        invoiceAddress.setTaxNumber(edtTaxNumber.getText().toString());
        return invoiceAddress;
    }

    final void deleteInvoiceAddress(InvoiceAddress invoiceAddress) {
        // Follows the same pattern as editing: the earlier delete task goes through
        // checkAndCancelTasks before a new one replaces it, and success finishes with RESULT_OK.
        DNUtilFuntions.checkAndCancelTasks(deleteInvoiceAddressTask);
        deleteInvoiceAddressTask = new DeleteInvoiceAddressTask(getActivity(), invoiceAddress, new OnAsyncTaskCallBack<CloudResponse>() {
            @Override
            public void onPostExecute(CloudResponse response) {
                if (CloudUtils.isResponseValid(response)) {
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                } else {
                    AlertDialogUtils.showAlertCloudDialog(getActivity(), response);
                }
            }
        });
        deleteInvoiceAddressTask.execute();
    }

    private boolean validate() {
        // Checks the fields in the order company name, tax number, address and stops at the first
        // empty one. For example, with the company name filled but the tax number blank, the tax
        // field gets focus and shakes, and the address is not checked.
        boolean validate = false;
        if (ValidUtil.isEditTextEmpty(edtCompanyName)) {
            edtCompanyName.requestFocus();
            UIUtil.shakeView(getContext(), edtCompanyName);
        } else if (ValidUtil.isEditTextEmpty(edtTaxNumber)) {
            edtTaxNumber.requestFocus();
            UIUtil.shakeView(getContext(), edtTaxNumber);
        } else if (ValidUtil.isEditTextEmpty(edtAddress)) {
            edtAddress.requestFocus();
            UIUtil.shakeView(getContext(), edtAddress);
        } else {
            validate = true;
        }
        return validate;
    }

    public boolean isChanged() {
        return isChange;
    }

}
