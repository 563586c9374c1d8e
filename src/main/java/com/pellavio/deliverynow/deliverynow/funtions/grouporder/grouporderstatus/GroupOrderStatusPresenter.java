/*
 * Runs a group-order status screen. It takes a GroupOrder from the constructor, or loads one by id
 * through the interactor, and feeds it through one display sequence: map and shipper position,
 * time box and status icon, step list, received buttons, a rating prompt and, if requested,
 * payment. Both initData and handleSuccessDataReceived run that same sequence, so any new display
 * step must be added to both. Events from the global event manager trigger a refresh or close the
 * screen. The constructor registers for them and destroy unregisters, and destroy also clears the
 * shared handler that schedules shipper-location polling.
 */
package com.pellavio.deliverynow.deliverynow.funtions.grouporder.grouporderstatus;

import android.content.DialogInterface;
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
import com.pellavio.deliverynow.common.models.ResDelivery;
import com.pellavio.deliverynow.common.utils.DNFoodyAction;
import com.pellavio.deliverynow.common.utils.DNUtilFuntions;
import com.pellavio.deliverynow.deliverynow.FTrackingConstants;
import com.pellavio.deliverynow.deliverynow.dialogs.quickactionmoreorder.CancelGroupOrderEvent;
import com.pellavio.deliverynow.deliverynow.dialogs.quickactionmoreorder.DeleteGroupOrderEvent;
import com.pellavio.deliverynow.deliverynow.dialogs.quickactionmoreorder.UpdateGroupOrderStatusEvent;
import com.pellavio.deliverynow.deliverynow.events.UpdateOrderEvent;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.confirmsubmitgrouporder.payment.BridgePaymentGroupOrderViewPresenter;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.detailgrouporder.reportandrating.UpdateGroupOrderFromReportEvent;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.models.GroupOrder;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.responses.GroupOrderResponse;
import com.pellavio.deliverynow.deliverynow.funtions.orderstatus.IOrderStatusView;
import com.pellavio.deliverynow.deliverynow.models.services.DeliveryService;
import com.pellavio.deliverynow.deliverynow.response.ResDeliveryInfoResponse;
import com.pellavio.deliverynow.deliverynow.tasks.GetResDeliveryInfoTask;
import com.pellavio.eventmanager.DefaultEventManager;
import com.pellavio.eventmanager.FoodyEvent;
import com.pellavio.eventmanager.FoodyEventHandler;
import com.pellavio.payment.airpay.AirPayConst;
import com.pellavio.utils.FLog;
import com.pellavio.utils.FUtils;
import com.google.android.gms.maps.model.LatLng;

/**
 * Implements every step view holder click listener so the step list can send row clicks back here,
 * and IOrderStatusView so the interactor can report shipper-location results.
 */
