/*
 * Screen that edits one invoice address passed in through the launching intent and hands the form
 * to HFEditInvoiceAddressPresenter. The toolbar save item triggers the presenter's save. Back
 * presses read the presenter's change flag to decide whether to ask before closing. Callers open
 * it with startActivityForResult, which puts the address into the intent under the extra key that
 * createViewPresenter reads back.
 */
package com.pellavio.deliverynow.deliverynow.funtions.invoice.editinvoiceaddress;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.MenuItem;

import com.pellavio.base.utils.AlertDialogUtils;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.BaseCommonActivity;
import com.pellavio.deliverynow.common.constans.Constants;
import com.pellavio.deliverynow.deliverynow.funtions.invoice.InvoiceAddress;
import com.pellavio.utils.FUtils;

public class EditInvoiceAddressActivity extends BaseCommonActivity<HFEditInvoiceAddressPresenter> {

    @Override
    protected boolean isSwipeBackFinish() {
        return true;
    }

    @Override
    protected String getScreenName() {
        return "Edit Invoice Address Screen";
    }

    @Override
    protected CharSequence getActivityTitle() {
        return FUtils.getString(R.string.dn_txt_edit_invoice_address);
    }

    @NonNull
    @Override
    public HFEditInvoiceAddressPresenter createViewPresenter() {
        // The extra may be absent, giving null; the presenter then leaves the fields blank and
        // builds a new address on save.
        InvoiceAddress invoiceAddress = (InvoiceAddress) getIntent().getSerializableExtra(Constants.EXTRA_INVOICE_ADDRESS);
        return new HFEditInvoiceAddressPresenter(this, invoiceAddress) {
            @Override
            protected void addHeaderFooter() {
                addHeaderView(R.layout.appbar_layout, view -> initActivityHeaderUI(view));
            }
        };
    }

    @Override
    protected int menuId() {
        return R.menu.dn_menu_save;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.item_menu_save) {
            // Saving is asynchronous, so the activity closes only from the presenter's callback
            // after a valid response, not here.
            viewPresenter.saveInvoiceAddress();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean handleBackPressed() {
        // An unchanged form closes normally. Otherwise a confirmation is shown and false is
        // returned, so the screen stays open until the user picks Close, which finishes without
        // saving.
        if (!viewPresenter.isChanged())
            return super.handleBackPressed();

        AlertDialogUtils.showAlert(EditInvoiceAddressActivity.this,
                FUtils.getString(R.string.dn_txt_notice),
                FUtils.getString(R.string.dn_msg_confirm_close_invoice),
                FUtils.getString(R.string.L_ACTION_NO),
                FUtils.getString(R.string.L_ACTION_CLOSE),
                (dialogInterface, i) -> dialogInterface.dismiss(),
                (dialogInterface, i) -> {
                    dialogInterface.dismiss();
                    finish();
                }, false);
        return false;
    }

    public static void startActivityForResult(Activity activity, InvoiceAddress invoiceAddress) {
        Intent intent = new Intent(activity, EditInvoiceAddressActivity.class);
        intent.putExtra(Constants.EXTRA_INVOICE_ADDRESS, invoiceAddress);
        // Sets the calling activity's own result to OK before launching, whatever the editor later
        // does.
        activity.setResult(Activity.RESULT_OK);
        activity.startActivityForResult(intent, Constants.CODE_EDIT_INVOICE_ADDRESS);
    }
}
