/*
 * Drives DeliveryAlertDialog by inflating its layout, copying its arguments and view references
 * into the dialog's fields, and then configuring the texts, buttons and a waiting countdown from
 * the alert. initData reads the fields that initUI sets, so it relies on initUI having run first.
 * In city-busy mode only a closed alert shows a countdown, and there is a single OK button.
 * Otherwise a busy alert gets two buttons, and both busy and closed alerts show the countdown. The
 * countdown writes the remaining seconds back into the shared DeliveryAlert and can dismiss the
 * dialog when it ends.
 */
package com.pellavio.deliverynow.deliverynow.funtions.menuorderdelivery.dialogs;

import android.os.CountDownTimer;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellavio.base.presenter.view.BaseViewPresenter;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.constans.Constants;
import com.pellavio.deliverynow.deliverynow.models.DeliveryAlert;
import com.pellavio.utils.DateUtils;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.TextUtils;

class DeliveryAlertPresenter extends BaseViewPresenter {
    final DeliveryAlertDialog dialog;

    DeliveryAlertPresenter(DeliveryAlertDialog dialog, FragmentActivity activity) {
        super(activity);
        this.dialog = dialog;
    }

    @Override
    protected int layoutId() {
        return R.layout.dn_dialog_delivery_alert;
    }

    @Override
    protected void initUI(View rootView) {
        // With no arguments every field keeps its default, so deliveryAlert stays null and
        // initData leaves the inflated layout untouched.
        if (dialog.getArguments() != null) {
            dialog.deliveryAlert = (DeliveryAlert) dialog.getArguments().getSerializable(Constants.EXTRA_OBJECT);
            dialog.deliveryId = dialog.getArguments().getString(Constants.EXTRA_STRING);
            dialog.isFromRestaurant = dialog.getArguments().getBoolean(Constants.EXTRA_BOOLEAN);
            dialog.isCityBusyConfig = dialog.getArguments().getBoolean(DeliveryAlertDialog.EXTRA_CITY_BUSY_CONFIG);
        }

        dialog.txtTitle = (TextView) findViewById(R.id.txt_title);
        dialog.txtSubTitle = (TextView) findViewById(R.id.txt_sub_title);
        dialog.txtMsg = (TextView) findViewById(R.id.txt_msg);
        dialog.btn1 = (LinearLayout) findViewById(R.id.btn_1);
        dialog.txtBtn1 = (TextView) findViewById(R.id.txt_btn_1);
        dialog.btn2 = (LinearLayout) findViewById(R.id.btn_2);
        dialog.txtBtn2 = (TextView) findViewById(R.id.txt_btn_2);
        dialog.relTimeWaiting = (RelativeLayout) findViewById(R.id.rel_time_waiting);
        dialog.progressBar = (ProgressBar) findViewById(R.id.progress_bar_time_waiting);
        dialog.txtTimeWaiting = (TextView) findViewById(R.id.txt_time_waiting);
    }

    @Override
    protected void initEvents() {
    }

    @Override
    public void initData() {
        // With no alert, the views keep whatever the layout file gives them.
        if (dialog.deliveryAlert != null) {
            if (!TextUtils.isEmpty(dialog.deliveryAlert.getTitle())) {
                dialog.txtTitle.setVisibility(View.VISIBLE);
                dialog.txtTitle.setText(dialog.deliveryAlert.getTitle());
            } else {
                dialog.txtTitle.setVisibility(View.GONE);
            }

            dialog.txtMsg.setText(dialog.deliveryAlert.getMsg());

            // The mode comes from this dialog's own arguments, as its factory set it.
            if (dialog.isCityBusyConfig) {
                // City-busy mode ignores the busy type: only closed shows the countdown, and every
                // type gets the single OK button.
                if (dialog.deliveryAlert.isType(DeliveryAlert.DeliveryAlertType.closed)) {
                    dialog.relTimeWaiting.setVisibility(View.VISIBLE);
                    // showTimeWaiting hides the section again when the wait is zero or negative,
                    // so the VISIBLE set just above only holds for a positive wait.
                    showTimeWaiting(dialog.deliveryAlert.getWaitTimeMilliSeconds());
                } else {
                    dialog.relTimeWaiting.setVisibility(View.GONE);
                }

                dialog.btn1.setVisibility(View.GONE);
                dialog.txtBtn2.setText(R.string.L_ACTION_OK);
                dialog.btn2.setOnClickListener(v -> dialog.dismiss());
            } else {
                if (dialog.deliveryAlert.isType(DeliveryAlert.DeliveryAlertType.busy)) {
                    String txtPositive = dialog.getString(R.string.dn_txt_accept_wait_minutes);
                    String txtNegative = dialog.getString(R.string.dn_txt_view_related_places);
                    dialog.txtBtn1.setText(txtPositive);
                    dialog.txtBtn2.setText(txtNegative);
                    // The first button means accepting the wait, so it only closes the dialog.
                    dialog.btn1.setOnClickListener(v -> dialog.dismiss());
                    // The second button hands off to the listener without dismissing; closing is
                    // left to whoever handles it.
                    dialog.btn2.setOnClickListener(v -> {
                        if (dialog.onDeliveryAlertDialogListener != null) {
                            dialog.onDeliveryAlertDialogListener.onClickViewRelated(dialog.deliveryId, dialog.isFromRestaurant);
                        }
                    });
                } else {
                    dialog.btn1.setVisibility(View.GONE);
                    dialog.txtBtn2.setText(R.string.L_ACTION_OK);
                    dialog.btn2.setOnClickListener(v -> dialog.dismiss());
                }

                // This check runs separately from the button setup, so busy and closed alerts both
                // get the countdown, while only busy gets two buttons.
                if (dialog.deliveryAlert.isType(DeliveryAlert.DeliveryAlertType.busy)
                        || dialog.deliveryAlert.isType(DeliveryAlert.DeliveryAlertType.closed)) {
                    dialog.relTimeWaiting.setVisibility(View.VISIBLE);
                    showTimeWaiting(dialog.deliveryAlert.getWaitTimeMilliSeconds());
                } else {
                    dialog.relTimeWaiting.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * The wait is in milliseconds and serves as both the timer length and the progress maximum, so
     * the bar drains from full to empty. For example, 90000 gives a max of 90000, and each tick
     * about one second apart sets progress to the remaining milliseconds. It also stores the
     * remaining whole seconds (89, 88, ...) in the alert and shows the time as text.
     */
    private void showTimeWaiting(int timeWaiting) {
        if (timeWaiting > 0) {
            dialog.relTimeWaiting.setVisibility(View.VISIBLE);
            dialog.progressBar.setMax(timeWaiting);
            new CountDownTimer(timeWaiting, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // The casts cannot overflow, because millisUntilFinished never exceeds the int
                    // it started from.
                    dialog.progressBar.setProgress((int) millisUntilFinished);
                    dialog.deliveryAlert.setWaitTime((int) (millisUntilFinished / 1000));
                    dialog.txtTimeWaiting.setText(DateUtils.formatLong2HHmmss(millisUntilFinished));
                }

                @Override
                public void onFinish() {
                    // The dialog is dismissed only when FUtils.checkActivityFinished returns true
                    // for the host activity; otherwise it stays open at zero.
                    if (FUtils.checkActivityFinished(getActivity())) {
                        dialog.dismiss();
                    }
                }
            }.start();
        } else {
            dialog.relTimeWaiting.setVisibility(View.GONE);
        }
    }
}
