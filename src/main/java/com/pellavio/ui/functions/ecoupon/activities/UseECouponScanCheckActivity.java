/*
 * setUpUI reads the expected program id, and setUpData opens the portrait QR scanner with request
 * code 227. onActivityResult keeps the scanned code and calls loadData, which runs
 * GetEcouponCodeTask through executeTaskMultiMode. The task's callback compares the returned
 * program's id with the expected one and ends the activity through setResult. If the scanner
 * returns anything but OK, the activity ends with no result set.
 */
package com.pellavio.ui.functions.ecoupon.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.common.base.BaseCompatActivity;
import com.pellavio.constants.Constants;
import com.pellavio.id.activity.R;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.functions.ecoupon.model.Program;
import com.pellavio.ui.functions.ecoupon.model.ProgramResponse;
import com.pellavio.ui.functions.ecoupon.tasks.GetEcouponCodeTask;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.UIUtil;
import com.pellavio.utils.UtilFuntions;

/**
 * A screen with no layout that scans a QR code and checks that it belongs to the program given at
 * launch. It returns RESULT_OK on a match, with the code in EXTRA_QR_RESULT as the scanner answers.
 * Otherwise it returns RESULT_CANCELED with an error text
 * in EXTRA_TEXT.
 */
public class UseECouponScanCheckActivity extends BaseCompatActivity {

    /**
     * Kept as a field so the same callback instance is given to every task that requestEcouponCode
     * creates.
     */
    final OnAsyncTaskCallBack<ProgramResponse> callBackGetCouponInfo = new OnAsyncTaskCallBack<ProgramResponse>() {
        @Override
        public void onPostExecute(ProgramResponse result) {
            handlerGetCouponData(result);
        }
    };
    private String code;
    private String programId;
    private GetEcouponCodeTask taskRequestCode;

    @Override
    protected int layoutId() {
        // Returns 0 because the screen has no view of its own; it only launches the scanner and
        // waits for results.
        return 0;
    }

    @Override
    protected void setUpUI(Bundle savedInstanceState) {
        // May be null when the caller omits the extra; in that case no program can match, and
        // every successful lookup ends with the not-match error.
        programId = getIntent().getStringExtra(Constants.EXTRA_PROGRAM_COUPON_ID);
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
        if (code != null) {
            requestEcouponCode(code);
        }
    }

    public void refresh() {
        loadData();
    }

    @Override
    protected String getScreenName() {
        return "Use ECoupon Scan Check";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 227) {
            if (resultCode == Activity.RESULT_OK) {
                code = data.getStringExtra(Constants.EXTRA_QR_RESULT);
                loadData();
            } else {
                // Finishing without setResult gives the caller RESULT_CANCELED with no data, so a
                // plain scan cancel can be told apart from a failed check, which carries
                // EXTRA_TEXT.
                this.finish();
            }
        }
    }

    private void requestEcouponCode(String code) {
        UtilFuntions.checkAndCancelTasks(taskRequestCode);
        taskRequestCode = new GetEcouponCodeTask(this, code, callBackGetCouponInfo);
        // The task is started through the base class's executeTaskMultiMode, with the scanned code
        // as its single parameter.
        executeTaskMultiMode(taskRequestCode, new String[]{code});
    }

    private void handlerGetCouponData(ProgramResponse response) {
        if (response != null && response.isHttpStatusOK()) {
            Program program = response.getProgram();
            // To match, the program must be present and its id must equal the expected id. For
            // example, an expected "15" and a scanned program "15" return OK, while a program "16"
            // or a null expected id gives the not-match text.
            if (program != null && programId != null && programId.equals(program.getId())) {
                setResult(Activity.RESULT_OK, new Intent().putExtra(Constants.EXTRA_QR_RESULT, code));
                finish();
            } else {
                finishCancel(FUtils.getString(UIUtil.isIndoServer()?R.string.text_not_match_use_ecoupon2:R.string.text_not_match_use_ecoupon));
            }
        } else if (response != null && response.getHttpCode() == 404) {
            finishCancel(FUtils.getString(UIUtil.isIndoServer()?R.string.text_not_match_use_ecoupon2:R.string.text_not_match_use_ecoupon));
        } else {
            // Any other failure, including a null response, is reported with the network-error
            // text.
            finishCancel(UtilFuntions.getString(com.pellavio.base.R.string.MICROSCREENACTIVITY_NETWORKERROR));
        }
    }

    private void finishCancel(String errorText) {
        // The error text travels in Intent.EXTRA_TEXT for the caller to show; the scanned code is
        // not returned on failure.
        Intent data = new Intent();
        data.putExtra(Intent.EXTRA_TEXT, errorText);
        setResult(RESULT_CANCELED, data);
        finish();
    }
}
