/*
 * Drives the invoice address list. It requests data from initData, wraps each InvoiceAddress of a
 * response in an ItemInvoiceAddressViewModel and passes the rows to addAllData. In edit mode a row
 * click opens the edit screen. In pick mode a click first shows a confirm dialog, whose choices
 * either open the edit screen or return the address as the activity result and close the screen.
 */
package com.pellavio.deliverynow.deliverynow.funtions.invoice.manageinvoiceaddress;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.pellavio.base.presenter.BaseHFLVRefreshPresenter;
import com.pellavio.base.utils.AlertDialogUtils;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.constans.Constants;
import com.pellavio.deliverynow.common.utils.DoubleTouchPrevent;
import com.pellavio.deliverynow.common.utils.TransformUtil;
import com.pellavio.deliverynow.deliverynow.funtions.invoice.InvoiceAddress;
import com.pellavio.deliverynow.deliverynow.funtions.invoice.InvoiceAddressResponse;
import com.pellavio.deliverynow.deliverynow.funtions.invoice.editinvoiceaddress.EditInvoiceAddressActivity;
import com.pellavio.utils.FUtils;

public class ManageInvoicePresenter extends
        BaseHFLVRefreshPresenter<InvoiceAddressResponse, ManageInvoiceHolderFactory, ManageInvoiceInteractor> {
    /**
     * Taken from the constructor argument; decides whether a clicked row is edited or picked.
     */
    private boolean pickInvoiceAddress = false;
    /**
     * Guards onItemClicked, which ignores a click whenever check() returns false.
     */
    private DoubleTouchPrevent doubleTouchPrevent = new DoubleTouchPrevent(1000L);

    public ManageInvoicePresenter(FragmentActivity activity, boolean pickInvoiceAddress) {
        super(activity);
        this.pickInvoiceAddress = pickInvoiceAddress;
    }

    @Override
    public void initUI(View view) {
        super.initUI(view);
        setBackgroundColor(FUtils.getColor(R.color.white));
    }

    @Override
    protected int getDefaultNumberColumn() {
        // One column, so each row spans the list's full width.
        return 1;
    }

    @Override
    protected void handleSuccessDataReceived(InvoiceAddressResponse data) {
        // Each received page goes to addAllData, with every element cast to InvoiceAddress and
        // wrapped in its own row model.
        addAllData(TransformUtil.transformList(data.getInvoiceAddresses(), invoiceAddress -> {
            return new ItemInvoiceAddressViewModel((InvoiceAddress) invoiceAddress);
        }));
    }

    @Override
    public void initData() {
        super.initData();
        // Requests the first page right after the base initData has run.
        loadData();
    }

    @NonNull
    @Override
    protected ManageInvoiceHolderFactory createHolderFactory() {
        return new ManageInvoiceHolderFactory(getActivity());
    }

    @Override
    public void onItemClicked(View view, int position, Object data) {
        if(doubleTouchPrevent.check() && ItemInvoiceAddressViewModel.class.isInstance(data)){
            ItemInvoiceAddressViewModel itemViewModel = (ItemInvoiceAddressViewModel) data;
            if(pickInvoiceAddress) {
                String title = FUtils.getString(R.string.dn_title_invoice_info_confirm);
                String msg = FUtils.getString(R.string.dn_msg_invoice_info_confirm);
                String btnConfirm = FUtils.getString(R.string.txt_confirm);
                String btnRecheck = FUtils.getString(R.string.dn_txt_recheck);
                // The recheck and confirm labels are passed in the same order as the two
                // listeners. The first listener dismisses the dialog and opens the edit screen;
                // the second dismisses it and returns the address.
                AlertDialogUtils.showAlert(getActivity(), title, msg,
                        btnRecheck, btnConfirm,
                        (DialogInterface dialog, int which) -> {
                            dialog.dismiss();
                            editInvoiceAddress(itemViewModel.getData());
                        }, (DialogInterface dialog, int which) -> {
                            dialog.dismiss();
                            setResult(itemViewModel.getData());
                        });
            } else {
                editInvoiceAddress(itemViewModel.getData());
            }
        }
    }
    @Override
    public ManageInvoiceInteractor createDataInteractor() {
        return new ManageInvoiceInteractor(getViewDataPresenter(),getTaskManager());
    }

    private void editInvoiceAddress(InvoiceAddress invoiceAddress) {
        // The hosting activity refreshes the list on a RESULT_OK that arrives under
        // CODE_EDIT_INVOICE_ADDRESS.
        EditInvoiceAddressActivity.startActivityForResult(getActivity(), invoiceAddress);
    }

    private void setResult(InvoiceAddress invoiceAddress) {
        // A null address does nothing, so the screen stays open with no result set. Otherwise the
        // address is returned under EXTRA_INVOICE_ADDRESS with RESULT_OK, and the activity
        // finishes.
        if(invoiceAddress != null) {
            Intent intent = new Intent();
            intent.putExtra(Constants.EXTRA_INVOICE_ADDRESS, invoiceAddress);
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }
    }
}
