/*
 * Renders one row of the fee list. It always shows the fee's name and cost. For a ship fee it also
 * shows the value and adds a colon to the name; for any other fee it hides the value view.
 */
package com.pellavio.deliverynow.deliverynow.funtions.expressnow.expressnowdetail;

import android.graphics.Color;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellavio.base.BaseViewListener;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.deliverynow.funtions.expressnow.models.ExpressNowFee;

public class FeeExpressNowHolder extends BaseRvViewHolder<ItemFeeExpressNow, BaseViewListener,ListFeeExpressNowHolderFactory> {

	private TextView txtName;
	private TextView txtValue;
	private ImageView btnRemovePromotionCode;
	private ImageView btnShipFeeInfo;
	private TextView txtCost;

	public FeeExpressNowHolder(ViewGroup parentView, @LayoutRes int resLayoutId, ListFeeExpressNowHolderFactory factory) {
		super(parentView, resLayoutId, factory);
	}

	@Override
	protected void initView() {
		txtName = (TextView) findViewById(R.id.txt_name);
		txtValue = (TextView) findViewById(R.id.txt_value);
		btnRemovePromotionCode = (ImageView) findViewById(R.id.btn_remove_promotion_code);
		btnShipFeeInfo = (ImageView) findViewById(R.id.btn_ship_fee_info);
		txtCost = (TextView) findViewById(R.id.txt_cost);
	}

	@Override
	protected void renderData(@NonNull ItemFeeExpressNow data, int position) {
		// The wrapped fee and its name and cost are read without null checks, so every item must
		// carry them.
		final ExpressNowFee item = data.getData();

		txtName.setText(item.getName().getText());
		txtCost.setText(item.getCost().getText());

		if(item.isShipFee()){
			// The name is set again with a separator, so a name "Ship fee" becomes "Ship fee: ".
			txtName.setText(item.getName().getText() + ": ");
			txtValue.setVisibility(View.VISIBLE);
			// A resource id of 0 clears any background the layout gives the value view.
			txtValue.setBackgroundResource(0);
			txtValue.setText(item.getValue().getText());
			// The colour changes only when one is given; otherwise the value keeps its current
			// text colour.
			if(!TextUtils.isEmpty(item.getValue().getColor())){
				txtValue.setTextColor(Color.parseColor(item.getValue().getColor()));
			}
		}else{
			txtValue.setVisibility(View.GONE);
		}
	}
}
