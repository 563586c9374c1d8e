/*
 * Shows a refreshable, single-column list of orders filtered by status and date range, loaded
 * through HistoryOrderInteractor and wrapped as ItemOrder rows. Row taps and the per-order
 * quick-action menu open detail, call and report screens, and run share, cancel, delete,
 * duplicate, edit, receipt and payment-retry actions through DNFoodyAction, ManagerOrderAction and
 * background tasks. Order events from the shared DefaultEventManager arrive only between initUI
 * and destroy. They patch, remove or clear rows in place, while some actions reload the whole list
 * instead. Activity results go to a payment bridge that is built the first time payment is opened.
 */
package com.pellavio.deliverynow.deliverynow.funtions.history;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.View;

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
import com.pellavio.deliverynow.common.utils.DoubleTouchPrevent;
import com.pellavio.deliverynow.common.utils.TransformUtil;
import com.pellavio.deliverynow.deliverynow.dialogs.quickactionmoreorder.CancelOrderEvent;
import com.pellavio.deliverynow.deliverynow.dialogs.quickactionmoreorder.DeleteOrderEvent;
import com.pellavio.deliverynow.deliverynow.dialogs.quickactionmoreorder.ManagerOrderAction;
import com.pellavio.deliverynow.deliverynow.dialogs.quickactionmoreorder.OrderQuickAction;
import com.pellavio.deliverynow.deliverynow.dialogs.quickactionmoreorder.UpdateOrderStatusEvent;
import com.pellavio.deliverynow.deliverynow.events.EditOrderEvent;
import com.pellavio.deliverynow.deliverynow.events.UpdateOrderEvent;
import com.pellavio.deliverynow.deliverynow.funtions.confirmsubmitorder.payment.BridgePaymentOrderViewPresenter;
import com.pellavio.deliverynow.deliverynow.funtions.reportorder.reportandrating.UpdateOrderFromReportEvent;
import com.pellavio.deliverynow.deliverynow.listeners.OnItemHistoryListener;
import com.pellavio.deliverynow.deliverynow.response.ListOrderResponse;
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
import com.pellavio.utils.FUtils;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * The generic arguments tie the base list presenter to ListOrderResponse pages,
 * HistoryOrderHolderFactory rows and HistoryOrderInteractor loading.
 */
