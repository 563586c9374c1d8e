/*
 * Binds a payment-method row inside an order detail layout. The constructor inflates and wires the
 * row through createView. showPaymentMethod fills the name label from an order, and the two
 * remaining public methods let the caller attach a click handler to the change-payment button and
 * show or hide it.
 */
package com.pellavio.deliverynow.deliverynow.funtions.orderdetail.paymentview;

import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.pellavio.base.presenter.view.BaseViewPresenter;
import com.pellavio.common.model.CyberCard;
import com.pellavio.common.model.LoginUser;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.payment.IOrderObject;
import com.pellavio.deliverynow.common.payment.OrderPaymentOptionUtils;
import com.pellavio.login.UserManager;
import com.pellavio.payment.PaymentRequest;
import com.pellavio.payment.PaymentUtils;
import com.pellavio.payment.presenter.ItemPaymentPicker;

public class OrderDetailPaymentOptionViewPresenter extends BaseViewPresenter {
    private TextView txtPaymentName;
    private View btnChangePayment;

    public OrderDetailPaymentOptionViewPresenter(FragmentActivity activity, View viewRoot) {
        super(activity, viewRoot);
        createView();
    }

    @Override
    protected int layoutId() {
        return R.layout.dn_partial_order_detail_payment;
    }

    @Override
    protected void initUI(View view) {
        txtPaymentName = (TextView) view.findViewById(R.id.txt_payment_name);
        btnChangePayment = view.findViewById(R.id.btn_change_payment);
    }

    @Override
    protected void initEvents() {

    }

    @Override
    public void initData() {

    }

    /**
     * The label is left unchanged when the order is null or no picker is built for its paid
     * option. It is also left unchanged for a cybersource payment that has no card on the order
     * and no default card on the logged-in user.
     */
    public void showPaymentMethod(IOrderObject orderObj) {
        if (orderObj != null) {
            ItemPaymentPicker itemPaymentPicker = OrderPaymentOptionUtils.createItemPaymentPicker(orderObj.getPaidOption(), null);
            if (itemPaymentPicker != null) {
                if(PaymentRequest.PaidOptionEnum.cybersource.equals(itemPaymentPicker.getPaidOptionEnum())){
                    // fall back to the user's default card when the order has none
                    CyberCard cyberCard = orderObj.getCyberCard();
                    if(cyberCard == null){
                        LoginUser loginUser = UserManager.getInstance().getLoginUser();
                        if(loginUser != null){
                            if(loginUser.getDefaultcCard() != null){
                                cyberCard = loginUser.getDefaultcCard();
                            }
                        }
                    }
                    if(cyberCard != null){
                        // Card type and formatted card number are joined with a space and parsed
                        // as HTML, so any markup in the formatted number is rendered rather than
                        // shown literally.
                        txtPaymentName.setText(Html.fromHtml(cyberCard.cardType + " " + PaymentUtils.getFormatPaymentCardNumber(cyberCard, true)));
                    }
                }else {
                    // Options other than cybersource show the picker's own payment name, with no
                    // card lookup.
                    txtPaymentName.setText(itemPaymentPicker.getPaymentName());
                }
            }
        }
    }

    public void setOnTxtChangePaymentMethodClicked(View.OnClickListener onTxtChangePaymentMethodClicked) {
        btnChangePayment.setOnClickListener(onTxtChangePaymentMethodClicked);
    }

    public void showTxtChangePaymentMethod(boolean canShow){
        // GONE rather than INVISIBLE, so the hidden button also gives up its layout space.
        btnChangePayment.setVisibility(canShow ? View.VISIBLE : View.GONE);
    }
}
