/*
 * Shows an order's status and drives its overflow menu of order actions. The presenter is built
 * from the launching intent's extras, loads the order and reports back through
 * dipCallbackListener, which stores the order, sets the title and subtitle, and then rebuilds
 * which menu items are visible from the order's status, payment option and whether the user is the
 * host. Menu selections go to ManagerOrderAction or the presenter, and their results refresh the
 * screen, publish an order event, or close the activity.
 */
package com.pellavio.deliverynow.deliverynow.funtions.orderstatus;

import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.Menu;
import android.view.MenuItem;

import com.pellavio.app.ApplicationConfigs;
import com.pellavio.base.listener.OnDIPCallbackListener;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.base.utils.AlertDialogUtils;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.cloudservice.CloudUtils;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.BaseCommonActivity;
import com.pellavio.deliverynow.common.constans.Constants;
import com.pellavio.deliverynow.common.models.Order;
import com.pellavio.deliverynow.common.models.Status;
import com.pellavio.deliverynow.deliverynow.FTrackingConstants;
import com.pellavio.deliverynow.deliverynow.dialogs.quickactionmoreorder.CancelOrderEvent;
import com.pellavio.deliverynow.deliverynow.dialogs.quickactionmoreorder.DeleteOrderEvent;
import com.pellavio.deliverynow.deliverynow.dialogs.quickactionmoreorder.ManagerOrderAction;
import com.pellavio.deliverynow.deliverynow.response.OrderResponse;
import com.pellavio.eventmanager.DefaultEventManager;
import com.pellavio.payment.PaymentRequest;
import com.pellavio.payment.airpay.AirPayConst;
import com.pellavio.sharemanager.model.ShareItem;
import com.pellavio.sharemanager.views.ShareChooserDialog;
import com.pellavio.utils.FLog;
import com.pellavio.utils.TextUtils;

public class NewOrderStatusActivity extends BaseCommonActivity<OrderStatusPresenter> {
    /**
     * Set by setUpMenuView and null until then; every showBtn helper looks items up here rather
     * than in the menu passed to showMenuOrderAction.
     */
    protected Menu menuView;
    /**
     * Null until the presenter's first successful load; the menu actions below read it, and the
     * cancel action changes its status in place.
     */
    protected Order order;
    /**
     * Created during construction, so the delayed menu update runs on the thread that builds the
     * activity.
     */
    Handler handler = new Handler();
    /**
     * The presenter calls this when the order data arrives, so it is the only place that fills
     * order and redraws the title and menu.
     */
    protected OnDIPCallbackListener<Order> dipCallbackListener = new OnDIPCallbackListener<Order>() {

        @Override
        public void onLoadDataSuccess(Order order) {
            NewOrderStatusActivity.this.order = order;
            showTitle(order);
            // The menu update runs 500 ms later; if menuView is still null at that point,
            // showMenuOrderAction changes nothing, because both hideAll and its own check skip a
            // null menu.
            handler.postDelayed(() -> showMenuOrderAction(menuView, order), 500);
        }

        @Override
        public void onFinishView() {

        }
    };

    @Override
    protected String getScreenName() {
        return "Order Status Screen";
    }

    @NonNull
    @Override
    public OrderStatusPresenter createViewPresenter() {
        // The order object and the order id are read separately, and either may be absent; the
        // presenter receives both.
        Order order = (Order) getIntent().getSerializableExtra(Constants.EXTRA_ORDER_OBJECT);
        String orderId = getIntent().getStringExtra(Constants.EXTRA_ORDER_ID);
        boolean isNeedHandlePayment = getIntent().getBooleanExtra(Constants.EXTRA_OPEN_ORDER_STATUS_WITH_PAY, false);
        // Without a code extra the value falls back to AirPayConst's default error code; together
        // with the pay flag, which defaults to false, it tells the presenter whether to handle a
        // payment when the screen opens.
        int paymentCode = getIntent().getIntExtra(Constants.EXTRA_OPEN_ORDER_STATUS_WITH_PAY_CODE, AirPayConst.getDefaultErrorCode());
        String paymentUrl = getIntent().getStringExtra(Constants.EXTRA_OPEN_ORDER_STATUS_WITH_PAYMENT_URL);
        return new OrderStatusPresenter(this, order, orderId, isNeedHandlePayment, paymentCode, paymentUrl, dipCallbackListener) {
            @Override
            protected void addHeaderFooter() {
                super.addHeaderFooter();
                // The app bar is added after the headers the base presenter adds, and
                // initActivityHeaderUI sets it up once it is inflated.
                addHeaderView(R.layout.appbar_layout, NewOrderStatusActivity.this::initActivityHeaderUI);
            }
        };
    }