public class HistoryOrderPresenter extends BaseHFLVRefreshPresenter<ListOrderResponse, HistoryOrderHolderFactory, HistoryOrderInteractor>
        implements OnItemHistoryListener, FoodyEventHandler {
    /**
     * onClickItem opens a detail screen only when check() on this shared guard returns true.
     */
    protected DoubleTouchPrevent doubleTouchPrevent = new DoubleTouchPrevent(1000);
    /**
     * These filter values are kept both here and in the interactor, and the setters below update
     * both copies.
     */
    protected String status;
    protected Calendar calFromDate;
    protected Calendar calToDate;
    /**
     * May be null, in which case onRequiredLoginViewClicked does nothing.
     */
    private OnClickRequestLoginListener onClickRequestLoginListener;
    /**
     * Each task is held so that a new request of the same kind can cancel the previous one before
     * starting.
     */
    private GetDetailOrderTask getDetailOrderTask;
    private ReOrderTask reOrderTask;

    /**
     * Stores the filter values that createDataInteractor later passes to the interactor.
     */
    public HistoryOrderPresenter(FragmentActivity activity, String status,
                                 Calendar calFromDate,
                                 Calendar calToDate,
                                 OnClickRequestLoginListener onClickRequestLoginListener) {
        super(activity);
        this.status = status;
        this.calFromDate = calFromDate;
        this.calToDate = calToDate;
        this.onClickRequestLoginListener = onClickRequestLoginListener;
    }

    @Override
    public void onFoodyEvent(FoodyEvent ev) {
        // The types are checked in sequence, so only the first match is handled. Cancel, status,
        // edit and update events all patch a row through updateStatusOrderItem. Delete removes the
        // row, a report event copies only the report, and logout clears the list.
        if (UpdateOrderFromReportEvent.class.isInstance(ev)) {
            Order order = ((UpdateOrderFromReportEvent) ev).getData();
            updateOrderFromReport(order);
        } else if (CancelOrderEvent.class.isInstance(ev)) {
            Order order = ((CancelOrderEvent) ev).getData();
            updateStatusOrderItem(order);
        } else if (DeleteOrderEvent.class.isInstance(ev)) {
            Order order = ((DeleteOrderEvent) ev).getData();
            deleteOrderItem(order);
        } else if (UserLogoutEvent.class.isInstance(ev)) {
            reset();
        } else if (UpdateOrderStatusEvent.class.isInstance(ev)) {
            Order order = ((UpdateOrderStatusEvent) ev).getData();
            updateStatusOrderItem(order);
        } else if (EditOrderEvent.class.isInstance(ev)) {
            Order order = ((EditOrderEvent) ev).getData();
            updateStatusOrderItem(order);
        } else if (UpdateOrderEvent.class.isInstance(ev)) {
            Order order = ((UpdateOrderEvent) ev).getData();
            updateStatusOrderItem(order);
        }
    }

    @Override
    protected void initDefault() {
        super.initDefault();
        // The same string resource is used for all four of the empty and error title and message
        // texts.
        getViewDataPresenter().getLoadingStateView().setErrorTitle(FUtils.getString(R.string.dn_msg_empty_up_coming_order));
        getViewDataPresenter().getLoadingStateView().setEmptyTitle(FUtils.getString(R.string.dn_msg_empty_up_coming_order));
        getViewDataPresenter().getLoadingStateView().setEmptyMessage(FUtils.getString(R.string.dn_msg_empty_up_coming_order));
        getViewDataPresenter().getLoadingStateView().setErrorMessage(FUtils.getString(R.string.dn_msg_empty_up_coming_order));
    }

    /**
     * Built lazily on the first payment-gateway request and then reused for the rest of this
     * presenter's life.
     */
    BridgePaymentOrderViewPresenter mBridgePaymentOrderViewPresenter;
    /**
     * The order from the latest payment-gateway request. The bridge's retry callback reads it to
     * choose group or single payment editing.
     */
    private Order mPaymentOrder;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Before any payment request the bridge is still null, so results that arrive then are
        // dropped.
        if (mBridgePaymentOrderViewPresenter != null) {
            mBridgePaymentOrderViewPresenter.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    @NonNull
    protected HistoryOrderHolderFactory createHolderFactory() {
        return new HistoryOrderHolderFactory(getActivity(), this);
    }

    @Override
    public void initUI(View view) {
        super.initUI(view);
        // Paired with unregister in destroy. Without this call onFoodyEvent would never run and
        // rows would go stale after changes made on other screens.
        DefaultEventManager.getInstance().register(this);
    }

    @Override
    protected int getDefaultNumberColumn() {
        return 1;
    }

    @Override
    protected void handleSuccessDataReceived(ListOrderResponse response) {
        // Each order in the response is wrapped in a collapsed ItemOrder row before the rows are
        // handed to addAllData.
        addAllData(TransformUtil.transformList(response.getOrders(), o -> new ItemOrder((Order) o)));
    }

    @Override
    public void onItemClicked(View view, int i, Object o) {

    }

    @Override
    public void onRequiredLoginViewClicked(int pos) {
        // The row position is ignored, and the tap is forwarded only when a listener was supplied.
        if (onClickRequestLoginListener != null) {
            onClickRequestLoginListener.onRequiredLoginViewClicked();
        }
    }

    @Override
    public HistoryOrderInteractor createDataInteractor() {
        // Built with the filter values current at creation. Later changes reach it only through
        // setStatus, setCalFromDate and setCalToDate.
        return new HistoryOrderInteractor((BaseCommonViewDIPresenter) getMainViewPresenter(), getTaskManager(), status, calFromDate, calToDate);
    }

    @Override
    public void onClickReport(Order order) {
        DNFoodyAction.openReportRatingOrder(getActivity(), order);
    }

    @Override
    public void onClickReportCancel(Order order) {
        DNFoodyAction.openReportOrderCancel(getActivity(), order);
    }

    @Override
    public void onClickReOrder(Order order) {
        reOrder(order.getOrderId());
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
        // Group orders open the group detail screen and others open the normal one, both by order
        // id.
        if (doubleTouchPrevent.check()) {
            if (order.isGroupOrder()) {
                DNFoodyAction.openDetailGroupOrder(getActivity(), order.getOrderId());
            } else {
                DNFoodyAction.openDetailOrder(getActivity(), order.getOrderId());
            }
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        DefaultEventManager.getInstance().unregister(this);
    }

    @Override
    protected String getNotFoundContentMsg() {
        // Same message as the empty and error texts set in initDefault.
        return FUtils.getString(R.string.dn_msg_empty_up_coming_order);
    }

    protected void duplicateOrder(final Order order, final int position) {
        // No callback is passed, so this presenter gets no result back from the duplicate action.
        ManagerOrderAction.newInstance(getActivity(), order, position).duplicateOrder(null);
    }

    /**
     * Each filter setter updates both this field and the interactor so the next load uses the new
     * value. None of them reloads the list by itself.
     */
    public void setStatus(String status) {
        this.status = status;
        getDataInteractor().setStatus(status);
    }

    public void setCalFromDate(Calendar calFromDate) {
        this.calFromDate = calFromDate;
        getDataInteractor().setCalFromDate(calFromDate);
    }

    public void setCalToDate(Calendar calToDate) {
        this.calToDate = calToDate;
        getDataInteractor().setCalToDate(calToDate);
    }

    private void showOrderQuickAction(View view, final Order order, final int position) {
        // A null order shows no menu.
        if (order != null) {
            OrderQuickAction orderQuickAction = new OrderQuickAction(getActivity());
            orderQuickAction.setOrder(order);
            orderQuickAction.setPosition(position);
            // The re-order button is disabled here, and the matching listener method below is left
            // empty.
            orderQuickAction.enableBtnReOrder(false);
            orderQuickAction.setOnClickOrderQuickActionListener(new OrderQuickAction.OnClickOrderQuickActionListener() {
                @Override
                public void onClickCancel(Order order, int position) {
                    // When the cancel dialog reports completion, the row is patched at once and
                    // then the whole list is reloaded.
                    ManagerOrderAction.newInstance(getActivity(), order, position).showDialogCancelOption(() -> {
                        updateStatusOrderItem(order);
                        refresh();
                    });
                }

                @Override
                public void onClickShare(Order order, int position) {
                    // Sharing needs the full order, so its details are fetched first by id.
                    getDetailOrderForShare(order.getOrderId());
                }

                @Override
                public void onClickReOrder(Order order, int position) {

                }

                @Override
                public void onClickDelete(Order order, int position) {
                    ManagerOrderAction.newInstance(getActivity(), order, position).showConfirmDeleteOrder(new OnAsyncTaskCallBack<CloudResponse>() {
                        @Override
                        public void onPostExecute(CloudResponse response) {
                            // A null response is ignored. Success removes the row locally, and any
                            // other status shows the server's error message.
                            if (response != null) {
                                if (response.isHttpStatusOK()) {
                                    deleteOrderItem(order);
                                } else {
                                    QuickDialogs.showAlertClose(getActivity(), response.getErrorMsg());
                                }
                            }
                        }
                    });
                }

                @Override
                public void onClickDuplicate(Order order, int position) {
                    duplicateOrder(order, position);
                }

                @Override
                public void onOpenPaymentGateway(Order order, int position) {
                    // The bridge is built only once, and the group flag is read from the order of
                    // the latest call. getOrderObject() is used for the id and restaurant on
                    // retries.
                    if (mBridgePaymentOrderViewPresenter == null) {
                        mBridgePaymentOrderViewPresenter = new BridgePaymentOrderViewPresenter(HistoryOrderPresenter.this) {
                            @Override
                            public void onUpdateAndRetryPay() {
                                // Fetches the restaurant's delivery info, then opens the
                                // payment-method editor for a group or single order. An invalid
                                // response shows a cloud alert instead.
                                GetResDeliveryInfoTask getResDeliveryInfoTask = new GetResDeliveryInfoTask(getActivity(),
                                        getOrderObject().getResDelivery().getId(), false, true, new OnAsyncTaskCallBack<ResDeliveryInfoResponse>() {
                                    @Override
                                    public void onPostExecute(ResDeliveryInfoResponse response) {
                                        if (CloudUtils.isResponseValid(response)) {
                                            if (mPaymentOrder.isGroupOrder()){
                                                DNFoodyAction.openEditGroupOrderPaymentMethod(getActivity(), getOrderObject().getId(), response.getResDeliveryInfo());
                                            }else {
                                                DNFoodyAction.openEditOrderPaymentMethod(getActivity(), getOrderObject().getId(), response.getResDeliveryInfo());
                                            }

                                        } else {
                                            AlertDialogUtils.showAlertCloudDialog(getActivity(), response);
                                        }
                                    }
                                });
                                getTaskManager().executeTaskMultiMode(getResDeliveryInfoTask);
                            }
                        };
                    }
                    // Assigned before handlePayment, so a retry started from this call sees this
                    // order.
                    mPaymentOrder = order;
                    mBridgePaymentOrderViewPresenter.handlePayment(order, AirPayConst.getDefaultErrorCode());
                }

                @Override
                public void onClickHaveReceived(Order order, int position) {
                    ManagerOrderAction.newInstance(getActivity(), order, position).haveReceived(new OnAsyncTaskCallBack<CloudResponse>() {
                        @Override
                        public void onPostExecute(CloudResponse response) {
                            if (response != null) {
                                // On success the status is set to delivered locally and the row is
                                // patched without reloading. The cloud alert below is shown in
                                // every case, null response included.
                                if (response.isHttpStatusOK()) {
                                    order.setStatus(Status.getStatusDelivered());
                                    updateStatusOrderItem(order);
                                }
                            }
                            AlertDialogUtils.showAlertCloudDialog(getActivity(), response);
                        }
                    });
                }

                @Override
                public void onClickNotReceivedYet(Order order, int position) {
                    ManagerOrderAction.newInstance(getActivity(), order, position).notReceivedYet(new OnAsyncTaskCallBack<CloudResponse>() {
                        @Override
                        public void onPostExecute(CloudResponse response) {
                            // Only reports the server's reply and leaves the list unchanged.
                            AlertDialogUtils.showAlertCloudDialog(getActivity(), response);
                        }
                    });
                }

                @Override
                public void onClickEditOrder(Order order, int position) {
                    ManagerOrderAction.newInstance(getActivity(), order, position).editOrder();
                }
            });
            orderQuickAction.show(view);
        }
    }

    private void reOrder(String orderId) {
        // Cancels any earlier re-order request still running, so only the latest callback reaches
        // the list.
        DNUtilFuntions.checkAndCancelTasks(reOrderTask);
        reOrderTask = new ReOrderTask(getActivity(), orderId, new OnAsyncTaskCallBack<CloudResponse>() {
            @Override
            public void onPostExecute(CloudResponse response) {
                // Success reloads the whole list, and failure shows the server message. A null
                // response is ignored.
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

    final void getDetailOrderForShare(String orderId) {
        // Cancels any earlier detail fetch still running, so only the latest share request
        // completes.
        DNUtilFuntions.checkAndCancelTasks(getDetailOrderTask);
        getDetailOrderTask = new GetDetailOrderTask(getActivity(), true, orderId, new OnAsyncTaskCallBack<OrderResponse>() {
            @Override
            public void onPostExecute(OrderResponse response) {
                // A null response, or a successful one without an order, shares nothing. A failed
                // status shows the server message.
                if (response != null) {
                    if (response.isHttpStatusOK()) {
                        Order order = response.getOrder();
                        if (order != null) {
                            ManagerOrderAction.newInstance(getActivity(), order, -1).shareOrder();
                        }
                    } else {
                        QuickDialogs.showAlertClose(getActivity(), response.getErrorMsg());
                    }
                }
            }
        });
        getDetailOrderTask.execute();
    }

    /**
     * Finds the first row of view type 1 whose order code matches, copies status, paid option,
     * cyber card and final value into it, and notifies that index. Example: for rows with codes A,
     * B and C and an update for B, only index 1 changes and the loop stops before C. A null update
     * reloads the whole list, and no match leaves the list unchanged.
     */
    final void updateStatusOrderItem(Order orderUpdate) {
        if (orderUpdate != null) {
            for (int i = 0; i < getViewDataPresenter().getData().size(); i++) {
                // Only rows of view type 1 are cast to ItemOrder, so other row types are skipped
                // safely.
                if (((BaseRvViewModel) getViewDataPresenter().getData().get(i)).getViewType() == 1) {
                    ItemOrder itemOrder = (ItemOrder) getViewDataPresenter().getData().get(i);
                    Order order = itemOrder.getData();
                    if (order.getOrderCode().equals(orderUpdate.getOrderCode())) {
                        order.setStatus(orderUpdate.getStatus());
                        order.setPaidOption(orderUpdate.getPaidOption());
                        order.setCyberCard(orderUpdate.getCyberCard());
                        order.setFinalValue(orderUpdate.getFinalValue());
                        itemOrder.setData(order);
                        getViewDataPresenter().getData().set(i, itemOrder);
                        getViewDataPresenter().onNotifyItemChanged(i);
                        return;
                    }
                }
            }
        } else {
            refresh();
        }
    }

    /**
     * Removes the first row whose order id matches and sends a removal notice for that index. This
     * matches by id, whereas updateStatusOrderItem matches by code.
     */
    final void deleteOrderItem(Order orderCancel) {
        for (int i = 0; i < getViewDataPresenter().getData().size(); i++) {
            if (((BaseRvViewModel) getViewDataPresenter().getData().get(i)).getViewType() == 1) {
                ItemOrder itemOrder = (ItemOrder) getViewDataPresenter().getData().get(i);
                Order order = itemOrder.getData();
                if (order.getOrderId().equals(orderCancel.getOrderId())) {
                    // The index stays valid because the loop returns straight after the removal.
                    getViewDataPresenter().getData().remove(i);
                    getViewDataPresenter().getAdapter().notifyItemRemoved(i);
                    return;
                }
            }
        }
    }

    /**
     * Copies only the report from the event's order into the first row with the same order id,
     * then notifies that row.
     */
    private void updateOrderFromReport(Order orderFromReport) {
        for (int i = 0; i < getViewDataPresenter().getData().size(); i++) {
            if (((BaseRvViewModel) getViewDataPresenter().getData().get(i)).getViewType() == 1) {
                ItemOrder itemOrder = (ItemOrder) getViewDataPresenter().getData().get(i);
                Order order = itemOrder.getData();
                if (order.getOrderId().equals(orderFromReport.getOrderId())) {
                    order.setReport(orderFromReport.getReport());
                    itemOrder.setData(order);
                    getViewDataPresenter().getData().set(i, itemOrder);
                    getViewDataPresenter().notifyItemChange(i);
                    return;
                }
            }
        }
    }

    /**
     * Runs on logout. It drops every row, notifies the adapter, then resets the view data
     * presenter's own state so it can load again.
     */
    private void reset() {
        getViewDataPresenter().getData().clear();
        getViewDataPresenter().notifyDataSetChanged();
        getViewDataPresenter().reset();
    }
}
