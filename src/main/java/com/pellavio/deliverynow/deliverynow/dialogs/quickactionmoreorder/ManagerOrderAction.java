/*
 * Runs the per-order actions reachable from an order's quick-action menu: cancel, share, reorder,
 * duplicate, delete, confirm receipt, edit, and change the contact phone. Each action either shows
 * a dialog on the held activity or starts an async task, and results go back through the caller's
 * OnAsyncTaskCallBack or listener. The activity and order are shared state set at construction.
 * Most actions first check that the activity is not finished and the order is non-null, and do
 * nothing otherwise. Each task kind is kept in its own field, and any earlier instance is passed
 * to a cancel helper before a new one replaces it.
 */
package com.pellavio.deliverynow.deliverynow.dialogs.quickactionmoreorder;

import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;

import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.base.utils.AlertDialogUtils;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.cloudservice.CloudUtils;
import com.pellavio.common.model.Property;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.dialogs.QuickDialogs;
import com.pellavio.deliverynow.common.manager.ShareManager;
import com.pellavio.deliverynow.common.models.DeliverAddress;
import com.pellavio.deliverynow.common.models.Order;
import com.pellavio.deliverynow.common.models.OrderDish;
import com.pellavio.deliverynow.common.models.Status;
import com.pellavio.deliverynow.common.utils.DNFoodyAction;
import com.pellavio.deliverynow.common.utils.DNUtilFuntions;
import com.pellavio.deliverynow.common.utils.DeviceUtil;
import com.pellavio.deliverynow.deliverynow.dialogs.CancelOrderSuccessDialog;
import com.pellavio.deliverynow.deliverynow.dialogs.DeliveryCancelOptionDialog;
import com.pellavio.deliverynow.deliverynow.funtions.menuorderdelivery.ManageOrderRequest;
import com.pellavio.deliverynow.deliverynow.funtions.orderdetail.refactor.detailorder.EditContactPhoneDialog;
import com.pellavio.deliverynow.deliverynow.funtions.orderdetail.refactor.detailorder.UpdateDeliveryInfoTask;
import com.pellavio.deliverynow.deliverynow.funtions.orderstatus.SignalDeliveryStatusTask;
import com.pellavio.deliverynow.deliverynow.response.OrderResponse;
import com.pellavio.deliverynow.deliverynow.response.ResDeliveryInfoResponse;
import com.pellavio.deliverynow.deliverynow.tasks.CancelOrderTask;
import com.pellavio.deliverynow.deliverynow.tasks.DeleteOrderTask;
import com.pellavio.deliverynow.deliverynow.tasks.GetDetailOrderTask;
import com.pellavio.deliverynow.deliverynow.tasks.GetResDeliveryInfoTask;
import com.pellavio.deliverynow.deliverynow.tasks.ReOrderTask;
import com.pellavio.payment.PaymentRequest;
import com.pellavio.sharemanager.views.ShareChooserDialog;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.ValidUtil;

import java.util.ArrayList;

public class ManagerOrderAction {

    protected int position;
    /**
     * Null when built through the activity-only constructor; guarded actions then do nothing,
     * while haveReceived, notReceivedYet, editOrder, editOrderPaymentMethod and updateContactPhone
     * read it without a check, so they need the three-argument constructor.
     */
    protected Order order;
    protected FragmentActivity activity;

    /**
     * Each task field holds the last task started of its kind, so the next call of that kind can
     * hand it to a cancel helper before replacing it.
     */
    private CancelOrderTask cancelOrderTask;

    private ReOrderTask reOrderTask;

    private SignalDeliveryStatusTask signalDeliveryStatusTask;

    private DeleteOrderTask deleteOrderTask;

    private GetResDeliveryInfoTask getResDeliveryInfoTask;

    protected GetDetailOrderTask getDetailOrderTask;

    //update delivery contact
    private UpdateDeliveryInfoTask updateDeliveryInfoTask;

    /**
     * Factory for acting on a specific order; all order-based actions need this form.
     */
    public static ManagerOrderAction newInstance(FragmentActivity activity, Order order, int position) {
        return new ManagerOrderAction(activity, order, position);
    }

    /**
     * Factory with no order, suited only to actions that take their data as arguments, such as
     * cancelOrder.
     */
    public static ManagerOrderAction newInstance(FragmentActivity activity) {
        return new ManagerOrderAction(activity);
    }

    public ManagerOrderAction(FragmentActivity activity, Order order, int position) {
        this.activity = activity;
        this.order = order;
        this.position = position;
    }

