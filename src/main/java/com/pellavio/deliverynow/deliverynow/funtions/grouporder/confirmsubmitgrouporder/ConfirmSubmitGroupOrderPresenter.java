/*
 * Drives the screen on which the host of a group order reviews the order, adjusts address, time,
 * coupon, VAT invoice, note, photos and payment, and then submits or cancels it. initUI builds and
 * configures the child presenters and views, initEvents wires the clicks, and initData creates the
 * data interactor, draws the order and asks the server for an update, in that order. Most later
 * methods are callbacks: a user action first refreshes the shared GroupOrderRequest through
 * getGroupOrderRequest, the interactor sends it, and each success callback replaces the held
 * GroupOrder and redraws everything through showOrderDetail. The request itself lives in the
 * ManageGroupOrderRequest singleton, so its state outlives this presenter, while destroy
 * unregisters the event handler, clears pending delayed work and saves the picked images.
 */
package com.pellavio.deliverynow.deliverynow.funtions.grouporder.confirmsubmitgrouporder;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.androidadvance.topsnackbar.TSnackbar;
import com.pellavio.app.ApplicationConfigs;
import com.pellavio.base.presenter.view.BaseViewPresenter;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.base.utils.AlertDialogUtils;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.cloudservice.CloudUtils;
import com.pellavio.common.dialog.CustomAlertDialog;
import com.pellavio.common.model.CyberCard;
import com.pellavio.common.model.OpenInAppModel;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.DNGlobalData;
import com.pellavio.deliverynow.common.models.Campaign;
import com.pellavio.deliverynow.common.models.Cost;
import com.pellavio.deliverynow.common.models.DeliverAddress;
import com.pellavio.deliverynow.common.models.DeliveryWeekday;
import com.pellavio.deliverynow.common.models.Fee;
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
import com.pellavio.deliverynow.common.payment.IOrderObject;
import com.pellavio.deliverynow.common.utils.CurrencyUtils;
import com.pellavio.deliverynow.common.utils.DNFoodyAction;
import com.pellavio.deliverynow.common.utils.DNUtilFuntions;
import com.pellavio.deliverynow.common.utils.DeviceUtil;
import com.pellavio.deliverynow.common.utils.UIUtil;
import com.pellavio.deliverynow.deliverynow.FTrackingConstants;
import com.pellavio.deliverynow.deliverynow.dialogs.EnterNoteOrderDishDialog;
import com.pellavio.deliverynow.deliverynow.dialogs.EnterPromotionCodeDialog;
import com.pellavio.deliverynow.deliverynow.events.CancelOrderSuccessEvent;
import com.pellavio.deliverynow.deliverynow.events.EditGroupOrderEvent;
import com.pellavio.deliverynow.deliverynow.events.PushReceiveGroupOrderEvent;
import com.pellavio.deliverynow.deliverynow.events.SubmitOrderSuccessEvent;
import com.pellavio.deliverynow.deliverynow.events.UpdateCouponCodeEvent;
import com.pellavio.deliverynow.deliverynow.funtions.confirmsubmitorder.UploadImagePresenter;
import com.pellavio.deliverynow.deliverynow.funtions.confirmsubmitorder.boxaddressorder.ConfirmSubmitAddressPresenter;
import com.pellavio.deliverynow.deliverynow.funtions.confirmsubmitorder.boxaddressorder.OnConfirmSubmitAddressListener;
import com.pellavio.deliverynow.deliverynow.funtions.confirmsubmitorder.boxlistorder.OnClickListOrderDishListener;
import com.pellavio.deliverynow.deliverynow.funtions.confirmsubmitorder.editorderdish.AutoRemoveVatEvent;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.confirmsubmitgrouporder.boxlistgrouporder.BoxListGroupOrderDishAndTotalItemPresenter;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.confirmsubmitgrouporder.payment.DNGroupOrderPaymentOptionsPresenter;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.confirmsubmitgrouporder.submitgrouporder.ISubmitGroupOrderView;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.models.GroupOrder;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.requests.GroupOrderRequest;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.requests.ManageGroupOrderRequest;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.responses.GroupOrderResponse;
import com.pellavio.deliverynow.deliverynow.funtions.handelivered.ButtonHandDeliveredView;
import com.pellavio.deliverynow.deliverynow.funtions.homecategory.globaladdressdelivery.GlobalAddressDeliveryManager;
import com.pellavio.deliverynow.deliverynow.funtions.imagepicker.models.Image;
import com.pellavio.deliverynow.deliverynow.funtions.invoice.ButtonGroupOrderVatInvoiceView;
import com.pellavio.deliverynow.deliverynow.funtions.invoice.InvoiceAddress;
import com.pellavio.deliverynow.deliverynow.funtions.invoice.VatInfo;
import com.pellavio.deliverynow.deliverynow.funtions.menuorderdelivery.ManageOrderRequest;
import com.pellavio.deliverynow.deliverynow.funtions.menuorderdelivery.ManagerListItemInvalidTimeOrder;
import com.pellavio.deliverynow.deliverynow.funtions.menuorderdelivery.events.EditNoteOrderDishEvent;
import com.pellavio.deliverynow.deliverynow.funtions.orderdetail.detailshipfee.DetailShipFeeDialog;
import com.pellavio.deliverynow.deliverynow.funtions.orderdetail.refactor.listorderfee.ItemDiscountViewHolder;
import com.pellavio.deliverynow.deliverynow.funtions.orderdetail.refactor.listorderfee.ItemFeeViewHolder;
import com.pellavio.deliverynow.deliverynow.funtions.orderdetail.refactor.listorderfee.ListOrderFeeCanEditPromoCodePresenter;
import com.pellavio.deliverynow.deliverynow.models.services.HandDeliveredService;
import com.pellavio.deliverynow.deliverynow.views.PickupModeView;
import com.pellavio.eventmanager.DefaultEventManager;
import com.pellavio.eventmanager.FoodyEvent;
import com.pellavio.eventmanager.FoodyEventHandler;
import com.pellavio.payment.PaymentRequest;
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
 * Implements the listener and view interfaces of the fee list, the invoice button, the address
 * box, the dish list, the payment presenter, the interactor and the event bus, so most public
 * methods here are called back by those collaborators rather than being entry points of their own.
 */
