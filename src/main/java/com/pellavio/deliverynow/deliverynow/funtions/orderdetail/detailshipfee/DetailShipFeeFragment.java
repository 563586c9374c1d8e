/*
 * Fills a ship-fee detail screen from a Fee passed in the argument bundle. setUpUI reads the Fee,
 * binds the three value rows and the close area, sizes the close area to a quarter of the screen
 * height, and writes the fee text. Tapping the close area calls the listener installed through
 * setOnClickBtnCloseListener, if one is set. setUpData and loadData do nothing, because all the
 * data arrives with the arguments.
 */
package com.pellavio.deliverynow.deliverynow.funtions.orderdetail.detailshipfee;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.constans.Constants;
import com.pellavio.deliverynow.common.models.Fee;
import com.pellavio.deliverynow.common.ui.fragments.BaseFragment;
import com.pellavio.deliverynow.common.utils.DeviceUtil;

public class DetailShipFeeFragment extends BaseFragment {

    private Fee fee;

    private TextView txtValueDistance;
    private TextView txtValueFeeDistance;
    private TextView txtValueTotalPrice;
    private LinearLayout llBtnClose;

    private OnClickBtnCloseListener onClickBtnCloseListener;

    public static DetailShipFeeFragment newInstance(Fee fee) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(Constants.EXTRA_OBJECT, fee);
        DetailShipFeeFragment detailShipFeeFragment = new DetailShipFeeFragment();
        detailShipFeeFragment.setArguments(bundle);
        return detailShipFeeFragment;
    }

    @Override
    protected int layoutId() {
        return R.layout.dn_fragment_detail_ship_fee;
    }

    @Override
    protected void setUpUI(Bundle savedInstanceState) {

        if (getArguments() != null){
            fee = (Fee) getArguments().getSerializable(Constants.EXTRA_OBJECT);
        }

        llBtnClose = (LinearLayout) findViewId(R.id.ll_btn_close);

        txtValueDistance = (TextView) findViewId(R.id.txt_value_distance);
        txtValueFeeDistance = (TextView) findViewId(R.id.txt_value_fee_distance);
        txtValueTotalPrice = (TextView) findViewId(R.id.txt_value_total_price);

        // The cast to LinearLayout.LayoutParams requires the close area to sit directly inside a
        // LinearLayout; for example, a screen 1920 pixels high gives it a height of 480 pixels.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) llBtnClose.getLayoutParams();
        params.height = DeviceUtil.getInstance(getContext()).getScreenSize().screenHeight / 4;
        llBtnClose.setLayoutParams(params);

        showShipFee(fee);
        llBtnClose.setOnClickListener(v -> {
            // Without a listener the tap does nothing instead of throwing.
            if (onClickBtnCloseListener != null) onClickBtnCloseListener.onClickBtnClose();
        });
    }

    @Override
    protected void setUpData() {

    }

    @Override
    protected void loadData() {

    }

    public void setOnClickBtnCloseListener(OnClickBtnCloseListener onClickBtnCloseListener) {
        this.onClickBtnCloseListener = onClickBtnCloseListener;
    }

    /**
     * With a null Fee the three rows keep whatever the layout shows. The fee row prefers the
     * detail text and falls back to the cost, so a Fee with an empty detail shows the same cost
     * text in both the fee row and the total row.
     */
    private void showShipFee(Fee fee){
        if (fee != null){
            txtValueDistance.setText(fee.getValue().getValue());

            String value = !TextUtils.isEmpty(fee.getDetail())
                                    ? fee.getDetail() : fee.getCost().getValue();
            txtValueFeeDistance.setText(value);
            txtValueTotalPrice.setText(fee.getCost().getValue());
        }
    }

    public interface OnClickBtnCloseListener{
        void onClickBtnClose();
    }
}
