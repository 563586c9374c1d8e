/*
 * Renders one ordered dish in a member's cart inside the host view. The row shows the photo, name,
 * options, note, unit cost times quantity, a line total, highlight colours, and a MinusAddView
 * quantity control. The isHost, isOwner and status flags of ShoppingCartHostViewModel decide which
 * controls show and whether quantity taps are forwarded. An accepted tap writes the new quantity
 * into the OrderDish and then calls onAdd or onMinus with the row's UserOrder and bind-time
 * position. A rejected tap calls onCanNotChangeQuantity instead. canChangeQuanlity is recomputed
 * on each bind and read by the tap callbacks at tap time.
 */
package com.pellavio.deliverynow.deliverynow.funtions.grouporder.shoppingcarthostview;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.models.Cost;
import com.pellavio.deliverynow.common.models.OrderDish;
import com.pellavio.deliverynow.common.utils.CurrencyUtils;
import com.pellavio.deliverynow.common.utils.ImageLoader;
import com.pellavio.deliverynow.common.utils.UIUtil;
import com.pellavio.deliverynow.deliverynow.funtions.menuorderdelivery.refactor.MinusAddView;
import com.pellavio.utils.FUtils;

import org.sufficientlysecure.htmltextview.HtmlTextView;

public class ItemShoppingCartHostViewHolder extends BaseRvViewHolder<ShoppingCartHostViewModel, OnItemClickGroupOrderDishListener, BaseRvViewHolderFactory> {
    protected ImageView imgRes;
    protected TextView txtDishName;
    protected TextView txtDishOption;
    protected HtmlTextView txtCostQuantity;
    protected TextView txtTotalPrice;
    protected TextView txtNote;
    protected View llOrderCount;
    protected TextView txtOrderCount;
    protected OnItemClickGroupOrderDishListener onItemClickGroupOrderDishListener;
    protected MinusAddView minusAddView;
    /**
     * Defaults to true until the first bind. The anonymous MinusAddView listener reads this field
     * when tapped, so the latest bind's permission applies.
     */
    private boolean canChangeQuanlity = true;

    public ItemShoppingCartHostViewHolder(ViewGroup parentView, BaseRvViewHolderFactory factory,
                                          OnItemClickGroupOrderDishListener onItemClickGroupOrderDishListener) {
        super(parentView, R.layout.dn_item_shopping_cart_host_view, factory);
        this.onItemClickGroupOrderDishListener = onItemClickGroupOrderDishListener;
    }

    @Override
    protected void initView() {
        imgRes = findViewById(R.id.img_res);
        txtDishName = findViewById(R.id.txt_dish_name);
        txtDishOption = findViewById(R.id.txt_dish_option);
        txtCostQuantity = findViewById(R.id.txt_cost_quantity);
        txtTotalPrice = findViewById(R.id.txt_total_price);
        txtNote = findViewById(R.id.txt_note);
        llOrderCount = findViewById(R.id.ll_order_count);
        txtOrderCount = findViewById(R.id.txt_order_count);
        // Built once per holder over itemView and reused across every later bind.
        minusAddView = new MinusAddView(getActivity(), itemView);
        minusAddView.createView();
    }

