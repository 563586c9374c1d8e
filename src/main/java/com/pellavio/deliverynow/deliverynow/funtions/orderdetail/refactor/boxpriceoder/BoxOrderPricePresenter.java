/*
 * Fills the order price box: item count summary, a list of fees and discounts, subtotal, final
 * total, and paid, unpaid and refund lines. initUI binds the text views and then builds
 * listOrderFeePresenter for the rv_order_fee RecyclerView. showOrderPrice and showGroupOrderPrice
 * depend on both, so they must run after initUI. Each show method merges the order's delivery fees
 * and discount fees through sortAndMergeFeesWithDiscount and passes the result to the list
 * presenter. Subclasses can override that method and initListOrderFeePresenter to change row order
 * and the list presenter used.
 */
package com.pellavio.deliverynow.deliverynow.funtions.orderdetail.refactor.boxpriceoder;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pellavio.base.presenter.view.BaseViewPresenter;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.models.Fee;
import com.pellavio.deliverynow.common.models.Order;
import com.pellavio.deliverynow.common.models.TransactionPaymentStatus;
import com.pellavio.deliverynow.common.utils.UIUtil;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.models.GroupOrder;
import com.pellavio.deliverynow.deliverynow.funtions.orderdetail.refactor.listorderfee.ItemFeeViewHolder;
import com.pellavio.deliverynow.deliverynow.funtions.orderdetail.refactor.listorderfee.ListOrderFeePresenter;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.ValidUtil;

import java.util.ArrayList;

import lt.talnetor.spanner.Spanner;
import lt.talnetor.spanner.Spans;

public class BoxOrderPricePresenter extends BaseViewPresenter {

    /**
     * Package-visible so a subclass can pass it to its own list presenter.
     */
    ItemFeeViewHolder.OnClickItemFeeListener onClickItemFeeListener;

    /**
     * Created in initListOrderFeePresenter; null until initUI has run.
     */
    ListOrderFeePresenter listOrderFeePresenter;

    private TextView txtEstimate;
    private TextView txtSum;
    private TextView txtTotalSum;
    private View paidLine;
    private TextView txtPaid;
    private View unpaidLine;
    private TextView txtUnpaid;
    private TextView txtRefundNote;

    public BoxOrderPricePresenter(@NonNull FragmentActivity activity, View viewRoot, ItemFeeViewHolder.OnClickItemFeeListener onClickItemFeeListener) {
        super(activity, viewRoot);
        this.onClickItemFeeListener = onClickItemFeeListener;
    }

    @Override
    protected int layoutId() {
        return R.layout.dn_partial_box_order_price;
    }

    @Override
    protected void initUI(View view) {
        txtEstimate = (TextView) findViewById(view, R.id.txt_estimate);
        txtSum = (TextView) findViewById(view, R.id.txt_sum);
        txtTotalSum = (TextView) findViewById(view, R.id.txt_total_sum);
        paidLine = view.findViewById(R.id.paidLine);
        txtPaid = (TextView) view.findViewById(R.id.txt_paid);
        unpaidLine = view.findViewById(R.id.unpaidLine);
        txtUnpaid = (TextView) view.findViewById(R.id.txt_unpaid);
        // Unlike the other views, this one is looked up with the single-argument findViewById, not
        // inside the given view.
        txtRefundNote = (TextView) findViewById(R.id.txt_refund_note);
        initListOrderFeePresenter(view);
    }

    @Override
    protected void initEvents() {

    }

    @Override
    public void initData() {

    }

