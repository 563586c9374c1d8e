/*
 * Runs the user actions on one group order: cancelling, sharing, reordering, duplicating into a
 * new menu, deleting after confirmation, signalling receipt, and opening edit screens. Most
 * actions return early when the activity is finished or no order is set. The one-argument
 * constructor leaves order null, so of these actions only cancelOrder, which takes the order id as
 * an argument, has what it needs. Each action keeps its async task in a field; the two edit
 * actions share one field. A new call passes the previous task in its field to a cancel helper
 * before replacing it. Results go to caller callbacks or to dialogs on the activity.
 */
package com.pellavio.deliverynow.deliverynow.funtions.grouporder.detailgrouporder;

import android.support.v4.app.FragmentActivity;

import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.base.utils.AlertDialogUtils;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.cloudservice.CloudUtils;
import com.pellavio.common.model.Property;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.dialogs.QuickDialogs;
import com.pellavio.deliverynow.common.manager.ShareManager;
import com.pellavio.deliverynow.common.models.Status;
import com.pellavio.deliverynow.common.utils.DNFoodyAction;
import com.pellavio.deliverynow.common.utils.DNUtilFuntions;
import com.pellavio.deliverynow.deliverynow.dialogs.CancelOrderSuccessDialog;
import com.pellavio.deliverynow.deliverynow.dialogs.DeliveryCancelOptionDialog;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.models.GroupOrder;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.requests.ManageGroupOrderRequest;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.responses.GroupOrderResponse;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.tasks.GetUserGroupOrderDetailTask;
import com.pellavio.deliverynow.deliverynow.funtions.orderstatus.SignalDeliveryStatusTask;
import com.pellavio.deliverynow.deliverynow.response.ResDeliveryInfoResponse;
import com.pellavio.deliverynow.deliverynow.tasks.CancelOrderTask;
import com.pellavio.deliverynow.deliverynow.tasks.DeleteOrderTask;
import com.pellavio.deliverynow.deliverynow.tasks.GetResDeliveryInfoTask;
import com.pellavio.deliverynow.deliverynow.tasks.ReOrderTask;
import com.pellavio.payment.PaymentRequest;
import com.pellavio.sharemanager.ShareInfo;
import com.pellavio.sharemanager.views.ShareChooserDialog;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.ValidUtil;

import java.util.ArrayList;

public class ManagerGroupOrderAction {

    public static ManagerGroupOrderAction newInstance(FragmentActivity activity, GroupOrder order, int position) {
        return new ManagerGroupOrderAction(activity, order, position);
    }

    public static ManagerGroupOrderAction newInstance(FragmentActivity activity) {
        return new ManagerGroupOrderAction(activity);
    }

    protected FragmentActivity activity;
    protected com.pellavio.deliverynow.deliverynow.funtions.grouporder.models.GroupOrder order;
    protected int position;

    private DeleteOrderTask deleteOrderTask;
    private CancelOrderTask cancelOrderTask;
    private ReOrderTask reOrderTask;
    protected GetUserGroupOrderDetailTask getDetailOrderTask;
    private SignalDeliveryStatusTask signalDeliveryStatusTask;
    private GetResDeliveryInfoTask getResDeliveryInfoTask;

    public ManagerGroupOrderAction(FragmentActivity activity, GroupOrder order, int position) {
        this.activity = activity;
        this.order = order;
        this.position = position;
    }

    public ManagerGroupOrderAction(FragmentActivity activity) {
        this.activity = activity;
    }

    public void showDialogCancelOption(DeliveryCancelOptionDialog.OnCancelSuccessListener listener) {

        if (FUtils.checkActivityFinished(activity) || order == null) {
            return;
        }

        DeliveryCancelOptionDialog dialog = DeliveryCancelOptionDialog.newInstance(order.getId());
        // On a successful cancel, the local order is marked canceled first so the listener sees
        // the new status; the success dialog follows.
        dialog.setOnCancelOrderSuccessListener(() -> {
            order.setStatus(Status.getStatusCanceled());
            if (listener != null) {
                listener.onCancelOrderSuccess();
            }

            showDialogCancelSuccess(order);
        });
        dialog.showAllowingStateLoss(activity.getSupportFragmentManager(), DeliveryCancelOptionDialog.class.getSimpleName());
    }

