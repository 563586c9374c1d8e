/*
 * Shows a single scrolling history that mixes ordinary orders (rows of view type 12) and express
 * orders (rows of view type 13), loaded through an interactor built from a date range and a filter
 * value. Each loaded response is appended to the list. Between initUI registering with the default
 * event manager and destroy unregistering, app-wide order events patch, remove or reload rows in
 * place. Row and menu callbacks open screens, start cancellable reorder and order-detail tasks,
 * and send analytics events. A payment bridge, created on first use, receives the activity results
 * forwarded from onActivityResult.
 */
package com.pellavio.deliverynow.deliverynow.funtions.tabmyorder.mergehistory;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.pellavio.app.ApplicationConfigs;
import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.base.presenter.BaseHFLVRefreshPresenter;
import com.pellavio.base.presenter.view.BaseCommonViewDIPresenter;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.base.utils.AlertDialogUtils;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.cloudservice.CloudUtils;
import com.pellavio.common.model.Phone;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.dialogs.QuickDialogs;
import com.pellavio.deliverynow.common.models.Order;
import com.pellavio.deliverynow.common.models.Status;
import com.pellavio.deliverynow.common.utils.DNFoodyAction;
import com.pellavio.deliverynow.common.utils.DNUtilFuntions;
import com.pellavio.deliverynow.deliverynow.FTrackingConstants;
import com.pellavio.deliverynow.deliverynow.dialogs.quickactionmoreorder.CancelOrderEvent;
import com.pellavio.deliverynow.deliverynow.dialogs.quickactionmoreorder.DeleteOrderEvent;
import com.pellavio.deliverynow.deliverynow.dialogs.quickactionmoreorder.ManagerOrderAction;
import com.pellavio.deliverynow.deliverynow.dialogs.quickactionmoreorder.OrderQuickAction;
import com.pellavio.deliverynow.deliverynow.dialogs.quickactionmoreorder.UpdateOrderStatusEvent;
import com.pellavio.deliverynow.deliverynow.events.EditOrderEvent;
import com.pellavio.deliverynow.deliverynow.events.UpdateOrderEvent;
import com.pellavio.deliverynow.deliverynow.funtions.confirmsubmitorder.payment.BridgePaymentOrderViewPresenter;
import com.pellavio.deliverynow.deliverynow.funtions.expressnow.CancelExpressNowOrderEvent;
import com.pellavio.deliverynow.deliverynow.funtions.expressnow.ExpressNowOrderQuickAction;
import com.pellavio.deliverynow.deliverynow.funtions.expressnow.ManagerExpressNowOrderAction;
import com.pellavio.deliverynow.deliverynow.funtions.expressnow.OnExpressNowItemHistoryListener;
import com.pellavio.deliverynow.deliverynow.funtions.expressnow.models.ExpressNowOrder;
import com.pellavio.deliverynow.deliverynow.funtions.expressnow.models.ExpressNowStatus;
import com.pellavio.deliverynow.deliverynow.funtions.history.OnClickRequestLoginListener;
import com.pellavio.deliverynow.deliverynow.funtions.reportorder.reportandrating.UpdateOrderFromReportEvent;
import com.pellavio.deliverynow.deliverynow.listeners.OnItemHistoryListener;
import com.pellavio.deliverynow.deliverynow.response.OrderResponse;
import com.pellavio.deliverynow.deliverynow.response.ResDeliveryInfoResponse;
import com.pellavio.deliverynow.deliverynow.tasks.GetDetailOrderTask;
import com.pellavio.deliverynow.deliverynow.tasks.GetResDeliveryInfoTask;
import com.pellavio.deliverynow.deliverynow.tasks.ReOrderTask;
import com.pellavio.eventmanager.DefaultEventManager;
import com.pellavio.eventmanager.FoodyEvent;
import com.pellavio.eventmanager.FoodyEventHandler;
import com.pellavio.login.events.UserLogoutEvent;
import com.pellavio.payment.airpay.AirPayConst;
import com.pellavio.sharemanager.model.ShareItem;
import com.pellavio.sharemanager.views.ShareChooserDialog;
import com.pellavio.utils.DoubleTouchPrevent;
import com.pellavio.utils.FLog;
import com.pellavio.utils.FUtils;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Acts as its own row listener for both order kinds and as its own event handler, so the holder
 * factory and the event manager both call back into this one object.
 */
public class MergeHistoryOrderPresenter extends BaseHFLVRefreshPresenter<MergeOrderResponse, MergeHistoryOrderHolderFactory, MergeHistoryOrderInteractor>  implements OnItemHistoryListener, FoodyEventHandler, OnExpressNowItemHistoryListener {



