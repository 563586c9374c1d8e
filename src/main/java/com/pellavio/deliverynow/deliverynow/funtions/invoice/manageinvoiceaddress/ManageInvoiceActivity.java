/*
 * Hosts the invoice address list screen. It reads the pick flag from the launching intent, builds
 * a ManageInvoicePresenter with an app bar header and offers a create action in the menu. It asks
 * the presenter to refresh when a create or edit screen returns RESULT_OK. The static starters
 * always request a result under CODE_PICK_INVOICE_ADDRESS, whatever the pick flag is.
 */
package com.pellavio.deliverynow.deliverynow.funtions.invoice.manageinvoiceaddress;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.MenuItem;

import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.BaseCommonActivity;
import com.pellavio.deliverynow.common.constans.Constants;
import com.pellavio.deliverynow.deliverynow.funtions.invoice.createinvoiceaddress.CreateInvoiceAddressActivity;
import com.pellavio.utils.FUtils;

public class ManageInvoiceActivity extends BaseCommonActivity<ManageInvoicePresenter> {
    @Override
    protected boolean isSwipeBackFinish() {
        return true;
    }

    @Override
    protected CharSequence getActivityTitle() {
        return FUtils.getString(R.string.dn_txt_manage_invoice);
    }

    @Override
    protected String getScreenName() {
        return "Manager Invoice Screen";
    }

    @NonNull
    @Override
    public ManageInvoicePresenter createViewPresenter() {
        // Defaults to false when the extra is absent, so a plain launch opens the list for editing
        // rather than picking.
        boolean pickInvoiceAddress = getIntent().getBooleanExtra(Constants.EXTRA_PICK_INVOICE_ADDRESS, false);
        return new ManageInvoicePresenter(this, pickInvoiceAddress) {
            @Override
            protected void addHeaderFooter() {
                // The anonymous presenter subclass adds the app bar layout as a list header and
                // lets this activity set it up through initActivityHeaderUI.
                addHeaderView(R.layout.appbar_layout, headerView -> {
                    initActivityHeaderUI(headerView);
                });
            }
        };
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results count: a cancelled create or edit leaves the list unchanged, and
        // any other request code falls through the switch without a refresh.
        if(resultCode == Activity.RESULT_OK){
            switch (requestCode){
                case Constants.CODE_CREATE_INVOICE_ADDRESS:
                case Constants.CODE_EDIT_INVOICE_ADDRESS:
                    viewPresenter.refresh();
                    break;
            }
        }
    }

    @Override
    protected int menuId() {
        return R.menu.dn_menu_create;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.item_menu_create) {
            CreateInvoiceAddressActivity.startActivity(this);
        }
        // The super call still runs after the create screen is started, so the base menu handling
        // is not skipped.
        return super.onOptionsItemSelected(item);
    }

    public static void startActivityFoResult(Activity activity){
        startActivityFoResult(activity, false);
    }

    public static void startActivityFoResult(Activity activity, boolean pickInvoiceAddress){
        Intent intent = new Intent(activity, ManageInvoiceActivity.class);
        intent.putExtra(Constants.EXTRA_PICK_INVOICE_ADDRESS, pickInvoiceAddress);
        activity.startActivityForResult(intent, Constants.CODE_PICK_INVOICE_ADDRESS);
    }
}
