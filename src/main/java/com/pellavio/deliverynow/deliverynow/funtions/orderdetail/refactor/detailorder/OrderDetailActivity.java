/*
 * Shows one delivery order's detail screen, built around an OrderDetailPresenter created from the
 * order id in the launching intent. The presenter loads the order and returns it through
 * dipCallbackListener, which stores it in the order field and fills the toolbar title and
 * subtitle; the action branches below then read that field. Action buttons in the detail view
 * report back through onClickActionOrder, which routes the action id string to ManagerOrderAction
 * dialogs or requests. Depending on the result, the screen refreshes the presenter, publishes an
 * order event or finishes. The print menu item captures the scroll view as an image and shares it,
 * asking for storage permission first and retrying from onRequestPermissionsResult once it is
 * granted.
 */
package com.pellavio.deliverynow.deliverynow.funtions.orderdetail.refactor.detailorder;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.v4.widget.NestedScrollView;
import android.view.MenuItem;
import android.view.View;

import com.pellavio.app.ApplicationConfigs;
import com.pellavio.base.listener.OnDIPCallbackListener;
import com.pellavio.base.permission.PermissionUtils;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.base.utils.AlertDialogUtils;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.cloudservice.CloudUtils;
import com.pellavio.common.CommonGlobalData;
import com.pellavio.common.model.Phone;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.BaseCommonActivity;
import com.pellavio.deliverynow.common.DNGlobalData;
import com.pellavio.deliverynow.common.configs.DeliveryConfigs;
import com.pellavio.deliverynow.common.constans.Constants;
import com.pellavio.deliverynow.common.manager.ShareManager;
import com.pellavio.deliverynow.common.models.Order;
import com.pellavio.deliverynow.common.models.ResDelivery;
import com.pellavio.deliverynow.common.models.Status;
import com.pellavio.deliverynow.common.utils.DNFoodyAction;
import com.pellavio.deliverynow.common.utils.DNUtilFuntions;
import com.pellavio.deliverynow.common.utils.ScreenShot;
import com.pellavio.deliverynow.deliverynow.FTrackingConstants;
import com.pellavio.deliverynow.deliverynow.dialogs.quickactionmoreorder.CancelOrderEvent;
import com.pellavio.deliverynow.deliverynow.dialogs.quickactionmoreorder.DeleteOrderEvent;
import com.pellavio.deliverynow.deliverynow.dialogs.quickactionmoreorder.ManagerOrderAction;
import com.pellavio.deliverynow.deliverynow.dialogs.quickactionmoreorder.UpdateOrderStatusEvent;
import com.pellavio.deliverynow.deliverynow.funtions.orderdetail.boxactionorderdetail.ItemActionOrderDetailViewHolder;
import com.pellavio.deliverynow.deliverynow.response.OrderResponse;
import com.pellavio.eventmanager.DefaultEventManager;
import com.pellavio.utils.FLog;
import com.pellavio.utils.FUtils;

import java.io.File;
import java.util.ArrayList;

public class OrderDetailActivity extends BaseCommonActivity<OrderDetailPresenter> implements ItemActionOrderDetailViewHolder.OnClickActionOrderListener {
    /**
     * Holds the order last passed to onLoadDataSuccess. It stays null until the first successful
     * load, which is why the toolbar click handler and some action branches check it before use.
     */
    Order order;

    /**
     * Passed into the presenter as its load callback. Each successful load replaces the stored
     * order and updates the title from its restaurant.
     */
    protected OnDIPCallbackListener<Order> dipCallbackListener = new OnDIPCallbackListener<Order>() {

        @Override
        public void onLoadDataSuccess(Order rs) {
            order = rs;
            showTitle(rs.getResDelivery());
            // Runs after showTitle, so for a pickup order (non-null pickup info) the pickup
            // subtitle replaces any promotion subtitle showTitle may have set.
            if (rs.getPickupInfo() != null)
                getSupportActionBar().setSubtitle(getString(R.string.txt_order_pickup));
        }

        // No work is needed here when the presenter finishes its view.
        @Override
        public void onFinishView() {

        }
    };

    @Override
    protected boolean isSwipeBackFinish() {
        return true;
    }

