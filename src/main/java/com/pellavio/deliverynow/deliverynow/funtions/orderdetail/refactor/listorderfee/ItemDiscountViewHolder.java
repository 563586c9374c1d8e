/*
 * Binds one discount row of an order's fee list from a Fee. renderData shows the name, the code
 * value in red on a gray background, and the cost with a leading minus. For a discount coupon it
 * also wires tapping the value to enter a code and a remove button to clear it. Both actions go
 * through the row's listener and are enabled only when one is set. Non-coupon rows hide the value
 * and the remove button and clear their click listeners.
 */
package com.pellavio.deliverynow.deliverynow.funtions.orderdetail.refactor.listorderfee;

import android.graphics.Color;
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
import com.pellavio.deliverynow.common.models.Fee;
import com.pellavio.utils.DoubleTouchPrevent;

public class ItemDiscountViewHolder extends BaseRvViewHolder<ItemDiscountViewModel, ItemDiscountViewHolder.OnClickItemDiscountListener, BaseRvViewHolderFactory> {

    protected TextView txtName;
    protected TextView txtValue;
    protected ImageView btnRemovePromotionCode;
    protected ImageView btnShipFeeInfo;
    protected TextView txtCost;
    /**
     * One guard shared by the value field and the remove button, so a tap on either is checked
     * against the same recent-tap state.
     */
    private DoubleTouchPrevent touchPrevent = new DoubleTouchPrevent(1000);

    public ItemDiscountViewHolder(ViewGroup parentView, BaseRvViewHolderFactory factory) {
        super(parentView, R.layout.dn_item_order_fee_discount, factory);
    }

    @Override
    protected void initView() {
        txtName = (TextView) findViewById(R.id.txt_name);
        txtValue= (TextView) findViewById(R.id.txt_value);
        btnRemovePromotionCode= (ImageView) findViewById(R.id.btn_remove_promotion_code);
        btnShipFeeInfo = (ImageView) findViewById(R.id.btn_ship_fee_info);
        txtCost= (TextView) findViewById(R.id.txt_cost);
    }

    @Override
    protected void renderData(@NonNull ItemDiscountViewModel iRvViewModel, int position) {
        Fee fee = iRvViewModel.getData();

        // Each text is null-safe: a missing name, value or cost becomes null and the view shows
        // empty text.
        String strName = fee.getName() != null ? fee.getName().getValue() : null;
        String strValue = fee.getValue() != null ? fee.getValue().getValue() : null;
        String strCost = fee.getCost() != null ? fee.getCost().getValue() : null;

        txtName.setText(strName);

        txtValue.setBackgroundResource(R.drawable.dn_bg_gray_radius_3);
        txtValue.setTextColor(Color.RED);
        txtValue.setHintTextColor(Color.RED);

        // Setting null explicitly clears text left from an earlier row when the holder is reused.
        if (!TextUtils.isEmpty(strValue)){
            txtValue.setText(strValue);
        }else{
            txtValue.setText(null);
        }

        if (!TextUtils.isEmpty(strCost)){
            // A cost of "15,000" is shown as "-15,000"; an empty cost clears the field instead of
            // showing a lone minus.
            txtCost.setText(String.format("-%s",strCost));
        }else{
            txtCost.setText(null);
        }

        if (fee.isDiscountCoupon()){
            txtValue.setVisibility(View.VISIBLE);
            txtValue.setHint(R.string.dn_txt_enter_code);
            // The current, trimmed code text is passed to the listener, so an empty field sends
            // "".
            txtValue.setOnClickListener(view -> {
                if(touchPrevent.check() && getEvent()!= null){
                    getEvent().onClickEnterCode(txtValue.getText().toString().trim());
                }
            });

            // The remove button appears only when there is a listener and a non-empty code; for
            // example, value "SALE10" shows it, while an empty value hides it.
            boolean isVisibilityBtn = getEvent() != null && fee.getValue() != null && !TextUtils.isEmpty(fee.getValue().getValue());
            // Without a listener the code field is visible but cannot be tapped.
            txtValue.setEnabled(getEvent() != null);
            btnRemovePromotionCode.setVisibility(isVisibilityBtn ? View.VISIBLE : View.GONE);
            btnRemovePromotionCode.setOnClickListener(view -> {
                if(touchPrevent.check() && getEvent() != null){
                    getEvent().onClickRemoveCode();
                }
            });
        } else{
            // Everything the coupon branch turns on is reset here, because this holder may earlier
            // have shown a coupon row.
            txtValue.setVisibility(View.GONE);
            txtValue.setEnabled(false);
            txtValue.setOnClickListener(null);

            btnRemovePromotionCode.setOnClickListener(null);
            btnRemovePromotionCode.setVisibility(View.GONE);
        }


    }

    public interface OnClickItemDiscountListener extends BaseViewListener {
        void onClickEnterCode(String promoCode);
        void onClickRemoveCode();

    }
}
