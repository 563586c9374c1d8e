/*
 * Drives the order detail screen. It loads one order by id through its data interactor, stores it,
 * and fills the address, phone, shipper, dish list, price box, VAT invoice, note, payment method
 * and paid-icon views from that order. Child presenters for dishes, order actions, prices and
 * payment options are built once in initPageScrollUI, and showOrderDetail hands each of them the
 * order. The presenter registers with the global event manager when constructed and unregisters in
 * destroy; an update-order event reloads everything, while a report event only patches the stored
 * order. Fee-row taps open fee-specific dialogs, and footer and edit-phone buttons forward actions
 * to a listener or to the interactor.
 */
package com.pellavio.deliverynow.deliverynow.funtions.orderdetail.refactor.detailorder;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pellavio.app.ApplicationConfigs;
import com.pellavio.base.listener.OnDIPCallbackListener;
import com.pellavio.base.presenter.BaseHFScrollViewRefreshPresenter;
import com.pellavio.base.utils.AlertDialogUtils;
import com.pellavio.common.model.Phone;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.models.Assignee;
import com.pellavio.deliverynow.common.models.Fee;
import com.pellavio.deliverynow.common.models.Order;
import com.pellavio.deliverynow.common.models.ResDelivery;
import com.pellavio.deliverynow.common.utils.DeviceUtil;
import com.pellavio.deliverynow.deliverynow.FTrackingConstants;
import com.pellavio.deliverynow.deliverynow.dialogs.quickactionmoreorder.ManagerOrderAction;
import com.pellavio.deliverynow.deliverynow.events.UpdateOrderEvent;
import com.pellavio.deliverynow.deliverynow.funtions.confirmsubmitorder.payment.BridgePaymentOrderViewPresenter;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.detailgrouporder.tabsortbyuserorfoodsview.ListOrderDishPresenter;
import com.pellavio.deliverynow.deliverynow.funtions.invoice.ButtonVatInvoiceView;
import com.pellavio.deliverynow.deliverynow.funtions.invoice.InvoiceAddress;
import com.pellavio.deliverynow.deliverynow.funtions.orderdetail.boxactionorderdetail.BoxActionOrderDetailView;
import com.pellavio.deliverynow.deliverynow.funtions.orderdetail.boxactionorderdetail.ItemActionOrderDetailViewHolder;
import com.pellavio.deliverynow.deliverynow.funtions.orderdetail.detailshipfee.DetailShipFeeDialog;
import com.pellavio.deliverynow.deliverynow.funtions.orderdetail.detailshipfee.VatInvoiceInfoDialog;
import com.pellavio.deliverynow.deliverynow.funtions.orderdetail.paymentview.OrderDetailPaymentOptionViewPresenter;
import com.pellavio.deliverynow.deliverynow.funtions.orderdetail.refactor.boxpriceoder.BoxOrderPricePresenter;
import com.pellavio.deliverynow.deliverynow.funtions.orderdetail.refactor.listorderfee.ItemFeeViewHolder;
import com.pellavio.deliverynow.deliverynow.funtions.reportorder.reportandrating.UpdateOrderFromReportEvent;
import com.pellavio.deliverynow.deliverynow.response.OrderResponse;
import com.pellavio.eventmanager.DefaultEventManager;
import com.pellavio.eventmanager.FoodyEvent;
import com.pellavio.eventmanager.FoodyEventHandler;
import com.pellavio.payment.PaymentRequest;
import com.pellavio.payment.airpay.AirPayConst;
import com.pellavio.utils.FLog;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.FoodySettings;
import com.pellavio.utils.ValidUtil;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

/**
 * Screen presenter with pull-to-refresh whose load result is an OrderResponse fetched by
 * OrderDetailDataInteractor. It also listens for view clicks, global events and fee-row info taps.
 */
public class OrderDetailPresenter extends BaseHFScrollViewRefreshPresenter<OrderResponse, OrderDetailDataInteractor> implements View.OnClickListener, FoodyEventHandler, ItemFeeViewHolder.OnClickItemFeeListener, IOrderDetailView {

