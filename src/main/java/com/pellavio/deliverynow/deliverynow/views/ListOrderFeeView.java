/*
 * Renders an order's cost breakdown: the order value, a list of delivery and discount fee rows,
 * the summed discount, the final total and a promotion-code entry row. setOrder fills the inner
 * adapter from the order's fee lists. It also decides whether promo codes can be entered or
 * removed, based on draft status or the update flag and on whether a "coupon" discount already
 * exists. Clicks on the enter-code button, the coupon row, the remove button and the shipping-fee
 * and VAT info buttons all go to one OnClickItemFeeListener. setOrder relies on the adapter and
 * text views that setupView assigns, so those must exist before it is called.
 */
package com.pellavio.deliverynow.deliverynow.views;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableRow;
import android.widget.TextView;

import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.adapters.BaseAdapterOld;
import com.pellavio.deliverynow.common.dividers.SpacingItemDecoration;
import com.pellavio.deliverynow.common.models.Fee;
import com.pellavio.deliverynow.common.models.Order;
import com.pellavio.deliverynow.common.utils.CurrencyUtils;
import com.pellavio.deliverynow.common.utils.UIUtil;
import com.pellavio.deliverynow.common.views.BaseView;
import com.pellavio.deliverynow.common.views.BaseViewHolder;
import com.pellavio.utils.NumberParseUtils;

import java.util.ArrayList;

@Deprecated
public class ListOrderFeeView extends BaseView implements View.OnClickListener {
    private TextView txtSum;
    private RecyclerView recyclerView;
    private TableRow tableRowEnterPromotionCode;
    private TextView btnEnterCode;
    private TextView txtDiscount;
    private TextView txtTotalSum;
    protected ListOrderFeeAdapterOld adapter;
    private OnClickItemFeeListener onClickItemFeeListener;
    private Order order;
    /**
     * When true, a promo code can be entered or removed even if the order is not a draft; the
     * adapter reads it during binding.
     */
    private boolean isUpdateOrder;
    /**
     * Gates the header enter-code button and each row's remove-code button, but not taps on the
     * coupon row's value text.
     */
    private boolean enableBtnEnterCode = true;

    public ListOrderFeeView(Context context) {
        super(context);
        initView(context);
    }