public class ConfirmSubmitGroupOrderPresenter extends BaseViewPresenter
        implements IAirPayPaymentView,
        ItemFeeViewHolder.OnClickItemFeeListener,
        ButtonGroupOrderVatInvoiceView.OnPickInvoiceListener,
        View.OnClickListener
        , ItemDiscountViewHolder.OnClickItemDiscountListener
        , ISubmitGroupOrderView, OnConfirmSubmitAddressListener
        , IConfirmSubmitGroupOrderView, IDNPaymentView
        , OnClickListOrderDishListener, FoodyEventHandler
        , PickupModeView.PickupModeChangeListener {

    private NestedScrollView scrollView;
    private BoxListGroupOrderDishAndTotalItemPresenter boxListGroupOrderDishAndTotalItemPresenter;
    private View rootView;
    private TextView txtTotalPrice;
    private TextView txtNoteOrder;
    private ButtonGroupOrderVatInvoiceView buttonVatInvoiceView;
    private View btnAddPhoto;
    private View llVatInvoice;
    private View llPaymentOptions;
    private View btnSubmitOrder;
    private TextView txtTotalPriceSubmit;
    private UploadImagePresenter uploadImagePresenter;
    private ResDelivery resDelivery;
    private ResDeliveryInfo resDeliveryInfo;
    private VatInfo vatInfo;
    private GroupOrder groupOrder;
    /**
     * Stays null until initData creates it, so every handler that reaches the interactor depends
     * on initData having already run.
     */
    ConfirmSubmitGroupOrderDataInteractor confirmSubmitGroupOrderDataInteractor;
    private ConfirmSubmitAddressPresenter confirmSubmitAddressPresenter;
    /**
     * Current pickup mode: set by the constructor, changed only by onPickupModeChanged, and copied
     * into every request built by getGroupOrderRequest.
     */
    private boolean isPickUp;
    /**
     * All three handlers are bound to the looper of the thread that builds the presenter, and
     * destroy clears every one of them so no delayed step runs after the screen is gone.
     */
    protected Handler handler = new Handler();
    private Handler handlerHideKeyBoard = new Handler();
    private Handler handlerDelayUpdatePaymentOption = new Handler();
    private DNGroupOrderPaymentOptionsPresenter paymentOptionsPresenter;
    private ListOrderFeeCanEditPromoCodePresenter listOrderFeeCanEditPromoCodePresenter;
    private DeliverAddress deliverAddress;
    /**
     * Not a lasting cache: getGroupOrderRequest reassigns it from the singleton, or from a new
     * instance, on every call.
     */
    private GroupOrderRequest groupOrderRequest;
    /**
     * Id of the first order drawn with a non-empty id; isOrderSubmitted compares the current order
     * id against it.
     */
    private String draftOrderId;
    private boolean confirmViaPush;
    private ButtonHandDeliveredView buttonHandDeliveredView;
    /**
     * Set only while a discount request re-sent by onApplyDiscountCodeSuccess is in flight; the
     * next success or failure callback clears it.
     */
    private boolean invoiceReapplied;


    /**
     * resDeliveryInfo must be non-null here, because its VAT info is read at once.
     */
    public ConfirmSubmitGroupOrderPresenter(@NonNull FragmentActivity activity, ResDelivery resDelivery,
                                            ResDeliveryInfo resDeliveryInfo, GroupOrder groupOrder, boolean isPickUp) {
        super(activity);
        this.resDelivery = resDelivery;
        this.resDeliveryInfo = resDeliveryInfo;
        this.vatInfo = resDeliveryInfo.getVatInfo();
        this.groupOrder = groupOrder;
        this.isPickUp = isPickUp;
        // Runs before any view exists, so the AirPay payment data that showOrderPrice reads later
        // starts out in its reset state.
        AirPayPaymentUtils.reset();
    }

    @Override
    public void onFoodyEvent(FoodyEvent ev) {
        // An edited order replaces the held one; setGroupOrder ignores null, so an event carrying
        // no order only redraws the current one.
        if (EditGroupOrderEvent.class.isInstance(ev)) {
            GroupOrder groupOrder = ((EditGroupOrderEvent) ev).getData();
            setGroupOrder(groupOrder);
            showOrderDetail(getGroupOrder());
        } else if (EditNoteOrderDishEvent.class.isInstance(ev)) {
            OrderDish orderDish = ((EditNoteOrderDishEvent) ev).getData();
            updateNoteOrderDish(orderDish);
        } else if (AutoRemoveVatEvent.class.isInstance(ev)) {
            getGroupOrderRequest().invoiceAddress = null;
        } else if (PushReceiveGroupOrderEvent.class.isInstance(ev)) {
            final OpenInAppModel msg = ((PushReceiveGroupOrderEvent) ev).getData();
            if (checkObjectNotNull(groupOrder))

                activity.runOnUiThread(() -> {
                    // A push without a message counts as current and shows no text.
                    boolean isCurrentGroup = msg == null;
                    if (msg != null) {
                        // The group is matched by the "code" query parameter of the push URI; a
                        // missing or empty code never matches.
                        String code = msg.getUri().getQueryParameter("code");
                        isCurrentGroup = !TextUtils.isEmpty(code) && code.equals(groupOrder.getCode());
                    }
                    if (isCurrentGroup) {
                        TSnackbar snackbar = TSnackbar.make(rootView, msg != null ? msg.getMsg() : "", TSnackbar.LENGTH_SHORT);
                        View snackbarView = snackbar.getView();
                        snackbarView.setBackgroundColor(FUtils.getColor(R.color.transparent_black_85));
                        TextView textView = (TextView) snackbarView.findViewById(com.androidadvance.topsnackbar.R.id.snackbar_text);
                        textView.setTextColor(Color.WHITE);
                        snackbar.setCallback(new TSnackbar.Callback() {
                            @Override
                            public void onDismissed(TSnackbar snackbar, int event) {
                                super.onDismissed(snackbar, event);
                                // The members are reloaded only after the snackbar is dismissed,
                                // and only when the push event asks for a refresh.
                                if (((PushReceiveGroupOrderEvent) ev).isNeedRefresh()) {
                                    confirmSubmitGroupOrderDataInteractor.refreshOrderEventMemberChange(getGroupOrderRequest());
                                }
                            }
                        });
                        snackbar.show();
                    }
                });
        }

    }

    @Override
    protected int layoutId() {
        return R.layout.dn_confirm_submit_order;
    }

    /**
     * Looks up the views, restores state from the shared request, then builds and configures every
     * child presenter before creating their views.
     */
    @Override
    protected void initUI(View view) {
        rootView = findViewById(view, R.id.rl_confirm_submit_order);
        scrollView = (NestedScrollView) findViewById(view, R.id.scroll_view);
        txtTotalPrice = (TextView) findViewById(view, R.id.txt_total_price);
        txtNoteOrder = (TextView) findViewById(view, R.id.txt_note_order);
        btnAddPhoto = findViewById(view, R.id.btn_add_photo);
        llVatInvoice = findViewById(view, R.id.ll_vat_invoice);
        llPaymentOptions = findViewById(view, R.id.llPaymentOptions);
        btnSubmitOrder = findViewById(view, R.id.btn_submit_order);
        txtTotalPriceSubmit = (TextView) findViewById(view, R.id.txt_total_price_submit);
        // The delivery address stored in the shared request wins; the globally chosen address is
        // only the fallback.
        deliverAddress = ManageGroupOrderRequest.getInstance().getOrderRequest().deliverAddress;
        if (deliverAddress == null) {
            deliverAddress = GlobalAddressDeliveryManager.getInstance().getDeliverAddress();
        }
        // deliverAddress has to be set before this point, because getSelectTime measures the
        // distance to it when it picks the first time.
        SelectTime selectTime = ManageGroupOrderRequest.getInstance().getSelectTime();
        if (selectTime == null) {
            selectTime = getSelectTime();
        }
        String confirmOrderVia = ManageGroupOrderRequest.getInstance().getOrderRequest().confirmationType;
        confirmSubmitAddressPresenter = new ConfirmSubmitAddressPresenter(getActivity(), rootView, resDelivery, resDeliveryInfo
                , deliverAddress, selectTime, confirmOrderVia, isPickUp);
        confirmSubmitAddressPresenter.setPickupInfo(ManageGroupOrderRequest.getInstance().getOrderRequest().pickup);
        boxListGroupOrderDishAndTotalItemPresenter = new BoxListGroupOrderDishAndTotalItemPresenter(getActivity(), rootView);
        // The fee list and photo presenters are subclassed only so that they find their recycler
        // views inside this screen's root view.
        listOrderFeeCanEditPromoCodePresenter = new ListOrderFeeCanEditPromoCodePresenter(getActivity(), rootView, this, this) {
            @Override
            protected RecyclerView getRecyclerResourceView() {
                return (RecyclerView) findViewById(ConfirmSubmitGroupOrderPresenter.this.rootView, R.id.rv_order_fee);
            }
        };
        uploadImagePresenter = new UploadImagePresenter(getActivity(), rootView) {
            @Override
            protected RecyclerView getRecyclerResourceView() {
                return (RecyclerView) findViewById(ConfirmSubmitGroupOrderPresenter.this.rootView, R.id.rv_upload_photo);
            }
        };
        paymentOptionsPresenter = new DNGroupOrderPaymentOptionsPresenter(getActivity(), llPaymentOptions) {

            // Returns the field at call time, so after setGroupOrder swaps the order the payment
            // presenter sees the new one without being told.
            @Override
            public IOrderObject getOrder() {
                return ConfirmSubmitGroupOrderPresenter.this.groupOrder;
            }
        };
        ArrayList<Campaign> listCampaign = resDeliveryInfo.getResDelivery().getCampaigns();
        paymentOptionsPresenter.setListCampaign(listCampaign);
        paymentOptionsPresenter.setSubmitOrderView(this);
        paymentOptionsPresenter.setIDNPaymentView(this);
        paymentOptionsPresenter.setAirPayPaymentView(this);
        paymentOptionsPresenter.setPickup(isPickUp);
        paymentOptionsPresenter.setResOfDeliveryNow(resDelivery.isDeliveryNow());
        // Views are created only after every presenter has its listeners and flags, so nothing is
        // drawn with defaults first.
        confirmSubmitAddressPresenter.createView();
        boxListGroupOrderDishAndTotalItemPresenter.createView();
        listOrderFeeCanEditPromoCodePresenter.createView();
        uploadImagePresenter.createView();
        paymentOptionsPresenter.createView();
        confirmSubmitAddressPresenter.visiblePickup(false);
        if (listOrderFeeCanEditPromoCodePresenter != null) {
            listOrderFeeCanEditPromoCodePresenter.setPickupMode(isPickUp);
        }
        String note = ManageGroupOrderRequest.getInstance().getNoteOrder();
        txtNoteOrder.setText(note);
        // Registration has to be undone by destroy, which unregisters this handler again.
        DefaultEventManager.getInstance().register(this);
        buttonHandDeliveredView = new ButtonHandDeliveredView(getActivity(), findViewById(R.id.ll_hand_delivered));
        buttonHandDeliveredView.setHandDelivered(DNGlobalData.getInstance().getCurrentHandDeliveredService());
        // Ticking the box re-sends the whole request, and getGroupOrderRequest reads the new
        // hand-delivered flag from this checkbox.
        buttonHandDeliveredView.setOnCheckListener(v -> {
            confirmSubmitGroupOrderDataInteractor.updateOrder(getGroupOrderRequest());
        });
        // Both the title and the note stay null when no hand delivery service is set, and the
        // alert is shown anyway.
        buttonHandDeliveredView.setOnShowInfoClickedListener(v -> {
            String title = null;
            String msg = null;
            HandDeliveredService service = buttonHandDeliveredView.getHandDelivered();
            if (service != null) {
                title = service.getHandDeliveredName();
            }
            if (service != null) {
                msg = service.getPaymentNote();
            }
            final String textBtn = FUtils.getString(R.string.L_ACTION_OK);
            AlertDialogUtils.showAlert(getActivity(), title, msg, textBtn);
        });
        buttonHandDeliveredView.createView();
        buttonHandDeliveredView.showBox(resDelivery.isDeliveryNow());
        // The initial tick comes from the single-order request manager, not the group one, and
        // only when that request exists.
        if (ManageOrderRequest.getInstance().getOrderRequest() != null)
            buttonHandDeliveredView.setCheckBox(ManageOrderRequest.getInstance()
                    .getOrderRequest().isHandDelivered);
    }

    @Override
    protected void initEvents() {
        confirmSubmitAddressPresenter.setOnConfirmSubmitAddressListener(this);
        // The touch listener is installed 200 ms later through handler, so destroy's
        // removeCallbacksAndMessages cancels it if the screen closes first.
        handler.postDelayed(() -> confirmSubmitAddressPresenter
                .setOnTouchListener(event -> {
                    // Each touch inside the address box stops the scroll view from taking over the
                    // gesture.
                    scrollView.requestDisallowInterceptTouchEvent(true);
                }), 200);
        boxListGroupOrderDishAndTotalItemPresenter.setOnClickListOrderDishListener(this);
        btnAddPhoto.setOnClickListener(this);
        btnSubmitOrder.setOnClickListener(this);
        txtNoteOrder.setOnClickListener(this);
    }

    /**
     * Children are initialised first; then the interactor is created, the order passed in is drawn
     * at once, and updateOrder asks the server for a fresh one.
     */
    @Override
    public void initData() {
        confirmSubmitAddressPresenter.initData();
        paymentOptionsPresenter.initData();
        buttonHandDeliveredView.initData();
        ArrayList<Image> listImageUpload = ManageGroupOrderRequest.getInstance().getListImageUpload();
        uploadImagePresenter.showListImage(listImageUpload);
        // This presenter serves as all three listener views of the interactor, so its results come
        // back into the callbacks below.
        confirmSubmitGroupOrderDataInteractor = new ConfirmSubmitGroupOrderDataInteractor(getActivity(),
                this, this, this);
        if (groupOrder != null) showOrderDetail(groupOrder);
        confirmSubmitGroupOrderDataInteractor.updateOrder(getGroupOrderRequest());
    }

    /**
     * buttonVatInvoiceView is built by showInvoiceAddress, so it exists only after the first
     * showOrderDetail has run.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        confirmSubmitAddressPresenter.onActivityResult(requestCode, resultCode, data);
        buttonVatInvoiceView.onActivityResult(requestCode, resultCode, data);
        uploadImagePresenter.onActivityResult(requestCode, resultCode, data);
        paymentOptionsPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        confirmSubmitAddressPresenter.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

    /**
     * Click targets are told apart by identity against the stored views.
     */
    @Override
    public void onClick(View v) {
        if (v == btnAddPhoto) {
            uploadImagePresenter.openImagePicker();
        }else if (v == btnSubmitOrder) {
            hideKeyboard();

            // Dish order times are checked first; only when all of them are valid do the address
            // and phone checks and the payment start.
            if (checkValidTimeOrder()) {
                checkShowConfirmAddressDelivery();
                // Runs after checkShowConfirmAddressDelivery returns, whatever branch it took, so
                // each tap leaves the pending marker cleared for the requests built after it.
                confirmSubmitAddressPresenter.setGroupPending(null);
            }
        } else if (v == txtNoteOrder) {
            showDialogInputNote(txtNoteOrder.getText().toString());
        }
    }

    /**
     * Undoes what initUI and the handlers set up, then saves the current images to the shared
     * request so initData can show them again next time.
     */
    @Override
    public void destroy() {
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
        // The picked images are read from the photo presenter after the dish box is destroyed and
        // stored back for the next visit.
        boxListGroupOrderDishAndTotalItemPresenter.destroy();
        ArrayList<Image> listImageUpload = uploadImagePresenter.getImages();
        ManageGroupOrderRequest.getInstance().setListImageUpload(listImageUpload);
    }

    /**
     * Shows the explanation for the tapped fee row, choosing the dialog from the fee's type; any
     * other fee type does nothing.
     */
    @Override
    public void onClickInfoFee(Fee fee) {
        // The ship fee gets its detail dialog, and analytics are sent only when the order has a
        // restaurant; a tracking failure is logged and never stops the dialog.
        if (fee.isShipFee()) {
            DetailShipFeeDialog dialog = DetailShipFeeDialog.newInstance(fee);
            dialog.showAllowingStateLoss(getActivity().getSupportFragmentManager(), "DetailShipExpressNowFeeDialog");

            ResDelivery resDelivery = null;
            if(getGroupOrder() != null ) {
                resDelivery = getGroupOrder().getResDelivery();
            }

            if(resDelivery != null) {
                try {
                    ApplicationConfigs.getInstance().getBaseApplication()
                            .sendEventGoogleAnalytics(FTrackingConstants.getDeliveryConfirmScreenName(),
                                    "ViewTipShippingFee", resDelivery.getName(), false);
                } catch (Exception ex) {
                    FLog.e(ex);
                }
            }
        } else if (fee.isVatInvoice()) {
            VatInfo vatInfo = null;
            if (resDeliveryInfo != null) vatInfo = resDeliveryInfo.getVatInfo();
            String title = FUtils.getString(R.string.dn_txt_vat_invoice);
            String msg = null;
            if (vatInfo != null) msg = vatInfo.getNote();
            final String textBtn = FUtils.getString(R.string.L_ACTION_OK);
            AlertDialogUtils.showAlert(getActivity(), title, msg, textBtn);
        } else if (fee.isConfirmFee()) {
            String msg = confirmSubmitAddressPresenter.showDescConfirmOrderVia();
            AlertDialogUtils.showAlert(getActivity(), msg);
        } else if (fee.isServiceFee()) {
            String title = FUtils.getString(R.string.dn_txt_service_fee);
            String btnOk = FUtils.getString(R.string.L_ACTION_OK);
            float totalPrice = getGroupOrder().getOrderValue().getCost();
            float minValue = 0;
            if (resDeliveryInfo.getMinValue() != null) {
                minValue = resDeliveryInfo.getMinValue().getCost();
            }
            String strMinValue = "";
            if (resDeliveryInfo.getMinValue() != null) {
                strMinValue = resDeliveryInfo.getMinValue().getText();
            }
            String feeCost = fee.getCost().getValue();
            // Without a minimum value, minValue stays 0, so the warning branch cannot be taken and
            // the plain service fee text is shown.
            if (resDeliveryInfo.isDeliveryNow() && minValue > totalPrice) {
                String strTotalPrice = UIUtil.formatCostAndUnit(totalPrice, CurrencyUtils.getCurrencyCurrency());
                String msg = FUtils.getString(R.string.dn_msg_warning_order_smaller_minvalue_delivery_now
                        , UIUtil.boldText(strTotalPrice)
                        , UIUtil.boldText(strMinValue)
                        , UIUtil.setTextColorAndBold(feeCost, "#cc0000"));
                AlertDialogUtils.showAlert(getActivity(), title, msg, btnOk);
            } else {
                String msg;
                // The plain explanation text is chosen by the server region, and both texts take
                // the fee cost as their argument.
                if (FoodySettings.getInstance().isVietNamServer()) {
                    msg = FUtils.getString(R.string.txt_msg_info_service_fee, feeCost);
                } else {
                    msg = FUtils.getString(R.string.txt_msg_info_service_fee_th, feeCost);
                }
                AlertDialogUtils.showAlert(getActivity(), title, msg, btnOk, (dialog, which) -> {
                    dialog.dismiss();
                }, true);
            }
        } else if (fee.isHandDelivered()) {
            String title = null;
            String s = null;
            HandDeliveredService service = buttonHandDeliveredView.getHandDelivered();
            if (service != null) {
                title = service.getHandDeliveredName();
            }
            if (service != null) {
                s = service.getPaymentNote();
            }
            final String textBtn = FUtils.getString(R.string.L_ACTION_OK);
            AlertDialogUtils.showAlert(getActivity(), title, s, textBtn);
        }

    }

    /**
     * The current note and invoice are saved into the shared request before the dialog opens, so
     * they survive the later discount request.
     */
    @Override
    public void onClickEnterCode(String code) {
        getGroupOrderRequest().noteOrder = txtNoteOrder.getText().toString();
        getGroupOrderRequest().invoiceAddress = this.getInvoiceAddress();


        final EnterPromotionCodeDialog enterPromotionCodeDialog = EnterPromotionCodeDialog.newInstance();
        enterPromotionCodeDialog.setText(code);
        enterPromotionCodeDialog.setTitle(FUtils.getString(R.string.dn_txt_uber_enter_promotion_code_hint));
        // Empty input is ignored and the dialog stays open; a non-empty code clears the invoice on
        // the request and is applied at once.
        enterPromotionCodeDialog.setPositive(FUtils.getString(R.string.dn_L_ACTION_OK), (dialog, which) -> {
            String enterCode = enterPromotionCodeDialog.getText();
            if (!TextUtils.isEmpty(enterCode)) {
                hideKeyboard();
                enterPromotionCodeDialog.dismiss();
                getGroupOrderRequest().invoiceAddress = null;
                getGroupOrderRequest().couponCode = enterCode;

                getGroupOrderRequest().invoiceAddress = null;
                getGroupOrderRequest().couponCode = enterCode;
                // The result comes back in onApplyDiscountCodeSuccess, which may re-send the
                // request once with the invoice the user chose.
                confirmSubmitGroupOrderDataInteractor.applyDiscountCode(getGroupOrderRequest());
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
        // The coupon is cleared on the stored request only once the user confirms.
        getGroupOrderRequest().noteOrder = txtNoteOrder.getText().toString();
        getGroupOrderRequest().invoiceAddress = this.getInvoiceAddress();
        AlertDialogUtils.showAlert(getActivity(),
                FUtils.getString(R.string.dn_txt_notice)
                , FUtils.getString(R.string.dn_msg_confirm_remove_promotion_code)
                , FUtils.getString(R.string.L_ACTION_YES)
                , FUtils.getString(R.string.L_ACTION_NO)
                , (dialog, which) -> {
                    // Clearing the coupon before the call means a failure has to restore it, which
                    // onRemoveDiscountCodeFail does from the held order.
                    getGroupOrderRequest().couponCode = null;
                    confirmSubmitGroupOrderDataInteractor.removeCouponCode(getGroupOrderRequest());
                    dialog.dismiss();
                }, (dialog, which) -> {
                    dialog.dismiss();
                }, false);
    }

    /**
     * A chosen invoice travels with the coupon when one is set, since applyDiscountCode sends the
     * whole request; otherwise only the VAT invoice is updated.
     */
    @Override
    public void onPickInvoice(InvoiceAddress invoiceAddress, boolean isPick) {
        getGroupOrderRequest().noteOrder = txtNoteOrder.getText().toString();
        getGroupOrderRequest().invoiceAddress = invoiceAddress;

        String enterCode = getGroupOrderRequest().couponCode;
        if (!TextUtils.isEmpty(enterCode)) {
            confirmSubmitGroupOrderDataInteractor.applyDiscountCode(getGroupOrderRequest());
        } else {
            confirmSubmitGroupOrderDataInteractor.updateVatInvoice(getGroupOrderRequest());
        }
    }

    @Override
    public void onApplyDiscountCodeSuccess(GroupOrder groupOrder) {

        // Without an invoice button both the VAT total and the minimum stay 0, and the invoice
        // address stays null, so no resend can happen.
        float finalTotalVat = 0;
        if (buttonVatInvoiceView != null) {
            finalTotalVat = buttonVatInvoiceView.getFinalTotalVat(groupOrder);
        }
        float minVatOrder = 0;
        if (buttonVatInvoiceView != null) {
            minVatOrder = buttonVatInvoiceView.getMinVat();
        }

        InvoiceAddress invoiceAddress = null;
        if (buttonVatInvoiceView != null) {
            invoiceAddress = buttonVatInvoiceView.getInvoiceAddress();
        }


        // The request is re-sent at most once in a row, so a result that still lacks the invoice
        // is shown.
        boolean alreadyReapplied = invoiceReapplied;
        invoiceReapplied = false;
        // Worked case: the user picked an invoice, the server result has none, and the final VAT
        // total 250,000 is at least the minimum of 200,000, so the request is sent once more with
        // that invoice.
        if (!alreadyReapplied && groupOrder.getInvoiceAddress() == null && invoiceAddress != null && finalTotalVat >= minVatOrder) {
            invoiceReapplied = true;
            getGroupOrderRequest().noteOrder = txtNoteOrder.getText().toString();
            getGroupOrderRequest().invoiceAddress = invoiceAddress;
            confirmSubmitGroupOrderDataInteractor.applyDiscountCode(getGroupOrderRequest());
        } else {
            // The paid option, card and note are copied from the held order onto the server
            // result, so the user's local choices survive the replacement.
            groupOrder.setPaidOption(getGroupOrder().getPaidOption());
            groupOrder.setCyberCard(getGroupOrder().getCyberCard());
            groupOrder.setNote(getGroupOrder().getNote());
            setGroupOrder(groupOrder);
            showOrderDetail(getGroupOrder());
            String code = getGroupOrder().getPromoCode();
            // Other screens learn the promo code the server actually applied, which may be null.
            DefaultEventManager.getInstance().publishEvent(new UpdateCouponCodeEvent(code));
        }
    }

    /**
     * Restores the order's applied code so later requests do not resend a code that failed.
     */
    @Override
    public void onApplyDiscountCodeFail() {
        // Clearing the flag lets the next successful apply re-send the request for the invoice
        // once more.
        invoiceReapplied = false;
        getGroupOrderRequest().couponCode = getGroupOrder().getPromoCode();
    }

    @Override
    public void onRemoveDiscountCodeSuccess(GroupOrder groupOrder) {
        groupOrder.setPaidOption(getGroupOrder().getPaidOption());
        groupOrder.setCyberCard(getGroupOrder().getCyberCard());
        groupOrder.setNote(getGroupOrder().getNote());
        setGroupOrder(groupOrder);
        showOrderDetail(getGroupOrder());
        // Publishes the request's coupon code, which onClickRemoveCode set to null before the
        // call.
        DefaultEventManager.getInstance().publishEvent(new UpdateCouponCodeEvent(getGroupOrderRequest().couponCode));
    }

    @Override
    public void onRemoveDiscountCodeFail() {
        getGroupOrderRequest().couponCode = getGroupOrder().getPromoCode();
    }

    @Override
    public void onUpdateVatInvoiceSuccess(GroupOrder groupOrder) {
        groupOrder.setPaidOption(getGroupOrder().getPaidOption());
        groupOrder.setCyberCard(getGroupOrder().getCyberCard());
        groupOrder.setNote(getGroupOrder().getNote());
        setGroupOrder(groupOrder);
        showOrderDetail(getGroupOrder());
    }

    /**
     * The invoice is dropped from the request and the held order is redrawn, so the invoice button
     * is rebuilt from the order's own invoice address.
     */
    @Override
    public void onUpdateVatInvoiceFail() {
        getGroupOrderRequest().invoiceAddress = null;
        showOrderDetail(getGroupOrder());
    }

    /**
     * Unlike the other success callbacks, the refreshed order replaces the old one without
     * carrying over paid option, card or note; a null result is ignored.
     */
    @Override
    public void onRefreshOrderEventMemberChangeSuccess(GroupOrder groupOrder) {
        if (checkObjectNotNull(groupOrder)) {
            this.groupOrder = groupOrder;
            showOrderDetail(getGroupOrder());
        }
    }

    @Override
    public void onRefreshOrderMemberPendingSuccess(GroupOrder groupOrder) {
        if (checkObjectNotNull(groupOrder)) {
            this.groupOrder = groupOrder;
            showOrderDetail(getGroupOrder());
        }
    }

    @Override
    public void onHandleMemberPending() {
        showDialogNotifyUserPending();
    }

    /**
     * Copies the invoice, note, card and payment choice into the shared request, then submits it,
     * and only then sends analytics.
     */
    @Override
    public void onSubmitOrder() {
        // getGroupOrderRequest rewrites noteOrder (trimmed), the payment fields and the address
        // fields on every call, so of the assignments here only invoiceAddress and cCard are not
        // overwritten by it.
        getGroupOrderRequest().invoiceAddress = this.getInvoiceAddress();
        getGroupOrderRequest().noteOrder = txtNoteOrder.getText().toString();
        getGroupOrderRequest().cCard = paymentOptionsPresenter.getPaymentRequest().getCybercard();
        PaymentRequest.PaidOptionEnum paidOptionEnum = paymentOptionsPresenter.getPaymentRequest().paidOptionEnum;
        getGroupOrderRequest().paidOption = PaymentRequest.getPaymentOptionOrdinal(paidOptionEnum);
        getGroupOrderRequest().paidOptionEnum = paidOptionEnum;
        getGroupOrderRequest().confirmPassword = paymentOptionsPresenter.getPaymentRequest().confirmPassword;

        confirmSubmitGroupOrderDataInteractor.submitOrder(getGroupOrderRequest());

        // Tracking runs after the submit call and its failures are only logged, so they cannot
        // undo or block the submission.
        try {
            String paymentName = paymentOptionsPresenter.getCurrentItemPicker().getPaymentName().toString();

            ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(FTrackingConstants.getDeliveryConfirmScreenName(),
                    "Checkout_Confirm", paymentName, false);

            Map<String, Object> appsFlyerTrackerValue = new HashMap<>();
            appsFlyerTrackerValue.put("payment_method", paymentName);
            AppsFlyerTracker.trackEvent("af_checkout_confirm", appsFlyerTrackerValue);
        } catch (Exception ex) {
            FLog.e(ex);
        }
    }

    /**
     * The code and id from the server are copied onto the held order, keeping all its local
     * fields; a payment URL, when present, is kept in a new payment status.
     */
    @Override
    public void onSubmitOrderSuccess(GroupOrder groupOrder, String paymentUrl) {
        if (groupOrder != null) {
            getGroupOrder().setCode(groupOrder.getCode());
            getGroupOrder().setId(groupOrder.getId());
            if (!TextUtils.isEmpty(paymentUrl)) {
                TransactionPaymentStatus paymentStatus = new TransactionPaymentStatus();
                paymentStatus.setPaymentURL(paymentUrl);
                getGroupOrder().setTransactionPaymentStatus(paymentStatus);
            }
        }
        // A plain success is passed on with the AirPay success code, so it takes the same path as
        // a submit that reported a code.
        onOrderSubmitted(getGroupOrder(), AirPayConst.getOrderSuccessCode(), null);
    }

    /**
     * The code400 value decides the outcome: the success code opens the status screen, and any
     * other code is handled by the AirPay error code handler.
     */
    @Override
    public void onOrderSubmitted(GroupOrder groupOrder, int code400, String msg) {
        // A result with an empty or missing id leaves the held id alone, and the photos are then
        // uploaded against whatever id the held order has.
        if (groupOrder != null && !TextUtils.isEmpty(groupOrder.getId())) {
            getGroupOrder().setId(groupOrder.getId());
        }
        uploadImagePresenter.upLoadImageOrder(this.groupOrder.getId());
        try {
            Bundle params = new Bundle();
            params.putString("id", getGroupOrder().getId());
            params.putString("userid", getGroupOrder().getHostUserId());

            if (getGroupOrder().getResDelivery() != null) {
                params.putString("restaurant", getGroupOrder().getResDelivery().getResId());
            }
            params.putString("date", getGroupOrder().getOrderDate());

            // The purchase is tracked with the order's final cost; any failure here, such as a
            // missing final value, is logged and skipped.
            AppsFlyerTracker.trackPurchareOrder(getGroupOrder().getFinalValue().getCost(), getGroupOrder().getId(), "DeliveryNow", CurrencyUtils.getCurrencyCurrency());

        } catch (Exception ex) {
            FLog.e(Log.getStackTraceString(ex));
        }


        if (code400 == AirPayConst.getOrderSuccessCode()) {
            paymentOptionsPresenter.onOpenStatusOrderScreen();
        } else {
            AirPayErrorCodeUtils.handleServerErrorCode(getActivity(), code400, msg, paymentOptionsPresenter);
        }
        // The success event is published whichever code came back, including error codes.
        DefaultEventManager.getInstance().publishEvent(new SubmitOrderSuccessEvent(getGroupOrder()));
    }

    @Override
    public void onSubmitOrderNotResponse() {
        // The success event is published even when the server gave no response, and the dialog
        // then closes the screen.
        DefaultEventManager.getInstance().publishEvent(new SubmitOrderSuccessEvent(getGroupOrder()));
        AlertDialogUtils.showAlert(getActivity()
                , FUtils.getString(R.string.TEXT_NOTICE)
                , FUtils.getString(R.string.txt_submit_order_something_wrong)
                , FUtils.getString(R.string.L_ACTION_CLOSE), (dialog, which) -> {
                    dialog.dismiss();
                    getActivity().finish();
                }, false);
    }

    @Override
    public void onEditOrderSuccess(GroupOrder groupOrder) {

    }

    @Override
    public void onEditOrderFail() {

    }

    /**
     * Applies the choice to the held order at once, but sends it to the server only after 1000 ms
     * without another change.
     */
    @Override
    public void onChangePaymentOption(PaymentRequest.PaidOptionEnum paidOptionEnum, CyberCard cCard) {
        getGroupOrder().setPaidOption(paidOptionEnum);
        getGroupOrder().setCyberCard(cCard);
        getGroupOrderRequest().invoiceAddress = this.getInvoiceAddress();
        getGroupOrderRequest().noteOrder = txtNoteOrder.getText().toString();
        getGroupOrderRequest().cCard = cCard;
        getGroupOrderRequest().paidOption = PaymentRequest.getPaymentOptionOrdinal(paymentOptionsPresenter.getPaymentRequest().paidOptionEnum);
        getGroupOrderRequest().paidOptionEnum = paidOptionEnum;
        getGroupOrderRequest().confirmPassword = paymentOptionsPresenter.getPaymentRequest().confirmPassword;
        // Worked case: three changes within one second remove the earlier pending posts, so only
        // one update is sent, carrying the request as it stands at that moment.
        handlerDelayUpdatePaymentOption.removeCallbacksAndMessages(null);
        handlerDelayUpdatePaymentOption.postDelayed(() -> {
            confirmSubmitGroupOrderDataInteractor.updatePaymentOption(getGroupOrderRequest());
        }, 1000l);
        setGroupOrder(getGroupOrder());
    }

    @Override
    public void cancelGroupOrder() {
        final String orderId = getGroupOrder().getId();
        final PaymentRequest paymentRequest = paymentOptionsPresenter.getPaymentRequest();
        // The screen is closed only when the cancel response is valid; on failure it stays open
        // and nothing is shown.
        confirmSubmitGroupOrderDataInteractor.cancelOrder(orderId, paymentRequest, new OnAsyncTaskCallBack<CloudResponse>() {
            @Override
            public void onPostExecute(CloudResponse orderResponse) {
                if (CloudUtils.isResponseValid(orderResponse)) {
                    DefaultEventManager.getInstance().publishEvent(new CancelOrderSuccessEvent(orderId));
                    getActivity().finish();
                }
            }
        });
    }

    /**
     * Worked case: the draft id recorded at the first draw is "A" and the server returns "B" after
     * submit, so this is true; with "A" still held, or no draft id at all, it is false.
     */
    @Override
    public boolean isOrderSubmitted() {
        return !TextUtils.isEmpty(draftOrderId) && getGroupOrder() != null && !draftOrderId.equalsIgnoreCase(getGroupOrder().getId());
    }

    /**
     * A valid response opens the status screen; a 400 response for AirPay top-up checks the
     * special error code; every other case shows a retry alert whose OK also opens the status
     * screen.
     */
    @Override
    public void onRepayAirPayOrder() {
        confirmSubmitGroupOrderDataInteractor.repayAirPayOrder(getGroupOrder(), new OnAsyncTaskCallBack<GroupOrderResponse>() {
            @Override
            public void onPostExecute(GroupOrderResponse orderResponse) {
                if (CloudUtils.isResponseValid(orderResponse)) {
                    paymentOptionsPresenter.onOpenStatusOrderScreen();
                } else if (orderResponse != null && orderResponse.getHttpCode() == 400 && PaymentRequest.PaidOptionEnum.toppay.equals(getGroupOrderRequest().paidOptionEnum)) {
                    if (orderResponse.getSpecialErrorCode() == AirPayConst.getOrderSuccessCode()) {
                        paymentOptionsPresenter.onOpenStatusOrderScreen();
                    } else {
                        AirPayErrorCodeUtils.handleServerErrorCode(getActivity(), orderResponse.getSpecialErrorCode(), orderResponse.getErrorMsg(), paymentOptionsPresenter);
                    }
                } else {
                    AlertDialogUtils.showAlert(getActivity(), FUtils.getString(R.string.txt_payment_something_wrong_retry_later), FUtils.getString(R.string.L_ACTION_OK), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            paymentOptionsPresenter.onOpenStatusOrderScreen();
                        }
                    }, false);
                }
            }
        });
    }

    @Override
    public void onUpdatePaymentOptionSuccess(GroupOrder groupOrder) {
        // Keeps the local paid option, card and note on the server result before it replaces the
        // held order.
        groupOrder.setPaidOption(getGroupOrder().getPaidOption());
        groupOrder.setCyberCard(getGroupOrder().getCyberCard());
        groupOrder.setNote(getGroupOrder().getNote());
        setGroupOrder(groupOrder);
        showOrderDetail(getGroupOrder());
    }

    @Override
    public void onUpdatePaymentOptionFail() {

    }

    /**
     * The distance shown is the text value of the delivery fee's value item on the new order.
     */
    @Override
    public void onUpdateShipFeeAfterRoutingSuccess(GroupOrder groupOrder) {
        setGroupOrder(groupOrder);
        String distance = groupOrder.getDeliveryFee().getValue().getValue();
        confirmSubmitAddressPresenter.showTimeAndDistanceOrder(distance);

        showOrderDetail(getGroupOrder());
    }

    @Override
    public void onUpdateShipFeeAfterRoutingFail() {
        // On failure the held order's delivery fee supplies the distance text, so the box still
        // shows the last known value.
        String distance = groupOrder.getDeliveryFee().getValue().getValue();
        confirmSubmitAddressPresenter.showTimeAndDistanceOrder(distance);
    }

    /**
     * After routing, a coupon that is set is re-applied through applyDiscountCode rather than
     * updateShipFeeAfterRouting.
     */
    @Override
    public void onAfterRoutingSuccess(DeliverAddress deliverAddress) {
        GroupOrderRequest orderRequest = getGroupOrderRequest();
        if (!TextUtils.isEmpty(orderRequest.couponCode)) {
            confirmSubmitGroupOrderDataInteractor.applyDiscountCode(orderRequest);
        } else {
            confirmSubmitGroupOrderDataInteractor.updateShipFeeAfterRouting(getGroupOrderRequest());
        }
    }

    /**
     * The chosen time is stored at once; a new or moved delivery address is routed through
     * findDestination, valid info updates the order, and anything missing opens an alert that
     * reopens the info dialog.
     */
    @Override
    public void onPickInfoUserOrder(@NonNull DeliverAddress deliverAddress, @NonNull SelectTime selectTime, @NonNull String confirmOrderVia) {
        ManageGroupOrderRequest.getInstance().setSelectTime(selectTime);
        if (!isPickUp()
                && (this.deliverAddress == null || !this.deliverAddress.comparePosition(deliverAddress.getPosition()))) {
            this.deliverAddress = deliverAddress;
            confirmSubmitAddressPresenter.findDestination(deliverAddress);
        } else if (isSubmitAddressValid()) {
            GroupOrderRequest groupOrderRequest = getGroupOrderRequest();
            if (!TextUtils.isEmpty(groupOrderRequest.couponCode)) {
                confirmSubmitGroupOrderDataInteractor.applyDiscountCode(groupOrderRequest);
            } else {
                confirmSubmitGroupOrderDataInteractor.updateShipFeeAfterRouting(getGroupOrderRequest());
            }
        } else if (isPickUp()) {
            AlertDialogUtils.showAlert(getActivity(), "", FUtils.getString(R.string.dn_txt_not_pickup_info),
                    FUtils.getString(R.string.L_ACTION_OK), "",
                    (dialogInterface, i) -> {
                        confirmSubmitAddressPresenter.showDialogInfoUserOrder();
                        dialogInterface.dismiss();
                    }, null);
        } else {
            AlertDialogUtils.showAlert(getActivity(), "", FUtils.getString(R.string.dn_txt_not_delivery_address),
                    FUtils.getString(R.string.L_ACTION_OK), "",
                    (dialogInterface, i) -> {
                        confirmSubmitAddressPresenter.showDialogInfoUserOrder();
                        dialogInterface.dismiss();
                    }, null);
        }
    }

    @Override
    public void onClickListOrderDish() {
        // Both entry points open the same host cart screen with the held order.
        DNFoodyAction.openShoppingCartSubmitHostViewScreen(getActivity(), resDeliveryInfo, groupOrder, resDeliveryInfo.getResDelivery());
    }

    @Override
    public void onViewDetailShoppingCart() {
        DNFoodyAction.openShoppingCartSubmitHostViewScreen(getActivity(), resDeliveryInfo, groupOrder, resDeliveryInfo.getResDelivery());
    }

    /**
     * The pending marker is set on both the request and the address box, because
     * getGroupOrderRequest reads it back from the address box while rebuilding the request for
     * submit.
     */
    @Override
    public void onConsideredDone() {
        getGroupOrderRequest().groupPending = "done";
        confirmSubmitAddressPresenter.setGroupPending("done");
        confirmSubmitGroupOrderDataInteractor.submitOrder(getGroupOrderRequest());
    }

    /**
     * Nothing happens when the mode is unchanged; otherwise payment options, the fee list, the
     * order and the shown time and distance are all brought up to date.
     */
    @Override
    public void onPickupModeChanged(boolean isPickUp) {
        if (this.isPickUp != isPickUp) {
            this.isPickUp = isPickUp;
            // The picker is read before loadInfo, so the user can be told if the new mode changed
            // the payment method.
            ItemPaymentPicker beforePaidOption = paymentOptionsPresenter.getCurrentItemPicker();
            if (paymentOptionsPresenter != null) {
                paymentOptionsPresenter.setPickup(isPickUp);
                paymentOptionsPresenter.loadInfo();
            }
            if (listOrderFeeCanEditPromoCodePresenter != null) {
                listOrderFeeCanEditPromoCodePresenter.setPickupMode(isPickUp);
            }
            confirmSubmitGroupOrderDataInteractor.updateOrder(getGroupOrderRequest());

            // Worked case: cash was picked and the new mode does not offer it, so loadInfo picks
            // another method and the alert names both the old and the new one.
            if (beforePaidOption != null
                    && !beforePaidOption.getPaidOptionEnum().equals(paymentOptionsPresenter.getCurrentItemPicker().getPaidOptionEnum())) {
                AlertDialogUtils.showAlert(getActivity(), FUtils.getString(R.string.dn_txt_notice),
                        FUtils.getString(R.string.txt_warning_payment_method_changed, beforePaidOption.getPaymentName(),
                                paymentOptionsPresenter.getCurrentItemPicker().getPaymentName()),
                        FUtils.getString(R.string.L_ACTION_OK));
            }

            // Each step of the fee, its value item and the text is checked for null, so the
            // distance text stays null when any part is missing.
            String distance = null;
            Fee fee = null;
            if (getGroupOrder() != null) fee = getGroupOrder().getDeliveryFee();
            Fee.FeeItem value = null;
            if (fee != null) value = fee.getValue();
            if (value != null) {
                distance = value.getValue();
            }
            // The time is chosen again as ASAP for the new mode before time and distance are
            // shown.
            confirmSubmitAddressPresenter.setSelectTime(getSelectTime());
            confirmSubmitAddressPresenter.showTimeAndDistanceOrder(distance);
        }
    }

    public boolean isPickUp() {
        return false;
    }

    /**
     * Central redraw, used after every change of the held order: payment choice, dish list,
     * prices, fees, invoice button, pickup info and the hand delivered box.
     */
    private void showOrderDetail(GroupOrder groupOrder) {
        // An order without a paid option takes the one stored in the shared request, and the
        // payment picker is set to match it.
        if (groupOrder.getPaidOption() == null && ManageGroupOrderRequest.getInstance().getOrderRequest() != null &&
                ManageGroupOrderRequest.getInstance().getOrderRequest().paidOptionEnum != null) {
            groupOrder.setPaidOption(ManageGroupOrderRequest.getInstance().getOrderRequest().paidOptionEnum);
            paymentOptionsPresenter.initCurrentItemPicker(groupOrder.getPaidOption());
        }
        // Only the first non-empty id is kept, which is what isOrderSubmitted compares against.
        if (TextUtils.isEmpty(draftOrderId)) draftOrderId = groupOrder.getId();
        boxListGroupOrderDishAndTotalItemPresenter.setListOrderDish(groupOrder);
        showOrderPrice(groupOrder);
        VatInfo vatInfo = null;
        if (resDeliveryInfo != null) vatInfo = resDeliveryInfo.getVatInfo();
        showInvoiceAddress(vatInfo, groupOrder.getInvoiceAddress());

        if (isPickUp() && groupOrder.getPickupInfo() != null) {
            confirmSubmitAddressPresenter.showPickUpInfo(groupOrder.getPickupInfo());
        }
        // The held order's paid option is then made to follow the picker, so the picker wins when
        // the two differ.
        if (paymentOptionsPresenter.getCurrentItemPicker() != null) {
            getGroupOrder().setPaidOption(paymentOptionsPresenter.getCurrentItemPicker().getPaidOptionEnum());
        }
        paymentOptionsPresenter.reLoadCurrentPaymentOptionIfNeed();
        paymentOptionsPresenter.setCurrentCost(getGroupOrder().getFinalValue());
        // The box is ticked exactly when the order carries a hand delivered fee, whatever the user
        // ticked before.
        buttonHandDeliveredView.setCheckBox(getGroupOrder().getHandDeliveredFee() != null);

    }

    /**
     * Worked case: with AirPay top-up chosen and an AirPay final amount of 95,000, the submit
     * button shows 95,000 while the header keeps the order's final value of 100,000.
     */
    private void showOrderPrice(GroupOrder groupOrder) {
        if (groupOrder != null) {
            AirPayPaymentDetail detail = (AirPayPaymentDetail) AirPayPaymentUtils.getCurrentPaymentOptionData();
            if (PaymentRequest.PaidOptionEnum.toppay.equals(getGroupOrderRequest().paidOptionEnum) && detail != null && detail.getFinalAmount() != null) {
                showAirPayOrderPrice(detail.getFinalAmount());

                UIUtil.showCost(txtTotalPrice, groupOrder.getFinalValue().getCost(), groupOrder.getFinalValue().getUnit());
            } else {
                // Outside AirPay, both labels show the order's final value, and neither is changed
                // when that value is missing.
                if (groupOrder.getFinalValue() != null) {
                    UIUtil.showCost(txtTotalPrice, groupOrder.getFinalValue().getCost(), groupOrder.getFinalValue().getUnit());
                    UIUtil.showCost(txtTotalPriceSubmit, groupOrder.getFinalValue().getCost(), groupOrder.getFinalValue().getUnit());
                }
            }
            ArrayList<Fee> feesSorted = sortAndMergeFeesWithDiscount(groupOrder.getDeliveryFees(), groupOrder.getDiscountsFees());
            listOrderFeeCanEditPromoCodePresenter.showListOrderFeeAndDiscount(feesSorted);
        }
    }

    @Override
    public void showAirPayOrderPrice(Cost cost) {
        if (cost != null) {
            UIUtil.showCost(txtTotalPriceSubmit, cost.getCost(), cost.getUnit());
        }
    }

    /**
     * Builds the fee list in display order. When both lists are present, the result is service and
     * ship fees, then coupon and payment discounts, then confirm, packing, VAT and hand-delivered fees; any other
     * codes are dropped. When only one list is present, it is copied as is.
     */
    private ArrayList<Fee> sortAndMergeFeesWithDiscount(ArrayList<Fee> fees, ArrayList<Fee> discounts) {
        ArrayList<Fee> feesSorted = new ArrayList<>();
        // Only when both lists are present is the fixed display order applied; fees with other
        // codes are left out in this case.
        if (!ValidUtil.isListEmpty(fees) && !ValidUtil.isListEmpty(discounts)) {
            for (Fee fee : fees) {
                if (fee.isServiceFee() || fee.isShipFee()) {
                    feesSorted.add(fee);
                }
            }
            // insert discount coupon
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
        } else if (!ValidUtil.isListEmpty(fees)) {
            feesSorted.addAll(fees);
        } else if (!ValidUtil.isListEmpty(discounts)) {
            feesSorted.addAll(discounts);
        }

        // When no coupon row exists, an empty placeholder row is inserted after ship, else
        // payment, else service, else packing; with none of them the index stays -1 and the row
        // goes first.
        if (!checkHasFeeByCode(feesSorted, "coupon")) {
            // Worked case: for the list service, ship, confirm, ship is found at index 1, so the
            // placeholder coupon row goes in at index 2, before confirm.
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
            // The placeholder has only a name and the code "coupon", so the fee list can show an
            // entry point for entering a code.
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
     * An empty or null list, or an empty code, gives false; otherwise the first fee whose code
     * equals the given code gives true.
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
     * Returns the index of the first fee whose code matches, or -1 for no match, an empty list or
     * an empty code.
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

    /**
     * Takes the stored request, or a new one, refills it from the held order, the address box, the
     * payment presenter, the note and the hand delivered box, and stores it back before returning
     * it.
     */
    final GroupOrderRequest getGroupOrderRequest() {
        groupOrderRequest = ManageGroupOrderRequest.getInstance().getOrderRequest();
        if (groupOrderRequest == null) groupOrderRequest = new GroupOrderRequest();
        // The held order, the address box's delivery address and its select time must all be
        // non-null here, or the rebuild cannot complete.
        groupOrderRequest.orderId = getGroupOrder().getId();
        groupOrderRequest.resId = resDelivery.getId();
        groupOrderRequest.deliverAddress = confirmSubmitAddressPresenter.getDeliveryAddress();
        groupOrderRequest.distance = confirmSubmitAddressPresenter.getDeliveryAddress().getDistanceKm();
        groupOrderRequest.estTime = confirmSubmitAddressPresenter.getDeliveryAddress().getEstTime();
        groupOrderRequest.groupPending = confirmSubmitAddressPresenter.getGroupPending();
        SelectTime selectTime = confirmSubmitAddressPresenter.getSelectTime();
        groupOrderRequest.deliveryType = selectTime.getTimeDeliveryType();
        Calendar calDeliverTime = selectTime.getCalendar();
        // The delivery time is sent as text in the pattern yyyy-MM-dd HH:mm:ss, and the Calendar
        // is kept alongside it.
        groupOrderRequest.deliverTime = DateUtils.formatLongTime(calDeliverTime.getTimeInMillis(),
                "yyyy-MM-dd HH:mm:ss");
        groupOrderRequest.calDeliverTime = calDeliverTime;
        groupOrderRequest.noteOrder = txtNoteOrder.getText().toString().trim();
        // The confirmation type is stored in lower case, whatever case the address box returns.
        groupOrderRequest.confirmationType = confirmSubmitAddressPresenter.getConfirmOrderVia().toLowerCase();
        groupOrderRequest.paidOption = PaymentRequest.getPaymentOptionOrdinal(paymentOptionsPresenter.getPaymentRequest().paidOptionEnum);
        groupOrderRequest.paidOptionEnum = paymentOptionsPresenter.getPaymentRequest().paidOptionEnum;
        groupOrderRequest.confirmPassword = paymentOptionsPresenter.getPaymentRequest().confirmPassword;
        // Without an order or a final value, the payment amount is sent as "0".
        groupOrderRequest.paymentAmount = getGroupOrder() != null && getGroupOrder().getFinalValue() != null ? getGroupOrder().getFinalValue().getCostText() : "0";
        groupOrderRequest.isPickUp = isPickUp;

        // Pickup details are written only in pickup mode with pickup info present; an existing
        // PickupInfo is reused, and its pick time is the same formatted delivery time.
        PickupInfo pickupInfo = groupOrderRequest.pickup;
        if (isPickUp && confirmSubmitAddressPresenter.getPickupInfo() != null) {
            if (pickupInfo == null){
                pickupInfo = new PickupInfo();
            }
            pickupInfo.setContactName(confirmSubmitAddressPresenter.getPickupInfo().getContactName());
            pickupInfo.setPhone(confirmSubmitAddressPresenter.getPickupInfo().getPhone());
            pickupInfo.setPickTime(DateUtils.formatLongTime(calDeliverTime.getTimeInMillis(),
                    "yyyy-MM-dd HH:mm:ss"));
            groupOrderRequest.pickup = pickupInfo;
        }
        groupOrderRequest.isHandDelivered = buttonHandDeliveredView.isChecked();
        // Storing the request back lets later calls, and the next screen visit, start from this
        // state.
        ManageGroupOrderRequest.getInstance().setOrderRequest(groupOrderRequest);
        return groupOrderRequest;
    }

    private InvoiceAddress getInvoiceAddress() {
        return buttonVatInvoiceView != null ? buttonVatInvoiceView.getInvoiceAddress() : null;
    }

    /**
     * A new invoice button is built on every redraw, and the section is shown when either VAT info
     * or an invoice address exists.
     */
    private void showInvoiceAddress(VatInfo vatInfo, InvoiceAddress invoiceAddress) {
        showBtnVatInvoice(vatInfo != null || invoiceAddress != null);
        buttonVatInvoiceView = ButtonGroupOrderVatInvoiceView.showInvoiceAddress(getActivity(), rootView, vatInfo, invoiceAddress);
        // The button's final value is computed from the held order, not from a parameter.
        buttonVatInvoiceView.setFinalValue(buttonVatInvoiceView.getFinalTotalVat(groupOrder));
        buttonVatInvoiceView.createView();
        buttonVatInvoiceView.initData();
        buttonVatInvoiceView.setOnPickInvoiceListener(this);
        buttonVatInvoiceView.showTopDivider(false);
    }

    protected void showBtnVatInvoice(boolean show) {
        llVatInvoice.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * The keyboard is hidden 200 ms later on its own handler, which destroy clears.
     */
    private void hideKeyboard() {
        handlerHideKeyBoard.postDelayed(() -> {
            hideSoftKeyboard();
        }, 200);
    }

    final GroupOrder getGroupOrder() {
        return groupOrder;
    }

    /**
     * A null order is ignored, so a callback without an order keeps the current one.
     */
    private void setGroupOrder(GroupOrder groupOrder) {
        if (groupOrder != null) this.groupOrder = groupOrder;
    }

    /**
     * Any dish outside its order time blocks submission, shows an alert that opens the cart, and
     * is highlighted in the list.
     */
    private boolean checkValidTimeOrder() {
        ArrayList<OrderDish> listInvalidTimeOrder = getListInvalidTimeOrder();
        if (!ValidUtil.isListEmpty(listInvalidTimeOrder)) {
            String title = FUtils.getString(R.string.dn_txt_notice);
            String msg = FUtils.getString(R.string.dn_msg_invalid_time_order_cart);
            String btnOk = FUtils.getString(R.string.L_ACTION_OK);
            AlertDialogUtils.showAlert(getActivity(), title, msg, btnOk, (dialog, which) -> {
                DNFoodyAction.openShoppingCartSubmitHostViewScreen(getActivity(), resDeliveryInfo, groupOrder, resDelivery);
                dialog.dismiss();
            }, true);
            boxListGroupOrderDishAndTotalItemPresenter.highLightItems(listInvalidTimeOrder);
            return false;
        }
        return true;
    }

    /**
     * Collects the dishes whose stored time rules fail at the reference time; only dishes
     * registered in the invalid time manager are checked at all.
     */
    private ArrayList<OrderDish> getListInvalidTimeOrder() {
        ArrayList<OrderDish> listInvalidTimeOrder = new ArrayList<>();
        ArrayList<OrderDish> listOrderDish = groupOrder.getAllListOrderDish();
        if (groupOrder != null && !ValidUtil.isListEmpty(listOrderDish)) {
            Calendar cal = Calendar.getInstance();
            // The reference time is the stored order time, else the order's delivery time, else
            // now, and it is never earlier than now.
            Calendar calOrder = ManagerListItemInvalidTimeOrder.getInstance().getCalOrder();
            if (calOrder == null) calOrder = groupOrder.getDeliveryCal();
            if (calOrder == null) calOrder = Calendar.getInstance();
            // Worked case: a delivery time of 10:00 while it is already 11:00 is checked at 11:00
            // instead.
            if (cal.getTimeInMillis() > calOrder.getTimeInMillis()) {
                calOrder = cal;
            }
            for (OrderDish orderDish : listOrderDish) {
                OrderDish itemInvalidItemOrder = ManagerListItemInvalidTimeOrder.getInstance().getOrderDish(orderDish.getId());
                if (itemInvalidItemOrder != null) {
                    if (!itemInvalidItemOrder.isValidTimeOrder(calOrder)) {
                        listInvalidTimeOrder.add(orderDish);
                    }
                }
            }
        }
        return listInvalidTimeOrder;
    }

    /**
     * Checks run in order: phone for pickup, then phone and address for delivery; each failure
     * shows an alert that reopens the info dialog and stops the submit.
     */
    private void checkShowConfirmAddressDelivery() {
        if (isPickUp()) {
            if (getGroupOrderRequest().pickup != null &&
                    TextUtils.isEmpty(getGroupOrderRequest().pickup.getPhone())) {
                AlertDialogUtils.showAlert(getActivity(), "", FUtils.getString(R.string.txt_require_input_phone_number),
                        FUtils.getString(R.string.L_ACTION_OK), "",
                        (dialogInterface, i) -> {
                            confirmSubmitAddressPresenter.showDialogInfoUserOrder();
                            dialogInterface.dismiss();
                        }, null);
                return;
            }
        } else {
            // Only an address that exists but has an empty phone gets the phone alert; a missing
            // address falls through to the address check below.
            if (getGroupOrderRequest().deliverAddress != null &&
                    TextUtils.isEmpty(getGroupOrderRequest().deliverAddress.getStrPhone())) {
                AlertDialogUtils.showAlert(getActivity(), "", FUtils.getString(R.string.txt_require_input_phone_number),
                        FUtils.getString(R.string.L_ACTION_OK), "",
                        (dialogInterface, i) -> {
                            confirmSubmitAddressPresenter.showDialogInfoUserOrder();
                            dialogInterface.dismiss();
                        }, null);
                return;
            }

            if (getGroupOrderRequest().deliverAddress == null ||
                    !getGroupOrderRequest().deliverAddress.positionIsValid()
                    || TextUtils.isEmpty(getGroupOrderRequest().deliverAddress.getAddress())) {
                // Drops the stored address; getGroupOrderRequest refills deliverAddress from the
                // address box on its next call.
                ManageGroupOrderRequest.getInstance().getOrderRequest().deliverAddress = null;
                AlertDialogUtils.showAlert(getActivity(), "", FUtils.getString(R.string.dn_txt_not_delivery_address),
                        FUtils.getString(R.string.L_ACTION_OK), "",
                        (dialogInterface, i) -> {
                            confirmSubmitAddressPresenter.showDialogInfoUserOrder();
                            dialogInterface.dismiss();
                        }, null);
                return;
            }
        }


        // With push or SMS confirmation the user must first approve a summary of address or pickup
        // contact, phone and time; otherwise the payment starts straight away.
        if (confirmSubmitAddressPresenter.isConfirmOrderViaPushOrSms()) {
            String msg;
            Calendar calDeliverTime = confirmSubmitAddressPresenter.getSelectTime().getCalendar();
            // The time in the summary uses the pattern HH:mm dd/MM/yyyy.
            String strDeliveryTime = DateUtils.formatLongTime(calDeliverTime.getTimeInMillis(), "HH:mm dd/MM/yyyy");
            String strConfirmOrderVia = confirmSubmitAddressPresenter.getStrConfirmOrderVia();
            String txtPositiveBtn;
            String txtNegativeBtn;

            if (isPickUp()) {
                String phone = confirmSubmitAddressPresenter.getPickupInfo().getPhone();
                String contactName = confirmSubmitAddressPresenter.getPickupInfo().getContactName();
                // The message is built as HTML with bold tags and line breaks, so the dialog has
                // to render markup for it to read right.
                msg = FUtils.getString(R.string.dn_msg_confirm_pickup_info,
                        "<b>" + strConfirmOrderVia.toUpperCase() + "</b>") +
                        ": <br/>- " + FUtils.getString(R.string.dn_txt_contact_name) + ": <b>" + contactName + "</b> <br/>- "
                        + FUtils.getString(R.string.dn_TEXT_PHONE_NUMBER_FEEDBACK) + ": <b>" + phone
                        + "</b> <br/>- " + FUtils.getString(R.string.dn_txt_at) + ": <b>" + strDeliveryTime + "</b>";
                txtPositiveBtn = FUtils.getString(R.string.txt_confirm);
                txtNegativeBtn = FUtils.getString(R.string.dn_txt_edit);
            } else {
                String phone = confirmSubmitAddressPresenter.getDeliveryAddress().getStrPhone();
                String address = confirmSubmitAddressPresenter.getDeliveryAddress().getAddress();
                msg = FUtils.getString(R.string.dn_msg_confirm_address_delivery,
                        "<b>" + strConfirmOrderVia.toUpperCase() + "</b>") +
                        ": <br/>- " + FUtils.getString(R.string.dn_txt_address) + ": <b>" + address + "</b> <br/>- "
                        + FUtils.getString(R.string.dn_TEXT_PHONE_NUMBER_FEEDBACK) + ": <b>" + phone
                        + "</b> <br/>- " + FUtils.getString(R.string.dn_txt_at) + ": <b>" + strDeliveryTime + "</b>";
                txtPositiveBtn = FUtils.getString(R.string.txt_confirm);
                txtNegativeBtn = FUtils.getString(R.string.dn_txt_edit);
            }

            // The negative "edit" button reopens the info dialog, and the positive "confirm"
            // button starts the payment by request.
            CustomAlertDialog alertDialog = new CustomAlertDialog(getActivity()
                    , FUtils.getString(R.string.txt_confirm_information)
                    , msg
                    , txtNegativeBtn
                    , txtPositiveBtn
                    , (dialogInterface, i) -> {
                dialogInterface.dismiss();
                confirmSubmitAddressPresenter.showDialogInfoUserOrder();
            },
                    (dialogInterface, i) -> {
                        dialogInterface.dismiss();
                        paymentOptionsPresenter.handlePaymentByRequest(true);
                    }, 1) {
                @Override
                protected int getLayoutType() {
                    return 2;
                }
            };
            // Left gravity keeps the bulleted lines of the summary aligned.
            alertDialog.setGravityMsg(Gravity.LEFT);
            alertDialog.show();
        } else {
            paymentOptionsPresenter.handlePaymentByRequest(true);
        }
    }

    /**
     * Falls back to 0 when there is no restaurant info or no VAT info.
     */
    private float getMinVat() {
        VatInfo vatInfo = null;
        if (resDeliveryInfo != null) vatInfo = resDeliveryInfo.getVatInfo();
        return vatInfo != null ? vatInfo.getMinVat() : 0;
    }

    /**
     * Nothing happens for a null dish or an order without dishes; otherwise the first dish equal
     * to it takes the new note, and the order is redrawn.
     */
    private void updateNoteOrderDish(OrderDish orderDish) {
        ArrayList<OrderDish> orderDishes = null;
        if (groupOrder != null) orderDishes = groupOrder.getAllListOrderDish();
        if (ValidUtil.isListEmpty(orderDishes) || orderDish == null) {
            return;
        }
        boxListGroupOrderDishAndTotalItemPresenter.updateNoteOrderDish(orderDish);
        for (int i = 0; i < orderDishes.size(); i++) {
            if (orderDish.equals(orderDishes.get(i))) {
                orderDishes.get(i).setNote(orderDish.getNote());
                setGroupOrder(getGroupOrder());
                showOrderDetail(getGroupOrder());
                break;
            }
        }
    }

    /**
     * OK writes the note to both the text view and the shared request; cancel leaves the note as
     * it was.
     */
    private void showDialogInputNote(String note) {
        final EnterNoteOrderDishDialog enterNoteOrderDishDialog = EnterNoteOrderDishDialog.newInstance();
        enterNoteOrderDishDialog.setText(note);
        enterNoteOrderDishDialog.setTitle(FUtils.getString(R.string.dn_TITLE_NOTE));
        enterNoteOrderDishDialog.setPositive(FUtils.getString(R.string.dn_L_ACTION_OK), (dialog, which) -> {
            DeviceUtil.getInstance(getContext()).hideKeyboard(getActivity());
            dialog.dismiss();

            String enterNote = enterNoteOrderDishDialog.getText();
            txtNoteOrder.setText(enterNote);
            ManageGroupOrderRequest.getInstance().setNoteOrder(enterNote);
        });
        enterNoteOrderDishDialog.setNegative(FUtils.getString(R.string.dn_L_ACTION_NO), (dialog, which) -> {
            dialog.dismiss();
            DeviceUtil.getInstance(getContext()).hideKeyboard(getActivity());
        });
        enterNoteOrderDishDialog.showAllowingStateLoss(getActivity().getSupportFragmentManager(), "EnterNoteOrderDishDialog");
    }

    /**
     * Pickup needs contact name and phone; delivery needs an address in the box, a position on the
     * request's address, a contact name and a phone.
     */
    private boolean isSubmitAddressValid() {
        return isPickUp() ? confirmSubmitAddressPresenter.getPickupInfo() != null && !TextUtils.isEmpty(confirmSubmitAddressPresenter.getPickupInfo().getContactName()) && !TextUtils.isEmpty(confirmSubmitAddressPresenter.getPickupInfo().getPhone())
                : confirmSubmitAddressPresenter.getDeliveryAddress() != null && (getGroupOrderRequest().deliverAddress.getPosition() != null
                && !TextUtils.isEmpty(confirmSubmitAddressPresenter.getDeliveryAddress().getContactName()) && !TextUtils.isEmpty(confirmSubmitAddressPresenter.getDeliveryAddress().getStrPhone()));
    }

    /**
     * "View detail" opens the cart; "considered done" marks pending members as done and starts
     * payment at once.
     */
    private void showDialogNotifyUserPending() {
        String viewDetail = FUtils.getString(R.string.dn_txt_view_detail);
        String consideredDone = FUtils.getString(R.string.dn_txt_considered_done);
        String smg = FUtils.getString(R.string.dn_txt_msg_view_detail);
        String title = FUtils.getString(R.string.dn_txt_notice);

        AlertDialogUtils.showAlert(getActivity(), title, smg, viewDetail, consideredDone
                , (dialogInterface, i) -> {
                    DNFoodyAction.openShoppingCartSubmitHostViewScreen(getActivity(), resDeliveryInfo, groupOrder, resDelivery);
                    dialogInterface.dismiss();
                }, (dialogInterface, i) -> {
                    confirmSubmitAddressPresenter.setGroupPending("done");
                    paymentOptionsPresenter.handlePaymentByRequest(true);
                    dialogInterface.dismiss();
                }, true);
    }

    private boolean checkObjectNotNull(Object o) {
        return o != null;
    }


    /**
     * Picks the first valid time of the restaurant's valid delivery weekday, using the distance to
     * deliverAddress when one is known, and always sets the type to ASAP.
     */
    @NonNull
    private SelectTime getSelectTime() {
        DeliveryWeekday deliveryWeekday = resDeliveryInfo.getDeliveryWeekdayValid();

        SelectTime selectTime;
        if (deliverAddress != null) {
            LatLng start = resDelivery.getPosition().getLatLng();
            LatLng end = deliverAddress.getLatLng();
            // The distance is the straight distance in km between the restaurant position and the
            // delivery address.
            float distance = DNUtilFuntions.getDistanceKm(start, end);
            selectTime = resDeliveryInfo.getFirstSelectTime(deliveryWeekday, distance, isPickUp);
        } else {
            selectTime = resDeliveryInfo.getFirstSelectTime(deliveryWeekday, isPickUp);
        }
        selectTime.setTimeDeliveryType(TimeDeliveryType.ASAP);
        return selectTime;
    }

    /*
     * Handlers of the listener and runnable classes of this package (CheckValidTimeOrderClickListener,
     * TouchEventListener, FoodyEventRunnable, ...); each one does the work of the matching step of
     * this screen.
     */

    /**
     * A push for a group order shows a top snackbar when it names the current group (a push
     * without a message counts as current); once the snackbar is gone, the members are reloaded
     * when the push asks for it.
     */
    static void handleFoodyEvent(ConfirmSubmitGroupOrderPresenter presenter, OpenInAppModel model, FoodyEvent event) {
        boolean isCurrentGroup = model == null;
        if (model != null) {
            String code = model.getUri().getQueryParameter("code");
            isCurrentGroup = !TextUtils.isEmpty(code) && code.equals(presenter.groupOrder.getCode());
        }
        if (isCurrentGroup) {
            TSnackbar snackbar = TSnackbar.make(presenter.rootView, model.getMsg(), TSnackbar.LENGTH_SHORT);
            View snackbarView = snackbar.getView();
            snackbarView.setBackgroundColor(FUtils.getColor(R.color.transparent_black_85));
            TextView textView = (TextView) snackbarView.findViewById(com.androidadvance.topsnackbar.R.id.snackbar_text);
            textView.setTextColor(Color.WHITE);
            snackbar.setCallback(new TSnackbar.Callback() {
                @Override
                public void onDismissed(TSnackbar snackbar, int dismissEvent) {
                    super.onDismissed(snackbar, dismissEvent);
                    // The event passed in must be a PushReceiveGroupOrderEvent, or this cast fails
                    // when the snackbar is dismissed.
                    if (((PushReceiveGroupOrderEvent) event).isNeedRefresh()) {
                        presenter.confirmSubmitGroupOrderDataInteractor.refreshOrderEventMemberChange(presenter.getGroupOrderRequest());
                    }
                }
            });
            snackbar.show();
        }
    }

    /**
     * Re-sends the whole request, in the same way as ticking the hand delivered box.
     */
    static void handleInitUiFirst(ConfirmSubmitGroupOrderPresenter presenter, View v) {
        presenter.confirmSubmitGroupOrderDataInteractor.updateOrder(presenter.getGroupOrderRequest());
    }

    /**
     * Shows the hand delivery service's name and payment note.
     */
    static void handleInitUiSecond(ConfirmSubmitGroupOrderPresenter presenter, View v) {
        String title = null;
        String msg = null;
        HandDeliveredService service = presenter.buttonHandDeliveredView.getHandDelivered();
        if (service != null) {
            title = service.getHandDeliveredName();
            msg = service.getPaymentNote();
        }
        AlertDialogUtils.showAlert(presenter.getActivity(), title, msg, FUtils.getString(R.string.L_ACTION_OK));
    }

    /**
     * Touches inside the address box stop the scroll view from stealing the gesture.
     */
    static void handleInitEvents(ConfirmSubmitGroupOrderPresenter presenter) {
        presenter.confirmSubmitAddressPresenter.setOnTouchListener(TouchEventListener.create(presenter));
    }

    /**
     * Stops the scroll view from intercepting the current touch sequence.
     */
    static void handleTouchEvent(ConfirmSubmitGroupOrderPresenter presenter, MotionEvent event) {
        presenter.scrollView.requestDisallowInterceptTouchEvent(true);
    }

    /**
     * Only dismisses the dialog.
     */
    static void handleClickInfoFee(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Applies the typed promotion code; empty input is ignored and the dialog stays open. The
     * invoice is cleared before the code is applied.
     */
    static void handleClickEnterCode(ConfirmSubmitGroupOrderPresenter presenter, EnterPromotionCodeDialog dialog, DialogInterface dialogInterface, int which) {
        String enterCode = dialog.getText();
        if (!TextUtils.isEmpty(enterCode)) {
            presenter.hideKeyboard();
            dialog.dismiss();
            presenter.getGroupOrderRequest().invoiceAddress = null;
            presenter.getGroupOrderRequest().couponCode = enterCode;
            presenter.confirmSubmitGroupOrderDataInteractor.applyDiscountCode(presenter.getGroupOrderRequest());
        }
    }

    /**
     * Dismisses the alert and closes the screen.
     */
    static void handleSubmitOrderNotResponse(ConfirmSubmitGroupOrderPresenter presenter, DialogInterface dialog, int which) {
        dialog.dismiss();
        presenter.getActivity().finish();
    }

    /**
     * The debounced server update of the payment option.
     */
    static void handleChangePaymentOption(ConfirmSubmitGroupOrderPresenter presenter) {
        presenter.confirmSubmitGroupOrderDataInteractor.updatePaymentOption(presenter.getGroupOrderRequest());
    }

    /**
     * Pickup info missing: the info dialog opens again.
     */
    static void handlePickInfoUserOrderA(ConfirmSubmitGroupOrderPresenter presenter, DialogInterface dialog, int which) {
        presenter.confirmSubmitAddressPresenter.showDialogInfoUserOrder();
        dialog.dismiss();
    }

    /**
     * Delivery address missing: the info dialog opens again.
     */
    static void handlePickInfoUserOrderB(ConfirmSubmitGroupOrderPresenter presenter, DialogInterface dialog, int which) {
        presenter.confirmSubmitAddressPresenter.showDialogInfoUserOrder();
        dialog.dismiss();
    }

    /**
     * Hides the soft keyboard at once, without the delay used by hideKeyboard.
     */
    static void handleHideKeyboard(ConfirmSubmitGroupOrderPresenter presenter) {
        presenter.hideSoftKeyboard();
    }

    /**
     * Dishes out of their order time: the cart opens so they can be changed.
     */
    static void handleCheckValidTimeOrder(ConfirmSubmitGroupOrderPresenter presenter, DialogInterface dialog, int which) {
        DNFoodyAction.openShoppingCartSubmitHostViewScreen(presenter.getActivity(), presenter.resDeliveryInfo, presenter.groupOrder, presenter.resDelivery);
        dialog.dismiss();
    }

    /**
     * Pickup phone missing: the info dialog opens again.
     */
    static void handleCheckShowConfirmAddressDeliveryA(ConfirmSubmitGroupOrderPresenter presenter, DialogInterface dialog, int which) {
        presenter.confirmSubmitAddressPresenter.showDialogInfoUserOrder();
        dialog.dismiss();
    }

    /**
     * Delivery phone missing: the info dialog opens again.
     */
    static void handleCheckShowConfirmAddressDeliveryB(ConfirmSubmitGroupOrderPresenter presenter, DialogInterface dialog, int which) {
        presenter.confirmSubmitAddressPresenter.showDialogInfoUserOrder();
        dialog.dismiss();
    }

    /**
     * Delivery address missing or invalid: the info dialog opens again.
     */
    static void handleCheckShowConfirmAddressDeliveryC(ConfirmSubmitGroupOrderPresenter presenter, DialogInterface dialog, int which) {
        presenter.confirmSubmitAddressPresenter.showDialogInfoUserOrder();
        dialog.dismiss();
    }

    /**
     * "Edit" on the confirmation summary reopens the info dialog.
     */
    static void handleCheckShowConfirmAddressDeliveryD(ConfirmSubmitGroupOrderPresenter presenter, DialogInterface dialog, int which) {
        dialog.dismiss();
        presenter.confirmSubmitAddressPresenter.showDialogInfoUserOrder();
    }

    /**
     * "Confirm" on the confirmation summary starts the payment.
     */
    static void handleCheckShowConfirmAddressDeliveryE(ConfirmSubmitGroupOrderPresenter presenter, DialogInterface dialog, int which) {
        dialog.dismiss();
        presenter.paymentOptionsPresenter.handlePaymentByRequest(true);
    }

    /**
     * Saves the typed note on the screen and in the shared request.
     */
    static void handleShowDialogInputNoteWithDialog(ConfirmSubmitGroupOrderPresenter presenter, EnterNoteOrderDishDialog dialog, DialogInterface dialogInterface, int which) {
        DeviceUtil.getInstance(presenter.getContext()).hideKeyboard(presenter.getActivity());
        dialogInterface.dismiss();

        String enterNote = dialog.getText();
        presenter.txtNoteOrder.setText(enterNote);
        ManageGroupOrderRequest.getInstance().setNoteOrder(enterNote);
    }

    /**
     * Cancelling the note dialog dismisses it and hides the keyboard without changing the note.
     */
    static void handleShowDialogInputNote(ConfirmSubmitGroupOrderPresenter presenter, DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        DeviceUtil.getInstance(presenter.getContext()).hideKeyboard(presenter.getActivity());
    }

    /**
     * "View detail" opens the cart.
     */
    static void handleShowDialogNotifyUserPendingA(ConfirmSubmitGroupOrderPresenter presenter, DialogInterface dialogInterface, int which) {
        DNFoodyAction.openShoppingCartSubmitHostViewScreen(presenter.getActivity(), presenter.resDeliveryInfo, presenter.groupOrder, presenter.resDelivery);
        dialogInterface.dismiss();
    }

    /**
     * "Considered done" marks pending members as done and goes straight to payment.
     */
    static void handleShowDialogNotifyUserPendingB(ConfirmSubmitGroupOrderPresenter presenter, DialogInterface dialogInterface, int which) {
        presenter.confirmSubmitAddressPresenter.setGroupPending("done");
        presenter.paymentOptionsPresenter.handlePaymentByRequest(true);
        dialogInterface.dismiss();
    }
}
