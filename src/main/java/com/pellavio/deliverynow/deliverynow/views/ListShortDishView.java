/*
 * Shows a compact, non-scrolling list of order dishes with photo, name, optional note, price and
 * out-of-stock state. setOrderDishes refills the same list instance the adapter was built on, so
 * the adapter picks up the new contents once notified. The whole view is hidden when the list is
 * empty. Row taps go to an OnDishListener, and subclasses can override the protected layout
 * manager, divider and cost helpers.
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
import android.widget.ImageView;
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

public class ListShortDishView extends BaseView implements View.OnClickListener {
    protected RecyclerView recyclerView;
    protected OnDishListener onDishListener;
    private ListDishAdapterOld adapter;
    /**
     * This instance is shared with the adapter, so it must be changed in place rather than
     * reassigned. Each constructor creates it before calling initView.
     */
    protected ArrayList<OrderDish> data;
    protected boolean showBtnMinusAddDish;

    public ListShortDishView(Context context) {
        super(context);
        this.data = new ArrayList<OrderDish>();
        initView(context);
    }

    public ListShortDishView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.data = new ArrayList<OrderDish>();
        initView(context);
    }

    public ListShortDishView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.data = new ArrayList<OrderDish>();
        initView(context);
    }

    public void setDishListener(OnDishListener onDishListener) {
        this.onDishListener = onDishListener;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.dn_partial_list_order_dish;
    }

    @Override
    public void setupView() {
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view_order_dish);

        adapter = new ListDishAdapterOld(data);
        recyclerView.setLayoutManager(getLayoutManager());
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(getDivider());
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * A null argument is treated as an empty list. When the list is empty, the view is hidden
     * without notifying the adapter.
     */
    public void setOrderDishes(ArrayList<OrderDish> dishes) {
        this.data.clear();
        if (dishes != null)
            this.data.addAll(dishes);
        if(!data.isEmpty()) {
            setVisibility(View.VISIBLE);
            adapter.notifyDataSetChanged();
        } else {
            setVisibility(View.GONE);
        }
    }

    /**
     * Clears the text when there is no cost, so a recycled view never shows a stale price.
     */
    protected void updateCostQuantity(TextView textView, Cost cost, int quantity) {
        if (cost != null)
            UIUtil.showCostQuantityCheckZero(textView, cost.getCost(), cost.getUnit(), quantity);
        else
            textView.setText("");
    }

    protected class ListDishAdapterOld extends BaseAdapterOld<OrderDish> {
        public ListDishAdapterOld(ArrayList<OrderDish> data) {
            super(data);
        }

        @Override
        protected BaseViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dn_item_short_order_dish, parent, false);
            ShortOrderDishHolder holder = new ShortOrderDishHolder(view);
            return holder;
        }

        @Override
        protected void onBindNormalViewHolder(BaseViewHolder baseHolder, int position) {
            final OrderDish item = mData.get(position);
            final ShortOrderDishHolder holder = (ShortOrderDishHolder) baseHolder;
            // Requests the photo resource best suited to size 80. A dish without a photo passes a
            // null URL to the loader.
            String urlImage = item.getPhoto() != null ? item.getPhoto().getBestResourceURLForSize(80) : null;
            ImageLoader.getInstance().load(holder.imgRes.getContext(), holder.imgRes, urlImage);

            holder.txtDishName.setText(item.getName());
            // The note is hidden when the description is null or empty, but its text is still set
            // either way.
            holder.txtNote.setVisibility(!TextUtils.isEmpty(item.getDescription()) ? View.VISIBLE : View.GONE);
            holder.txtNote.setText(item.getDescription());

            // Exactly one of the add button and the out-of-stock label is shown for each row.
            if (item.isOutOfStock()) {
                holder.btnAdd.setVisibility(View.GONE);
                holder.txtOutOfStock.setVisibility(View.VISIBLE);
            } else {
                holder.btnAdd.setVisibility(View.VISIBLE);
                holder.txtOutOfStock.setVisibility(View.GONE);
            }
            // The price shows the cost and the discount price together when both exist, with
            // quantity 0 otherwise.
            showCostOfDish(holder.txtCostQuantity, item.getCost(), item.getDiscountPrice());

            // Rows bound before setDishListener is called keep no click listener until they are
            // rebound.
            if (onDishListener != null) {
                holder.itemView.setOnClickListener(view -> {
                    onDishListener.onItemClick(view, item);
                });
            }
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }
    }

    /**
     * With both prices, the discount is shown in the regular cost's unit. With only the regular
     * cost, it is shown with quantity 0. With no cost, the text is cleared.
     */
    protected void showCostOfDish(HtmlTextView textView, Cost cost, Cost discountPrice) {
        if (cost != null && discountPrice != null)
            UIUtil.showCostAndDiscountPrice(textView, cost.getCost(), discountPrice.getCost(), cost.getUnit());
        else if (cost != null)
            UIUtil.showCostQuantityCheckZero(textView, cost.getCost(), cost.getUnit(), 0);
        else
            textView.setText("");
    }

    /**
     * A non-scrolling manager, together with disabling nested scrolling in setupView, lets the
     * list expand inside a scrolling parent.
     */
    protected LinearLayoutManager getLayoutManager() {
        return new NoScrollLinearLayoutManager(getContext());
    }

    protected RecyclerView.ItemDecoration getDivider() {
        return new SimpleDividerItemDecoration(getContext(), R.drawable.dn_line_divider);
    }

    public interface OnDishListener {
        void onItemClick(View itemView, OrderDish orderDish);
    }

    /**
     * Looks up every row view once at creation, so binding only sets values and visibility.
     */
    public static class ShortOrderDishHolder extends BaseViewHolder {
        public ImageView imgRes;
        public TextView txtDishName;
        public HtmlTextView txtCostQuantity;
        public TextView txtTotalCost;
        public TextView txtNote;
        public View btnAdd;
        public TextView txtOutOfStock;

        public ShortOrderDishHolder(View itemView) {
            super(itemView);
            imgRes = (ImageView) findViewById(R.id.img_res);
            txtDishName = (TextView) findViewById(R.id.txt_dish_name);
            txtCostQuantity = (HtmlTextView) findViewById(R.id.txt_cost_quantity);
            txtTotalCost = (TextView) findViewById(R.id.txt_total_price);
            txtNote = (TextView) findViewById(R.id.txt_note);
            btnAdd = findViewById(R.id.btn_add);
            txtOutOfStock = (TextView) findViewById(R.id.txt_out_of_stock);
        }
    }
}