    @Override
    protected int menuId() {
        return R.menu.dn_menu_order_action;
    }

    @Override
    protected void setUpMenuView(Menu menu) {
        menuView = menu;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        onClickItemMenuOrderAction(item.getItemId());
        // The item is always handled here first, and the value returned is whatever the base class
        // returns.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending post, so the delayed menu update cannot run after the
        // activity is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    protected void onClickItemMenuOrderAction(int id) {
        if (id == R.id.item_menu_cancel) {
            ManagerOrderAction.newInstance(this, order, -1)
                    .showDialogCancelOption(() -> {
                        // Runs after the user confirms cancellation: the screen reloads, the local
                        // order is marked cancelled, and a CancelOrderEvent carries the changed
                        // order to other listeners.
                        refresh();
                        order.setStatus(Status.getStatusCanceled());
                        DefaultEventManager.getInstance().publishEvent(new CancelOrderEvent(order));
                    });
            // Analytics sits in its own try block, so any exception, such as one from a missing
            // restaurant, is only logged and does not stop the action.
            try {
                ApplicationConfigs.getInstance().getBaseApplication()
                        .sendEventGoogleAnalytics(FTrackingConstants.getDeliveryOrderStatusScreenName(),
                                "CancelOrder",
                                order.getResDelivery().getName(),
                                false);
            } catch (Exception ex) {
                FLog.e(ex);
            }
        } else if (id == R.id.item_menu_re_order) {
            // Re-order is the only action here that checks order for null before starting.
            if (order != null) {
                ManagerOrderAction.newInstance(this, order, -1).reOrder(new OnAsyncTaskCallBack<CloudResponse>() {
                    @Override
                    public void onPostExecute(CloudResponse response) {
                        if (CloudUtils.isResponseValid(response)) {
                            refresh();
                        } else {
                            AlertDialogUtils.showAlertCloudDialog(NewOrderStatusActivity.this, response);
                        }
                    }
                });
            }
        } else if (id == R.id.item_menu_duplicate) {
            try {
                ApplicationConfigs.getInstance().getBaseApplication()
                        .sendEventGoogleAnalytics(FTrackingConstants.getDeliveryOrderStatusScreenName(),
                                "DuplicateOrder",
                                order.getResDelivery().getName(),
                                false);
            } catch (Exception ex) {
                FLog.e(ex);
            }
            ManagerOrderAction.newInstance(this, order, -1).duplicateOrder(new OnAsyncTaskCallBack<OrderResponse>() {
                @Override
                public void onPostExecute(OrderResponse response) {
                    // A valid duplicate response closes this screen. An invalid one shows nothing
                    // here, unlike re-order and delete.
                    if (CloudUtils.isResponseValid(response)) {
                        finish();
                    }
                }
            });
        } else if (id == R.id.item_menu_delete) {
            ManagerOrderAction.newInstance(this, order, -1).showConfirmDeleteOrder(new OnAsyncTaskCallBack<CloudResponse>() {
                @Override
                public void onPostExecute(CloudResponse response) {
                    if (CloudUtils.isResponseValid(response)) {
                        // Other listeners learn of the deletion before the screen closes.
                        DefaultEventManager.getInstance().publishEvent(new DeleteOrderEvent(order));
                        finish();
                    } else {
                        AlertDialogUtils.showAlertCloudDialog(NewOrderStatusActivity.this, response);
                    }
                }
            });
        } else if (id == R.id.item_menu_share) {
            // Only the share target the user picks is recorded, by its item name.
            ManagerOrderAction.newInstance(this, order, -1).shareOrder(new ShareChooserDialog.OnShareItemClickedListener() {
                @Override
                public void onShareItemClicked(ShareItem shareItem) {
                    try {
                        ApplicationConfigs.getInstance().getBaseApplication()
                                .sendEventGoogleAnalytics(FTrackingConstants.getDeliveryOrderStatusScreenName(),
                                        "ShareOrder",
                                        shareItem.name,
                                        false);
                    } catch (Exception ex) {
                        FLog.e(ex);
                    }
                }
            });
        } else if (id == R.id.item_menu_pay) {
            // Repayment is handled by the presenter rather than by ManagerOrderAction.
            viewPresenter.onClickRepay(order);
        } else if (id == R.id.item_menu_edit_order) {
            ManagerOrderAction.newInstance(this, order, -1).editOrder();
        } else if (id == R.id.item_menu_change_payment) {
            ManagerOrderAction.newInstance(this, order, -1).editOrderPaymentMethod();
        } else if (id == R.id.item_menu_edit_phone) {
            ManagerOrderAction.newInstance(this, order, -1).updateContactPhone();
        }
    }

