/*
 * Presents one line of a payment detail list: a name, a value and an optional icon. The value
 * comes from a Cost or from a plain description, depending on which constructor was used. In
 * header mode, the name and icon come instead from the AirPay option data held by
 * AirPayPaymentUtils. PreCheckAirPayAccountTask stores that data after a valid pre-check response.
 */
package com.pellavio.deliverynow.common.payment;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pellavio.base.presenter.view.BaseViewPresenter;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.models.Cost;
import com.pellavio.deliverynow.common.utils.ImageLoader;
import com.pellavio.payment.airpay.AirPayPaymentUtils;

public class ItemPaymentAirpayDetailViewPresenter extends BaseViewPresenter {

    private String mName;
    private Cost mCost;
    private String desc;
    private AppCompatImageView icPaymentDetail;
    private TextView tvNamePaymentDetail;
    private TextView tvValuePaymentDetail;
    /**
     * Read in initUI. It is false by default, which renders a plain name row with the icon hidden.
     */
    private boolean isHeader;

    public void setIsHeader(boolean isHeader) {
        this.isHeader = isHeader;
    }

    public ItemPaymentAirpayDetailViewPresenter(@NonNull FragmentActivity activity, String name, Cost cost) {
        super(activity);
        this.mCost = cost;
        this.mName = name;
    }

    public ItemPaymentAirpayDetailViewPresenter(@NonNull FragmentActivity activity, String name, String desc) {
        super(activity);
        this.mName = name;
        this.desc = desc;
    }

    @Override
    protected int layoutId() {
        return R.layout.dn_payment_detail_item_layout;
    }

    @Override
    protected void initUI(View view) {
        icPaymentDetail = (AppCompatImageView) view.findViewById(R.id.icPaymentDetail);
        tvNamePaymentDetail = (TextView) view.findViewById(R.id.tvNamePaymentDetail);
        tvValuePaymentDetail = (TextView) view.findViewById(R.id.tvValuePaymentDetail);

        if (isHeader) {
            // The stored option data is cast to AirPayPaymentDetail and used without a null check,
            // so header mode needs that data to have been stored first.
            AirPayPaymentDetail airPayPaymentDetail = (AirPayPaymentDetail) AirPayPaymentUtils.getCurrentPaymentOptionData();

            // Cash mode shows the name with the available cash text, or an empty string when that
            // is absent, plus the cash icon. Otherwise the row shows the bank card name and
            // description with the card icon. In both cases an empty icon URL hides the icon.
            if (airPayPaymentDetail.isUseCash()) {
                OrderPaymentOptionUtils.showCashDesc(getActivity(), tvNamePaymentDetail, mName, airPayPaymentDetail.getAvailabeCash() != null ? airPayPaymentDetail.getAvailabeCash().getText() : "");

                if (!TextUtils.isEmpty(airPayPaymentDetail.getIconCash())) {
                    ImageLoader.getInstance().load(icPaymentDetail.getContext(), icPaymentDetail, airPayPaymentDetail.getIconCash());
                } else {
                    icPaymentDetail.setVisibility(View.GONE);
                }
            } else {
                OrderPaymentOptionUtils.showBankCardDesc(getActivity(), tvNamePaymentDetail, airPayPaymentDetail.getName(), airPayPaymentDetail.getDescription());

                if (!TextUtils.isEmpty(airPayPaymentDetail.getIcon())) {
                    ImageLoader.getInstance().load(icPaymentDetail.getContext(), icPaymentDetail, airPayPaymentDetail.getIcon());
                } else {
                    icPaymentDetail.setVisibility(View.GONE);
                }
            }
        } else {
            icPaymentDetail.setVisibility(View.GONE);
            tvNamePaymentDetail.setText(mName);
        }

        // Cost text takes precedence over desc; a Cost row comes from the first constructor, a
        // desc row from the second. With neither, the value view keeps what the layout gives it.
        if (mCost != null) {
            tvValuePaymentDetail.setText(mCost.getText());
        } else if (!TextUtils.isEmpty(desc)) {
            tvValuePaymentDetail.setText(desc);
        }
    }

    @Override
    protected void initEvents() {

    }

    @Override
    public void initData() {

    }
}
