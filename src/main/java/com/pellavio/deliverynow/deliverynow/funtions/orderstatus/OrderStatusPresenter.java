/*
 * Drives an order-status screen that shows one order, taken from the constructor or fetched by the
 * interactor. The order is shown on a map with its restaurant and delivery positions, in a
 * countdown box with a status icon and a rotating ring, in a list of status steps, and in footer
 * buttons for confirming receipt. Both initData and handleSuccessDataReceived run the same display
 * sequence, and the first display may also open the rating screen and show a warning banner. Bus
 * events reload the screen or close the activity. Step clicks come back here as listener calls,
 * and payment goes to a bridge presenter created on first use.
 */
package com.pellavio.deliverynow.deliverynow.funtions.orderstatus;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellavio.app.ApplicationConfigs;
import com.pellavio.base.listener.OnDIPCallbackListener;
import com.pellavio.base.presenter.BaseHFScrollViewRefreshPresenter;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.base.utils.AlertDialogUtils;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.cloudservice.CloudUtils;
import com.pellavio.common.model.Photo;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.DNGlobalData;
import com.pellavio.deliverynow.common.models.Assignee;
import com.pellavio.deliverynow.common.models.Order;
import com.pellavio.deliverynow.common.models.Order.StatusOrder;
import com.pellavio.deliverynow.common.models.ResDelivery;
import com.pellavio.deliverynow.common.utils.DNFoodyAction;
import com.pellavio.deliverynow.common.utils.DNUtilFuntions;
import com.pellavio.deliverynow.deliverynow.FTrackingConstants;
import com.pellavio.deliverynow.deliverynow.dialogs.quickactionmoreorder.CancelOrderEvent;
import com.pellavio.deliverynow.deliverynow.dialogs.quickactionmoreorder.DeleteOrderEvent;
import com.pellavio.deliverynow.deliverynow.dialogs.quickactionmoreorder.UpdateOrderStatusEvent;
import com.pellavio.deliverynow.deliverynow.events.UpdateOrderEvent;
import com.pellavio.deliverynow.deliverynow.funtions.confirmsubmitorder.payment.BridgePaymentOrderViewPresenter;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.grouporderstatus.MapInfoSubmitedPresenter;
import com.pellavio.deliverynow.deliverynow.funtions.orderstatus.StepOrderStatusViewHolder.OnClickStepOrderStatus;
import com.pellavio.deliverynow.deliverynow.funtions.orderstatus.StepOrderStatusViewHolder.OnClickStepOrderStatus.OnClickStepOrderStatusBuilder;
import com.pellavio.deliverynow.deliverynow.funtions.reportorder.reportandrating.UpdateOrderFromReportEvent;
import com.pellavio.deliverynow.deliverynow.models.services.DeliveryService;
import com.pellavio.deliverynow.deliverynow.response.OrderResponse;
import com.pellavio.deliverynow.deliverynow.response.ResDeliveryInfoResponse;
import com.pellavio.deliverynow.deliverynow.tasks.GetResDeliveryInfoTask;
import com.pellavio.eventmanager.DefaultEventManager;
import com.pellavio.eventmanager.FoodyEvent;
import com.pellavio.eventmanager.FoodyEventHandler;
import com.pellavio.payment.airpay.AirPayConst;
import com.pellavio.utils.FLog;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.FoodySettings;
import com.google.android.gms.maps.model.LatLng;

/**
 * The presenter is its own listener for all five step actions and its own IOrderStatusView, so the
 * interactor reports shipper-location results through onUpdateShipperLocationSuccess and
 * onUpdateShipperLocationFail here.
 */
