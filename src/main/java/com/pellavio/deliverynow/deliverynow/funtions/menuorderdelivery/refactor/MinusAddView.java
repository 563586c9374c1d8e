/*
 * Quantity stepper for a dish, made of plus and minus buttons and a count, bounded by min and max
 * and guarded by a DoubleTouchPrevent check. By default a tap updates the displayed count first
 * and then tells the listener the new quantity. With setAutoMinusAddQuantity(false), only the
 * listener is told, with the unchanged count, so the caller must push the result back through
 * setCurrentCount. setOutOfStock swaps the stepper for an out-of-stock label.
 */
package com.pellavio.deliverynow.deliverynow.funtions.menuorderdelivery.refactor;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.pellavio.base.presenter.view.BaseViewPresenter;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.utils.DoubleTouchPrevent;

public class MinusAddView extends BaseViewPresenter implements View.OnClickListener {
    private TextView txtCount;
    private View btnAdd, btnMinus,llMinusAdd, txtOutOfStock;
    /**
     * The shown count; only add, minus and setCurrentCount change it.
     */
    private int currentCount = 0;
    private OnMinusAddListener onMinusAddListener;
    private int min = 0;
    private int max = Integer.MAX_VALUE;
    /**
     * When false, taps do not change currentCount themselves; the listener is expected to call
     * setCurrentCount.
     */
    private boolean autoMinusAddQuantity = true;
    /**
     * Clicks for which check() returns false are ignored before reaching add or minus.
     */
    private DoubleTouchPrevent doubleTouchPrevent = new DoubleTouchPrevent(1000L);

    public MinusAddView(@NonNull FragmentActivity activity, View rootView) {
        super(activity, rootView);
    }

    @Override
    protected int layoutId() {
        return R.layout.dn_partial_minus_add_order_dish;
    }

    @Override
    protected void initUI(View view) {
        txtCount = findViewById(view, R.id.txt_count);
        btnAdd = findViewById(view, R.id.btn_add);
        btnMinus = findViewById(view, R.id.btn_minus);
        llMinusAdd=findViewById(view,R.id.ll_btn_minus_add);
        txtOutOfStock=findViewById(R.id.txt_out_of_stock);
    }

    @Override
    protected void initEvents() {
        btnAdd.setOnClickListener(this);
        btnMinus.setOnClickListener(this);
        // Clicks on the container reach onClick but match neither button branch, so they change
        // nothing.
        llMinusAdd.setOnClickListener(this);
    }

    @Override
    public void initData() {
        txtCount.setText(String.valueOf(currentCount));
    }

    @Override
    public void onClick(View v) {
        if (doubleTouchPrevent.check()) {
            if (v == btnAdd) {
                add(v);
            } else if (v == btnMinus) {
                minus(v);
            }
        }
    }

    public void setOnMinusAddListener(OnMinusAddListener onMinusAddListener) {
        this.onMinusAddListener = onMinusAddListener;
    }

    /**
     * The value is not clamped to min or max. A count of 0 or below hides the minus button and the
     * number.
     */
    public void setCurrentCount(int currentCount) {
        this.currentCount = currentCount;
        txtCount.setText(String.valueOf(this.currentCount));
        showBtnMinusTxtCount(currentCount > 0);
    }

    public void setOutOfStock(boolean outOfStock){
        llMinusAdd.setVisibility(outOfStock?View.INVISIBLE:View.VISIBLE);
        txtOutOfStock.setVisibility(outOfStock?View.VISIBLE:View.GONE);
    }

    public void setAutoMinusAddQuantity(boolean autoMinusAddQuantity) {
        this.autoMinusAddQuantity = autoMinusAddQuantity;
    }

    public View getAddView() {
        return btnAdd;
    }

    private void minus(View view) {
        // With the defaults, a count of 0 gives -1, which is below min 0, so nothing happens and
        // the listener is not called.
        if (this.currentCount - 1 >= min) {
            if (autoMinusAddQuantity) {
                setCurrentCount(this.currentCount - 1);
                showBtnMinusTxtCount(currentCount > 0);
            }
            if (onMinusAddListener != null) {
                // In auto mode the listener gets the count after the change; otherwise it gets the
                // count as it was before the tap.
                onMinusAddListener.onMinusDish(view, currentCount);
            }
        }
    }

    private void add(View view) {
        if (this.currentCount + 1 <= max) {
            if (autoMinusAddQuantity) {
                setCurrentCount(this.currentCount + 1);
                showBtnMinusTxtCount(currentCount > 0);
            }
            if (onMinusAddListener != null) {
                onMinusAddListener.onAddDish(view, currentCount);
            }
        }
    }

    /**
     * INVISIBLE keeps the views' space, so the add button does not shift when the count reaches 0.
     */
    private void showBtnMinusTxtCount(boolean isShow) {
        btnMinus.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
        txtCount.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
    }

    public void showBtnMinusAdd(boolean isShow) {
        llMinusAdd.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * Unlike setOutOfStock, passing true here shows the stepper, the count and the out-of-stock
     * label together.
     */
    public void setVisibility(boolean isShow) {
        llMinusAdd.setVisibility(isShow ? View.VISIBLE : View.GONE);
        txtCount.setVisibility(isShow?View.VISIBLE:View.GONE);
        txtOutOfStock.setVisibility(isShow?View.VISIBLE:View.GONE);
    }

    public interface OnMinusAddListener {
        void onAddDish(View parent, int quantity);

        void onMinusDish(View parent, int quantity);
    }
}
