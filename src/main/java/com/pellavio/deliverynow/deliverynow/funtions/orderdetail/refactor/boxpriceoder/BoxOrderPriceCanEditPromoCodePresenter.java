/*
 * Price box for an order whose fee list also receives a discount click listener. The constructor
 * stores that listener. initListOrderFeePresenter, which the parent's initUI calls, hands it to a
 * ListOrderFeeCanEditPromoCodePresenter bound to the rv_order_fee RecyclerView. The override of
 * sortAndMergeFeesWithDiscount orders rows exactly as the parent does, then makes sure a row with
 * code "coupon" exists, so the list always has a discount code row.
 */
package com.pellavio.deliverynow.deliverynow.funtions.orderdetail.refactor.boxpriceoder;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.models.Fee;
import com.pellavio.deliverynow.deliverynow.funtions.orderdetail.refactor.listorderfee.ItemDiscountViewHolder;
import com.pellavio.deliverynow.deliverynow.funtions.orderdetail.refactor.listorderfee.ItemFeeViewHolder;
import com.pellavio.deliverynow.deliverynow.funtions.orderdetail.refactor.listorderfee.ListOrderFeeCanEditPromoCodePresenter;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.ValidUtil;

import java.util.ArrayList;

public class BoxOrderPriceCanEditPromoCodePresenter extends BoxOrderPricePresenter {
    private ItemDiscountViewHolder.OnClickItemDiscountListener onClickItemDiscountListener;

    public BoxOrderPriceCanEditPromoCodePresenter(@NonNull FragmentActivity activity, View viewRoot, ItemFeeViewHolder.OnClickItemFeeListener onClickItemFeeListener, ItemDiscountViewHolder.OnClickItemDiscountListener onClickItemDiscountListener) {
        super(activity, viewRoot, onClickItemFeeListener);
        this.onClickItemDiscountListener = onClickItemDiscountListener;
    }

    @Override
    protected void initListOrderFeePresenter(View view) {
        // Replaces the parent's list presenter; here both listeners go in through the constructor
        // instead of setOnClickItemFeeListener.
        listOrderFeePresenter = new ListOrderFeeCanEditPromoCodePresenter(getActivity(), getViewRoot(), onClickItemFeeListener, onClickItemDiscountListener) {
            @Override
            protected RecyclerView getRecyclerResourceView() {
                // The RecyclerView is looked up inside the view passed to
                // initListOrderFeePresenter, not the whole root.
                return (RecyclerView) findViewById(view, R.id.rv_order_fee);
            }
        };
        // createView runs only after the field is assigned, so showOrderPrice can later pass rows
        // to a built list.
        listOrderFeePresenter.createView();
    }

    //Always shows a discount code row; if missing, one is inserted after ship, payment, service or packing
    @Override
    protected ArrayList<Fee> sortAndMergeFeesWithDiscount(ArrayList<Fee> fees, ArrayList<Fee> discounts) {
        // Same three passes as the parent; when both lists are non-empty, a fee or discount whose
        // code matches none of the tested kinds is left out.
        ArrayList<Fee> feesSorted = new ArrayList<>();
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
        // The lookup order ship, payment, service, packing picks the row the coupon follows; only
        // the first match of the first code found counts.
        if (!checkHasFeeByCode(feesSorted, "coupon")) {
            // Example: rows [ship, service] with no "coupon" code; ship is at index 0, so the
            // coupon row goes in at 1, giving [ship, coupon, service].
            int indexInsertDiscountCoupon = getIndexOfFee(feesSorted, "ship");
            if (indexInsertDiscountCoupon == -1) {
                indexInsertDiscountCoupon = getIndexOfFee(feesSorted, "payment");
            }
            if (indexInsertDiscountCoupon == -1) {
                indexInsertDiscountCoupon = getIndexOfFee(feesSorted, "service");
            }
            // If none of the four codes is present, the index stays -1 and add(0, …) puts the
            // coupon row first; on an empty list it becomes the only row.
            if (indexInsertDiscountCoupon == -1) {
                indexInsertDiscountCoupon = getIndexOfFee(feesSorted, "packing");
            }
            // The inserted row has only a localized name and the "coupon" code; it carries no
            // value of its own.
            Fee discountCoupon = new Fee();
            Fee.FeeItem name = new Fee.FeeItem();
            name.setValue(FUtils.getString(R.string.dn_txt_discount_code));
            discountCoupon.setName(name);
            discountCoupon.setCode("coupon");
            feesSorted.add(indexInsertDiscountCoupon + 1, discountCoupon);
        }
        return feesSorted;
    }
}
