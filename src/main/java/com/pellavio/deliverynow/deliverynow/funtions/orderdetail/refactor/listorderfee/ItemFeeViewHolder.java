/*
 * Binds one ordinary fee row of an order's fee list from a Fee. renderData writes the name
 * followed by a colon and the cost. UIUtil fills the value text, except for VAT invoice,
 * hand-delivered and packing fees, where the value is hidden. An info button appears for ship,
 * VAT, confirm and service fees when a listener is set, and tapping it passes the Fee to the
 * listener.
 */
package com.pellavio.deliverynow.deliverynow.funtions.orderdetail.refactor.listorderfee;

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
import com.pellavio.deliverynow.common.utils.UIUtil;
import com.pellavio.utils.DoubleTouchPrevent;

public class ItemFeeViewHolder extends BaseRvViewHolder<ItemFeeViewModel, ItemFeeViewHolder.OnClickItemFeeListener, BaseRvViewHolderFactory> {

    protected TextView txtName;
    protected TextView txtValue;
    protected ImageView btnRemovePromotionCode;
    protected ImageView btnShipFeeInfo;
    protected TextView txtCost;
    private DoubleTouchPrevent touchPrevent = new DoubleTouchPrevent(1000);

    public ItemFeeViewHolder(ViewGroup parentView, BaseRvViewHolderFactory factory) {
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
    protected void renderData(@NonNull ItemFeeViewModel iRvViewModel, int position) {
        Fee fee = iRvViewModel.getData();

        // A fee without a name shows an empty name.
        String strName = fee.getName() != null ? fee.getName().getValue() : "";

        // strCost stays null unless the cost exists and is non-empty, so the view is cleared
        // otherwise.
        String strCost = null;
        if (fee.getCost() != null && !TextUtils.isEmpty(fee.getCost().getValue())){
            strCost = fee.getCost().getValue();
        }

        // A name of "Ship fee" is shown as "Ship fee: "; with no name the row reads ": ".
        txtName.setText(String.format("%s: ", strName));

        // VAT invoice, hand-delivered and packing fees show only name and cost.
        if (!(fee.isVatInvoice() || fee.isHandDelivered() || fee.isPackingFee())){
            txtValue.setVisibility(View.VISIBLE);
            UIUtil.showTextValueFee(getContext(), txtValue, fee);
        }else{
            txtValue.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(strCost)){
            txtCost.setText(strCost);
        }else{
            txtCost.setText(null);
        }


        // Requires both a listener and one of the four fee kinds; without a listener no info
        // button shows.
        boolean isVisibilityBtnInfo = getEvent() != null && (fee.isShipFee() || fee.isVatInvoice() || fee.isConfirmFee() || fee.isServiceFee());
        btnShipFeeInfo.setVisibility(isVisibilityBtnInfo ? View.VISIBLE : View.GONE);
        // The click listener is set on every bind, even while the button is hidden, and it checks
        // the listener again at tap time.
        btnShipFeeInfo.setOnClickListener(view -> {
            if(touchPrevent.check() && getEvent()!= null){
                getEvent().onClickInfoFee(fee);
            }
        });
    }

    public interface OnClickItemFeeListener extends BaseViewListener {
        void onClickInfoFee(Fee fee);
    }
}
