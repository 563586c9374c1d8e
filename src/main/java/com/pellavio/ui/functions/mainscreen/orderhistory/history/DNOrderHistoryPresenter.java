/*
 * Order-history interactor for delivery orders that also handles the row callbacks of the history
 * list. Most click handlers first pass a shared DoubleTouchPrevent check. They then open the
 * matching DNFoodyAction screen or start a task, and send an analytics event when the order has a
 * delivery restaurant. Request parameters (status, date range and excluded statuses) are read
 * through the shared IOrderHistoryPresenter. After a reorder, delete, receive or cancel, list
 * changes are pushed back through that same presenter. The quick-action menu and share flow are
 * built here and do their network work through ReOrderTask, GetDetailOrderTask and
 * ManagerOrderAction callbacks.
 */
package com.pellavio.ui.functions.mainscreen.orderhistory.history;

import android.support.annotation.NonNull;
import android.view.View;

import com.pellavio.app.ApplicationConfigs;
import com.pellavio.base.data.interactor.BaseDataInteractor;
import com.pellavio.base.presenter.view.BaseCommonViewDIPresenter;
import com.pellavio.base.task.ITaskManager;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.base.utils.AlertDialogUtils;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.cloudservice.CloudUtils;
import com.pellavio.common.GlobalData;
import com.pellavio.common.model.Phone;
import com.pellavio.deliverynow.common.models.Order;
import com.pellavio.deliverynow.common.models.Status;
import com.pellavio.deliverynow.common.utils.DNFoodyAction;
import com.pellavio.deliverynow.common.utils.DNUtilFuntions;
import com.pellavio.deliverynow.deliverynow.dialogs.quickactionmoreorder.ManagerOrderAction;
import com.pellavio.deliverynow.deliverynow.dialogs.quickactionmoreorder.OrderQuickAction;
import com.pellavio.deliverynow.deliverynow.listeners.OnItemHistoryListener;
import com.pellavio.deliverynow.deliverynow.response.ListOrderResponse;
import com.pellavio.deliverynow.deliverynow.response.OrderResponse;
import com.pellavio.deliverynow.deliverynow.tasks.GetDetailOrderTask;
import com.pellavio.deliverynow.deliverynow.tasks.ReOrderTask;
import com.pellavio.login.UserManager;
import com.pellavio.sharemanager.model.ShareItem;
import com.pellavio.utils.DateUtils;
import com.pellavio.utils.DoubleTouchPrevent;
import com.pellavio.utils.FLog;
import com.pellavio.vn.activity.TrackingConstants;

import java.util.ArrayList;

public class DNOrderHistoryPresenter extends BaseDataInteractor<ListOrderResponse> implements OnItemHistoryListener {
    private IOrderHistoryPresenter orderHistoryPresenter;
    /**
     * Holds the current reorder task; checkAndCancelTasks is given it before a new one replaces
     * it.
     */
    private ReOrderTask reOrderTask;
    /**
     * Holds the current share-detail task; it is handled the same way as the reorder task before
     * being replaced.
     */
    private GetDetailOrderTask getDetailOrderTask;
    private String status;
    /**
     * One instance is shared by every debounced handler, so a tap accepted on one button also
     * counts against quick taps on the others.
     */
    private DoubleTouchPrevent doubleTouchPrevent = new DoubleTouchPrevent(1000);

    public DNOrderHistoryPresenter(@NonNull BaseCommonViewDIPresenter viewDataPresenter, ITaskManager taskManager, @NonNull IOrderHistoryPresenter orderHistoryPresenter) {
        super(viewDataPresenter, taskManager);
        this.orderHistoryPresenter = orderHistoryPresenter;
    }

    @Override
    public void onRequestData() {

    }

    @Override
    public void onClickReport(Order order) {
        // When check() fails, the tap is dropped silently and no screen opens.
        if (doubleTouchPrevent.check()) {
            if (order != null) {
                DNFoodyAction.openReportRatingOrder(getActivity(), order);
                if (order.getResDelivery() != null) {
                    // The report screen is already open at this point, so an analytics failure is
                    // only logged and does not affect navigation.
                    try {
                        ApplicationConfigs.getInstance().getBaseApplication()
                                .sendEventGoogleAnalytics(TrackingConstants.getOrderScreenName(), "RateReport", order.getResDelivery().getName(), false);
                    } catch (Exception e) {
                        FLog.e(e);
                    }
                }
            }
        }
    }

