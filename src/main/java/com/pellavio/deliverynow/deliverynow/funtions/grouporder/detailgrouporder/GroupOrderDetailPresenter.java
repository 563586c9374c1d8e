/*
 * Loads one group order by its id and renders it on a pull-to-refresh scroll page, delegating
 * sections to child presenters for actions, prices, dishes and payment options. Each successful
 * load stores the order, redraws every section through showOrderDetail, and then reports the order
 * to the optional load callback. The stored order is shared state: helpers such as getResDelivery
 * and the VAT invoice view read the field rather than their argument, so setOrder must run before
 * showOrderDetail. The presenter registers for app events when it is built and unregisters in
 * destroy. Event handling can patch the report of the current order or trigger a full reload.
 */
package com.pellavio.deliverynow.deliverynow.funtions.grouporder.detailgrouporder;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pellavio.app.ApplicationConfigs;
import com.pellavio.base.listener.OnDIPCallbackListener;
import com.pellavio.base.presenter.BaseHFCommonPresenter;
import com.pellavio.base.presenter.BaseHFScrollViewRefreshPresenter;
import com.pellavio.base.utils.AlertDialogUtils;
import com.pellavio.common.model.Phone;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.models.Assignee;
import com.pellavio.deliverynow.common.models.Fee;
import com.pellavio.deliverynow.common.models.ResDelivery;
import com.pellavio.deliverynow.common.utils.DeviceUtil;
import com.pellavio.deliverynow.deliverynow.FTrackingConstants;
import com.pellavio.deliverynow.deliverynow.events.UpdateGroupOrderEvent;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.confirmsubmitgrouporder.payment.BridgePaymentGroupOrderViewPresenter;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.detailgrouporder.reportandrating.UpdateGroupOrderFromReportEvent;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.detailgrouporder.tabsortbyuserorfoodsview.ListOrderDishPresenter;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.models.GroupOrder;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.responses.GroupOrderResponse;
import com.pellavio.deliverynow.deliverynow.funtions.invoice.ButtonVatInvoiceView;
import com.pellavio.deliverynow.deliverynow.funtions.invoice.InvoiceAddress;
import com.pellavio.deliverynow.deliverynow.funtions.orderdetail.boxactionorderdetail.BoxActionOrderDetailView;
import com.pellavio.deliverynow.deliverynow.funtions.orderdetail.boxactionorderdetail.ItemActionOrderDetailViewHolder;
import com.pellavio.deliverynow.deliverynow.funtions.orderdetail.detailshipfee.DetailShipFeeDialog;
import com.pellavio.deliverynow.deliverynow.funtions.orderdetail.detailshipfee.VatInvoiceInfoDialog;
import com.pellavio.deliverynow.deliverynow.funtions.orderdetail.paymentview.OrderDetailPaymentOptionViewPresenter;
import com.pellavio.deliverynow.deliverynow.funtions.orderdetail.refactor.boxpriceoder.BoxOrderPricePresenter;
import com.pellavio.deliverynow.deliverynow.funtions.orderdetail.refactor.detailorder.EditContactPhoneDialog;
import com.pellavio.deliverynow.deliverynow.funtions.orderdetail.refactor.detailorder.IOrderDetailView;
import com.pellavio.deliverynow.deliverynow.funtions.orderdetail.refactor.listorderfee.ItemFeeViewHolder;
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

public class GroupOrderDetailPresenter extends BaseHFScrollViewRefreshPresenter<GroupOrderResponse, GroupOrderDetailDataInteractor> implements View.OnClickListener, FoodyEventHandler, ItemFeeViewHolder.OnClickItemFeeListener, IOrderDetailView {
    /**
     * Draws the price box for the order; it is given this presenter so fee info clicks come back
     * to onClickInfoFee.
     */
    private BoxOrderPricePresenter boxOrderPricePresenter;
    protected View llVatInvoice;
    protected View rootView;
    protected View llOrderSuccess;
    protected View llAddress;
    protected TextView txtAddress;
    protected View llPhone;
    protected TextView txtPhone;
    protected TextView btnConfirm;
    protected TextView btnSubmit;
    protected ButtonVatInvoiceView buttonVatInvoiceView;
    /**
     * The on-screen invoice comes from buttonVatInvoiceView through getInvoiceAddress, not from
     * this field.
     */
    protected InvoiceAddress invoiceAddress;
    protected TextView txtNameShipper;
    protected TextView txtShipType;
    private View btnEditPhone;
    protected TextView txtUserByStatus;
    private BoxActionOrderDetailView boxActionDetailOrderView;
    protected View llPaymentOptions;
    /**
     * Last loaded order; null until the first successful load, and replaced on each refresh.
     */
    private GroupOrder order;
    /**
     * Used both for loading the order and for sending contact phone updates.
     */
    private String orderId;
    private OnDIPCallbackListener<GroupOrder> dipCallbackListener;
    /**
     * Read twice: once when the action box is built in initPageScrollUI, and again at click time
     * by the footer buttons.
     */
    private ItemActionOrderDetailViewHolder.OnClickActionOrderListener onClickActionOrderListener;
    private View llShipType;
    private AppCompatImageView icPaidNotPaid;
    private TextView txtPickedLocation;
    private TextView txtPickedAddress;
    private View llPickedAddress;
    private View llPickedLocation;
    protected View llNote;
    protected TextView txtNote;
    protected FirebaseAnalytics firebaseAnalytics;

