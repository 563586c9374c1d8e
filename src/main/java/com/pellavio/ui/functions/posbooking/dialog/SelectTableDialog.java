/*
 * Runs a dialog where the user types or scans a POS table code and a guest count, checks the code
 * with the server through VerifyTableCodeLoader, and compares the device location with the
 * restaurant coordinates before reporting the table. initUI wires the text watchers, reads the
 * range limit, starts the location presenter and opens the QR scanner when GPS permission is held.
 * A scan result fills the code field, which triggers verification, and the first scan result also
 * starts the location check. The fields tableCode, distanceTo and goPending are shared between the
 * watchers, the loader callbacks and the location callbacks. Callers set resId, coordinates and
 * listener before showing the dialog and forward onActivityResult to it.
 */
package com.pellavio.ui.functions.posbooking.dialog;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellavio.base.BaseDialog;
import com.pellavio.base.permission.PermissionUtils;
import com.pellavio.base.presenter.view.BaseViewPresenter;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.base.utils.AlertDialogUtils;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.GlobalData;
import com.pellavio.common.model.services.CountryService;
import com.pellavio.common.model.services.POSService;
import com.pellavio.utils.SpannableStringBuilder2;
import com.pellavio.constants.Constants;
import com.pellavio.eventmanager.DefaultEventManager;
import com.pellavio.eventmanager.FoodyEvent;
import com.pellavio.eventmanager.FoodyEventHandler;
import com.pellavio.events.GpsSateChanged;
import com.pellavio.id.activity.R;
import com.pellavio.services.location.GpsListener;
import com.pellavio.services.location.GpsTracker;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.functions.posbooking.loader.VerifyTableCodeLoader;
import com.pellavio.ui.functions.post.uploadtemplate.TimeSeekDelay;
import com.pellavio.ui.functions.search2.LocationDetectPresenter;
import com.pellavio.ui.functions.userprofile.accountsetting.contactinfo.TextWatcher2;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.InternetOptions;
import com.pellavio.utils.NumberParseUtils;
import com.pellavio.utils.UtilFuntions;
import com.pellavio.utils.Validation;

public class SelectTableDialog extends BaseDialog<SelectTableDialog.ViewPT> implements FoodyEventHandler {

    private VerifyTableCodeLoader mVerifyTableCodeLoader;
    private String resId;
    private double resLat;
    private double resLong;
    private GpsTracker gpsTracker;
    private LocationDetectPresenter presenter;
    private float distanceTo;
    /**
     * Allowed distance in metres, because it is compared with Location.distanceTo. initDistance
     * replaces the default of 300 when the POS service gives a positive range limit.
     */
    private int ALLOW_DISTANCE = 300;
    private ISelecTableResult listener;
    /**
     * Last code the server accepted. Every edit sets it to null, so a non-empty value means the
     * text now in the field has been verified.
     */
    private String tableCode = "";
    private int guestNumber;

    public SelectTableDialog(FragmentActivity context) {
        super(context);
    }


    @Override
    protected void onStop() {
        super.onStop();
    }

    public void setResId(String resId) {
        this.resId = resId;
    }

    public void setResLat(double resLat, double resLong) {
        this.resLong = resLong;
        this.resLat = resLat;

    }

    public void setListener(ISelecTableResult listener) {
        this.listener = listener;
    }

    /**
     * Results that arrive while the dialog is not showing are dropped.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (isShowing()) {
            viewPresenter.onActivityResult(requestCode, resultCode, data);
        }
    }

    @NonNull
    @Override
    public ViewPT createViewPresenter() {
        return new ViewPT(activity);
    }

    public void onDestroy() {
        viewPresenter.onDestroy();
    }

    /**
     * Any loader still running is cancelled first, so only the latest request delivers its
     * callback. A new loader is built each time with the current resId, so setResId must be called
     * before this runs.
     */
    private void checkPOSTableCodeValid(OnAsyncTaskCallBack<CloudResponse> callback, String tableCode) {
        UtilFuntions.checkAndCancelTasks(mVerifyTableCodeLoader);
        mVerifyTableCodeLoader = new VerifyTableCodeLoader(activity, tableCode, resId);
        mVerifyTableCodeLoader.setCallBack(callback);
        mVerifyTableCodeLoader.executeTaskMultiMode();

    }