    public ListOrderFeeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ListOrderFeeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.dn_partial_list_order_fee;
    }

    @Override
    public void setupView() {
        txtSum = (TextView) findViewId(R.id.txt_sum);
        recyclerView = (RecyclerView) findViewId(R.id.recycler_view_order_fee);
        tableRowEnterPromotionCode = (TableRow) findViewId(R.id.table_row_enter_promotion_code);
        btnEnterCode = (TextView) findViewId(R.id.btn_enter_code);
        txtDiscount = (TextView) findViewId(R.id.txt_discount);
        txtTotalSum = (TextView) findViewId(R.id.txt_total_sum);
        adapter = new ListOrderFeeAdapterOld(new ArrayList<>());
        recyclerView.setLayoutManager(getLayoutManager());
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(getDivider());
        recyclerView.setAdapter(adapter);

        // Shows a "-0" placeholder with the currency superscript until setOrder computes the real
        // discount sum.
        UIUtil.superScript(txtDiscount, "-0", CurrencyUtils.getCurrencyCurrency());
        btnEnterCode.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_enter_code:
                if (!enableBtnEnterCode) {
                    return;
                }
                if (onClickItemFeeListener != null) {
                    // The header button always passes an empty code, whereas the coupon row passes
                    // its current text.
                    onClickItemFeeListener.onClickEnterCode("");
                }
                break;
        }
    }

    /**
     * Reads the enter-code button's own label, trimmed.
     */
    public String getPromotionCode() {
        return btnEnterCode.getText().toString().trim();
    }

    public void setOrder(Order order) {
        setOrder(order, false);
    }

    /**
     * A null order is ignored entirely, leaving the shown values, the stored order and
     * isUpdateOrder unchanged.
     */
    public void setOrder(Order order, boolean isUpdateOrder) {
        if (order != null) {
            this.order = order;
            this.isUpdateOrder = isUpdateOrder;
            if (order.getOrderValue() != null)
                UIUtil.showCost(txtSum, order.getOrderValue().getCost(), order.getOrderValue().getUnit());
            // Resetting first keeps repeated calls from duplicating rows; delivery fees are added
            // before discounts, which fixes the display order.
            adapter.reset();
            if (order.getDeliveryFees() != null) adapter.addData(order.getDeliveryFees());
            if (order.getDiscountsFees() != null) adapter.addData(order.getDiscountsFees());
            // Commas are stripped from each discount cost before parsing, so costs of "15,000" and
            // "5,000" sum to 20000. The total is shown in the app currency, not in the order's
            // unit.
            float discount = 0;
            if (order.getDiscountsFees() != null)
                for (Fee fee : order.getDiscountsFees())
                    discount += NumberParseUtils.newInstance().parseFloat(fee.getCost().getValue().replaceAll(",", ""));
            UIUtil.showCostDiscount(txtDiscount, discount, CurrencyUtils.getCurrencyCurrency());

            // For example, a draft order without a coupon shows the row, while a draft order with
            // a coupon hides it. In that second case the coupon row's remove button appears
            // instead (see the matching test in binding).
            boolean showRowInputPromotionCode = ((order.statusOrderIs(Order.StatusOrder.draft) || isUpdateOrder) && order.getDiscount("coupon") == null);
            tableRowEnterPromotionCode.setVisibility(showRowInputPromotionCode ? View.VISIBLE : View.GONE);
            // This must be set before notifyDataSetChanged so that the rebinding sees whether the
            // coupon row's value text is tappable.
            adapter.setEnabledBtnInputPromotionCode(showRowInputPromotionCode);

            adapter.notifyDataSetChanged();

            if (order.getFinalValue() != null)
                UIUtil.showCost(txtTotalSum, order.getFinalValue().getCost(), order.getFinalValue().getUnit());
        }
    }

    public void setOnClickItemFeeListener(OnClickItemFeeListener onClickItemFeeListener) {
        this.onClickItemFeeListener = onClickItemFeeListener;
    }

    public interface OnClickItemFeeListener {
        void onClickEnterCode(String code);

        void onClickDetailShipFee(Fee fee);

        void onClickVatInvoiceInfo();

        void onClickRemoveCode();
    }

    protected class ListOrderFeeAdapterOld extends BaseAdapterOld<Fee> {
        private boolean enabledBtnInputPromotionCode = true;

        public ListOrderFeeAdapterOld(ArrayList<Fee> data) {
            super(data);
        }

        @Override
        protected BaseViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dn_item_order_fee, parent, false);
            OrderFeeHolder holder = new OrderFeeHolder(view);
            return holder;
        }

        @Override
        protected void onBindNormalViewHolder(BaseViewHolder baseHolder, int position) {
            Fee item = mData.get(position);
            final OrderFeeHolder holder = (OrderFeeHolder) baseHolder;
            holder.txtName.setText(item.getName().getValue());

            UIUtil.showTextValueFee(ListOrderFeeView.this.getContext(), holder.txtValue, item);

            // Commas are stripped so the number parses, as in the discount total above.
            String strCost = item.getCost().getValue();
            strCost = strCost.replaceAll(",", "");

            // Discount rows use the discount formatter and all other rows the plain cost
            // formatter, both in the app currency.
            if (item.getFeeType() == Fee.FeeType.discount)
                UIUtil.showCostDiscount(holder.txtCost, NumberParseUtils.newInstance().parseFloat(strCost), CurrencyUtils.getCurrencyCurrency());
            else
                UIUtil.showCost(holder.txtCost, NumberParseUtils.newInstance().parseFloat(strCost), CurrencyUtils.getCurrencyCurrency());
            // This is the inverse of the entry-row test in setOrder. Non-coupon rows hide the
            // button again in the else branch below, so only coupon rows can show it.
            boolean showBtnRemovePromotionCode = order.getDiscount("coupon") != null && (order.statusOrderIs(Order.StatusOrder.draft) || isUpdateOrder);
            holder.btnRemovePromotionCode.setVisibility(showBtnRemovePromotionCode ? View.VISIBLE : View.GONE);
            // Visibility depends on isShipFee and draft status, but the click handler below is
            // attached only for delivery-type fees.
            holder.btnShipFeeInfo.setVisibility(item.isShipFee() && order.statusOrderIs(Order.StatusOrder.draft) ? View.VISIBLE : View.GONE);

            if ("coupon".equalsIgnoreCase(item.getCode())) {
                holder.txtValue.setEnabled(enabledBtnInputPromotionCode);
                holder.txtValue.setOnClickListener(view -> {
                    if (onClickItemFeeListener != null)
                        onClickItemFeeListener.onClickEnterCode(holder.txtValue.getText().toString().trim());
                });
                holder.btnRemovePromotionCode.setOnClickListener(view -> {
                    if (!enableBtnEnterCode) {
                        return;
                    }
                    if (onClickItemFeeListener != null)
                        onClickItemFeeListener.onClickRemoveCode();
                });
            } else {
                // Holders are recycled, so a row that previously showed a coupon must have its
                // listeners and remove button cleared here.
                holder.txtValue.setEnabled(false);
                holder.txtValue.setOnClickListener(null);
                holder.btnRemovePromotionCode.setOnClickListener(null);
                holder.btnRemovePromotionCode.setVisibility(View.GONE);
            }

            if (item.getFeeType() == Fee.FeeType.delivery) {
                holder.btnShipFeeInfo.setOnClickListener(view -> {
                    if (onClickItemFeeListener != null)
                        onClickItemFeeListener.onClickDetailShipFee(item);
                });
            } else {
                // Cleared so that a recycled holder from a delivery row does not keep that row's
                // fee in its listener.
                holder.btnShipFeeInfo.setOnClickListener(null);
            }

            holder.btnVatInvoiceInfo.setVisibility(item.isVatInvoice() ? View.VISIBLE : View.GONE);
            // The listener is attached on every row; only the visibility above limits which rows
            // can be clicked.
            holder.btnVatInvoiceInfo.setOnClickListener(view -> {
                if (onClickItemFeeListener != null)
                    onClickItemFeeListener.onClickVatInvoiceInfo();
            });
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }

        public void setEnabledBtnInputPromotionCode(boolean enabledBtnInputPromotionCode) {
            this.enabledBtnInputPromotionCode = enabledBtnInputPromotionCode;
        }
    }

    protected LinearLayoutManager getLayoutManager() {
        return new NoScrollLinearLayoutManager(getContext());
    }

    protected RecyclerView.ItemDecoration getDivider() {
        return new SpacingItemDecoration(1, getResources().getDimensionPixelOffset(R.dimen.dn_item_offset8), false);
    }

    /**
     * Affects only click handling; the buttons look the same either way.
     */
    public void enableBtnEnterCode(boolean enable) {
        enableBtnEnterCode = enable;
    }

    /**
     * Re-renders the stored order with the new flag. If no order has been set yet, setOrder
     * ignores the null and nothing is drawn.
     */
    public void setUpdateOrder(boolean updateOrder) {
        isUpdateOrder = updateOrder;
        setOrder(order, updateOrder);
    }
}
