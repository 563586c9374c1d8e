/*
 * Shows the status of one group order and the actions allowed on it. A presenter built from the
 * intent extras loads the order and hands it to dipCallbackListener. The listener stores the
 * order, fills in the toolbar title and subtitle, and after a 500 ms delay sets which options-menu
 * items are visible from the order's status, host flag and payment option. A chosen menu item is
 * routed to a new ManagerGroupOrderAction or to the presenter; on the result the screen refreshes,
 * finishes or publishes an event. The menu, order and handler fields are the state shared between
 * these callbacks.
 */
package com.pellavio.deliverynow.deliverynow.funtions.grouporder.grouporderstatus;

import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.pellavio.app.ApplicationConfigs;
import com.pellavio.base.listener.OnDIPCallbackListener;
import com.pellavio.base.presenter.BaseHFCommonPresenter;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.base.utils.AlertDialogUtils;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.cloudservice.CloudUtils;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.BaseCommonActivity;
import com.pellavio.deliverynow.common.constans.Constants;
import com.pellavio.deliverynow.common.models.Cost;
import com.pellavio.deliverynow.common.models.Status;
import com.pellavio.deliverynow.common.utils.DNFoodyAction;
import com.pellavio.deliverynow.common.utils.UIUtil;
import com.pellavio.deliverynow.deliverynow.FTrackingConstants;
import com.pellavio.deliverynow.deliverynow.dialogs.DeliveryCancelOptionDialog;
import com.pellavio.deliverynow.deliverynow.dialogs.quickactionmoreorder.CancelGroupOrderEvent;
import com.pellavio.deliverynow.deliverynow.dialogs.quickactionmoreorder.DeleteGroupOrderEvent;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.detailgrouporder.ManagerGroupOrderAction;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.models.GroupOrder;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.responses.GroupOrderResponse;
import com.pellavio.eventmanager.DefaultEventManager;
import com.pellavio.payment.PaymentRequest;
import com.pellavio.payment.airpay.AirPayConst;
import com.pellavio.sharemanager.model.ShareItem;
import com.pellavio.sharemanager.views.ShareChooserDialog;
import com.pellavio.utils.FLog;
import com.pellavio.utils.TextUtils;

public class GroupOrderStatusActivity extends BaseCommonActivity<GroupOrderStatusPresenter> {


    /**
     * Set by setUpMenuView once the options menu exists. Every showBtn helper reads this field,
     * not a parameter.
     */
    Menu menu;
    /**
     * Runs the delayed menu update on the thread that created the activity. onDestroy clears its
     * queue.
     */
    Handler handler = new Handler();
    /**
     * The last order delivered by the load callback. The menu actions read it, so it is null until
     * the first load finishes.
     */
    protected GroupOrder order;