    /**
     * A null order leaves every view as it was.
     */
    public void showOrderPrice(Order order) {
        if (order == null) {
            return;
        }
        int totalItem = order.getTotalOrderItem();
        // The plural form is picked by totalItem and lowercased so it reads mid-sentence after the
        // bold count.
        String strTotalItem = FUtils.getQuantityString(R.plurals.dn_text_item, totalItem).toLowerCase();
        Spanner spEst = new Spanner(FUtils.getString(R.string.dn_txt_estimate_total))
                .append(": ")
                .append(totalItem + " ", Spans.bold())
                .append(strTotalItem);
        txtEstimate.setText(spEst);

        // Row order comes from sortAndMergeFeesWithDiscount, which a subclass may override to add
        // rows.
        ArrayList<Fee> feesSorted = sortAndMergeFeesWithDiscount(order.getDeliveryFees(), order.getDiscountsFees());
        listOrderFeePresenter.showListOrderFeeAndDiscount(feesSorted);

        // When a value is null, its text view keeps whatever it showed before.
        if (order.getOrderValue() != null) {
            UIUtil.showCost(txtSum, order.getOrderValue().getCost(), order.getOrderValue().getUnit());
        }
        if (order.getFinalValue() != null) {
            txtTotalSum.setText(order.getFinalValue().getText());
        }

        TransactionPaymentStatus paymentStatus = order.getTransactionPaymentStatus();
        // If there is no status or it is not successful, the paid, unpaid and refund views keep
        // their current visibility; they are only changed on success.
        if (paymentStatus != null && paymentStatus.isSuccess()) {
            // The paid and unpaid lines appear together only when both amount and debt are
            // non-empty; if either is missing, both are hidden.
            if (!TextUtils.isEmpty(paymentStatus.getAmount()) && !TextUtils.isEmpty(paymentStatus.getDebt())) {
                paidLine.setVisibility(View.VISIBLE);
                unpaidLine.setVisibility(View.VISIBLE);
                txtPaid.setText(paymentStatus.getAmount());
                txtUnpaid.setText(paymentStatus.getDebt());
            } else {
                paidLine.setVisibility(View.GONE);
                unpaidLine.setVisibility(View.GONE);
            }
            // The refund note is wrapped in a SpannableStringBuilder and shown only when
            // non-empty.
            if (!TextUtils.isEmpty(paymentStatus.getRefundNote())) {
                final SpannableStringBuilder statusText = new SpannableStringBuilder();
                statusText.append(paymentStatus.getRefundNote());
                txtRefundNote.setText(statusText);
                txtRefundNote.setVisibility(View.VISIBLE);
            } else {
                txtRefundNote.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Same flow as showOrderPrice, but the summary also counts users. Sums are set before the fee
     * list here, which does not change the result.
     */
    public void showGroupOrderPrice(GroupOrder order) {
        if (order == null) {
            return;
        }
        int totalItem = order.getTotalOrderItem();
        // The user count is the size of getAllUserOrder(); that list must not be null.
        int totalUser = order.getAllUserOrder().size();
        String strTotalItem = FUtils.getQuantityString(R.plurals.dn_text_item, totalItem).toLowerCase();
        String strTotalUser = FUtils.getQuantityString(R.plurals.dn_txt_user, totalUser).toLowerCase();
        Spanner spEst = new Spanner(FUtils.getString(R.string.dn_txt_total_sum))
                .append(": ")
                .append(totalItem + " ", Spans.bold())
                .append(strTotalItem)
                .append(" - ")
                .append(totalUser + " ", Spans.bold())
                .append(strTotalUser);

        txtEstimate.setText(spEst);
        if (order.getOrderValue() != null) {
            UIUtil.showCost(txtSum, order.getOrderValue().getCost(), order.getOrderValue().getUnit());
        }
        if (order.getFinalValue() != null) {
            txtTotalSum.setText(order.getFinalValue().getText());
        }

        // Uses the same merge as single orders, so a subclass override applies to both.
        ArrayList<Fee> feesSorted = sortAndMergeFeesWithDiscount(order.getDeliveryFees(), order.getDiscountsFees());
        listOrderFeePresenter.showListOrderFeeAndDiscount(feesSorted);

        TransactionPaymentStatus paymentStatus = order.getTransactionPaymentStatus();
        if (paymentStatus != null && paymentStatus.isSuccess()) {
            if (!TextUtils.isEmpty(paymentStatus.getAmount()) && !TextUtils.isEmpty(paymentStatus.getDebt())) {
                paidLine.setVisibility(View.VISIBLE);
                unpaidLine.setVisibility(View.VISIBLE);
                txtPaid.setText(paymentStatus.getAmount());
                txtUnpaid.setText(paymentStatus.getDebt());
            } else {
                paidLine.setVisibility(View.GONE);
                unpaidLine.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(paymentStatus.getRefundNote())) {
                final SpannableStringBuilder statusText = new SpannableStringBuilder();
                statusText.append(paymentStatus.getRefundNote());
                txtRefundNote.setText(statusText);
                txtRefundNote.setVisibility(View.VISIBLE);
            } else {
                txtRefundNote.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Called at the end of initUI. Overridden to swap in another list presenter type.
     */
    protected void initListOrderFeePresenter(View view) {
        listOrderFeePresenter = new ListOrderFeePresenter(getActivity(), getViewRoot()) {
            @Override
            protected RecyclerView getRecyclerResourceView() {
                return (RecyclerView) findViewById(view, R.id.rv_order_fee);
            }
        };
        // The fee listener is set before createView.
        listOrderFeePresenter.setOnClickItemFeeListener(onClickItemFeeListener);
        listOrderFeePresenter.createView();
    }

    //Orders fees and discounts for display: leading fees, then discounts, then trailing fees
    protected ArrayList<Fee> sortAndMergeFeesWithDiscount(ArrayList<Fee> fees, ArrayList<Fee> discounts) {
        ArrayList<Fee> feesSorted = new ArrayList<>();
        // The merge into three groups happens only when both lists are non-empty. If only one is
        // non-empty, it is copied unchanged. If both are empty or null, the result is an empty
        // list, never null.
        if (!ValidUtil.isListEmpty(fees) && !ValidUtil.isListEmpty(discounts)) {
            //Add Fee
            for (Fee fee : fees) {
                //ship fee + service fee
                if (TextUtils.isEmpty(fee.getCode())) {
                    feesSorted.add(fee);
                } else if (fee.isShipFee() || fee.isServiceFee()) {
                    feesSorted.add(fee);
                }
            }
            //Add Discount
            for (Fee discount : discounts) {
                if (discount.isDiscountCoupon()) {
                    feesSorted.add(discount);
                } else if (discount.isDiscountPayment()) {
                    feesSorted.add(discount);
                }
            }
            //Add Fee
            for (Fee fee : fees) {
                if (fee.isConfirmFee()) {
                    feesSorted.add(fee);
                } else if (fee.isPackingFee()) {
                    feesSorted.add(fee);
                } else if (fee.isVatInvoice()) {
                    feesSorted.add(fee);
                } else if (fee.isHandDelivered()) {
                    feesSorted.add(fee);
                }
            }
        } else if (!ValidUtil.isListEmpty(fees)) {
            feesSorted.addAll(fees);
        } else if (!ValidUtil.isListEmpty(discounts)) {
            feesSorted.addAll(discounts);
        }
        return feesSorted;
    }

    /**
     * Returns false for an empty or null list or an empty code; otherwise true on the first row
     * whose code equals the given one.
     */
    protected boolean checkHasFeeByCode(ArrayList<Fee> discounts, String code) {
        if (ValidUtil.isListEmpty(discounts) || TextUtils.isEmpty(code)) {
            return false;
        }
        for (Fee discount : discounts) {
            // Comparing from the code side means a row with a null code simply does not match.
            if (code.equals(discount.getCode())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the index of the first row with the given code, or -1 if the list or code is empty
     * or no row matches; callers add 1 to insert after it.
     */
    protected int getIndexOfFee(ArrayList<Fee> fees, String code) {
        if (ValidUtil.isListEmpty(fees) || TextUtils.isEmpty(code)) {
            return -1;
        }
        for (int i = 0; i < fees.size(); i++) {
            Fee discount = fees.get(i);
            if (code.equals(discount.getCode())) {
                return i;
            }
        }
        return -1;
    }
}
