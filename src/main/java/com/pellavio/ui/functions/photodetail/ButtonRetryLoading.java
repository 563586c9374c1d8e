/*
 * A horizontal compound view that inflates one layout holding a loading child and a retry child,
 * and shows at most one of them depending on the State passed to setState. Clicks on the retry
 * child are forwarded to the registered Listener. It starts in the complete state, with both
 * children hidden.
 */
package com.pellavio.ui.functions.photodetail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.pellavio.id.activity.R;

public class ButtonRetryLoading extends LinearLayout implements View.OnClickListener {
    public static interface Listener{
        void onRetry(View v);
    }
    private LinearLayout btnLoading;
    private LinearLayout btnRetry;
    public static enum State {
        loading,error, complete
    }

    @Override
    public void onClick(View v) {
        if (v.equals(btnRetry)) {
            // Needs a listener set through setListener before the retry child can be clicked,
            // since it is called without a check.
            listener.onRetry(v);
        }
    }

    Listener listener;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public ButtonRetryLoading(Context context) {
        this(context, null);
    }

    public ButtonRetryLoading(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ButtonRetryLoading(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.button_retry_loading, this, true);
        setOrientation(HORIZONTAL);
        btnLoading = (LinearLayout) findViewById(R.id.btn_loading);
        btnRetry = (LinearLayout) findViewById(R.id.btn_retry);
        // Only the retry child gets this click listener, so taps on the loading child do nothing.
        btnRetry.setOnClickListener(this);
        // Starts in complete, with both children gone, until the caller picks another state.
        setState(State.complete);
    }

    /**
     * loading shows only the loading child, error shows only the retry child, and complete hides
     * both.
     */
    public void setState(State state){
        switch (state){
            case loading:
                btnLoading.setVisibility(VISIBLE);
                btnRetry.setVisibility(GONE);
                break;
            case complete:
                btnLoading.setVisibility(View.GONE);
                btnRetry.setVisibility(GONE);
                break;
            case error:
                btnLoading.setVisibility(View.GONE);
                btnRetry.setVisibility(View.VISIBLE);
                break;
        }
    }
}
