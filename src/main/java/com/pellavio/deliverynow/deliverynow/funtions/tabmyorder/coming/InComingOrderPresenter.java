/*
 * Shows a refreshable one-column list of the user's upcoming orders and keeps it in step with
 * app-wide events. Orders load only for a logged-in user; each one is wrapped in an
 * IncomingModelView and appended, and a ShowPinMyOrderEvent then tells listeners whether any rows
 * exist. After initUI registers with the event manager, logout clears the list, cancel reloads it
 * and an order update patches the matching row in place. A repay click asks for confirmation, then
 * hands the order to a payment bridge that is created once, while lifecycle and activity results
 * are forwarded to the holder factory and that bridge.
 */
package com.pellavio.deliverynow.deliverynow.funtions.tabmyorder.coming;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.pellavio.base.listview.divider.BaseDividerItemDecoration;
import com.pellavio.base.listview.divider.SimpleDividerItemDecoration;
import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.base.presenter.BaseHFLVRefreshPresenter;
import com.pellavio.base.presenter.view.BaseCommonViewDIPresenter;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.base.utils.AlertDialogUtils;
import com.pellavio.cloudservice.CloudUtils;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.models.Order;
import com.pellavio.deliverynow.common.utils.DNFoodyAction;
import com.pellavio.deliverynow.common.utils.TransformUtil;
import com.pellavio.deliverynow.deliverynow.dialogs.quickactionmoreorder.CancelOrderEvent;
import com.pellavio.deliverynow.deliverynow.events.UpdateOrderEvent;
import com.pellavio.deliverynow.deliverynow.funtions.confirmsubmitorder.payment.BridgePaymentOrderViewPresenter;
import com.pellavio.deliverynow.deliverynow.funtions.expressnow.models.ExpressNowOrder;
import com.pellavio.deliverynow.deliverynow.funtions.history.OnClickRequestLoginListener;
import com.pellavio.deliverynow.deliverynow.funtions.orderstatus.OnClickRepayListener;
import com.pellavio.deliverynow.deliverynow.funtions.tabmyorder.coming.orderstatusview.OnClickItemStepOrderListener;
import com.pellavio.deliverynow.deliverynow.response.ListOrderResponse;
import com.pellavio.deliverynow.deliverynow.response.ResDeliveryInfoResponse;
import com.pellavio.deliverynow.deliverynow.tasks.GetResDeliveryInfoTask;
import com.pellavio.eventmanager.DefaultEventManager;
import com.pellavio.eventmanager.FoodyEvent;
import com.pellavio.eventmanager.FoodyEventHandler;
import com.pellavio.login.UserManager;
import com.pellavio.login.events.UserLogoutEvent;
import com.pellavio.payment.airpay.AirPayConst;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.ValidUtil;

