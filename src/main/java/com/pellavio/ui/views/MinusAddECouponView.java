/*
 * A minus/plus counter for how many e-coupons to buy, shown in a text field between two buttons.
 * When changed by the buttons, the count stays between 1 and maxECoupon. Each change updates the
 * text and then tells the listener the new value.
 */
package com.pellavio.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellavio.common.base.BaseView;
import com.pellavio.id.activity.R;

public class MinusAddECouponView extends BaseView implements View.OnClickListener {
    private ImageView btnMinus;
    private ImageView btnAdd;
    private TextView edtCountBuyECoupon;
    /**
     * Starts at 1, which setupView writes to the label.
     */
    private int currentECoupon = 1;
    /**
     * Defaults to 1, so the plus button does nothing until setMaxECoupon raises it.
     */
    private int maxECoupon = 1;
    private OnMinusAddECouponListener listener;

    public MinusAddECouponView(Context context) {
        super(context);
        initView(context);
    }

    public MinusAddECouponView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MinusAddECouponView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.partial_minus_add_e_coupon;
    }

    @Override
    public void setupView() {
        btnMinus = (ImageView) findViewId(R.id.btn_minus);
        edtCountBuyECoupon = (TextView) findViewId(R.id.edt_count_buy_e_coupon);
        btnAdd = (ImageView) findViewId(R.id.btn_add);

        edtCountBuyECoupon.setText(String.valueOf(currentECoupon));

        btnMinus.setOnClickListener(this);
        btnAdd.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_minus:
                minus();
                break;
            case R.id.btn_add:
                add();
                break;
        }
    }

    public int getCurrentECoupon() {
        return currentECoupon;
    }

    /**
     * Only bounds later plus taps; a current count above the new maximum is kept.
     */
    public void setMaxECoupon(int maxECoupon) {
        this.maxECoupon = maxECoupon;
    }

    public void setMinusAddECouponListener(OnMinusAddECouponListener listener) {
        this.listener = listener;
    }

    private void minus() {
        // Stops at 1: from 2, minus gives 1; from 1, it does nothing.
        if (currentECoupon - 1 > 0) {
            setCurrentCount(currentECoupon - 1);
        }
    }

    private void add() {
        // With a maximum of 3, taps take the count from 1 to 2 to 3, and further taps are ignored.
        if (currentECoupon + 1 <= maxECoupon) {
            setCurrentCount(currentECoupon + 1);
        }
    }

    /**
     * The label is updated before the listener runs, so the listener sees the value on screen.
     */
    private void setCurrentCount(int count) {
        currentECoupon = count;
        edtCountBuyECoupon.setText(String.valueOf(currentECoupon));
        if (listener != null)
            listener.onMinusAddECoupon(currentECoupon);
    }

    public interface OnMinusAddECouponListener {
        void onMinusAddECoupon(int currentECoupon);
    }
}
