/*
 * Edits an already placed group order: it loads the order through the data interactor, draws it
 * into the inherited views and the dish-list, price-box, payment-option and VAT-invoice
 * sub-presenters, and sends the user's changes back. A single lazily built GroupOrderRequest
 * collects the edits (note, coupon, invoice address, payment option) and is reused for every
 * applyDiscountCode, removeCouponCode, updateVatInvoice, checkUpdateOrder and submitUpdateOrder
 * call. The interactor reports back through the IUpdateGroupOrderView callbacks, which mostly
 * store the returned order, redraw it with showOrderDetail and publish an UpdateGroupOrderEvent.
 * getOrderRequest reads the held order, so no edit may be sent before handleSuccessDataReceived
 * has stored one. isEditPaymentMethod switches the price box and invoice between read-only display
 * and editable mode.
 */
package com.pellavio.deliverynow.deliverynow.funtions.grouporder.detailgrouporder.updategrouporder;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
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
import com.pellavio.deliverynow.common.models.ResDelivery;
import com.pellavio.deliverynow.common.models.ResDeliveryInfo;
import com.pellavio.deliverynow.common.utils.CurrencyUtils;
import com.pellavio.deliverynow.common.utils.UIUtil;
import com.pellavio.deliverynow.deliverynow.FTrackingConstants;
import com.pellavio.deliverynow.deliverynow.dialogs.EnterPromotionCodeDialog;
import com.pellavio.deliverynow.deliverynow.events.UpdateGroupOrderEvent;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.detailgrouporder.BaseGroupOrderDetailPresenter;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.detailgrouporder.tabsortbyuserorfoodsview.ListOrderDishPresenter;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.models.GroupOrder;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.requests.GroupOrderRequest;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.responses.GroupOrderResponse;
import com.pellavio.deliverynow.deliverynow.funtions.invoice.ButtonVatInvoiceView;
import com.pellavio.deliverynow.deliverynow.funtions.invoice.InvoiceAddress;
import com.pellavio.deliverynow.deliverynow.funtions.invoice.VatInfo;
import com.pellavio.deliverynow.deliverynow.funtions.orderdetail.detailshipfee.DetailShipFeeDialog;
import com.pellavio.deliverynow.deliverynow.funtions.orderdetail.detailshipfee.VatInvoiceInfoDialog;
import com.pellavio.deliverynow.deliverynow.funtions.orderdetail.refactor.boxpriceoder.BoxOrderPriceCanEditPromoCodePresenter;
import com.pellavio.deliverynow.deliverynow.funtions.orderdetail.refactor.boxpriceoder.BoxOrderPricePresenter;
import com.pellavio.deliverynow.deliverynow.funtions.orderdetail.refactor.listorderfee.ItemDiscountViewHolder;
import com.pellavio.deliverynow.deliverynow.funtions.orderdetail.refactor.listorderfee.ItemFeeViewHolder;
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