    @Override
    protected String getScreenName() {
        return "Order Detail Screen";
    }

    @NonNull
    @Override
    public OrderDetailPresenter createViewPresenter() {
        // The order id comes only from the intent extra. It is handed to the overridable factory
        // below so a subclass can supply its own presenter.
        String orderId = getIntent().getStringExtra(Constants.EXTRA_ORDER_ID);
        return getOrderDetailPresenter(orderId);
    }


    @Override
    public void initActivityHeaderUI(final View viewRoot) {
        super.initActivityHeaderUI(viewRoot);
        // Until data loads, a toolbar click opens the restaurant microsite, but only when an
        // interaction is configured and the order and its restaurant are present. showTitle later
        // sets a new listener on the same view id, which replaces this one.
        View tvTitle = findViewById(R.id.toolbar);
        if (tvTitle != null)
            tvTitle.setOnClickListener(v -> {
                if (DeliveryConfigs.getDeliveryInteraction() != null && order != null && order.getResDelivery() != null)
                    DeliveryConfigs.getDeliveryInteraction().openMicrosite(this, order.getResDelivery().getResId());
            });
    }

    @Override
    protected void setUpUI() {
        super.setUpUI();
        // Works together with isSwipeBackFinish returning true, so a swipe-back gesture finishes
        // this screen.
        DNUtilFuntions.setUpSwipeBack(this);
    }

    @NonNull
    protected OrderDetailPresenter getOrderDetailPresenter(String orderId) {
        // The anonymous subclass adds the app bar header after the presenter's own headers and
        // footers. It passes the inflated view to initActivityHeaderUI, so the toolbar click is
        // wired on the header the presenter actually shows.
        OrderDetailPresenter orderDetailPresenter = new OrderDetailPresenter(this, orderId, dipCallbackListener) {
            @Override
            protected void addHeaderFooter() {
                super.addHeaderFooter();
                addHeaderView(R.layout.appbar_layout, view -> OrderDetailActivity.this.initActivityHeaderUI(view));
            }
        };
        // Registering the activity here is what routes action button clicks in the detail view to
        // onClickActionOrder.
        orderDetailPresenter.setOnClickActionOrderListener(this);
        return orderDetailPresenter;
    }

    @Override
    protected int menuId() {
        return R.menu.dn_menu_print;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.item_menu_print) {

            // Without read/write permission, the permission popup is shown instead. The capture
            // then resumes in onRequestPermissionsResult once the user grants access.
            boolean isReadWritePer = PermissionUtils.isReadWritePremission(this);
            if (isReadWritePer) {
                screenShotOrder();
            } else {
                PermissionUtils.popupAccessReadWritePremission(this);
            }
        }