    /**
     * The service's rangeLimit replaces ALLOW_DISTANCE only when it is above zero. distanceTo is
     * then set one unit past the limit, so no fix counts as out of range. Example: a rangeLimit of
     * 500 gives ALLOW_DISTANCE 500 and distanceTo 501.
     */
    private void initDistance() {
        CountryService serviceInfo = GlobalData.getInstance().getSecondServiceInfo(POSService.SERVICENAME);
        if (serviceInfo instanceof POSService) {
            POSService posService = (POSService) serviceInfo;
            int rangeLimit = posService.getRangeLimit();
            if (rangeLimit > 0) {
                ALLOW_DISTANCE = rangeLimit;
                distanceTo = ALLOW_DISTANCE + 1;
            }
        }
    }

    /**
     * The OK handler closes both the alert and this dialog, so an out-of-range user cannot keep
     * entering codes.
     */
    private void showNotValiedDialog() {
        String actualDistanceQuote = "";
        String content = UtilFuntions.getString(R.string.EDXQ, actualDistanceQuote);
        AlertDialogUtils.showAlert(
                activity,
                content,
                (dialog1, which) ->
                {
                    dialog1.dismiss();
                    dismiss();
                });
    }

    /**
     * When location mode is not high accuracy, the alert offers Close, which dismisses the dialog,
     * and OK, which asks the presenter to improve settings. In high-accuracy mode only Close is
     * offered.
     */
    private void showCanotDetect() {
        int locationMode = InternetOptions.getLocationMode(getActivity());
        if (Settings.Secure.LOCATION_MODE_HIGH_ACCURACY != locationMode) {

            AlertDialogUtils.showAlert(
                    activity,
                    FUtils.getString(com.pellavio.base.R.string.TEXT_NOTICE),
                    FUtils.getString(R.string.txt_warning_cant_detect_location_pos),
                    FUtils.getString(R.string.L_ACTION_CLOSE),
                    FUtils.getString(R.string.L_ACTION_OK),
                    (dialog1, which) ->
                    {
                        dismiss();
                        dialog1.dismiss();
                    },
                    (dialog1, which) ->
                    {
                        presenter.improve();
                        dialog1.dismiss();
                    },
                    false);
        } else {
            AlertDialogUtils.showAlert(
                    activity,
                    FUtils.getString(com.pellavio.base.R.string.TEXT_NOTICE),
                    FUtils.getString(R.string.txt_warning_cant_detect_location_pos),
                    FUtils.getString(R.string.L_ACTION_CLOSE),
                    (dialog1, which) ->
                    {
                        dismiss();
                        dialog1.dismiss();
                    },
                    false);

        }
    }

    /**
     * Owns the dialog views and handles input, scan results, location callbacks and the server
     * verification for the enclosing dialog.
     */
    public class ViewPT extends BaseViewPresenter implements View.OnClickListener, LocationDetectPresenter.ILocationDetectSettingPresenterResult, GpsListener {

        private EditText edtTableCode;
        private ImageView tvLeftQR;
        private View tvRightQR;
        private TextView tvNextAndCancle;
        private EditText edtNumberGuest;
        Validation validation;
        private boolean verifyLocationAtFirst;
        private boolean goPending;
        /**
         * Schedules the delayed auto-verification with a 1000 ms setting. initData replaces it
         * with a fresh instance.
         */
        TimeSeekDelay timeSeekDelay = new TimeSeekDelay(1000, new Handler());

        public ViewPT(@NonNull FragmentActivity activity) {
            super(activity);
        }

        public ViewPT(@NonNull FragmentActivity activity, View viewRoot) {
            super(activity, viewRoot);
        }

        @Override
        protected int layoutId() {
            return R.layout.select_table_dialog_layout;
        }

