/*
 * Lets the user set a restaurant's delivery status to open, busy or closed and send it to the
 * server. The starting status comes from the ResDeliveryInfo in the intent, and a closed or busy
 * delivery alert overrides it. Busy and Closed need a time range, which TimeRangeDialogFragment
 * returns through mOnSelectedListener. The done button reopens that dialog until both times are
 * set, then runs SetResStatusTask with mStatusParam. On a valid response the screen finishes with
 * RESULT_OK.
 */
package com.pellavio.deliverynow.deliverynow.funtions.resstatus;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.content.res.ResourcesCompat;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pellavio.base.presenter.view.BaseViewPresenter;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.base.utils.AlertDialogUtils;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.cloudservice.CloudUtils;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.BaseCommonActivity;
import com.pellavio.deliverynow.common.constans.Constants;
import com.pellavio.deliverynow.common.models.ResDeliveryInfo;
import com.pellavio.deliverynow.deliverynow.models.DeliveryAlert;
import com.pellavio.utils.DateUtils;
import com.pellavio.utils.FUtils;

import java.util.Calendar;

public class RestaurantStatusActivity extends BaseCommonActivity<BaseViewPresenter> {

    private ResDeliveryInfo mResDelivery;
    /**
     * Index 0 is open, 1 is busy and 2 is closed; initDefault fills them and changeViewState loops
     * over exactly these three.
     */
    private TextView[] mStatus = new TextView[3];
    private Button btnDone;
    private Calendar mStartTime;
    private Calendar mEndTime;
    /**
     * Keeps the chosen range and switches the button to the done label, because with both times
     * set the next tap on btn_done sends the request instead of reopening the dialog.
     */
    private TimeRangeDialogFragment.OnSelectedListener mOnSelectedListener = new TimeRangeDialogFragment.OnSelectedListener() {
        @Override
        public void onSelected(Calendar startTime, Calendar endTime) {
            mStartTime = startTime;
            mEndTime = endTime;
            btnDone.setText(R.string.dn_L_ACTION_DONE);
        }
    };

    /**
     * One request object is reused for every send; it carries the restaurant id, the status string
     * and, when chosen, the from and to dates.
     */
    private MenuStatusParam mStatusParam = new MenuStatusParam();

    @Override
    protected String getScreenName() {
        return null;
    }

    @Override
    protected void setUpData() {
        // The start and end extras may be absent, leaving the times null, which counts as "no
        // range chosen" in onClick.
        mResDelivery = (ResDeliveryInfo) getIntent().getSerializableExtra(Constants.EXTRA_RES_DELIVERY_INFO);
        mStartTime = (Calendar) getIntent().getSerializableExtra(Constants.EXTRA_START);
        mEndTime = (Calendar) getIntent().getSerializableExtra(Constants.EXTRA_END);
    }

    @Override
    protected CharSequence getActivityTitle() {
        return mResDelivery.getResDelivery().getName();
    }