    private ListOrderDishPresenter listOrderDishPresenter;
    private OrderDetailPaymentOptionViewPresenter orderDetailPaymentOptionPresenter;
    private BridgePaymentGroupOrderViewPresenter mBridgePaymentGroupOrderViewPresenter;
    /**
     * Footer buttons, assigned only when addHeaderFooter builds the footer;
     * showBtnHaveAndNotReceived relies on them being set.
     */
    private View btnHaveReceived;
    private View btnNotReceivedYet;

    /**
     * Call this before the page UI is created, because initPageScrollUI passes the current value
     * to the action box at that moment; later changes reach only the footer buttons.
     */
    public void setOnClickActionOrderListener(ItemActionOrderDetailViewHolder.OnClickActionOrderListener onClickActionOrderListener) {
        this.onClickActionOrderListener = onClickActionOrderListener;
    }

    public GroupOrderDetailPresenter(FragmentActivity activity, String orderId, OnDIPCallbackListener<GroupOrder> dipCallbackListener) {
        super(activity);
        this.orderId = orderId;
        this.dipCallbackListener = dipCallbackListener;
        // Registration is paired with the unregister in destroy; skipping destroy leaves this
        // presenter receiving events.
        DefaultEventManager.getInstance().register(this);
    }

    @Override
    public void onFoodyEvent(FoodyEvent ev) {
        // A report update only copies the report onto the order already held, with no reload, and
        // is ignored while no order is loaded; any UpdateGroupOrderEvent reloads the whole order
        // instead.
        if (UpdateGroupOrderFromReportEvent.class.isInstance(ev)) {
            GroupOrder orderFromReport = ((UpdateGroupOrderFromReportEvent) ev).getData();
            if (order != null && orderFromReport != null) {
                order.setReport(orderFromReport.getReport());
            }
        }else if(UpdateGroupOrderEvent.class.isInstance(ev)){
            refresh();
        }
    }

    @Override
    public int[] getSwipeRefreshViewId() {
        // Only the main scroll container responds to the swipe-to-refresh gesture.
        return new int[]{R.id.llMainScrollView};
    }

    @Override
    protected int pageLayoutId() {
        return R.layout.dn_delivery_detail_order_layout;
    }

