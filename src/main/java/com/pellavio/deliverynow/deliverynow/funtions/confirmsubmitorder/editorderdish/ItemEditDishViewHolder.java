/*
 * Binds one ordered dish into a list row on the order-editing screen, showing its photo, name,
 * options, note, unit cost with quantity, line total and a minus/add counter. initView looks up
 * the views and builds the counter once per holder, and renderData runs on every bind. Each bind
 * fills the views and attaches new click handlers that hold the dish being shown. A counter change
 * writes the new quantity into that OrderDish and then forwards it to the minus/add listener. A
 * tap on the note passes the dish and the note's current text to the note listener.
 */
package com.pellavio.deliverynow.deliverynow.funtions.confirmsubmitorder.editorderdish;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellavio.base.BaseViewListener;
import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.models.Cost;
import com.pellavio.deliverynow.common.models.OrderDish;
import com.pellavio.deliverynow.common.utils.ImageLoader;
import com.pellavio.deliverynow.common.utils.UIUtil;
import com.pellavio.deliverynow.deliverynow.funtions.menuorderdelivery.refactor.MinusAddView;
import com.pellavio.deliverynow.deliverynow.funtions.menuorderdelivery.refactor.listdish.ItemDishViewModel;
import com.pellavio.utils.FUtils;

import org.sufficientlysecure.htmltextview.HtmlTextView;

public class ItemEditDishViewHolder extends BaseRvViewHolder<ItemDishViewModel, BaseViewListener, BaseRvViewHolderFactory> {

    protected ImageView imgRes;
    protected TextView txtDishName;
    protected TextView txtDishOption;
    protected HtmlTextView txtCostQuantity;
    protected TextView txtTotalCost;
    protected TextView txtNote;
    protected MinusAddView minusAddView;
    /**
     * Either listener may be null; each callback below checks for null and then does nothing.
     */
    protected OnClickMinusAddListener onClickMinusAddListener;
    protected OnClickNoteDishListener onClickNoteDishListener;

    /**
     * Inflates dn_item_edit_order_dish. The two listeners are kept for the holder's whole life and
     * are shared by every dish it binds.
     */
    public ItemEditDishViewHolder(ViewGroup parentView, BaseRvViewHolderFactory baseRvViewHolderFactory,
                                  OnClickMinusAddListener onMinusAddListener, OnClickNoteDishListener onClickNoteDishListener) {
        super(parentView, R.layout.dn_item_edit_order_dish, baseRvViewHolderFactory);
        this.onClickMinusAddListener = onMinusAddListener;
        this.onClickNoteDishListener = onClickNoteDishListener;
    }

    @Override
    protected void initView() {
        imgRes = (ImageView) findViewById(R.id.img_res);
        txtDishName = (TextView) findViewById(R.id.txt_dish_name);
        txtDishOption = (TextView) findViewById(R.id.txt_dish_option);
        txtCostQuantity = (HtmlTextView) findViewById(R.id.txt_cost_quantity);
        txtTotalCost = (TextView) findViewById(R.id.txt_total_price);
        txtNote = (TextView) findViewById(R.id.txt_note);
        // The counter is created over the row's own itemView once here, then reused, with its
        // count and listener replaced on each bind.
        minusAddView = new MinusAddView(getActivity(), itemView);
        minusAddView.createView();
    }