    protected FirebaseAnalytics firebaseAnalytics;

    /**
     * Shared by the action box and the footer buttons. The action box receives the value the field
     * holds when initPageScrollUI runs, so it must be set before that. The footer lambdas read the
     * field at click time instead.
     */
    private ItemActionOrderDetailViewHolder.OnClickActionOrderListener onClickActionOrderListener;

    public void setOnClickActionOrderListener(ItemActionOrderDetailViewHolder.OnClickActionOrderListener onClickActionOrderListener) {
        this.onClickActionOrderListener = onClickActionOrderListener;
    }

    protected View llOrderSuccess;
    protected View llAddress;
    protected TextView txtAddress;
    protected View llPhone;
    protected TextView txtPhone;
    protected View llVatInvoice;

    protected TextView btnConfirm;

    /**
     * Replaced after each successful load and read back through getOrder by fee dialogs, startPay
     * and getResDelivery. showInvoiceAddress also reads this field rather than its argument, which
     * is why it must be set before the views are filled.
     */
    private Order order;
    protected InvoiceAddress invoiceAddress;

    private ListOrderDishPresenter listOrderDishPresenter;

    private View llShipType;
    protected TextView txtShipType;

    private View llPickedLocation;
    private TextView txtPickedLocation;

    private View llPickedAddress;
    private TextView txtPickedAddress;

    protected ButtonVatInvoiceView buttonVatInvoiceView;

    protected View rootView;
    protected TextView btnSubmit;
    protected View llNote;
    protected TextView txtNote;

    protected TextView txtUserByStatus;
    protected TextView txtNameShipper;
    private BoxOrderPricePresenter boxOrderPricePresenter;

    protected View llPaymentOptions;
    private OrderDetailPaymentOptionViewPresenter orderDetailPaymentOptionPresenter;

    private BoxActionOrderDetailView boxActionDetailOrderView;
    private AppCompatImageView icPaidNotPaid;
    private BridgePaymentOrderViewPresenter mBridgePaymentOrderViewPresenter;
    private View btnEditPhone;
    private View btnEditPhonePickUp;

    /**
     * Passed to the interactor when it is created and again with every contact-phone update.
     */
    private String orderId;
    private OnDIPCallbackListener<Order> dipCallbackListener;

    /**
     * Registering here, before any view exists, means events can arrive early; onFoodyEvent copes
     * because it checks the stored order for null. The registration is undone in destroy.
     */
    public OrderDetailPresenter(FragmentActivity activity, String orderId, OnDIPCallbackListener<Order> dipCallbackListener) {
        super(activity);
        this.orderId = orderId;
        this.dipCallbackListener = dipCallbackListener;
        DefaultEventManager.getInstance().register(this);
    }

    @Override
    public void onFoodyEvent(FoodyEvent ev) {
        // A report update only copies the report into the stored order, and only when both orders
        // are non-null; no view is redrawn. An update-order event reloads the whole order through
        // the base refresh.
        if (UpdateOrderFromReportEvent.class.isInstance(ev)) {
            Order order = ((UpdateOrderFromReportEvent) ev).getData();
            if (this.order != null && order != null) {
                this.order.setReport(order.getReport());
            }
        } else if (UpdateOrderEvent.class.isInstance(ev)) {
            refresh();
        }
    }

    @Override
    public int[] getSwipeRefreshViewId() {
        // The swipe-to-refresh target is the same scroll container that initPageScrollUI keeps as
        // the rootView field.
        return new int[]{R.id.llMainScrollView};
    }

    @Override
    protected int pageLayoutId() {
        return R.layout.dn_delivery_detail_order_layout;
    }