    @NonNull
    @Override
    public BaseViewPresenter createViewPresenter() {
        return new BaseViewPresenter(this) {
            @Override
            protected int layoutId() {
                return R.layout.dn_activity_change_restaurant_status;
            }

            @Override
            protected void initUI(View view) {
                initActivityHeaderUI(view);
                btnDone = (Button) view.findViewById(R.id.btn_done);
                btnDone.setOnClickListener(RestaurantStatusActivity.this);
            }

            @Override
            protected void initEvents() {

            }

            @Override
            protected void initDefault() {
                // The status begins as the operating code; a delivery alert of type closed or busy
                // then replaces it with the matching tag string.
                mStatusParam.setResId(mResDelivery.getResDelivery().getId());
                mStatusParam.setStatus(mResDelivery.getResDelivery().getOperating().getCode());
                if (mResDelivery.getResDelivery().getDeliveryAlert() != null){
                    if (mResDelivery.getResDelivery().getDeliveryAlert().isType(DeliveryAlert.DeliveryAlertType.closed)){
                        mStatusParam.setStatus("Closed");
                    } else if (mResDelivery.getResDelivery().getDeliveryAlert().isType(DeliveryAlert.DeliveryAlertType.busy)){
                        mStatusParam.setStatus("Busy");
                    }
                }

                // The tags set here are the strings changeViewState compares, case-insensitively,
                // with the current status to place the check mark.
                mStatus[0] = (TextView) findViewById(R.id.status_available);
                mStatus[0].setOnClickListener(RestaurantStatusActivity.this);
                mStatus[0].setTag("Open");
                mStatus[1] = (TextView) findViewById(R.id.status_busy);
                mStatus[1].setOnClickListener(RestaurantStatusActivity.this);
                mStatus[1].setTag("Busy");
                mStatus[2] = (TextView) findViewById(R.id.status_closed);
                mStatus[2].setOnClickListener(RestaurantStatusActivity.this);
                mStatus[2].setTag("Closed");

                changeViewState();
                // Any status other than Open still needs a time range, so the button reads "next",
                // matching the btn_done branch in onClick.
                if (!mStatusParam.getStatus().equalsIgnoreCase("Open")) {
                    btnDone.setText(R.string.txt_next);
                }else {
                    btnDone.setText(R.string.dn_L_ACTION_DONE);
                }
            }

            @Override
            public void initData() {

            }
        };
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.status_available) {
            // Tapping Open while already open does nothing; otherwise the range is cleared so
            // changeResturantStatus sets no dates from it.
            if (!mStatusParam.getStatus().equalsIgnoreCase("Open")) {
                mStartTime = null;
                mEndTime = null;
                mStatusParam.setStatus("Open");
                changeViewState();
                btnDone.setText(R.string.dn_L_ACTION_DONE);
            }
        } else if (id == R.id.status_busy) {
            // Busy is handled like Closed: even if it is reselected, the range is reset and the
            // dialog opens with the current time as default.
            mStartTime = null;
            mEndTime = null;
            mStatusParam.setStatus("Busy");
            changeViewState();
            showTimeRangeSelectDialog();
            btnDone.setText(R.string.txt_next);
        } else if (id == R.id.status_closed) {
            mStartTime = null;
            mEndTime = null;
            mStatusParam.setStatus("Closed");
            changeViewState();
            showTimeRangeSelectDialog();
            btnDone.setText(R.string.txt_next);
        } else if (id == R.id.btn_done) {
            // For example, Busy with only a start time chosen reopens the dialog, while Open sends
            // at once whatever the times are.
            if (!mStatusParam.getStatus().equalsIgnoreCase("Open") && (mStartTime == null || mEndTime == null)) {
                showTimeRangeSelectDialog();
            } else {
                changeResturantStatus();
            }
        }
    }

    private void showTimeRangeSelectDialog() {
        TimeRangeDialogFragment fragment = TimeRangeDialogFragment.createInstance(mStartTime, mEndTime);
        fragment.setOnSelectedListener(mOnSelectedListener);
        getFragmentManager().beginTransaction().add(fragment, "").commitAllowingStateLoss();
    }

    private void changeViewState() {
        // One drawable instance is shared by whichever row is selected; bounds must be set because
        // setCompoundDrawables draws with the drawable's own bounds.
        Drawable selected = ResourcesCompat.getDrawable(getResources(), R.drawable.green_check, null);
        int checkSize = getResources().getDimensionPixelSize(R.dimen.dn_item_offset15);
        selected.setBounds(0, 0, checkSize, checkSize);
        for (int i = 0; i < 3; i++) {
            // The left drawable from the layout is kept, and only the right slot toggles between
            // the check mark and null.
            Drawable left = mStatus[i].getCompoundDrawables()[0];
            if (mStatusParam.getStatus().equalsIgnoreCase((String) mStatus[i].getTag())) {
                mStatus[i].setCompoundDrawables(left, null, selected, null);
            } else {
                mStatus[i].setCompoundDrawables(left, null, null, null);
            }
        }
    }

    private void changeResturantStatus() {
        // Dates go into the request only when chosen, formatted by DateUtils.getServerTimeFormat.
        if (mStartTime != null) {
            mStatusParam.setFromDate(DateUtils.getServerTimeFormat(mStartTime.getTime()));
        }
        if (mEndTime != null) {
            mStatusParam.setToDate(DateUtils.getServerTimeFormat(mEndTime.getTime()));
        }
        // Any earlier task is handed to FUtils.checkAndCancelTasks before the field is replaced,
        // so repeated taps do not leave the old task as the only reference.
        FUtils.checkAndCancelTasks(mSetResStatusTask);
        mSetResStatusTask = new SetResStatusTask(this, mStatusParam, new OnAsyncTaskCallBack<CloudResponse>() {
            @Override
            public void onPostExecute(CloudResponse data) {
                if (CloudUtils.isResponseValid(data)){
                    Intent result = new Intent();
                    // The same ResDeliveryInfo object received in the intent is returned; this
                    // method does not change it.
                    result.putExtra(Constants.EXTRA_RES_DELIVERY_INFO,mResDelivery);
                    setResult(RESULT_OK,result);
                    finish();
                } else
                    AlertDialogUtils.showAlertCloudDialog(RestaurantStatusActivity.this,data);
            }
        });
        mSetResStatusTask.executeTaskMultiMode();

    }

    private SetResStatusTask mSetResStatusTask;

}