    public void cancelOrder(String orderId, PaymentRequest paymentRequest, OnAsyncTaskCallBack<CloudResponse> callBack) {
        // The reason text is the formatted message filled with the chosen paid option's name, so
        // paymentRequest and its paidOptionEnum must be non-null.
        String cancelReason = String.format(FUtils.getString(R.string.txt_cancel_order_payment_gateway), paymentRequest.paidOptionEnum.getName());
        Property cancelOption = new Property("0", cancelReason);
        DNUtilFuntions.checkAndCancelTasks(cancelOrderTask);
        cancelOrderTask = new CancelOrderTask(activity, orderId, cancelOption, callBack);
        // Unlike the other actions, this one has no activity or order check. The id comes from the
        // caller, so it also works after the one-argument constructor.
        cancelOrderTask.execute();
    }

    public void shareGroupOrder(ShareInfo shareInfo,
                                ShareChooserDialog.OnShareItemClickedListener shareItemClickedListener) {
        if (FUtils.checkActivityFinished(activity) || order == null) {
            return;
        }
        // A supplied ShareInfo takes precedence; otherwise the share content comes from the order
        // itself.
        if(shareInfo != null){
            ShareManager.shareGroupOrder(activity, shareInfo, shareItemClickedListener);
        }else {
            ShareManager.shareGroupOrder(activity, order, shareItemClickedListener); // share order
        }
    }

    public void shareOrder(ShareChooserDialog.OnShareItemClickedListener shareItemClickedListener) {
        // Returns without sharing when the order has no dishes.
        if (FUtils.checkActivityFinished(activity) || order == null || ValidUtil.isListEmpty(order.getAllListOrderDish())) {
            return;
        }
        ShareManager.shareGroupOrderDetail(activity, order, shareItemClickedListener); // share detail order
    }

    public void reOrder(OnAsyncTaskCallBack<CloudResponse> callBack) {
        if (FUtils.checkActivityFinished(activity) || order == null) {
            return;
        }
        String orderId = order.getId();
        DNUtilFuntions.checkAndCancelTasks(reOrderTask);
        reOrderTask = new ReOrderTask(activity, orderId, callBack);
        reOrderTask.execute();
    }

    public void duplicateOrder(final OnAsyncTaskCallBack<GroupOrderResponse> callBack) {
        if (FUtils.checkActivityFinished(activity) || order == null) {
            return;
        }
        String orderId = order.getId();
        DNUtilFuntions.checkAndCancelTasks(getDetailOrderTask);
        getDetailOrderTask = new GetUserGroupOrderDetailTask(activity, true, orderId, new OnAsyncTaskCallBack<GroupOrderResponse>() {
            @Override
            public void onPostExecute(GroupOrderResponse groupOrderResponse) {
                if (groupOrderResponse != null) {
                    if (groupOrderResponse.isHttpStatusOK()) {
                        // This local order shadows the field and is the freshly fetched copy.
                        GroupOrder order = groupOrderResponse.getGroupOrder();
                        // The copy goes ahead only when the fetched order has a restaurant and at
                        // least one dish; otherwise nothing opens and no message appears.
                        if (order != null && order.getResDelivery() != null &&
                                !ValidUtil.isListEmpty(order.getAllListOrderDish())) {
                            // Writes the delivery address into the request held by
                            // ManageGroupOrderRequest.getInstance() before the create-and-copy
                            // screen opens, so the address is carried over.
                            ManageGroupOrderRequest.getInstance().getOrderRequest().deliverAddress = order.getDeliverAddress();
                            // Dishes are merged by groupOrderItems, which also clears their notes.
                            DNFoodyAction.openCreateAndCopyMenuDeliveryNow(activity, order.getResDelivery(), groupOrderItems(order.getAllListOrderDish()));
                        }
                    } else {
                        AlertDialogUtils.showAlertCloudDialog(activity, groupOrderResponse);
                    }
                }
                // The caller's callback runs on every outcome, including a null response, after
                // any screen or alert above.
                if (callBack != null) {
                    callBack.onPostExecute(groupOrderResponse);
                }
            }
        });
        getDetailOrderTask.execute();
    }

