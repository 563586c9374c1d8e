/*
 * Drives the order-confirmation screen by building child presenters for the address and time box,
 * the dish list, the fee list with promo code, photo upload, payment options, VAT invoice and hand
 * delivery, and acting as the listener for all of them. Each user change (coupon, invoice, payment
 * method, address, pickup mode, hand delivery) is first written into the OrderRequest shared
 * through the ManageOrderRequest singleton by getOrderRequest. It is then sent through
 * ConfirmSubmitOrderDataInteractor, whose callbacks merge the returned Order into the order field
 * and redraw through showOrderDetail. The interactor is assigned only in initData, so every path
 * that calls it relies on initData having run. Submitting passes a dish-time check, an address or
 * pickup check and an optional confirm dialog before the payment presenter takes over; that
 * presenter was given this object as its ISubmitOrderView.
 */
package com.pellavio.deliverynow.deliverynow.funtions.confirmsubmitorder;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.pellavio.app.ApplicationConfigs;
import com.pellavio.base.presenter.view.BaseViewPresenter;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.base.utils.AlertDialogUtils;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.cloudservice.CloudUtils;
import com.pellavio.common.dialog.CustomAlertDialog;
import com.pellavio.common.model.CyberCard;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.DNGlobalData;
import com.pellavio.deliverynow.common.models.Campaign;
import com.pellavio.deliverynow.common.models.Cost;
import com.pellavio.deliverynow.common.models.DeliverAddress;
import com.pellavio.deliverynow.common.models.DeliveryWeekday;
import com.pellavio.deliverynow.common.models.Fee;
import com.pellavio.deliverynow.common.models.Order;
import com.pellavio.deliverynow.common.models.OrderDish;
import com.pellavio.deliverynow.common.models.PickupInfo;
import com.pellavio.deliverynow.common.models.ResDelivery;
import com.pellavio.deliverynow.common.models.ResDeliveryInfo;
import com.pellavio.deliverynow.common.models.SelectTime;
import com.pellavio.deliverynow.common.models.TimeDeliveryType;
import com.pellavio.deliverynow.common.models.TransactionPaymentStatus;
import com.pellavio.deliverynow.common.payment.AirPayPaymentDetail;
import com.pellavio.deliverynow.common.payment.IAirPayPaymentView;
import com.pellavio.deliverynow.common.payment.IDNPaymentView;
import com.pellavio.deliverynow.common.utils.CurrencyUtils;
import com.pellavio.deliverynow.common.utils.DNFoodyAction;
import com.pellavio.deliverynow.common.utils.DNUtilFuntions;
import com.pellavio.deliverynow.common.utils.DeviceUtil;
import com.pellavio.deliverynow.common.utils.UIUtil;
import com.pellavio.deliverynow.deliverynow.FTrackingConstants;
import com.pellavio.deliverynow.deliverynow.dialogs.EnterNoteOrderDishDialog;
import com.pellavio.deliverynow.deliverynow.dialogs.EnterPromotionCodeDialog;
import com.pellavio.deliverynow.deliverynow.events.EditOrderEvent;
import com.pellavio.deliverynow.deliverynow.events.SubmitOrderSuccessEvent;
import com.pellavio.deliverynow.deliverynow.events.UpdateCouponCodeEvent;
import com.pellavio.deliverynow.deliverynow.funtions.confirmsubmitorder.boxaddressorder.ConfirmSubmitAddressPresenter;
import com.pellavio.deliverynow.deliverynow.funtions.confirmsubmitorder.boxaddressorder.OnConfirmSubmitAddressListener;
import com.pellavio.deliverynow.deliverynow.funtions.confirmsubmitorder.boxlistorder.BoxListOrderDishAndTotalItemPresenter;
import com.pellavio.deliverynow.deliverynow.funtions.confirmsubmitorder.boxlistorder.OnClickListOrderDishListener;
import com.pellavio.deliverynow.deliverynow.funtions.confirmsubmitorder.editorderdish.AutoRemoveVatEvent;
import com.pellavio.deliverynow.deliverynow.funtions.confirmsubmitorder.editorderdish.EditOrderDishActivity;
import com.pellavio.deliverynow.deliverynow.funtions.confirmsubmitorder.payment.DNOrderPaymentOptionsPresenter;
import com.pellavio.deliverynow.deliverynow.funtions.handelivered.ButtonHandDeliveredView;
import com.pellavio.deliverynow.deliverynow.funtions.homecategory.globaladdressdelivery.GlobalAddressDeliveryManager;
import com.pellavio.deliverynow.deliverynow.funtions.imagepicker.models.Image;
import com.pellavio.deliverynow.deliverynow.funtions.invoice.ButtonVatInvoiceView;
import com.pellavio.deliverynow.deliverynow.funtions.invoice.InvoiceAddress;
import com.pellavio.deliverynow.deliverynow.funtions.invoice.VatInfo;
import com.pellavio.deliverynow.deliverynow.funtions.menuorderdelivery.ManageOrderRequest;
import com.pellavio.deliverynow.deliverynow.funtions.menuorderdelivery.ManagerListItemInvalidTimeOrder;
import com.pellavio.deliverynow.deliverynow.funtions.menuorderdelivery.events.EditNoteOrderDishEvent;
import com.pellavio.deliverynow.deliverynow.funtions.orderdetail.detailshipfee.DetailShipFeeDialog;
import com.pellavio.deliverynow.deliverynow.funtions.orderdetail.refactor.listorderfee.ItemDiscountViewHolder;
import com.pellavio.deliverynow.deliverynow.funtions.orderdetail.refactor.listorderfee.ItemFeeViewHolder;
import com.pellavio.deliverynow.deliverynow.funtions.orderdetail.refactor.listorderfee.ListOrderFeeCanEditPromoCodePresenter;
import com.pellavio.deliverynow.deliverynow.funtions.orderdetail.refactor.submitorder.ISubmitOrderView;
import com.pellavio.deliverynow.deliverynow.models.services.HandDeliveredService;
import com.pellavio.deliverynow.deliverynow.request.OrderRequest;
import com.pellavio.deliverynow.deliverynow.response.OrderResponse;
import com.pellavio.eventmanager.DefaultEventManager;
import com.pellavio.eventmanager.FoodyEvent;
import com.pellavio.eventmanager.FoodyEventHandler;
import com.pellavio.payment.PaymentRequest;
import com.pellavio.payment.PaymentRequest.PaidOptionEnum;
import com.pellavio.payment.airpay.AirPayConst;
import com.pellavio.payment.airpay.AirPayErrorCodeUtils;
import com.pellavio.payment.airpay.AirPayPaymentUtils;
import com.pellavio.payment.presenter.ItemPaymentPicker;
import com.pellavio.tracking.AppsFlyerTracker;
import com.pellavio.utils.DateUtils;
import com.pellavio.utils.FLog;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.FoodySettings;
import com.pellavio.utils.ValidUtil;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * Implements many listener interfaces so that each child presenter, each dialog and the event bus
 * call back into this one object. All of them read and change the same order field and the same
 * shared request.
 */
