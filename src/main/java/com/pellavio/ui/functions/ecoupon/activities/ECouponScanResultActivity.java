/*
 * Scans a QR code and shows the e-coupon program it resolves to. setUpData opens the portrait
 * scanner, onActivityResult stores the scanned code and calls loadData, and loadData starts
 * GetEcouponCodeTask. The task's callback either hands the Program to the
 * ECouponScanResultFragment or shows an alert whose button finishes the activity. Backing out of
 * the scanner finishes the activity at once.
 */
package com.pellavio.ui.functions.ecoupon.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.common.base.BaseCompatActivity;
import com.pellavio.constants.Constants;
import com.pellavio.id.activity.R;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.dialogs.QuickDialogs;
import com.pellavio.ui.functions.ecoupon.fragments.ECouponScanResultFragment;
import com.pellavio.ui.functions.ecoupon.model.Program;
import com.pellavio.ui.functions.ecoupon.model.ProgramResponse;
import com.pellavio.ui.functions.ecoupon.tasks.GetEcouponCodeTask;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.UIUtil;
import com.pellavio.utils.UtilFuntions;

public class ECouponScanResultActivity extends BaseCompatActivity {

    /**
     * The last scanned code; it is null until the scanner returns OK.
     */
    private String code;
    /**
     * Kept so that a new request can pass the previous one to checkAndCancelTasks before replacing
     * it.
     */
    private AsyncTask<String, Void, ProgramResponse> taskRequestCode;
    ECouponScanResultFragment fragment;

    @Override
    protected int layoutId() {
        return R.layout.activity_ecoupon_scan;
    }

    @Override
    protected void setUpUI(Bundle savedInstanceState) {
        setTitle(FUtils.getString(UIUtil.isIndoServer()? R.string.TEXT_DETECTS_COUPON2: R.string.TEXT_DETECTS_COUPON));
        fragment = new ECouponScanResultFragment();
        replaceFragment(R.id.flContentView, fragment);
    }

    @Override
    protected void setUpData() {
        showScanEcoupon();
    }

    private void showScanEcoupon() {
        FoodyAction.openForResultScanQRCodePortrait(this, 227);
    }

    @Override
    protected void loadData() {
        // loadData may run before any scan has returned, and the null check turns that call into a
        // no-op.
        if (code != null) {
            requestEcouponCode(code);
        }
    }

    /**
     * Requests the same scanned code again; it does nothing when no code has been scanned yet.
     */
    public void refresh() {
        loadData();
    }

    @Override
    protected String getScreenName() {
        return "ECoupon Scan Result";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 227 matches the request code passed in showScanEcoupon; results for other request codes
        // are ignored here.
        if (requestCode == 227) {
            if (resultCode == Activity.RESULT_OK) {
                code = data.getStringExtra(Constants.EXTRA_QR_RESULT);
                loadData();
            } else {
                // Any result other than OK, such as the user leaving the scanner, closes this
                // screen, since there is no code to look up.
                this.finish();
            }
        }
    }

    private void requestEcouponCode(String code) {
        // The earlier task is handed to checkAndCancelTasks before the field is overwritten, so
        // the field always refers to the latest request.
        UtilFuntions.checkAndCancelTasks(taskRequestCode);
        taskRequestCode = new GetEcouponCodeTask(this, code, callBackGetCouponInfo).execute(code);
    }

    final OnAsyncTaskCallBack<ProgramResponse> callBackGetCouponInfo = new OnAsyncTaskCallBack<ProgramResponse>() {
        @Override
        public void onPostExecute(ProgramResponse result) {
            handlerGetCouponData(result);
        }
    };

    private void renderData(Program program) {
        fragment.setProgram(program);
    }

    private void handlerGetCouponData(ProgramResponse response) {
        // There are three outcomes. A success status renders the response's program. A 404 shows
        // the scan-error text in a one-button alert. Anything else, including a null response,
        // goes to the generic cloud alert with that response passed as is. Both alerts call finish
        // from their button listener.
        if (response != null && response.isHttpStatusOK()) {
            renderData(response.getProgram());
        } else if (response != null && response.getHttpCode() == 404) {
            QuickDialogs.showAlertOnceBtn(this, false, FUtils.getString(UIUtil.isIndoServer()?R.string.TEXT_ERROR_SCAN_ECOUPON2:R.string.TEXT_ERROR_SCAN_ECOUPON), getString(R.string.L_ACTION_OK), (dialog, which) -> finish());
        } else {
            QuickDialogs.showAlertCloudDialog(this, response, (dialog, which) -> finish(), false);
        }
    }
}