    @Override
    public void onClickReportCancel(Order order) {
        // Opens the cancel report without the double-tap check and without testing the order for
        // null; only the analytics step below checks for null.
        DNFoodyAction.openReportOrderCancel(getActivity(), order);

        if (order != null && order.getResDelivery() != null) {
            try {
                ApplicationConfigs.getInstance().getBaseApplication()
                        .sendEventGoogleAnalytics(TrackingConstants.getOrderScreenName(), "Report", order.getResDelivery().getName(), false);
            } catch (Exception e) {
                FLog.e(e);
            }
        }
    }

    @Override
    public void onClickReOrder(Order order) {
        if (doubleTouchPrevent.check()) {
            if (order != null) {
                // The reorder runs as a network task. The list reloads only after the server
                // accepts it.
                reOrder(order.getOrderId());
                if (order.getResDelivery() != null) {
                    try {
                        ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(TrackingConstants.getOrderScreenName(), "ResubmitOrder", order.getResDelivery().getName(), false);
                    } catch (Exception e) {
                        FLog.e(e);
                    }
                }
            }
        }
    }

    @Override
    public void onClickMore(View v, Order order, int position) {
        if (doubleTouchPrevent.check()) {
            if (order != null) {
                // The position is passed along so that menu actions can update or remove that row
                // later.
                showOrderQuickAction(v, order, position);
            }
        }
    }

    @Override
    public void onClickCall(ArrayList<Phone> listPhone) {
        if (doubleTouchPrevent.check()) {
            if (listPhone != null) {
                // A null phone list is ignored; otherwise all the numbers are handed to the call
                // picker.
                DNFoodyAction.openCallPhones(getActivity(), listPhone);
            }
        }
    }

    @Override
    public void onClickItem(Order order) {
        if (doubleTouchPrevent.check()) {
            if (order != null) {
                // Opens the status screen for this order id, with the boolean argument set to
                // false.
                DNFoodyAction.openOrderStatus(getActivity(), order.getOrderId(),false);
            }
        }
    }

    @Override
    public void handleDataReceived(CloudResponse data) {
        super.handleDataReceived(data);
        // Resets the inherited isReload flag after the base class has handled the response.
        isReload = false;
    }

    //Start Set Parameter Request
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getFromDate() {
        // The from-date comes from the shared presenter's range and is sent as a four-digit year,
        // month and day joined by hyphens.
        return DateUtils.formatLongTime(orderHistoryPresenter.getDateFrom().getTime(), "yyyy-MM-dd");
    }

    public String getToDate() {
        // Same format as the from-date, using the end of the shared range.
        return DateUtils.formatLongTime(orderHistoryPresenter.getDateTo().getTime(), "yyyy-MM-dd");
    }

    public String[] getExcludes() {
        // The user id stays at its initial value when nobody is logged in.
        String lastLoginUserId = "";
        if (UserManager.getInstance().getLoginUser() != null) {
            lastLoginUserId = UserManager.getInstance().getLoginUser().getId();
        }
        // When GlobalData's isShowOrderCancel is true for this id, the request excludes cancelled
        // orders; otherwise the method returns null.
        return GlobalData.getInstance().isShowOrderCancel(lastLoginUserId) ? new String[]{"cancelled"} : null;
    }

    //End Set Parameter Request

    //Start Function for Re Order
    private void reOrder(String orderId) {
        // Any earlier reorder task goes to checkAndCancelTasks before the field is overwritten, so
        // this field tracks only the latest reorder.
        DNUtilFuntions.checkAndCancelTasks(reOrderTask);
        reOrderTask = new ReOrderTask(getActivity(), orderId, new OnAsyncTaskCallBack<CloudResponse>() {
            @Override
            public void onPostExecute(CloudResponse cloudResponse) {
                // A valid response triggers a full reload through the shared presenter; any other
                // response is shown in a cloud error dialog.
                if (CloudUtils.isResponseValid(cloudResponse)) {
                    orderHistoryPresenter.onReloadData();
                } else {
                    AlertDialogUtils.showAlertCloudDialog(getActivity(), cloudResponse);
                }
            }
        });
        reOrderTask.execute();
    }
    //End Function for Re Order