public class ConfirmSubmitOrderPresenter extends BaseViewPresenter implements IAirPayPaymentView,
        ItemFeeViewHolder.OnClickItemFeeListener, ButtonVatInvoiceView.OnPickInvoiceListener,
        ItemDiscountViewHolder.OnClickItemDiscountListener, View.OnClickListener, ISubmitOrderView, OnConfirmSubmitAddressListener,
        IDNPaymentView, IConfirmSubmitOrderView, OnClickListOrderDishListener, FoodyEventHandler {

    /**
     * Carries the delayed touch-listener setup posted in initEvents; destroy drops anything still
     * pending on it.
     */
    protected Handler handler = new Handler();
    /**
     * Runs the 200 ms delayed keyboard hide from hideKeyboard; its pending work is removed in
     * destroy.
     */
    private Handler handlerHideKeyBoard = new Handler();
    /**
     * Debounces payment-option updates: onChangePaymentOption clears this handler before posting,
     * so only the last change made within 1000 ms reaches the server.
     */
    private Handler handlerDelayUpdatePaymentOption = new Handler();

    private View rootView;
    private NestedScrollView scrollView;
    private TextView txtTotalPrice, txtTotalPriceSubmit, txtNoteOrder;
    private View btnAddPhoto;
    private View llVatInvoice;

    private View llPaymentOptions;
    private View btnSubmitOrder;

    private ConfirmSubmitAddressPresenter confirmSubmitAddressPresenter;
    private BoxListOrderDishAndTotalItemPresenter boxListOrderDishAndTotalItemPresenter;
    private ListOrderFeeCanEditPromoCodePresenter listOrderFeeCanEditPromoCodePresenter;
    private UploadImagePresenter uploadImagePresenter;
    private DNOrderPaymentOptionsPresenter paymentOptionsPresenter;
    private ButtonVatInvoiceView buttonVatInvoiceView;
    private ButtonHandDeliveredView buttonHandDeliveredView;

    private ResDelivery resDelivery;
    private ResDeliveryInfo resDeliveryInfo;
    /**
     * Current server copy of the order; setOrder ignores null, so a failed reply passed through it
     * cannot clear this field.
     */
    private Order order;
    private boolean isPickUp = false;
    private boolean confirmViaPush;
    /**
     * First order id seen by showOrderDetail; isOrderSubmitted compares later ids against it.
     */
    private String draftOrderId;
    /**
     * Address last used for routing; onPickInfoUserOrder compares a newly picked address's
     * position with it to decide whether routing must run again.
     */
    private DeliverAddress deliverAddress;
    private VatInfo vatInfo;
    private ConfirmSubmitOrderDataInteractor confirmSubmitOrderDataInteractor;

    /**
     * resDeliveryInfo must be non-null because its VAT info is read at once. AirPayPaymentUtils is
     * reset here, and showOrderPrice later reads its current payment option data.
     */
    public ConfirmSubmitOrderPresenter(@NonNull FragmentActivity activity, ResDelivery resDelivery, ResDeliveryInfo resDeliveryInfo, Order order, boolean isPickUp) {
        super(activity);
        this.resDelivery = resDelivery;
        this.resDeliveryInfo = resDeliveryInfo;
        this.vatInfo = resDeliveryInfo.getVatInfo();
        this.order = order;
        this.isPickUp = isPickUp;
        AirPayPaymentUtils.reset();
    }

    @Override
    public void onFoodyEvent(FoodyEvent ev) {
        if (EditOrderEvent.class.isInstance(ev)) {
            Order newOrder = ((EditOrderEvent) ev).getData();
            // setOrder skips a null order, and showOrderDetail then redraws whichever order is
            // current.
            setOrder(newOrder);
            showOrderDetail(getOrder());
        } else if (EditNoteOrderDishEvent.class.isInstance(ev)) {
            OrderDish orderDish = ((EditNoteOrderDishEvent) ev).getData();
            updateNoteOrderDish(orderDish);
        } else if (AutoRemoveVatEvent.class.isInstance(ev)) {
            // getOrderRequest returns and stores the shared instance, so clearing its invoice
            // address here persists in ManageOrderRequest.
            getOrderRequest().invoiceAddress = null;
        }
    }

    @Override
    protected int layoutId() {
        return R.layout.dn_confirm_submit_order;
    }

    @Override
    protected void initUI(View view) {
        // Looks up the views, creates every child presenter, feeds the payment presenter its
        // settings and registers for events. The child presenters all search inside rootView, so
        // it is found first.
        rootView = findViewById(view, R.id.rl_confirm_submit_order);
        scrollView = (NestedScrollView) findViewById(view, R.id.scroll_view);
        txtTotalPrice = (TextView) findViewById(view, R.id.txt_total_price);
        txtNoteOrder = (TextView) findViewById(view, R.id.txt_note_order);
        btnAddPhoto = findViewById(view, R.id.btn_add_photo);
        llVatInvoice = findViewById(view, R.id.ll_vat_invoice);

        llPaymentOptions = findViewById(view, R.id.llPaymentOptions);
        btnSubmitOrder = findViewById(view, R.id.btn_submit_order);
        txtTotalPriceSubmit = (TextView) findViewById(view, R.id.txt_total_price_submit);

        // The address stored in the shared request wins; the global delivery address is the
        // fallback. It can still be null, in which case getSelectTime takes its branch without a
        // distance.
        deliverAddress = ManageOrderRequest.getInstance().getOrderRequest().deliverAddress;
        if (deliverAddress == null) {
            deliverAddress = GlobalAddressDeliveryManager.getInstance().getDeliverAddress();
        }
        // A time chosen earlier in the flow is reused; without one, getSelectTime computes the
        // first valid slot. This runs after deliverAddress is set because getSelectTime reads that
        // field to get the distance.
        SelectTime selectTime = ManageOrderRequest.getInstance().getSelectTime();
        if (selectTime == null) {
            selectTime = getSelectTime();
        }

        // The confirmation channel saved in the shared request is handed to the address box, which
        // later reports it through getConfirmOrderVia and isConfirmOrderViaPushOrSms.
        String confirmOrderVia = ManageOrderRequest.getInstance().getOrderRequest().confirmationType;

        confirmSubmitAddressPresenter = new ConfirmSubmitAddressPresenter(getActivity(), rootView,
                resDelivery, resDeliveryInfo, deliverAddress, selectTime, confirmOrderVia, isPickUp);

        // Restores pickup contact details from the shared request so the address box can show them
        // in pickup mode.
        confirmSubmitAddressPresenter.setPickupInfo(ManageOrderRequest.getInstance().getOrderRequest().pickup);

        boxListOrderDishAndTotalItemPresenter = new BoxListOrderDishAndTotalItemPresenter(getActivity(), rootView);

        // The anonymous subclasses here point each list presenter at its own RecyclerView inside
        // this screen's root view.
        listOrderFeeCanEditPromoCodePresenter = new ListOrderFeeCanEditPromoCodePresenter(getActivity(), rootView, this, this) {
            @Override
            protected RecyclerView getRecyclerResourceView() {
                return (RecyclerView) findViewById(ConfirmSubmitOrderPresenter.this.rootView, R.id.rv_order_fee);
            }
        };

        uploadImagePresenter = new UploadImagePresenter(getActivity(), rootView) {
            @Override
            protected RecyclerView getRecyclerResourceView() {
                return (RecyclerView) findViewById(ConfirmSubmitOrderPresenter.this.rootView, R.id.rv_upload_photo);
            }
        };

        // getOrder is overridden so the payment presenter reads this presenter's current order
        // field, including after setOrder has replaced it.
        paymentOptionsPresenter = new DNOrderPaymentOptionsPresenter(getActivity(), llPaymentOptions) {
            @Override
            public Order getOrder() {
                return ConfirmSubmitOrderPresenter.this.order;
            }
        };

        // Campaigns, listeners, pickup mode and the delivery-now flag are handed to the payment
        // presenter before its createView call below.
        ArrayList<Campaign> listCampaign = resDeliveryInfo.getResDelivery().getCampaigns();
        paymentOptionsPresenter.setListCampaign(listCampaign);
        paymentOptionsPresenter.setSubmitOrderView(this);
        paymentOptionsPresenter.setIDNPaymentView(this);
        paymentOptionsPresenter.setAirPayPaymentView(this);
        paymentOptionsPresenter.setPickup(isPickUp);
        paymentOptionsPresenter.setResOfDeliveryNow(resDelivery.isDeliveryNow());

        // CREATE VIEW ( pre get view )
        confirmSubmitAddressPresenter.createView();
        boxListOrderDishAndTotalItemPresenter.createView();
        listOrderFeeCanEditPromoCodePresenter.createView();
        uploadImagePresenter.createView();
        paymentOptionsPresenter.createView();

        // The fee list starts in the current pickup mode; onPickupModeChanged keeps it in step
        // afterwards.
        if (listOrderFeeCanEditPromoCodePresenter != null) {
            listOrderFeeCanEditPromoCodePresenter.setPickupMode(isPickUp);
        }

        // The order-wide note comes from ManageOrderRequest, which showDialogInputNote updates
        // after each edit.
        String note = ManageOrderRequest.getInstance().getNoteOrder();
        txtNoteOrder.setText(note);

        // EVENT MANAGER
        DefaultEventManager.getInstance().register(this);

        // The hand-delivery box starts with the service held in DNGlobalData; its info button and
        // its check state are wired below.
        buttonHandDeliveredView = new ButtonHandDeliveredView(getActivity(), findViewById(R.id.ll_hand_delivered));
        buttonHandDeliveredView.setHandDelivered(DNGlobalData.getInstance().getCurrentHandDeliveredService());
        // A toggle re-sends the whole request through updateOrder, and getOrderRequest picks up
        // the new isChecked value as isHandDelivered. It uses confirmSubmitOrderDataInteractor,
        // which initData assigns.
        buttonHandDeliveredView.setOnCheckListener(v -> {
            confirmSubmitOrderDataInteractor.updateOrder(getOrderRequest());
        });
        // Shows the service name as title and its payment note as message; both are null when no
        // service is set.
        buttonHandDeliveredView.setOnShowInfoClickedListener(v -> {
            HandDeliveredService service = buttonHandDeliveredView.getHandDelivered();
            String s = service != null ? service.getHandDeliveredName() : null;
            String msg = (service != null) ? service.getPaymentNote() : null;
            String textBtn =  FUtils.getString(R.string.L_ACTION_OK);
            AlertDialogUtils.showAlert(getActivity(), s, msg, textBtn);
        });
        buttonHandDeliveredView.createView();
        // Visibility of the box follows resDelivery.isDeliveryNow().
        buttonHandDeliveredView.showBox(resDelivery.isDeliveryNow());
        // Restores the check state saved in the shared request, so the box shows the earlier
        // choice on return to this screen.
        if (ManageOrderRequest.getInstance().getOrderRequest() != null){
            buttonHandDeliveredView.setCheckBox(ManageOrderRequest.getInstance().getOrderRequest().isHandDelivered);
        }
    }

    @Override
    protected void initEvents() {
        // This presenter receives the address box's picks through onPickInfoUserOrder,
        // onAfterRoutingSuccess and onPickupModeChanged.
        confirmSubmitAddressPresenter.setOnConfirmSubmitAddressListener(this);

        // The touch listener is installed 200 ms later through handler. On each touch it asks the
        // NestedScrollView not to intercept the event, so the address box keeps receiving the
        // touch. destroy removes the post if the screen closes first.
        handler.postDelayed(() -> confirmSubmitAddressPresenter.setOnTouchListener(event -> {
            scrollView.requestDisallowInterceptTouchEvent(true);
        }), 200);

        // Taps on the dish list, photo button, submit button and note label all come back to this
        // presenter; onClick tells the views apart by identity.
        boxListOrderDishAndTotalItemPresenter.setOnClickListOrderDishListener(this);
        btnAddPhoto.setOnClickListener(this);
        btnSubmitOrder.setOnClickListener(this);
        txtNoteOrder.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Children load their data first, because the getOrderRequest call below reads address,
        // time and payment state from them.
        confirmSubmitAddressPresenter.initData();
        paymentOptionsPresenter.initData();
        buttonHandDeliveredView.initData();

        // Photos picked on an earlier visit are restored from ManageOrderRequest, where destroy
        // saves them.
        ArrayList<Image> listImageUpload = ManageOrderRequest.getInstance().getListImageUpload();
        uploadImagePresenter.showListImage(listImageUpload);

        // The interactor is created only here; each later server call goes through it and reports
        // back through the three listener arguments, all this presenter.
        confirmSubmitOrderDataInteractor = new ConfirmSubmitOrderDataInteractor(getActivity(), this, this, this);

        // With an initial order the screen renders at once, before the update request returns.
        if (order != null) {
            showOrderDetail(order);
        }

        // Builds and stores the request from the now-loaded children, then asks the server for an
        // updated order.
        OrderRequest orderRequest = getOrderRequest();

        confirmSubmitOrderDataInteractor.updateOrder(orderRequest);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (confirmSubmitAddressPresenter != null) {
            confirmSubmitAddressPresenter.onActivityResult(requestCode, resultCode, data);
        }

        if (buttonVatInvoiceView != null) {
            buttonVatInvoiceView.onActivityResult(requestCode, resultCode, data);
        }

        if (uploadImagePresenter != null) {
            uploadImagePresenter.onActivityResult(requestCode, resultCode, data);
        }
        if (paymentOptionsPresenter != null) {
            paymentOptionsPresenter.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the address box receives permission results.
        confirmSubmitAddressPresenter.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onClick(View v) {
        // Identity comparison against the stored views decides the action; other views are
        // ignored.
        if (v == btnAddPhoto) {
            uploadImagePresenter.openImagePicker();
        } else if (v == btnSubmitOrder) {
            // Submitting first hides the keyboard, then stops if any dish is invalid for the
            // chosen time; only after that are address, phone and payment handled.
            hideKeyboard();
            if (checkValidTimeOrder()) {
                checkShowConfirmAddressDelivery();
            }
        } else if (v == txtNoteOrder) {
            // The note dialog starts with the label's current text.
            showDialogInputNote(txtNoteOrder.getText().toString());
        }
    }

    @Override
    public void destroy() {
        // Unregisters from the event bus and drops all pending handler work, so no delayed
        // callback runs after the screen is gone.
        super.destroy();
        DefaultEventManager.getInstance().unregister(this);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (handlerHideKeyBoard != null) {
            handlerHideKeyBoard.removeCallbacksAndMessages(null);
        }
        if (handlerDelayUpdatePaymentOption != null) {
            handlerDelayUpdatePaymentOption.removeCallbacksAndMessages(null);
        }
        boxListOrderDishAndTotalItemPresenter.destroy();
        // The current photo list is saved to ManageOrderRequest, where initData reads it on the
        // next visit.
        ArrayList<Image> listImageUpload = uploadImagePresenter.getImages();
        ManageOrderRequest.getInstance().setListImageUpload(listImageUpload);
    }

    @Override
    public void onClickInfoFee(Fee fee) {
        if (fee.isShipFee()) {
            DetailShipFeeDialog dialog = DetailShipFeeDialog.newInstance(fee);
            // The ship-fee dialog is shown by DetailShipFeeDialog; an analytics event follows.
            dialog.showAllowingStateLoss(getActivity().getSupportFragmentManager(), "DetailShipExpressNowFeeDialog");

            ResDelivery resDeliveryNgaTocDo = null;
            if (getOrder() != null) {
                resDeliveryNgaTocDo = getOrder().getResDelivery();
            }
            // The analytics event is sent only when the order carries its restaurant; any failure
            // is logged and the dialog stays open.
            if (resDeliveryNgaTocDo != null) {
                try {
                    ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(FTrackingConstants.getDeliveryConfirmScreenName(), "ViewTipShippingFee", resDeliveryNgaTocDo.getName(), false);
                }  catch (Exception ex) {
                    FLog.e(ex);
                }
            }

        } else if (fee.isVatInvoice()) {
            // Shows the restaurant's VAT note, null when it has no VAT info.
            VatInfo vatInfo = resDeliveryInfo != null ? resDeliveryInfo.getVatInfo() : null;
            String title = FUtils.getString(R.string.dn_txt_vat_invoice);
            String msg = vatInfo != null ? vatInfo.getNote() : null;
            String textBtn = FUtils.getString(R.string.L_ACTION_OK);
            AlertDialogUtils.showAlert(getActivity(), title, msg, textBtn);
        } else if (fee.isConfirmFee()) {
            // The address box supplies the text, since it holds the chosen confirmation channel.
            String msg = confirmSubmitAddressPresenter.showDescConfirmOrderVia();
            AlertDialogUtils.showAlert(getActivity(), msg);
        } else if (fee.isServiceFee()) {

            String title = FUtils.getString(R.string.dn_txt_service_fee);
            String btnOk =  FUtils.getString(R.string.L_ACTION_OK);
            // getOrder and its order value must be non-null here.
            float totalPrice = getOrder().getOrderValue().getCost();
            // Without a minimum value, minValue is 0 and strMinValue is an empty string.
            float minValue = resDeliveryInfo.getMinValue() != null ? resDeliveryInfo.getMinValue().getCost() : 0f;
            String strMinValue = resDeliveryInfo.getMinValue() != null ? resDeliveryInfo.getMinValue().getText() : "";
            String feeCost = fee.getCost().getValue();
            // For a delivery-now restaurant with an order below the minimum, a warning shows both
            // amounts in bold and the fee in red. Example: a total of 40000 against a minimum of
            // 50000 takes this branch; a total of 60000 takes the else branch.
            if (resDeliveryInfo.isDeliveryNow() && minValue > totalPrice) {
                String strTotalPrice = UIUtil.formatCostAndUnit(totalPrice, CurrencyUtils.getCurrencyCurrency());
                String msg = FUtils.getString(R.string.dn_msg_warning_order_smaller_minvalue_delivery_now
                        , UIUtil.boldText(strTotalPrice), UIUtil.boldText(strMinValue), UIUtil.setTextColorAndBold(feeCost, "#cc0000"));
                AlertDialogUtils.showAlert(getActivity(), title, msg, btnOk);
            } else {
                String msg;
                // The plain explanation uses one string for the Vietnam server setting and another
                // for all others, both filled with the fee text.
                if (FoodySettings.getInstance().isVietNamServer()) {
                    msg = FUtils.getString(R.string.txt_msg_info_service_fee, feeCost);
                } else {
                    msg = FUtils.getString(R.string.txt_msg_info_service_fee_th, feeCost);
                }

                AlertDialogUtils.showAlert(getActivity(), title, msg, btnOk, (dialog1, which) -> {
                    dialog1.dismiss();
                }, true);
            }
        } else if (fee.isHandDelivered()) {
            // Same content as the hand-delivery box's info button, taken from the service
            // currently set on it.
            HandDeliveredService service = buttonHandDeliveredView.getHandDelivered();
            String title = (service != null) ? service.getHandDeliveredName() : null;
            String msg = (service != null) ? service.getPaymentNote() : null;
            String textBtn = FUtils.getString(R.string.L_ACTION_OK);
            AlertDialogUtils.showAlert(getActivity(), title, msg, textBtn);
        }
    }

    @Override
    public void onClickEnterCode(String code) {

        // The current note and picked invoice address are copied into the shared request before
        // the dialog opens.
        getOrderRequest().noteOrder = txtNoteOrder.getText().toString();
        getOrderRequest().invoiceAddress = getInvoiceAddress();

        final EnterPromotionCodeDialog enterPromotionCodeDialog = EnterPromotionCodeDialog.newInstance();
        enterPromotionCodeDialog.setText(code);
        enterPromotionCodeDialog.setTitle(FUtils.getString(R.string.dn_txt_uber_enter_promotion_code_hint));
        enterPromotionCodeDialog.setPositive(FUtils.getString(R.string.dn_L_ACTION_OK), (dialog, which) -> {
            String enterCode = enterPromotionCodeDialog.getText();
            // An empty code does nothing and leaves the dialog open.
            if (!TextUtils.isEmpty(enterCode)) {
                hideKeyboard();
                enterPromotionCodeDialog.dismiss();

                // The invoice address is cleared before applying the code;
                // onApplyDiscountCodeSuccess adds it back with a second call when the reply has no
                // invoice and the VAT total still meets the minimum.
                getOrderRequest().invoiceAddress = null;
                getOrderRequest().couponCode = enterCode;

                // The result returns through onApplyDiscountCodeSuccess or
                // onApplyDiscountCodeFail.
                confirmSubmitOrderDataInteractor.applyDiscountCode(getOrderRequest());
            }
        });
        enterPromotionCodeDialog.setNegative(FUtils.getString(R.string.dn_L_ACTION_NO), (dialog, which) -> {
            hideKeyboard();
            dialog.dismiss();
        });
        enterPromotionCodeDialog.showAllowingStateLoss(getActivity().getSupportFragmentManager(), "EnterPromotionCodeDialog");
    }

    @Override
    public void onClickRemoveCode() {
        // Copies note and invoice address into the shared request before asking the user to
        // confirm removal.
        getOrderRequest().noteOrder = txtNoteOrder.getText().toString();
        getOrderRequest().invoiceAddress = getInvoiceAddress();

        AlertDialogUtils.showAlert(getActivity(), FUtils.getString(R.string.dn_txt_notice),
                FUtils.getString(R.string.dn_msg_confirm_remove_promotion_code),
                FUtils.getString(R.string.L_ACTION_YES),
                FUtils.getString(R.string.L_ACTION_NO),
                (dialog, which) -> {
                    // The code is cleared before the call; onRemoveDiscountCodeFail restores it
                    // from the order's promo code.
                    getOrderRequest().couponCode = null;
                    confirmSubmitOrderDataInteractor.removeCouponCode(getOrderRequest());
                    dialog.dismiss();
                }, (dialog, which) -> {
                    dialog.dismiss();
                }, false);
    }

    @Override
    public void onPickInvoice(InvoiceAddress invoiceAddress, boolean isPick) {

        getOrderRequest().noteOrder = txtNoteOrder.getText().toString();
        getOrderRequest().invoiceAddress = invoiceAddress;

        String enterCode = getOrderRequest().couponCode;
        if (!TextUtils.isEmpty(enterCode)) {
            confirmSubmitOrderDataInteractor.applyDiscountCode(getOrderRequest());
        } else {
            confirmSubmitOrderDataInteractor.updateVatInvoice(getOrderRequest());
        }
    }

    @Override
    public void onApplyDiscountCodeSuccess(Order order) {
        // Values come from the VAT button; before it exists both numbers are 0 and the address is
        // null, so the second branch is taken.
        float totalFinalVat = buttonVatInvoiceView != null ? buttonVatInvoiceView.getFinalTotalVat(order) : 0;
        float minVatOrder = buttonVatInvoiceView != null ? buttonVatInvoiceView.getMinVat() : 0;
        InvoiceAddress invoiceAddress = buttonVatInvoiceView != null ? buttonVatInvoiceView.getInvoiceAddress() : null;
        // re-apply with the picked invoice address if the server response dropped it
        if (order.getInvoiceAddress() == null && invoiceAddress != null && totalFinalVat >= minVatOrder) {
            getOrderRequest().noteOrder = txtNoteOrder.getText().toString();
            getOrderRequest().invoiceAddress = invoiceAddress;
            confirmSubmitOrderDataInteractor.applyDiscountCode(getOrderRequest());
        } else {
            // The paid option, card and note of the current order are copied onto the server's
            // order before it replaces the current one, so those picks stay on screen.
            Order newOrder = order;
            newOrder.setPaidOption(getOrder().getPaidOption());
            newOrder.setCyberCard(getOrder().getCyberCard());
            newOrder.setNote(getOrder().getNote());

            setOrder(newOrder);
            showOrderDetail(getOrder());
            String code = getOrder().getPromoCode();
            // Other screens learn the applied code through UpdateCouponCodeEvent.
            DefaultEventManager.getInstance().
                    publishEvent(new UpdateCouponCodeEvent(code));
        }
    }

    @Override
    public void onApplyDiscountCodeFail() {
        // A rejected code is removed from the shared request so later calls do not send it again.
        getOrderRequest().couponCode = null;
    }

    @Override
    public void onRemoveDiscountCodeSuccess(Order order) {
        // Carries the current paid option, card and note over to the order returned after removal,
        // then redraws it.
        Order newOrder = order;
        newOrder.setPaidOption(getOrder().getPaidOption());
        newOrder.setCyberCard(getOrder().getCyberCard());
        newOrder.setNote(getOrder().getNote());

        setOrder(newOrder);
        showOrderDetail(getOrder());

        // Publishes the request's coupon code, which onClickRemoveCode set to null.
        DefaultEventManager.getInstance().
                publishEvent(new UpdateCouponCodeEvent(getOrderRequest().couponCode));
    }

    @Override
    public void onRemoveDiscountCodeFail() {
        // Puts back the code the order still carries, undoing the clear made in onClickRemoveCode.
        getOrderRequest().couponCode = getOrder().getPromoCode();
    }

    @Override
    public void onUpdateVatInvoiceSuccess(Order order) {
        // Same merge as after a discount: paid option, card and note are kept from the current
        // order.
        Order newOrder = order;
        newOrder.setPaidOption(getOrder().getPaidOption());
        newOrder.setCyberCard(getOrder().getCyberCard());
        newOrder.setNote(getOrder().getNote());

        setOrder(newOrder);
        showOrderDetail(getOrder());
    }

    @Override
    public void onUpdateVatInvoiceFail() {
        // The rejected invoice is dropped from the request and the unchanged order is redrawn,
        // which rebuilds the VAT button from the order's own invoice address.
        getOrderRequest().invoiceAddress = null;
        showOrderDetail(getOrder());
    }

    @Override
    public void onSubmitOrder() {

        // Copies the final invoice, note, card, paid option and password into the shared request,
        // then submits. Each getOrderRequest call in this method also re-reads these values from
        // the child views.
        getOrderRequest().invoiceAddress = getInvoiceAddress();
        getOrderRequest().noteOrder = txtNoteOrder.getText().toString();

        getOrderRequest().cCard = paymentOptionsPresenter.getPaymentRequest().getCybercard();

        PaidOptionEnum paidOptionEnum = paymentOptionsPresenter.getPaymentRequest().paidOptionEnum;
        // paidOption holds the form PaymentRequest.getPaymentOptionOrdinal gives for the enum, and
        // paidOptionEnum keeps the enum itself.
        getOrderRequest().paidOption = PaymentRequest.getPaymentOptionOrdinal(paidOptionEnum);
        getOrderRequest().paidOptionEnum = paidOptionEnum;
        getOrderRequest().confirmPassword = paymentOptionsPresenter.getPaymentRequest().confirmPassword;

        // The result returns through onSubmitOrderSuccess, onOrderSubmitted or
        // onSubmitOrderNotResponse.
        confirmSubmitOrderDataInteractor.submitOrder(getOrderRequest());
        // checkout confirm tracking
        try {
            // Tracking runs after the submit call has been made; any failure here, such as no
            // current payment picker, is only logged.
            String paymentName = paymentOptionsPresenter.getCurrentItemPicker().getPaymentName().toString();
            ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(FTrackingConstants.getDeliveryConfirmScreenName(), "Checkout_Confirm", paymentName, false);

            Map<String, Object> appsFlyerTrackerValue = new HashMap<>();
            appsFlyerTrackerValue.put("payment_method", paymentName);
            AppsFlyerTracker.trackEvent("af_checkout_confirm", appsFlyerTrackerValue);
        } catch (Exception ex) {
            FLog.e(ex);
        }
    }

    @Override
    public void onSubmitOrderSuccess(Order order, String paymentURL) {
        if (order != null) {
            getOrder().setOrderId(order.getOrderId());
            getOrder().setOrderCode(order.getOrderCode());

            if (!TextUtils.isEmpty(paymentURL)) {
                TransactionPaymentStatus paymentStatus = new TransactionPaymentStatus();
                paymentStatus.setPaymentURL(paymentURL);
                getOrder().setTransactionPaymentStatus(paymentStatus);
            }
        }

        onOrderSubmitted(getOrder(), AirPayConst.getOrderSuccessCode(), null);
    }

    @Override
    public void onOrderSubmitted(Order order, int code400, String msg) {
        // A non-empty id in the argument replaces the local one; otherwise the id already on the
        // current order is kept.
        if (order != null && !TextUtils.isEmpty(order.getOrderId())) {
            getOrder().setOrderId(order.getOrderId());
        }

        // upload the images attached to the order
        String orderId = getOrder().getOrderId();
        // Photos are uploaded under the final order id, so this follows the id update above.
        uploadImagePresenter.upLoadImageOrder(orderId);

        // The success event is published before tracking and before the status screen or error
        // handling.
        DefaultEventManager.getInstance()
                .publishEvent(new SubmitOrderSuccessEvent(getOrder()));

        try {
            Bundle params = new Bundle();
            params.putString("id", getOrder().getOrderId());
            params.putString("userid", getOrder().getHostUserId());

            if (getOrder().getResDelivery() != null) {
                params.putString("restaurant", getOrder().getResDelivery().getResId());
            }

            params.putString("date", getOrder().getOrderDate());
            // Tracks the purchase with the order's final cost, id and currency; any failure, such
            // as a null final value, is logged and the flow goes on.
            AppsFlyerTracker.trackPurchareOrder(getOrder().getFinalValue().getCost(), getOrder().getOrderId(), "DeliveryNow", CurrencyUtils.getCurrencyCurrency());
        } catch (Exception ex) {
            FLog.e(Log.getStackTraceString(ex));
        }

        // The success code opens the status screen; any other code is passed with its message to
        // AirPayErrorCodeUtils together with the payment presenter.
        if (code400 == AirPayConst.getOrderSuccessCode()) {
            paymentOptionsPresenter.onOpenStatusOrderScreen();
        } else {
            AirPayErrorCodeUtils.handleServerErrorCode(getActivity(), code400, msg, paymentOptionsPresenter);
        }
    }

    @Override
    public void onSubmitOrderNotResponse() {
        // Without a server reply the success event is still published, then a notice closes the
        // activity when its button is pressed.
        DefaultEventManager.getInstance().publishEvent(new SubmitOrderSuccessEvent(getOrder()));
        AlertDialogUtils.showAlert(getActivity(), FUtils.getString(R.string.TEXT_NOTICE)
                , FUtils.getString(R.string.txt_submit_order_something_wrong)
                , FUtils.getString(R.string.L_ACTION_CLOSE)
                , (dialog, which) -> {
                    dialog.dismiss();
                    getActivity().finish();
                }
                , false);

    }

    @Override
    public boolean isOrderSubmitted() {
        // True once the current order id differs, ignoring case, from the first id recorded by
        // showOrderDetail. False while no draft id is known or the order is null. Example: draft
        // id a1 and current id b2 give true; a1 and A1 give false.
        return !TextUtils.isEmpty(draftOrderId) && getOrder() != null && !draftOrderId.equalsIgnoreCase(getOrder().getOrderId());
    }

    @Override
    public void onRepayAirPayOrder() {
        // Repays through the interactor. A valid response opens the status screen. An HTTP 400
        // while the orderRequest field, as last stored by getOrderRequest, has toppay as its paid
        // option is judged by its special error code: the success code also opens the status
        // screen, and other codes go to AirPayErrorCodeUtils.
        confirmSubmitOrderDataInteractor.repayAirPayOrder(getOrder(), new OnAsyncTaskCallBack<OrderResponse>() {
            @Override
            public void onPostExecute(OrderResponse response) {
                if (CloudUtils.isResponseValid(response)) {
                    paymentOptionsPresenter.onOpenStatusOrderScreen();
                } else if (response !=null && response.getHttpCode() ==400 && PaidOptionEnum.toppay.equals(orderRequest.paidOptionEnum)) {
                    if (response.getSpecialErrorCode() == AirPayConst.getOrderSuccessCode()) {
                        paymentOptionsPresenter.onOpenStatusOrderScreen();
                    } else {
                        AirPayErrorCodeUtils.handleServerErrorCode(getActivity(), response.getSpecialErrorCode(), response.getErrorMsg(), paymentOptionsPresenter);
                    }
                } else {
                    // Any other outcome shows a retry-later alert whose button still opens the
                    // status screen.
                    AlertDialogUtils.showAlert(getActivity(),
                            FUtils.getString(R.string.txt_payment_something_wrong_retry_later),
                            FUtils.getString(R.string.L_ACTION_OK), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    paymentOptionsPresenter.onOpenStatusOrderScreen();
                                }
                            }, false
                    );
                }
            }
        });
    }

    @Override
    public void onEditOrderSuccess(Order order) {

    }

    @Override
    public void onEditOrderFail() {

    }

    @Override
    public void onChangePaymentOption(PaidOptionEnum paidOptionEnum, CyberCard cyberCard) {
        getOrder().setPaidOption(paidOptionEnum);
        getOrder().setCyberCard(cyberCard);

        getOrderRequest().invoiceAddress = getInvoiceAddress();
        getOrderRequest().noteOrder = txtNoteOrder.getText().toString();
        getOrderRequest().cCard = cyberCard;
        // paidOption is read from the payment presenter's request, while paidOptionEnum comes from
        // the argument.
        getOrderRequest().paidOption = PaymentRequest.getPaymentOptionOrdinal(paymentOptionsPresenter.getPaymentRequest().paidOptionEnum);
        getOrderRequest().paidOptionEnum = paidOptionEnum;
        getOrderRequest().confirmPassword = paymentOptionsPresenter.getPaymentRequest().confirmPassword;

        handlerDelayUpdatePaymentOption.removeCallbacksAndMessages(null);
        handlerDelayUpdatePaymentOption.postDelayed(() -> {
            // The delayed runnable calls getOrderRequest again, so it sends the state current when
            // it runs, not when it was posted.
            confirmSubmitOrderDataInteractor.updatePaymentOption(getOrderRequest());
        }, 1000);

        setOrder(getOrder());
    }

    @Override
    public void cancelOrder() {
        String orderId = getOrder().getOrderId();
        PaymentRequest paymentRequest = paymentOptionsPresenter.getPaymentRequest();
        confirmSubmitOrderDataInteractor.cancelOrder(orderId, paymentRequest, new OnAsyncTaskCallBack<CloudResponse>() {
            @Override
            public final void onPostExecute(CloudResponse orderResponse) {
                AlertDialogUtils.showAlert(getActivity(),
                         FUtils.getString(R.string.app_name),
                        FUtils.getString(R.string.txt_submit_order_failure),
                        FUtils.getString(R.string.L_ACTION_OK),
                        (dialog, which) -> {
                            onOrderCancelled(orderId);
                        }, false);
            }
        });
    }

    /**
     * The user leaves the cancelled order's screen for its status screen.
     */
    private void onOrderCancelled(String orderId) {
        // The third argument passed to DNFoodyAction.openOrderStatus is false.
        DNFoodyAction.openOrderStatus(getActivity(), orderId, false);
        getActivity().finish();
    }

    @Override
    public void onUpdatePaymentOptionSuccess(Order order) {
        Order newOrder = order;
        newOrder.setPaidOption(getOrder().getPaidOption());
        newOrder.setCyberCard(getOrder().getCyberCard());
        newOrder.setNote(getOrder().getNote());

        setOrder(newOrder);
        showOrderDetail(getOrder());
    }

    @Override
    public void onUpdatePaymentOptionFail() {
    }

    @Override
    public void onUpdateShipFeeAfterRoutingSuccess(Order order) {
        setOrder(order);
        String distance = order.getDeliveryFee().getValue().getValue();
        confirmSubmitAddressPresenter.showTimeAndDistanceOrder(distance);
        showOrderDetail(getOrder());
    }

    @Override
    public void onUpdateShipFeeAfterRoutingFail() {

    }

    @Override
    public void onAfterRoutingSuccess(DeliverAddress deliverAddress) {
        OrderRequest orderRequest = getOrderRequest();
        if (!TextUtils.isEmpty(orderRequest.couponCode)) {
            confirmSubmitOrderDataInteractor.applyDiscountCode(orderRequest);
        } else {
            confirmSubmitOrderDataInteractor.updateShipFeeAfterRouting(getOrderRequest());
        }
    }

    @Override
    public void onPickInfoUserOrder(@NonNull DeliverAddress deliverAddress, @NonNull SelectTime selectTime, @NonNull String confirmOrderVia) {
        // The chosen time is saved first. For delivery, a new position (or no previous address)
        // starts routing, which comes back through onAfterRoutingSuccess. Otherwise, valid contact
        // data leads to a ship-fee update, or to applyDiscountCode when a coupon is set or in
        // pickup mode. Invalid data shows an alert whose button reopens the info dialog.
        ManageOrderRequest.getInstance().setSelectTime(selectTime);
        // Example: a delivery address whose position matches the stored one skips routing and goes
        // to the validity check.
        if (!isPickUp() && (this.deliverAddress == null || !this.deliverAddress.comparePosition(deliverAddress.getPosition()))) {
            this.deliverAddress = deliverAddress;
            confirmSubmitAddressPresenter.findDestination(deliverAddress);
        } else {
            if (isSubmitAddressValid()) {
                if (TextUtils.isEmpty(getOrderRequest().couponCode) && !isPickUp()) {
                    confirmSubmitOrderDataInteractor.updateShipFeeAfterRouting(getOrderRequest());
                } else {
                    confirmSubmitOrderDataInteractor.applyDiscountCode(getOrderRequest());
                }
            } else {
                if(isPickUp()) {
                    AlertDialogUtils.showAlert(getActivity(), "", FUtils.getString(R.string.dn_txt_not_pickup_info), FUtils.getString(R.string.L_ACTION_OK),"", (dialogInterface, i) -> {
                        confirmSubmitAddressPresenter.showDialogInfoUserOrder();
                        dialogInterface.dismiss();
                    }, null);
                } else {
                    AlertDialogUtils.showAlert(getActivity(), "", FUtils.getString(R.string.dn_txt_not_delivery_address), FUtils.getString(R.string.L_ACTION_OK),"", (dialogInterface, i) -> {
                        confirmSubmitAddressPresenter.showDialogInfoUserOrder();
                        dialogInterface.dismiss();
                    }, null);
                }
            }
        }
    }

    @Override
    public void onClickListOrderDish() {
        // Opens the dish editor with the restaurant name, current order, request and minimum VAT
        // value; getMinVat gives 0 when the restaurant has no VAT info.
        String resName = resDeliveryInfo.getResDelivery().getName();
        float minVatOrder = getMinVat();
        EditOrderDishActivity.startActivity(getActivity(), resName, order, minVatOrder, getOrderRequest());
    }

    @Override
    public void onPickupModeChanged(boolean isPickUp) {
        if (this.isPickUp != isPickUp) {
            this.isPickUp = isPickUp;

            // Captured before setPickup and loadInfo, which may change the current picker, so the
            // warning below can compare old and new.
            ItemPaymentPicker beforePaidOption = paymentOptionsPresenter.getCurrentItemPicker();
            if (paymentOptionsPresenter != null) {
                paymentOptionsPresenter.setPickup(isPickUp);
                paymentOptionsPresenter.loadInfo();
            }

            if (listOrderFeeCanEditPromoCodePresenter != null) {
                listOrderFeeCanEditPromoCodePresenter.setPickupMode(isPickUp);
            }

            confirmSubmitOrderDataInteractor.updateOrder(getOrderRequest());
            // When the reload switched the payment method, a notice names both the old and the new
            // method.
            if (beforePaidOption != null && !beforePaidOption.getPaidOptionEnum().equals(paymentOptionsPresenter.getCurrentItemPicker().getPaidOptionEnum())) {
                AlertDialogUtils.showAlert(getActivity(), FUtils.getString(R.string.dn_txt_notice)
                , FUtils.getString(R.string.txt_warning_payment_method_changed,beforePaidOption.getPaymentName(),paymentOptionsPresenter.getCurrentItemPicker().getPaymentName())
                , FUtils.getString(R.string.L_ACTION_OK));
            }

            // Distance text comes from the current delivery fee and is null when the order, fee or
            // fee value is missing.
            Fee fee = order != null ? order.getDeliveryFee() : null;
            Fee.FeeItem value = fee != null ? fee.getValue() : null;
            String distance = value != null ? value.getValue() : null;
            // getSelectTime uses the new isPickUp value, so the slot follows the mode just set.
            confirmSubmitAddressPresenter.setSelectTime(getSelectTime());
            confirmSubmitAddressPresenter.showTimeAndDistanceOrder(distance);
        }
    }

    public boolean isPickUp() {
        return isPickUp;
    }

    /**
     * Redraws the whole screen from an order: dish list, totals and fee rows, VAT box, pickup
     * info, payment options and the hand-delivery check.
     */
    private void showOrderDetail(Order order) {
        // Check nếu order có paidOption null và request có payment thì khôi phục lại
        // Nhằm mục đích giữ payment nếu user có chọn ở màn hình trước đó
        if (order.getPaidOption() == null) {
            if (ManageOrderRequest.getInstance().getOrderRequest() != null && ManageOrderRequest.getInstance().getOrderRequest().paidOptionEnum != null) {
                order.setPaidOption(ManageOrderRequest.getInstance().getOrderRequest().paidOptionEnum);
                paymentOptionsPresenter.initCurrentItemPicker(order.getPaidOption());
            }
        }

        // Only the first non-empty order id is kept as the draft id.
        if (TextUtils.isEmpty(draftOrderId)) {
            draftOrderId = order.getOrderId();
        }

        boxListOrderDishAndTotalItemPresenter.setListOrderDish(order);
        showOrderPrice(order);

        // The VAT button is rebuilt on every call from the restaurant VAT info and the order's
        // invoice address.
        VatInfo vatInfo = (resDeliveryInfo != null) ? resDeliveryInfo.getVatInfo() : null;
        showInvoiceAddress(vatInfo, order.getInvoiceAddress());

        if (isPickUp() && order.getPickupInfo() != null) {
            confirmSubmitAddressPresenter.showPickUpInfo(order.getPickupInfo());
        }

        // Payment options are refreshed and given the final value; then the chosen picker's option
        // is written back onto the order.
        paymentOptionsPresenter.reLoadCurrentPaymentOptionIfNeed();

        // Reads the field instead of the argument; each caller passes the current order, so the
        // two match.
        paymentOptionsPresenter.setCurrentCost(getOrder().getFinalValue());

        if (paymentOptionsPresenter.getCurrentItemPicker() != null) {
            getOrder().setPaidOption(paymentOptionsPresenter.getCurrentItemPicker().getPaidOptionEnum());
        }

        // The hand-delivery box is checked exactly when the order carries a hand-delivered fee.
        buttonHandDeliveredView.setCheckBox(getOrder().getHandDeliveredFee() != null);
    }

    @Override
    public void showAirPayOrderPrice(Cost cost) {
        // Updates only the submit-bar total; a null cost leaves it as it was.
        if (cost != null) {
            UIUtil.showCost(txtTotalPriceSubmit, cost.getCost(), cost.getUnit());
        }
    }

    // PRICE
    private void showOrderPrice(Order order) {
        if (order != null) {

            // Casts the current payment option data to AirPayPaymentDetail. With toppay chosen and
            // a final amount known, the submit bar shows that amount while the top total keeps the
            // order's final value.
            AirPayPaymentDetail detail = (AirPayPaymentDetail) AirPayPaymentUtils.getCurrentPaymentOptionData();
            if (PaidOptionEnum.toppay.equals(getOrderRequest().paidOptionEnum) && detail != null && detail.getFinalAmount() != null) {
                showAirPayOrderPrice(detail.getFinalAmount());

                UIUtil.showCost(txtTotalPrice, order.getFinalValue().getCost(), order.getFinalValue().getUnit());
            } else if (order.getFinalValue() != null) {
                UIUtil.showCost(txtTotalPrice, order.getFinalValue().getCost(), order.getFinalValue().getUnit());
                UIUtil.showCost(txtTotalPriceSubmit, order.getFinalValue().getCost(), order.getFinalValue().getUnit());
            }

            // Delivery fees and discount fees are merged into one ordered list for the fee
            // presenter.
            ArrayList<Fee> feesSorted = sortAndMergeFeesWithDiscount(order.getDeliveryFees(), order.getDiscountsFees());
            listOrderFeeCanEditPromoCodePresenter.showListOrderFeeAndDiscount(feesSorted);
        }
    }

    /**
     * Orders fees for display: service and ship fees, then coupon and payment discounts, then
     * confirm, packing, VAT and hand-delivered fees. Any fee or discount of another kind is dropped in this
     * branch. When either list is empty, the other list is used unsorted.
     */
    private ArrayList<Fee> sortAndMergeFeesWithDiscount(ArrayList<Fee> fees, ArrayList<Fee> discounts) {
        ArrayList<Fee> feesSorted = new ArrayList<>();
        // Interleaving needs both lists non-empty. Fees are read in two passes so service and ship
        // rows come before the discounts and confirm, packing, VAT and hand-delivered rows come
        // after.
        if (!ValidUtil.isListEmpty(fees) && !ValidUtil.isListEmpty(discounts)) {
            for (Fee fee : fees) {
                if (fee.isServiceFee()) {
                    feesSorted.add(fee);
                } else if (fee.isShipFee()) {
                    feesSorted.add(fee);
                }
            }

            for (Fee discount : discounts) {
                if (discount.isDiscountCoupon()) {
                    feesSorted.add(discount);
                } else if (discount.isDiscountPayment()) {
                    feesSorted.add(discount);
                }
            }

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
        } else {
            // With one list empty, the other is used as is; with both empty the list stays empty.
            if (!ValidUtil.isListEmpty(fees)) {
                feesSorted.addAll(fees);
            } else if (!ValidUtil.isListEmpty(discounts)) {
                feesSorted.addAll(discounts);
            }
        }

        // When no row has the code coupon, a placeholder coupon row named by dn_txt_discount_code
        // is inserted right after the first ship row, else payment, else service, else packing
        // row. With none of these the index stays -1 and it goes first. Example: [service, ship,
        // vat] becomes [service, ship, coupon, vat].
        if (!checkHasFeeByCode(feesSorted, "coupon")) {
            int indexInsertDiscountCoupon = getIndexOfFee(feesSorted, "ship");
            if (indexInsertDiscountCoupon == -1) {
                indexInsertDiscountCoupon = getIndexOfFee(feesSorted, "payment");
            }
            if (indexInsertDiscountCoupon == -1) {
                indexInsertDiscountCoupon = getIndexOfFee(feesSorted, "service");
            }
            if (indexInsertDiscountCoupon == -1) {
                indexInsertDiscountCoupon = getIndexOfFee(feesSorted, "packing");
            }

            Fee discountCoupon = new Fee();
            Fee.FeeItem name = new Fee.FeeItem();
            name.setValue(FUtils.getString(R.string.dn_txt_discount_code));
            discountCoupon.setName(name);
            discountCoupon.setCode("coupon");
            feesSorted.add(indexInsertDiscountCoupon + 1, discountCoupon);
        }

        return feesSorted;
    }

    /**
     * Returns true at the first fee whose code equals the given code; false for an empty list or
     * an empty code.
     */
    private boolean checkHasFeeByCode(ArrayList<Fee> discounts, String code) {
        if (!ValidUtil.isListEmpty(discounts) && !TextUtils.isEmpty(code)) {
            for (Fee discount : discounts) {
                if (code.equals(discount.getCode())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Gives the index of the first fee with the given code, or -1 when absent, for an empty list
     * or for an empty code.
     */
    private int getIndexOfFee(ArrayList<Fee> fees, String code) {
        if (!ValidUtil.isListEmpty(fees) && !TextUtils.isEmpty(code)) {
            for (int i = 0; i < fees.size(); i++) {
                Fee discount = fees.get(i);
                if (code.equals(discount.getCode())) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    public ResDeliveryInfo getResDeliveryInfo() {
        return resDeliveryInfo;
    }

    // ORDER REQUEST
    private OrderRequest orderRequest;

    /**
     * Rebuilds the shared request from current screen state on every call and stores it back in
     * ManageOrderRequest, so all call sites share one instance with fresh address, time, note,
     * payment, pickup and hand-delivery values. Fields not set here, such as couponCode, keep what
     * earlier calls left.
     */
    private OrderRequest getOrderRequest() {
        orderRequest = ManageOrderRequest.getInstance().getOrderRequest();
        // A new request is made only when the singleton holds none.
        if (orderRequest == null) {
            orderRequest = new OrderRequest();
        }

        orderRequest.orderId = getOrder().getOrderId();
        orderRequest.resId = resDelivery.getId();
        // The address box must return a non-null address and time here, since distance, estimate
        // and time are read from them.
        orderRequest.deliverAddress = confirmSubmitAddressPresenter.getDeliveryAddress();

        orderRequest.distance = confirmSubmitAddressPresenter.getDeliveryAddress().getDistanceKm();
        orderRequest.estTime = confirmSubmitAddressPresenter.getDeliveryAddress().getEstTime();

        SelectTime selectTime = confirmSubmitAddressPresenter.getSelectTime();
        orderRequest.deliveryType = selectTime.getTimeDeliveryType();
        Calendar calDeliverTime = selectTime.getCalendar();
        // deliverTime holds the chosen time as yyyy-MM-dd HH:mm:ss, and calDeliverTime keeps the
        // Calendar itself.
        orderRequest.deliverTime = DateUtils.formatLongTime(calDeliverTime.getTimeInMillis(), "yyyy-MM-dd HH:mm:ss");
        orderRequest.calDeliverTime = calDeliverTime;
        orderRequest.noteOrder = txtNoteOrder.getText().toString().trim();

        // The confirmation channel is stored lower-cased.
        orderRequest.confirmationType = confirmSubmitAddressPresenter.getConfirmOrderVia().toLowerCase();

        orderRequest.paidOption = PaymentRequest.getPaymentOptionOrdinal(paymentOptionsPresenter.getPaymentRequest().paidOptionEnum);
        orderRequest.paidOptionEnum = paymentOptionsPresenter.getPaymentRequest().paidOptionEnum;
        orderRequest.confirmPassword = paymentOptionsPresenter.getPaymentRequest().confirmPassword;
        // paymentAmount is the final value's text, or the string 0 without an order or final
        // value.
        orderRequest.paymentAmount = getOrder() != null && getOrder().getFinalValue() != null ? getOrder().getFinalValue().getCostText() : "0";

        float totalFinalVat = buttonVatInvoiceView != null ? buttonVatInvoiceView.getFinalTotalVat(order) : 0;
        float minVatOrder = buttonVatInvoiceView != null ? buttonVatInvoiceView.getMinVat() : 0;
        InvoiceAddress invoiceAddress = getInvoiceAddress();
        // The picked invoice is set only when the order has none and the VAT total reaches the
        // minimum; otherwise the request keeps its previous invoice address, which callers set or
        // clear themselves.
        if (order.getInvoiceAddress() == null && invoiceAddress != null && totalFinalVat >= minVatOrder) {
            orderRequest.invoiceAddress = invoiceAddress;
        }

        orderRequest.isPickUp = isPickUp;
        // An existing pickup object is reused and updated; pickTime uses the same formatted time
        // as deliverTime. Outside pickup mode the stored pickup is left unchanged.
        PickupInfo pickupInfo = orderRequest.pickup;
        if (isPickUp && confirmSubmitAddressPresenter.getPickupInfo() != null) {
            if (pickupInfo == null) {
                pickupInfo = new PickupInfo();
            }

            pickupInfo.setContactName(confirmSubmitAddressPresenter.getPickupInfo().getContactName());
            pickupInfo.setPhone(confirmSubmitAddressPresenter.getPickupInfo().getPhone());
            pickupInfo.setPickTime(DateUtils.formatLongTime(calDeliverTime.getTimeInMillis(), "yyyy-MM-dd HH:mm:ss"));

            orderRequest.pickup = pickupInfo;
        }

        orderRequest.isHandDelivered = buttonHandDeliveredView.isChecked();

        ManageOrderRequest.getInstance().setOrderRequest(orderRequest);
        // The chosen time is also handed to ManagerListItemInvalidTimeOrder, which
        // getListInvalidTimeOrder reads back.
        ManagerListItemInvalidTimeOrder.getInstance().setCalOrder(orderRequest.calDeliverTime);
        return orderRequest;
    }

    private InvoiceAddress getInvoiceAddress() {
        // Null until showInvoiceAddress has created the VAT button.
        return buttonVatInvoiceView != null ? buttonVatInvoiceView.getInvoiceAddress() : null;
    }

    private void showInvoiceAddress(VatInfo vatInfo, InvoiceAddress invoiceAddress) {
        // The VAT box shows when the restaurant has VAT info or the order has an invoice address.
        showBtnVatInvoice(vatInfo != null || invoiceAddress != null);

        // A new button is created on each call and given the final VAT total, this presenter as
        // pick listener and no top divider.
        buttonVatInvoiceView = ButtonVatInvoiceView.showInvoiceAddress(getActivity(), rootView, vatInfo, invoiceAddress);
        buttonVatInvoiceView.setFinalValue(buttonVatInvoiceView.getFinalTotalVat(order));
        buttonVatInvoiceView.createView();
        buttonVatInvoiceView.initData();
        buttonVatInvoiceView.setOnPickInvoiceListener(this);
        buttonVatInvoiceView.showTopDivider(false);
    }

    protected void showBtnVatInvoice(boolean show) {
        llVatInvoice.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private void hideKeyboard() {
        // Hides the soft keyboard after 200 ms through handlerHideKeyBoard.
        handlerHideKeyBoard.postDelayed(() -> hideSoftKeyboard(), 200);
    }

    final Order getOrder() {
        return order;
    }

    /**
     * Ignores null, so a missing order in a reply never clears the current one.
     */
    private void setOrder(Order order) {
        if (order != null) {
            this.order = order;
        }
    }

    private boolean checkValidTimeOrder() {
        // Returns false after showing a notice and highlighting the offending dishes when any dish
        // is not valid for the chosen time; true otherwise.
        ArrayList<OrderDish> listInvalidTimeOrder = getListInvalidTimeOrder();
        if (!ValidUtil.isListEmpty(listInvalidTimeOrder)) {
            String title =  FUtils.getString(R.string.dn_txt_notice);
            String msg = FUtils.getString(R.string.dn_msg_invalid_time_order_cart);
            String btnOk =  FUtils.getString(R.string.L_ACTION_OK);
            AlertDialogUtils.showAlert(getActivity(), title, msg, btnOk, (dialog, which) -> {
                dialog.dismiss();
            }, true);

            boxListOrderDishAndTotalItemPresenter.highLightItems(listInvalidTimeOrder);
            return false;
        }

        return true;
    }

    private ArrayList<OrderDish> getListInvalidTimeOrder() {
        ArrayList<OrderDish> listInvalidTimeOrder = new ArrayList<>();
        // An empty list is returned when there is no order or it has no dishes.
        if (order != null && !ValidUtil.isListEmpty(order.getOrderDishes())) {

            Calendar cal = Calendar.getInstance();
            // The order time falls back from the time stored by getOrderRequest to the order's
            // delivery time, then to now.
            Calendar calOrder = ManagerListItemInvalidTimeOrder.getInstance().getCalOrder();
            if (calOrder == null) {
                calOrder = order.getDeliveryCal();
            }
            if (calOrder == null) {
                calOrder = Calendar.getInstance();
            }

            // The later of now and the order time is used. Example: a stored time one hour in the
            // past is replaced by now, while a time tomorrow is kept.
            cal = cal.getTimeInMillis() > calOrder.getTimeInMillis() ? cal : calOrder;

            for (OrderDish orderDish : order.getOrderDishes()) {
                // Only dishes that the manager holds are checked; any other dish is never
                // reported.
                OrderDish itemInvalidItemOrder = ManagerListItemInvalidTimeOrder.getInstance().getOrderDish(orderDish.getId());
                if (itemInvalidItemOrder != null && !itemInvalidItemOrder.isValidTimeOrder(cal)) {
                    listInvalidTimeOrder.add(orderDish);
                }

            }
        }
        return listInvalidTimeOrder;
    }

    private void checkShowConfirmAddressDelivery() {
        // Checks contact data before payment and returns early with an alert whose button reopens
        // the info dialog.
        if(isPickUp()) {
            // Pickup fails when there is no pickup info and confirmation is by push or SMS, or
            // when the stored pickup has an empty phone; the stored pickup is then cleared.
            if ((confirmSubmitAddressPresenter.getPickupInfo() == null && confirmSubmitAddressPresenter.isConfirmOrderViaPushOrSms())
                    || (getOrderRequest().pickup != null && TextUtils.isEmpty(getOrderRequest().pickup.getPhone()))) {
                ManageOrderRequest.getInstance().getOrderRequest().pickup = null;
                AlertDialogUtils.showAlert(getActivity(), "", FUtils.getString(R.string.txt_require_input_phone_number), FUtils.getString(R.string.L_ACTION_OK),"", (dialogInterface, i) -> {
                    confirmSubmitAddressPresenter.showDialogInfoUserOrder();
                    dialogInterface.dismiss();
                }, null);
                return;
            }
        } else {
            // Delivery fails on an empty phone, or, with the address then cleared, on a missing
            // address, invalid position or empty address text. The phone check runs only for a
            // non-null address; a null address falls to the second branch.
            if (getOrderRequest().deliverAddress != null && TextUtils.isEmpty(getOrderRequest().deliverAddress.getStrPhone())) {
                AlertDialogUtils.showAlert(getActivity(), "", FUtils.getString(R.string.txt_require_input_phone_number), FUtils.getString(R.string.L_ACTION_OK),"", (dialogInterface, i) -> {
                    confirmSubmitAddressPresenter.showDialogInfoUserOrder();
                    dialogInterface.dismiss();
                }, null);
                return;
            } else if (getOrderRequest().deliverAddress == null || !getOrderRequest().deliverAddress.positionIsValid() || TextUtils.isEmpty(getOrderRequest().deliverAddress.getAddress())) {
                ManageOrderRequest.getInstance().getOrderRequest().deliverAddress = null;
                AlertDialogUtils.showAlert(getActivity(), "", FUtils.getString(R.string.dn_txt_not_delivery_address), FUtils.getString(R.string.L_ACTION_OK),"", (dialogInterface, i) -> {
                    confirmSubmitAddressPresenter.showDialogInfoUserOrder();
                    dialogInterface.dismiss();
                }, null);
                return;
            }
        }

        // Push or SMS confirmation first shows a summary of contact, time and payment method;
        // other channels start payment directly.
        if (confirmSubmitAddressPresenter.isConfirmOrderViaPushOrSms()) {
            // send confirm
            Calendar calDeliverTime = confirmSubmitAddressPresenter.getSelectTime().getCalendar();
            // The time is shown as HH:mm dd/MM/yyyy, not the request format.
            String strDeliveryTime = DateUtils.formatLongTime(calDeliverTime.getTimeInMillis(), "HH:mm dd/MM/yyyy");
            String strConfirmOrderVia = confirmSubmitAddressPresenter.getStrConfirmOrderVia();
            String msg;
            String txtPositiveBtn;
            String txtNegativeBtn;
            if(isPickUp()) {
                // Pickup info is non-null here: pickup with push or SMS confirmation and no pickup
                // info has already returned above.
                String phone = confirmSubmitAddressPresenter.getPickupInfo().getPhone();

                String contactName = confirmSubmitAddressPresenter.getPickupInfo().getContactName();

                msg = FUtils.getString(R.string.dn_msg_confirm_pickup_info, "<b>" + strConfirmOrderVia.toUpperCase() + "</b>") + ": <br/>"
                        + "- " + FUtils.getString(R.string.dn_txt_contact_name) + ": <b>" + contactName + "</b> <br/>"
                        + "- " + FUtils.getString(R.string.dn_TEXT_PHONE_NUMBER_FEEDBACK) + ": <b>" + phone + "</b> <br/>"
                        + "- " + FUtils.getString(R.string.dn_txt_at) + ": <b>" + strDeliveryTime + "</b><br/>"
                        + "- " + FUtils.getString(R.string.txt_payment_method) + ": <b>" + paymentOptionsPresenter.getCurrentItemPicker().getPaymentName() + "</b>";
                txtPositiveBtn = FUtils.getString(R.string.txt_confirm);
                txtNegativeBtn = FUtils.getString(R.string.dn_txt_edit);

            } else {
                String phone = confirmSubmitAddressPresenter.getDeliveryAddress().getStrPhone();
                String address = confirmSubmitAddressPresenter.getDeliveryAddress().getAddress();
                msg = FUtils.getString(R.string.dn_msg_confirm_address_delivery, "<b>" + strConfirmOrderVia.toUpperCase() + "</b>") + ": <br/>"
                        + "- " + FUtils.getString(R.string.dn_txt_address) + ": <b>" + address + "</b> <br/>"
                        + "- " + FUtils.getString(R.string.dn_TEXT_PHONE_NUMBER_FEEDBACK) + ": <b>" + phone + "</b> <br/>"
                        + "- " + FUtils.getString(R.string.dn_txt_at) + ": <b>" + strDeliveryTime + "</b><br/>"
                        + "- " + FUtils.getString(R.string.txt_payment_method) + ": <b>" + paymentOptionsPresenter.getCurrentItemPicker().getPaymentName() + "</b>";
                txtPositiveBtn = FUtils.getString(R.string.txt_confirm);
                txtNegativeBtn = FUtils.getString(R.string.dn_txt_edit);
            }
            // The first listener dismisses and reopens the info dialog; the second dismisses and
            // starts payment.
            CustomAlertDialog alertDialog = new CustomAlertDialog(getActivity(), FUtils.getString(R.string.txt_confirm_information),
                    msg, txtNegativeBtn, txtPositiveBtn, (dialogInterface, i) -> {
                dialogInterface.dismiss();
                confirmSubmitAddressPresenter.showDialogInfoUserOrder();
            }, (dialogInterface, i) -> {

                dialogInterface.dismiss();

                // Payment
                paymentOptionsPresenter.handlePaymentByRequest(true);

            }, 1) {
                @Override
                protected int getLayoutType() {
                    return 2;
                }
            };

            // Left-aligned message so the summary lines start at the left edge.
            alertDialog.setGravityMsg(Gravity.LEFT);
            alertDialog.show();
        } else {
            // Payment
            paymentOptionsPresenter.handlePaymentByRequest(true);
        }
    }

    private float getMinVat() {
        // Returns the restaurant's minimum VAT value, 0 when it has no VAT info.
        VatInfo vatInfo = resDeliveryInfo != null ? resDeliveryInfo.getVatInfo() : null;
        return vatInfo != null ? vatInfo.getMinVat() : 0f;
    }

    // called on EditNoteOrderDishEvent
    private void updateNoteOrderDish(OrderDish orderDish) {
        // Pushes the new note to the dish list and copies it onto the first equal dish in the
        // order, then redraws. A null dish or an order without dishes returns at once.
        ArrayList<OrderDish> orderDishes = order != null ? order.getOrderDishes() : null;
        if (ValidUtil.isListEmpty(orderDishes) || orderDish == null) {
            return;
        }

        boxListOrderDishAndTotalItemPresenter.updateNoteOrderDish(orderDish);
        for (int i = 0; i < orderDishes.size(); i++) {
            if (orderDish.equals(orderDishes.get(i))) {
                orderDishes.get(i).setNote(orderDish.getNote());
                setOrder(getOrder());
                showOrderDetail(getOrder());
                return;
            }
        }
    }

    private void showDialogInputNote(String note) {
        // OK hides the keyboard, writes the text to the label and to ManageOrderRequest, where
        // initUI reads it next time; an empty text is accepted. Cancel only closes the dialog and
        // hides the keyboard.
        final EnterNoteOrderDishDialog enterNoteOrderDishDialog = EnterNoteOrderDishDialog.newInstance();
        enterNoteOrderDishDialog.setText(note);
        enterNoteOrderDishDialog.setTitle(FUtils.getString(R.string.dn_TITLE_NOTE));
        enterNoteOrderDishDialog.setPositive(FUtils.getString(R.string.dn_L_ACTION_OK), (dialog, which) -> {
            DeviceUtil.getInstance(getContext()).hideKeyboard(getActivity());
            dialog.dismiss();
            String enterNote = enterNoteOrderDishDialog.getText();
            txtNoteOrder.setText(enterNote);
            ManageOrderRequest.getInstance().setNoteOrder(enterNote);
        });
        enterNoteOrderDishDialog.setNegative(FUtils.getString(R.string.dn_L_ACTION_NO), (dialog, which) -> {
            dialog.dismiss();
            DeviceUtil.getInstance(getContext()).hideKeyboard(getActivity());
        });
        enterNoteOrderDishDialog.showAllowingStateLoss(getActivity().getSupportFragmentManager(), "EnterNoteOrderDishDialog");
    }

    private boolean isSubmitAddressValid() {
        // Pickup needs pickup info with contact name and phone; delivery needs a stored position
        // plus contact name and phone from the address box.
        boolean isValid;
        if (isPickUp()) {
            isValid = confirmSubmitAddressPresenter.getPickupInfo() != null &&
                    !TextUtils.isEmpty(confirmSubmitAddressPresenter.getPickupInfo().getContactName()) &&
                    !TextUtils.isEmpty(confirmSubmitAddressPresenter.getPickupInfo().getPhone());
        } else {
            isValid = getOrderRequest().deliverAddress.getPosition() != null &&
                    !TextUtils.isEmpty(confirmSubmitAddressPresenter.getDeliveryAddress().getContactName())
                    && !TextUtils.isEmpty(confirmSubmitAddressPresenter.getDeliveryAddress().getStrPhone());
        }

        return isValid;
    }


    @NonNull
    private SelectTime getSelectTime() {
        DeliveryWeekday deliveryWeekday = resDeliveryInfo.getDeliveryWeekdayValid();
        SelectTime selectTime;
        if (deliverAddress != null) {
            LatLng start = resDelivery.getPosition().getLatLng();
            LatLng end = deliverAddress.getLatLng();
            // Distance in km between the restaurant and the address, used to pick the slot.
            float distance = DNUtilFuntions.getDistanceKm(start, end);

            selectTime = resDeliveryInfo.getFirstSelectTime(deliveryWeekday, distance, isPickUp);
        } else {
            selectTime = resDeliveryInfo.getFirstSelectTime(deliveryWeekday, isPickUp);
        }

        selectTime.setTimeDeliveryType(TimeDeliveryType.ASAP);

        return selectTime;
    }

}