    @Override
    protected void initPageScrollUI(View view) {
        rootView = findViewById(view, R.id.llMainScrollView);
        llOrderSuccess = findViewById(view, R.id.ll_order_success);
        llAddress = findViewById(view, R.id.ll_address);
        txtAddress = (TextView) findViewById(view, R.id.txt_delivery_address);
        llPhone = findViewById(view, R.id.ll_phone);
        txtPhone = (TextView) findViewById(view, R.id.txt_delivery_phone);
        llVatInvoice = findViewById(view, R.id.ll_vat_invoice);
        llNote = findViewById(view, R.id.ll_note);
        txtNote = (TextView) findViewById(view, R.id.txt_note_order);
        txtShipType = (TextView) findViewById(view, R.id.txt_ship_type);
        txtUserByStatus = (TextView) findViewById(view, R.id.txt_user_by_status);
        txtNameShipper = (TextView) findViewById(view, R.id.txt_name_shipper);
        llPaymentOptions = findViewById(view, R.id.llPaidOptions);
        llShipType = findViewById(view, R.id.ll_ship_type);
        llPickedLocation = findViewById(view, R.id.ll_picked_location);
        txtPickedLocation = (TextView) findViewById(view, R.id.txt_picked_location);
        llPickedAddress = findViewById(view, R.id.ll_picked_address);
        txtPickedAddress = (TextView) findViewById(view, R.id.txt_picked_address);
        icPaidNotPaid = (AppCompatImageView) view.findViewById(R.id.ic_paid_not_paid);
        btnEditPhone = view.findViewById(R.id.btn_edit_phone);
        boxActionDetailOrderView = new BoxActionOrderDetailView(getActivity(), rootView, onClickActionOrderListener);
        boxActionDetailOrderView.createView();

        boxOrderPricePresenter = new BoxOrderPricePresenter(getActivity(), rootView, this);
        boxOrderPricePresenter.createView();

        orderDetailPaymentOptionPresenter = new OrderDetailPaymentOptionViewPresenter(getActivity(), llPaymentOptions);

        // Anonymous subclass that supplies the dish RecyclerView id from this page layout.
        listOrderDishPresenter = new ListOrderDishPresenter(getActivity(), rootView) {
            @Override
            protected RecyclerView getRecyclerResourceView() {
                return (RecyclerView) findViewById(R.id.list_order_dish_view);
            }
        };
        listOrderDishPresenter.createView();

        btnEditPhone.setOnClickListener(this);
    }

    @Override
    public void destroy() {
        super.destroy();
        DefaultEventManager.getInstance().unregister(this);
    }

    @Override
    public void onClick(View v) {
        if (v == btnEditPhone) {
            // The phone shown to the user is trimmed and used to prefill the edit dialog;
            // otherwise the dialog opens with null.
            String phone = null;
            if (!ValidUtil.isTextEmpty(toString())) {
                phone = txtPhone.getText().toString().trim();
            }
            showDialogEditContactPhone(phone);
        }
    }

    @Override
    public void initData() {
        super.initData();
        loadData();
    }

    @Override
    protected void handleSuccessDataReceived(GroupOrderResponse dataReceived) {
        GroupOrder order = dataReceived.getGroupOrder();
        setOrder(order);
        showOrderDetail(order);
        if (dipCallbackListener != null) {
            dipCallbackListener.onLoadDataSuccess(order);
        }
    }