    @Override
    protected void renderData(@NonNull ShoppingCartHostViewModel data, int position) {
        OrderDish orderDish = data.getData();
        String thumbnail = null;
        if (orderDish.getPhoto() != null) {
            thumbnail = orderDish.getPhoto().getBestResourceURLForSize(80);
        }
        // thumbnail is null when the dish has no photo, and that null is passed to the loader.
        ImageLoader.getInstance().load(imgRes.getContext(), imgRes, thumbnail);
        txtDishName.setText(orderDish.getName());
        String strOption = orderDish.getStrOption(true);
        // The text is set even when it is hidden, so the view always matches the current dish.
        txtDishOption.setVisibility(!TextUtils.isEmpty(strOption) ? View.VISIBLE : View.GONE);
        txtDishOption.setText(strOption);
        // Reset on every bind so a recycled row never keeps the previous dish's note.
        String strNote = "";
        if (!TextUtils.isEmpty(orderDish.getNote())) {
            strNote = orderDish.getNote();
        }
        txtNote.setText(strNote);
        Cost cost = orderDish.getOrderCost();
        showCostOfDish(txtCostQuantity, cost, orderDish.getQuantity());
        showTotalPrice(txtTotalPrice, orderDish);
        // Both branches set all four colours; otherwise a recycled row would keep red text from an
        // earlier highlighted dish.
        if (data.isHighLight()) {
            txtDishName.setTextColor(FUtils.getColor(R.color.red));
            txtCostQuantity.setTextColor(FUtils.getColor(R.color.red));
            txtDishOption.setTextColor(FUtils.getColor(R.color.red));
            txtTotalPrice.setTextColor(FUtils.getColor(R.color.red));
        } else {
            txtDishName.setTextColor(FUtils.getColor(R.color.transparent_black_85));
            txtCostQuantity.setTextColor(FUtils.getColor(R.color.transparent_black_85));
            txtDishOption.setTextColor(FUtils.getColor(R.color.transparent_black_60));
            txtTotalPrice.setTextColor(FUtils.getColor(R.color.transparent_black_85));
        }
        // Out-of-stock dishes hide the controls for everyone. Otherwise only the host or the
        // dish's owner sees them.
        boolean canShowMinusAdd = !orderDish.isOutOfStock() && (data.isHost() || data.isOwner());
        minusAddView.setOutOfStock(orderDish.isOutOfStock());
        minusAddView.showBtnMinusAdd(canShowMinusAdd);
        minusAddView.setCurrentCount(orderDish.getQuantity());

        // the host can always change quantities; the owner only while still picking
        this.canChangeQuanlity = data.isHost() || data.isOwner() && data.getStatus().equalsIgnoreCase("pending");
        minusAddView.setAutoMinusAddQuantity(canChangeQuanlity);

        // getStatus() is dereferenced here for every row, so the model's status must be non-null
        // by this point.
        setVisibleNote(strNote, data.isHost(), data.isOwner(), data.getStatus().equalsIgnoreCase("done"));
        // Note taps open the editor for the host on any row, and for a non-host owner only while
        // pending. All other taps are ignored.
        txtNote.setOnClickListener(view -> {
            if (onItemClickGroupOrderDishListener != null
                    && (data.isHost() || (data.isOwner() && !data.isHost() && data.getStatus().equalsIgnoreCase("pending")))) {
                onItemClickGroupOrderDishListener.onClickNote(data.getUserOrder(), orderDish, position);
            }
        });
        minusAddView.setOnMinusAddListener(new MinusAddView.OnMinusAddListener() {
            @Override
            public void onMinusDish(View view, int quantity) {
                // The new quantity is written into the same OrderDish before notifying, so the
                // listener sees the updated count.
                if (onItemClickGroupOrderDishListener != null && canChangeQuanlity) {
                    orderDish.setQuantity(quantity);
                    onItemClickGroupOrderDishListener.onMinus(data.getUserOrder(), orderDish, position);
                } else {
                    onItemClickGroupOrderDishListener.onCanNotChangeQuantity();
                }

            }

            @Override
            public void onAddDish(View view, int quantity) {
                // Mirrors onMinusDish: the dish quantity is updated first, then onAdd is called
                // with the bind-time position.
                if (onItemClickGroupOrderDishListener != null && canChangeQuanlity) {
                    orderDish.setQuantity(quantity);
                    onItemClickGroupOrderDishListener.onAdd(data.getUserOrder(), orderDish, position);
                } else {
                    onItemClickGroupOrderDishListener.onCanNotChangeQuantity();
                }
            }
        });
    }

    /**
     * The note is hidden in two cases: a viewer who is neither owner nor host with an empty note,
     * or an owner whose status is done with an empty note. In every other case it shows, even when
     * empty; for example, a host with no note still sees the view.
     */
    private void setVisibleNote(String strNote, boolean isHost, boolean isOwner, boolean isStatusDone) {
        if ((!isOwner && !isHost && TextUtils.isEmpty(strNote)) || isOwner && isStatusDone && TextUtils.isEmpty(strNote)) {
            txtNote.setVisibility(View.GONE);
        } else {
            txtNote.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A null cost clears the text so a recycled row does not show a stale price.
     */
    private void showCostOfDish(HtmlTextView txtCostQuantity, Cost cost, int quantity) {
        if (cost != null) {
            UIUtil.showCostQuantityCheckZero(txtCostQuantity, cost.getCost(), cost.getUnit(), quantity);
        } else {
            txtCostQuantity.setText("");
        }
    }

    @SuppressLint("SetTextI18n")
    private void showTotalPrice(TextView txtTotalPrice, OrderDish orderDish) {
        Cost cost = orderDish.getOrderCost();
        if (cost != null) {
            // Example: unit cost 25000 and quantity 3 give 75000, formatted with the cost's unit.
            // The line is hidden when the unit cost is not positive, even though the text is still
            // set.
            float totalPriceOfOrderDish = cost.getCost() * orderDish.getQuantity();
            txtTotalPrice.setText(" = " + UIUtil.formatCostAndUnit(totalPriceOfOrderDish, cost.getUnit()));
            txtTotalPrice.setVisibility(cost.getCost() > 0 ? View.VISIBLE : View.GONE);
        } else {
            // Without a Cost, the dish's own total and the app-wide currency are used instead.
            txtTotalPrice.setText(" = " + UIUtil.formatCostAndUnit(orderDish.getTotalPrice(), CurrencyUtils.getCurrencyCurrency()));
            txtTotalPrice.setVisibility(orderDish.getTotalPrice() > 0 ? View.VISIBLE : View.GONE);
        }
    }
}