        @Override
        protected void initUI(View view) {
            edtTableCode = findViewById(R.id.edtTableCode);
            edtNumberGuest = findViewById(R.id.edtNumberGuest);
            tvLeftQR = findViewById(R.id.tvLeftQR);
            tvRightQR = findViewById(R.id.tvRightQR);
            tvNextAndCancle = findViewById(R.id.tvNextAndCancle);

            tvRightQR.setOnClickListener(this);
            tvNextAndCancle.setOnClickListener(this);
            String requiredMsg = FUtils.getString(R.string.TEXT_REQUIRED_TABLE_CODE);
            validation = new Validation(null, requiredMsg);
            SelectTableDialog.this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            edtTableCode.addTextChangedListener(new TextWatcher2() {

                @Override
                public void afterTextChanged(Editable s) {
                    // Any edit clears the verified code and cancels a pending go, so an earlier
                    // acceptance cannot apply to new text.
                    SelectTableDialog.this.tableCode = null;
                    goPending = false;
                    // Codes of five or more characters are verified through timeSeekDelay. Shorter
                    // text only refreshes the status icon.
                    if (s.length() >= 5) {
                        if (timeSeekDelay != null) {
                            timeSeekDelay.delay(() -> {
                                // If Next was pressed before the delayed task runs, goPending is
                                // true and this check is skipped. Without this check it would
                                // start a new loader and cancel the go request.
                                if (!goPending) {
                                    verifyTableCode(s.toString(), false);
                                }
                            });
                        }
                    } else {
                        qrcodeUiVerify();
                    }


                    // Validation runs again only for non-empty text.
                    if (!TextUtils.isEmpty(s)) {
                        validCode();
                    }
                }
            });

            edtNumberGuest.addTextChangedListener(new TextWatcher2() {
                @Override
                public void afterTextChanged(Editable s) {

                    // guestNumber is parsed again on every edit and sent to the listener
                    // unchanged. checkGuestNumberValid accepts any value.
                    SelectTableDialog.this.guestNumber = NumberParseUtils.newInstance().parseInt(s.toString());
                    checkGuestNumberValid();
                }
            });
            initDistance();
            // distanceTo is forced past the limit even when initDistance did not change it, so a
            // go cannot succeed until a real location fix arrives.
            distanceTo = ALLOW_DISTANCE + 1;
            gpsTracker = new GpsTracker(activity);
            presenter = new LocationDetectPresenter(activity, this);
            presenter.onCreate();
            // Without GPS permission a request is made, with dismiss passed as its callback. With
            // permission the scanner opens at once.
            if (!PermissionUtils.isGPSPremission(getContext())) {
                PermissionUtils.marshmallowGPSPremissionCheck(
                        getActivity(),
                        () -> dismiss());
            } else {
                openScanScreen();
            }

            SpannableStringBuilder2 builder2 = new SpannableStringBuilder2();
            builder2.appendBold(UtilFuntions.getString(R.string.enter_table_code))
                    .appendNormal(" ")
                    .appendNormal(UtilFuntions.getString(R.string.TEXT_OR))
                    .appendNormal(" ")
                    .appendBold(UtilFuntions.getString(R.string.LABEL_SCAN_QRCODE));
            ((TextView) findViewById(com.pellavio.payment.R.id.tvTitle)).setText(builder2.build());
            // Registration lets GpsSateChanged events run the location check again.
            // ViewPT.onDestroy unregisters it.
            DefaultEventManager.getInstance().register(SelectTableDialog.this);

        }

        private boolean checkGuestNumberValid() {
            return true;
        }

        @Override
        protected void initEvents() {

        }

        @Override
        public void initData() {
            timeSeekDelay = new TimeSeekDelay(1000, new Handler());

        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // Request code 227 is the one openScanScreen uses. The first scan result starts the
            // location check whatever its result code. A non-empty result set into the field fires
            // the text watcher and so verifies the code.
            if (requestCode == 227) {
                verifyLocationAtFirst();
                if (resultCode == Activity.RESULT_OK) {
                    String resultCodeTable = data.getStringExtra(Constants.EXTRA_QR_RESULT);

                    if (!TextUtils.isEmpty(resultCodeTable)) {
                        edtTableCode.setText(resultCodeTable);

                    }

                }
            } else if (requestCode == 163) {
                // Request code 163 runs the presenter check again. Any other code goes to the
                // presenter's own handler.
                if (presenter != null)
                    presenter.check();
            } else {

                if (presenter != null)
                    presenter.onActivityResult(requestCode, resultCode, data);

            }

        }

        /**
         * The flag makes the first-scan location check run once per ViewPT.
         */
        private void verifyLocationAtFirst() {
            if (!verifyLocationAtFirst) {
                verifyLocationAtFirst = true;
                presenter.check();
            }

        }

        @Override
        public boolean isNeedCheckLocationPermission() {
            return true;
        }


        /**
         * Shows the confirm icon when a verified code is held, the gray QR icon when the field is
         * empty, and the cancel icon when there is text that is not verified.
         */
        private void qrcodeUiVerify() {
            if (!TextUtils.isEmpty(tableCode)) {
                tvLeftQR.setImageResource(R.drawable.ic_sttnotification_confirm);
            } else {
                if (TextUtils.isEmpty(edtTableCode.getText())) {
                    tvLeftQR.setImageResource(R.drawable.ic_qr_code_gray);
                } else {
                    tvLeftQR.setImageResource(R.drawable.ic_sttnotification_cancel);
                }
            }
        }

