/*
 * Sends group-order edits to the server and routes each result back to the view passed in the
 * constructor. The four public actions each build a result callback and hand it to one of two
 * launchers: checkUpdateOrder builds the task with true as its third argument, and updateOrder
 * builds it with false. Both launchers store the task in the single updateOrderTask field and
 * first pass the previous task to DNUtilFuntions.checkAndCancelTasks. Both launchers handle HTTP
 * 423 and 208 themselves. Every other response, null included, goes to the action's callback.
 */
package com.pellavio.deliverynow.deliverynow.funtions.grouporder.detailgrouporder.updategrouporder;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.pellavio.base.presenter.view.BaseCommonViewDIPresenter;
import com.pellavio.base.task.ITaskManager;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.base.utils.AlertDialogUtils;
import com.pellavio.cloudservice.CloudUtils;
import com.pellavio.common.CommonFoodyAction;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.configs.AppConfigs;
import com.pellavio.deliverynow.common.utils.DNUtilFuntions;
import com.pellavio.deliverynow.deliverynow.events.UpdateGroupOrderEvent;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.requests.GroupOrderRequest;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.responses.GroupOrderResponse;
import com.pellavio.eventmanager.DefaultEventManager;
import com.pellavio.utils.FUtils;

public class UpdateGroupOrderDataInteractor extends GroupOrderDetailDataInteractor {

    /**
     * Shared by updateOrder and checkUpdateOrder, so a new request from either launcher replaces
     * whatever task the other one last stored here.
     */
    private UpdateGroupOrderTask updateOrderTask;

    /**
     * Receives every success and fail notification produced by the public actions below.
     */
    IUpdateGroupOrderView iUpdateOrderView;

    public UpdateGroupOrderDataInteractor(@NonNull BaseCommonViewDIPresenter viewDataPresenter, ITaskManager taskManager, IUpdateGroupOrderView iUpdateOrderView, String orderId) {
        super(viewDataPresenter, taskManager, orderId);
        this.iUpdateOrderView = iUpdateOrderView;
    }

    @Override
    public void onRequestData() {
        super.onRequestData();
    }

    /**
     * Goes through checkUpdateOrder. A valid response hands the returned group order to the view.
     * Any other response that reaches this callback tells the view it failed and then shows the
     * cloud error dialog.
     */
    public void applyDiscountCode(GroupOrderRequest orderRequest){
        checkUpdateOrder(orderRequest, new OnAsyncTaskCallBack<GroupOrderResponse>() {
            @Override
            public void onPostExecute(GroupOrderResponse response) {
                if (CloudUtils.isResponseValid(response)) {
                    iUpdateOrderView.onApplyDiscountCodeSuccess(response.getGroupOrder());
                } else {
                    iUpdateOrderView.onApplyDiscountCodeFail();
                    AlertDialogUtils.showAlertCloudDialog(getActivity(), response);
                }
            }
        });
    }

    /**
     * Follows the same path as applyDiscountCode: it uses checkUpdateOrder and reports only
     * through the remove-discount view methods.
     */
    public void removeCouponCode(GroupOrderRequest orderRequest){
        checkUpdateOrder(orderRequest, new OnAsyncTaskCallBack<GroupOrderResponse>() {
            @Override
            public void onPostExecute(GroupOrderResponse response) {
                if(CloudUtils.isResponseValid(response)){
                    iUpdateOrderView.onRemoveDiscountCodeSuccess(response.getGroupOrder());
                }else {
                    iUpdateOrderView.onRemoveDiscountCodeFail();
                    AlertDialogUtils.showAlertCloudDialog(getActivity(), response);
                }
            }
        });
    }

    /**
     * Unlike the coupon actions, this goes through updateOrder, so the task is built with false
     * instead of true.
     */
    public void updateVatInvoice(GroupOrderRequest orderRequest){
        updateOrder(orderRequest, new OnAsyncTaskCallBack<GroupOrderResponse>() {
            @Override
            public void onPostExecute(GroupOrderResponse response) {
                if(CloudUtils.isResponseValid(response)){
                    iUpdateOrderView.onUpdateVatInvoiceSuccess(response.getGroupOrder());
                }else {
                    iUpdateOrderView.onUpdateVatInvoiceFail();
                    AlertDialogUtils.showAlertCloudDialog(getActivity(), response);
                }
            }
        });
    }

    /**
     * Submits through updateOrder. On failure it shows only the cloud error dialog and calls no
     * fail method on the view.
     */
    public void submitUpdateOrder(GroupOrderRequest orderRequest){
        updateOrder(orderRequest, new OnAsyncTaskCallBack<GroupOrderResponse>() {
            @Override
            public void onPostExecute(GroupOrderResponse response) {
                if(CloudUtils.isResponseValid(response)){
                    // The view receives the payment URL together with the order before the
                    // confirmation dialog appears.
                    iUpdateOrderView.onSubmitOrderSuccess(response.getGroupOrder(), response.getPaymentURL());
                    String title = FUtils.getString(R.string.dn_txt_notice);
                    String msg = FUtils.getString(R.string.dn_msg_update_order_success);
                    String btn = FUtils.getString(R.string.L_ACTION_OK);
                    AlertDialogUtils.showAlert(getActivity(), title, msg, btn
                            , (dialog, which) -> {
                                dialog.dismiss();
                                // The activity is finished before the event is published. The
                                // lambda captures the response, so listeners still get the same
                                // group order the view received.
                                getActivity().finish();
                                DefaultEventManager.getInstance().publishEvent(new UpdateGroupOrderEvent(response.getGroupOrder()));
                            }, false);
                }else {
                    AlertDialogUtils.showAlertCloudDialog(getActivity(), response);
                }
            }
        });
    }