    /**
     * The range is kept here because createDataInteractor reads these fields; the setters below
     * keep the fields and the interactor in step.
     */
    protected Calendar calFromDate;
    protected Calendar calToDate;
    /**
     * The 0 default is always overwritten by the constructor argument.
     */
    private int mergeFilter = 0;
    /**
     * Kept so that reOrder can cancel a still-running reorder request before it starts a new one.
     */
    private ReOrderTask reOrderTask;
    /**
     * Kept so that a second share request cancels the detail fetch of the first.
     */
    private GetDetailOrderTask getDetailOrderTask;

    /**
     * onClickItem opens a screen only when check() returns true, so taps repeated within the
     * window set by 1000 are ignored.
     */
    protected DoubleTouchPrevent doubleTouchPrevent = new DoubleTouchPrevent(1000);
    private OnClickRequestLoginListener onClickRequestLoginListener;

    /**
     * Only stores its arguments; the interactor that uses the date range and filter is created
     * later, in createDataInteractor.
     */
    public MergeHistoryOrderPresenter(FragmentActivity activity, Calendar calFromDate, Calendar calToDate,int mergeFilter, OnClickRequestLoginListener onClickRequestLoginListener) {
        super(activity);
        this.calFromDate = calFromDate;
        this.calToDate = calToDate;
        this.mergeFilter = mergeFilter;
        this.onClickRequestLoginListener = onClickRequestLoginListener;
    }

