/*
 * Binds one OrderDish to a list row: dish photo, name, option summary, note, unit cost with
 * quantity, line total and a minus/add stepper. initView looks up the row's views once, and
 * renderData fills them on every bind and installs new click handlers that capture that bind's
 * dish and position. A stepper change writes the new count into the dish itself before it calls
 * OnClickGroupOrderDishListener, so the listener sees the updated quantity. A note tap is passed
 * on unchanged. With a null listener, a tap does nothing beyond that quantity write.
 */
package com.pellavio.deliverynow.deliverynow.funtions.menuorderdelivery.grouporderdish;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.factoryviewholder.BaseItemViewHolder;
import com.pellavio.deliverynow.common.models.Cost;
import com.pellavio.deliverynow.common.models.OrderDish;
import com.pellavio.deliverynow.common.utils.CurrencyUtils;
import com.pellavio.deliverynow.common.utils.ImageLoader;
import com.pellavio.deliverynow.common.utils.UIUtil;
import com.pellavio.deliverynow.deliverynow.views.MinusAddOrderDishView;
import com.pellavio.utils.DoubleTouchPrevent;

import org.sufficientlysecure.htmltextview.HtmlTextView;

public class ItemGroupOrderDishHolder extends BaseItemViewHolder<OrderDish> {

    private ImageView imgRes;
    private TextView txtDishName;
    private TextView txtDishOption;
    private TextView txtNote;
    private HtmlTextView txtCostQuantity;
    private TextView txtTotalPrice;
    private MinusAddOrderDishView minusAddOrderDishView;
    private View divider;
    private OnClickGroupOrderDishListener onClickGroupOrderDishListener;
    /**
     * Add and minus have separate gates, so a rapid add does not block a following minus; a
     * stepper event is applied only when its own gate's check() returns true.
     */
    private DoubleTouchPrevent touchPreventAdd = new DoubleTouchPrevent(1000);
    private DoubleTouchPrevent touchPreventMunis = new DoubleTouchPrevent(1000);

    public ItemGroupOrderDishHolder(ViewGroup parentView, @LayoutRes int resId, OnClickGroupOrderDishListener onClickGroupOrderDishListener) {
        super(parentView, resId);
        this.onClickGroupOrderDishListener = onClickGroupOrderDishListener;
    }
    @Override
    protected void initView() {
        imgRes = (ImageView) findViewById(R.id.img_res);
        txtDishName = (TextView) findViewById(R.id.txt_dish_name);
        txtDishOption = (TextView) findViewById(R.id.txt_dish_option);
        txtNote = (TextView) findViewById(R.id.txt_note);
        txtCostQuantity = (HtmlTextView) findViewById(R.id.txt_cost_quantity);
        txtTotalPrice = (TextView) findViewById(R.id.txt_total_price);
        minusAddOrderDishView = (MinusAddOrderDishView) findViewById(R.id.minus_add_order_dish_view);
        divider = findViewById(R.id.divider);
    }

    @Override
    protected void renderData(@NonNull final OrderDish data, final int position) {
        // Stays null when the dish has no photo; the load call below runs in both cases.
        String photo = null;
        if (data.getPhoto() != null) {
            photo = data.getPhoto().getBestResourceURLForSize(80);
        }
        ImageLoader.getInstance().load(imgRes.getContext(), imgRes, photo);

        txtDishName.setText(data.getName());

        String strDishOption = data.getStrOption(true);
        // Hidden when the option summary is null or empty, so rows without options take no space.
        txtDishOption.setVisibility(TextUtils.isEmpty(strDishOption) ? View.GONE : View.VISIBLE);
        txtDishOption.setText(strDishOption);

        // Defaults to the empty string, so a recycled row never keeps the previous dish's note
        // text.
        String strNote = "";
        if (!TextUtils.isEmpty(data.getNote())) {
            strNote = data.getNote();
        }
        txtNote.setText(strNote);

        Cost costOption = data.getCostOption();

        showCostOfDish(txtCostQuantity, costOption, data.getQuantity());

        showTotalPrice(txtTotalPrice, data);

        minusAddOrderDishView.setOutOfStock(data.isOutOfStock());
        minusAddOrderDishView.setCurrentCount(data.getQuantity());
        // Handlers are replaced on each bind, so they always refer to the dish and position most
        // recently rendered in this row.
        txtNote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickGroupOrderDishListener != null) {
                    onClickGroupOrderDishListener.onClickNote(data, position);
                }
            }
        });
        minusAddOrderDishView.setMinusAddDishListener(new MinusAddOrderDishView.OnMinusAddOrderDishListener() {

            @Override
            public void onMinusDish(View view, int count) {
                if (touchPreventMunis.check()) {
                    // The stepper's count is stored in the shared OrderDish before notifying, so
                    // onMinus already reads the decreased quantity; onAdd below works the same
                    // way.
                    data.setQuantity(count);
                    if (onClickGroupOrderDishListener != null) {
                        onClickGroupOrderDishListener.onMinus(data, position);
                    }
                }
            }

            @Override
            public void onAddDish(View view, int count) {
                if(touchPreventAdd.check()) {
                    data.setQuantity(count);
                    if (onClickGroupOrderDishListener != null) {
                        onClickGroupOrderDishListener.onAdd(data, position);
                    }
                }
            }
        });
    }

    /**
     * Passes the unit cost, its unit and the quantity to UIUtil when a cost option exists;
     * otherwise clears the text so a recycled row shows nothing.
     */
    private void showCostOfDish(HtmlTextView txtCost, Cost cost, int quantity) {
        if (cost != null) {
            UIUtil.showCostQuantityCheckZero(txtCost, cost.getCost(), cost.getUnit(), quantity);
        } else {
            txtCost.setText("");
        }
    }

    /**
     * With a cost option, the total is unit cost times quantity: a cost of 25000 and a quantity of
     * 3 give 75000, shown as " = " plus the amount formatted in that option's unit. Visibility
     * follows the unit cost, not the total, so a quantity of 0 with a positive cost still shows "
     * = " and a zero amount. Without a cost option, it falls back to getTotalPriceWithOptions in
     * the app currency and hides the line when that total is not positive.
     */
    private void showTotalPrice(TextView txtTotalPrice, OrderDish orderDish) {
        Cost costOption = orderDish.getCostOption();
        if (costOption != null) {
            float totalPrice = costOption.getCost() * orderDish.getQuantity();
            txtTotalPrice.setText(" = " + UIUtil.formatCostAndUnit(totalPrice, costOption.getUnit()));

            if (costOption.getCost() > 0) {
                txtTotalPrice.setVisibility(View.VISIBLE);
            } else {
                txtTotalPrice.setVisibility(View.GONE);
            }
        } else {
            txtTotalPrice.setText(" = " + UIUtil.formatCostAndUnit(orderDish.getTotalPriceWithOptions(), CurrencyUtils.getCurrencyCurrency()));

            if (orderDish.getTotalPriceWithOptions() > 0) {
                txtTotalPrice.setVisibility(View.VISIBLE);
            } else {
                txtTotalPrice.setVisibility(View.GONE);
            }
        }
    }
}
