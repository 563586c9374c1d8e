/*
 * Countdown label that shows the remaining time of a CountDownTimer on each tick. start replaces
 * any running timer, shows the view and starts a new one, and detaching from the window cancels
 * it. The mode picks between a day/hour/minute/second layout and a plain seconds count. On finish
 * the view either hides or shows finishText.
 */
package com.pellavio.ui.views;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pellavio.id.activity.R;
import com.pellavio.utils.FUtils;

public class CountDownTimerView extends FrameLayout {

    public void setFinishText(String finishText) {
        this.finishText = finishText;
    }

    public String getFinishText() {
        return finishText;
    }

    public CountDownTimer getCountDownTimer() {
        return countDownTimer;
    }

    public enum Mode {MODE_FULL, MODE_SHOFT}

    private CountDownTimer countDownTimer;
    private TextView tvReceiveCountDown;
    /**
     * Starts null; any value other than MODE_FULL, null included, uses the seconds-only text.
     */
    private Mode mode;
    /**
     * Shown when a MODE_FULL countdown finishes; if it is null or empty the view hides instead.
     */
    private String finishText;

    public CountDownTimerView(Context context) {
        this(context, null);
    }

    public CountDownTimerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountDownTimerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.count_down_view, this, true);
        tvReceiveCountDown = (TextView) findViewById(R.id.tvReceiveCountDown);
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    /**
     * start count down time
     *
     * @param millisInFuture    - count down milliseconds
     * @param countDownInterval - interval count down callback
     */
    public void start(long millisInFuture, long countDownInterval) {
        // Only one timer runs per view: the previous one is cancelled before the field is
        // replaced.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        setVisibility(VISIBLE);
        countDownTimer = new CountDownImpl(millisInFuture, countDownInterval);
        countDownTimer.start();
        showAnimationRotateTimeBox();
    }

    public void cancel() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelled before detaching so ticks stop updating a view that is off screen; attaching
        // again does not restart it, so start must be called again.
        cancel();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        showAnimationRotateTimeBox();
    }

    public void showAnimationRotateTimeBox() {
        AnimationUtils.loadAnimation(getContext(),
                com.pellavio.base.R.anim.anim_rotate_slow);
    }

    private final class CountDownImpl extends CountDownTimer {


        public CountDownImpl(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the fraction, so 1999 ms left shows 1 second.
            long seconds = millisUntilFinished / 1000;
            if (mode == Mode.MODE_FULL) {
                // Example: 93,784,000 ms gives 93784 s, 1563 min and 26 h, so day is 1 and, after
                // the remainders, the time reads 02:03:04.
                long minutes = seconds / 60;
                long hours = minutes / 60;
                long day = hours / 24;
                hours = hours % 24;
                seconds %= 60;
                minutes %= 60;
                // Below one day only HH:MM:SS is shown; from one day on, the day count and the DAY
                // string come first.
                if(day==0){
                    tvReceiveCountDown.setText(String.format("%02d:%02d:%02d", hours, minutes, seconds));
                }else {
                    tvReceiveCountDown.setText(String.format("%02d %s %02d:%02d:%02d", day,FUtils.getString(R.string.DAY), hours, minutes, seconds));
                }

            } else {
                // Total seconds, not wrapped at 60, followed by a fixed suffix.
                tvReceiveCountDown.setText(String.format("%s giây", seconds));
            }
        }

        @Override
        public void onFinish() {

            // Short mode always hides on finish, even when finishText is set.
            if (TextUtils.isEmpty(finishText) || mode != Mode.MODE_FULL) {
                setVisibility(GONE);
            } else {
                tvReceiveCountDown.setText(finishText);
            }
        }
    }

}