    @Override
    public void onFoodyEvent(FoodyEvent ev) {
        Order order = null;

        if(UpdateOrderFromReportEvent.class.isInstance(ev)){
            // The payload is cast to Order, so an event of this type that carries some other
            // object throws ClassCastException.
            order = (Order) ((UpdateOrderFromReportEvent)ev).getData();
            updateOrderFromReport(order);
        }
        else if (CancelOrderEvent.class.isInstance(ev)) {
            order = (Order) ((CancelOrderEvent)ev).getData();
            updateStatusOrderItem(order);
        }
        else if(DeleteOrderEvent.class.isInstance(ev)){
            order = (Order) ((DeleteOrderEvent)ev).getData();
            deleteOrderItem(order);
        }

        else if (UserLogoutEvent.class.isInstance(ev)) {
            // Logout clears the rows already shown, so the next user's list starts empty.
            reset();
        } else if (UpdateOrderStatusEvent.class.isInstance(ev)) {

            order = (Order) ((UpdateOrderStatusEvent)ev).getData();
            updateStatusOrderItem(order);
        }
        else if (EditOrderEvent.class.isInstance(ev)) {
            order = (Order) ((EditOrderEvent)ev).getData();
            updateStatusOrderItem(order);
        }
        else if (UpdateOrderEvent.class.isInstance(ev)) {
            order = (Order) ((UpdateOrderEvent)ev).getData();
            updateStatusOrderItem(order);
        }
        else if(CancelExpressNowOrderEvent.class.isInstance(ev)){
            // Express cancellations carry an ExpressNowOrder rather than an Order, so they go to
            // the id-based express update instead of the order-code path.
            ExpressNowOrder expressNowOrder = (ExpressNowOrder) ((CancelExpressNowOrderEvent)ev).getData();
            updateExpressItem(expressNowOrder);
        }


    }
    /**
     * Stays null until the payment gateway is first opened from an order's quick-action menu;
     * after that the same instance is reused for every later payment.
     */
    BridgePaymentOrderViewPresenter mBridgePaymentOrderViewPresenter;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        if(mBridgePaymentOrderViewPresenter != null){
            mBridgePaymentOrderViewPresenter.onActivityResult(requestCode,resultCode,data);
        }
    }



    @Override
    @NonNull
    protected MergeHistoryOrderHolderFactory createHolderFactory() {
        // Passes this presenter for both listener parameters, so clicks on either row kind land in
        // the onClick methods below.
        return new MergeHistoryOrderHolderFactory(getActivity(), this, this);
    }


    @Override
    public void initUI(View view) {
        // Registration belongs after the base setup, and destroy undoes it; without it no order
        // event reaches onFoodyEvent.
        super.initUI(view);
        DefaultEventManager.getInstance().register(this);
    }



    @Override
    protected int getDefaultNumberColumn() {
        return 1;
    }

    /**
     * Adds the response's merged orders to the rows already held instead of replacing them.
     */
    @Override
    protected void handleSuccessDataReceived(MergeOrderResponse mergeOrderResponse) {
        addAllData(mergeOrderResponse.getMergeHistoryOrders());
    }

    @Override
    public void onItemClicked(View view, int position, Object data) {
        // view type 13: express now item
        if(MergeHistoryOrder.class.isInstance(data) && ((MergeHistoryOrder)data).getViewType() == 13) {
            MergeHistoryOrder<ExpressNowOrder> item = (MergeHistoryOrder<ExpressNowOrder>) data;
            if(item.getViewType() == 13) {
                DNFoodyAction.openExpressNowStatus(getActivity(), item.getData().getId());
            }
        }
    }

    @Override
    public void onRequiredLoginViewClicked(int position) {
        if(onClickRequestLoginListener!=null)
            onClickRequestLoginListener.onRequiredLoginViewClicked();

    }

    @Override
    public MergeHistoryOrderInteractor createDataInteractor() {
        return new MergeHistoryOrderInteractor(
                (BaseCommonViewDIPresenter)getMainViewPresenter(),
                getTaskManager(),
                calFromDate,
                calToDate,
                mergeFilter
        );
    }

    @Override
    public void onClickReport(Order order) {
        DNFoodyAction.openReportRatingOrder(getActivity(), order, FTrackingConstants.getOrderHistoryScreenName());
        if (order != null && order.getResDelivery() != null) {
            try {
                ApplicationConfigs.getInstance().getBaseApplication()
                        .sendEventGoogleAnalytics(FTrackingConstants.getOrderHistoryScreenName(), "RateAndReport", order.getResDelivery().getName(), false);
            } catch (Exception ex) {
                FLog.e(ex);
            }
        }
    }

    @Override
    public void onClickReportCancel(Order order) {
        DNFoodyAction.openReportOrderCancel(getActivity(), order);
        if (order != null && order.getResDelivery() != null) {
            try {
                ApplicationConfigs.getInstance().getBaseApplication()
                        .sendEventGoogleAnalytics(FTrackingConstants.getOrderHistoryScreenName(), "Report", order.getResDelivery().getName(), false);
            } catch (Exception ex) {
                FLog.e(ex);
            }
        }
    }

    @Override
    public void onClickReOrder(Order order) {
        reOrder(order.getOrderId());
        if (order != null && order.getResDelivery() != null) {
            try {
                ApplicationConfigs.getInstance().getBaseApplication()
                        .sendEventGoogleAnalytics(FTrackingConstants.getOrderHistoryScreenName(), "ResubmitOrder", order.getResDelivery().getName(), false);
            } catch (Exception ex) {
                FLog.e(ex);
            }
        }
    }

    @Override
    public void onClickMore(View view, Order order, int position) {
        showOrderQuickAction(view, order, position);
    }

    @Override
    public void onClickCall(ArrayList<Phone> phones) {
        DNFoodyAction.openCallPhones(getActivity(), phones);
    }

    @Override
    public void onClickItem(Order order) {
        if (doubleTouchPrevent.check()) {
            if (order.getOrderType().equalsIgnoreCase("Group")) {
                DNFoodyAction.openOrderStatus(getActivity(), order.getOrderId(),false);
            } else {
                DNFoodyAction.openOrderStatus(getActivity(), order.getOrderId(),false);
            }
        }
    }

    @Override
    public void onClickMore(View view, ExpressNowOrder order, int position) {
        showExpressOrderQuickAction(view, order, position);
    }

    @Override
    public void destroy() {
        super.destroy();
        DefaultEventManager.getInstance().unregister(this);
    }

    @Override
    protected String getNotFoundContentMsg() {
        return FUtils.getString(R.string.dn_TEXT_EMPTY);
    }

    /**
     * Passes null as the callback, so nothing in this list is updated after duplicating. Only the
     * "DuplicateOrder" analytics event is sent, and only when the restaurant is known.
     */
    protected void duplicateOrder(Order order, int position) {
        ManagerOrderAction.newInstance(getActivity(), order, position).duplicateOrder(null);
        if (order != null && order.getResDelivery() != null) {
            try {
                ApplicationConfigs.getInstance().getBaseApplication()
                        .sendEventGoogleAnalytics(FTrackingConstants.getOrderHistoryScreenName(), "DuplicateOrder", order.getResDelivery().getName(), false);
            } catch (Exception ex) {
                FLog.e(ex);
            }
        }
    }

    /**
     * Neither this setter nor the two below triggers a reload; they only change what the
     * interactor will use the next time it loads.
     */
    public void setCalFromDate(Calendar calFromDate) {
        this.calFromDate = calFromDate;
        getDataInteractor().setCalFromDate(calFromDate);
    }

    public void setCalToDate(Calendar calToDate) {
        this.calToDate = calToDate;
        getDataInteractor().setCalToDate(calToDate);
    }

    public void setMergeFilter(int mergeFilter){
        this.mergeFilter = mergeFilter;
        getDataInteractor().setMergeFilter(mergeFilter);
    }

    /**
     * Builds the per-order menu with its reorder button disabled, wires every menu action back
     * into this presenter, and shows it anchored to the tapped view. A null order shows no menu.
     */
    private void showOrderQuickAction(View view, Order order, int position) {
        if (order != null) {
            OrderQuickAction orderQuickAction = new OrderQuickAction(getActivity());
            orderQuickAction.setOrder(order);
            orderQuickAction.setPosition(position);
            orderQuickAction.enableBtnReOrder(false);
            orderQuickAction.setOnClickOrderQuickActionListener(new OrderQuickAction.OnClickOrderQuickActionListener() {
                @Override
                public void onClickCancel(final Order order, int position) {
                    // After the cancel dialog finishes, the row's status is patched in place and
                    // the whole list is then refreshed from the server.
                    ManagerOrderAction.newInstance(getActivity(), order, position)
                            .showDialogCancelOption(() -> {
                                updateStatusOrderItem(order);
                                refresh();
                            });
                }

                @Override
                public void onClickShare(Order order, int position) {
                    // The row's order object is not shared directly; the full order is fetched by
                    // id first in getDetailOrderForShare.
                    getDetailOrderForShare(order.getOrderId());
                }

                @Override
                public void onClickReOrder(Order order, int position) {

                }

                @Override
                public void onClickDelete(final Order order, int position) {

                    ManagerOrderAction.newInstance(getActivity(), order, position)
                            .showConfirmDeleteOrder(new OnAsyncTaskCallBack<CloudResponse>() {
                                @Override
                                public void onPostExecute(CloudResponse response) {
                                    if (response != null) {
                                        if (response.isHttpStatusOK()) {
                                            deleteOrderItem(order);
                                        } else {
                                            AlertDialogUtils.showAlertCloudDialog(getActivity(), response);
                                        }
                                    }
                                }
                            });
                }

                @Override
                public void onClickDuplicate(Order order, int position) {
                    duplicateOrder(order, position);
                    if (order != null && order.getResDelivery() != null) {
                        try {
                            ApplicationConfigs.getInstance().getBaseApplication()
                                    .sendEventGoogleAnalytics(FTrackingConstants.getOrderHistoryScreenName(), "DuplicateOrder", order.getResDelivery().getName(), false);
                        } catch (Exception ex) {
                            FLog.e(ex);
                        }
                    }
                }

                @Override
                public void onOpenPaymentGateway(Order order, int position) {
                    if (mBridgePaymentOrderViewPresenter == null) {
                        mBridgePaymentOrderViewPresenter = new BridgePaymentOrderViewPresenter(MergeHistoryOrderPresenter.this) {
                            @Override
                            public void onUpdateAndRetryPay() {
                                // Fetches the delivery restaurant's info for the bridge's current
                                // order. A valid response opens the group or single edit-payment
                                // screen with that info; an invalid one shows the cloud error
                                // dialog.
                                GetResDeliveryInfoTask getResDeliveryInfoTask = new GetResDeliveryInfoTask(getActivity(), getOrderObject().getResDelivery().getId(), false, true, new OnAsyncTaskCallBack<ResDeliveryInfoResponse>() {
                                    @Override
                                    public void onPostExecute(ResDeliveryInfoResponse response) {
                                        if (CloudUtils.isResponseValid(response)) {
                                            // The flag is read from the order currently handled by
                                            // this reused bridge.
                                            if (((Order) getOrderObject()).isGroupOrder()) {
                                                DNFoodyAction.openEditGroupOrderPaymentMethod(getActivity(), getOrderObject().getId(), response.getResDeliveryInfo());
                                            } else {
                                                DNFoodyAction.openEditOrderPaymentMethod(getActivity(), getOrderObject().getId(), response.getResDeliveryInfo());
                                            }
                                        } else {
                                            AlertDialogUtils.showAlertCloudDialog(getActivity(), response);
                                        }
                                    }
                                });
                                // Runs through the presenter's task manager in multi mode rather
                                // than through execute(), unlike the reorder and detail tasks.
                                getTaskManager().executeTaskMultiMode(getResDeliveryInfoTask, new Void[0]);
                            }
                        };
                    }
                    mBridgePaymentOrderViewPresenter.handlePayment(order, AirPayConst.getDefaultErrorCode());
                }

                @Override
                public void onClickHaveReceived(Order order, int position) {
                    ManagerOrderAction.newInstance(getActivity(), order, position)
                            .haveReceived(new OnAsyncTaskCallBack<CloudResponse>() {
                                @Override
                                public void onPostExecute(CloudResponse response) {
                                    if (response != null && response.isHttpStatusOK()) {
                                        order.setStatus(Status.getStatusDelivered());
                                        updateStatusOrderItem(order);
                                    }

                                    AlertDialogUtils.showAlertCloudDialog(getActivity(), response);
                                }
                            });
                }

                @Override
                public void onClickNotReceivedYet(Order order, int position) {
                    ManagerOrderAction.newInstance(getActivity(), order, position)
                            .notReceivedYet(new OnAsyncTaskCallBack<CloudResponse>() {
                                @Override
                                public void onPostExecute(CloudResponse response) {
                                    AlertDialogUtils.showAlertCloudDialog(getActivity(), response);
                                }
                            });
                }

                @Override
                public void onClickEditOrder(Order order, int position) {
                    ManagerOrderAction.newInstance(getActivity(), order,position).editOrder();
                }
            });
            orderQuickAction.show(view);
        }
    }

    /**
     * Cancels any reorder task still pending before starting a new one, so only the latest
     * request's result is applied. On OK the list is refreshed; any other status shows the
     * server's error message; a null response is ignored.
     */
    private void reOrder(String orderId) {
        DNUtilFuntions.checkAndCancelTasks(reOrderTask);
        reOrderTask = new ReOrderTask(getActivity(), orderId, new OnAsyncTaskCallBack<CloudResponse>() {
            @Override
            public void onPostExecute(CloudResponse response) {
                if (response != null) {
                    if (response.isHttpStatusOK()) {
                        refresh();
                    } else {
                        QuickDialogs.showAlertClose(getActivity(), response.getErrorMsg());
                    }
                }
            }
        });
        reOrderTask.execute();
    }

    /**
     * Uses the same cancel-then-replace pattern as reOrder. On an OK response with a non-null
     * order, the share chooser opens with position -1, since the fetched order is not tied to a
     * list row. The analytics label is the chosen share item's name.
     */
    final void getDetailOrderForShare(String orderId) {
        DNUtilFuntions.checkAndCancelTasks(getDetailOrderTask);
        getDetailOrderTask = new GetDetailOrderTask(getActivity(), true, orderId, new OnAsyncTaskCallBack<OrderResponse>() {
            @Override
            public void onPostExecute(OrderResponse response) {
                if (response != null) {
                    if (response.isHttpStatusOK()) {
                        Order order = response.getOrder();
                        if (order != null) {
                            ManagerOrderAction.newInstance(getActivity(), order, -1)
                                    .shareOrder(new ShareChooserDialog.OnShareItemClickedListener() {
                                        @Override
                                        public void onShareItemClicked(ShareItem shareItem) {
                                            try {
                                                ApplicationConfigs.getInstance().getBaseApplication()
                                                        .sendEventGoogleAnalytics(FTrackingConstants.getOrderHistoryScreenName(), "ShareOrder", shareItem.name, false);
                                            } catch (Exception ex) {
                                                FLog.e(ex);
                                            }
                                        }
                                    });
                        }
                    } else {
                        QuickDialogs.showAlertClose(getActivity(), response.getErrorMsg());
                    }
                }
            }
        });
        getDetailOrderTask.execute();
    }


    // view type 12: order history item
    @SuppressWarnings("unchecked")
    final void updateStatusOrderItem(Order orderUpdate) {
        if (orderUpdate != null) {
            for (int i = 0; i < getViewDataPresenter().getData().size(); i++) {
                BaseRvViewModel baseItem = (BaseRvViewModel) getViewDataPresenter().getData().get(i);
                if (baseItem.getViewType() == 12) {
                    MergeHistoryOrder<Order> itemOrder = (MergeHistoryOrder<Order>) baseItem;
                    Order order = itemOrder.getData();
                    // Matches on order code, whereas delete and report updates match on order id.
                    if (order.getOrderCode().equals(orderUpdate.getOrderCode())) {
                        order.setStatus(orderUpdate.getStatus());
                        order.setPaidOption(orderUpdate.getPaidOption());
                        order.setCyberCard(orderUpdate.getCyberCard());

                        order.setFinalValue(orderUpdate.getFinalValue());
                        itemOrder.setData(order);
                        getViewDataPresenter().getData().set(i, itemOrder);
                        getViewDataPresenter().onNotifyItemChanged(i);
                        break;
                    }
                }
            }
        } else {
            refresh();
        }
    }

    @SuppressWarnings("unchecked")
    final void deleteOrderItem(Order orderCancel) {
        for (int i = 0; i < getViewDataPresenter().getData().size(); i++) {
            BaseRvViewModel baseItem = (BaseRvViewModel) getViewDataPresenter().getData().get(i);
            if (baseItem.getViewType() == 12) {
                MergeHistoryOrder<Order> itemOrder = (MergeHistoryOrder<Order>) baseItem;
                Order order = itemOrder.getData();
                if (order.getOrderId().equals(orderCancel.getOrderId())) {
                    getViewDataPresenter().getData().remove(i);
                    getViewDataPresenter().getAdapter().notifyItemRemoved(i);
                    break;
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void updateOrderFromReport(Order orderFromReport) {
        for (int i = 0; i < getViewDataPresenter().getData().size(); i++) {
            BaseRvViewModel baseItem = (BaseRvViewModel) getViewDataPresenter().getData().get(i);
            if (baseItem.getViewType() == 12) {
                MergeHistoryOrder<Order> itemOrder = (MergeHistoryOrder<Order>) baseItem;
                Order order = itemOrder.getData();
                if (order.getOrderId().equals(orderFromReport.getOrderId())) {
                    order.setReport(orderFromReport.getReport());

                    itemOrder.setData(order);
                    getViewDataPresenter().getData().set(i, itemOrder);
                    getViewDataPresenter().notifyItemChange(i);
                    break;
                }
            }
        }
    }

    /**
     * Empties the rows and redraws before resetting the view data presenter, so the list shows
     * nothing until the next load.
     */
    private void reset(){
        getViewDataPresenter().getData().clear();
        getViewDataPresenter().notifyDataSetChanged();
        getViewDataPresenter().reset();
    }

    /**
     * The express menu wires only a cancel action, with reorder disabled. On confirm, the captured
     * outer order, not the callback's order1, is marked canceled and written back at the tapped
     * position.
     */
    protected void showExpressOrderQuickAction(View view, ExpressNowOrder order, int position) {
        if (order != null) {
            ExpressNowOrderQuickAction orderQuickAction = new ExpressNowOrderQuickAction(getActivity());
            orderQuickAction.setOrder(order);
            orderQuickAction.setPosition(position);
            orderQuickAction.enableBtnReOrder(false);
            orderQuickAction.setOnClickOrderQuickActionListener((order1, position1) -> {
                ManagerExpressNowOrderAction.newInstance(getActivity(), order1, position1)
                        .showDialogCancelOption(() -> {
                            order.setExpressNowStatus(ExpressNowStatus.getStatusCanceled());
                            updateExpressItem(order, position);
                        });
            });
            orderQuickAction.show(view);
        }
    }

    /**
     * Relies on position still indexing the same row it did when the menu opened. If the row there
     * is a MergeHistoryOrder, its data is replaced and only that row is redrawn; otherwise the
     * whole list is reloaded.
     */
    private void updateExpressItem(ExpressNowOrder order, int position) {
        if (order != null) {
            BaseRvViewModel baseItem = (BaseRvViewModel) getViewDataPresenter().getData().get(position);
            if (MergeHistoryOrder.class.isInstance(baseItem)) {
                MergeHistoryOrder item = (MergeHistoryOrder) baseItem;
                item.setData(order);
                getViewDataPresenter().notifyItemChange(position);
            }else{
                refresh();
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void updateExpressItem(ExpressNowOrder order) {
        if (order != null) {
            for (int i = 0; i < getViewDataPresenter().getData().size(); i++) {
                BaseRvViewModel baseItem = (BaseRvViewModel) getViewDataPresenter().getData().get(i);

                if (baseItem.getViewType() == 13) {

                    MergeHistoryOrder<ExpressNowOrder> item = (MergeHistoryOrder<ExpressNowOrder>) baseItem;

                    ExpressNowOrder data = item.getData();
                    if (data.getId().equals(order.getId())) {
                        item.setData(order);
                        getViewDataPresenter().notifyItemChange(i);
                        break;
                    }
                }
            }
        }
    }
}