    public ManagerOrderAction(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * Opens the cancel-options dialog for the order's id; nothing happens to the order until that
     * dialog reports success.
     */
    public void showDialogCancelOption(final DeliveryCancelOptionDialog.OnCancelSuccessListener listener) {
        if (!FUtils.checkActivityFinished(activity) && order != null) {
            DeliveryCancelOptionDialog deliveryCancelOptionDialog = DeliveryCancelOptionDialog.newInstance(order.getOrderId());
            // The status is set to canceled before the listener runs, so a listener that redraws
            // from this same Order object already sees it as canceled; the success dialog follows
            // last.
            deliveryCancelOptionDialog.setOnCancelOrderSuccessListener(() -> {

                //Set cancel
                order.setStatus(Status.getStatusCanceled());

                //Callback for object
                if (listener != null) {
                    listener.onCancelOrderSuccess();
                }

                //Show cancel success dialog
                showDialogCancelSuccess(order);
            });
            // Allowing state loss lets the dialog be committed even if the activity has already
            // saved its state.
            deliveryCancelOptionDialog.showAllowingStateLoss(activity.getSupportFragmentManager(), "DeliveryCancelOptionDialog");
        }
    }

    /**
     * Cancels by explicit id, with no activity or order check; paymentRequest must be non-null
     * because the reason text is built by filling the format resource with the name of its paid
     * option, then wrapped in a Property with id "0".
     */
    public void cancelOrder(String orderId, PaymentRequest paymentRequest, OnAsyncTaskCallBack<CloudResponse> callBack) {
        String cancelReason = String.format(FUtils.getString(R.string.txt_cancel_order_payment_gateway), paymentRequest.paidOptionEnum.getName());
        Property cancelOption = new Property("0", cancelReason);
        DNUtilFuntions.checkAndCancelTasks(cancelOrderTask);
        cancelOrderTask = new CancelOrderTask(activity, orderId, cancelOption, callBack);
        cancelOrderTask.execute();
    }

    /**
     * Sharing needs at least one dish; an order with a null or empty dish list is silently
     * skipped.
     */
    public void shareOrder() {
        if (!FUtils.checkActivityFinished(activity) && order != null && !ValidUtil.isListEmpty(order.getOrderDishes())) {
            ShareManager.shareOrderDetail(activity, order);
        }
    }

    /**
     * Same conditions as the one-argument form, but item clicks in the share chooser are reported
     * to the given listener.
     */
    public void shareOrder(ShareChooserDialog.OnShareItemClickedListener shareItemClickedListener) {
        if (!FUtils.checkActivityFinished(activity) && order != null && !ValidUtil.isListEmpty(order.getOrderDishes())) {
            ShareManager.shareOrderDetail(activity, order, shareItemClickedListener);
        }
    }

    public void reOrder(OnAsyncTaskCallBack<CloudResponse> callBack) {
        if (!FUtils.checkActivityFinished(activity) && order != null) {
            String orderId = order.getOrderId();
            DNUtilFuntions.checkAndCancelTasks(reOrderTask);
            reOrderTask = new ReOrderTask(activity, orderId, callBack);
            reOrderTask.execute();
        }
    }

    /**
     * Fetches the full order from the server instead of using the held one, so the copy is built
     * from the server's dish list and address.
     */
    public void duplicateOrder(OnAsyncTaskCallBack<OrderResponse> callBack) {
        if (!FUtils.checkActivityFinished(activity) && order != null) {
            String orderId = order.getOrderId();
            DNUtilFuntions.checkAndCancelTasks(getDetailOrderTask);
            getDetailOrderTask = new GetDetailOrderTask(activity, true, orderId, new OnAsyncTaskCallBack<OrderResponse>() {
                @Override
                public void onPostExecute(OrderResponse response) {
                    if (CloudUtils.isResponseValid(response)) {
                        // This local deliberately shadows the field and refers to the freshly
                        // fetched order.
                        Order order = response.getOrder();

                        // The copy flow opens only when the fetched order has a restaurant and at
                        // least one dish; otherwise nothing is opened and no alert is shown.
                        if (order != null && order.getResDelivery() != null &&
                                !ValidUtil.isListEmpty(order.getOrderDishes())) {

                            // The fetched address, with its id cleared, is stored on the singleton
                            // order request before the copy screen opens.
                            DeliverAddress deliverAddress = order.getDeliverAddress();
                            deliverAddress.setId(null);
                            ManageOrderRequest.getInstance().getOrderRequest().deliverAddress = deliverAddress;

                            // Dishes are merged by groupOrderItems first, so repeated lines with
                            // the same dish and options arrive as one line with the summed
                            // quantity.
                            DNFoodyAction.openCreateAndCopyMenuDeliveryNow(activity, order.getResDelivery(), groupOrderItems(order.getOrderDishes()));
                        }
                    } else {
                        AlertDialogUtils.showAlertCloudDialog(activity, response);
                    }
                    // The caller's callback runs after this method's own handling, whether the
                    // response was valid or not.
                    if (callBack != null) {
                        callBack.onPostExecute(response);
                    }
                }
            });
            getDetailOrderTask.execute();
        }
    }

    /**
     * The dialog's positive button is labelled "No" and only dismisses; the negative button is
     * labelled delete and starts the deletion.
     */
    public void showConfirmDeleteOrder(OnAsyncTaskCallBack<CloudResponse> callBack) {
        if (!FUtils.checkActivityFinished(activity) && order != null) {
            String title = FUtils.getString(R.string.dn_txt_delete_order);
            String msg = FUtils.getString(R.string.dn_msg_confirm_delete_order);
            String textPositive = FUtils.getString(R.string.L_ACTION_NO);
            String textNegative = FUtils.getString(R.string.dn_TEXT_DELETE);

            // The delete lambda reads the order field when clicked, and deleteOrder checks the
            // activity and order again because either may change while the dialog is open.
            QuickDialogs.showAlert(activity, true, title, msg, textPositive, textNegative, (dialog, which) -> dialog.dismiss(), (dialogInterface, i) -> deleteOrder(order, callBack));
        }
    }

    /**
     * Reports the order as received; it shares signalDeliveryStatusTask with notReceivedYet, so
     * calling either one cancels a pending call of the other.
     */
    public void haveReceived(OnAsyncTaskCallBack<CloudResponse> callBack) {
        String orderId = order.getOrderId();
        FUtils.checkAndCancelTasks(signalDeliveryStatusTask);
        signalDeliveryStatusTask = SignalDeliveryStatusTask.newInstancePositive(activity, orderId, callBack);
        signalDeliveryStatusTask.execute();
    }

    /**
     * Reports the order as not yet received, using the same task field as haveReceived.
     */
    public void notReceivedYet(OnAsyncTaskCallBack<CloudResponse> callBack) {
        String orderId = order.getOrderId();
        FUtils.checkAndCancelTasks(signalDeliveryStatusTask);
        signalDeliveryStatusTask = SignalDeliveryStatusTask.newInstanceNegative(activity, orderId, callBack);
        signalDeliveryStatusTask.execute();
    }

    /**
     * Requires the order's restaurant to be non-null; the report button hands the same order to
     * the cancel-report screen.
     */
    private void showDialogCancelSuccess(Order order) {
        String resName = order.getResDelivery().getName();
        CancelOrderSuccessDialog cancelOrderSuccessDialog = CancelOrderSuccessDialog.newInstance(resName);
        cancelOrderSuccessDialog.setOnClickBtnReportListener(() -> DNFoodyAction.openReportOrderCancel(activity, order));
        cancelOrderSuccessDialog.showAllowingStateLoss(activity.getSupportFragmentManager(), "CancelOrderSuccessDialog");
    }

    private void deleteOrder(Order order, OnAsyncTaskCallBack<CloudResponse> callBack) {
        if (!FUtils.checkActivityFinished(activity) && order != null) {
            DNUtilFuntions.checkAndCancelTasks(deleteOrderTask);
            deleteOrderTask = new DeleteOrderTask(activity, order.getOrderId(), callBack);
            deleteOrderTask.execute();
        }
    }

    /**
     * Returns a new list, but the dish objects are the input's own: notes are cleared on them and
     * merged quantities are written into the first matching dish. Example: [A(opts x, qty 1),
     * B(qty 1), A(opts x, qty 2)] gives [A qty 3, B qty 1], and the input's first A also ends with
     * quantity 3. A null or empty input gives an empty list.
     */
    protected ArrayList<OrderDish> groupOrderItems(ArrayList<OrderDish> orderDishes) {
        ArrayList<OrderDish> groupOrderItems = new ArrayList<>();
        if (!ValidUtil.isListEmpty(orderDishes)) {
            for (OrderDish orderDish : orderDishes) {
                // Notes are not compared when merging, so clearing them stops a merged line from
                // carrying the note of only its first dish.
                orderDish.setNote("");
                addToGroup(groupOrderItems, orderDish);
            }
        }
        return groupOrderItems;
    }

    // Merges a dish into an existing entry with the same id and options, otherwise appends it
    private void addToGroup(ArrayList<OrderDish> orderDishes, OrderDish orderDish) {
        if (orderDishes == null || orderDish == null) return;

        // An empty list gets the dish appended directly, since the loop below would not run and
        // nothing would be added.
        if (orderDishes.size() == 0) {
            orderDishes.add(orderDish);
            return;
        }

        // Dishes match when their ids and option objects are equal; getId must be non-null. A
        // match adds the quantities, and reaching the last entry without a match appends the dish.
        // Returning right after the append keeps the loop from visiting the new element.
        for (int i = 0; i < orderDishes.size(); i++) {
            OrderDish o = orderDishes.get(i);
            if (orderDish.getId().equals(o.getId()) && orderDish.getOrderDishOptions().equals(o.getOrderDishOptions())) {
                int quantify = o.getQuantity() + orderDish.getQuantity();
                orderDishes.get(i).setQuantity(quantify);
                return;
            }

            if (i == (orderDishes.size() - 1)) {
                orderDishes.add(orderDish);
                return;
            }
        }
    }

    /**
     * Loads the restaurant's delivery info by its id, then opens the order edit screen with it;
     * failures show a cloud alert. This shares getResDeliveryInfoTask with editOrderPaymentMethod,
     * so starting one cancels a pending call of the other.
     */
    public void editOrder() {
        FUtils.checkAndCancelTasks(getResDeliveryInfoTask);
        getResDeliveryInfoTask = new GetResDeliveryInfoTask(activity, order.getResDelivery().getId(), false, true, new OnAsyncTaskCallBack<ResDeliveryInfoResponse>() {
            @Override
            public void onPostExecute(ResDeliveryInfoResponse response) {
                if (CloudUtils.isResponseValid(response)) {
                    DNFoodyAction.openEditDetailOrder(activity, order.getOrderId(), response.getResDeliveryInfo());
                } else {
                    AlertDialogUtils.showAlertCloudDialog(activity, response);
                }
            }
        });
        getResDeliveryInfoTask.execute();
    }

    /**
     * Same flow as editOrder, but on success it opens the payment-method editor instead.
     */
    public void editOrderPaymentMethod() {
        FUtils.checkAndCancelTasks(getResDeliveryInfoTask);
        getResDeliveryInfoTask = new GetResDeliveryInfoTask(activity, order.getResDelivery().getId(), false, true, new OnAsyncTaskCallBack<ResDeliveryInfoResponse>() {
            @Override
            public void onPostExecute(ResDeliveryInfoResponse response) {
                if (CloudUtils.isResponseValid(response)) {
                    DNFoodyAction.openEditOrderPaymentMethod(activity, order.getOrderId(), response.getResDeliveryInfo());
                } else {
                    AlertDialogUtils.showAlertCloudDialog(activity, response);
                }
            }
        });
        getResDeliveryInfoTask.execute();
    }

    /**
     * The order id is read once here, so the update targets this order even if the field changes
     * while the dialog is open.
     */
    public void updateContactPhone() {
        String orderId = order.getOrderId();
        String phone = order.getStrDeliverPhone();

        EditContactPhoneDialog editContactPhoneDialog = new EditContactPhoneDialog();
        editContactPhoneDialog.setText(phone);
        editContactPhoneDialog.setTitle(FUtils.getString(R.string.dn_txt_phone_number));
        // On OK, the update task is started and the dialog closes at once, without waiting for the
        // result; only a failure is reported, and the local order's phone field is not changed
        // here.
        editContactPhoneDialog.setPositive(FUtils.getString(R.string.dn_L_ACTION_OK), (dialog, which) -> {
            String contactPhone = editContactPhoneDialog.getText();
            FUtils.checkAndCancelTasks(updateDeliveryInfoTask);
            updateDeliveryInfoTask = new UpdateDeliveryInfoTask(activity, orderId, contactPhone, new OnAsyncTaskCallBack<CloudResponse>() {
                @Override
                public void onPostExecute(CloudResponse response) {
                    if (!CloudUtils.isResponseValid(response)) {
                        AlertDialogUtils.showAlertCloudDialog(activity, response);
                    }
                }
            });
            // Multi mode is used here instead of execute, unlike the other tasks in this class.
            updateDeliveryInfoTask.executeTaskMultiMode();

            DeviceUtil.getInstance(activity).hideKeyboard(activity);
            dialog.dismiss();
        });

        // Cancel only hides the keyboard and closes the dialog; no request is sent.
        editContactPhoneDialog.setNegative(FUtils.getString(R.string.dn_L_ACTION_CANCEL), (dialog, which) -> {
            DeviceUtil.getInstance(activity).hideKeyboard(activity);
            dialog.dismiss();
        });

        editContactPhoneDialog.showAllowingStateLoss(activity.getSupportFragmentManager(), "EditContactPhoneDialog");
    }

}
