/*
 * Shows a full-screen overlay on a translucent black background for a set time, then closes itself
 * and notifies its listener. The timer is created and started in initUI, so the wait counts from
 * when that method runs rather than from construction. The events and data hooks do nothing.
 */
package com.pellavio.payment.dialog;

import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.pellavio.base.BaseDialog;
import com.pellavio.base.presenter.view.BaseViewPresenter;
import com.pellavio.payment.R;

public class PaymentSecurityDialog extends BaseDialog {

    private OnPaymentSecurityDialogListener listener;
    private CountDownTimer countDown;
    /**
     * The default of 3000 ms is always overwritten by the constructor with the caller's value.
     */
    private long delayTime = 3000;

    public PaymentSecurityDialog(FragmentActivity context, long delayTime, OnPaymentSecurityDialogListener listener) {
        super(context);
        this.listener = listener;
        this.delayTime = delayTime;
    }

    @Override
    protected int getHeight() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected int getWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected int getViewBackgroundResource() {
        return R.color.transparent_black_15;
    }

    @NonNull
    @Override
    public BaseViewPresenter createViewPresenter() {
        return new BaseViewPresenter(getActivity()) {
            @Override
            protected int layoutId() {
                return R.layout.payment_security_layout;
            }

            @Override
            protected void initUI(View view) {

                // single tick: closes the dialog and notifies the listener once delayTime has passed
                countDown = new CountDownTimer(delayTime, delayTime) {

                    @Override
                    public void onTick(long millisUntilFinished) {

                    }

                    @Override
                    public void onFinish() {
                        // The dialog is dismissed before the listener runs. For example, with
                        // delayTime 3000 both happen about three seconds after initUI starts the
                        // timer.
                        dismiss();
                        listener.onFinished();
                    }
                };

                countDown.start();
            }

            @Override
            protected void initEvents() {

            }

            @Override
            public void initData() {

            }
        };
    }

    /**
     * Called from the timer's onFinish, after the dialog has been dismissed.
     */
    public interface OnPaymentSecurityDialogListener {
        void onFinished();
    }
}