    @Override
    protected void renderData(@NonNull ItemDishViewModel itemDishViewModel, int position) {
        final OrderDish orderDish = itemDishViewModel.getData();

        // The url stays null when the dish has no photo, and the loader is still called with it;
        // an 80-size resource is asked for otherwise.
        String url = null;
        if (orderDish.getPhoto() != null) {
            url = orderDish.getPhoto().getBestResourceURLForSize(80);
        }
        ImageLoader.getInstance().load(imgRes.getContext(), imgRes, url);

        txtDishName.setText(orderDish.getName());

        String strOption = orderDish.getStrOption(true);
        // The option line is hidden when the option string is null or empty, so rows without
        // options take no space.
        txtDishOption.setVisibility(!TextUtils.isEmpty(strOption) ? View.VISIBLE : View.GONE);
        txtDishOption.setText(strOption);

        txtNote.setText(orderDish.getNote());

        showCostOfDish(txtCostQuantity, orderDish.getOrderCost(), orderDish.getQuantity());

        showTotalPrice(txtTotalCost, orderDish);

        // The count is set before this bind's listener is attached.
        minusAddView.setCurrentCount(orderDish.getQuantity());
        minusAddView.setOnMinusAddListener(new MinusAddView.OnMinusAddListener() {
            @Override
            public void onMinusDish(View v, int quantity) {
                if (onClickMinusAddListener != null) {
                    // The quantity is written into the dish only when a listener exists, so
                    // without one the model keeps its old quantity.
                    orderDish.setQuantity(quantity);
                    onClickMinusAddListener.onMinusDish(orderDish, quantity);
                }
            }

            @Override
            public void onAddDish(View v, int quantity) {
                if (onClickMinusAddListener != null) {
                    orderDish.setQuantity(quantity);
                    onClickMinusAddListener.onAddDish(orderDish, quantity);
                }
            }
        });

        txtNote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onClickNoteDishListener != null) {
                    // The note is read from the TextView at click time and trimmed, not taken from
                    // orderDish.getNote().
                    onClickNoteDishListener.onClickNoteDish(orderDish, txtNote.getText().toString().trim());
                }
            }
        });

        // Both branches set all four colours, because a reused holder would otherwise keep the red
        // of a previously highlighted dish.
        if (itemDishViewModel.isHighLight()) {
            txtDishName.setTextColor(FUtils.getColor(R.color.red));
            txtCostQuantity.setTextColor(FUtils.getColor(R.color.red));
            txtDishOption.setTextColor(FUtils.getColor(R.color.red));
            txtTotalCost.setTextColor(FUtils.getColor(R.color.red));
        } else {
            txtDishName.setTextColor(FUtils.getColor(R.color.transparent_black_85));
            txtCostQuantity.setTextColor(FUtils.getColor(R.color.transparent_black_85));
            txtDishOption.setTextColor(FUtils.getColor(R.color.transparent_black_60));
            txtTotalCost.setTextColor(FUtils.getColor(R.color.transparent_black_85));
        }

    }

    /**
     * A null cost clears the text, so a reused row shows no stale price; otherwise the cost, unit
     * and quantity go to UIUtil.
     */
    private void showCostOfDish(HtmlTextView textView, Cost cost, int quantity) {
        if (cost != null) {
            UIUtil.showCostQuantityCheckZero(textView, cost.getCost(), cost.getUnit(), quantity);

        } else {
            textView.setText("");
        }
    }

    /**
     * Total is unit cost times quantity, for example 25000 × 3 = 75000, shown as " = " plus the
     * formatted amount and unit. With no cost, the price stays 0 and the unit null.
     */
    private void showTotalPrice(TextView textView, OrderDish orderDish) {
        float orderPrice = 0;
        if (orderDish.getOrderCost() != null) {
            orderPrice = orderDish.getOrderCost().getCost();
        }
        String unit = null;
        if (orderDish.getOrderCost() != null) {
            unit = orderDish.getOrderCost().getUnit();
        }
        final float totalPriceOfOrderDish = orderPrice * orderDish.getQuantity();
        textView.setText(" = " + UIUtil.formatCostAndUnit(totalPriceOfOrderDish, unit));
        // Hidden whenever the unit price is not above 0, including when the dish has no cost at
        // all.
        textView.setVisibility(orderPrice > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Both methods receive the dish after its quantity has already been set to the given value.
     */
    public interface OnClickMinusAddListener extends BaseViewListener {
        void onMinusDish(OrderDish orderDish, int quantity);

        void onAddDish(OrderDish orderDish, int quantity);
    }

    public interface OnClickNoteDishListener extends BaseViewListener {
        /**
         * note is the trimmed text currently shown in the row.
         */
        void onClickNoteDish(OrderDish orderDish, String note);
    }
}
