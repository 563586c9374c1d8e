/*
 * Runs a refreshable single-column list of the signed-in user's incoming orders, with click
 * handlers for both ordinary orders and ExpressNow orders. Data loads only when a user is logged
 * in, and each result updates the "my order" pin through a published ShowPinMyOrderEvent. After
 * initUI registers the presenter, global events keep the list in step: logout clears it,
 * cancellations reload it, and order updates patch one row in place. Lifecycle calls are passed on
 * to the holder factory. The repay flow lazily builds a payment bridge, which also needs activity
 * results forwarded to it.
 */
package com.pellavio.deliverynow.deliverynow.funtions.tabmyorder.mergeincoming;

import android.content.DialogInterface;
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
import com.pellavio.deliverynow.deliverynow.dialogs.quickactionmoreorder.CancelOrderEvent;
import com.pellavio.deliverynow.deliverynow.events.UpdateOrderEvent;
import com.pellavio.deliverynow.deliverynow.funtions.confirmsubmitorder.payment.BridgePaymentOrderViewPresenter;
import com.pellavio.deliverynow.deliverynow.funtions.expressnow.CancelExpressNowOrderEvent;
import com.pellavio.deliverynow.deliverynow.funtions.expressnow.models.ExpressNowOrder;
import com.pellavio.deliverynow.deliverynow.funtions.expressnow.myexpressnow.incoming.OnClickViewRequestDetailListener;
import com.pellavio.deliverynow.deliverynow.funtions.history.OnClickRequestLoginListener;
import com.pellavio.deliverynow.deliverynow.funtions.orderstatus.OnClickRepayListener;
import com.pellavio.deliverynow.deliverynow.funtions.tabmyorder.coming.OnInComingOrderListener;
import com.pellavio.deliverynow.deliverynow.funtions.tabmyorder.coming.ShowPinMyOrderEvent;
import com.pellavio.deliverynow.deliverynow.funtions.tabmyorder.coming.orderstatusview.OnClickItemStepOrderListener;
import com.pellavio.deliverynow.deliverynow.funtions.tabmyorder.mergehistory.MergeHistoryOrder;
import com.pellavio.deliverynow.deliverynow.funtions.tabmyorder.mergehistory.MergeOrderResponse;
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