        @Override
        public void onClick(View v) {

            // Next needs a non-empty field, then verifies with checkAndGo set so that success can
            // report the table.
            if (tvNextAndCancle == v) {
                if (validCode()) {
                    verifyTableCode(edtTableCode.getText().toString(),true);
                }
            } else if (v == tvRightQR) {
                openScanScreen();
            }
        }

        private void openScanScreen() {
            FoodyAction.openForResultScanQRCodePortrait(activity, 227);
        }

        private boolean validCode() {
            return validation.hasText(edtTableCode);
        }

        /**
         * Success starts GPS tracking with this view as the listener. A failed location setting
         * closes the dialog.
         */
        @Override
        public void onLocDectecSetting(boolean isSuccessed) {
            if (isSuccessed) {
                gpsTracker.startDetectLocation(this);
            } else {
                dismiss();
            }
        }

        /**
         * Unregisters events, stops GPS and cancels the loader. SelectTableDialog.onDestroy and
         * onDetachedFromWindow both call it, so it may run more than once.
         */
        public void onDestroy() {
            DefaultEventManager.getInstance().unregister(SelectTableDialog.this);
            presenter.onDestroy();
            if (timeSeekDelay != null) {
                timeSeekDelay.onDestroy();
            }
            stopDetectLocation();
            if (mVerifyTableCodeLoader != null)
                mVerifyTableCodeLoader.cancel(true);
        }

        @Override
        public void onLocationChanged(Location location) {
            // On a fix, updates are stopped, the location is stored globally and the distance is
            // measured in metres. A fix does not itself report the table, so the user verifies
            // again. Example: 450 m with a limit of 300 shows the not-valid alert, which closes
            // the dialog.
            if (location != null) {
                stopDetectLocation();
                GlobalData.getInstance().setMyLocation(location);
                Location resLoc = new Location("resLoc");
                resLoc.setLatitude(resLat);
                resLoc.setLongitude(resLong);

                distanceTo = resLoc.distanceTo(location);
                qrcodeUiVerify();

                if (distanceTo > ALLOW_DISTANCE) {
                    showNotValiedDialog();
                }

            } else {
                // A null location first tries to improve settings. Only when that returns false is
                // the cannot-detect alert shown.
                boolean improve = presenter.improve();
                if (!improve) {
                    showCanotDetect();
                }
            }
        }


        private void verifyTableCode(String s, boolean checkAndGo) {
            // Go callback: a valid response stores the code and reports it only when the last
            // measured distance is within range. An error response shows the cloud alert. listener
            // must be set before this runs.
            OnAsyncTaskCallBack<CloudResponse> back=new OnAsyncTaskCallBack<CloudResponse>() {
                @Override
                public void onPostExecute(CloudResponse cloudResponse) {
                    goPending = false;
                    if (UtilFuntions.isValidResponse(cloudResponse)) {
                        tableCode = s.toString();
                        //check location first
                        if (!TextUtils.isEmpty(tableCode) && distanceTo <= ALLOW_DISTANCE) {
                            listener.onTableGo(tableCode, guestNumber);
                        }

                    } else {
                        AlertDialogUtils.showAlertCloudDialog(activity, cloudResponse);

                    }
                }
            };
            // Check-only callback: stores the code on a valid response and refreshes the icon in
            // every case. An error response shows no alert.
            OnAsyncTaskCallBack<CloudResponse> verifyCallback=new OnAsyncTaskCallBack<CloudResponse>() {
                @Override
                public void onPostExecute(CloudResponse cloudResponse) {
                    if (UtilFuntions.isValidResponse(cloudResponse)) {
                        tableCode = s.toString();
                    }
                    qrcodeUiVerify();
                }
            };
            // goPending is set before the request starts, so a delayed auto-check that fires while
            // this request is running stands aside.
            goPending = checkAndGo;
            checkPOSTableCodeValid(checkAndGo?back:verifyCallback,s);
        }


    }

    /**
     * A GPS state change runs the location check again through the presenter.
     */
    @Override
    public void onFoodyEvent(FoodyEvent foodyEvent) {
        if (foodyEvent instanceof GpsSateChanged) {
            presenter.check();
        }
    }

    private void stopDetectLocation() {
        if (gpsTracker != null) {
            gpsTracker.stopLocationUpdates();
        }
    }

    /**
     * Leaving the window tears down the view presenter, so GPS updates and the loader do not
     * outlive the dialog.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        viewPresenter.onDestroy();
    }

    /**
     * Receives the verified table code and the parsed guest count once the code is accepted within
     * range.
     */
    public interface ISelecTableResult {
        void onTableGo(String code, int guestNumber);
    }
}
