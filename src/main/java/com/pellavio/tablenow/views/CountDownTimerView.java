/*
 * Shows a countdown in one TextView inflated from count_down_view. start replaces any running
 * timer and makes the view visible. On each tick the inner CountDownTimer rewrites the text in the
 * format chosen by setMode. On finish it either shows finishText or hides the whole view.
 */
package com.pellavio.tablenow.views;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pellavio.tablenow.R;
import com.pellavio.utils.FUtils;

public class CountDownTimerView extends FrameLayout {
    private TextView tvReceiveCountDown;
    private CountDownTimer countDownTimer;
    /**
     * Null until setMode is called; a null mode takes the seconds-only branch in onTick and hides
     * the view in onFinish.
     */
    private Mode mode;
    private String finishText;

    public void setFinishText(String finishText) {
        this.finishText = finishText;
    }

    public String getFinishText() {
        return finishText;
    }

    public CountDownTimer getCountDownTimer() {
        return countDownTimer;
    }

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

    public enum Mode {
        MODE_FULL,
        MODE_SHOFT
    }

    public void start(long millisInFuture, long countDownInterval) {
        // Cancelling first keeps only one timer writing to the text; otherwise an older timer
        // would keep ticking and could hide the view when it finished.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        setVisibility(View.VISIBLE);
        countDownTimer = new CountDownImpl(millisInFuture, countDownInterval);
        countDownTimer.start();
        showAnimationRotateTimeBox();
    }

    /**
     * Stops the ticks without calling onFinish, so the last text and the visibility stay as they
     * are.
     */
    public void cancel() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    private final class CountDownImpl extends CountDownTimer {
        public CountDownImpl(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            long second = millisUntilFinished / 1000;
            // Splits whole seconds into days, hours, minutes and seconds with no zero padding. For
            // example, 90,061,000 ms gives 90061 s, 1501 min and 25 h, which shows as day 1, hour
            // 1, minute 1, second 1.
            if (mode == Mode.MODE_FULL) {
                long munis = second / 60;
                long hour = munis / 60;
                long day = hour / 24;
                hour = hour % 24;
                second = second % 60;
                munis = munis % 60;
                tvReceiveCountDown.setText(String.format("%s %s %s : %s : %s", day,
                        FUtils.getString(R.string.DAY), hour, munis, second));
            } else {
                // Shows the total seconds rather than the seconds within the minute, so 90 s reads
                // as 90.
                tvReceiveCountDown.setText(String.format("%s giây", second));
            }

        }

        @Override
        public void onFinish() {
            // finishText is used only in MODE_FULL; in any other mode, or when the text is empty,
            // the view is hidden instead.
            if (TextUtils.isEmpty(finishText) || mode != Mode.MODE_FULL) {
                CountDownTimerView.this.setVisibility(View.GONE);
            } else {
                tvReceiveCountDown.setText(finishText);
            }
            
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        showAnimationRotateTimeBox();
    }

    @SuppressWarnings("Range")
    public void showAnimationRotateTimeBox() {
        AnimationUtils.loadAnimation(getContext(), R.anim.anim_rotate_slow);
    }
}
