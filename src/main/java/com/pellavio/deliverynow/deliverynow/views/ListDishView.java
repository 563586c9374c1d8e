/*
 * Shows a list of order dishes in a RecyclerView, where each row holds a photo, name, description,
 * price and a minus/add quantity control. setupView builds the adapter over the view's own data
 * list, and setOrderDishes and rollBackQuantityDish then change that list in place and refresh the
 * adapter. When the user taps minus or add in a row, the control's new count is written into the
 * shared OrderDish before the host listener is called, so the listener reads the updated quantity.
 * The showBtnMinusAddDish flag decides whether the quantity control is visible and whether row
 * clicks are forwarded; it is read only when a row is bound.
 */
package com.pellavio.deliverynow.deliverynow.views;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.adapters.BaseAdapterOld;
import com.pellavio.deliverynow.common.dividers.SimpleDividerItemDecoration;
import com.pellavio.deliverynow.common.models.Cost;
import com.pellavio.deliverynow.common.models.OrderDish;
import com.pellavio.deliverynow.common.utils.ImageLoader;
import com.pellavio.deliverynow.common.utils.UIUtil;
import com.pellavio.deliverynow.common.views.BaseView;
import com.pellavio.deliverynow.common.views.BaseViewHolder;

import java.util.ArrayList;

import org.sufficientlysecure.htmltextview.HtmlTextView;

/**
 * <h1>List order dish</h1>
 * <p>
 * List order dish includes minus add quantity view, note view, dish view
 * </p>
 */
@Deprecated
public class ListDishView extends BaseView implements View.OnClickListener {

    /**
     * Host callback for row clicks and quantity changes; when it is null, taps still update
     * quantities but nothing is reported.
     */
    protected OnMinusAddDishListener onMinusAddDishListener;
    /**
     * Used by subclasses that make the note text clickable; nothing in this class calls it.
     */
    protected OnClickNoteListener onClickNoteListener;
    protected RecyclerView recyclerView;
    /**
     * Read at bind time by every row, so a change shows only on rows bound after it.
     */
    protected boolean showBtnMinusAddDish;
    private ListDishView.ListDishAdapterOld adapter;
    /**
     * Created once and never reassigned; callers change its contents so that the list handed to
     * the adapter in setupView stays the one being edited.
     */
    protected ArrayList<OrderDish> data = new ArrayList<>();

    public ListDishView(Context context) {
        super(context);
        initView(context);
    }

