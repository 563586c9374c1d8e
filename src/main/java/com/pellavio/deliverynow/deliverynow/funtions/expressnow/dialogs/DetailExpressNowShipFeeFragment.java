/*
 * Shows the breakdown of an express shipping fee: distance, fee for that distance and total price.
 * newInstance packs the ExpressNowFee into the arguments bundle. setUpUI unpacks it, binds the
 * text views, sizes the close area and fills the texts. A click on that area is forwarded to the
 * listener that the host sets with setOnClickBtnCloseListener.
 */
package com.pellavio.deliverynow.deliverynow.funtions.expressnow.dialogs;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.constans.Constants;
import com.pellavio.deliverynow.common.ui.fragments.BaseFragment;
import com.pellavio.deliverynow.common.utils.DeviceUtil;
import com.pellavio.deliverynow.deliverynow.funtions.expressnow.models.ExpressNowFee;

public class DetailExpressNowShipFeeFragment extends BaseFragment {
    public interface OnClickBtnCloseListener {
        void onClickBtnClose();
    }

    private LinearLayout llBtnClose;
    private TextView txtValueDistance;
    private TextView txtValueFeeDistance;
    private TextView txtValueTotalPrice;

    private OnClickBtnCloseListener onClickBtnCloseListener;
    private ExpressNowFee fee;

    public DetailExpressNowShipFeeFragment() {
    }

    /**
     * The fee goes through the arguments bundle instead of a constructor, because Android keeps
     * fragment arguments across recreation. It must therefore be Serializable.
     */
    public static DetailExpressNowShipFeeFragment newInstance(ExpressNowFee fee) {
        Bundle args = new Bundle();
        args.putSerializable(Constants.EXTRA_OBJECT,fee);
        DetailExpressNowShipFeeFragment fragment = new DetailExpressNowShipFeeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int layoutId() {
        return R.layout.dn_fragment_detail_ship_fee;
    }

    @Override
    protected void setUpUI(Bundle savedInstanceState) {
        // Without arguments, fee stays null and showShipFee leaves the three texts as the layout
        // defines them.
        if (getArguments() != null) {
            fee = (ExpressNowFee) getArguments().getSerializable(Constants.EXTRA_OBJECT);
        }
        llBtnClose = (LinearLayout) findViewId(R.id.ll_btn_close);
        txtValueDistance = (TextView) findViewId(R.id.txt_value_distance);
        txtValueFeeDistance = (TextView) findViewId(R.id.txt_value_fee_distance);
        txtValueTotalPrice = (TextView) findViewId(R.id.txt_value_total_price);

        // the close area fills a quarter of the screen height
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) llBtnClose.getLayoutParams();
        // Example: on a screen 1920 px high the close area becomes 1920/4 = 480 px tall; integer
        // division drops any remainder.
        params.height = DeviceUtil.getInstance(getContext()).getScreenSize().screenHeight/4;
        llBtnClose.setLayoutParams(params);

        showShipFee(fee);

        // When no listener has been set, a click is ignored and nothing closes.
        llBtnClose.setOnClickListener(view -> {
            if (onClickBtnCloseListener != null) {
                onClickBtnCloseListener.onClickBtnClose();
            }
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
     * The distance comes from getValue, the distance fee from getDetail and the total from
     * getCost, each shown as its preformatted text.
     */
    private void showShipFee(ExpressNowFee fee) {
        if (fee != null) {
            txtValueDistance.setText(fee.getValue().getText());
            txtValueFeeDistance.setText(fee.getDetail().getText());
            txtValueTotalPrice.setText(fee.getCost().getText());
        }
    }
}