    @Override
    protected void initPageScrollUI(View rootView) {
        // The rootView field holds the scroll container, not the page root passed in. Child
        // presenters get the container, while the lookups below search the whole page through the
        // parameter.
        this.rootView = findViewById(rootView, R.id.llMainScrollView);
        llOrderSuccess = findViewById(rootView, R.id.ll_order_success);
        llAddress = findViewById(rootView, R.id.ll_address);
        txtAddress = (TextView) findViewById(rootView, R.id.txt_delivery_address);
        llPhone = findViewById(rootView, R.id.ll_phone);
        txtPhone = (TextView) findViewById(rootView, R.id.txt_delivery_phone);
        llVatInvoice = findViewById(rootView, R.id.ll_vat_invoice);
        llNote = findViewById(rootView, R.id.ll_note);
        txtNote = (TextView) findViewById(rootView, R.id.txt_note_order);
        txtShipType = (TextView) findViewById(rootView, R.id.txt_ship_type);
        txtUserByStatus = (TextView) findViewById(rootView, R.id.txt_user_by_status);
        txtNameShipper = (TextView) findViewById(rootView, R.id.txt_name_shipper);
        llPaymentOptions = findViewById(rootView, R.id.llPaidOptions);
        llShipType = findViewById(rootView, R.id.ll_ship_type);

        llPickedLocation = findViewById(rootView, R.id.ll_picked_location);
        txtPickedLocation = (TextView) findViewById(rootView, R.id.txt_picked_location);

        llPickedAddress = findViewById(rootView, R.id.ll_picked_address);
        txtPickedAddress = (TextView) findViewById(rootView, R.id.txt_picked_address);

        // These three are looked up on the page root directly instead of through the helper.
        icPaidNotPaid = rootView.findViewById(R.id.ic_paid_not_paid);
        btnEditPhone = rootView.findViewById(R.id.btn_edit_phone);
        btnEditPhonePickUp = rootView.findViewById(R.id.btn_edit_phone_pickup);

        //init items presenter
        listOrderDishPresenter = new ListOrderDishPresenter(getActivity(), this.rootView) {
            @Override
            protected RecyclerView getRecyclerResourceView() {
                return (RecyclerView) findViewById(R.id.list_order_dish_view);
            }
        };
        listOrderDishPresenter.createView();

        // The listener is captured here by value, so a later setOnClickActionOrderListener call
        // does not reach this box.
        boxActionDetailOrderView = new BoxActionOrderDetailView(getActivity(), this.rootView, onClickActionOrderListener);
        boxActionDetailOrderView.createView();

        boxOrderPricePresenter = new BoxOrderPricePresenter(getActivity(), this.rootView, this);
        boxOrderPricePresenter.createView();

        // Unlike the other child presenters, this one is bound to the payment-options container
        // and createView is not called on it here.
        orderDetailPaymentOptionPresenter = new OrderDetailPaymentOptionViewPresenter(getActivity(), llPaymentOptions);

        btnEditPhone.setOnClickListener(this);
        btnEditPhonePickUp.setOnClickListener(this);
    }

    @Override
    public void destroy() {
        super.destroy();
        DefaultEventManager.getInstance().unregister(this);
    }

    @Override
    public void onClick(View v) {
        // Each edit button pre-fills the dialog with the trimmed phone text on screen: the
        // delivery phone for the delivery row, and for pick-up orders the phone that
        // showPickedInfo put in the picked-location row.
        if (v == btnEditPhone) {
            String contactPhone = null;
            if (!ValidUtil.isTextEmpty(this.toString())) {
                contactPhone = txtPhone.getText().toString().trim();
            }
            showDialogEditContactPhone(contactPhone);
        } else if (v == btnEditPhonePickUp) {
            String contactPhone = null;
            if (!ValidUtil.isTextEmpty(this.toString())) {
                contactPhone = txtPickedLocation.getText().toString().trim();
            }
            showDialogEditContactPhone(contactPhone);
        }
    }

    @Override
    public void initData() {
        super.initData();
        // Starts the fetch; the result comes back through handleSuccessDataReceived.
        loadData();
    }

    @Override
    protected void handleSuccessDataReceived(OrderResponse response) {
        Order order = response.getOrder();

        // Storing the order first matters because showInvoiceAddress computes the VAT total from
        // the field. The outside callback runs only after the views are filled.
        setOrder(order);

        showOrderDetail(order);

        if (dipCallbackListener != null) {
            dipCallbackListener.onLoadDataSuccess(order);
        }
    }