    /**
     * Passed to the presenter in createViewPresenter. onLoadDataSuccess is the only place that
     * sets order, the title and the menu state.
     */
    private OnDIPCallbackListener<GroupOrder> dipCallbackListener = new OnDIPCallbackListener<GroupOrder>() {
        @Override
        public void onFinishView() {

        }

        @Override
        public void onLoadDataSuccess(final GroupOrder groupOrder) {
            order = groupOrder;
            showTitle(groupOrder);
            // Menu items are updated with a delay so the options menu is set up first
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Uses the captured groupOrder but reads the menu field when the runnable
                    // fires. If the menu still isn't set, showMenuOrderAction skips its work
                    // because of its null check.
                    showMenuOrderAction(menu, groupOrder);
                }
            }, 500);
        }
    };

    @Override
    protected String getScreenName() {
        return "Order Status Screen";
    }

    @Override
    @NonNull
    public GroupOrderStatusPresenter createViewPresenter() {
        // Each extra goes to the presenter unchanged. Missing object and string extras arrive as
        // null, the pay flag defaults to false, and the error code defaults to AirPayConst's
        // default.
        GroupOrder groupOrder = (GroupOrder) getIntent().getSerializableExtra(Constants.EXTRA_ORDER_OBJECT);
        String id = getIntent().getStringExtra(Constants.EXTRA_ORDER_ID);
        boolean needHandlePayment = getIntent().getBooleanExtra(Constants.EXTRA_OPEN_ORDER_STATUS_WITH_PAY, false);

        int payErrorCode = getIntent().getIntExtra(Constants.EXTRA_OPEN_ORDER_STATUS_WITH_PAY_CODE, AirPayConst.getDefaultErrorCode());

        String paymentUrl = getIntent().getStringExtra(Constants.EXTRA_OPEN_ORDER_STATUS_WITH_PAYMENT_URL);

        // The anonymous subclass keeps the base header and footer by calling super first, then
        // adds the app bar layout and lets initActivityHeaderUI bind it.
        return new GroupOrderStatusPresenter(this, groupOrder, id, needHandlePayment, payErrorCode, paymentUrl, dipCallbackListener) {
            @Override
            protected void addHeaderFooter() {
                super.addHeaderFooter();
                addHeaderView(R.layout.appbar_layout, new BaseHFCommonPresenter.InitViewInterface() {
                    @Override
                    public void initView(View headerView) {
                        initActivityHeaderUI(headerView);
                    }
                });
            }
        };
    }

    @Override
    protected int menuId() {
        return R.menu.dn_menu_order_action;
    }

    @Override
    protected void setUpMenuView(Menu menu) {
        // Stores the menu so the delayed showMenuOrderAction call can find its items later.
        this.menu = menu;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Unknown ids match no branch in the dispatcher, so the base class still handles them
        // through super.
        onClickItemMenuOrderAction(item.getItemId());
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending runnable and message. The delayed menu update
        // therefore can't run against a destroyed activity.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Each branch builds a fresh ManagerGroupOrderAction with -1 for the current order. Results
     * arrive through callbacks, so the follow-up (refresh, finish, alert) happens only after the
     * action completes.
     */
    protected void onClickItemMenuOrderAction(int id) {

        if (id == R.id.item_menu_cancel) {
            ManagerGroupOrderAction.newInstance(this, order, -1).showDialogCancelOption(new DeliveryCancelOptionDialog.OnCancelSuccessListener() {
                @Override
                public void onCancelOrderSuccess() {
                    // After a successful cancel, the screen reloads. The order's status is then
                    // set to canceled locally, and the order is published in a
                    // CancelGroupOrderEvent.
                    refresh();
                    order.setStatus(Status.getStatusCanceled());
                    DefaultEventManager.getInstance().publishEvent(new CancelGroupOrderEvent(order));
                }
            });

            // Analytics runs right after the dialog is shown. Any exception, such as a missing
            // restaurant, is logged and swallowed, so tracking never breaks the menu action.
            try {
                ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(FTrackingConstants.getDeliveryOrderStatusScreenName(),
                        "CancelOrder", order.getResDelivery().getName(), false);
            } catch (Exception ex) {
                FLog.e(ex);
            }

        } else if (id == R.id.item_menu_re_order) {
            if (order != null)
                ManagerGroupOrderAction.newInstance(this, order, -1).reOrder(new OnAsyncTaskCallBack<CloudResponse>() {
                    @Override
                    public void onPostExecute(CloudResponse response) {
                        // A valid response reloads the screen. An invalid one is shown as an alert
                        // instead.
                        if (CloudUtils.isResponseValid(response)) {
                            refresh();
                        } else {
                            AlertDialogUtils.showAlertCloudDialog(GroupOrderStatusActivity.this, response);
                        }
                    }
                });
        } else if (id == R.id.item_menu_duplicate) {
            try {
                ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(FTrackingConstants.getDeliveryOrderStatusScreenName(),
                        "DuplicateOrder", order.getResDelivery().getName(), false);
            } catch (Exception ex) {
                FLog.e(ex);
            }
            ManagerGroupOrderAction.newInstance(this, order, -1).duplicateOrder(new OnAsyncTaskCallBack<GroupOrderResponse>() {
                @Override
                public void onPostExecute(GroupOrderResponse response) {
                    if (CloudUtils.isResponseValid(response)) {
                        // The screen closes only when the duplicate request returns a valid
                        // response. An invalid response produces no alert in this branch.
                        finish();
                    }
                }
            });
        } else if (id == R.id.item_menu_delete) {
            ManagerGroupOrderAction.newInstance(this, order, -1).showConfirmDeleteOrder(new OnAsyncTaskCallBack<CloudResponse>() {
                @Override
                public void onPostExecute(CloudResponse response) {
                    if (CloudUtils.isResponseValid(response)) {
                        // The delete event is published before finish, so it goes out while this
                        // activity still exists.
                        DefaultEventManager.getInstance().publishEvent(new DeleteGroupOrderEvent(order));
                        finish();
                    } else {
                        AlertDialogUtils.showAlertCloudDialog(GroupOrderStatusActivity.this, response);
                    }
                }
            });
        } else if (id == R.id.item_menu_share) {
            ManagerGroupOrderAction.newInstance(this, order, -1).shareOrder(new ShareChooserDialog.OnShareItemClickedListener() {
                @Override
                public void onShareItemClicked(ShareItem shareItem) {
                    try {
                        ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(FTrackingConstants.getDeliveryOrderStatusScreenName(),
                                "ShareOrder", shareItem.name, false);
                    } catch (Exception ex) {
                        FLog.e(ex);
                    }
                }
            });
        } else if (id == R.id.item_menu_pay) {
            // Repay is handled by the presenter with the current order rather than by
            // ManagerGroupOrderAction.
            viewPresenter.onClickRepay(order);
        } else if (id == R.id.item_menu_edit_order) {
            ManagerGroupOrderAction.newInstance(this, order, -1).editOrder();
        } else if (id == R.id.item_menu_change_payment) {
            ManagerGroupOrderAction.newInstance(this, order, -1).editOrderPaymentMethod();
        }
    }

    /**
     * Hides every action item, then turns some back on by status. For example, a cancelled order
     * viewed by the host shows duplicate, delete and share, but a non-host sees only share.
     * Statuses in no listed group fall to the last branch, where only cancel can appear, and only
     * for a host whose payment is pending.
     */
    final void showMenuOrderAction(Menu menu, GroupOrder order) {
        boolean isShowEditOrder = false;
        // Clearing first ensures items shown for an earlier status don't stay visible after the
        // status changes.
        hideAll(menu);
        try {
            if (menu != null && order != null) {
                // The overflow action item shows only when the order has a status at all.
                menu.findItem(R.id.menu_order_action).setVisible(order.getStatus() != null);

                if (order.statusOrderIs(GroupOrder.StatusGroupOrder.submitted) || order.statusOrderIs(GroupOrder.StatusGroupOrder.received)
                        || order.statusOrderIs(GroupOrder.StatusGroupOrder.processing)) {
                    showBtnCancel(order.isHostUser());
                    showBtnShare(true);
                } else if (order.statusOrderIs(GroupOrder.StatusGroupOrder.can_not_connect)) {
                    showBtnCancel(order.isHostUser());
                    showBtnReOrder(order.isHostUser());
                    showBtnShare(true);
                } else if (order.statusOrderIs(GroupOrder.StatusGroupOrder.verified)
                        || order.statusOrderIs(GroupOrder.StatusGroupOrder.assigned)
                        || order.statusOrderIs(GroupOrder.StatusGroupOrder.picked)) {
                    showBtnShare(true);
                } else if (order.statusOrderIs(GroupOrder.StatusGroupOrder.cancelled)
                        || order.statusOrderIs(GroupOrder.StatusGroupOrder.delivered)) {
                    showBtnDuplicate(order.isHostUser());
                    showBtnDelete(order.isHostUser());
                    showBtnShare(true);
                } else {
                    showBtnCancel(order.isPendingPayment() && order.isHostUser());
                }
                // Because && binds tighter than ||, this reads as: host and pending payment and
                // (napas, momo or vnpay with a non-empty payment URL, or toppay). For example, a
                // pending toppay order with an empty URL shows Pay, but the same order paid by
                // momo does not.
                showBtnPay(order.isHostUser() && order.isPendingPayment() && ((PaymentRequest.PaidOptionEnum.napas.equals(order.getPaidOption())
                        || PaymentRequest.PaidOptionEnum.momo.equals(order.getPaidOption()) || PaymentRequest.PaidOptionEnum.vnpay.equals(order.getPaidOption())) && !TextUtils.isEmpty(order.getPaymentURL())
                        || PaymentRequest.PaidOptionEnum.toppay.equals(order.getPaidOption())));

                // Editing is allowed only for cash or cybersource orders that are still submitted
                // and viewed by the host.
                if ((PaymentRequest.PaidOptionEnum.cash.equals(order.getPaidOption()) || PaymentRequest.PaidOptionEnum.cybersource.equals(order.getPaidOption()))
                        && order.statusOrderIs(GroupOrder.StatusGroupOrder.submitted) && order.isHostUser()) {
                    isShowEditOrder = true;
                }
                showBtnEditOrder(isShowEditOrder);
                // Change payment depends only on pending payment, not on whether the viewer is the
                // host.
                showBtnChangePayment(order.isPendingPayment());
            }
        } catch (Exception ex) {
            // If any lookup or getter throws, the stack trace is printed and the remaining
            // visibility updates are skipped.
            ex.printStackTrace();
        }
    }


    private void showBtnCancel(boolean show) {
        menu.findItem(R.id.item_menu_cancel).setVisible(show);
    }

    private void showBtnShare(boolean show) {
        menu.findItem(R.id.item_menu_share).setVisible(show);
    }

    private void showBtnReOrder(boolean show) {
        menu.findItem(R.id.item_menu_re_order).setVisible(show);
    }

    private void showBtnDelete(boolean show) {
        menu.findItem(R.id.item_menu_delete).setVisible(show);
    }

    private void showBtnDuplicate(boolean show) {
        menu.findItem(R.id.item_menu_duplicate).setVisible(show);
    }

    private void showBtnPay(boolean isShow) {
        menu.findItem(R.id.item_menu_pay).setVisible(isShow);
    }

    private void showBtnEditOrder(boolean isShow) {
        menu.findItem(R.id.item_menu_edit_order).setVisible(isShow);
    }

    private void showBtnChangePayment(boolean show) {
        menu.findItem(R.id.item_menu_change_payment).setVisible(show);
    }

    /**
     * The null check tests the argument, while the helpers read the field. showMenuOrderAction
     * passes the field itself, so the two agree.
     */
    private void hideAll(Menu menu) {
        if (menu != null) {
            showBtnCancel(false);
            showBtnShare(false);
            showBtnDuplicate(false);
            showBtnDelete(false);
            showBtnReOrder(false);
            showBtnPay(false);
            showBtnEditOrder(false);
            showBtnChangePayment(false);
        }
    }

    private void refresh() {
        // Reloading goes through the presenter, which reports back through dipCallbackListener and
        // so redraws the title and menu.
        viewPresenter.onRefresh();
    }

    /**
     * The title is the restaurant name, or null when there is none. The subtitle reads "id - count
     * items - price". For example, 3 dishes picks the plural of dn_text_item for 3, followed by
     * the final cost formatted with its unit.
     */
    final void showTitle(final GroupOrder order) {
        setTitle(order.getResDelivery() != null ? order.getResDelivery().getName() : null);
        if (getSupportActionBar() != null) {
            String orderId = order.getId();
            int totalOrderDish = order.getTotalOrderDish();
            Cost cost = order.getFinalValue();
            String totalPriceStr = UIUtil.formatCostAndUnit(cost.getCost(), cost.getUnit());
            String subTitle = orderId + " - " + totalOrderDish + " " + getResources().getQuantityString(R.plurals.dn_text_item, totalOrderDish) + " - " + totalPriceStr;
            getSupportActionBar().setSubtitle(subTitle);
            // The click listener captures this order, so each load replaces it. Tapping the
            // toolbar opens the menu of the order's restaurant.
            View animView = findViewById(R.id.toolbar);
            if (animView != null) {
                animView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DNFoodyAction.openMenuDeliveryNow(GroupOrderStatusActivity.this, order.getResDelivery());
                    }
                });
            }
        }
    }


}