    public ListDishView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ListDishView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.dn_partial_list_order_dish;
    }

    @Override
    public void setupView() {
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view_order_dish);
        // The adapter is null until this runs, so setOrderDishes and the other refresh calls need
        // setupView to have run first.
        adapter = new ListDishView.ListDishAdapterOld(data);
        recyclerView.setLayoutManager(getLayoutManager());
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(getDivider());
        recyclerView.setAdapter(adapter);
        // Turns off nested scrolling so the list does not take nested scroll events away from an
        // enclosing scrolling container.
        recyclerView.setNestedScrollingEnabled(false);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Show minus add dish button
     *
     * @param showBtnMinusAddDish true indicates show minus add dish button
     */
    public void showBtnMinusAddDish(boolean showBtnMinusAddDish) {
        // Only stores the flag and does not refresh, so set it before setOrderDishes or rebind the
        // rows yourself.
        this.showBtnMinusAddDish = showBtnMinusAddDish;
    }

    /**
     * Set order dishes
     *
     * @param orderDishes list order dish
     */
    public void setOrderDishes(ArrayList<OrderDish> orderDishes) {
        // Clearing before the null check means a null argument empties the list instead of keeping
        // the old rows.
        data.clear();
        if (orderDishes != null) {
            data.addAll(orderDishes);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Roll back quantity dish
     *
     * @param dishId   order dish id
     * @param quantity quantity of dish
     */
    public void rollBackQuantityDish(String dishId, int quantity) {
        // Finds the first dish whose id equals dishId and restores its quantity, for example after
        // the server rejects a change: for dish "a" at quantity 3 with quantity 2 given, the row
        // shows 2 again. Any exception, such as a dish with a null id, is printed and the
        // remaining dishes are left unchanged.
        try {
            for (int i = 0; i < data.size(); i++) {
                final OrderDish orderDish = data.get(i);
                if (orderDish.getId().equals(dishId)) {
                    data.get(i).setQuantity(quantity);
                    recyclerView.getAdapter().notifyDataSetChanged();
                    recyclerView.getAdapter().notifyItemChanged(i);
                    break;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Shows the unit price scaled by quantity through UIUtil, or blanks the text when no cost is
     * known, so a recycled row never keeps an old price.
     */
    protected void updateCostQuantity(TextView textView, Cost cost, int quantity) {
        if (cost != null) {
            UIUtil.showCostQuantity(textView, cost.getCost(), cost.getUnit(), quantity);
        } else {
            textView.setText("");
        }
    }

    protected LinearLayoutManager getLayoutManager() {
        return new NoScrollLinearLayoutManager(getContext());
    }

    protected RecyclerView.ItemDecoration getDivider() {
        return new SimpleDividerItemDecoration(getContext(), R.drawable.dn_line_divider);
    }

    /**
     * Picks one of three displays: both prices shows the cost next to the discount price; cost
     * alone shows it with quantity 0; no cost blanks the text, even when a discount price exists.
     */
    protected void showCostOfDish(HtmlTextView txtCostOfDish, Cost cost, Cost discountPrice) {
        if (cost != null && discountPrice != null) {
            UIUtil.showCostAndDiscountPrice(txtCostOfDish, cost.getCost(), discountPrice.getCost(), cost.getUnit());
        } else if (cost != null) {
            UIUtil.showCostQuantity(txtCostOfDish, cost.getCost(), cost.getUnit(), 0);
        } else {
            txtCostOfDish.setText("");
        }
    }

    /**
     * <h1>Minus add order dish</h1>
     */
    public interface OnMinusAddDishListener {
        /**
         * Click dish view
         *
         * @param v         view
         * @param orderDish order dish
         */
        void onItemClick(View v, OrderDish orderDish);

        /**
         * Add one order
         *
         * @param v         view btn add
         * @param orderDish order dish
         */
        void onAddDish(View v, OrderDish orderDish);

        /**
         * Minus one order
         *
         * @param v         view btn minus
         * @param orderDish order dish
         */
        void onMinusDish(View v, OrderDish orderDish);
    }

    /**
     * <h1>Click order note</h1>
     */
    public interface OnClickNoteListener {
        /**
         * after click add or edit note
         *
         * @param orderDish order dish
         */
        void onClickNote(OrderDish orderDish);
    }

    /**
     * Setup listener on minus add dish
     *
     * @param onMinusAddDishListener minus add dish listener
     */
    public void setOnMinusAddDishListener(OnMinusAddDishListener onMinusAddDishListener) {
        this.onMinusAddDishListener = onMinusAddDishListener;
    }

    /**
     * Setup listener on note listener
     *
     * @param onClickNoteListener click note listener
     */
    public void setOnClickNoteListener(OnClickNoteListener onClickNoteListener) {
        this.onClickNoteListener = onClickNoteListener;
    }

    public ArrayList<OrderDish> getData() {
        return data;
    }

    /**
     * Binds each OrderDish in the shared list to an OrderDishHolder inflated from
     * dn_item_order_dish.
     */
    protected class ListDishAdapterOld extends BaseAdapterOld<OrderDish> {

        public ListDishAdapterOld(ArrayList<OrderDish> data) {
            super(data);
        }

        @Override
        protected BaseViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dn_item_order_dish, parent, false);
            final OrderDishHolder holder = new OrderDishHolder(view);
            return holder;
        }

        @Override
        protected void onBindNormalViewHolder(BaseViewHolder holder, final int position) {
            // position is captured final, so the closures below look up the dish at that index
            // when they fire, not when they are created.
            final OrderDish item = mData.get(position);
            OrderDishHolder viewHolder = (OrderDishHolder) holder;
            // Asks for the photo resource closest to size 80; a dish without a photo passes a null
            // URL to ImageLoader.
            final String url = item.getPhoto() != null ? item.getPhoto().getBestResourceURLForSize(80) : null;
            ImageLoader.getInstance().load(viewHolder.imgRes.getContext(), viewHolder.imgRes, url);
            viewHolder.txtDishName.setText(item.getName());
            // The note line shows the dish description here and is hidden when the description is
            // null or empty.
            viewHolder.txtNote.setVisibility(!TextUtils.isEmpty(item.getDescription()) ? View.VISIBLE : View.GONE);
            viewHolder.txtNote.setText(item.getDescription());
            showCostOfDish(viewHolder.txtCostQuantity, item.getCost(), item.getDiscountPrice());
            viewHolder.minusAddOrderDishView.setOutOfStock(item.isOutOfStock());
            viewHolder.minusAddOrderDishView.setVisibility(showBtnMinusAddDish ? View.VISIBLE : View.GONE);
            viewHolder.minusAddOrderDishView.setCurrentCount(item.getQuantity());
            // Dishes with options turn off automatic counting on the control, so their count is
            // not changed directly by the buttons.
            viewHolder.minusAddOrderDishView.setAutoMinusAddQuantity(!item.hasOptions());
            // A new listener is set on every bind, replacing the one left by a previous dish on
            // this reused holder.
            viewHolder.minusAddOrderDishView.setMinusAddDishListener(new MinusAddOrderDishView.OnMinusAddOrderDishListener() {
                @Override
                public void onMinusDish(View view, int currentCount) {
                    mData.get(position).setQuantity(currentCount);
                    if (onMinusAddDishListener != null) {
                        onMinusAddDishListener.onMinusDish(view, mData.get(position));
                    }
                }

                @Override
                public void onAddDish(View view, int currentCount) {
                    mData.get(position).setQuantity(currentCount);
                    if (onMinusAddDishListener != null) {
                        onMinusAddDishListener.onAddDish(view, mData.get(position));
                    }

                }
            });
            // A row tap reaches the host only when a listener is set, the dish is in stock and the
            // quantity buttons are shown, and it passes the add button as the view.
            viewHolder.itemView.setOnClickListener(v -> {
                if (onMinusAddDishListener != null && !mData.get(position).isOutOfStock() && showBtnMinusAddDish) {
                    onMinusAddDishListener.onItemClick(viewHolder.minusAddOrderDishView.getViewBtnAdd(), mData.get(position));
                }
            });
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }
    }
}
