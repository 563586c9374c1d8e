/*
 * Owns the invoice address form. It finds the three text fields and marks the form dirty on any
 * edit. On a create request it validates the fields and asks for confirmation, then copies the
 * text into an InvoiceAddress and submits it with AddNewInvoiceAddressTask. A valid response sets
 * RESULT_OK and finishes the activity, and any other response is shown in a cloud error dialog.
 * The activity reads isChanged to decide whether leaving needs a prompt.
 */
package com.pellavio.deliverynow.deliverynow.funtions.invoice.createinvoiceaddress;

import android.app.Activity;
import android.graphics.Color;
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

public class HFCreateInvoiceAddressPresenter extends BaseHFScrollViewPresenter {
    private EditText edtCompanyName;
    private EditText edtAddress;
    private EditText edtTaxNumber;

    /**
     * Set by the shared text watcher and never cleared, so once any field has been edited, even
     * back to empty, back presses keep prompting until the activity ends.
     */
    private boolean isChange;
    /**
     * Created lazily and then reused, so a resubmit after a failed response sends the same object
     * with its fields overwritten.
     */
    private InvoiceAddress invoiceAddress;
    private AddNewInvoiceAddressTask addNewInvoiceAddressTask;

    public HFCreateInvoiceAddressPresenter(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public void initUI(View convertView) {
        super.initUI(convertView);
        setBackgroundColor(Color.parseColor("#f6f6f6"));
    }

    @Override
    protected int pageLayoutId() {
        return R.layout.dn_activity_create_invoice_address;
    }

    @Override
    protected void initPageScrollUI(View rootView) {
        edtCompanyName = (EditText) findViewById(rootView, R.id.edt_company_name);
        edtAddress = (EditText) findViewById(rootView, R.id.edt_address);
        edtTaxNumber = (EditText) findViewById(rootView, R.id.edt_tax_number);

        // One watcher instance serves all three fields, since it only records that something
        // changed, not which field changed.
        TextWatcher2 textWatcher2 = new TextWatcher2() {
            @Override
            public void afterTextChanged(Editable s) {
                isChange = true;
            }
        };
        edtCompanyName.addTextChangedListener(textWatcher2);
        edtAddress.addTextChangedListener(textWatcher2);
        edtTaxNumber.addTextChangedListener(textWatcher2);
    }

    /**
     * The add result is handled in the task callback set up in addNewInvoiceAddress, not here.
     */
    @Override
    protected void handleSuccessDataReceived(CloudResponse cloudResponse) {
        // do nothing
    }

    public void createInvoiceAddress() {
        if (validate()) {
            String title = FUtils.getString(R.string.dn_title_invoice_info_confirm);
            String message = FUtils.getString(R.string.dn_msg_invoice_info_confirm);
            String negativeText = FUtils.getString(R.string.txt_confirm);
            String positiveText = FUtils.getString(R.string.dn_txt_recheck);
            // The recheck text is passed with the first listener, which only dismisses and leaves
            // the form open. The confirm text goes with the second listener, which reads the
            // fields and starts the upload.
            AlertDialogUtils.showAlert(getActivity(), title,
                    message, positiveText, negativeText,
                    (dialog, which) -> {
                        dialog.dismiss();
                    },
                    (dialog, which) -> {
                        dialog.dismiss();
                        addNewInvoiceAddress(getInvoiceAddress());
                    });
        }
    }

    private void addNewInvoiceAddress(InvoiceAddress invoiceAddress) {
        // Any earlier task is handed to checkAndCancelTasks before the field is overwritten, so a
        // second confirmation does not just drop the reference to a running upload.
        DNUtilFuntions.checkAndCancelTasks(addNewInvoiceAddressTask);
        addNewInvoiceAddressTask = new AddNewInvoiceAddressTask(getActivity(), invoiceAddress, new OnAsyncTaskCallBack<CloudResponse>() {
            @Override
            public void onPostExecute(CloudResponse cloudResponse) {
                if (CloudUtils.isResponseValid(cloudResponse)) {
                    // setResult must come before finish so that the result reaches the activity
                    // that started this one with CODE_CREATE_INVOICE_ADDRESS.
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                } else {
                    AlertDialogUtils.showAlertCloudDialog(getActivity(), cloudResponse);
                }
            }
        });
        addNewInvoiceAddressTask.execute();
    }

    /**
     * The fields are read when the user confirms, not while they are being edited, so the copied
     * text is exactly what was on screen when confirm was tapped.
     */
    private InvoiceAddress getInvoiceAddress() {
        if (invoiceAddress == null) {
            invoiceAddress = new InvoiceAddress();
        }
        invoiceAddress.setCompanyName(edtCompanyName.getText().toString());
        invoiceAddress.setAddress(edtAddress.getText().toString());
        invoiceAddress.setTaxNumber(edtTaxNumber.getText().toString());
        return invoiceAddress;
    }

    private boolean validate() {
        // Checks company name, then tax number, then address, and stops at the first empty field:
        // that field gets focus and a shake, and no dialog is shown. For example, with only the
        // address empty, the first two checks pass and the address field shakes.
        boolean isValid = false;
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
            isValid = true;
        }
        return isValid;
    }


    public boolean isChanged() {
        return isChange;
    }
}
