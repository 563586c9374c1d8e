/*
 * A plus/minus counter that reuses the e-coupon layout, starts at zero and lets the listener
 * decide each step. A tap first asks onMinus or onAdd. Only a false return lets the view move the
 * count one step within minItem and maxItem and then report it through onCountChange.
 * setCurrentCount also sets the count directly, and at zero it hides the minus button and the
 * count.
 */
package com.pellavio.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellavio.common.base.BaseView;
import com.pellavio.id.activity.R;

public class MinusPLusPOSView extends BaseView implements View.OnClickListener {
    private ImageView btnMinus;
    private ImageView btnAdd;
    private TextView edtCountBuyECoupon;
    private int currentCount = 0;
    /**
     * Upper bound for plus taps: 1000 unless setMaxItem changes it.
     */
    private int maxItem = 1000;
    /**
     * Defaults to 0, so minus taps stop at zero.
     */
    private int minItem;
    private OnMinusAddECouponListener listener;

    public MinusPLusPOSView(Context context) {
        super(context);
        initView(context);
    }

    public MinusPLusPOSView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MinusPLusPOSView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void setMinItem(int minItem) {
        this.minItem = minItem;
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

        // Shows 0 at first. The minus button and count keep the visibility the layout gives them
        // until setCurrentCount runs.
        edtCountBuyECoupon.setText(String.valueOf(currentCount));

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
                add(v);
                break;
        }
    }

    public int getCurrentCount() {
        return currentCount;
    }

    /**
     * Does not notify the listener. Zero hides both minus and the count, leaving only plus. Any
     * other value, negatives included, shows them.
     */
    public void setCurrentCount(int count) {
        currentCount = count;
        edtCountBuyECoupon.setText(String.valueOf(currentCount));
        if (currentCount == 0) {
            btnMinus.setVisibility(GONE);
            edtCountBuyECoupon.setVisibility(GONE);
        } else {
            btnMinus.setVisibility(VISIBLE);
            edtCountBuyECoupon.setVisibility(VISIBLE);
        }
    }

    /**
     * Hides plus with GONE, so it takes no space.
     */
    public void hidePlusButton(boolean isHide) {
        btnAdd.setVisibility(isHide ? GONE : VISIBLE);
    }

    public void setMaxItem(int maxItem) {
        this.maxItem = maxItem;
    }

    public void setMinusAddECouponListener(OnMinusAddECouponListener listener) {
        this.listener = listener;
    }

    private void minus(View view) {
        // Example: with minItem 0 and count 1, onMinus returning false gives count 0 and calls
        // onCountChange(0). At 0, further minus taps are ignored.
        boolean limit = currentCount <= minItem;
        if (!limit && listener != null) {
            boolean hasAction = listener.onMinus(view);
            if (!hasAction) {
                setCurrentCount(currentCount - 1);
                listener.onCountChange(currentCount);
            }
        }
    }

    private void add(View view) {
        boolean limit = currentCount >= maxItem;
        // Without a listener, plus and minus taps never change the count.
        if (!limit && listener != null) {
            boolean hasAction = listener.onAdd(view);
            if (!hasAction) {
                setCurrentCount(currentCount + 1);
                listener.onCountChange(currentCount);
            }
        }
    }

    public interface OnMinusAddECouponListener {
        boolean onMinus(View view);

        boolean onAdd(View view);

        void onCountChange(int currentECoupon);
    }
}