    @Override
    public GroupOrderDetailDataInteractor createDataInteractor() {
        // The interactor gets this presenter as its view, and it reports phone updates back
        // through onUpdatePhoneSuccess.
        return new GroupOrderDetailDataInteractor(getViewDataPresenter(), getTaskManager(), orderId, this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The payment bridge exists only after startPay has run, so results reach it only in that
        // case; the base class always gets the result afterward.
        if (mBridgePaymentGroupOrderViewPresenter != null) {
            mBridgePaymentGroupOrderViewPresenter.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClickInfoFee(Fee fee) {
        // Ship fees open a detail dialog and then send an analytics event, but only when the order
        // has a restaurant; a failure while sending is logged and does not affect the dialog.
        if (fee.isShipFee()) {
            DetailShipFeeDialog dialog = DetailShipFeeDialog.newInstance(fee);
            dialog.showAllowingStateLoss(getActivity().getSupportFragmentManager(), "DetailShipExpressNowFeeDialog");

            ResDelivery resDelivery = null;
            if(getOrder()!=null){
                resDelivery = getOrder().getResDelivery();
            }

            if(resDelivery!=null){
                try {
                    ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(FTrackingConstants.getDeliveryConfirmScreenName(),
                            "ViewTipShippingFee", resDelivery.getName(), false);
                } catch (Exception ex) {
                    FLog.e(ex);
                }
            }
        } else if (fee.isVatInvoice()) {
            InvoiceAddress invoiceAddress = null;
            if(getOrder()!=null){
                invoiceAddress = getOrder().getInvoiceAddress();
            }
            VatInvoiceInfoDialog invoiceInfoDialog = new VatInvoiceInfoDialog(getActivity(), invoiceAddress);
            invoiceInfoDialog.show();
        } else if (fee.isConfirmFee()) {
            // The SMS message is the default; fee codes "call" and "push" replace it, and any
            // other code keeps the SMS text.
            String confirmFee = fee.getCost().getValue();
            String confirmFeeType = fee.getValue().getCode();
            String msg = FUtils.getString(R.string.dn_txt_desc_confirm_order_via_sms, confirmFee);

            if ("call".equals(confirmFeeType)) {
                msg = FUtils.getString(R.string.dn_txt_desc_confirm_order_via_call, confirmFee);
            } else if ("push".equals(confirmFeeType)) {
                msg = FUtils.getString(R.string.dn_txt_desc_confirm_order_via_push, confirmFee);
            }
            AlertDialogUtils.showAlert(getActivity(), msg);
        } else if (fee.isServiceFee()) {
            // The message resource depends on the server region: the Vietnam server uses one
            // string, and any other server uses the _th variant.
            String s = FoodySettings.getInstance().isVietNamServer() ? FUtils.getString(R.string.txt_msg_info_service_fee, fee.getCost().getValue()) : FUtils.getString(R.string.txt_msg_info_service_fee_th, fee.getCost().getValue());
            AlertDialogUtils.showAlert(getActivity(), s);
        }
    }



    @Override
    protected void addHeaderFooter() {
        // The footer buttons send fixed action keys to the action listener; when no listener is
        // set, taps do nothing.
        addFooterView(R.layout.dn_footer_order_status, new BaseHFCommonPresenter.InitViewInterface() {
            @Override
            public void initView(View view) {
                btnHaveReceived = view.findViewById(R.id.btn_have_received);
                btnHaveReceived.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onClickActionOrderListener != null) {
                            onClickActionOrderListener.onClickActionOrder("action_have_received", "action_have_received");
                        }
                    }
                });

                btnNotReceivedYet = view.findViewById(R.id.btn_not_received_yet);
                btnNotReceivedYet.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onClickActionOrderListener != null) {
                            onClickActionOrderListener.onClickActionOrder("action_not_received_yet", "action_not_received_yet");
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onUpdatePhoneSuccess(String phone) {
        txtPhone.setText(phone);
    }

    /**
     * The base condition is a host user with an order in the assigned or picked state. Without
     * pickup info, both buttons appear only if the delivery is also overdue; for example, an
     * assigned order that is not overdue hides both. With pickup info, "have received" follows the
     * base condition, and "not received yet" also needs the pickup countdown to be at or below
     * zero.
     */
    private void showBtnHaveAndNotReceived(GroupOrder order) {
        if (order != null) {
            boolean showBtnHaveAnhNotReceived = false;
            if((order.statusOrderIs(GroupOrder.StatusGroupOrder.assigned) ||  order.statusOrderIs(GroupOrder.StatusGroupOrder.picked)) && order.isHostUser()){
                showBtnHaveAnhNotReceived = true;
            }
            if (order.getPickupInfo() == null) {
                if (showBtnHaveAnhNotReceived && order.isOutTimeDelivery())
                    showBtnHaveAnhNotReceived = true;
                else
                    showBtnHaveAnhNotReceived = false;
                btnHaveReceived.setVisibility(showBtnHaveAnhNotReceived ? View.VISIBLE : View.GONE);
                btnNotReceivedYet.setVisibility(showBtnHaveAnhNotReceived ? View.VISIBLE : View.GONE);
            } else {
                btnHaveReceived.setVisibility(showBtnHaveAnhNotReceived ? View.VISIBLE : View.GONE);
                if (showBtnHaveAnhNotReceived && order.getPickupInfo().getCountDownPickTime() <= 0)
                    showBtnHaveAnhNotReceived = true;
                else
                    showBtnHaveAnhNotReceived = false;
                btnNotReceivedYet.setVisibility(showBtnHaveAnhNotReceived ? View.VISIBLE : View.GONE);
            }
        }
    }


    public GroupOrder getOrder() {
        return order;
    }

    public void setOrder(GroupOrder order) {
        this.order = order;
    }

    /**
     * The bridge is created once and reused, so later onActivityResult calls can reach it. Each
     * call pays for the currently stored order with the default error code.
     */
    public void startPay() {
        if (mBridgePaymentGroupOrderViewPresenter == null) {
            mBridgePaymentGroupOrderViewPresenter = new BridgePaymentGroupOrderViewPresenter(this) {
                @Override
                public void onUpdateAndRetryPay() {

                }
            };
        }
        mBridgePaymentGroupOrderViewPresenter.handlePayment(getOrder(), AirPayConst.getDefaultErrorCode());
    }

    private void showOrderDetail(final GroupOrder order) {
        // All rendering runs inside one try block, so an exception in any step skips the remaining
        // steps and only prints its stack trace.
        try {
            boxActionDetailOrderView.showActionOrderDetail(order);
            txtAddress.setText(order.getStrDeliverAddress());
            txtPhone.setText(order.getStrDeliverPhone());
            showInfoShipper(order);

            listOrderDishPresenter.showListDish(order);

            boolean showBtnEditPhone = false;
            // The contact phone can be edited only by the host, and only while the order is
            // submitted, processing or can_not_connect.
            if (order.isHostUser() && (order.statusOrderIs(GroupOrder.StatusGroupOrder.submitted) || order.statusOrderIs(GroupOrder.StatusGroupOrder.processing) || order.statusOrderIs(GroupOrder.StatusGroupOrder.can_not_connect))) {
                showBtnEditPhone = true;
            }
            showBtnEditContactPhone(showBtnEditPhone);
            showBtnHaveAndNotReceived(order);
            showInvoiceAddress(order.getInvoiceAddress());

            boxOrderPricePresenter.showGroupOrderPrice(order);

            String noteOrder = order.getNote();
            llNote.setVisibility(TextUtils.isEmpty(noteOrder) ? View.GONE : View.VISIBLE);
            txtNote.setText(noteOrder);
            orderDetailPaymentOptionPresenter.showPaymentMethod(order);
            // Changing the payment method is offered only to the host while payment is pending; in
            // every other case the link is hidden and its click handler is cleared.
            if (order.isPendingPayment() && order.isHostUser()) {
                orderDetailPaymentOptionPresenter.showTxtChangePaymentMethod(true);
                orderDetailPaymentOptionPresenter.setOnTxtChangePaymentMethodClicked(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ManagerGroupOrderAction.newInstance(getActivity(), order, -1).editOrderPaymentMethod();
                    }
                });
            } else {
                orderDetailPaymentOptionPresenter.showTxtChangePaymentMethod(false);
                orderDetailPaymentOptionPresenter.setOnTxtChangePaymentMethodClicked(null);
            }

            boolean showTemPaid = false;
            // For a cash order the paid icon stays hidden until delivery. Example: a cash order
            // still in the submitted state shows no icon even if hasPaid is true, while a non-cash
            // order shows it whenever hasPaid is true.
            if (!order.getPaidOption().equals(PaymentRequest.PaidOptionEnum.cash) || order.statusOrderIs(GroupOrder.StatusGroupOrder.delivered))
                showTemPaid = order.hasPaid();

            showIconPaidNotPaid(showTemPaid);
            showTypePaidNotPaid(order.isPaidSuccess());
            // Runs last because for pickup orders it overwrites the status label and name that
            // showInfoShipper set earlier.
            showPickedInfo(order);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void showInfoShipper(GroupOrder order) {
        // Sets the shipper name, the ship type and a call index on the order, based on whether
        // delivery is handled in-house and on the order state.
        if (order != null) {
            String strUserByStatus = getUserByStatus(order);
            //set user by status
            txtUserByStatus.setText(strUserByStatus);
            txtNameShipper.setVisibility(View.VISIBLE);
            if (order.getShipType() != null) {
                txtShipType.setText(order.getShipType().getName());
            }

            if (order.getResDelivery() != null) {
                boolean isDeliveryNow = order.getResDelivery().isDeliveryNow();
                if (isDeliveryNow) {
                    Assignee assignee = order.getAssignee();
                    if (assignee != null) {
                        txtNameShipper.setText(assignee.getUserName());
                    }
                    // For delivery-now orders: assigned or picked without pickup info sets index
                    // 2; with pickup info the name becomes the shop label and index 3 is set only
                    // if the restaurant has valid phones; any other state sets index 1.
                    if (order.statusOrderIs(GroupOrder.StatusGroupOrder.assigned) || order.statusOrderIs(GroupOrder.StatusGroupOrder.picked)) {
                        if (order.getPickupInfo() == null) {
                            order.setCallIndex(2);
                        } else {
                            // getResDelivery reads the stored order, not the parameter; the two
                            // are the same object only because setOrder runs before rendering.
                            ArrayList<Phone> phones = getResDelivery().getValidPhones();
                            txtNameShipper.setText(FUtils.getString(R.string.dn_txt_shop));
                            if (!ValidUtil.isListEmpty(phones)) {
                                order.setCallIndex(3);
                            }
                        }
                    } else {
                        order.setCallIndex(1);
                    }
                } else {
                    // For restaurants that are not delivery-now, the shop label is shown and index
                    // 3 is set only when valid phones exist; otherwise the call index is left
                    // unchanged.
                    txtNameShipper.setText(FUtils.getString(R.string.dn_txt_shop));
                    ArrayList<Phone> phones = getResDelivery().getValidPhones();
                    if (!ValidUtil.isListEmpty(phones)) {
                        order.setCallIndex(3);
                    }
                }
            }
        }
    }

    private String getUserByStatus(GroupOrder order) {
        // Assigned, picked and delivered orders get the deliman label; everything else, including
        // a null order, gets the "by" label.
        String strUserByStatus;
        if (order != null && (order.statusOrderIs(GroupOrder.StatusGroupOrder.assigned) || order.statusOrderIs(GroupOrder.StatusGroupOrder.picked) || order.statusOrderIs(GroupOrder.StatusGroupOrder.delivered))) {
            strUserByStatus = FUtils.getString(R.string.dn_txt_deliman);
        } else {
            strUserByStatus = FUtils.getString(R.string.dn_txt_by);
        }
        return strUserByStatus;
    }

    private void showInvoiceAddress(InvoiceAddress invoiceAddress) {
        // A new invoice view is built on each render, so refreshes replace the previous one. Its
        // final VAT total is computed from the stored order field.
        if (invoiceAddress != null) {
            showBtnVatInvoice(true);
            buttonVatInvoiceView = ButtonVatInvoiceView.showInvoiceAddressDetail(getActivity(), rootView, null, invoiceAddress);
            buttonVatInvoiceView.setFinalValue(buttonVatInvoiceView.getFinalTotalVat(order));
            buttonVatInvoiceView.createView();
            buttonVatInvoiceView.initData();
        } else {
            showBtnVatInvoice(false);
        }
    }

    private ResDelivery getResDelivery() {
        // Null when no order has been loaded yet.
        return getOrder() != null ? getOrder().getResDelivery() : null;
    }

    private void showPickedInfo(GroupOrder order) {
        // For pickup orders the delivery address, phone and ship type rows are hidden. The pickup
        // rows then show the pickup phone and the restaurant address, and the label and name
        // switch to the orderer and the pickup contact name.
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

    private void showBtnVatInvoice(boolean show) {
        llVatInvoice.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private InvoiceAddress getInvoiceAddress() {
        // Null until showInvoiceAddress has built an invoice view for an order that has an invoice
        // address.
        return buttonVatInvoiceView != null ? buttonVatInvoiceView.getInvoiceAddress() : null;
    }

    private void showIconPaidNotPaid(boolean show) {
        icPaidNotPaid.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private void showTypePaidNotPaid(boolean paidSuccess) {
        // Only the icon image changes here; whether it is visible is decided separately by
        // showIconPaidNotPaid.
        if (FoodySettings.getInstance().isThaiServer()) {
            icPaidNotPaid.setImageResource(paidSuccess ? R.drawable.dn_ic_vector_paid_th : R.drawable.dn_ic_vector_notpaid_th);
        } else {
            icPaidNotPaid.setImageResource(paidSuccess ? R.drawable.dn_ic_vector_paid : R.drawable.dn_ic_vector_notpaid);
        }
    }

    private void showBtnEditContactPhone(boolean show) {
        btnEditPhone.setVisibility(show ? View.VISIBLE : View.GONE);
    }



    private void showDialogEditContactPhone(String phone) {
        // The phone entered is sent to the interactor with this presenter's order id when OK is
        // pressed. The keyboard is hidden before the dialog is dismissed on both buttons.
        final EditContactPhoneDialog editContactPhoneDialog = new EditContactPhoneDialog();
        editContactPhoneDialog.setText(phone);
        editContactPhoneDialog.setTitle(FUtils.getString(R.string.dn_txt_phone_number));
        editContactPhoneDialog.setPositive(FUtils.getString(R.string.dn_L_ACTION_OK), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                String contactPhone = editContactPhoneDialog.getText();
                getDataInteractor().updateContactPhone(orderId, contactPhone);
                DeviceUtil.getInstance(getContext()).hideKeyboard(getActivity());
                dialogInterface.dismiss();
            }
        });
        editContactPhoneDialog.setNegative(FUtils.getString(R.string.dn_L_ACTION_CANCEL), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                DeviceUtil.getInstance(getContext()).hideKeyboard(getActivity());
                dialogInterface.dismiss();
            }
        });
        // Shown allowing state loss, so a tap after the activity has saved its state still opens
        // the dialog.
        editContactPhoneDialog.showAllowingStateLoss(getActivity().getSupportFragmentManager(), "EditContactPhoneDialog");
    }


}
