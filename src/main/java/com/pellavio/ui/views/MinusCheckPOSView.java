/*
 * A counter whose number is shown on the add button itself, with a minus button that disappears at
 * zero. Taps on add, on the title or on minus go through the listener first. Only when its
 * onAddClick or onMinusClick returns false does the view change the count, within minItem and
 * maxItem, and report it through onCountChange. Without a listener, neither button changes the
 * count.
 */
package com.pellavio.ui.views;

import android.content.Context;
import android.support.annotation.StringRes;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.pellavio.common.base.BaseView;
import com.pellavio.id.activity.R;

public class MinusCheckPOSView extends BaseView implements View.OnClickListener {
    private TextView btnAdd;
    private AppCompatImageView btnMinus;
    private TextView tvTitle;
    /**
     * Starts at 1, but no number is shown until setCurrentCount is called.
     */
    private int currentECoupon = 1;
    private int maxItem = 1;
    /**
     * Defaults to 0, which lets minus take the count down to zero.
     */
    private int minItem;
    private OnMinusAddListener listener;

    public MinusCheckPOSView(Context context) {
        super(context);
        initView(context);
    }

    public MinusCheckPOSView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MinusCheckPOSView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void setMinItem(int minItem) {
        this.minItem = minItem;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.partial_minus_check_pos_view;
    }

    @Override
    public void setupView() {
        btnAdd = (TextView) findViewById(R.id.btn_add);
        tvTitle = (TextView) findViewById(com.pellavio.payment.R.id.tvTitle);
        btnMinus = (AppCompatImageView) findViewById(R.id.btn_minus);

        tvTitle.setOnClickListener(this);
        btnMinus.setOnClickListener(this);
        btnAdd.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_minus:
                minus(v);
                break;
            case R.id.btn_add:
            // A tap on the title counts as a tap on add.
            case com.pellavio.payment.R.id.tvTitle:
                add(v);
                break;
        }
    }

    public void setTvTitle(String text) {
        tvTitle.setText(text);
    }

    public void setTvTitle(@StringRes int resId) {
        tvTitle.setText(resId);
    }

    public int getCurrentECoupon() {
        return currentECoupon;
    }

    public void setMaxItem(int maxItem) {
        this.maxItem = maxItem;
    }

    public void setMinusAddECouponListener(OnMinusAddListener listener) {
        this.listener = listener;
    }

    private void minus(View view) {
        // Minus needs a count above minItem and a listener. A true return from onMinusClick means
        // the listener handled the tap, and the count stays. Example: with minItem 0 and count 1,
        // a false return gives count 0, hides minus, blanks the add text and calls
        // onCountChange(0).
        if (currentECoupon > minItem && listener != null) {
            boolean hasAction = listener.onMinusClick(view);
            if (!hasAction) {
                setCurrentCount(currentECoupon - 1);
                listener.onCountChange(currentECoupon);
            }
        }
    }

    private void add(View view) {
        // The same flow upward. With the default maxItem of 1 and a count of 1, add taps are
        // ignored.
        if (currentECoupon < maxItem && listener != null) {
            boolean hasAction = listener.onAddClick(view);
            if (!hasAction) {
                setCurrentCount(currentECoupon + 1);
                listener.onCountChange(currentECoupon);
            }
        }
    }

    /**
     * Sets the count and the display only, so calling it directly does not trigger onCountChange.
     * Zero shows an empty add button and hides minus.
     */
    public void setCurrentCount(int count) {
        currentECoupon = count;
        if (count == 0) {
            btnAdd.setText("");
            btnMinus.setVisibility(GONE);
        } else {
            btnMinus.setVisibility(VISIBLE);
            btnAdd.setText(String.valueOf(currentECoupon));
        }

    }

    public interface OnMinusAddListener {
        boolean onMinusClick(View view);

        boolean onAddClick(View view);

        void onCountChange(int count);
    }
}