public class OrderStatusPresenter extends BaseHFScrollViewRefreshPresenter<OrderResponse, OrderStatusInteractor>
        implements FoodyEventHandler, StepOrderStatusViewHolder.OnClickDetailListener,
        StepOrderStatusViewHolder.OnClickCallListener, StepOrderStatusViewHolder.OnClickRateAndReportListener,
        StepOrderStatusViewHolder.OnClickSeniorityListener, StepOrderStatusViewHolder.OnClickRepayListener, IOrderStatusView {

    /**
     * Passed to the interactor when it is created and to notReceivedYet; initData overwrites it
     * with the given order's id.
     */
    private String orderId;
    /**
     * Starts at the payment library's default error code, and handlePayment puts it back there, so
     * a code passed to the constructor drives at most one payment run.
     */
    private int paymentCode = AirPayConst.getDefaultErrorCode();
    /**
     * Handed to the payment bridge only when non-empty, then set to null by handlePayment.
     */
    private String paymentUrl;
    /**
     * Receives every order that gets displayed; it is called without a null check, so the
     * constructor needs a real listener.
     */
    private OnDIPCallbackListener<Order> dipCallbackListener;

    /**
     * Created on the constructing thread's looper and used only to schedule the next
     * shipper-location request ten seconds after each result.
     */
    private Handler handlerDelayUploadShipperLocation = new Handler();

    private View rootView;
    private TextView txtTime;
    private ImageView icStatusDelivery;
    private ImageView imgRotate;
    private RelativeLayout containerMap;
    /**
     * Built in initMap; showMapInfo and both location callbacks use it, so the page view must
     * exist before data is shown.
     */
    private MapInfoSubmitedPresenter mapInfoSubmitedPresenter;

    private View llWarningShowPaymentToShipper;
    private TextView txtWarningShowPaymentToShipper;
    private View btnCloseWarningShowPaymentToShipper;

    private View llWarningWantToUpdateOrder;
    private TextView txtWarningWantToUpdateOrder;
    private View btnCloseWarningWantToUpdateOrder;

    private OrderStatusStepPresenter orderStatusStepPresenter;

    private View btnHaveReceived;
    private View btnNotReceivedYet;

    /**
     * Created lazily by handlePayment and then kept, so onActivityResult can forward payment
     * results to it.
     */
    private BridgePaymentOrderViewPresenter mBridgePaymentOrderViewPresenter;
    /**
     * Stays null until loaded when none was passed in, and every successful response replaces it.
     */
    private Order order;
    /**
     * Cleared by handlePayment, so later refreshes redisplay the order without starting payment
     * again.
     */
    private boolean isNeedHandlePayment;
    /**
     * Gates the one-time rating prompt and warning banner; showMapInfo reads it before initData or
     * handleSuccessDataReceived clears it.
     */
    private boolean isFirstLoad = true;

    /**
     * Either order or orderId supplies what is shown: a non-null order is displayed directly,
     * otherwise orderId is fetched. Registration with the event manager happens here and is undone
     * only in destroy.
     */
    public OrderStatusPresenter(FragmentActivity activity, Order order, String orderId, boolean isNeedHandlePayment,
                                int paymentCode, String paymentUrl, OnDIPCallbackListener<Order> dipCallbackListener) {
        super(activity);
        this.order = order;
        this.orderId = orderId;
        this.isNeedHandlePayment = isNeedHandlePayment;
        this.dipCallbackListener = dipCallbackListener;
        this.paymentCode = paymentCode;
        this.paymentUrl = paymentUrl;
        DefaultEventManager.getInstance().register(this);
    }

    /**
     * A report update only copies the report onto the held order without redrawing. Cancel and
     * status-update events for the same order id reload through onRefresh, and a delete closes the
     * activity. Any UpdateOrderEvent reloads whichever order it carries.
     */
    @Override
    public void onFoodyEvent(FoodyEvent ev) {
        if (UpdateOrderFromReportEvent.class.isInstance(ev)) {
            Order orderFromReport = ((UpdateOrderFromReportEvent) ev).getData();
            if (order != null) {
                order.setReport(orderFromReport.getReport());
            }
        } else if (CancelOrderEvent.class.isInstance(ev)) {
            Order orderCancel = ((CancelOrderEvent) ev).getData();
            // The CancelOrderEvent, UpdateOrderStatusEvent and DeleteOrderEvent handlers all
            // compare against the current order's id. They are ignored while no order is set yet.
            if (orderCancel != null && order != null && order.getOrderId().equals(orderCancel.getOrderId())) {
                onRefresh();
            }
        } else if (UpdateOrderStatusEvent.class.isInstance(ev)) {
            Order orderCancel = ((UpdateOrderStatusEvent) ev).getData();
            if (orderCancel != null && order != null && order.getOrderId().equals(orderCancel.getOrderId())) {
                onRefresh();
            }
        } else if (DeleteOrderEvent.class.isInstance(ev)) {
            Order orderCancel = ((DeleteOrderEvent) ev).getData();
            if (orderCancel != null && order != null && order.getOrderId().equals(orderCancel.getOrderId())) {
                getActivity().finish();
            }
        } else if (UpdateOrderEvent.class.isInstance(ev)) {
            onRefresh();
        }
    }

    @Override
    protected int[] getSwipeRefreshViewId() {
        // Pull-to-refresh is attached to the page's root view.
        return new int[]{R.id.root_view};
    }

    @Override
    protected int pageLayoutId() {
        return R.layout.dn_order_status;
    }

    /**
     * Binds the views, builds the map and the step list, then fills the two warning banners.
     * Settings for the Thai server use plain strings. Otherwise the strings are parsed as HTML and
     * set as spannable so their markup shows as styling.
     */
    @Override
    protected void initPageScrollUI(View view) {
        rootView = findViewById(view, R.id.root_view);
        containerMap = findViewById(view, R.id.container_map);

        llWarningShowPaymentToShipper = findViewById(view, R.id.ll_warning_do_not_show_payment_to_shipper);
        txtWarningShowPaymentToShipper = findViewById(view, R.id.txt_msg_do_not_show_payment_to_shipper);
        btnCloseWarningShowPaymentToShipper = findViewById(view, R.id.btn_close_warning_do_not_show_payment_to_shipper);

        llWarningWantToUpdateOrder = findViewById(view, R.id.ll_warning_want_to_update_order);
        txtWarningWantToUpdateOrder = findViewById(view, R.id.txt_msg_want_to_update_order);
        btnCloseWarningWantToUpdateOrder = findViewById(view, R.id.btn_close_warning_want_to_update_order);

        txtTime = findViewById(view, R.id.txt_time);
        icStatusDelivery = findViewById(view, R.id.ic_status_delivery);
        imgRotate = findViewById(view, R.id.imgRotate);

        // These must run before any show method, because those use mapInfoSubmitedPresenter and
        // orderStatusStepPresenter, which are created here.
        initMap(view);
        initListStep(view);
        if (FoodySettings.getInstance().isThaiServer()) {
            txtWarningShowPaymentToShipper.setText(FUtils.getString(R.string.dn_msg_do_not_show_payment_to_shipper_th));
            txtWarningWantToUpdateOrder.setText(FUtils.getString(R.string.dn_msg_want_to_update_order_th));
        } else {
            txtWarningShowPaymentToShipper
                    .setText(Html.fromHtml(FUtils.getString(R.string.dn_msg_do_not_show_payment_to_shipper)),
                            TextView.BufferType.SPANNABLE);
            txtWarningWantToUpdateOrder
                    .setText(Html.fromHtml(FUtils.getString(R.string.dn_msg_want_to_update_order)),
                            TextView.BufferType.SPANNABLE);
        }

        // The close buttons only hide their own banner; nothing shown here brings it back except
        // showMsgWarning on the first display.
        btnCloseWarningShowPaymentToShipper
                .setOnClickListener(v -> llWarningShowPaymentToShipper.setVisibility(View.GONE));
        btnCloseWarningWantToUpdateOrder
                .setOnClickListener(v -> llWarningWantToUpdateOrder.setVisibility(View.GONE));
    }

    @Override
    public void initData() {
        super.initData();
        if (order == null) {
            loadData();
        } else {
            orderId = order.getOrderId();
            dipCallbackListener.onLoadDataSuccess(order);
            showMapInfo(order);
            showStatusOrder(order);
            showListStep(order);
            showBtnHaveAndNotReceived(order);
            // Cleared only after showMapInfo has checked it, so the first display also sets the
            // warning banners.
            if (isFirstLoad) {
                isFirstLoad = false;
                showDialogRateAndReportOrder();
            }
            if (isNeedHandlePayment) {
                handlePayment(order);
            }
        }
    }

    @Override
    protected void addHeaderFooter() {
        addFooterView(R.layout.dn_footer_order_status, view -> {
            btnHaveReceived = view.findViewById(R.id.btn_have_received);
            btnHaveReceived.setOnClickListener(v -> {
                String resName = "";
                if (order != null && order.getResDelivery() != null) {
                    resName = order.getResDelivery().getName();
                }
                // An order carrying pickup info counts as pickup and gets a differently worded
                // confirmation.
                boolean isPickUp = order != null && order.getPickupInfo() != null;
                String title = FUtils.getString(R.string.dn_txt_notice);
                String msg;
                if (!isPickUp) {
                    msg = FUtils.getString(R.string.msg_warning_have_received, resName);
                } else {
                    msg = FUtils.getString(R.string.msg_warning_have_received_pick_up,
                            resName);
                }
                String btnHaveReceived = FUtils.getString(R.string.dn_txt_have_received);
                String btnNotReceivedYet = FUtils.getString(R.string.dn_txt_not_received_yet);
                // The positive button marks the order received and then reloads whatever the
                // response. The negative button reports not received yet by orderId.
                AlertDialogUtils.showAlert(getActivity(), title, msg, btnHaveReceived, btnNotReceivedYet,
                        (dialogInterface, i) -> {
                            getDataInteractor().haveReceived(order, new OnAsyncTaskCallBack<CloudResponse>() {
                                @Override
                                public void onPostExecute(CloudResponse cloudResponse) {
                                    refresh();
                                }
                            });
                            dialogInterface.dismiss();
                        }, (dialog, i) -> {
                            dialog.dismiss();
                            getDataInteractor().notReceivedYet(orderId);
                        }, true);
            });
            btnNotReceivedYet = view.findViewById(R.id.btn_not_received_yet);
            // This button reports not received yet straight away, with no confirmation dialog.
            btnNotReceivedYet.setOnClickListener(v -> getDataInteractor().notReceivedYet(orderId));
        });
    }

    @Override
    protected void handleSuccessDataReceived(OrderResponse response) {
        order = response.getOrder();
        dipCallbackListener.onLoadDataSuccess(order);
        showMapInfo(order);
        showStatusOrder(order);
        showListStep(order);
        showBtnHaveAndNotReceived(order);
        if (isFirstLoad) {
            isFirstLoad = false;
            showDialogRateAndReportOrder();
        }
        if (isNeedHandlePayment) {
            handlePayment(order);
        }
    }

    @Override
    public OrderStatusInteractor createDataInteractor() {
        // The interactor gets this presenter as its view, which is how shipper-location results
        // come back here.
        return new OrderStatusInteractor(getViewDataPresenter(), getTaskManager(), this, orderId);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results reach the payment bridge only once handlePayment has created it.
        if (mBridgePaymentOrderViewPresenter != null) {
            mBridgePaymentOrderViewPresenter.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        // Undoes the registration made in the constructor.
        DefaultEventManager.getInstance().unregister(this);
    }

    @Override
    public void onClickDetail(Order order) {
        // Group orders open a different detail screen; both screens are keyed by order id.
        if (order.isGroupOrder()) {
            DNFoodyAction.openDetailGroupOrder(getActivity(), order.getOrderId());
        } else {
            DNFoodyAction.openDetailOrder(getActivity(), order.getOrderId());
        }
    }

    @Override
    public void onClickCall(Order order) {
        handelCall(order);
    }

    @Override
    public void onClickRateAndReport(Order order) {
        DNFoodyAction.openReportRatingOrder(getActivity(), order,
                FTrackingConstants.getDeliveryOrderStatusScreenName());
    }

    /**
     * Shows nothing when the order has no assignee; otherwise the dialog title is the assignee's
     * user name and the message includes the seniority text.
     */
    @Override
    public void onClickSeniority(Order order) {
        Assignee assignee = order.getAssignee();
        if (assignee != null) {
            String title = assignee.getUserName();
            String msg = FUtils
                    .getString(R.string.dn_msg_help_feedback, assignee.getStrSeniority());
            String btn = FUtils.getString(R.string.L_ACTION_OK);
            AlertDialogUtils.showAlert(activity, title, msg, btn);
        }
    }

    /**
     * Asks the user to confirm the total and the payment method, then runs handlePayment with the
     * held paymentCode. That code is the default once any earlier handlePayment has run.
     */
    @Override
    public void onClickRepay(Order order) {
        String paymentMethod = order.getStrPaidMethod();
        String totalPrice = order.getFinalValue().getText();

        String title = FUtils.getString(R.string.dn_txt_notice);
        String msg = FUtils.getString(R.string.dn_msg_warning_repay, totalPrice, paymentMethod);
        String txtCancel = FUtils.getString(R.string.L_ACTION_CANCEL);
        String txtContinue = FUtils.getString(R.string.dn_txt_continue);
        AlertDialogUtils.showAlert(getActivity(), title, msg, txtCancel, txtContinue,
                (dialog, which) -> dialog.dismiss(),
                (dialog, which) -> {
                    handlePayment(order);
                    dialog.dismiss();
                });
    }

    @Override
    public void onUpdateShipperLocationSuccess(LatLng latLng) {
        mapInfoSubmitedPresenter.updateShipperLocationMarker(latLng);
        handlerDelayUploadShipperLocation.postDelayed(() -> {
            String shipperId = order.getAssignee().getUserId();
            getDataInteractor().updateShipperLocation(shipperId);
        }, 10000);
    }

    @Override
    public void onUpdateShipperLocationFail() {
        handlerDelayUploadShipperLocation.postDelayed(() -> {
            String shipperId = order.getAssignee().getUserId();
            getDataInteractor().updateShipperLocation(shipperId);
        }, 10000);
    }

    /**
     * The map gets 40% of the screen height using integer math that multiplies first, so a 1999 px
     * screen gives 1999*4/10 = 799 px.
     */
    private void initMap(View view) {
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                FUtils.getScreenHeight() * 4 / 10);
        containerMap.setLayoutParams(param);
        mapInfoSubmitedPresenter = new MapInfoSubmitedPresenter(getActivity(), true);
        replaceView(findViewById(view, R.id.fl_map_info_delivery), mapInfoSubmitedPresenter.createView());
        // While the map is touched, keep the scroll view and pull-to-refresh from taking the gesture
        mapInfoSubmitedPresenter.setOnTouchListener(event -> {
            int action = event.getAction();
            switch (action) {
                // On ACTION_DOWN the parent stops intercepting and refresh is turned off;
                // ACTION_UP restores both, and other actions leave them as they are.
                case MotionEvent.ACTION_DOWN:
                    getViewDataPresenter().getNestedScrollView().requestDisallowInterceptTouchEvent(true);
                    getMainViewPresenter().setEnabledRefresh(false);
                    break;
                case MotionEvent.ACTION_UP:
                    getViewDataPresenter().getNestedScrollView().requestDisallowInterceptTouchEvent(false);
                    getMainViewPresenter().setEnabledRefresh(true);
                    break;
                default:
                    break;
            }
        });
    }

    /**
     * The start point and restaurant photo come from the restaurant's position and the end point
     * from the delivery address; each stays null when its source is missing. Pickup mode is chosen
     * by whether pickup info exists.
     */
    private void showMapInfo(Order order) {
        if (order != null) {
            if (isFirstLoad) {
                // This hides the payment warning and shows the update warning.
                showMsgWarning(true);
            }
            LatLng start = null;
            LatLng end = null;
            Photo photo = null;
            if (order.getResDelivery() != null && order.getResDelivery().getPosition() != null) {
                start = order.getResDelivery().getPosition().getLatLng();
                photo = order.getResDelivery().getPhoto();
            }
            if (order.getDeliverAddress() != null && order.getDeliverAddress().getPosition() != null) {
                end = order.getDeliverAddress().getPosition().getLatLng();
            }
            mapInfoSubmitedPresenter.setPhotoRes(photo);
            mapInfoSubmitedPresenter.resetPickUpMode(order.getPickupInfo() != null, start, end);

            // When the status calls for shipper tracking and the assignee id is non-empty, this
            // sends the first location request that starts the polling loop; otherwise the marker
            // is removed.
            if (order.getStatus().isShipperLocation()) {
                String userId = order.getAssignee() != null ? order.getAssignee().getUserId() : null;
                if (!TextUtils.isEmpty(userId)) {
                    getDataInteractor().updateShipperLocation(userId);
                }
            } else {
                mapInfoSubmitedPresenter.removeShipperLocationMarker();
            }
        }
    }

    /**
     * The countdown is shown only for verified, assigned or picked orders. It uses the delivery
     * time, or the pickup countdown when pickup info exists, and any value of zero or less shows
     * the placeholder. For example, a delivery time of 25 shows "25" and 0 shows "_ _".
     */
    private void showStatusOrder(Order order) {
        if (order != null) {
            long time = 0;
            if (order.statusOrderIs(StatusOrder.verified)
                    || order.statusOrderIs(StatusOrder.assigned)
                    || order.statusOrderIs(StatusOrder.picked)) {
                if (order.getPickupInfo() == null) {
                    time = order.getDeliveryTime();
                } else {
                    time = order.getPickupInfo().getCountDownPickTime();
                }
            }
            String strTime = "_ _";
            if (time > 0) {
                strTime = String.valueOf(time);
            }
            txtTime.setText(strTime);
            showIconStatusOrder(order);
            // Delivered, cancelled and can-not-connect are final states, so the ring stops; every
            // other status starts it.
            if (order.statusOrderIs(StatusOrder.delivered)
                    || order.statusOrderIs(StatusOrder.cancelled)
                    || order.statusOrderIs(StatusOrder.can_not_connect)) {
                disableAnimationRotateBox();
            } else {
                showAnimationRotateTimeBox();
            }
        }
    }

    /**
     * Each call posts a fresh one-second delayed start and loads the animation from the
     * application context. A later call starts a new animation on imgRotate, replacing the running
     * one.
     */
    private void showAnimationRotateTimeBox() {
        new Handler().postDelayed(() -> {
            Animation animation = AnimationUtils.loadAnimation(ApplicationConfigs.getInstance().getApplication(),
                    R.anim.dn_anim_rotate_slow);
            imgRotate.startAnimation(animation);
        }, 1000);
    }

    private void disableAnimationRotateBox() {
        imgRotate.clearAnimation();
    }

    private void showIconStatusOrder(Order order) {
        // Hidden first, so statuses other than the three final ones show no icon; each final state
        // has its own drawable.
        icStatusDelivery.setVisibility(View.GONE);
        if (order != null) {
            if (order.statusOrderIs(StatusOrder.delivered)) {
                icStatusDelivery.setImageResource(R.drawable.dn_ic_status_order_delivered);
                icStatusDelivery.setVisibility(View.VISIBLE);
            } else if (order.statusOrderIs(StatusOrder.cancelled)) {
                icStatusDelivery.setImageResource(R.drawable.dn_ic_status_order_canceled);
                icStatusDelivery.setVisibility(View.VISIBLE);
            } else if (order.statusOrderIs(StatusOrder.can_not_connect)) {
                icStatusDelivery.setImageResource(R.drawable.dn_ic_can_not_connect);
                icStatusDelivery.setVisibility(View.VISIBLE);
            }
        }
    }

    private void initListStep(View view) {
        // One builder-made bundle sends all five step actions back to this presenter. The
        // anonymous subclass supplies the recycler view from this page's layout.
        OnClickStepOrderStatus onClickStepOrderStatus = new OnClickStepOrderStatusBuilder()
                .onClickDetailListener(this)
                .onClickCallListener(this)
                .onClickRateAndReportListener(this)
                .onClickSeniorityListener(this)
                .onClickRepayListener(this)
                .build();
        orderStatusStepPresenter = new OrderStatusStepPresenter(getActivity(), view, onClickStepOrderStatus) {
            @Override
            protected RecyclerView getRecyclerResourceView() {
                return findViewById(view, R.id.recycler_view_step);
            }
        };
        orderStatusStepPresenter.createView();
    }

    private void showListStep(Order order) {
        // Guards calls made before initListStep has run.
        if (orderStatusStepPresenter != null) {
            orderStatusStepPresenter.showListStep(order);
        }
    }

    /**
     * Picks a call index first, then acts on it. For example, a delivery-service restaurant with
     * an assigned order and no pickup info gets 2, a confirmed call to the assignee. The same
     * order with pickup info gets 3, the restaurant's phones. A restaurant that is not a delivery
     * service always gets 3.
     */
    private void handelCall(Order order) {
        if (order != null) {
            ResDelivery resDelivery = order.getResDelivery();
            // Call index: 1 = call center, 2 = shipper, 3 = restaurant phones
            if (resDelivery.isDeliveryNow()) {
                if (order.statusOrderIs(StatusOrder.processing) || order.statusOrderIs(StatusOrder.verified)) {
                    order.setCallIndex(1);
                } else if (order.statusOrderIs(StatusOrder.assigned) || order.statusOrderIs(StatusOrder.picked)) {
                    if (order.getPickupInfo() == null) {
                        order.setCallIndex(2);
                    } else {
                        order.setCallIndex(3);
                    }
                } else {
                    order.setCallIndex(1);
                }
            } else {
                order.setCallIndex(3);
            }

            // Index 2 with no assignee does nothing.
            if (order.getCallIndex() == 2 && order.getAssignee() != null) {
                DNUtilFuntions.confirmCallPhone(getActivity(), order.getAssignee().getPhone());
                // The analytics call is wrapped so that a tracking failure is only logged; the
                // call dialog has already been shown by then.
                try {
                    ApplicationConfigs.getInstance().getBaseApplication()
                            .sendEventGoogleAnalytics(
                                    FTrackingConstants.getDeliveryOrderStatusScreenName(), "Call",
                                    order.getAssignee().getPhone(), false);
                } catch (Exception ex) {
                    FLog.e(ex);
                }
            } else if (order.getCallIndex() == 1) {
                // Starts from the number in the string resource and replaces it with the
                // call-center number of the delivery service for the restaurant's city, when one
                // is found.
                String phone = FUtils.getString(R.string.dn_txt_phone_19002042);
                String s = resDelivery != null ? resDelivery.getCityId() : null;
                DeliveryService deliveryService = DNGlobalData.getInstance().getDeliveryService(s, true);
                if (deliveryService != null) {
                    phone = deliveryService.getCallCenter();
                }
                DNUtilFuntions.confirmCallPhone(getActivity(), phone);
                try {
                    ApplicationConfigs.getInstance().getBaseApplication()
                            .sendEventGoogleAnalytics(
                                    FTrackingConstants.getDeliveryOrderStatusScreenName(), "Call",
                                    phone, false);
                } catch (Exception ex) {
                    FLog.e(ex);
                }
            } else if (order.getCallIndex() == 3 && resDelivery != null) {
                DNFoodyAction.openCallPhones(getActivity(), resDelivery.getValidPhones());
            }
        }
    }

    /**
     * The bridge is built only once. Its retry override fetches the restaurant's delivery info: a
     * valid response opens the payment-method editor for this order and finishes the activity, and
     * an invalid one shows the cloud error dialog.
     */
    private void handlePayment(Order order) {
        if (mBridgePaymentOrderViewPresenter == null) {
            mBridgePaymentOrderViewPresenter = new BridgePaymentOrderViewPresenter(this) {
                @Override
                public void onUpdateAndRetryPay() {
                    GetResDeliveryInfoTask getResDeliveryInfoTask = new GetResDeliveryInfoTask(getActivity(),
                            getOrderObject().getResDelivery().getId(), false, true,
                            new OnAsyncTaskCallBack<ResDeliveryInfoResponse>() {
                                @Override
                                public void onPostExecute(ResDeliveryInfoResponse response) {
                                    if (CloudUtils.isResponseValid(response)) {
                                        DNFoodyAction.openEditOrderPaymentMethod(getActivity(), getOrderObject().getId(),
                                                response.getResDeliveryInfo());
                                        getActivity().finish();
                                    } else {
                                        AlertDialogUtils.showAlertCloudDialog(getActivity(), response);
                                    }
                                }
                            });
                    getTaskManager().executeTaskMultiMode(getResDeliveryInfoTask);
                }
            };
        }
        if (!TextUtils.isEmpty(paymentUrl)) {
            mBridgePaymentOrderViewPresenter.setPaymentURL(paymentUrl);
        }
        mBridgePaymentOrderViewPresenter.handlePayment(order, paymentCode);
        // Uses up the pending payment state, so a later refresh redisplays the order without
        // repeating the payment and a repay starts from the default code and no URL.
        isNeedHandlePayment = false;
        paymentUrl = null;
        paymentCode = AirPayConst.getDefaultErrorCode();
    }

    private void showDialogRateAndReportOrder() {
        // Opens the rating screen only for a delivered, non-pickup order of the host user that has
        // not been rated yet; it is called only on the first display.
        if (order.statusOrderIs(StatusOrder.delivered) && order.isHostUser()
                && order.getPickupInfo() == null
                && !order.isRating()) {
            DNFoodyAction.openReportRatingOrder(getActivity(), order,
                    FTrackingConstants.getDeliveryOrderStatusScreenName());
        }
    }

    /**
     * Both buttons need a host user and an assigned or picked status. For delivery, both also need
     * isOutTimeDelivery. For pickup, have-received shows on the base rule, while not-received also
     * needs a countdown of zero or less. For example, a host's picked pickup order with a
     * countdown of 5 shows only have-received.
     */
    private void showBtnHaveAndNotReceived(Order order) {
        if (order != null) {
            boolean showBtnHaveAnhNotReceived = (order.statusOrderIs(StatusOrder.assigned)
                    || order.statusOrderIs(StatusOrder.picked)) && order.isHostUser();
            if (order.getPickupInfo() == null) {
                showBtnHaveAnhNotReceived = showBtnHaveAnhNotReceived && order.isOutTimeDelivery();
                btnHaveReceived.setVisibility(showBtnHaveAnhNotReceived ? View.VISIBLE : View.GONE);
                btnNotReceivedYet.setVisibility(showBtnHaveAnhNotReceived ? View.VISIBLE : View.GONE);
            } else {
                btnHaveReceived.setVisibility(showBtnHaveAnhNotReceived ? View.VISIBLE : View.GONE);
                showBtnHaveAnhNotReceived = showBtnHaveAnhNotReceived
                        && order.getPickupInfo().getCountDownPickTime() <= 0;
                btnNotReceivedYet.setVisibility(showBtnHaveAnhNotReceived ? View.VISIBLE : View.GONE);
            }
        }
    }

    private void showMsgWarning(boolean show) {
        // The payment warning is hidden whatever is passed; only the update warning follows the
        // flag.
        llWarningShowPaymentToShipper.setVisibility(View.GONE);
        llWarningWantToUpdateOrder.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
