/*
 * Hosts the screen for entering a new invoice address. It builds the presenter that owns the form
 * and sends the create menu action to it. When the presenter reports edits, the back action first
 * asks the user to confirm discarding them. The screen is opened for a result, so the opener
 * learns of a successful save.
 */
package com.pellavio.deliverynow.deliverynow.funtions.invoice.createinvoiceaddress;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.MenuItem;
import android.view.View;

import com.pellavio.base.presenter.BaseHFCommonPresenter;
import com.pellavio.base.utils.AlertDialogUtils;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.BaseCommonActivity;
import com.pellavio.deliverynow.common.constans.Constants;
import com.pellavio.utils.FUtils;

public class CreateInvoiceAddressActivity extends BaseCommonActivity<HFCreateInvoiceAddressPresenter> {
    @Override
    protected boolean isSwipeBackFinish() {
        return true;
    }

    @Override
    protected String getScreenName() {
        return "Create Invoice Address Screen";
    }

    @Override
    protected CharSequence getActivityTitle() {
        return FUtils.getString(R.string.dn_txt_create_invoice_info);
    }

    @NonNull
    @Override
    public HFCreateInvoiceAddressPresenter createViewPresenter() {
        // The anonymous subclass only adds the app bar header, and it hands that header back to
        // this activity's initActivityHeaderUI so header setup stays in the activity.
        return new HFCreateInvoiceAddressPresenter(this){
            @Override
            protected void addHeaderFooter() {
                addHeaderView(R.layout.appbar_layout, new BaseHFCommonPresenter.InitViewInterface() {
                    @Override
                    public void initView(View headerView) {
                        CreateInvoiceAddressActivity.this.initActivityHeaderUI(headerView);
                    }
                });
            }
        };
    }

    @Override
    protected int menuId() {
        return R.menu.dn_menu_create;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Validation, confirmation and the upload all happen in the presenter; the event still
        // goes to super, so the base class sees every item, this one included.
        if (item.getItemId() == R.id.item_menu_create) {
            viewPresenter.createInvoiceAddress();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean handleBackPressed() {
        boolean consumed = false;
        // With no edits the base back handling runs. After any edit a dialog appears instead: its
        // close button dismisses and finishes the activity directly, while the "No" button only
        // dismisses and keeps the form. In this branch consumed stays false.
        if (!viewPresenter.isChanged()) {
            consumed = super.handleBackPressed();
        } else {
            AlertDialogUtils.showAlert(this, FUtils.getString(R.string.dn_title_close_this_page),
                    FUtils.getString(R.string.dn_msg_confirm_close_invoice),
                    FUtils.getString(R.string.L_ACTION_NO),
                    FUtils.getString(R.string.L_ACTION_CLOSE),
                    (dialog, which) -> {
                        dialog.dismiss();
                    },
                    (dialog, which) -> {
                        dialog.dismiss();
                        finish();
                    }, false);
        }
        return consumed;
    }

    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, CreateInvoiceAddressActivity.class);
        // The request code lets the opener recognise this result; the presenter sets RESULT_OK
        // before finishing, and only after a valid response.
        activity.startActivityForResult(intent, Constants.CODE_CREATE_INVOICE_ADDRESS);
    }
}