public class MergeInComingOrderPresenter extends BaseHFLVRefreshPresenter<MergeOrderResponse, MergeInComingOrderHolderFactory, MergeInComingOrderInteractor>
    implements FoodyEventHandler, OnClickItemStepOrderListener, OnClickViewRequestDetailListener, OnClickRepayListener {

    /**
     * May be null; it is checked before use in onRequiredLoginViewClicked.
     */
    private OnClickRequestLoginListener onClickRequestLoginListener;
    /**
     * May be null; it is told about incoming orders only when the list is non-empty after a
     * successful load.
     */
    private OnInComingOrderListener onInComingOrderListener;
    /**
     * Created on the first confirmed repay and reused afterwards; stays null until then, so
     * activity results are forwarded only once a repay has started.
     */
    private BridgePaymentOrderViewPresenter mBridgePaymentOrderViewPresenter;

    public MergeInComingOrderPresenter(FragmentActivity activity,
                                       OnClickRequestLoginListener onClickRequestLoginListener,
                                       OnInComingOrderListener onInComingOrderListener) {
        super(activity);
        this.onClickRequestLoginListener = onClickRequestLoginListener;
        this.onInComingOrderListener = onInComingOrderListener;
    }

    @Override
    public void onFoodyEvent(FoodyEvent ev) {
        if (UserLogoutEvent.class.isInstance(ev)) {
            reset();
        } else if (CancelOrderEvent.class.isInstance(ev)
                || CancelExpressNowOrderEvent.class.isInstance(ev)) {
            refresh();
        } else if (UpdateOrderEvent.class.isInstance(ev)) {
            Order order = ((UpdateOrderEvent) ev).getData();
            updateStatusOrderItem(order);
        }
    }

    @NonNull
    @Override
    protected MergeInComingOrderHolderFactory createHolderFactory() {
        // The same presenter is passed for each of the three listener arguments, so row actions
        // come back to the callbacks below.
        return new MergeInComingOrderHolderFactory(getActivity(), this, this, this);
    }

    @Override
    public void initUI(View root) {
        super.initUI(root);
        this.setBackgroundColor(FUtils.getColor(R.color.white));
        // Registration is what routes logout, cancel and update events into onFoodyEvent.
        DefaultEventManager.getInstance().register(this);
    }

    @Override
    public void initData() {
        super.initData();
        // With no logged-in user no request is made and the list stays empty.
        if(UserManager.getInstance().isLoggedIn()){
            loadData();
        }
    }

    @Override
    protected int getDefaultNumberColumn() {
        return 1;
    }

    @Override
    protected void handleSuccessDataReceived(MergeOrderResponse data) {
        // Appends this response's incoming orders to the presenter's view data.
        addAllData(data.getMergeInComingOrders());

        // notify the listener when there are incoming orders
        if (onInComingOrderListener != null && !ValidUtil.isListEmpty(getViewDataPresenter().getData())) {
            onInComingOrderListener.onInComingOrder();
        }
        // show icon pin comming order
        boolean isShow = !ValidUtil.isListEmpty(getViewDataPresenter().getData());
        // Published whether or not there are rows, so an empty result hides the pin rather than
        // leaving an earlier state showing.
        DefaultEventManager.getInstance().publishEvent(new ShowPinMyOrderEvent(null, isShow));
    }

    @Override
    public void beginDataReceived(MergeOrderResponse result, boolean isRefresh) {
        super.beginDataReceived(result, isRefresh);
        // hide the pin icon when the response is invalid
        if (!CloudUtils.isResponseValid(result)) {
            DefaultEventManager.getInstance().publishEvent(new ShowPinMyOrderEvent(null, false));
        }
    }

    /**
     * Left empty because row actions arrive through the specific listener callbacks instead.
     */
    @Override
    public void onItemClicked(View view, int resId, Object item) {

    }

    @Override
    public void resume() {
        super.resume();
        // Resumes the factory's row views along with the presenter.
        getViewDataPresenter().getHolderFactory().resume();
    }

    @Override
    public void pause() {
        super.pause();
        getViewDataPresenter().getHolderFactory().pause();
    }

    public void lowMemory() {
        // Passes a low-memory signal to the holder factory only; the base presenter is not called.
        getViewDataPresenter().getHolderFactory().lowMemory();
    }

    @Override
    public void destroy() {
        // The factory is destroyed before super.destroy(), while getViewDataPresenter() is still
        // in use here.
        getViewDataPresenter().getHolderFactory().destroy();
        super.destroy();
    }

    @Override
    public void onRequiredLoginViewClicked(int resId) {
        // The resId of the tapped view is ignored; every required-login tap is reported the same
        // way.
        if (onClickRequestLoginListener != null) {
            onClickRequestLoginListener.onRequiredLoginViewClicked();
        }
    }

    @Override
    public MergeInComingOrderInteractor createDataInteractor() {
        // The main view presenter must be a BaseCommonViewDIPresenter, or this cast throws
        // ClassCastException.
        return new MergeInComingOrderInteractor((BaseCommonViewDIPresenter) getMainViewPresenter(), getTaskManager());
    }

    @Nullable
    @Override
    protected BaseDividerItemDecoration createItemDecoration() {
        return new SimpleDividerItemDecoration(getActivity(), R.drawable.dn_line_divider);
    }

    @Override
    public void onClickPrevious(int position) {
        ((BaseRvViewModel) getViewDataPresenter().getData().get(position)).setExpaned(true);
        // Always sets the row expanded (it never collapses) and redraws only that position, which
        // must be a valid index in the data list.
        getViewDataPresenter().notifyItemChange(position);
    }

    @Override
    public void onClickDetail(Order order) {
        // A type of "Group" in any letter case opens the group order screen; any other type opens
        // the single order screen, both keyed by orderId.
        if (order.getOrderType().equalsIgnoreCase("Group")) {
            DNFoodyAction.openDetailGroupOrder(getActivity(), order.getOrderId());
        } else {
            DNFoodyAction.openDetailOrder(getActivity(), order.getOrderId());
        }
    }

    @Override
    public void onClickDetail(ExpressNowOrder order) {
        // ExpressNow orders are opened by getId(), not by an order id.
        DNFoodyAction.openDetailExpressNow(getActivity(), order.getId());
    }

    @Override
    public void onClickToggleExpandCollapse(int position) {
        // Flips the row's flag, e.g. expanded true becomes false, then redraws just that position.
        boolean isExpand = ((BaseRvViewModel) getViewDataPresenter().getData().get(position)).isExpaned();
        ((BaseRvViewModel) getViewDataPresenter().getData().get(position)).setExpaned(isExpand ? false: true);
        getViewDataPresenter().notifyItemChange(position);
    }

    @Override
    public void onClickViewRequestDetail(final ExpressNowOrder order) {
        // Opens the ExpressNow status screen, unlike onClickDetail, which opens the detail screen.
        DNFoodyAction.openExpressNowStatus(getActivity(), order.getId());
    }

    @Override
    public void onClickRepay(final Order order) {
        final String paymentMethod = order.getStrPaidMethod();
        // The warning shows the order's final value text and its paid method name.
        String msg = FUtils.getString(R.string.dn_msg_warning_repay, order.getFinalValue().getText(), paymentMethod);
        // Cancel only dismisses. Continue dismisses, then starts the payment through the shared
        // bridge.
        AlertDialogUtils.showAlert(getActivity(),
                FUtils.getString(R.string.dn_txt_notice),
                msg,
                FUtils.getString(R.string.L_ACTION_CANCEL),
                FUtils.getString(R.string.dn_txt_continue),
                (DialogInterface dialog, int which) -> dialog.dismiss(),
                (DialogInterface dialog, int which) -> {
                    dialog.dismiss();
                    // Built once so later repays and onActivityResult reach the same bridge
                    // instance.
                    if (mBridgePaymentOrderViewPresenter == null) {
                        mBridgePaymentOrderViewPresenter = new BridgePaymentOrderViewPresenter(MergeInComingOrderPresenter.this) {
                            @Override
                            public void onUpdateAndRetryPay() {
                                // When the bridge asks to update the payment and retry, the
                                // delivery info for the order's restaurant is fetched first, since
                                // the edit-payment screens need it.
                                GetResDeliveryInfoTask getResDeliveryInfoTask = new GetResDeliveryInfoTask(getActivity(), getOrderObject().getResDelivery().getId(),
                                    false, true, new OnAsyncTaskCallBack<ResDeliveryInfoResponse>() {
                                    @Override
                                    public void onPostExecute(ResDeliveryInfoResponse resDeliveryInfoResponse) {
                                        if (CloudUtils.isResponseValid(resDeliveryInfoResponse)) {
                                            // This branch uses the order being paid now.
                                            // getOrderObject() supplies both the type and the ids,
                                            // so the two refer to the same order.
                                            if (((Order) getOrderObject()).isGroupOrder()) {
                                                DNFoodyAction.openEditGroupOrderPaymentMethod(getActivity(), getOrderObject().getId(), resDeliveryInfoResponse.getResDeliveryInfo());
                                            } else {
                                                DNFoodyAction.openEditOrderPaymentMethod(getActivity(), getOrderObject().getId(), resDeliveryInfoResponse.getResDeliveryInfo());
                                            }
                                        } else {
                                            // An invalid response shows the cloud error dialog and
                                            // opens no edit screen.
                                            AlertDialogUtils.showAlertCloudDialog(getActivity(), resDeliveryInfoResponse);
                                        }
                                    }
                                });
                                // Runs the fetch through the presenter's task manager with no
                                // arguments.
                                getTaskManager().executeTaskMultiMode(getResDeliveryInfoTask, new Void[]{});
                            }
                        };
                    }
                    // Pays for the tapped order, captured as final, using AirPay's default error
                    // code.
                    mBridgePaymentOrderViewPresenter.handlePayment(order, AirPayConst.getDefaultErrorCode());
                });

    }

    @Override
    protected String getNotFoundContentMsg() {
        return FUtils.getString(R.string.dn_TEXT_EMPTY);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Before any confirmed repay there is no bridge, so results go only to the base presenter.
        if (mBridgePaymentOrderViewPresenter != null) {
            mBridgePaymentOrderViewPresenter.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Scans rows in order and patches only the first order row whose order code matches the
     * update. If nothing matches, nothing changes. For example, with three rows where index 1
     * holds the matching code, that row takes the new status, paid option, card and final value,
     * and only index 1 is redrawn.
     */
    private void updateStatusOrderItem(Order orderUpdate) {
        for (int i = 0; i < getViewDataPresenter().getData().size(); i++) {
            BaseRvViewModel baseItem = (BaseRvViewModel) getViewDataPresenter().getData().get(i);
            // view type of an incoming order item
            if (baseItem.getViewType() == 12) {
                // Rows of type 12 are treated as holding an Order; this cast is unchecked.
                MergeHistoryOrder<Order> itemOrder = (MergeHistoryOrder<Order>) baseItem;
                Order order = itemOrder.getData();
                if (order.getOrderCode().equals(orderUpdate.getOrderCode())) {
                    // Only these four fields are copied; every other field of the existing Order
                    // keeps its value.
                    order.setStatus(orderUpdate.getStatus());
                    order.setPaidOption(orderUpdate.getPaidOption());
                    order.setCyberCard(orderUpdate.getCyberCard());
                    order.setFinalValue(orderUpdate.getFinalValue());
                    itemOrder.setData(order);
                    // Writes the same patched item back to its own index before notifying.
                    getViewDataPresenter().getData().set(i, itemOrder);
                    getViewDataPresenter().onNotifyItemChanged(i);
                    // Stops at the first match, so duplicate order codes further down are left
                    // untouched.
                    return;
                }
            }
        }
    }

    /**
     * Clears the rows and refreshes the view, then resets the view data presenter's own state. No
     * reload follows, so after logout the list stays empty.
     */
    private void reset() {
        getViewDataPresenter().getData().clear();
        getViewDataPresenter().notifyDataSetChanged();
        getViewDataPresenter().reset();
    }
}