    public void showConfirmDeleteOrder(final OnAsyncTaskCallBack<CloudResponse> callBack) {
        if (FUtils.checkActivityFinished(activity) || order == null) {
            return;
        }
        String title = FUtils.getString(R.string.dn_txt_delete_order);
        String msg = FUtils.getString(R.string.dn_msg_confirm_delete_order);
        // The positive button carries the "no" text and only dismisses; deletion is wired to the
        // negative button labelled delete.
        String textPositive = FUtils.getString(R.string.L_ACTION_NO);
        String textNegative = FUtils.getString(R.string.dn_TEXT_DELETE);
        QuickDialogs.showAlert(activity, true, title, msg, textPositive, textNegative, (dialog, which) -> dialog.dismiss(),
                (dialogInterface, i) -> deleteOrder(order, callBack));
    }

    public void haveReceived(final OnAsyncTaskCallBack<CloudResponse> callBack) {
        // There is no null check here: order must have been set through the three-argument
        // constructor.
        String orderId = order.getId();
        FUtils.checkAndCancelTasks(signalDeliveryStatusTask);
        signalDeliveryStatusTask = SignalDeliveryStatusTask.newInstancePositive(activity, orderId, callBack);
        signalDeliveryStatusTask.execute();
    }

    public void notReceivedYet(final OnAsyncTaskCallBack<CloudResponse> callBack) {
        // Works like haveReceived but sends the negative signal. Both methods share one task
        // field, so either one replaces a pending call of the other.
        String orderId = order.getId();
        FUtils.checkAndCancelTasks(signalDeliveryStatusTask);
        signalDeliveryStatusTask = SignalDeliveryStatusTask.newInstanceNegative(activity, orderId, callBack);
        signalDeliveryStatusTask.execute();
    }

    private void showDialogCancelSuccess(GroupOrder order) {
        // Requires the order to have a restaurant, whose name is passed to the dialog.
        String resName = order.getResDelivery().getName();
        CancelOrderSuccessDialog cancelGroupOrderSuccessDialog = CancelOrderSuccessDialog.newInstance(resName);
        // The report button opens the cancel report for this same order.
        cancelGroupOrderSuccessDialog.setOnClickBtnReportListener(() -> DNFoodyAction.openReportOrderCancel(activity, order));
        cancelGroupOrderSuccessDialog.showAllowingStateLoss(activity.getSupportFragmentManager(), CancelOrderSuccessDialog.class.getSimpleName());
    }

    private void deleteOrder(GroupOrder order, OnAsyncTaskCallBack<CloudResponse> callBack) {
        // Checked again because this runs from a dialog click, possibly after the activity has
        // finished.
        if (FUtils.checkActivityFinished(activity) || order == null) {
            return;
        }
        DNUtilFuntions.checkAndCancelTasks(deleteOrderTask);
        deleteOrderTask = new DeleteOrderTask(activity, order.getId(), callBack);
        deleteOrderTask.execute();
    }