public class InComingOrderPresenter extends BaseHFLVRefreshPresenter<ListOrderResponse,
        InComingOrderHolderFactory, InComingOrderInteractor> implements FoodyEventHandler,
        OnClickItemStepOrderListener, OnClickRepayListener {

    /**
     * May be null; it is checked before each login request is passed on.
     */
    private OnClickRequestLoginListener onClickRequestLoginListener;
    /**
     * Notified only when a successful load leaves the list with at least one row.
     */
    private OnInComingOrderListener onInComingOrderListener;
    /**
     * Created on the first confirmed repay and reused after that; until then activity results are
     * not forwarded.
     */
    private BridgePaymentOrderViewPresenter mBridgePaymentOrderViewPresenter;
    /**
     * Order of the most recent confirmed repay, replaced on each confirmation and read later by
     * the delivery-info callback.
     */
    private Order mRepayOrder;

    public InComingOrderPresenter(FragmentActivity context, OnClickRequestLoginListener listener,
                                  OnInComingOrderListener onInComingOrderListener) {
        super(context);
        onClickRequestLoginListener = listener;
        this.onInComingOrderListener = onInComingOrderListener;
    }

    @Override
    public void onFoodyEvent(FoodyEvent event) {
        // isInstance also matches subclasses, and any other event type is ignored. Logout empties
        // the list without reloading, cancel reloads the whole list, and an update changes a
        // single row.
        if (UserLogoutEvent.class.isInstance(event)) {
            reset();
        } else if (CancelOrderEvent.class.isInstance(event)) {
            refresh();
        } else if (UpdateOrderEvent.class.isInstance(event)) {
            Order order = ((UpdateOrderEvent) event).getData();
            updateStatusOrderItem(order);
        }
    }

    @NonNull
    @Override
    protected InComingOrderHolderFactory createHolderFactory() {
        return new InComingOrderHolderFactory(getActivity(), this, this);
    }

    @Override
    public void initUI(View rootView) {
        super.initUI(rootView);
        setBackgroundColor(FUtils.getColor(R.color.white));
        // Events reach onFoodyEvent only after this registration, so initUI must run first.
        DefaultEventManager.getInstance().register(this);
    }

    @Override
    protected void initDefault() {
        super.initDefault();
        // Error and empty states get the same title and message, so a failed load looks like
        // having no upcoming orders.
        getViewDataPresenter().getLoadingStateView().setErrorTitle(FUtils.getString(R.string.dn_msg_empty_up_coming_order));
        getViewDataPresenter().getLoadingStateView().setEmptyTitle(FUtils.getString(R.string.dn_msg_empty_up_coming_order));
        getViewDataPresenter().getLoadingStateView().setEmptyMessage(FUtils.getString(R.string.dn_msg_empty_up_coming_order));
        getViewDataPresenter().getLoadingStateView().setErrorMessage(FUtils.getString(R.string.dn_msg_empty_up_coming_order));
    }

    @Override
    protected String getNotFoundContentMsg() {
        return FUtils.getString(R.string.dn_msg_empty_up_coming_order);
    }

    @Override
    public void initData() {
        super.initData();
        // When logged out, no request is made and the list stays empty.
        if (UserManager.getInstance().isLoggedIn()) {
            loadData();
        }
    }

    @Override
    protected int getDefaultNumberColumn() {
        return 1;
    }

    @Override
    protected void handleSuccessDataReceived(ListOrderResponse data) {
        // addAllData appends, so with paging the new rows follow the rows already shown.
        addAllData(TransformUtil.transformList(data.getOrders(), o -> new IncomingModelView(o)));
        // This checks the whole adapter list rather than just this response, so rows from an
        // earlier page still count.
        if (onInComingOrderListener != null && !ValidUtil.isListEmpty(getViewDataPresenter().getData())) {
            onInComingOrderListener.onInComingOrder();
        }
        // isShow is true when at least one row exists; with zero rows it is false and the pin is
        // hidden.
        boolean isShow = ValidUtil.isListEmpty(getViewDataPresenter().getData()) ? false : true;
        DefaultEventManager.getInstance().publishEvent(new ShowPinMyOrderEvent(null, isShow));
    }

    @Override
    public void beginDataReceived(ListOrderResponse data, boolean isPagingAction) {
        super.beginDataReceived(data, isPagingAction);
        // An invalid response publishes false, so the pin is hidden when a load fails.
        if (!CloudUtils.isResponseValid(data)) {
            DefaultEventManager.getInstance().publishEvent(new ShowPinMyOrderEvent(null, false));
        }
    }

    @Override
    public void onItemClicked(View v, int position, Object o) {
    }

    @Override
    public void resume() {
        super.resume();

        ((InComingOrderHolderFactory) getViewDataPresenter().getHolderFactory()).resume();
    }

    @Override
    public void pause() {
        super.pause();
        ((InComingOrderHolderFactory) getViewDataPresenter().getHolderFactory()).pause();
    }

    public void lowMemory() {
        ((InComingOrderHolderFactory) getViewDataPresenter().getHolderFactory()).lowMemory();
    }

    @Override
    public void destroy() {
        ((InComingOrderHolderFactory) getViewDataPresenter().getHolderFactory()).destroy();
        super.destroy();
    }

    @Override
    public void onRequiredLoginViewClicked(int errorCodeLogin) {
        // errorCodeLogin is not passed on; every login-required click is handled the same way.
        if (onClickRequestLoginListener != null) {
            onClickRequestLoginListener.onRequiredLoginViewClicked();
        }

    }

    @Override
    public InComingOrderInteractor createDataInteractor() {
        // The main view presenter is cast, so it must be a BaseCommonViewDIPresenter.
        return new InComingOrderInteractor((BaseCommonViewDIPresenter) getMainViewPresenter(), getTaskManager());
    }

    @Nullable
    @Override
    protected BaseDividerItemDecoration createItemDecoration() {
        return new SimpleDividerItemDecoration(getActivity(), R.drawable.dn_line_divider);
    }

    @Override
    public void onClickPrevious(int position) {
        ((BaseRvViewModel) getViewDataPresenter().getData().get(position)).setExpaned(true);
        getViewDataPresenter().notifyItemChange(position);
    }

    @Override
    public void onClickDetail(Order order) {
        // The comparison ignores case, so "GROUP" or "group" also opens the group detail screen.
        if (order.getOrderType().equalsIgnoreCase("Group")) {
            DNFoodyAction.openDetailGroupOrder(getActivity(), order.getOrderId());
        } else {
            DNFoodyAction.openDetailOrder(getActivity(), order.getOrderId());
        }
    }

    @Override
    public void onClickDetail(ExpressNowOrder expressNowOrder) {
    }

    @Override
    public void onClickToggleExpandCollapse(int position) {
        // Reads the current flag and stores its opposite, so an expanded row collapses and a
        // collapsed one expands.
        boolean isExpanded = ((BaseRvViewModel) getViewDataPresenter().getData().get(position)).isExpaned();
        ((BaseRvViewModel) getViewDataPresenter().getData().get(position)).setExpaned(!isExpanded);
        getViewDataPresenter().notifyItemChange(position);
    }

    @Override
    public void onClickRepay(Order order) {
        // The paid method and final price text go into the warning message with the price first,
        // then the method.
        String paymentMethod = order.getStrPaidMethod();
        String totalPrice = order.getFinalValue().getText();
        String title = FUtils.getString(R.string.dn_txt_notice);
        String msg = FUtils.getString(R.string.dn_msg_warning_repay, totalPrice, paymentMethod);
        String cancelTxt = FUtils.getString(R.string.L_ACTION_CANCEL);
        String okTxt = FUtils.getString(R.string.dn_txt_continue);
        // Cancel only dismisses the dialog; continue dismisses it and starts the repayment.
        AlertDialogUtils.showAlert(getActivity(),
                title,
                msg,
                cancelTxt,
                okTxt, (dialog, which) -> dialog.dismiss(), (dialog, which) -> {
                    dialog.dismiss();
                    // Building the bridge once keeps a single presenter that receives activity
                    // results across repeated repays.
                    if (mBridgePaymentOrderViewPresenter == null) {
                        mBridgePaymentOrderViewPresenter = new BridgePaymentOrderViewPresenter(InComingOrderPresenter.this) {
                            @Override
                            public void onUpdateAndRetryPay() {
                                // The callback reads the order through getOrderObject(), and in
                                // the callback below, isGroupOrder() is checked on the order of
                                // the latest confirmed repay.
                                GetResDeliveryInfoTask getResDeliveryInfoTask = new GetResDeliveryInfoTask(getActivity(), getOrderObject().getResDelivery().getId(), false, true,
                                        new OnAsyncTaskCallBack<ResDeliveryInfoResponse>() {
                                            @Override
                                            public void onPostExecute(ResDeliveryInfoResponse responses) {
                                                // On a valid response, the payment-method editing
                                                // screen opens with the fetched delivery info;
                                                // otherwise the cloud error dialog is shown.
                                                if (CloudUtils.isResponseValid(responses)) {
                                                    // Group orders get the group editing screen; any
                                                    // other order gets the single-order screen.
                                                    if (mRepayOrder.isGroupOrder()) {
                                                        DNFoodyAction.openEditGroupOrderPaymentMethod(getActivity(), getOrderObject().getId(), responses.getResDeliveryInfo());
                                                    } else {
                                                        DNFoodyAction.openEditOrderPaymentMethod(getActivity(), getOrderObject().getId(), responses.getResDeliveryInfo());
                                                    }
                                                } else {
                                                    AlertDialogUtils.showAlertCloudDialog(getActivity(), responses);
                                                }
                                            }

                                        });
                                // Running through the presenter's task manager ties the request to
                                // this presenter's task handling.
                                getTaskManager().executeTaskMultiMode(getResDeliveryInfoTask);
                            }
                        };
                    }
                    // Stored before handlePayment, so a retry callback started by this payment
                    // reads this order.
                    mRepayOrder = order;
                    // Each repay starts with the default AirPay error code.
                    mBridgePaymentOrderViewPresenter.handlePayment(order, AirPayConst.getDefaultErrorCode());
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results are forwarded only after at least one repay has been confirmed and the bridge
        // exists.
        if (mBridgePaymentOrderViewPresenter != null) {
            mBridgePaymentOrderViewPresenter.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void updateStatusOrderItem(Order order) {

        // Linear scan that stops at the first row whose order code matches; if none match, nothing
        // changes.
        for (int i = 0; i < getViewDataPresenter().getData().size(); i++) {
            //check item is type order
            if (((BaseRvViewModel) getViewDataPresenter().getData().get(i)).getViewType() == 1) {
                IncomingModelView itemOrder = (IncomingModelView) getViewDataPresenter().getData().get(i);
                Order currentOrder = itemOrder.getData();
                if (currentOrder.getOrderCode().equals(order.getOrderCode())) {
                    // Only status, paid option and final value are copied; the row's other order
                    // fields keep their cached values.
                    currentOrder.setStatus(order.getStatus());
                    currentOrder.setPaidOption(order.getPaidOption());
                    currentOrder.setFinalValue(order.getFinalValue());
                    itemOrder.setData(currentOrder);
                    // The same model object is stored back, and only row i is redrawn.
                    getViewDataPresenter().getData().set(i, itemOrder);
                    getViewDataPresenter().onNotifyItemChanged(i);
                    break;
                }
            }
        }

    }

    private void reset() {
        // Clearing and then notifying keeps the adapter from drawing removed rows before the base
        // presenter resets its own state.
        getViewDataPresenter().getData().clear();
        getViewDataPresenter().notifyDataSetChanged();
        getViewDataPresenter().reset();
    }
}