    final void showMenuOrderAction(Menu menu, Order order) {
        // Every update starts with all action items hidden, so only the branches below decide what
        // is shown.
        hideAll(menu);
        try {
            if (menu != null && order != null) {
                MenuItem itemMenuAction = menu.findItem(R.id.menu_order_action);
                // The overflow entry itself is visible whenever the order has any status, even
                // when every item under it stays hidden.
                itemMenuAction.setVisible(order.getStatus() != null);

                // Early states: only the host may cancel, and anyone may share.
                if (order.statusOrderIs(Order.StatusOrder.submitted) || order.statusOrderIs(Order.StatusOrder.received) || order.statusOrderIs(Order.StatusOrder.processing)) {
                    showBtnCancel(order.isHostUser());
                    showBtnShare(true);
                } else if (order.statusOrderIs(Order.StatusOrder.can_not_connect)) {
                    // When the restaurant could not be reached, the host may also re-order.
                    showBtnCancel(order.isHostUser());
                    showBtnReOrder(order.isHostUser());
                    showBtnShare(true);
                } else if (order.statusOrderIs(Order.StatusOrder.verified) || order.statusOrderIs(Order.StatusOrder.assigned) || order.statusOrderIs(Order.StatusOrder.picked)) {
                    // Once verified, assigned or picked, only sharing is offered.
                    showBtnShare(true);
                } else if (order.statusOrderIs(Order.StatusOrder.cancelled) || order.statusOrderIs(Order.StatusOrder.delivered)) {
                    // Finished orders: the host may duplicate or delete them.
                    showBtnDuplicate(order.isHostUser());
                    showBtnDelete(order.isHostUser());
                    showBtnShare(true);
                } else {
                    // Any other status gets only a cancel item, and only for a host whose payment
                    // is pending.
                    showBtnCancel(order.isPendingPayment() && order.isHostUser());
                }

                // Pay requires a host user and a pending payment, and then either napas, momo or
                // vnpay with a non-empty payment URL, or toppay. For example, a napas order with
                // an empty URL keeps Pay hidden, while a toppay order shows it even with no URL.
                boolean showBtnPay = order.isHostUser() && order.isPendingPayment() && ((PaymentRequest.PaidOptionEnum.napas.equals(order.getPaidOption())
                        || PaymentRequest.PaidOptionEnum.momo.equals(order.getPaidOption())
                        || PaymentRequest.PaidOptionEnum.vnpay.equals(order.getPaidOption()))
                        && !TextUtils.isEmpty(order.getPaymentURL())
                        || PaymentRequest.PaidOptionEnum.toppay.equals(order.getPaidOption()));
                showBtnPay(showBtnPay);
                // Editing requires a cash or cybersource payment, a submitted status and a host
                // user; both payment checks are evaluated every time.
                boolean showEditOrder = (PaymentRequest.PaidOptionEnum.cash.equals(order.getPaidOption())
                        | PaymentRequest.PaidOptionEnum.cybersource.equals(order.getPaidOption()))
                        && (order.statusOrderIs(Order.StatusOrder.submitted) && order.isHostUser());
                showBtnEditOrder(showEditOrder);
                // Changing the payment method depends only on pending payment and host, whatever
                // the status.
                boolean showBtnChangePayment = order.isPendingPayment() && order.isHostUser();
                showBtnChangePayment(showBtnChangePayment);
                // The host may edit the contact phone while the order is submitted, processing or
                // can_not_connect.
                boolean showBtnEditPhoneNumber = order.isHostUser() && (order.statusOrderIs(Order.StatusOrder.submitted) || order.statusOrderIs(Order.StatusOrder.processing) || order.statusOrderIs(Order.StatusOrder.can_not_connect));
                showBtnEditPhoneNumber(showBtnEditPhoneNumber);
            }
        } catch (Exception ex) {
            // Any exception stops the remaining visibility updates and is only printed, so some
            // items may keep their earlier state.
            ex.printStackTrace();
        }
    }