    /**
     * Wraps the caller's callback so that the 423 and 208 cases are handled here and never reach
     * it. For example, a 423 with an empty error message fails the first condition and is passed
     * on to callBack like any other code.
     */
    private void updateOrder(GroupOrderRequest orderRequest, final OnAsyncTaskCallBack<GroupOrderResponse> callBack) {
        // The old task is handed over before the field is overwritten; once overwritten, this
        // class holds no other reference to it.
        DNUtilFuntions.checkAndCancelTasks(updateOrderTask);

        // Built with the current activity and with false; checkUpdateOrder differs from this
        // method only in that argument.
        updateOrderTask = new UpdateGroupOrderTask(getActivity(), orderRequest, false, new OnAsyncTaskCallBack<GroupOrderResponse>() {
            @Override
            public void onPostExecute(GroupOrderResponse response) {
                // 423: coupon restricted to verified merchants
                if (response != null && response.getHttpCode() == 423
                        && !TextUtils.isEmpty(response.getErrorMsg())) {
                    // The dialog title is the coupon code from the request, and the message is the
                    // server's error text. The first button opens the verified-merchant web page
                    // and then closes the dialog; the second button only closes it.
                    AlertDialogUtils.showAlert(getActivity(), orderRequest.couponCode, response.getErrorMsg(),
                            FUtils.getString(R.string.txt_what_is_verified_merchant),
                            FUtils.getString(R.string.L_ACTION_OK), (dialogInterface, i) -> {
                                CommonFoodyAction.openSimpleWebView(getActivity(), AppConfigs.getWhatIsVerfiedMerchant(),
                                        FUtils.getString(R.string.txt_what_is_verified_merchant), false, true);
                                dialogInterface.dismiss();
                            }, ((dialogInterface, i) -> dialogInterface.dismiss()), 1, 1);
                } else if (response != null && response.getHttpCode() == 208) {
                    // 208: show the message, then reload the order
                    AlertDialogUtils.showAlert(getActivity(), response.getErrorMsg(),
                            FUtils.getString(R.string.L_ACTION_OK), (dialogInterface, i) -> {
                                dialogInterface.dismiss();
                                refreshOrder();
                            });
                } else {
                    // Only responses that are null or carry a code other than 423 and 208 get
                    // here, and a null callBack silently drops them.
                    if (callBack != null) {
                        callBack.onPostExecute(response);
                    }
                }
            }
        });
        // Nothing runs until this call, so the field already holds the new task when it starts.
        updateOrderTask.executeTaskMultiMode();
    }

    /**
     * Public, unlike updateOrder, and it uses the same shared task field, so calling it directly
     * also replaces any pending update.
     */
    public void checkUpdateOrder(GroupOrderRequest orderRequest, final OnAsyncTaskCallBack<GroupOrderResponse> callBack) {
        DNUtilFuntions.checkAndCancelTasks(updateOrderTask);

        // Same construction as in updateOrder, except that true is passed as the third argument.
        updateOrderTask = new UpdateGroupOrderTask(getActivity(), orderRequest, true, new OnAsyncTaskCallBack<GroupOrderResponse>() {
            @Override
            public void onPostExecute(GroupOrderResponse response) {
                // 423: coupon restricted to verified merchants
                if (response != null && response.getHttpCode() == 423
                        && !TextUtils.isEmpty(response.getErrorMsg())) {
                    AlertDialogUtils.showAlert(getActivity(), orderRequest.couponCode, response.getErrorMsg(),
                            FUtils.getString(R.string.txt_what_is_verified_merchant),
                            FUtils.getString(R.string.L_ACTION_OK), (dialogInterface, i) -> {
                                CommonFoodyAction.openSimpleWebView(getActivity(), AppConfigs.getWhatIsVerfiedMerchant(),
                                        FUtils.getString(R.string.txt_what_is_verified_merchant), false, true);
                                dialogInterface.dismiss();
                            }, ((dialogInterface, i) -> dialogInterface.dismiss()), 1, 1);
                } else if (response != null && response.getHttpCode() == 208) {
                    // 208: show the message, then reload the order
                    AlertDialogUtils.showAlert(getActivity(), response.getErrorMsg(),
                            FUtils.getString(R.string.L_ACTION_OK), (dialogInterface, i) -> {
                                dialogInterface.dismiss();
                                refreshOrder();
                            });
                } else {
                    if (callBack != null) {
                        callBack.onPostExecute(response);
                    }
                }
            }
        });
        updateOrderTask.executeTaskMultiMode();
    }

    /**
     * Reloads the order using the orderId handed to the parent constructor. The 208 dialogs call
     * this after dismissal, so the reload begins only once the user has pressed OK.
     */
    final void refreshOrder() {
        getOrderDetail(orderId);
    }
}