    @Override
    public OrderDetailDataInteractor createDataInteractor() {
        // The interactor is bound to this screen's order id and receives this presenter as its
        // callback target.
        return new OrderDetailDataInteractor(getViewDataPresenter(), getTaskManager(), orderId, this);
    }

    @Override
    public void onClickInfoFee(Fee fee) {
        // Fee kinds are tested in this order, and a fee that matches none of them does nothing.
        // For the ship fee, the analytics event is sent only when the order has a restaurant
        // delivery; a failure there is logged and the dialog stays open.
        if (fee.isShipFee()) {
            DetailShipFeeDialog dialog = DetailShipFeeDialog.newInstance(fee);
            dialog.showAllowingStateLoss(getActivity().getSupportFragmentManager(), "DetailShipExpressNowFeeDialog");

            ResDelivery resDelivery = getOrder() != null ? getOrder().getResDelivery() : null;
            if (resDelivery != null) {
                try {
                    ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(
                            FTrackingConstants.getDeliveryConfirmScreenName(),
                            "ViewTipShippingFee",
                            resDelivery.getName(),
                            false);
                } catch (Exception ex) {
                    FLog.e(ex);
                }
            }
        } else if (fee.isVatInvoice()) {
            InvoiceAddress invoiceAddress = getOrder() != null ? getOrder().getInvoiceAddress() : null;
            VatInvoiceInfoDialog invoiceInfoDialog = new VatInvoiceInfoDialog(getActivity(), invoiceAddress);
            invoiceInfoDialog.show();
        } else if (fee.isConfirmFee()) {
            // The SMS text is the default. The codes "call" and "push" swap in their own texts,
            // and any other code keeps the SMS wording. For example, code "push" shows the push
            // text with the fee's cost value filled in.
            String confirmFee = fee.getCost().getValue();
            String confirmFeeType = fee.getValue().getCode();
            String msg = FUtils.getString(R.string.dn_txt_desc_confirm_order_via_sms, confirmFee);
            if ("call".equals(confirmFeeType))
                msg = FUtils.getString(R.string.dn_txt_desc_confirm_order_via_call, confirmFee);
            else if ("push".equals(confirmFeeType))
                msg = FUtils.getString(R.string.dn_txt_desc_confirm_order_via_push, confirmFee);

            AlertDialogUtils.showAlert(getActivity(), msg);
        } else if (fee.isServiceFee()) {
            String title = FUtils.getString(R.string.dn_txt_service_fee);
            // The Vietnam server uses one message format and every other server uses the _th
            // variant; both embed the fee's cost value.
            String msg = (FoodySettings.getInstance().isVietNamServer())
                    ? FUtils.getString(R.string.txt_msg_info_service_fee, fee.getCost().getValue())
                    : FUtils.getString(R.string.txt_msg_info_service_fee_th, fee.getCost().getValue());
            String btnOk = FUtils.getString(R.string.L_ACTION_OK);
            AlertDialogUtils.showAlert(getActivity(), title, msg,
                    btnOk, (dialogInterface, i) -> dialogInterface.dismiss(), true);
        }
    }

    /**
     * Inflated by addHeaderFooter and toggled by showBtnHaveAndNotReceived, which dereferences
     * both, so the footer has to exist before an order is shown.
     */
    private View btnHaveReceived, btnNotReceivedYet;

    @Override
    protected void addHeaderFooter() {
        //footer
        addFooterView(R.layout.dn_footer_order_status, view -> {
            btnHaveReceived = view.findViewById(R.id.btn_have_received);
            btnHaveReceived.setOnClickListener(v -> {
                if (onClickActionOrderListener != null) {
                    onClickActionOrderListener.onClickActionOrder("action_have_received", "action_have_received");
                }
            });

            btnNotReceivedYet = view.findViewById(R.id.btn_not_received_yet);
            btnNotReceivedYet.setOnClickListener(v -> {
                if (onClickActionOrderListener != null) {
                    onClickActionOrderListener.onClickActionOrder("action_not_received_yet", "action_not_received_yet");
                }
            });
        });
    }