    private void showBtnCancel(boolean visible) {
        // findItem returns null when the menu has no item with this id, and setVisible would then
        // throw.
        MenuItem itemCancel = menuView.findItem(R.id.item_menu_cancel);
        itemCancel.setVisible(visible);
    }

    private void showBtnShare(boolean visible) {
        MenuItem itemShare = menuView.findItem(R.id.item_menu_share);
        itemShare.setVisible(visible);
    }

    private void showBtnReOrder(boolean visible) {
        MenuItem itemShare = menuView.findItem(R.id.item_menu_re_order);
        itemShare.setVisible(visible);
    }

    private void showBtnDelete(boolean visible) {
        MenuItem itemShare = menuView.findItem(R.id.item_menu_delete);
        itemShare.setVisible(visible);
    }

    private void showBtnDuplicate(boolean visible) {
        MenuItem itemDuplicate = menuView.findItem(R.id.item_menu_duplicate);
        itemDuplicate.setVisible(visible);
    }

    private void showBtnPay(boolean visible) {
        MenuItem itemDuplicate = menuView.findItem(R.id.item_menu_pay);
        itemDuplicate.setVisible(visible);
    }

    private void showBtnEditOrder(boolean visible) {
        MenuItem itemShare = menuView.findItem(R.id.item_menu_edit_order);
        itemShare.setVisible(visible);
    }

    private void showBtnChangePayment(boolean visible) {
        MenuItem itemShare = menuView.findItem(R.id.item_menu_change_payment);
        itemShare.setVisible(visible);
    }

    private void showBtnEditPhoneNumber(boolean visible) {
        MenuItem btnEdit = menuView.findItem(R.id.item_menu_edit_phone);
        btnEdit.setVisible(visible);
    }

    /**
     * The null check covers only the passed menu, while the helpers use menuView.
     */
    private void hideAll(Menu menu) {
        if (menu != null) {
            showBtnCancel(false);
            showBtnShare(false);
            showBtnDuplicate(false);
            showBtnDelete(false);
            showBtnShare(false);
            showBtnReOrder(false);
            showBtnPay(false);
            showBtnEditOrder(false);
            showBtnChangePayment(false);
            showBtnEditPhoneNumber(false);
        }
    }

    private void refresh() {
        // The presenter reloads the order, which calls dipCallbackListener again and rebuilds the
        // title and menu.
        viewPresenter.onRefresh();
    }

    final void showTitle(Order order) {
        // Without a restaurant the title is set to null.
        setTitle(order.getResDelivery() != null ? order.getResDelivery().getName() : null);
        if (getSupportActionBar() != null) {
            String id = order.getOrderId();
            int totalOrder = order.getTotalOrderDish();
            order.getFinalValue();
            String strTotalPrice = order.getFinalValue().getText();
            // For order id "A1" with 3 dishes, the subtitle is "A1 - 3 ", then the plural form of
            // dn_text_item that the resources give for 3, then " - " and the final value's text.
            String subTitle = id + " - " + totalOrder + " " + getResources().getQuantityString(R.plurals.dn_text_item, totalOrder) + " - " + strTotalPrice;
            getSupportActionBar().setSubtitle(subTitle);
        }
    }
}
