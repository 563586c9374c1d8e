/*
 * Quantity stepper for a dish: a minus button, a count label and an add button, plus an
 * out-of-stock label that can take the row's place. Taps pass through onClick to minus or add.
 * Each checks the min/max bound, updates currentCount itself when autoMinusAddQuantity is on, then
 * reports the count to OnMinusAddOrderDishListener. With the flag off the count changes only
 * through setCurrentCount.
 */
package com.pellavio.deliverynow.deliverynow.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.utils.DoubleTouchPrevent;
import com.pellavio.deliverynow.common.views.BaseView;
import com.pellavio.login.UserManager;

@Deprecated
public class MinusAddOrderDishView extends BaseView implements View.OnClickListener {

    public interface OnMinusAddOrderDishListener {
        void onMinusDish(View view, int currentCount);

        void onAddDish(View view, int currentCount);
    }

    private ImageView btnMinus;
    private TextView txtCount;
    private ImageView btnAdd;
    private View llBtnMinusAdd;
    private TextView txtOutOfStock;

    /**
     * The bounds default to 0 and Integer.MAX_VALUE; setMin and setMax neither check that min is
     * at most max nor clamp the current count.
     */
    private int currentCount = 0;
    private int min = 0;
    private int max = Integer.MAX_VALUE;
    private OnMinusAddOrderDishListener listener;
    /**
     * When false, taps only notify the listener, which receives the unchanged count.
     */
    private boolean autoMinusAddQuantity = true;

    public MinusAddOrderDishView(Context context) {
        super(context);
        initView(context);
    }

    public MinusAddOrderDishView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MinusAddOrderDishView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.dn_partial_minus_add_order_dish;
    }

    @Override
    public void setupView() {
        btnMinus = findViewId(R.id.btn_minus);
        txtCount = findViewId(R.id.txt_count);
        btnAdd = findViewId(R.id.btn_add);
        llBtnMinusAdd = findViewId(R.id.ll_btn_minus_add);
        txtOutOfStock = findViewId(R.id.txt_out_of_stock);

        txtCount.setText(String.valueOf(currentCount));

        btnMinus.setOnClickListener(this);
        btnAdd.setOnClickListener(this);
    }

    /**
     * Used only in the add branch of onClick, and only when getLoginUser() returns null.
     */
    private DoubleTouchPrevent doubleTouchPrevent = new DoubleTouchPrevent(1000L);

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if(vId == R.id.btn_minus) {
            minus(v);
        } else if(vId == R.id.btn_add) {
            // Repeated taps are only throttled when no user is logged in
            if (UserManager.getInstance().getLoginUser() != null || doubleTouchPrevent.check())
                add(v);
        }
    }

    public void showBtnMinusAdd(boolean show) {
        llBtnMinusAdd.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    /**
     * INVISIBLE rather than GONE keeps the stepper's space in the row while the out-of-stock label
     * is shown.
     */
    public void setOutOfStock(boolean isOutOfStock) {
        llBtnMinusAdd.setVisibility(isOutOfStock ? View.INVISIBLE : View.VISIBLE);
        txtOutOfStock.setVisibility(isOutOfStock ? View.VISIBLE : View.GONE);
    }

    public int getCurrentCount() {
        return currentCount;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public void setMinusAddDishListener(OnMinusAddOrderDishListener listener) {
        this.listener = listener;
    }

    /**
     * Bypasses min and max; a value of 0 or below hides the minus button and the count.
     */
    public void setCurrentCount(int currentCount) {
        this.currentCount = currentCount;
        txtCount.setText(String.valueOf(this.currentCount));
        showBtnMinusTxtCount(this.currentCount > 0);
    }

    public void setAutoMinusAddQuantity(boolean autoMinusAddQuantity) {
        this.autoMinusAddQuantity = autoMinusAddQuantity;
    }

    public View getViewBtnAdd() {
        return btnAdd;
    }

    /**
     * Steps only if the result stays at or above min: with min 0 and count 1 the count becomes 0
     * and the listener gets 0, while at count 0 nothing changes and the listener is not called.
     */
    private void minus(View view) {
        if (currentCount - 1 >= min) {
            if (autoMinusAddQuantity) {
                setCurrentCount(currentCount - 1);
                showBtnMinusTxtCount(currentCount > 0);
            }
            if (listener != null) {
                listener.onMinusDish(view, currentCount);
            }
        }
    }

    /**
     * Mirrors minus: with max 5, count 4 becomes 5 and the listener gets 5; at 5 the tap is
     * ignored.
     */
    private void add(View view) {
        if (currentCount + 1 <= max) {
            if (autoMinusAddQuantity) {
                setCurrentCount(currentCount + 1);
                showBtnMinusTxtCount(currentCount > 0);
            }
            if (listener != null) {
                listener.onAddDish(view, currentCount);
            }
        }
    }

    /**
     * INVISIBLE keeps both views' layout space, so the add button stays in place while the count
     * is zero.
     */
    private void showBtnMinusTxtCount(boolean show) {
        btnMinus.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        txtCount.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }
}