        // The superclass result is returned even after print has been handled.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClickActionOrder(String idAction, String name) {
        // Only the action id drives the behaviour; the display name is ignored.
        onClickItemMenuOrderAction(idAction);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PermissionUtils.REQUEST_CODE_READ_WRITE:
                // The permission is checked again rather than reading grantResults. If the user
                // denied it, nothing further happens.
                boolean isReadWritePer = PermissionUtils.isReadWritePremission(this);
                if (isReadWritePer) {
                    screenShotOrder();
                }
                break;
        }
    }

    private void screenShotOrder() {
        // Captures the whole NestedScrollView held by the presenter's view data, not only the
        // visible part of the screen.
        NestedScrollView orderDetailView = viewPresenter.getViewDataPresenter().getNestedScrollView();
        ScreenShot.getInstance()
                .asyncTakeScreenShotScrollView(this, orderDetailView, new
                        OnAsyncTaskCallBack<Bitmap>() {
                            @Override
                            public void onPostExecute(Bitmap bitmap) {
                                // A null bitmap from the async capture ends the flow silently.
                                if (bitmap != null) {
                                    try {
                                        // The bitmap is saved under a fixed name and then shared
                                        // as an image file. Any failure in saving or sharing is
                                        // only printed, and the user sees no message.
                                        File file = ScreenShot.getInstance()
                                                .saveScreenshotToPicturesFolder(
                                                        OrderDetailActivity.this, bitmap, "screen_shot_order_detail");

                                        ShareManager.shareFileImage(OrderDetailActivity.this, file);

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
    }

    /**
     * Dispatches on fixed action id strings. An id that matches no branch does nothing.
     */
    protected void onClickItemMenuOrderAction(String idAction) {
        if (idAction.equals("action_cancel")) {
            // huy
            ManagerOrderAction.newInstance(OrderDetailActivity.this, order, -1).showDialogCancelOption(() -> {
                // Runs only after the user confirms the cancel option. The screen reloads, the
                // local copy is marked canceled and a CancelOrderEvent is published so other
                // listeners can update the same order.
                viewPresenter.refresh();
                order.setStatus(Status.getStatusCanceled());
                DefaultEventManager.getInstance().publishEvent(new CancelOrderEvent(order));
            });
            try {
                // The analytics event is sent as soon as the dialog opens, not after the
                // cancellation succeeds. An exception here, such as a missing restaurant, is
                // logged and swallowed.
                ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(FTrackingConstants.getDeliveryOrderDetailScreenName(),
                        "CancelOrder", order.getResDelivery().getName(), false);
            } catch (Exception ex) {
                FLog.e(ex);
            }
        } else if (idAction.equals("action_re_order")) {
            // dat lai
            if (order != null) {
                // The re-order request reloads the screen on a valid response. Otherwise it shows
                // the server's error in a cloud alert dialog.
                ManagerOrderAction.newInstance(OrderDetailActivity.this, order, -1).reOrder(new OnAsyncTaskCallBack<CloudResponse>() {
                    @Override
                    public void onPostExecute(CloudResponse response) {
                        if (CloudUtils.isResponseValid(response)) {
                            viewPresenter.refresh();
                        } else {
                            AlertDialogUtils.showAlertCloudDialog(OrderDetailActivity.this, response);
                        }
                    }
                });
                try {
                    ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(FTrackingConstants.getDeliveryOrderDetailScreenName(),
                            "ResubmitOrder", order.getResDelivery().getName(), false);
                } catch (Exception ex) {
                    FLog.e(ex);
                }
            }
        } else if (idAction.equals("action_duplicate")) {
            // nhan ban
            ManagerOrderAction.newInstance(OrderDetailActivity.this, order, -1).duplicateOrder(new OnAsyncTaskCallBack<OrderResponse>() {
                @Override
                public void onPostExecute(OrderResponse response) {
                    // A valid duplicate response closes this screen. An invalid one leaves the
                    // screen open without any alert.
                    if (CloudUtils.isResponseValid(response)) {
                        OrderDetailActivity.this.finish();
                    }
                }
            });
            try {
                ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(FTrackingConstants.getDeliveryOrderDetailScreenName(),
                        "DuplicateOrder", order.getResDelivery().getName(), false);
            } catch (Exception ex) {
                FLog.e(ex);
            }
        } else if (idAction.equals("action_delete")) {
            // xoa
            ManagerOrderAction.newInstance(OrderDetailActivity.this, order, -1).showConfirmDeleteOrder(new OnAsyncTaskCallBack<CloudResponse>() {
                @Override
                public void onPostExecute(CloudResponse response) {
                    if (CloudUtils.isResponseValid(response)) {
                        // The delete event is published before finish() so other screens can drop
                        // the order. A failed deletion keeps the screen open and shows the server
                        // error.
                        DefaultEventManager.getInstance().publishEvent(new DeleteOrderEvent(order));
                        OrderDetailActivity.this.finish();
                    } else {
                        AlertDialogUtils.showAlertCloudDialog(OrderDetailActivity.this, response);
                    }
                }
            });
        } else if (idAction.equals("action_share")) {
            // share
            ManagerOrderAction.newInstance(OrderDetailActivity.this, order, -1).shareOrder(shareItem -> {
                // Analytics is logged inside the share callback, labelled with the name of the
                // share item the user picked.
                try {
                    ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(FTrackingConstants.getDeliveryOrderDetailScreenName(),
                            "ShareOrder", shareItem.name, false);
                } catch (Exception ex) {
                    FLog.e(ex);
                }
            });

        } else if (idAction.equals("action_pay")) {
            // tra tiep
            String paymentMethod = order.getStrPaidMethod();
            // The final value text and the paid method name are inserted into the repay warning.
            // For example, a total text and a method name become the two format arguments of
            // dn_msg_warning_repay.
            String totalPrice = order.getFinalValue().getText();
            String title = FUtils.getString(R.string.dn_txt_notice);
            String msg = FUtils.getString(R.string.dn_msg_warning_repay, totalPrice, paymentMethod);
            String txtCancel = FUtils.getString(R.string.L_ACTION_CANCEL);
            String txtContinue = FUtils.getString(R.string.dn_txt_continue);
            // Cancel only dismisses the dialog. Continue dismisses it and then asks the presenter
            // to start payment.
            AlertDialogUtils.showAlert(this, title, msg, txtCancel, txtContinue, (DialogInterface dialog, int which) -> dialog.dismiss(), (DialogInterface dialog, int which) -> {
                dialog.dismiss();
                viewPresenter.startPay();
            });
        } else if (idAction.equals("action_have_received")) {

            // da nhan duoc hang
            String resName = order != null && order.getResDelivery() != null ? order.getResDelivery().getName() : "";
            // Both values are null-guarded because this branch can run before the order has
            // loaded. A missing restaurant gives an empty name in the message.
            boolean isPickUp = order != null && order.getPickupInfo() != null;
            String title = FUtils.getString(R.string.dn_txt_notice);
            // Pickup orders get a separate warning text; both versions include the restaurant
            // name.
            String s = !isPickUp ? FUtils.getString(R.string.msg_warning_have_received, resName) : FUtils.getString(R.string.msg_warning_have_received_pick_up, resName);
            String btnHaveReceived = FUtils.getString(R.string.dn_txt_have_received);
            String btnNotReceivedYet = FUtils.getString(R.string.dn_txt_not_received_yet);
            // The first button confirms receipt and the second reports that the order has not
            // arrived. Each one dismisses the dialog right after starting its request.
            AlertDialogUtils.showAlert(this, title, s, btnHaveReceived, btnNotReceivedYet,
                    (dialogInterface, i) -> {
                        ManagerOrderAction.newInstance(OrderDetailActivity.this, order, -1).haveReceived(new OnAsyncTaskCallBack<CloudResponse>() {
                            @Override
                            public void onPostExecute(CloudResponse response) {
                                // Success is judged by a non-null response with HTTP OK. In that
                                // case the screen refreshes, the local order becomes delivered and
                                // an UpdateOrderStatusEvent is published.
                                if (response != null && response.isHttpStatusOK()) {
                                    viewPresenter.refresh();
                                    order.setStatus(Status.getStatusDelivered());
                                    DefaultEventManager.getInstance().publishEvent(new UpdateOrderStatusEvent(order));
                                }
                                // The cloud dialog is shown whether or not the request succeeded.
                                AlertDialogUtils.showAlertCloudDialog(OrderDetailActivity.this, response);
                            }
                        });
                        dialogInterface.dismiss();
                    }, (dialogInterface, i) -> {// chua nhan duoc hang
                        // Reports non-receipt to the server and shows whatever response comes
                        // back.
                        ManagerOrderAction.newInstance(OrderDetailActivity.this, order, -1).notReceivedYet(new OnAsyncTaskCallBack<CloudResponse>() {
                            @Override
                            public void onPostExecute(CloudResponse response) {
                                AlertDialogUtils.showAlertCloudDialog(OrderDetailActivity.this, response);
                            }
                        });
                        dialogInterface.dismiss();
                    }, true);
        } else if (idAction.equals("action_not_received_yet")) {
            // Same request as the not-received button above, but it runs directly without a
            // confirmation dialog.
            ManagerOrderAction.newInstance(OrderDetailActivity.this, order, -1).notReceivedYet(new OnAsyncTaskCallBack<CloudResponse>() {
                @Override
                public void onPostExecute(CloudResponse response) {
                    AlertDialogUtils.showAlertCloudDialog(OrderDetailActivity.this, response);
                }
            });

        } else if (idAction.equals("action_edit_order")) {
            // sua don
            ManagerOrderAction.newInstance(OrderDetailActivity.this, order, -1).editOrder();
            // Analytics for editing is sent right after opening the edit flow; errors are logged
            // and ignored.
            try {
                ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(FTrackingConstants.getDeliveryOrderDetailScreenName(),
                        "EditOrder", order.getResDelivery().getName(), false);
            } catch (Exception ex) {
                FLog.e(ex);
            }
        } else if (idAction.equals("action_change_payment")) {
            // doi phuong thuc thanh toan
            ManagerOrderAction.newInstance(OrderDetailActivity.this, order, -1).editOrderPaymentMethod();

        } else if (idAction.equals("action_report")) {
            // bao cao
            if (order.statusOrderIs(Order.StatusOrder.delivered)) {
                // Delivered orders open the rating and report screen with this screen's tracking
                // name. Every other status opens the cancel-report flow instead.
                DNFoodyAction.openReportRatingOrder(OrderDetailActivity.this, order, FTrackingConstants.getDeliveryOrderDetailScreenName());
                try {
                    ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(FTrackingConstants.getDeliveryOrderDetailScreenName(),
                            "RateAndReport", order.getResDelivery().getName(), false);
                } catch (Exception ex) {
                    FLog.e(ex);
                }
            } else {
                // Any status other than delivered lands here, including orders that are still in
                // progress.
                DNFoodyAction.openReportOrderCancel(OrderDetailActivity.this, order);
                try {
                    ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(FTrackingConstants.getDeliveryOrderDetailScreenName(),
                            "Report Order", order.getResDelivery().getName(), false);
                } catch (Exception ex) {
                    FLog.e(ex);
                }
            }
        } else if (idAction.equals("action_call_shipper")) {
            //goi cho shipper
            DNUtilFuntions.confirmCallPhone(this, order.getAssignee().getPhone());
            // Unlike most tracking calls above, this one is not wrapped in try/catch. Its label is
            // the order's status name, not the restaurant.
            ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(FTrackingConstants.getDeliveryOrderDetailScreenName(),
                    "Call", order.getStatusOrder().name, false);

        } else if (idAction.equals("action_call_merchant")) {
            //goi cho cua hang
            ArrayList<Phone> phones = order.getResDelivery().getValidPhones();
            // Only the restaurant's valid phones are offered. Analytics is labelled with the
            // user's current city rather than the order's city.
            DNFoodyAction.openCallPhones(this, phones);
            ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(FTrackingConstants.getDeliveryOrderDetailScreenName(),
                    "CallShop", CommonGlobalData.getInstance().getCurrentCityName(), false);

        } else if (idAction.equals("action_call_cskh")) {
            //goi cho cham soc khach hang
            String phone = DNGlobalData.getInstance().getCSPhone(order.getResDelivery().getCityId());
            // The customer-service number is looked up by the restaurant's city id, then confirmed
            // with the user before dialing.
            DNUtilFuntions.confirmCallPhone(this, phone);
            ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(FTrackingConstants.getDeliveryOrderDetailScreenName(),
                    "CallOperator", CommonGlobalData.getInstance().getCurrentCityName(), false);
        }
    }

    /**
     * Does nothing for a null restaurant. Otherwise it sets the restaurant name as the title and,
     * in the Foody app, a promotion subtitle.
     */
    private void showTitle(ResDelivery resDelivery) {
        if (resDelivery != null) {
            // Any failure, such as a missing action bar, is printed, and the rest of the title
            // setup is skipped.
            try {
                setTitle(resDelivery.getName());
                if (ApplicationConfigs.getInstance().isFoodyApp())
                    getSupportActionBar().setSubtitle(FUtils.getString(R.string.dn_DELIVERY_PROMOTION_QUOTE));

                // Replaces the earlier toolbar listener from initActivityHeaderUI, so after a load
                // a toolbar click opens the restaurant's delivery menu.
                View tvTitle = findViewById(R.id.toolbar);
                if (tvTitle != null)
                    tvTitle.setOnClickListener(v -> DNFoodyAction.openMenuDeliveryNow(OrderDetailActivity.this, order.getResDelivery()));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