    @Override
    public void onUpdatePhoneSuccess(String contactPhone) {
        // Only the text view changes; the stored order keeps its old phone until the next load.
        txtPhone.setText(contactPhone);
    }

    private void showBtnHaveAndNotReceived(Order order) {
        if (order != null) {
            //show buttons have received and not received yet
            boolean showBtnHaveAnhNotReceived = (order.statusOrderIs(Order.StatusOrder.assigned) || order.statusOrderIs(Order.StatusOrder.picked)) && order.isHostUser();

            // Both buttons need status assigned or picked and the current user as host. Without
            // pick-up info, both also need the delivery to be out of time and share one
            // visibility. With pick-up info, "have received" uses the base rule and "not received
            // yet" waits until the pick countdown reaches zero or less. For example, a picked
            // order with a 120 countdown shows only "have received"; at 0 it shows both.
            if (order.getPickupInfo() == null) {
                //for ship express now
                showBtnHaveAnhNotReceived = showBtnHaveAnhNotReceived && order.isOutTimeDelivery();
                btnHaveReceived.setVisibility(showBtnHaveAnhNotReceived ? View.VISIBLE : View.GONE);
                btnNotReceivedYet.setVisibility(showBtnHaveAnhNotReceived ? View.VISIBLE : View.GONE);

            } else {
                //for pick and go
                //show button have received
                btnHaveReceived.setVisibility(showBtnHaveAnhNotReceived ? View.VISIBLE : View.GONE);

                //show button not received yet
                boolean showBtnNotReceivedYet = showBtnHaveAnhNotReceived && order.getPickupInfo().getCountDownPickTime() <= 0;
                if (showBtnNotReceivedYet) {
                    btnNotReceivedYet.setVisibility(View.VISIBLE);
                } else {
                    btnNotReceivedYet.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Steps run in sequence inside one try block, so an exception stops the remaining steps and
     * leaves the earlier views updated. showPickedInfo runs last because for pick-up orders it
     * overwrites the labels set by showInfoShipper.
     */
    private void showOrderDetail(Order order) {
        try {
            boxActionDetailOrderView.showActionOrderDetail(order);

            txtAddress.setText(order.getStrDeliverAddress());

            txtPhone.setText(order.getStrDeliverPhone());

            showInfoShipper(order);

            // The contact phone can be edited only while the order is submitted, processing or
            // cannot-connect.
            boolean showBtnEditContactPhone = order.statusOrderIs(Order.StatusOrder.submitted) || order.statusOrderIs(Order.StatusOrder.processing) || order.statusOrderIs(Order.StatusOrder.can_not_connect);
            showBtnEditContactPhone(showBtnEditContactPhone);

            showBtnHaveAndNotReceived(order);

            listOrderDishPresenter.showListDish(order);

            showInvoiceAddress(order.getInvoiceAddress());

            //show money
            boxOrderPricePresenter.showOrderPrice(order);

            //show note
            String customerNote = order.getNote();
            // A null or empty note hides the row; the text is still assigned either way.
            llNote.setVisibility(TextUtils.isEmpty(customerNote) ? View.GONE : View.VISIBLE);
            txtNote.setText(customerNote);

            //Show Payment Method Options
            orderDetailPaymentOptionPresenter.showPaymentMethod(order);

            //Current User is Owner of Order => He/She can change Payment Method
            if (order.isPendingPayment() && order.isHostUser()) {
                orderDetailPaymentOptionPresenter.showTxtChangePaymentMethod(true);
                orderDetailPaymentOptionPresenter.setOnTxtChangePaymentMethodClicked(v -> ManagerOrderAction.newInstance(getActivity(), order, -1).editOrderPaymentMethod());
            } else {
                orderDetailPaymentOptionPresenter.showTxtChangePaymentMethod(false);
                // Clearing the handler stops a handler set by an earlier load from firing once the
                // order is no longer pending or no longer the user's.
                orderDetailPaymentOptionPresenter.setOnTxtChangePaymentMethodClicked(null);
            }

            boolean showIconPaidNotPaid = false;
            // Non-cash orders show the icon whenever hasPaid is true. Cash orders show it only
            // once delivered and paid, so a cash order in picked status stays hidden. The image
            // itself is chosen separately from isPaidSuccess.
            if (!order.getPaidOption().equals(PaymentRequest.PaidOptionEnum.cash) || (order.statusOrderIs(Order.StatusOrder.delivered))) {
                showIconPaidNotPaid = order.hasPaid();
            }
            showIconPaidNotPaid(showIconPaidNotPaid);

            showTypePaidNotPaid(order.isPaidSuccess());

            showPickedInfo(order);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    protected void showInfoShipper(Order order) {
        if (order != null) {
            // The header label reads "deliman" for assigned, picked or delivered orders and "by"
            // otherwise.
            String strUserByStatus = getUserByStatus(order);
            txtUserByStatus.setText(strUserByStatus);
            txtNameShipper.setVisibility(View.VISIBLE);

            if (order.getShipType() != null) {
                txtShipType.setText(order.getShipType().getName());
            }

            if (order.getResDelivery() != null) {
                // Sets the order's call index. Delivery-now orders in assigned or picked status
                // get 2 without pick-up info. With pick-up info they get 3 when the restaurant has
                // valid phones, and the name becomes the shop label. Other statuses get 1.
                // Non-delivery-now orders show the shop label and get 3 when phones exist. When
                // the phone list is empty, the index is left as it was. The phones come from the
                // stored order, not the parameter.
                boolean isDeliveryNow = order.getResDelivery().isDeliveryNow();
                if (isDeliveryNow) {
                    Assignee assignee = order.getAssignee();
                    if (assignee != null) {
                        txtNameShipper.setText(assignee.getUserName());
                    }
                    if (order.statusOrderIs(Order.StatusOrder.assigned) || order.statusOrderIs(Order.StatusOrder.picked)) {
                        if (order.getPickupInfo() == null) {
                            order.setCallIndex(2);
                        } else {
                            ArrayList<Phone> lstPhones = getResDelivery().getValidPhones();
                            txtNameShipper.setText(FUtils.getString(R.string.dn_txt_shop));
                            if (!ValidUtil.isListEmpty(lstPhones)) {
                                order.setCallIndex(3);
                            }
                        }
                    } else {
                        order.setCallIndex(1);
                    }
                } else {
                    txtNameShipper.setText(FUtils.getString(R.string.dn_txt_shop));

                    ArrayList<Phone> lstPhones = getResDelivery().getValidPhones();
                    if (!ValidUtil.isListEmpty(lstPhones)) {
                        order.setCallIndex(3);
                    }
                }
            }
        }
    }

    /**
     * A null order also gets the "by" label.
     */
    private String getUserByStatus(Order order) {
        return (order == null
                || (!order.statusOrderIs(Order.StatusOrder.assigned)
                && !order.statusOrderIs(Order.StatusOrder.picked)
                && !order.statusOrderIs(Order.StatusOrder.delivered))
        ) ? FUtils.getString(R.string.dn_txt_by)
                : FUtils.getString(R.string.dn_txt_deliman);
    }

    private void showInvoiceAddress(InvoiceAddress invoiceAddress) {
        if (invoiceAddress != null) {
            showBtnVatInvoice(true);

            //show view invoice address detail
            buttonVatInvoiceView = ButtonVatInvoiceView.showInvoiceAddressDetail(
                    getActivity(), this.rootView, null, invoiceAddress);
            // The final VAT value comes from the stored order field, not from the invoice address
            // passed in.
            buttonVatInvoiceView.setFinalValue(buttonVatInvoiceView.getFinalTotalVat(order));
            buttonVatInvoiceView.createView();
            buttonVatInvoiceView.initData();

        } else {
            showBtnVatInvoice(false);
        }
    }

    protected void showBtnVatInvoice(boolean canVatInvoice) {
        llVatInvoice.setVisibility(canVatInvoice ? View.VISIBLE : View.GONE);
    }

    public Order getOrder() {
        return order;
    }

    public void setOrder(Order order) {
        this.order = order;
    }

    private ResDelivery getResDelivery() {
        return getOrder() != null ? getOrder().getResDelivery() : null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The payment bridge sees the result first, but only after startPay has created it; the
        // base class then gets the same result.
        if (mBridgePaymentOrderViewPresenter != null) {
            mBridgePaymentOrderViewPresenter.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void startPay() {
        // The bridge is created on the first call and reused afterwards. It always pays for the
        // currently stored order with the default error code.
        if (mBridgePaymentOrderViewPresenter == null) {
            mBridgePaymentOrderViewPresenter = new BridgePaymentOrderViewPresenter(this) {
                @Override
                public void onUpdateAndRetryPay() {

                }
            };
        }
        mBridgePaymentOrderViewPresenter.handlePayment(getOrder(), AirPayConst.getDefaultErrorCode());
    }

    private void showPickedInfo(Order order) {
        // Pick-up orders hide the delivery address, phone and ship-type rows, and show the pick-up
        // phone with the restaurant address instead. The header is relabelled to the orderer and
        // their contact name. Other orders leave these rows' visibility unchanged.
        if (order != null && order.getPickupInfo() != null) {
            llAddress.setVisibility(View.GONE);
            llPhone.setVisibility(View.GONE);
            llShipType.setVisibility(View.GONE);
            llPickedAddress.setVisibility(View.VISIBLE);
            llPickedLocation.setVisibility(View.VISIBLE);
            txtPickedLocation.setText(order.getPickupInfo().getPhone());
            txtPickedAddress.setText(order.getResDelivery().getAddress());

            txtUserByStatus.setText(R.string.txt_orderer);
            txtNameShipper.setText(order.getPickupInfo().getContactName());
        }
    }

    private void showIconPaidNotPaid(boolean show) {
        icPaidNotPaid.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private void showTypePaidNotPaid(boolean paidSuccess) {
        // Thai servers use the _th icon pair and all other servers use the default pair.
        if (FoodySettings.getInstance().isThaiServer()) {
            icPaidNotPaid.setImageResource(paidSuccess ? R.drawable.dn_ic_vector_paid_th : R.drawable.dn_ic_vector_notpaid_th);
        } else {
            icPaidNotPaid.setImageResource(paidSuccess ? R.drawable.dn_ic_vector_paid : R.drawable.dn_ic_vector_notpaid);
        }
    }

    private void showBtnEditContactPhone(boolean isShow) {
        // The delivery and pick-up edit buttons always share one visibility.
        btnEditPhone.setVisibility(isShow ? View.VISIBLE : View.GONE);
        btnEditPhonePickUp.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    private void showDialogEditContactPhone(String contactPhone) {
        EditContactPhoneDialog editContactPhoneDialog = new EditContactPhoneDialog();
        editContactPhoneDialog.setText(contactPhone);
        editContactPhoneDialog.setTitle(FUtils.getString(R.string.dn_txt_phone_number));
        // OK sends the edited text with the order id to the interactor; the phone shown on screen
        // is not changed here. Both buttons hide the keyboard before closing the dialog.
        editContactPhoneDialog.setPositive(FUtils.getString(R.string.dn_L_ACTION_OK), (dialog, i) -> {
            String strContactPhone = editContactPhoneDialog.getText();
            getDataInteractor().updateContactPhone(orderId, strContactPhone);
            DeviceUtil.getInstance(getContext()).hideKeyboard(getActivity());
            dialog.dismiss();
        });
        editContactPhoneDialog.setNegative(FUtils.getString(R.string.dn_L_ACTION_CANCEL), (dialog, i) -> {
            DeviceUtil.getInstance(getContext()).hideKeyboard(getActivity());
            dialog.dismiss();
        });
        editContactPhoneDialog.showAllowingStateLoss(getActivity().getSupportFragmentManager(), "EditContactPhoneDialog");
    }
}