    private void showOrderQuickAction(View view, Order order, final int position) {
        OrderQuickAction orderQuickAction = new OrderQuickAction(getActivity());
        orderQuickAction.setOrder(order);
        orderQuickAction.setPosition(position);
        // The reorder button is turned off in this menu, which matches the empty onClickReOrder
        // callback below.
        orderQuickAction.enableBtnReOrder(false);
        orderQuickAction.setOnClickOrderQuickActionListener(new OrderQuickAction.OnClickOrderQuickActionListener() {
            @Override
            public void onClickShare(Order order, int position) {
                // Sharing starts a detail request for the order id rather than using the order
                // object from the row.
                getDetailOrderForShare(order.getOrderId());
            }

            @Override
            public void onClickReOrder(Order order, int position) {

            }

            @Override
            public void onOpenPaymentGateway(Order order, int position) {
                // Repayment is handed to the shared presenter, together with the row position.
                if (orderHistoryPresenter != null) {
                    orderHistoryPresenter.repayOrder(order, position);
                }
            }

            @Override
            public void onClickDuplicate(Order order, int position) {
                // Duplicate passes a null callback, so no list update follows here.
                ManagerOrderAction.newInstance(getActivity(), order, position).duplicateOrder(null);
                if (order != null && order.getResDelivery() != null) {
                    try {
                        ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(TrackingConstants.getOrderScreenName(), "DuplicateOrder", order.getResDelivery().getName(), false);
                    } catch (Exception e) {
                        FLog.e(e);
                    }
                }
            }

            @Override
            public void onClickHaveReceived(final Order order, final int position) {
                ManagerOrderAction.newInstance(getActivity(), order, position).haveReceived(new OnAsyncTaskCallBack<CloudResponse>() {
                    @Override
                    public void onPostExecute(CloudResponse cloudResponse) {
                        // Only on an HTTP OK response is the local order marked delivered and its
                        // row redrawn; the cloud dialog is shown in every case.
                        if (cloudResponse != null && cloudResponse.isHttpStatusOK()) {
                            order.setStatus(Status.getStatusDelivered());
                            orderHistoryPresenter.onUpdateDataAtPosition(order, position);
                        }
                        AlertDialogUtils.showAlertCloudDialog(getActivity(), cloudResponse);
                    }
                });
            }

            @Override
            public void onClickNotReceivedYet(Order order, final int position) {
                ManagerOrderAction.newInstance(getActivity(), order, position).notReceivedYet(new OnAsyncTaskCallBack<CloudResponse>() {
                    @Override
                    public void onPostExecute(CloudResponse cloudResponse) {
                        // Not-received only shows the server's response; the list stays unchanged.
                        AlertDialogUtils.showAlertCloudDialog(getActivity(), cloudResponse);
                    }
                });
            }

            @Override
            public void onClickCancel(Order order, final int position) {
                // When the cancel dialog reports completion, the row at this position is redrawn
                // from the order object.
                ManagerOrderAction.newInstance(getActivity(), order, position).showDialogCancelOption(() -> {
                    order.setStatus(order.getStatus());
                    orderHistoryPresenter.onUpdateDataAtPosition(order, position);
                });
            }

            @Override
            public void onClickEditOrder(Order order, int position) {
                // Opens the edit screen for the order id, passing null as the third argument.
                DNFoodyAction.openEditDetailOrder(getActivity(), order.getOrderId(), null);
            }

            @Override
            public void onClickDelete(Order order, final int position) {
                ManagerOrderAction.newInstance(getActivity(), order, position).showConfirmDeleteOrder(new OnAsyncTaskCallBack<CloudResponse>() {
                    @Override
                    public void onPostExecute(CloudResponse cloudResponse) {
                        // The row is removed only after a valid delete response; otherwise the
                        // error dialog is shown and the row stays.
                        if (CloudUtils.isResponseValid(cloudResponse)) {
                            orderHistoryPresenter.onRemoveDataAtPosition(position);
                        } else {
                            AlertDialogUtils.showAlertCloudDialog(getActivity(), cloudResponse);
                        }
                    }
                });
            }
        });
        // The popup is anchored to the view that was tapped.
        orderQuickAction.show(view);
    }

    //Start Share History
    private void getDetailOrderForShare(String orderId) {
        // The same replace-and-cancel step as for reorder, so only the latest share request is
        // tracked.
        DNUtilFuntions.checkAndCancelTasks(getDetailOrderTask);
        getDetailOrderTask = new GetDetailOrderTask(getActivity(), true, orderId, new OnAsyncTaskCallBack<OrderResponse>() {
            @Override
            public void onPostExecute(OrderResponse orderResponse) {
                if (CloudUtils.isResponseValid(orderResponse)) {
                    Order order = orderResponse.getOrder();
                    if (order != null) {
                        // Position -1 is passed because this order comes from the detail response,
                        // not from a list row.
                        ManagerOrderAction.newInstance(getActivity(), order, -1).shareOrder((ShareItem shareItem) -> {
                            try {
                                // The chosen share target's name is used as the event label, and a
                                // logging failure does not stop the share.
                                ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(TrackingConstants.getOrderScreenName(), "ShareOrder", shareItem.name, false);
                            } catch (Exception e) {
                                FLog.e(e);
                            }
                        });
                    }
                } else {
                    AlertDialogUtils.showAlertCloudDialog(getActivity(), orderResponse);
                }
            }
        });
        getDetailOrderTask.execute();
    }
    //End Share History
}
