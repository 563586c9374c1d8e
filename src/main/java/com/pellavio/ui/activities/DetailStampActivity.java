/*
 * Shows a restaurant's stamp card from intent extras and submits stamp codes to the cloud service.
 * A code comes either from a QR scan result in onActivityResult or from a text-input dialog. Both
 * paths cancel any running ScanStampLoader and start a new one with that code. The loader calls
 * scanStamp for the restaurant id and dismisses the input dialog on an HTTP 200 response, and
 * onDestroy cancels it.
 */
package com.pellavio.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.common.managers.cloudservice.response.RestaurantDetailStampResponse;
import com.pellavio.constants.Constants;
import com.pellavio.id.activity.R;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.dialogs.InputTextDialog;
import com.pellavio.utils.UtilFuntions;
import com.pellavio.vn.activity.BaseActivity;

import java.net.HttpURLConnection;

public class DetailStampActivity extends BaseActivity {

    private InputTextDialog inputStampCodeDialog;
    private ScanStampLoader mScanStampLoader;

    /**
     * Request code for the QR scan; onActivityResult handles only results that carry this code
     * together with RESULT_OK.
     */
    private int REQUEST_SCAN_CODE_STAMP = 0;
    private String resId = "";
    private String resName = "";
    private String stampType = "";
    private String stampUnit = "";
    private String awardTitle = "";
    private String userStamp = "";

    /**
     * Fills the labels from extras. onCreate calls it after setting the layout, so its setTitle
     * with the restaurant name replaces the generic title. For stampUnit "5" and stampType
     * "times", the unit line reads "1 Stamp = 5" followed by the TEXT_TIMES string; other types
     * get no suffix.
     */
    protected void initalize() {

        if (getIntent() != null) {
            resId = getIntent().getStringExtra("resId");
            resName = getIntent().getStringExtra("resName");
            setTitle(resName);
            stampType = getIntent().getStringExtra("stampType");
            stampUnit = getIntent().getStringExtra("stampUnit");
            awardTitle = getIntent().getStringExtra("awardTitle");
            userStamp = getIntent().getStringExtra("userStamp");

            String titleStampUnit = "1 Stamp = " + stampUnit;
            if ("times".equalsIgnoreCase(stampType)) {
                titleStampUnit += getString(R.string.TEXT_TIMES);
            }
            ((TextView) findViewById(R.id.titleStampUnit)).setText(titleStampUnit);

            // userStamp and resName fill the format string's placeholders in that order.
            String textViewUserStamp = String.format(getResources().getString(R.string.HAS_BEEN_STAMP_TIMES), userStamp, resName);
            ((TextView) findViewById(R.id.textViewUserStamp)).setText(textViewUserStamp);

            ((TextView) findViewById(R.id.textViewNumberStamp)).setText(userStamp);
            ((TextView) findViewById(R.id.textViewAwardTitle)).setText(awardTitle);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentViewWithAction(R.layout.detail_stamp_activity, 0);
        setTitle(R.string.TEXT_ESTAMP);

        this.initalize();

        findViewById(R.id.buttonScanCodeByCamera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FoodyAction.openForResultScanQRCodePortrait(DetailStampActivity.this, REQUEST_SCAN_CODE_STAMP);
            }
        });

        findViewById(R.id.buttonInputCode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is created on each tap and kept in the field so that a successful
                // load can dismiss it.
                inputStampCodeDialog = new InputTextDialog(DetailStampActivity.this) {

                    @Override
                    public void onClick_Ok(String text) {
                        UtilFuntions.checkAndCancelTasks(mScanStampLoader);
                        mScanStampLoader = new ScanStampLoader(DetailStampActivity.this);
                        mScanStampLoader.setStampCode(text);
                        mScanStampLoader.execute();
                    }
                };
                inputStampCodeDialog.setTitle(R.string.TITLE_INPUT_CODE_STAMP);
                inputStampCodeDialog.show();
            }
        });
    }

    @Override
    protected String getScreenName() {
        return "Detail Stamp Screen";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_SCAN_CODE_STAMP) {

            // The scanned code is shown in a toast, then submitted the same way as a typed code.
            String stampCode = data.getStringExtra(Constants.EXTRA_QR_RESULT);
            Toast.makeText(getApplicationContext(), "Stamp code = " + stampCode, Toast.LENGTH_LONG).show();
            UtilFuntions.checkAndCancelTasks(mScanStampLoader);
            mScanStampLoader = new ScanStampLoader(DetailStampActivity.this);
            mScanStampLoader.setStampCode(stampCode);
            mScanStampLoader.execute();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UtilFuntions.checkAndCancelTasks(mScanStampLoader);
    }

    /**
     * Submits one stamp code for the current resId; the code must be set with setStampCode before
     * execute.
     */
    private class ScanStampLoader extends BaseAsyncTask<Void, RestaurantDetailStampResponse, RestaurantDetailStampResponse> {

        private String stampCode;

        public ScanStampLoader(Activity activity) {
            super(activity);
        }

        public void setStampCode(String stampCode) {
            this.stampCode = stampCode;
        }

        @Override
        protected RestaurantDetailStampResponse doInBackgroundOverride(Void... params) {
            RestaurantDetailStampResponse result = CloudService.scanStamp(resId, stampCode);
            return result;
        }

        @Override
        protected void onPostExecuteOverride(RestaurantDetailStampResponse result) {
            // Only a non-null response with HTTP 200 dismisses the dialog; on any other result the
            // dialog stays open and no message is shown.
            if (result != null && result.getHttpCode() == HttpURLConnection.HTTP_OK) {
                if (inputStampCodeDialog != null)
                    inputStampCodeDialog.dismiss();
            }
        }
    }
}