public class GroupOrderStatusPresenter extends BaseHFScrollViewRefreshPresenter<GroupOrderResponse, GroupOrderStatusInteractor> implements FoodyEventHandler, StepGroupOrderStatusViewHolder.OnClickDetailListener,
        StepGroupOrderStatusViewHolder.OnClickCallListener, StepGroupOrderStatusViewHolder.OnClickRateAndReportListener,
        StepGroupOrderStatusViewHolder.OnClickSeniorityListener, StepGroupOrderStatusViewHolder.OnClickRepayListener, IOrderStatusView {
    private RelativeLayout containerMap;
    private MapInfoSubmitedPresenter mapInfoSubmitedPresenter;
    private GroupOrderStatusStepPresenter orderStatusStepPresenter;
    private View rootView;
    private View btnHaveReceived;
    private View btnNotReceivedYet;
    private TextView txtTime;
    private ImageView icStatusDelivery;
    private ImageView imgRotate;
    //warning do not show payment to shipper
    private View llWarningShowPaymentToShipper;
    private View btnCloseWarningShowPaymentToShipper;
    private TextView txtWarningShowPaymentToShipper;
    //warning want to update order
    private View llWarningWantToUpdateOrder;
    private View btnCloseWarningWantToUpdateOrder;
    private BridgePaymentGroupOrderViewPresenter mBridgePaymentGroupOrderViewPresenter;
    /**
     * Holds the default error code unless the constructor supplies one, and handlePayment sets it
     * back to the default after use.
     */
    private int paymentCode = AirPayConst.getDefaultErrorCode();
    /**
     * The only handler for shipper-location polling, so destroy can cancel every pending poll with
     * a single call.
     */
    private Handler handlerDelayUploadShipperLocation = new Handler();
    /**
     * When null, initData loads the order from the server by orderId; otherwise it is shown at
     * once and replaced on each successful load.
     */
    private GroupOrder order;
    private String orderId;

    /**
     * Payment runs only while this is true, and handlePayment clears it, so the payment flow runs
     * at most once per request.
     */
    private boolean isNeedHandlePayment;
    private OnDIPCallbackListener<GroupOrder> dipCallbackListener;
    private String paymentUrl;

    /**
     * Registers with the event manager right away, so this instance stays registered until destroy
     * unregisters it.
     */
    public GroupOrderStatusPresenter(FragmentActivity activity, GroupOrder order, String orderId, boolean isNeedHandlePayment, int paymentCode, String paymentUrl, OnDIPCallbackListener<GroupOrder> dipCallbackListener) {
        super(activity);
        this.order = order;
        this.orderId = orderId;
        this.isNeedHandlePayment = isNeedHandlePayment;
        this.dipCallbackListener = dipCallbackListener;
        this.paymentCode = paymentCode;
        this.paymentUrl = paymentUrl;
        DefaultEventManager.getInstance().register(this);
    }

    @Override
    public void onFoodyEvent(FoodyEvent ev) {
        if(UpdateGroupOrderFromReportEvent.class.isInstance(ev)){
            GroupOrder orderFromReport =((UpdateGroupOrderFromReportEvent) ev).getData();
            if(order != null){
                order.setReport(orderFromReport.getReport());
            }
        }else if(CancelGroupOrderEvent.class.isInstance(ev)){
            GroupOrder orderCancel = ((CancelGroupOrderEvent)ev).getData();
            if(orderCancel != null  && order != null && order.getId().equals(orderCancel.getId())){
                onRefresh();
            }
        }else if(UpdateGroupOrderStatusEvent.class.isInstance(ev)){
            GroupOrder orderCancel = ((UpdateGroupOrderStatusEvent)ev).getData();
            if(orderCancel != null  && order != null && order.getId().equals(orderCancel.getId())){
                onRefresh();
            }
        }else if(DeleteGroupOrderEvent.class.isInstance(ev)){
            GroupOrder orderCancel = ((DeleteGroupOrderEvent)ev).getData();
            if(orderCancel != null  && order != null && order.getId().equals(orderCancel.getId())){
                // A deleted order has nothing left to show, so the activity closes instead of
                // refreshing.
                getActivity().finish();
            }
        }else if(UpdateOrderEvent.class.isInstance(ev)){
            onRefresh();
        }
    }


    @Override
    protected int[] getSwipeRefreshViewId() {
        return new int[]{R.id.root_view};
    }

    @Override
    protected int pageLayoutId() {
        return R.layout.dn_order_status;
    }

    /**
     * Binds the views and builds the map and step presenters. showMapInfo and showListStep use
     * those presenters later, so this has to run before any data is displayed.
     */
    @Override
    protected void initPageScrollUI(View view) {
        rootView = findViewById(view, R.id.root_view);
        //container map
        containerMap = (RelativeLayout) findViewById(view, R.id.container_map);
        //warning do not show payment to shipper
        llWarningShowPaymentToShipper = findViewById(view, R.id.ll_warning_do_not_show_payment_to_shipper);
        txtWarningShowPaymentToShipper = (TextView) findViewById(view, R.id.txt_msg_do_not_show_payment_to_shipper);
        btnCloseWarningShowPaymentToShipper = findViewById(view, R.id.btn_close_warning_do_not_show_payment_to_shipper);
        // setting warning want to update order
        llWarningWantToUpdateOrder = findViewById(view, R.id.ll_warning_want_to_update_order);
        btnCloseWarningWantToUpdateOrder = findViewById(view, R.id.btn_close_warning_want_to_update_order);

        txtTime = (TextView) findViewById(view, R.id.txt_time);
        icStatusDelivery = (ImageView) findViewById(view, R.id.ic_status_delivery);
        imgRotate = (ImageView) findViewById(view, R.id.imgRotate);

        initMap(view);
        initListStep(view);

        //event warning
        txtWarningShowPaymentToShipper.setText(Html.fromHtml(FUtils.getString(R.string.dn_msg_do_not_show_payment_to_shipper)), TextView.BufferType.SPANNABLE);
        btnCloseWarningShowPaymentToShipper.setOnClickListener(v -> {
            llWarningShowPaymentToShipper.setVisibility(View.GONE);
        });

        btnCloseWarningWantToUpdateOrder.setOnClickListener(v -> {
            llWarningWantToUpdateOrder.setVisibility(View.GONE);
        });
    }




    @Override
    public void initData() {
        super.initData();
        if (order == null) {
            loadData();
        } else {
            orderId = order.getId();
            dipCallbackListener.onLoadDataSuccess(order);
            showMapInfo(order);
            showStatusOrder(order);
            showListStep(order);
            showBtnHaveAndNotReceived(order);
            showDialogRateAndReportOrder();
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
                // Falls back to an empty restaurant name when the order or its restaurant is
                // missing.
                String resName = order != null && order.getResDelivery() != null ? order.getResDelivery().getName() : "";
                boolean isPickUp = order != null && order.getPickupInfo() != null;
                String title = FUtils.getString(R.string.dn_txt_notice);
                // Pick-up orders get a different confirmation message from delivered ones.
                String msg = !isPickUp ? FUtils.getString(R.string.msg_warning_have_received, resName) : FUtils.getString(R.string.msg_warning_have_received_pick_up, resName);
                String btnHaveReceived = FUtils.getString(R.string.dn_txt_have_received);
                String btnNotReceivedYet = FUtils.getString(R.string.dn_txt_not_received_yet);
                // The first button confirms receipt: the API is called and the page refreshes
                // whatever the response holds. The second button reports the order as not received
                // yet.
                AlertDialogUtils.showAlert(getActivity(), title, msg, btnHaveReceived, btnNotReceivedYet, (dialog, which) -> {
                    //call api
                    getDataInteractor().haveReceived(order, new OnAsyncTaskCallBack<CloudResponse>() {
                        @Override
                        public void onPostExecute(CloudResponse cloudResponse) {
                            refresh();
                        }
                    });
                    dialog.dismiss();
                }, (dialog, which) -> {
                    dialog.dismiss();
                    getDataInteractor().notReceivedYet(orderId);
                }, true);


            });
            btnNotReceivedYet = view.findViewById(R.id.btn_not_received_yet);
            btnNotReceivedYet.setOnClickListener(v -> {
                getDataInteractor().notReceivedYet(orderId);
            });
        });
    }

    @Override
    protected void handleSuccessDataReceived(GroupOrderResponse response) {
        order = response.getGroupOrder();
        dipCallbackListener.onLoadDataSuccess(order);
        showMapInfo(order);
        showStatusOrder(order);
        showListStep(order);
        showBtnHaveAndNotReceived(order);
        showDialogRateAndReportOrder();
        if (isNeedHandlePayment) {
            handlePayment(order);
        }
    }

    @Override
    public GroupOrderStatusInteractor createDataInteractor() {
        // Passes the value orderId holds at the moment the interactor is created.
        return new GroupOrderStatusInteractor(getViewDataPresenter(), getTaskManager(), this, orderId);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mBridgePaymentGroupOrderViewPresenter != null)
            mBridgePaymentGroupOrderViewPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void destroy() {
        // Removes scheduled location polls so none run after the screen is gone, then stops
        // receiving events.
        super.destroy();
        handlerDelayUploadShipperLocation.removeCallbacksAndMessages(null);
        DefaultEventManager.getInstance().unregister(this);
    }

    @Override
    public void onClickDetail(GroupOrder order) {
        DNFoodyAction.openDetailGroupOrder(getActivity(), order.getId());
    }

    @Override
    public void onClickCall(GroupOrder order) {
        handelCall(order);
    }

    @Override
    public void onClickRateAndReport(GroupOrder order) {
        DNFoodyAction.openReportRatingGroupOrder(getActivity(), order, FTrackingConstants.getDeliveryOrderStatusScreenName());
    }

    @Override
    public void onClickSeniority(GroupOrder order) {
        Assignee assignee = order.getAssignee();
        if (assignee != null) {
            String title = assignee.getUserName();
            String msg = FUtils.getString(R.string.dn_msg_help_feedback, assignee.getStrSeniority());
            String btn = FUtils.getString(R.string.L_ACTION_OK);
            AlertDialogUtils.showAlert(activity, title, msg, btn);
        }
    }

    @Override
    public void onClickRepay(GroupOrder order) {
        String paymentMethod = order.getStrPaidMethod();
        String totalPrice = order.getFinalValue().getText();
        String title = FUtils.getString(R.string.dn_txt_notice);
        String msg = FUtils.getString(R.string.dn_msg_warning_repay, totalPrice, paymentMethod);
        String txtCancel = FUtils.getString(R.string.L_ACTION_CANCEL);
        String txtContinue = FUtils.getString(R.string.dn_txt_continue);
        AlertDialogUtils.showAlert(getActivity(), title, msg, txtCancel, txtContinue, (dialog, which) -> {
            dialog.dismiss();
        }, (dialog, which) -> {
            handlePayment(order);
            dialog.dismiss();
        });
    }

    @Override
    public void onUpdateShipperLocationSuccess(LatLng latLng) {
        mapInfoSubmitedPresenter.updateShipperLocationMarker(latLng);
        // While the shipper is tracked, each result schedules the next request 10000 ms later, so
        // there is one request about every 10 seconds. The loop stops when a request is not
        // scheduled again, and destroy removes a scheduled one.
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

    private void initMap(View view) {
        // Map height is 40% of the screen, multiplied before dividing: a 1920 px screen gives
        // 1920*4/10 = 768 px.
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, FUtils.getScreenHeight() * 4 / 10);
        containerMap.setLayoutParams(param);
        mapInfoSubmitedPresenter = new MapInfoSubmitedPresenter(getActivity(), true);
        replaceView(findViewById(view, R.id.fl_map_info_delivery), mapInfoSubmitedPresenter.createView());
        // While a finger is down on the map, the nested scroll view and swipe-to-refresh are
        // blocked so drags pan the map. Lifting the finger gives both back.
        mapInfoSubmitedPresenter.setOnTouchListener(event -> {
            int action = event.getAction();
            switch (action) {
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
     * Start and end stay null when the restaurant or delivery position is missing, and the map is
     * reset in pick-up mode if pickup info exists. Location polling only starts when the status
     * allows shipper tracking and the assignee has a non-empty user id.
     */
    private void showMapInfo(GroupOrder order) {
        if (order != null) {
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

            if (order.getStatus().isShipperLocation()) {
                String userId = order.getAssignee() != null ? order.getAssignee().getUserId() : null;
                if (!TextUtils.isEmpty(userId)) {
                    getDataInteractor().updateShipperLocation(userId);
                }
            }
        }
    }

    /**
     * The delivery time is only shown for verified, assigned or picked orders. For example, a
     * picked order with time 25 shows "25", and a delivered one shows "_ _". Final statuses stop
     * the rotating box.
     */
    private void showStatusOrder(GroupOrder order) {
        if (order != null) {
            long time = 0;
            if (order.statusOrderIs(GroupOrder.StatusGroupOrder.verified) ||
                    order.statusOrderIs(GroupOrder.StatusGroupOrder.assigned) ||
                    order.statusOrderIs(GroupOrder.StatusGroupOrder.picked)) {
                time = order.getDeliveryTime();
            }
            String strTime = time > 0 ? String.valueOf(time) : "_ _";
            txtTime.setText(strTime);
            showIconStatusOrder(order);
            if (order.statusOrderIs(GroupOrder.StatusGroupOrder.delivered) ||
                    order.statusOrderIs(GroupOrder.StatusGroupOrder.cancelled) ||
                    order.statusOrderIs(GroupOrder.StatusGroupOrder.can_not_connect)) {
                disableAnimationRotateBox();
            } else {
                showAnimationRotateTimeBox();
            }
        }
    }

    private void showAnimationRotateTimeBox() {
        // The rotation starts 1000 ms after the status is drawn.
        new Handler().postDelayed(() -> {
            Animation animation = AnimationUtils.loadAnimation(ApplicationConfigs.getInstance().getApplication(), R.anim.dn_anim_rotate_slow);
            imgRotate.startAnimation(animation);
        }, 1000);
    }

    private void disableAnimationRotateBox() {
        imgRotate.clearAnimation();
    }

    private void showIconStatusOrder(GroupOrder order) {
        // Hidden first so a status with no icon of its own doesn't keep the icon from an earlier
        // status after a refresh.
        icStatusDelivery.setVisibility(View.GONE);
        if (order != null) {
            if (order.statusOrderIs(GroupOrder.StatusGroupOrder.delivered)) {
                icStatusDelivery.setImageResource(R.drawable.dn_ic_status_order_delivered);
                icStatusDelivery.setVisibility(View.VISIBLE);
            } else if (order.statusOrderIs(GroupOrder.StatusGroupOrder.cancelled)) {
                icStatusDelivery.setImageResource(R.drawable.dn_ic_status_order_canceled);
                icStatusDelivery.setVisibility(View.VISIBLE);
            } else if (order.statusOrderIs(GroupOrder.StatusGroupOrder.can_not_connect)) {
                icStatusDelivery.setImageResource(R.drawable.dn_ic_can_not_connect);
                icStatusDelivery.setVisibility(View.VISIBLE);
            }
        }
    }

    private void initListStep(View view) {
        // The builder points every step-row click type at this presenter.
        StepGroupOrderStatusViewHolder.OnClickStepOrderStatus onClickStepOrderStatus = new StepGroupOrderStatusViewHolder.OnClickStepOrderStatus.OnClickStepOrderStatusBuilder().
                onClickDetailListener(this).
                onClickCallListener(this).
                onClickRateAndReportListener(this).
                onClickSeniorityListener(this).
                onClickRepayListener(this).
                build();
        // The anonymous subclass supplies the step RecyclerView from this page's layout.
        orderStatusStepPresenter = new GroupOrderStatusStepPresenter(getActivity(), view, onClickStepOrderStatus) {
            @Override
            protected RecyclerView getRecyclerResourceView() {
                return (RecyclerView) findViewById(view, R.id.recycler_view_step);
            }
        };
        orderStatusStepPresenter.createView();
    }

    private void showListStep(GroupOrder order) {
        if (orderStatusStepPresenter != null) {
            orderStatusStepPresenter.showListStep(order);
        }
    }

    /**
     * Sets the call index on the order: 1 calls the call center, 2 the shipper, 3 the restaurant
     * phones. For example, a DeliveryNow restaurant with a picked order gets 2 and calls the
     * assignee. If there is no assignee, no branch matches and nothing happens. Non-DeliveryNow
     * restaurants always get 3.
     */
    private void handelCall(GroupOrder order) {
        if (order != null) {
            ResDelivery resDelivery = order.getResDelivery();
            if (resDelivery != null && resDelivery.isDeliveryNow()) {
                if (order.statusOrderIs(GroupOrder.StatusGroupOrder.processing) || order.statusOrderIs(GroupOrder.StatusGroupOrder.verified)) {
                    order.setCallIndex(1);
                } else if (order.statusOrderIs(GroupOrder.StatusGroupOrder.assigned) || order.statusOrderIs(GroupOrder.StatusGroupOrder.picked)) {
                    order.setCallIndex(2);
                } else {
                    order.setCallIndex(1);
                }
            } else {
                order.setCallIndex(3);
            }
            if (order.getCallIndex() == 2 && order.getAssignee() != null) {  // call to shipper
                DNUtilFuntions.confirmCallPhone(getActivity(), order.getAssignee().getPhone());
                // The call dialog is already shown, so an analytics failure is only logged.
                try {
                    ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(FTrackingConstants.getDeliveryOrderStatusScreenName(), "Call", order.getAssignee().getPhone(), false);
                } catch (Exception ex) {
                    FLog.e(ex);
                }
            } else if (order.getCallIndex() == 1) {
                // The phone from the string resource is the fallback. It is replaced by the call
                // center of the restaurant's city delivery service when one is found.
                String phone = FUtils.getString(R.string.dn_txt_phone_19002042);
                String s = resDelivery != null ? resDelivery.getCityId() : null;
                DeliveryService deliveryService = DNGlobalData.getInstance().getDeliveryService(s, true);
                if (deliveryService != null) {
                    phone = deliveryService.getCallCenter();
                }
                DNUtilFuntions.confirmCallPhone(getActivity(), phone);

                try {
                    ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(FTrackingConstants.getDeliveryOrderStatusScreenName(), "Call", phone, false);
                } catch (Exception ex) {
                    FLog.e(ex);
                }
            } else if (order.getCallIndex() == 3) {
                if (resDelivery != null) {
                    DNFoodyAction.openCallPhones(getActivity(), resDelivery.getValidPhones());
                }
            }
        }
    }

    /**
     * Creates the payment bridge on first use and reuses it afterwards. Its retry path fetches the
     * restaurant's delivery info, opens the edit-payment-method screen and closes this one. An
     * invalid response shows the cloud error dialog instead.
     */
    private void handlePayment(GroupOrder order) {
        if (mBridgePaymentGroupOrderViewPresenter == null) {
            mBridgePaymentGroupOrderViewPresenter = new BridgePaymentGroupOrderViewPresenter(this) {
                @Override
                public void onUpdateAndRetryPay() {
                    GetResDeliveryInfoTask getResDeliveryInfoTask = new GetResDeliveryInfoTask(getActivity(), getOrderObject().getResDelivery().getId(), false, true, new OnAsyncTaskCallBack<ResDeliveryInfoResponse>() {
                        @Override
                        public void onPostExecute(ResDeliveryInfoResponse response) {
                            if (CloudUtils.isResponseValid(response)) {
                                DNFoodyAction.openEditGroupOrderPaymentMethod(getActivity(), getOrderObject().getId(), response.getResDeliveryInfo());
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
        // A URL passed by the caller is only applied when it is non-empty.
        if (!TextUtils.isEmpty(paymentUrl)) {
            mBridgePaymentGroupOrderViewPresenter.setPaymentURL(paymentUrl);
        }
        mBridgePaymentGroupOrderViewPresenter.handlePayment(order, paymentCode);
        // Clears the one-shot payment inputs so a later refresh doesn't start payment again with
        // the old URL or code.
        isNeedHandlePayment = false;
        paymentUrl = null;
        paymentCode = AirPayConst.getDefaultErrorCode();
    }

    private void showDialogRateAndReportOrder() {
        // Opens rating automatically for the host of a delivered, unrated order. This check runs
        // on every load, so each refresh reopens it until the order is rated.
        if (order.statusOrderIs(GroupOrder.StatusGroupOrder.delivered) && order.isHostUser() && !order.isRating()) {
            DNFoodyAction.openReportRatingGroupOrder(getActivity(), order, FTrackingConstants.getDeliveryOrderStatusScreenName());
        }
    }

    /**
     * Shown only to the host while the order is assigned or picked. For delivery orders, both
     * buttons also wait until the delivery time has passed. For pick-up orders, "have received"
     * shows at once, and "not received yet" only once the pick-up countdown reaches 0 or below.
     */
    private void showBtnHaveAndNotReceived(GroupOrder order) {
        if (order != null) {
            //only the host sees these buttons, and only while the order is assigned or picked
            boolean showBtnHaveAnhNotReceived = (order.statusOrderIs(GroupOrder.StatusGroupOrder.assigned) || order.statusOrderIs(GroupOrder.StatusGroupOrder.picked)) && order.isHostUser();
            if (order.getPickupInfo() == null) {
                //only once the delivery time has passed
                showBtnHaveAnhNotReceived = showBtnHaveAnhNotReceived && order.isOutTimeDelivery();
                btnHaveReceived.setVisibility(showBtnHaveAnhNotReceived ? View.VISIBLE : View.GONE);
                btnNotReceivedYet.setVisibility(showBtnHaveAnhNotReceived ? View.VISIBLE : View.GONE);
            } else {
                btnHaveReceived.setVisibility(showBtnHaveAnhNotReceived ? View.VISIBLE : View.GONE);
                //not received yet only after the pick-up countdown has ended
                showBtnHaveAnhNotReceived = showBtnHaveAnhNotReceived && order.getPickupInfo().getCountDownPickTime() <= 0;
                btnNotReceivedYet.setVisibility(showBtnHaveAnhNotReceived ? View.VISIBLE : View.GONE);
            }
        }
    }

}
