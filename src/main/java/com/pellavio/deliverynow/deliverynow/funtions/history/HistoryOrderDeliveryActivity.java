/*
 * Hosts the delivery history screen. setUpUI sets the title, pushes the paid-option config numbers
 * into the app-wide config, then places a HistoryOrderFragment in R.id.content and hands it the
 * launching intent's extras. Subclasses can change the fragment, show the plus menu and handle its
 * click through the protected hooks. onActivityResult handles a failed payment-gateway return in
 * one of two ways. It either offers to cancel the order and then refreshes the shown fragment, or
 * it shows an error alert with fallback text.
 */
package com.pellavio.deliverynow.deliverynow.funtions.history;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import com.pellavio.app.ApplicationConfigs;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.base.utils.AlertDialogUtils;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.ui.activities.BaseActivity;
import com.pellavio.deliverynow.deliverynow.DNConfigs;
import com.pellavio.deliverynow.deliverynow.dialogs.quickactionmoreorder.ManagerOrderAction;
import com.pellavio.deliverynow.deliverynow.funtions.tabmyorder.history.HistoryOrderFragment;
import com.pellavio.payment.PaymentConstants;
import com.pellavio.payment.PaymentRequest;
import com.pellavio.utils.FUtils;

public class HistoryOrderDeliveryActivity extends BaseActivity {

    @Override
    protected int layoutId() {
        return R.layout.dn_common_layout_activity;
    }

    @Override
    protected void setUpUI(Bundle savedInstanceState) {
        setTitle(R.string.dn_txt_delivery_history);
        // This runs before the fragment is created and committed.
        ApplicationConfigs.getInstance().setPaidOptionConfigNumbers(DNConfigs.getPaidOptionConfigNumbers());
        HistoryOrderFragment historyOrderDeliveryFragment = getHistoryOrderFragment();
        // Extras are passed only when present. Otherwise the fragment keeps whatever arguments
        // newInstance gave it.
        if (getIntent() != null && getIntent().getExtras() != null) {
            historyOrderDeliveryFragment.setArguments(getIntent().getExtras());
        }
        // replace swaps out any fragment already in R.id.content.
        getSupportFragmentManager().beginTransaction().replace(R.id.content, historyOrderDeliveryFragment).commit();
    }

    @Override
    protected void setUpData() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.item_menu_plus_action) {
            onPlusMenuItemClicked();
        }

        // The superclass still receives every item, including the plus item, so its default
        // handling is kept.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (isShowMenu()) {
            // isShowMenu returns false here, so this class never shows the plus item or reaches
            // onPlusMenuItemClicked. Only subclasses that override it do.
            getMenuInflater().inflate(R.menu.dn_menu_plus, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected String getScreenName() {
        return "HistoryOrderDeliveryScreen";
    }

    /**
     * newInstance() builds a new fragment on every call. The refresh after cancelling therefore
     * looks up the fragment placed in R.id.content instead of calling this.
     */
    protected HistoryOrderFragment getHistoryOrderFragment() {
        return HistoryOrderFragment.newInstance();
    }

    protected void onPlusMenuItemClicked() {

    }

    protected boolean isShowMenu() {
        return false;
    }

    @Override
    protected boolean enableSwipeBackActivity() {
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == PaymentConstants.REQUEST_CODE_PAYMENT_GATEWAY) {
            // A RESULT_OK return and a null intent are both ignored.
            if (data != null && resultCode != Activity.RESULT_OK) {
                PaymentRequest paymentRequest = getPaymentRequest(data);
                String titleErr = data.getStringExtra("str_title");
                String msgErr = data.getStringExtra("str_message");
                // This is false when the extra is absent, because the default passed is false.
                boolean isPaymentRequestCanceled = data.hasExtra("boolean_is_cancel_payment_request") && data.getBooleanExtra("boolean_is_cancel_payment_request", false);
                // If the cancel flag is true but obj_payment_request is missing, paymentRequest is
                // null. This branch is then skipped, and the else-if is skipped too because the
                // extra exists, so nothing is shown.
                if (isPaymentRequestCanceled && paymentRequest != null) {
                    AlertDialogUtils.showAlert(this, FUtils.getString(R.string.txt_confirm_cancel_order_payment_gateway), FUtils.getString(R.string.L_ACTION_OK), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The order to cancel is identified by the orderId carried in the
                            // PaymentRequest returned from the gateway.
                            ManagerOrderAction.newInstance(HistoryOrderDeliveryActivity.this).cancelOrder(paymentRequest.orderId, paymentRequest, new OnAsyncTaskCallBack<CloudResponse>() {
                                @Override
                                public void onPostExecute(CloudResponse cloudResponse) {
                                    // cloudResponse is not inspected, so the list refreshes
                                    // whatever the cancel result was. The instanceof check skips
                                    // the refresh when another fragment occupies R.id.content.
                                    if (getSupportFragmentManager().findFragmentById(R.id.content) instanceof HistoryOrderFragment)
                                        ((HistoryOrderFragment) getSupportFragmentManager().findFragmentById(R.id.content)).refresh();
                                }
                            });
                            // The dialog closes straight after starting the cancel, without
                            // waiting for the callback.
                            dialog.dismiss();
                        }
                    }, false);
                } else if (!data.hasExtra("boolean_is_cancel_payment_request")){
                    // Empty or null gateway texts fall back to the payment module's notice title
                    // and generic gateway error.
                    if (TextUtils.isEmpty(titleErr))
                        titleErr = FUtils.getString(com.pellavio.payment.R.string.TEXT_NOTICE);
                    if (TextUtils.isEmpty(msgErr))
                        msgErr = FUtils.getString(com.pellavio.payment.R.string.txt_payment_gateway_error);
                    AlertDialogUtils.showAlert(this, titleErr, msgErr, FUtils.getString(R.string.L_ACTION_CLOSE), null, (dialogInterface, i) -> dialogInterface.dismiss(), null);
                }
            }
        }
    }

    /**
     * Returns null when the intent carries no obj_payment_request extra.
     */
    private PaymentRequest getPaymentRequest(Intent data) {
        PaymentRequest paymentRequest = null;
        if (data.hasExtra("obj_payment_request")) {
            paymentRequest = (PaymentRequest) data.getSerializableExtra("obj_payment_request");
        }
        return paymentRequest;
    }
}
