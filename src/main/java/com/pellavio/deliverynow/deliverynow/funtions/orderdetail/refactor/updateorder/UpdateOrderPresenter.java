/*
 * Drives a screen for changing an order that has already been placed: it loads the order by id,
 * shows its dishes, prices, shipper and payment details, and lets the user edit the note, promo
 * code, VAT invoice address and payment method before submitting. Every edit goes into one
 * OrderRequest that is built lazily from the loaded order, so nothing may touch the request before
 * handleSuccessDataReceived has stored an order. Applying or removing a coupon and picking an
 * invoice address send the request to the data interactor. On success the returned order replaces
 * the stored one, is redrawn, and is published as an UpdateOrderEvent. A payment pick only redraws
 * the server's preview. Submitting first goes through the payment options presenter; onSubmitOrder
 * then copies payment fields only when the option changed and sends the update.
 */
package com.pellavio.deliverynow.deliverynow.funtions.orderdetail.refactor.updateorder;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.pellavio.app.ApplicationConfigs;
import com.pellavio.base.listener.OnDIPCallbackListener;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.base.utils.AlertDialogUtils;
import com.pellavio.cloudservice.CloudUtils;
import com.pellavio.common.model.Phone;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.models.Assignee;
import com.pellavio.deliverynow.common.models.Fee;
import com.pellavio.deliverynow.common.models.Order;
import com.pellavio.deliverynow.common.models.ResDelivery;
import com.pellavio.deliverynow.common.models.ResDeliveryInfo;
import com.pellavio.deliverynow.common.utils.CurrencyUtils;
import com.pellavio.deliverynow.common.utils.UIUtil;
import com.pellavio.deliverynow.deliverynow.FTrackingConstants;
import com.pellavio.deliverynow.deliverynow.dialogs.EnterPromotionCodeDialog;
import com.pellavio.deliverynow.deliverynow.events.UpdateOrderEvent;
import com.pellavio.deliverynow.deliverynow.funtions.invoice.ButtonVatInvoiceView;
import com.pellavio.deliverynow.deliverynow.funtions.invoice.InvoiceAddress;
import com.pellavio.deliverynow.deliverynow.funtions.invoice.VatInfo;
import com.pellavio.deliverynow.deliverynow.funtions.orderdetail.detailshipfee.DetailShipFeeDialog;
import com.pellavio.deliverynow.deliverynow.funtions.orderdetail.refactor.BaseOrderDetailPresenter;
import com.pellavio.deliverynow.deliverynow.funtions.orderdetail.refactor.boxpriceoder.BoxOrderPriceCanEditPromoCodePresenter;
import com.pellavio.deliverynow.deliverynow.funtions.orderdetail.refactor.boxpriceoder.BoxOrderPricePresenter;
import com.pellavio.deliverynow.deliverynow.funtions.orderdetail.refactor.listorderfee.ItemDiscountViewHolder;
import com.pellavio.deliverynow.deliverynow.funtions.orderdetail.refactor.listorderfee.ItemFeeViewHolder;
import com.pellavio.deliverynow.deliverynow.request.OrderRequest;
import com.pellavio.deliverynow.deliverynow.response.OrderResponse;
import com.pellavio.eventmanager.DefaultEventManager;
import com.pellavio.payment.PaymentRequest;
import com.pellavio.payment.presenter.ItemPaymentPicker;
import com.pellavio.tracking.AppsFlyerTracker;
import com.pellavio.utils.FLog;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.FoodySettings;
import com.pellavio.utils.ValidUtil;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Acts as the view callback for the data interactor and as the click listener for the submit
 * button, the note, the fee rows, the discount rows and the VAT invoice button.
 */
