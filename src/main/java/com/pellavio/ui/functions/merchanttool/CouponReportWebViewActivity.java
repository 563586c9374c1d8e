/*
 * Shows the coupon report in a web view and adds a scan menu action for entering a coupon code.
 * The menu item opens a two-option dialog. One option lets the user type the code in
 * MemberCardCodeDialog; the other opens a portrait QR scanner for a result. Both paths end in
 * verifyEcouponCode, which sends the code through MerchantUseEcouponTask. The outcome is reported
 * by useCallBack.
 */
package com.pellavio.ui.functions.merchanttool;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.MenuItem;
import android.widget.ArrayAdapter;

import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.SimpleWebViewActivity;
import com.pellavio.constants.Constants;
import com.pellavio.id.activity.R;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.dialogs.MemberCardCodeDialog;
import com.pellavio.ui.dialogs.QuickDialogs;
import com.pellavio.ui.functions.ecoupon.tasks.MerchantUseEcouponTask;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.UIUtil;
import com.pellavio.utils.UtilFuntions;
import com.pellavio.utils.ValidUtil;

public class CouponReportWebViewActivity extends SimpleWebViewActivity {
  /**
   * Ties the scanner's result back to this screen in onActivityResult.
   */
  private static final int REQUEST_SCAN_ECOUPON_CODE = 9000;
  private MemberCardCodeDialog memCardCodeDlg;
  private AlertDialog alertDlgOption;
  private MerchantUseEcouponTask useEcouponTask;
  private OnAsyncTaskCallBack<CloudResponse> useCallBack = new OnAsyncTaskCallBack<CloudResponse>() {
    @Override
    public void onPostExecute(CloudResponse cloudResponse) {
      // A valid response shows one of two success strings, chosen by UIUtil.isIndoServer(). Any
      // other response goes to the shared cloud error dialog.
      if (UtilFuntions.isValidResponse(cloudResponse)) {
            QuickDialogs.showAlert(CouponReportWebViewActivity.this, UIUtil.isIndoServer() ? FUtils.getString(R.string.text_use_coupon_success2) : FUtils.getString(R.string.text_use_coupon_success));
          } else {
            QuickDialogs.checkAndShowCloudErrorDialog(CouponReportWebViewActivity.this, cloudResponse);
          }
    }
  };

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // After the dialog opens, the event still goes on to the superclass, so the base class's menu
    // handling keeps running.
    if(item.getItemId() == com.pellavio.base.R.id.item_menu_scan_qr_code) {
      showCodeOptionDlg();
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  protected String getActivityTitle() {
    return com.pellavio.utils.UtilFuntions.getString(R.string.text_ecoupon_report);
  }

  @Override
  protected int menuId() {
    // Provides the menu that contains item_menu_scan_qr_code, the item checked in
    // onOptionsItemSelected.
    return com.pellavio.base.R.menu.menu_scan_qr_code;
  }

  @Override
  protected String getScreenName() {
    return "Coupon Report Web View";
  }

  private void scanEcouponCode() {
    FoodyAction.openForResultScanQRCodePortrait(this, REQUEST_SCAN_ECOUPON_CODE);
  }

  private void showCodeOptionDlg() {
    // The adapter is rebuilt on every call, but the dialog is cached, so only the adapter from the
    // first call is ever shown.
    ArrayAdapter<String> optionAdapter = new ArrayAdapter<String>(this, R.layout.list_item_small);
    optionAdapter.add(getResources().getString(R.string.LABEL_INPUT_CODE));
    optionAdapter.add(getResources().getString(R.string.LABEL_SCAN_QRCODE));

    // Both dialogs are built once and reused. memCardCodeDlg is created in this block, so it
    // already exists whenever option 0 can be picked.
    if (alertDlgOption == null) {
      memCardCodeDlg = new MemberCardCodeDialog(CouponReportWebViewActivity.this);
      memCardCodeDlg.setTitle(R.string.text_input_code_coupon);
      memCardCodeDlg.setOnClickYesListener(kInputCode -> {
        verifyEcouponCode(kInputCode);
      });
      AlertDialog.Builder builderDlgOption = new AlertDialog.Builder(this).setAdapter(optionAdapter, (dialog, which) -> {
        // Indices follow the order of the add calls above: 0 is input code, 1 is scan QR code.
        if (which == 0) {
          memCardCodeDlg.show();
        } else if (which == 1) {
          scanEcouponCode();
        }
      }).setNegativeButton(getResources().getString(com.pellavio.login.R.string.L_ACTION_CANCEL), null);
      alertDlgOption = builderDlgOption.create();
    }
    // Stops the same dialog from being shown twice when the menu item is tapped while it is
    // already open.
    if (!alertDlgOption.isShowing()) {
      alertDlgOption.show();
    }
  }

  private void verifyEcouponCode(String kCode) {
    // Cancels any pending task before starting a new one, so two submissions never run at the same
    // time.
    UtilFuntions.checkAndCancelTasks(useEcouponTask);
    useEcouponTask = new MerchantUseEcouponTask(this, kCode, useCallBack);
    // The task gets an empty argument array; the code is passed through its constructor instead.
    executeTaskMultiMode(useEcouponTask, new String[0]);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // A cancelled scan or an empty result is ignored.
    if (requestCode == REQUEST_SCAN_ECOUPON_CODE && resultCode == RESULT_OK) {
      String qrCode = data.getStringExtra(Constants.EXTRA_QR_RESULT);
      if(!ValidUtil.isTextEmpty(qrCode)) {
        verifyEcouponCode(qrCode);
      }
    }
  }
}