public class UpdateGroupOrderPresenter extends BaseGroupOrderDetailPresenter<UpdateGroupOrderDataInteractor>
    implements ButtonVatInvoiceView.OnPickInvoiceListener, View.OnClickListener, IUpdateGroupOrderView, ItemFeeViewHolder.OnClickItemFeeListener, ItemDiscountViewHolder.OnClickItemDiscountListener {

    /**
     * Receives each order loaded by handleSuccessDataReceived; may be null, in which case nothing
     * is notified.
     */
    private OnDIPCallbackListener<GroupOrder> dipCallbackListener;
    private ListOrderDishPresenter listGroupOrderDishOptionPresenter;
    private BoxOrderPricePresenter boxOrderPricePresenter;
    private UpdateGroupOrderPaymentOptionsPresenter updateOderPaymentOptionsPresenter;

    /**
     * Built once, on the first getOrderRequest call, and reused by every later request, so a value
     * set for one call (coupon, invoice address, payment fields) is still there for the next.
     */
    private GroupOrderRequest orderRequest;
    /**
     * Latest order stored by a success callback; null until the first load finishes. The
     * checkUpdateOrder preview is drawn but not stored here.
     */
    private GroupOrder order;

    private ResDeliveryInfo resDeliveryInfo;
    private String orderId;
    /**
     * True gives a read-only price box and invoice display and disables the note field; false
     * allows promo code and VAT invoice editing.
     */
    private boolean isEditPaymentMethod;

    public UpdateGroupOrderPresenter(FragmentActivity activity, String orderId, ResDeliveryInfo resDeliveryInfo, OnDIPCallbackListener<GroupOrder> dipCallbackListener, boolean isEditPaymentMethod) {
        super(activity);
        this.orderId = orderId;
        this.resDeliveryInfo = resDeliveryInfo;
        this.dipCallbackListener = dipCallbackListener;
        this.isEditPaymentMethod = isEditPaymentMethod;
    }

    @Override
    public boolean getEnabledRefresh() {
        return false;
    }

    @Override
    protected void initPageScrollUI(View view) {
        super.initPageScrollUI(view);
        // Payment-edit mode uses the plain price box; otherwise the variant that can edit promo
        // codes also gets this presenter as its listener, which is how onClickEnterCode and
        // onClickRemoveCode are reached.
        if(isEditPaymentMethod){
            boxOrderPricePresenter = new BoxOrderPricePresenter(getActivity(), this.rootView, this);
            edtNote.setEnabled(false);
        }else	{
            boxOrderPricePresenter = new BoxOrderPriceCanEditPromoCodePresenter(getActivity(), this.rootView, this, this);
        }

        boxOrderPricePresenter.createView();
        // After each payment pick, checkUpdateOrder asks the server to re-price the order with the
        // newly chosen option.
        updateOderPaymentOptionsPresenter = new UpdateGroupOrderPaymentOptionsPresenter(getActivity(), llPaymentOptions, this) {
            @Override
            public boolean onItemPaymentPickerClicked(ItemPaymentPicker item) {
                boolean isClicked =super.onItemPaymentPickerClicked(item);
                checkUpdateOrder();
                return isClicked;
            }
        };
        // Points the shared dish-list presenter at this layout's own RecyclerView.
        listGroupOrderDishOptionPresenter = new ListOrderDishPresenter(getActivity(), rootView){
            @Override
            protected RecyclerView getRecyclerResourceView() {
                return (RecyclerView) findViewById(R.id.list_order_dish_view);
            }
        };
        listGroupOrderDishOptionPresenter.createView();
        // These rows are hidden on this screen, even though showOrderDetail still fills their text
        // views.
        llAddress.setVisibility(View.GONE);
        llPhone.setVisibility(View.GONE);
        llDeliveryInfo.setVisibility(View.GONE);
    }

    @Override
    protected void initFooterUI(View rootView) {
        super.initFooterUI(rootView);
        btnSubmit.setVisibility(View.VISIBLE);
        // This presenter's onClick handles the submit button.
        btnSubmit.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        loadData();
    }

    @Override
    public UpdateGroupOrderDataInteractor createDataInteractor() {
        // The interactor gets this presenter as its IUpdateGroupOrderView, so its results come
        // back through the on... callbacks below.
        return new UpdateGroupOrderDataInteractor(getViewDataPresenter(), getTaskManager(), this, orderId);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go to the payment options presenter and to the VAT invoice button. The button is
        // null until showOrderDetail has created it, which is why it is checked.
        updateOderPaymentOptionsPresenter.onActivityResult(requestCode, resultCode, data);
        if(buttonVatInvoiceView!=null){
            buttonVatInvoiceView.onActivityResult(requestCode, resultCode, data);
        }

    }

    @Override
    protected void handleSuccessDataReceived(final GroupOrderResponse response) {
        final GroupOrder order=response.getGroupOrder();
        // The order is stored before it is drawn because showInvoiceAddressEdit reads the held
        // order field, not the argument, to compute the VAT total.
        setOrder(order);
        showOrderDetail(order);
        if (dipCallbackListener != null) {
            dipCallbackListener.onLoadDataSuccess(order);
        }
    }

    //-----------------Implement View.OnClickListener------//
    @Override
    public void onClick(View v) {
        if(v==btnSubmit){
            // Clicks before the first load are ignored, because getOrderRequest would dereference
            // a null order.
            if (getOrder() == null) {
                return;
            }
            hideKeyboard();
            // The note is copied untrimmed here; onSubmitOrder copies it again trimmed.
            getOrderRequest().noteOrder = edtNote.getText().toString();
            getOrderRequest().invoiceAddress = getInvoiceAddress();
            // The payment presenter gets the current order before handlePaymentByRequest runs the
            // payment flow.
            updateOderPaymentOptionsPresenter.setOrder(getOrder());
            updateOderPaymentOptionsPresenter.handlePaymentByRequest();
            // Tracking is wrapped so that a failure, including a null selected payment item, is
            // only logged and does not stop the submit flow.
            try {
                ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(FTrackingConstants.getDeliveryConfirmScreenName(), "Checkout_Confirm", updateOderPaymentOptionsPresenter.getItemSelected().getPaymentName().toString(), false);
                Map<String, Object> appsFlyerTrackerValue = new HashMap<>();
                appsFlyerTrackerValue.put("payment_method", updateOderPaymentOptionsPresenter.getItemSelected().getPaymentName().toString());
                AppsFlyerTracker.trackEvent("af_checkout_confirm", appsFlyerTrackerValue);
            } catch (Exception e) {
                FLog.e(e);
            }
        }
    }

    //-----------------Implement IUpdateGroupOrderView------//
    @Override
    public void onSubmitOrder() {
        getOrderRequest().invoiceAddress = getInvoiceAddress();
        getOrderRequest().noteOrder = edtNote.getText().toString().trim();
        final PaymentRequest paymentRequest = updateOderPaymentOptionsPresenter.getPaymentRequest();
        // Payment fields are copied only when the chosen option's ordinal differs from the order's
        // current one. Example: the order is paid with ordinal 1 and ordinal 1 is chosen, so the
        // request keeps whatever payment fields it already holds, which after any pick are the
        // values checkUpdateOrder wrote.
        int newPaidOption = PaymentRequest.getPaymentOptionOrdinal(paymentRequest.paidOptionEnum);
        int currentPaidOption = PaymentRequest.getPaymentOptionOrdinal(getOrder().getPaidOption()) ;
        if (currentPaidOption != newPaidOption) {
            getOrderRequest().paidOption = newPaidOption;
            getOrderRequest().paidOptionEnum = paymentRequest.paidOptionEnum;
            getOrderRequest().confirmPassword = paymentRequest.confirmPassword;
            getOrderRequest().cCard = paymentRequest.getCybercard();
        }
        // The result comes back through onSubmitOrderSuccess on success.
        getDataInteractor().submitUpdateOrder(getOrderRequest());
    }

    @Override
    public void onSubmitOrderSuccess(GroupOrder order, String url) {
        try {
            //-- Firebase Analytics:
            firebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());

            // The event values come from the held order: id, host user id, restaurant id (only
            // when a restaurant is set) and order date. Any exception is logged, not thrown.
            Bundle eventValue = new Bundle();
            eventValue.putString("id", getOrder().getId());
            eventValue.putString("userid", getOrder().getHostUserId());
            if (getOrder().getResDelivery() != null) eventValue.putString("restaurant", getOrder().getResDelivery().getResId());
            eventValue.putString("date", getOrder().getOrderDate());
            firebaseAnalytics.logEvent("order_submitted", eventValue);
        } catch (Exception ex) {
            FLog.e(Log.getStackTraceString(ex));
        }
    }

    @Override
    public void onApplyDiscountCodeSuccess(GroupOrder order) {
        if (buttonVatInvoiceView != null) {
            // If an invoice is set and the VAT-able total after the discount falls below the
            // invoice minimum, the invoice is dropped and the request is sent again with it
            // cleared. Example: minimum 100 and new total 80 gives an invoice-free resend. The
            // resend goes through applyDiscountCode when a coupon is present, so the coupon stays
            // applied, and through updateVatInvoice otherwise.
            float finalTotalVat = buttonVatInvoiceView.getFinalTotalVat(order);
            if(getInvoiceAddress() != null && finalTotalVat < buttonVatInvoiceView.getMinVat()){
                getOrderRequest().noteOrder = edtNote.getText().toString();
                getOrderRequest().invoiceAddress = null;
                String enterCode = getOrderRequest().couponCode;
                if(!TextUtils.isEmpty(enterCode)) {
                    getDataInteractor().applyDiscountCode(getOrderRequest());
                } else {
                    getDataInteractor().updateVatInvoice(getOrderRequest());
                }
            }
        }
        // The order from this response is drawn straight away; the resend's result arrives later
        // through its own callback and redraws again.
        setOrder(order);
        showOrderDetail(order);

        DefaultEventManager.getInstance().publishEvent(new UpdateGroupOrderEvent(order));
    }

    @Override
    public void onApplyDiscountCodeFail() {
        // Restores the order's applied code so that a later VAT re-send does not re-apply the rejected one.
        getOrderRequest().couponCode = getOrder().getPromoCode();
    }

    @Override
    public void onRemoveDiscountCodeSuccess(GroupOrder order) {
        // The coupon is cleared from the request so later calls that reuse the request do not send
        // it again.
        getOrderRequest().couponCode = null;
        setOrder(order);
        showOrderDetail(order);
        DefaultEventManager.getInstance().publishEvent(new UpdateGroupOrderEvent(order));
    }

    @Override
    public void onRemoveDiscountCodeFail() {
    }

    @Override
    public void onUpdateVatInvoiceSuccess(GroupOrder order) {
        setOrder(order);
        showOrderDetail(order);
        DefaultEventManager.getInstance().publishEvent(new UpdateGroupOrderEvent(order));
    }

    @Override
    public void onUpdateVatInvoiceFail() {
        // The rejected invoice is dropped from the request, and the held order is drawn again so
        // the invoice button reverts to the order's own invoice address.
        getOrderRequest().invoiceAddress = null;
        showOrderDetail(getOrder());
    }

    @Override
    protected void showOrderDetail(GroupOrder order) {
        // Any exception while drawing is printed, and the remaining steps of the redraw are
        // skipped.
        try {
            txtOrderCode.setText(order.getId());
            txtAddress.setText(order.getStrDeliverAddress());
            txtPhone.setText(order.getStrDeliverPhone());
            txtDeliveryDate.setText(order.getDeliverDateFormat("HH:mm - dd/MM/yyyy"));
            showInfoShipper(order);
            listGroupOrderDishOptionPresenter.showListDish(order);
            // This fills the inherited invoiceAddress field, which getInvoiceAddress then returns
            // when a request is built or checked.
            invoiceAddress = order.getInvoiceAddress();

            VatInfo vatInfo = null;
            if(resDeliveryInfo != null ){
                vatInfo = resDeliveryInfo.getVatInfo();
            }

            // The editable invoice view, which sends changes through onPickInvoice, is used only
            // outside payment-edit mode.
            if(!isEditPaymentMethod) {
                showInvoiceAddressEdit(vatInfo, invoiceAddress);
            } else {
                showInvoiceAddress(vatInfo, invoiceAddress);
            }

            boxOrderPricePresenter.showGroupOrderPrice(order);
            // The note is filled only while the field is empty, so text the user has typed
            // survives the redraws that follow coupon, invoice and payment changes.
            if (ValidUtil.isEditTextEmpty(edtNote)) {
                edtNote.setText(order.getNote());
            }
            updateOderPaymentOptionsPresenter.showPaymentMethod(order);
            // Each redraw ends with the payment options and the picked info for the same order.
            showPickedInfo(order);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //-----------------Implement ItemFeeViewHolder.OnClickItemFeeListener------//
    @Override
    public void onClickEnterCode(String currentCode) {
        final EnterPromotionCodeDialog enterPromotionCodeDialog = EnterPromotionCodeDialog.newInstance();
        enterPromotionCodeDialog.setText(currentCode);

        enterPromotionCodeDialog.setTitle(FUtils.getString(R.string.dn_txt_uber_enter_promotion_code_hint));
        // An empty code leaves the dialog open and sends nothing. A non-empty code is stored in
        // the request before applyDiscountCode, and onApplyDiscountCodeFail restores the previous
        // code if the server rejects it.
        enterPromotionCodeDialog.setPositive(FUtils.getString(R.string.dn_L_ACTION_OK), (dialog, i) -> {
            String enterCode = enterPromotionCodeDialog.getText();
            if (!TextUtils.isEmpty(enterCode)) {
                hideKeyboard();
                enterPromotionCodeDialog.dismiss();
                getOrderRequest().couponCode = enterCode;
                getDataInteractor().applyDiscountCode(getOrderRequest());
            }
        });

        enterPromotionCodeDialog.setNegative(FUtils.getString(R.string.dn_L_ACTION_NO), (dialog, i) -> {
            hideKeyboard();
            dialog.dismiss();
        });

        // The state-loss-tolerant show is used, so opening the dialog after the activity has saved
        // its state does not throw.
        enterPromotionCodeDialog.showAllowingStateLoss(getActivity().getSupportFragmentManager(), "EnterPromotionCodeDialog");
    }

    @Override
    public void onClickRemoveCode() {
        AlertDialogUtils.showAlert(getActivity()
                , FUtils.getString(R.string.dn_txt_notice)
                , FUtils.getString(R.string.dn_msg_confirm_remove_promotion_code)
                , FUtils.getString(R.string.L_ACTION_YES)
                , FUtils.getString(R.string.L_ACTION_NO)
                , (dialog, which) -> {
                    // Clear the promotion code and payment option, then remove the coupon.
                    getOrderRequest().couponCode = null;
                    // paidOption 0 with null card and enum leaves no payment choice in the request
                    // until the next payment pick or a changed option in onSubmitOrder.
                    getOrderRequest().paidOption =0;
                    getOrderRequest().cCard = null;
                    getOrderRequest().paidOptionEnum = null;
                    getDataInteractor().removeCouponCode(getOrderRequest());
                    dialog.dismiss();
                }, (dialog, which) -> {
                    dialog.dismiss();
                }, false);
    }

    @Override
    public void onClickInfoFee(Fee fee) {
        // Each fee type opens its own explanation: ship fee details, VAT invoice info, the
        // confirm-fee method text or the service-fee text.
        if (fee.isShipFee()) {
            DetailShipFeeDialog dialog = DetailShipFeeDialog.newInstance(fee);
            dialog.showAllowingStateLoss(getActivity().getSupportFragmentManager(), "DetailShipExpressNowFeeDialog");
            // The tracking event is sent only when the held order has a restaurant; a tracking
            // failure is only logged.
            ResDelivery resDelivery = getOrder() != null ? getOrder().getResDelivery() : null;
            if (resDelivery != null) {
                try {
                    ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(FTrackingConstants.getDeliveryConfirmScreenName(), "ViewTipShippingFee", resDelivery.getName(), false);
                } catch (Exception ex) {
                    FLog.e(ex);
                }
            }
        } else if (fee.isVatInvoice()) {
            InvoiceAddress invoiceAddress = getOrder() != null ? getOrder().getInvoiceAddress() : null;
            VatInvoiceInfoDialog invoiceInfoDialog = new VatInvoiceInfoDialog(getActivity(), invoiceAddress);
            invoiceInfoDialog.show();
        } else if (fee.isConfirmFee()) {
            String confirmFee = fee.getCost().getValue();
            String confirmFeeType = fee.getValue().getCode();
            String msg = FUtils.getString(R.string.dn_txt_desc_confirm_order_via_sms, confirmFee);
            // The SMS text is the default; only the exact codes "call" and "push" replace it.
            if ("call".equals(confirmFeeType)) {
                msg = FUtils.getString(R.string.dn_txt_desc_confirm_order_via_call, confirmFee);
            } else if ("push".equals(confirmFeeType)) {
                msg = FUtils.getString(R.string.dn_txt_desc_confirm_order_via_push, confirmFee);
            }
            AlertDialogUtils.showAlert(getActivity(), msg);
        } else if (fee.isServiceFee()) {
            final String title = FUtils.getString(R.string.dn_txt_service_fee);
            final String btnOk = FUtils.getString(R.string.L_ACTION_OK);
            float totalPrice = getOrder().getFinalValue().getCost();
            float minValue = 0;
            String strMinValue = "";
            if (resDeliveryInfo != null && resDeliveryInfo.getMinValue() != null) {
                minValue = resDeliveryInfo.getMinValue().getCost();
                strMinValue = resDeliveryInfo.getMinValue().getText();
            }
            String feeCost = fee.getCost().getValue();
            // The below-minimum warning applies only to DeliveryNow restaurants with a known
            // minimum. With no minimum, minValue stays 0 and the general service-fee text is
            // shown, as it is without resDeliveryInfo. getOrder() must be non-null here.
            if (resDeliveryInfo != null && resDeliveryInfo.isDeliveryNow() && minValue > totalPrice) {
                // Example: minimum 50,000 and order total 40,000 at a DeliveryNow restaurant shows
                // this warning, with both amounts in bold and the fee in bold red.
                String strTotalPrice = UIUtil.formatCostAndUnit(totalPrice, CurrencyUtils.getCurrencyCurrency());
                String msg = FUtils.getString(R.string.dn_msg_warning_order_smaller_minvalue_delivery_now, UIUtil.boldText(strTotalPrice), UIUtil.boldText(strMinValue), UIUtil.setTextColorAndBold(feeCost, "#cc0000"));
                AlertDialogUtils.showAlert(getActivity(), title, msg, btnOk);
            } else {
                // The server region decides which service-fee text variant is shown.
                String s = FoodySettings.getInstance().isVietNamServer() ? FUtils.getString(R.string.txt_msg_info_service_fee, feeCost) : FUtils.getString(R.string.txt_msg_info_service_fee_th, feeCost);
                AlertDialogUtils.showAlert(getActivity(), title, s, btnOk, (dialog, which) -> {
                    dialog.dismiss();
                }, true);
            }
        }
    }
    //------------------Implement ButtonVatInvoiceView.OnPickInvoiceListener------//
    @Override
    public void onPickInvoice(InvoiceAddress invoiceAddress, boolean isPick) {
        // A picked invoice is stored and sent at once; the outcome comes back through
        // onUpdateVatInvoiceSuccess or onUpdateVatInvoiceFail.
        getOrderRequest().invoiceAddress = invoiceAddress;
        getDataInteractor().updateVatInvoice(getOrderRequest());
    }

    // Showinvoice address and vatinoice for add and edit.
    private void showInvoiceAddressEdit(VatInfo vatInfo, InvoiceAddress invoiceAddress){
        // The button is shown only when the restaurant has VAT info or the order already has an
        // invoice. The view is built anew on every redraw, and its final value comes from the held
        // order field.
        showBtnVatInvoice(vatInfo != null || invoiceAddress != null);
        buttonVatInvoiceView =ButtonVatInvoiceView.showInvoiceAddress(getActivity(), rootView, vatInfo, invoiceAddress);
        buttonVatInvoiceView.setFinalValue(buttonVatInvoiceView.getFinalTotalVat(order));
        buttonVatInvoiceView.setOnPickInvoiceListener(this);
        buttonVatInvoiceView.createView();
        buttonVatInvoiceView.initData();
    }

    //load invoice address  and vatinvoice for detail.
    private void showInvoiceAddress(VatInfo vatInfo, InvoiceAddress address){
        // The read-only variant gets no pick listener and no final value, so invoice changes
        // cannot be sent from it.
        showBtnVatInvoice(vatInfo != null || address != null);
        buttonVatInvoiceView =ButtonVatInvoiceView.showInvoiceAddressDetail(getActivity(), rootView, vatInfo, address);
        buttonVatInvoiceView.createView();
        buttonVatInvoiceView.initData();
    }

    public GroupOrder getOrder() {
        return order;
    }

    public void setOrder(GroupOrder order) {
        this.order = order;
    }

    private GroupOrderRequest getOrderRequest() {
        // The request is seeded from the current order the first time it is needed; a null order
        // or restaurant throws here. The address id is cleared on the address the request holds,
        // and paidOption 0 means no payment change until one is written.
        if (orderRequest == null) {
            orderRequest = new GroupOrderRequest();
            orderRequest.resId = getOrder().getResDelivery().getResId();
            orderRequest.orderId = getOrder().getId();
            orderRequest.deliverAddress = getOrder().getDeliverAddress();
            orderRequest.deliverAddress.setId(null);
            orderRequest.couponCode = getOrder().getPromoCode();
            orderRequest.noteOrder = getOrder().getNote();
            orderRequest.paidOption = 0;
            orderRequest.invoiceAddress = getOrder().getInvoiceAddress();
        }
        return orderRequest;
    }

    /**
     * Fills the header: status label, status colour, ship type, shipper or shop name and the call
     * target. The call target is stored on the order with setCallIndex: 1 for CS, 2 for the
     * shipper, 3 for the shop.
     */
    private void showInfoShipper(GroupOrder order) {
        if (order != null) {

            String strUserByStatus = getUserByStatus(order);
            txtUserByStatus.setText(strUserByStatus);

            // Report, shipper name and call button are first hidden, and then the name is shown
            // again. The call button therefore stays hidden, and the branches below only change
            // its label and the order's call index.
            btnReport.setVisibility(View.GONE);
            txtNameShipper.setVisibility(View.GONE);
            btnCallShipper.setVisibility(View.GONE);

            txtNameShipper.setVisibility(View.VISIBLE);

            if (order.getStatus() != null) {
                UIUtil.setTextColor(txtStatus, order.getStrStatus(), order.getStatus().getColor());
            } else {
                txtStatus.setVisibility(View.GONE);
            }

            if(order.getShipType()  != null){
                txtShipType.setText(order.getShipType().getName());
            }

            if (order.getResDelivery() != null) {
                boolean isDeliveryNow = order.getResDelivery().isDeliveryNow();
                if (isDeliveryNow) {
                    Assignee assignee = order.getAssignee();
                    if (assignee != null) {
                        txtNameShipper.setText(assignee.getUserName());
                    }

                    // At a DeliveryNow restaurant an assigned or picked order without pickup info
                    // targets the shipper, labelled with the assignee's first name, else the user
                    // name, else a generic label. With pickup info the shop is targeted if it has
                    // valid phones.
                    if (order.statusOrderIs(GroupOrder.StatusGroupOrder.assigned) || order.statusOrderIs(GroupOrder.StatusGroupOrder.picked)) {
                        if (order.getPickupInfo() == null) {
                            String name  = "";
                            if (order.getAssignee() != null) {
                                if (!com.pellavio.utils.TextUtils.isEmpty(order.getAssignee().getFirstName())) {
                                    name = order.getAssignee().getFirstName();
                                } else if (!com.pellavio.utils.TextUtils.isEmpty(order.getAssignee().getUserName())) {
                                    name = order.getAssignee().getUserName();
                                }
                            }

                            txtCallShipperShop.setText(!com.pellavio.utils.TextUtils.isEmpty(name) ? FUtils.getString(R.string.dn_txt_call) + " " + name : FUtils.getString(R.string.dn_txt_call_shipper));

                            order.setCallIndex(2); // call shipper
                        } else {
                            ArrayList<Phone> mListPhoneCall = order.getResDelivery().getValidPhones();
                            if (!ValidUtil.isListEmpty(mListPhoneCall)) {
                                txtNameShipper.setText(FUtils.getString(R.string.dn_txt_shop));
                                txtCallShipperShop.setText(R.string.dn_txt_call_shop);
                                order.setCallIndex(3); // call shop
                            } else {
                                btnCallShipper.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        txtCallShipperShop.setText(R.string.dn_txt_call_cs);
                        order.setCallIndex(1); // call cs
                    }
                } else {
                    // Outside DeliveryNow the shop is the only call target, and only when it has
                    // at least one valid phone.
                    ArrayList<Phone> mListPhoneCall = order.getResDelivery().getValidPhones();
                    if (!ValidUtil.isListEmpty(mListPhoneCall)) {
                        txtNameShipper.setText(FUtils.getString(R.string.dn_txt_shop));
                        txtCallShipperShop.setText(R.string.dn_txt_call_shop);
                        order.setCallIndex(3); // call shop
                    } else {
                        btnCallShipper.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    private String getUserByStatus(GroupOrder order) {
        // Assigned, picked and delivered orders get the deliman label; every other status, and a
        // null order, gets the "by" label.
        return order != null && (order.statusOrderIs(GroupOrder.StatusGroupOrder.assigned) || order.statusOrderIs(GroupOrder.StatusGroupOrder.picked) || order.statusOrderIs(GroupOrder.StatusGroupOrder.delivered))
            ? FUtils.getString(R.string.dn_txt_deliman) : FUtils.getString(R.string.dn_txt_by);
    }

    private void checkUpdateOrder() {
        // The selected payment is copied into the request every time, unlike onSubmitOrder's
        // changed-only copy, and the server is asked to price the order with it.
        final PaymentRequest paymentRequest = updateOderPaymentOptionsPresenter.getPaymentRequest();
        int newPaidOption = PaymentRequest.getPaymentOptionOrdinal(paymentRequest.paidOptionEnum);
        getOrderRequest().paidOption = newPaidOption;
        getOrderRequest().paidOptionEnum = paymentRequest.paidOptionEnum;
        getOrderRequest().confirmPassword = paymentRequest.confirmPassword;
        getOrderRequest().cCard = paymentRequest.getCybercard();
        getDataInteractor().checkUpdateOrder(getOrderRequest(), new OnAsyncTaskCallBack<GroupOrderResponse>() {
            @Override
            public void onPostExecute(GroupOrderResponse groupOrderResponse) {
                // An invalid response shows the server's error dialog. A valid one is drawn but
                // not stored with setOrder, so getOrder() still returns the previously loaded
                // order.
                if (!CloudUtils.isResponseValid(groupOrderResponse)) {
                    AlertDialogUtils.showAlertCloudDialog(getActivity(), groupOrderResponse);
                    return;
                }
                showOrderDetail(groupOrderResponse.getGroupOrder());
            }
        });
    }
}