public class UpdateOrderPresenter extends BaseOrderDetailPresenter<UpdateOrderDataInteractor>
        implements ButtonVatInvoiceView.OnPickInvoiceListener,
        View.OnClickListener, IUpdateOrderView, ItemFeeViewHolder.OnClickItemFeeListener,
        ItemDiscountViewHolder.OnClickItemDiscountListener {

    /**
     * Built in initPageScrollUI, so every method that uses it depends on the page UI having been
     * created first.
     */
    protected UpdateOderPaymentOptionsPresenter updateOderPaymentOptionsPresenter;
    /**
     * Last order accepted from the server. It is null until the first load succeeds and is
     * replaced only by the load, coupon and VAT success callbacks. A payment-pick preview redraws
     * the screen but does not store its order here.
     */
    private Order order;
    /**
     * Gathers edits for the whole life of the screen and is never rebuilt. Fields set by one
     * action, such as a coupon or payment choice, stay in place for later requests unless a
     * callback clears them.
     */
    private OrderRequest orderRequest;
    private BoxOrderPricePresenter boxOrderPricePresenter;
    private String orderId;
    /**
     * When true the screen only changes payment: the note cannot be edited and the invoice is
     * shown read-only.
     */
    private boolean isEditPaymentMethod;
    /**
     * May be null. When present it supplies the VAT info and the minimum order value used by the
     * fee dialogs.
     */
    private ResDeliveryInfo resDeliveryInfo;
    /**
     * Notified with the order after each successful load; may be null.
     */
    private OnDIPCallbackListener<Order> dipCallbackListener;


    public UpdateOrderPresenter(FragmentActivity activity, String orderId,
                                ResDeliveryInfo resDeliveryInfo,
                                OnDIPCallbackListener<Order> listener, boolean isEditPaymentMethod) {
        super(activity);
        this.orderId = orderId;
        this.resDeliveryInfo = resDeliveryInfo;
        this.dipCallbackListener = listener;
        this.isEditPaymentMethod = isEditPaymentMethod;
    }

    @Override
    public boolean getEnabledRefresh() {
        return false;
    }

    @Override
    protected void initPageScrollUI(View view) {
        super.initPageScrollUI(view);
        // In payment-only mode the note is disabled; otherwise tapping it opens the note input
        // dialog through onClick.
        if (isEditPaymentMethod) {
            txtNote.setEnabled(false);
        } else {
            txtNote.setOnClickListener(this);
        }
        // This presenter is passed as its listeners, so its enter-code, remove-code and fee clicks
        // come back to the methods below.
        boxOrderPricePresenter = new BoxOrderPriceCanEditPromoCodePresenter(getActivity(), rootView, this, this);
        boxOrderPricePresenter.createView();
        // The anonymous subclass makes every payment pick also ask the server for a recalculated
        // order through checkUpdateOrder. The parent's return value is passed through unchanged.
        updateOderPaymentOptionsPresenter = new UpdateOderPaymentOptionsPresenter(getActivity(), llPaymentOptions, this) {
            @Override
            public boolean onItemPaymentPickerClicked(ItemPaymentPicker itemPaymentPicker) {
                boolean itemSelect = super.onItemPaymentPickerClicked(itemPaymentPicker);
                UpdateOrderPresenter.this.checkUpdateOrder();
                return itemSelect;
            }
        };
        // Address, phone and delivery info are not editable on this screen, so their sections are
        // hidden.
        llAddress.setVisibility(View.GONE);
        llPhone.setVisibility(View.GONE);
        llDeliveryInfo.setVisibility(View.GONE);
    }

    @Override
    protected void initFooterUI(View rootView) {
        super.initFooterUI(rootView);
        btnSubmit.setVisibility(View.VISIBLE);
        btnSubmit.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        // Loading starts only after the base data setup has run.
        loadData();
    }

    @Override
    public UpdateOrderDataInteractor createDataInteractor() {
        // The interactor gets this presenter as its callback target, so submit, coupon and VAT
        // results arrive in the on... methods here.
        return new UpdateOrderDataInteractor(getViewDataPresenter(), getTaskManager(), this, orderId);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to both the payment presenter and the VAT invoice view. The VAT
        // view is null until the first load has built it, hence the check.
        updateOderPaymentOptionsPresenter.onActivityResult(requestCode, resultCode, data);
        if (buttonVatInvoiceView != null) {
            buttonVatInvoiceView.onActivityResult(requestCode, resultCode, data);
        }

    }

    @Override
    protected void handleSuccessDataReceived(OrderResponse data) {
        // The order is stored before anything else because showOrderDetail and getOrderRequest
        // read it through getOrder.
        Order order = data.getOrder();
        setOrder(order);
        showOrderDetail(order);
        VatInfo vatInfo = null;
        if (resDeliveryInfo != null) {
            vatInfo = resDeliveryInfo.getVatInfo();
        }
        // Editable mode builds an invoice picker that reports back through onPickInvoice;
        // payment-only mode shows the saved invoice read-only.
        if (!isEditPaymentMethod) {
            showInvoiceAddressEdit(vatInfo, order.getInvoiceAddress());
        } else {
            showInvoiceAddress(vatInfo, order.getInvoiceAddress());
        }
        if (dipCallbackListener != null) {
            dipCallbackListener.onLoadDataSuccess(order);
        }

    }

    @Override
    public void onClick(View v) {
        // Submit is ignored until a load has succeeded, because both the order and the VAT view
        // are set by handleSuccessDataReceived.
        if (v == btnSubmit) {
            if (getOrder() == null || buttonVatInvoiceView == null) {
                return;
            }
            hideKeyboard();
            // The note is captured untrimmed here; onSubmitOrder later overwrites it with the
            // trimmed text.
            getOrderRequest().invoiceAddress = buttonVatInvoiceView.getInvoiceAddress();
            getOrderRequest().noteOrder = txtNote.getText().toString();
            updateOderPaymentOptionsPresenter.setOrder(getOrder());
            // The payment presenter receives the current order before it handles the chosen
            // payment method.
            updateOderPaymentOptionsPresenter.handlePaymentByRequest();
            // Analytics runs after the payment handling has started. Any exception here, including
            // a null selected payment item, is only logged and does not stop that flow.
            try {
                ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(FTrackingConstants.getDeliveryConfirmScreenName(), "Checkout_Confirm", updateOderPaymentOptionsPresenter.getItemSelected().getPaymentName().toString(), false);
                Map<String, Object> eventValues = new HashMap<>();
                eventValues.put("payment_method", updateOderPaymentOptionsPresenter.getItemSelected().getPaymentName().toString());
                AppsFlyerTracker.trackEvent("af_checkout_confirm", eventValues);

            } catch (Exception e) {
                FLog.e(e);
            }
        } else if (v == txtNote) {
            showDialogInputNote(txtNote.getText().toString());
        }
    }

    @Override
    public void onSubmitOrder() {
        getOrderRequest().noteOrder = txtNote.getText().toString().trim();
        PaymentRequest paymentRequest = updateOderPaymentOptionsPresenter.getPaymentRequest();
        int newPaid = PaymentRequest.getPaymentOptionOrdinal(paymentRequest.paidOptionEnum);
        int currentPaid = PaymentRequest.getPaymentOptionOrdinal(getOrder().getPaidOption());
        if (currentPaid != newPaid) {
            getOrderRequest().paidOption = newPaid;
            getOrderRequest().paidOptionEnum = paymentRequest.paidOptionEnum;
            getOrderRequest().confirmPassword = paymentRequest.confirmPassword;
            getOrderRequest().cCard = paymentRequest.getCybercard();
        }
        getDataInteractor().submitUpdateOrder(getOrderRequest());

    }

    @Override
    public void onSubmitOrderSuccess(Order order, String str) {
        try {
            firebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
            Bundle bundle = new Bundle();
            bundle.putString("id", getOrder().getOrderId());
            bundle.putString("userid", getOrder().getHostUserId());
            if (getOrder().getResDelivery() != null) {
                bundle.putString("restaurant", getOrder().getResDelivery().getResId());
            }
            bundle.putString("date", getOrder().getOrderDate());
            firebaseAnalytics.logEvent("order_submitted", bundle);
        } catch (Exception e) {
            FLog.e(Log.getStackTraceString(e));
        }

        getOrderRequest().invoiceAddress = null;
    }

    @Override
    public void onApplyDiscountCodeSuccess(Order order) {
        if (buttonVatInvoiceView != null) {
            float totalVat = buttonVatInvoiceView.getFinalTotalVat(order);
            buttonVatInvoiceView.setFinalValue(totalVat);
            if (!buttonVatInvoiceView.checkMinPriceCanPickVat()) {
                buttonVatInvoiceView.showInvoiceAddress(null);
            }
        }
        // Store, redraw, then publish, so listeners of UpdateOrderEvent receive the same order the
        // screen now shows.
        setOrder(order);
        showOrderDetail(order);
        DefaultEventManager.getInstance().publishEvent(new UpdateOrderEvent(order));
    }


    @Override
    public void onApplyDiscountCodeFail() {
        // Dropping the rejected code keeps it out of later check and submit requests.
        getOrderRequest().couponCode = null;
    }

    @Override
    public void onRemoveDiscountCodeSuccess(Order order) {
        getOrderRequest().couponCode = null;

        if (buttonVatInvoiceView != null) {
            float totalVat = buttonVatInvoiceView.getFinalTotalVat(order);
            buttonVatInvoiceView.setFinalValue(totalVat);
        }
        setOrder(order);
        showOrderDetail(order);
        DefaultEventManager.getInstance().publishEvent(new UpdateOrderEvent(order));
    }

    @Override
    public void onRemoveDiscountCodeFail() {

    }

    @Override
    public void onUpdateVatInvoiceSuccess(Order order) {
        setOrder(order);
        showOrderDetail(order);
        DefaultEventManager.getInstance().publishEvent(new UpdateOrderEvent(order));
    }

    @Override
    public void onUpdateVatInvoiceFail() {
        showOrderDetail(getOrder());
    }

    @Override
    protected void showOrderDetail(Order order) {
        try {
            txtOrderCode.setText(order.getOrderId());
            txtAddress.setText(order.getStrDeliverAddress());
            txtPhone.setText(order.getStrDeliverPhone());
            txtDeliveryDate.setText(order.getDeliverDateFormat("HH:mm - dd/MM/yyyy"));
            showInfoShipper(order);
            listOrderDishPresenter.showListDish(order);
            boxOrderPricePresenter.showOrderPrice(order);
            // The note is filled from the order only while the field is empty, so text the user
            // typed survives every redraw.
            if (ValidUtil.isTextViewEmpty(txtNote)) {
                txtNote.setText(order.getNote());
            }
            // The payment presenter is given each order it displays, so it works from the latest
            // one shown.
            updateOderPaymentOptionsPresenter.setOrder(order);
            updateOderPaymentOptionsPresenter.showPaymentMethod(order);
            showPickedInfo(order);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClickEnterCode(String codeRestuarant) {
        EnterPromotionCodeDialog enterPromotionCodeDialog = EnterPromotionCodeDialog.newInstance();
        enterPromotionCodeDialog.setText(codeRestuarant);
        enterPromotionCodeDialog.setTitle(FUtils.getString(R.string.dn_txt_uber_enter_promotion_code_hint));
        enterPromotionCodeDialog.setPositive(FUtils.getString(R.string.dn_L_ACTION_OK), (dialog, which) -> {
            String enterCode = enterPromotionCodeDialog.getText();
            if (!TextUtils.isEmpty(enterCode)) {
                hideKeyboard();
                enterPromotionCodeDialog.dismiss();
                getOrderRequest().couponCode = enterCode;
                getOrderRequest().invoiceAddress = null;
                getDataInteractor().applyDiscountCode(getOrderRequest());
            }
        });
        enterPromotionCodeDialog.setNegative(FUtils.getString(R.string.dn_L_ACTION_NO), (dialog, which) -> {
            hideKeyboard();
            dialog.dismiss();
        });
        // Allowing state loss lets the dialog be shown even after the activity has saved its
        // state.
        enterPromotionCodeDialog.showAllowingStateLoss(getActivity().getSupportFragmentManager(), "EnterPromotionCodeDialog");

    }

    @Override
    public void onClickRemoveCode() {
        // On confirmation the coupon is cleared and the payment fields are reset to option 0 with
        // no card or enum before the removal request is sent. Dismissing the dialog changes
        // nothing.
        AlertDialogUtils.showAlert(getActivity(), FUtils.getString(R.string.dn_txt_notice), FUtils.getString(R.string.dn_msg_confirm_remove_promotion_code),
                FUtils.getString(R.string.L_ACTION_YES), FUtils.getString(R.string.L_ACTION_NO), (dialog, which) -> {
                    getOrderRequest().couponCode = null;
                    getOrderRequest().paidOption = 0;
                    getOrderRequest().cCard = null;
                    getOrderRequest().paidOptionEnum = null;
                    getDataInteractor().removeCouponCode(getOrderRequest());
                    dialog.dismiss();
                },
                (dialog, which) -> dialog.dismiss(), false);
    }

    @Override
    public void onClickInfoFee(Fee fee) {
        if (fee.isShipFee()) {
            DetailShipFeeDialog dialog = DetailShipFeeDialog.newInstance(fee);
            dialog.showAllowingStateLoss(getActivity().getSupportFragmentManager(), "DetailShipExpressNowFeeDialog");
            // The ship fee dialog is always shown; the analytics event is sent only when the order
            // and its restaurant are known.
            ResDelivery resDelivery = getOrder() != null ? getOrder().getResDelivery() : null;
            if (resDelivery != null) {
                try {
                    ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(FTrackingConstants.getDeliveryConfirmScreenName(), "ViewTipShippingFee", resDelivery.getName(), false);

                } catch (Exception e) {
                    FLog.e(e);
                }
            }
        } else if (fee.isVatInvoice()) {
            VatInfo vatInfo = null;
            if (resDeliveryInfo != null) {
                vatInfo = resDeliveryInfo.getVatInfo();
            }
            String titleVatInvocie = FUtils.getString(R.string.dn_txt_vat_invoice);
            // With no VAT info the alert shows the title and OK button with a null message.
            String msgVatInvoice = vatInfo != null ? vatInfo.getNote() : null;
            String textBtnOk = FUtils.getString(R.string.L_ACTION_OK);
            AlertDialogUtils.showAlert(getActivity(), titleVatInvocie,
                    msgVatInvoice, textBtnOk);
        } else if (fee.isConfirmFee()) {
            // The SMS text is the default. A value code of "call" or "push" swaps in the matching
            // text, with the fee cost inserted in each case.
            String costConfirmFee = fee.getCost().getValue();
            String valueConfirmFee = fee.getValue().getCode();
            String msg = FUtils.getString(R.string.dn_txt_desc_confirm_order_via_sms, costConfirmFee);
            if ("call".equals(valueConfirmFee)) {
                msg = FUtils.getString(R.string.dn_txt_desc_confirm_order_via_call, costConfirmFee);
            } else if ("push".equals(valueConfirmFee)) {
                msg = FUtils.getString(R.string.dn_txt_desc_confirm_order_via_push, costConfirmFee);
            }
            AlertDialogUtils.showAlert(getActivity(), msg);

        } else if (fee.isServiceFee()) {
            // A missing minimum counts as 0 with empty text. The warning appears only for a
            // delivery-now restaurant whose minimum exceeds the order total. Example: minimum
            // 50000, total 30000 gives the warning, with both amounts bold and the fee in red; a
            // total of 60000 gives the plain service-fee info.
            String titleServiceFee = FUtils.getString(R.string.dn_txt_service_fee);
            String textBtnOk = FUtils.getString(R.string.L_ACTION_OK);
            float finalValue = getOrder().getFinalValue().getCost();
            float minValue;
            if (resDeliveryInfo != null && resDeliveryInfo.getMinValue() != null) {

                minValue = resDeliveryInfo.getMinValue().getCost();
            } else {
                minValue = 0;
            }
            String strMinValue;
            if (resDeliveryInfo != null && resDeliveryInfo.getMinValue() != null) {
                strMinValue = resDeliveryInfo.getMinValue().getText();
            } else {
                strMinValue = "";
            }
            String costServiceFee = fee.getCost().getValue();
            if (resDeliveryInfo != null && resDeliveryInfo.isDeliveryNow() && minValue > finalValue) {
                String totalValue = UIUtil.formatCostAndUnit(finalValue, CurrencyUtils.getCurrencyCurrency());
                String msg = FUtils.getString(R.string.dn_msg_warning_order_smaller_minvalue_delivery_now,
                        UIUtil.boldText(totalValue),
                        UIUtil.boldText(strMinValue),
                        UIUtil.setTextColorAndBold(costServiceFee, "#cc0000"));
                AlertDialogUtils.showAlert(getActivity(), titleServiceFee,
                        msg, textBtnOk);
            } else {
                String message;
                // The plain info text is chosen by which server region the settings report.
                if(FoodySettings.getInstance().isVietNamServer()) {
                    message = FUtils.getString(R.string.txt_msg_info_service_fee, costServiceFee);
                }else{
                    message = FUtils.getString(R.string.txt_msg_info_service_fee_th, costServiceFee);
                }
                AlertDialogUtils.showAlert(getActivity(), titleServiceFee,
                        message, textBtnOk, (dialog, which) -> dialog.dismiss(), true);
            }
        }
    }

    @Override
    public void onPickInvoice(InvoiceAddress invoiceAddress, boolean isCheck) {
        getOrderRequest().invoiceAddress = invoiceAddress;
        // An invalid response redraws the last applied order and shows the server's message; a
        // valid response is applied as the new order.
        getDataInteractor().checkUpdateOrder(getOrderRequest(), new OnAsyncTaskCallBack<OrderResponse>() {
            @Override
            public void onPostExecute(OrderResponse orderResponse) {
                if (!CloudUtils.isResponseValid(orderResponse)) {
                    UpdateOrderPresenter.this.onUpdateVatInvoiceFail();
                    AlertDialogUtils.showAlertCloudDialog(UpdateOrderPresenter.this.getActivity(), orderResponse);
                } else {
                    UpdateOrderPresenter.this.onUpdateVatInvoiceSuccess(orderResponse.getOrder());
                }
            }
        });
    }

    public Order getOrder() {
        return order;
    }

    public void setOrder(Order order) {
        this.order = order;
    }

    /**
     * The invoice button is shown when there is VAT info or an existing invoice. The editable view
     * gets the stored order's VAT total and this presenter as its pick listener, and createView
     * runs before initData.
     */
    private void showInvoiceAddressEdit(VatInfo vatInfo, InvoiceAddress invoiceAddress) {
        showBtnVatInvoice(vatInfo != null || invoiceAddress != null);
        buttonVatInvoiceView = ButtonVatInvoiceView.showInvoiceAddress(getActivity(), rootView, vatInfo, invoiceAddress);
        buttonVatInvoiceView.setFinalValue(buttonVatInvoiceView.getFinalTotalVat(order));
        buttonVatInvoiceView.setOnPickInvoiceListener(this);
        buttonVatInvoiceView.createView();
        buttonVatInvoiceView.initData();
    }

    /**
     * No pick listener is set, so this read-only view never triggers onPickInvoice.
     */
    private void showInvoiceAddress(VatInfo vatInfo, InvoiceAddress invoiceAddress) {
        showBtnVatInvoice(vatInfo != null || invoiceAddress != null);
        buttonVatInvoiceView = ButtonVatInvoiceView.showInvoiceAddressDetail(getActivity(), rootView, vatInfo, invoiceAddress);
        buttonVatInvoiceView.createView();
        buttonVatInvoiceView.initData();
    }

    /**
     * Built on first use from the stored order, which must be non-null and have a restaurant. The
     * address id is set to null on the address taken from the order. paidOption starts at 0, so no
     * payment change is sent until a pick or onSubmitOrder fills it.
     */
    private OrderRequest getOrderRequest() {
        if (orderRequest == null) {
            orderRequest = new OrderRequest();
            orderRequest.resId = getOrder().getResDelivery().getResId();
            orderRequest.orderId = getOrder().getOrderId();
            orderRequest.deliverAddress = getOrder().getDeliverAddress();
            orderRequest.deliverAddress.setId(null);
            orderRequest.couponCode = getOrder().getPromoCode();
            orderRequest.noteOrder = getOrder().getNote();
            orderRequest.paidOption = 0;
        }
        return orderRequest;
    }

    private void showInfoShipper(Order order) {
        // Each call first hides the report button, the name and the call button, then shows the
        // name again. The status color comes from the order status; the status label is hidden
        // when the order has no status.
        if (order != null) {
            String strUserByStatus = getUserByStatus(order);
            txtUserByStatus.setText(strUserByStatus);
            btnReport.setVisibility(View.GONE);
            txtNameShipper.setVisibility(View.GONE);
            btnCallShipper.setVisibility(View.GONE);
            txtNameShipper.setVisibility(View.VISIBLE);
            if (order.getStatus() != null)
                UIUtil.setTextColor(txtStatus, order.getStrStatus(), order.getStatus().getColor());
            else
                txtStatus.setVisibility(View.GONE);
            if (order.getShipType() != null)
                txtShipType.setText(order.getShipType().getName());
            if (order.getResDelivery() != null) {
                boolean isDeliveryNow = order.getResDelivery().isDeliveryNow();     // giao ngay
                // For delivery-now restaurants, an assigned or picked order without pickup info
                // offers to call the shipper (call index 2), labelled with the first name, else
                // the user name, else generic text. With pickup info it offers the shop (index 3)
                // if the restaurant has valid phones. Any other status offers support (index 1).
                if (isDeliveryNow) {
                    Assignee assignee = order.getAssignee();
                    if (assignee != null) {
                        txtNameShipper.setText(assignee.getUserName());
                    }
                    if (order.statusOrderIs(Order.StatusOrder.assigned) || order.statusOrderIs(Order.StatusOrder.picked)) {
                        if (order.getPickupInfo() == null) {
                            String name = "";
                            if (order.getAssignee() != null) {
                                if (!com.pellavio.utils.TextUtils.isEmpty(order.getAssignee().getFirstName()))
                                    name = order.getAssignee().getFirstName();
                                else if (!com.pellavio.utils.TextUtils.isEmpty(order.getAssignee().getUserName()))
                                    name = order.getAssignee().getUserName();
                            }
                            txtCallShipperShop.setText(!com.pellavio.utils.TextUtils.isEmpty(name) ? FUtils.getString(R.string.dn_txt_call) + " " + name : FUtils.getString(R.string.dn_txt_call_shipper));
                            order.setCallIndex(2);
                        } else {
                            ArrayList<Phone> listRestarantPhone = order.getResDelivery().getValidPhones();
                            if (!ValidUtil.isListEmpty(listRestarantPhone)) {
                                txtNameShipper.setText(FUtils.getString(R.string.dn_txt_shop));
                                txtCallShipperShop.setText(R.string.dn_txt_call_shop);
                                order.setCallIndex(3);
                            } else {
                                btnCallShipper.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        txtCallShipperShop.setText(R.string.dn_txt_call_cs);
                        order.setCallIndex(1);
                    }
                } else {
                    // Other restaurants always route calls to the shop (index 3) when it has valid
                    // phones; otherwise the call button stays hidden.
                    ArrayList<Phone> listRestarantPhone = order.getResDelivery().getValidPhones();
                    if (!ValidUtil.isListEmpty(listRestarantPhone)) {
                        txtNameShipper.setText(FUtils.getString(R.string.dn_txt_shop));
                        txtCallShipperShop.setText(R.string.dn_txt_call_shop);
                        order.setCallIndex(3);
                    } else {
                        btnCallShipper.setVisibility(View.GONE);
                    }
                }
            }
        }
    }


    private String getUserByStatus(Order order) {
        // The deliveryman label is used for assigned, picked and delivered orders; a null order or
        // any other status gets the "by" label.
        return order != null && (order.statusOrderIs(Order.StatusOrder.assigned)
                || order.statusOrderIs(Order.StatusOrder.picked)
                || order.statusOrderIs(Order.StatusOrder.delivered)
        ) ? FUtils.getString(R.string.dn_txt_deliman) : FUtils.getString(R.string.dn_txt_by);
    }

    private void checkUpdateOrder() {
        // Unlike onSubmitOrder, the payment fields are copied every time, even when the option is
        // unchanged.
        PaymentRequest paymentRequest = updateOderPaymentOptionsPresenter.getPaymentRequest();
        int newPaidOption = PaymentRequest.getPaymentOptionOrdinal(paymentRequest.paidOptionEnum);
        getOrderRequest().paidOption = newPaidOption;
        getOrderRequest().paidOptionEnum = paymentRequest.paidOptionEnum;
        getOrderRequest().confirmPassword = paymentRequest.confirmPassword;
        getOrderRequest().cCard = paymentRequest.getCybercard();
        getDataInteractor().checkUpdateOrder(getOrderRequest(), new OnAsyncTaskCallBack<OrderResponse>() {
            @Override
            public void onPostExecute(OrderResponse orderResponse) {
                // A rejected check shows the server's message and leaves the screen as it was. An
                // accepted one is only drawn; it does not replace the stored order or publish an
                // event.
                if (!CloudUtils.isResponseValid(orderResponse)) {
                    AlertDialogUtils.showAlertCloudDialog(UpdateOrderPresenter.this.getActivity(), orderResponse);
                    return;
                }
                UpdateOrderPresenter.this.showOrderDetail(orderResponse.getOrder());
            }
        });

    }
}