    /**
     * Builds a merged list for copying. Each dish's note is cleared in place on the objects passed
     * in, then addToGroup folds dishes with the same id and options into one entry. Empty or null
     * input yields an empty list. The returned entries are the input objects themselves, so the
     * first matching dish's quantity is changed. Example: dishes A×1 (option X), B×2 and A×3
     * (option X) give [A×4, B×2].
     */
    protected ArrayList<com.pellavio.deliverynow.common.models.OrderDish> groupOrderItems(ArrayList<com.pellavio.deliverynow.common.models.OrderDish> orderDishes) {

        ArrayList<com.pellavio.deliverynow.common.models.OrderDish> groupOrderItems = new ArrayList<com.pellavio.deliverynow.common.models.OrderDish>();

        if (!ValidUtil.isListEmpty(orderDishes)) {

            for (com.pellavio.deliverynow.common.models.OrderDish orderDish : orderDishes) {

                // This changes the input dish. Notes play no part in matching, and merged entries
                // keep none.
                orderDish.setNote("");  // clear note in OrderDish

                addToGroup(groupOrderItems, orderDish);
            }
        }

        return groupOrderItems;
    }

    // Merges a dish into an existing entry with the same id and options, otherwise appends it
    private void addToGroup(ArrayList<com.pellavio.deliverynow.common.models.OrderDish> orderDishes, com.pellavio.deliverynow.common.models.OrderDish orderDish) {
        if (orderDishes == null || orderDish == null) {
            return;
        }
        // Handled separately because the loop below appends only on reaching the last index, which
        // an empty list never has.
        if (orderDishes.size() == 0) {
            orderDishes.add(orderDish);
            return;
        }

        for (int i = 0; i < orderDishes.size(); i++) {

            com.pellavio.deliverynow.common.models.OrderDish o = orderDishes.get(i);

            // Matching uses equals on the id and on the options value, so option equality decides
            // whether two dishes with the same id merge. The quantity is added onto the entry
            // already in the list.
            if (orderDish.getId().equals(o.getId()) && orderDish.getOrderDishOptions().equals(o.getOrderDishOptions())) {
                int quantify = o.getQuantity() + orderDish.getQuantity();
                orderDishes.get(i).setQuantity(quantify);
                return;
            } else if (i == orderDishes.size() - 1) {
                orderDishes.add(orderDish);
                return;
            }
        }
    }
public void editOrder() {
        
        // editOrder and editOrderPaymentMethod share this task field, so starting either one hands
        // a pending fetch of the other to the cancel helper.
        FUtils.checkAndCancelTasks(getResDeliveryInfoTask);
        // Fetches the restaurant's delivery info first because the edit screen is opened with it;
        // order and its restaurant must be non-null.
        getResDeliveryInfoTask = new GetResDeliveryInfoTask(activity, order.getResDelivery().getId(), false, true, new OnAsyncTaskCallBack<ResDeliveryInfoResponse>() {
            @Override
            public void onPostExecute(ResDeliveryInfoResponse response) {
                if (CloudUtils.isResponseValid(response)) {
                    DNFoodyAction.openEditDetailGroupOrder(activity, order.getId(), response.getResDeliveryInfo());
                } else {
                    // An invalid response shows the cloud error dialog, and no screen opens.
                    AlertDialogUtils.showAlertCloudDialog(activity, response);
                }
            }
        });
        getResDeliveryInfoTask.execute();
    }

    public void editOrderPaymentMethod() {

        FUtils.checkAndCancelTasks(getResDeliveryInfoTask);
        // Same restaurant fetch as editOrder, but a valid response opens the payment method editor
        // instead.
        getResDeliveryInfoTask = new GetResDeliveryInfoTask(activity, order.getResDelivery().getId(), false, true, new OnAsyncTaskCallBack<ResDeliveryInfoResponse>() {
            @Override
            public void onPostExecute(ResDeliveryInfoResponse response) {
                if (CloudUtils.isResponseValid(response)) {
                    DNFoodyAction.openEditGroupOrderPaymentMethod(activity, order.getId(), response.getResDeliveryInfo());
                } else {
                    AlertDialogUtils.showAlertCloudDialog(activity, response);
                }
            }
        });
        getResDeliveryInfoTask.execute();
    }
}
