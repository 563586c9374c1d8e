/*
 * Drives the server calls behind the group-order confirm screen. It submits the order, repays,
 * cancels, edits dishes and updates the order, then sends each server response to one of two view
 * callbacks or to an alert dialog. Coupon apply and remove, VAT invoice, ship fee, payment option
 * and both member refreshes all go through the three-argument updateOrder, so they share one
 * promotion-code task field. Each task kind has its own field, which is replaced on every call
 * after the old value goes to checkAndCancelTasks. A successful submit also queues photo notes
 * with UploadImageManager.
 */
package com.pellavio.deliverynow.deliverynow.funtions.grouporder.confirmsubmitgrouporder;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.base.utils.AlertDialogUtils;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.cloudservice.CloudUtils;
import com.pellavio.common.CommonFoodyAction;
import com.pellavio.common.model.Property;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.configs.AppConfigs;
import com.pellavio.deliverynow.common.manager.uploadmanager.UploadImageManager;
import com.pellavio.deliverynow.common.models.OrderDish;
import com.pellavio.deliverynow.common.payment.IAirPayPaymentView;
import com.pellavio.deliverynow.common.utils.AlertDialogResponseUtils;
import com.pellavio.deliverynow.common.utils.DNUtilFuntions;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.confirmsubmitgrouporder.submitgrouporder.ISubmitGroupOrderView;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.models.GroupOrder;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.requests.GroupOrderRequest;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.responses.GroupOrderResponse;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.tasks.EditGroupOrderDishTask;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.tasks.RepayAirpayGroupOrderTask;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.tasks.SubmitGroupOrderPromotionCodeTask;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.tasks.SubmitGroupOrderTask;
import com.pellavio.deliverynow.deliverynow.funtions.reportorder.uploadimage.UploadImage;
import com.pellavio.deliverynow.deliverynow.tasks.CancelOrderTask;
import com.pellavio.deliverynow.deliverynow.views.ListOrderDishOptionView;
import com.pellavio.payment.PaymentRequest;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.ValidUtil;

import java.util.List;

/**
 * Keeps no order state of its own: every response is passed on to the views. The fields hold only
 * the latest task of each kind and the collaborators given to the constructor.
 */
public class ConfirmSubmitGroupOrderDataInteractor {

    private RepayAirpayGroupOrderTask repayAirpayOrderTask;
    private EditGroupOrderDishTask editOrderDishTask;
    private CancelOrderTask cancelOrderTask;

    /**
     * Holds the latest submit task, so a second submitOrder call can hand it to
     * checkAndCancelTasks before the field is overwritten.
     */
    private SubmitGroupOrderTask submitGroupOrderTask;

    /**
     * Shared by every path that ends in the three-argument updateOrder. A ship-fee update started
     * while a coupon request is pending replaces the coupon task in this field.
     */
    private SubmitGroupOrderPromotionCodeTask submitPromotionCodeTask;

    /**
     * Receives the outcomes of submit, coupon, VAT invoice, payment option and dish edits.
     */
    ISubmitGroupOrderView iSubmitOrderView;

    /**
     * Receives ship-fee and member-refresh results, the toppay rejection on submit, and the case
     * where submit gets no response at all.
     */
    IConfirmSubmitGroupOrderView iConfirmSubmitOrderView;

    private FragmentActivity activity;

    private IAirPayPaymentView mAirPayPaymentView;


    /**
     * Only stores the references. No task starts until one of the public methods is called.
     */
    public ConfirmSubmitGroupOrderDataInteractor(FragmentActivity activity,ISubmitGroupOrderView iSubmitOrderView,
                                                 IConfirmSubmitGroupOrderView iConfirmSubmitOrderView,
                                                 IAirPayPaymentView mAirPayPaymentView){
        this.activity = activity;
        this.iSubmitOrderView = iSubmitOrderView;
        this.iConfirmSubmitOrderView = iConfirmSubmitOrderView;
        this.mAirPayPaymentView = mAirPayPaymentView;
    }

    /**
     * Builds a SubmitGroupOrderTask whose callback picks one branch per response. A valid response
     * goes to onSubmitOrderSuccess. Codes 209, 208, 400 and 100 each get their own handling, any
     * other code gets the generic cloud alert, and a null response gets onSubmitOrderNotResponse.
     */
    public void submitOrder(final GroupOrderRequest groupOrderRequest) {

        // The previous submit task is passed on before the field is reassigned, so an earlier
        // in-flight submit is not left untracked.
        DNUtilFuntions.checkAndCancelTasks(submitGroupOrderTask);

        submitGroupOrderTask = new SubmitGroupOrderTask(getActivity(), groupOrderRequest, new OnAsyncTaskCallBack<GroupOrderResponse>() {
            @Override
            public void onPostExecute(GroupOrderResponse response) {
                // onSubmitOrderSuccess is called even when getGroupOrder returns null. Only the
                // photo upload depends on a non-null order.
                if (CloudUtils.isResponseValid(response)) {
                    GroupOrder groupOrder = response.getGroupOrder();
                    if (groupOrder != null) {
                        // Photo notes are tied to the server-assigned order id, so they can only
                        // be queued after a successful submit.
                        uploadPhotoNote(groupOrder.getId(), groupOrderRequest.uploadImages);
                    }
                    iSubmitOrderView.onSubmitOrderSuccess(groupOrder, response.getPaymentURL());
                } else if (response != null) {
                    // On 209 the OK button refreshes through refreshOrder, which calls the
                    // single-argument updateOrder. Its result therefore reaches the view as
                    // onRemoveDiscountCodeSuccess or onApplyDiscountCodeFail.
                    if (response.getHttpCode() == 209) {
                        AlertDialogUtils.showAlert(getActivity(), response.getErrorMsg(), FUtils.getString(R.string.L_ACTION_OK), (dialog, which) -> {
                            dialog.dismiss();
                            refreshOrder(groupOrderRequest);
                        });
                    } else if (response.getHttpCode() == 208) {
                        // The dialog title comes from dn_txt_notice despite the variable name. The
                        // positive button maps to onViewDetailShoppingCart and the negative button
                        // to onConsideredDone.
                        String cancel = FUtils.getString(R.string.dn_txt_notice);
                        String msg = FUtils.getString(R.string.dn_txt_msg_view_detail);
                        String success = FUtils.getString(R.string.dn_txt_view_detail);
                        String failed = FUtils.getString(R.string.dn_txt_considered_done);
                        AlertDialogUtils.showAlert(getActivity(), cancel, msg, success, failed, (dialog, which) -> {
                            iSubmitOrderView.onViewDetailShoppingCart();
                            dialog.dismiss();
                        }, (dialog, which) -> {
                            iSubmitOrderView.onConsideredDone();
                            dialog.dismiss();
                        });
                    } else if (response.getHttpCode() == 400) {
                        // A 400 goes to the confirm view with the special error code only when the
                        // request's paid option is toppay. Every other option shows the generic
                        // cloud alert.
                        if (PaymentRequest.PaidOptionEnum.toppay.equals(groupOrderRequest.paidOptionEnum)) {
                            iConfirmSubmitOrderView.onOrderSubmitted(response.getGroupOrder(), response.getSpecialErrorCode(), response.getErrorMsg());
                        } else {
                            AlertDialogUtils.showAlertCloudDialog(getActivity(), response);
                        }
                    } else if(response.getHttpCode() == 100){
                        // The view is told about the pending member first. Then
                        // refreshOrderMemberPending starts an update, whose success arrives later
                        // through onRefreshOrderMemberPendingSuccess.
                        iSubmitOrderView.onHandleMemberPending();
                        refreshOrderMemberPending(groupOrderRequest);
                    }
                    else {
                        AlertDialogUtils.showAlertCloudDialog(getActivity(), response);
                    }
                } else {
                    // A null response shows no dialog here; the confirm view decides what to
                    // display.
                    iConfirmSubmitOrderView.onSubmitOrderNotResponse();
                }
            }
        });
        submitGroupOrderTask.executeTaskMultiMode();
    }

    /**
     * Sends only the order id, and the caller's callback handles the result. groupOrder must not
     * be null, because getId is called on it directly.
     */
    public void repayAirPayOrder(final GroupOrder groupOrder, OnAsyncTaskCallBack<GroupOrderResponse> onAsyncTaskCallBack) {
        DNUtilFuntions.checkAndCancelTasks(repayAirpayOrderTask);
        repayAirpayOrderTask = new RepayAirpayGroupOrderTask(getActivity(), groupOrder.getId(), onAsyncTaskCallBack);
        repayAirpayOrderTask.executeTaskMultiMode();
    }

    public void cancelOrder(final String orderId, PaymentRequest paymentRequest, OnAsyncTaskCallBack<CloudResponse> onAsyncTaskCallBack) {
        // Builds the cancel reason from a string template filled with the payment option's name.
        // paymentRequest and its paidOptionEnum must therefore be non-null.
        String cancelMsg = String.format(FUtils.getString(R.string.txt_cancel_order_payment_gateway), paymentRequest.paidOptionEnum.getName());
        Property cancelOption = new Property("0", cancelMsg);

        DNUtilFuntions.checkAndCancelTasks(cancelOrderTask);
        cancelOrderTask = new CancelOrderTask(getActivity(), orderId, cancelOption, onAsyncTaskCallBack);
        // Unlike the other tasks here, this one is started with execute rather than
        // executeTaskMultiMode.
        cancelOrderTask.execute();
    }

    /**
     * Always shows the loading indicator. Success is reported as onRemoveDiscountCodeSuccess;
     * failure is reported as onApplyDiscountCodeFail plus a cloud alert. refreshOrder uses this
     * overload.
     */
    public void updateOrder(@NonNull GroupOrderRequest orderRequest) {
        updateOrder(orderRequest, true, new OnAsyncTaskCallBack<GroupOrderResponse>() {
            @Override
            public void onPostExecute(GroupOrderResponse response) {
                if (CloudUtils.isResponseValid(response)) {
                    GroupOrder groupOrder = response.getGroupOrder();
                    iSubmitOrderView.onRemoveDiscountCodeSuccess(groupOrder);
                } else {
                    iSubmitOrderView.onApplyDiscountCodeFail();
                    AlertDialogUtils.showAlertCloudDialog(getActivity(), response);
                }
            }
        });
    }


    /**
     * Same as the core overload with loading turned on; the caller's callback gets the response
     * unless the 423 branch takes it.
     */
    public void updateOrder(@NonNull GroupOrderRequest orderRequest, OnAsyncTaskCallBack<GroupOrderResponse> onAsyncTaskCallBack) {
        updateOrder(orderRequest, true, onAsyncTaskCallBack);
    }

    /**
     * Core update path. A qualifying 423 response is handled here, and every other response, null
     * included, is passed to onAsyncTaskCallBack.
     */
    public void updateOrder(GroupOrderRequest orderRequest, boolean showLoading, OnAsyncTaskCallBack<GroupOrderResponse> onAsyncTaskCallBack) {
        DNUtilFuntions.checkAndCancelTasks(submitPromotionCodeTask);
        submitPromotionCodeTask = new SubmitGroupOrderPromotionCodeTask(getActivity(), orderRequest, new OnAsyncTaskCallBack<GroupOrderResponse>() {
            @Override
            public void onPostExecute(GroupOrderResponse response) {
                // 423: coupon requires a verified merchant, offer an explanation page
                if (response != null && response.getHttpCode() == 423 && !TextUtils.isEmpty(response.getErrorMsg())) {
                    // The dialog title is the coupon code from the request. The first button opens
                    // the verified-merchant explanation page in a simple web view and then
                    // dismisses the dialog.
                    AlertDialogUtils.showAlert(getActivity(), orderRequest.couponCode, response.getErrorMsg(), FUtils.getString(R.string.txt_what_is_verified_merchant), FUtils.getString(R.string.L_ACTION_OK), (dialog, which) -> {
                        CommonFoodyAction.openSimpleWebView(getActivity(), AppConfigs.getWhatIsVerfiedMerchant(), FUtils.getString(R.string.txt_what_is_verified_merchant),
                                false, true);
                        dialog.dismiss();
                    }, (dialog, which) -> {
                        dialog.dismiss();
                    }, 1, 1);

                    // Called right after the dialog is shown, without waiting for it to close.
                    // Because the caller's callback is skipped on this branch, even a
                    // removeCouponCode or VAT update reports onApplyDiscountCodeFail.
                    iSubmitOrderView.onApplyDiscountCodeFail();
                } else if (onAsyncTaskCallBack != null) {
                    onAsyncTaskCallBack.onPostExecute(response);
                }
            }
        });
        // The loading flag must be set before execution starts, so it is applied to the new task
        // first.
        submitPromotionCodeTask.setShowLoading(showLoading);
        submitPromotionCodeTask.executeTaskMultiMode();
    }

    /**
     * On failure the coupon code is passed to the alert helper together with the response, then
     * the view is told the apply failed.
     */
    public void applyDiscountCode(GroupOrderRequest groupOrderRequest) {
        updateOrder(groupOrderRequest, new OnAsyncTaskCallBack<GroupOrderResponse>() {
            @Override
            public void onPostExecute(GroupOrderResponse response) {
                if (CloudUtils.isResponseValid(response)) {
                    GroupOrder groupOrder = response.getGroupOrder();
                    iSubmitOrderView.onApplyDiscountCodeSuccess(groupOrder);
                } else {
                    AlertDialogUtils.showAlertCloudDialog(getActivity(), response, groupOrderRequest.couponCode, "");
                    iSubmitOrderView.onApplyDiscountCodeFail();
                }
            }
        });
    }

    /**
     * Mirrors applyDiscountCode, but reports through the remove-specific success and failure
     * callbacks.
     */
    public void removeCouponCode(GroupOrderRequest groupOrderRequest) {
        updateOrder(groupOrderRequest, new OnAsyncTaskCallBack<GroupOrderResponse>() {
            @Override
            public void onPostExecute(GroupOrderResponse response) {
                if (CloudUtils.isResponseValid(response)) {
                    GroupOrder groupOrder = response.getGroupOrder();
                    iSubmitOrderView.onRemoveDiscountCodeSuccess(groupOrder);

                } else {
                    AlertDialogUtils.showAlertCloudDialog(getActivity(), response, groupOrderRequest.couponCode, "");
                    iSubmitOrderView.onRemoveDiscountCodeFail();
                }
            }
        });
    }

    /**
     * Reads the activity field directly, which is the same object getActivity returns.
     */
    public void updateVatInvoice(GroupOrderRequest groupOrderRequest) {
        updateOrder(groupOrderRequest, new OnAsyncTaskCallBack<GroupOrderResponse>() {
            @Override
            public void onPostExecute(GroupOrderResponse response) {
                if (CloudUtils.isResponseValid(response)) {
                    iSubmitOrderView.onUpdateVatInvoiceSuccess(response.getGroupOrder());
                } else {
                    iSubmitOrderView.onUpdateVatInvoiceFail();
                    AlertDialogUtils.showAlertCloudDialog(activity, response);
                }
            }
        });
    }


    /**
     * Runs with loading off, so the ship-fee recalculation after routing shows no indicator. Both
     * outcomes go to the confirm view.
     */
    public void updateShipFeeAfterRouting(@NonNull GroupOrderRequest orderRequest) {
        updateOrder(orderRequest, false, new OnAsyncTaskCallBack<GroupOrderResponse>() {
            @Override
            public void onPostExecute(GroupOrderResponse response) {
                if (CloudUtils.isResponseValid(response)) {
                    iConfirmSubmitOrderView.onUpdateShipFeeAfterRoutingSuccess(response.getGroupOrder());
                } else {
                    iConfirmSubmitOrderView.onUpdateShipFeeAfterRoutingFail();
                    AlertDialogUtils.showAlertCloudDialog(activity, response);
                }
            }
        });
    }


    /**
     * Reuses the discount-code callbacks, so a payment-option change appears to the view as a
     * coupon apply success or failure.
     */
    public void updatePaymentOption(GroupOrderRequest orderRequest) {
        updateOrder(orderRequest, true, new OnAsyncTaskCallBack<GroupOrderResponse>() {
            @Override
            public void onPostExecute(GroupOrderResponse response) {
                if (CloudUtils.isResponseValid(response)) {
                    iSubmitOrderView.onApplyDiscountCodeSuccess(response.getGroupOrder());
                } else {
                    iSubmitOrderView.onApplyDiscountCodeFail();
                    AlertDialogUtils.showAlertCloudDialog(getActivity(), response);
                }
            }
        });
    }


    /**
     * Wraps the single-argument updateOrder, so the refreshed order reaches the view through
     * onRemoveDiscountCodeSuccess.
     */
    final void refreshOrder(final GroupOrderRequest orderRequest) {
        updateOrder(orderRequest);
    }


    final void uploadPhotoNote(String orderId, List<UploadImage> uploadImages) {
        // Does nothing for an empty order id or an empty image list, so no upload job is queued
        // without both.
        if (TextUtils.isEmpty(orderId) || ValidUtil.isListEmpty(uploadImages)) {
            return;
        }
        // Queues the images under the order id and then starts the shared manager. The start call
        // receives a null argument.
        UploadImageManager.getInstance().addImageNote(orderId, uploadImages);
        UploadImageManager.getInstance().start(null);
    }

    /**
     * If the edit fails, the dish quantity shown in listOrderDishOptionView is moved back one
     * step. For example, a failed add with quantity 3 rolls back to 2, and a failed removal with
     * quantity 2 rolls back to 3. The view must not be null when orderDish is non-null.
     */
    public void editOrder(final OrderDish orderDish, GroupOrderRequest orderRequest, ListOrderDishOptionView listOrderDishOptionView, boolean isAdd) {
        DNUtilFuntions.checkAndCancelTasks(editOrderDishTask);
        // The previous edit task is passed on before the field is replaced, so quick repeated
        // quantity taps keep only the latest request referenced.
        editOrderDishTask = new EditGroupOrderDishTask(getActivity(), orderDish, orderRequest, new OnAsyncTaskCallBack<GroupOrderResponse>() {
            @Override
            public void onPostExecute(GroupOrderResponse response) {
                if (CloudUtils.isResponseValid(response)) {
                    GroupOrder order = response.getGroupOrder();
                    iSubmitOrderView.onEditOrderSuccess(order);
                } else {
                    iSubmitOrderView.onEditOrderFail();
                    if (orderDish != null) {
                        if (isAdd)
                            listOrderDishOptionView.rollBackQuantityDish(orderDish.getId(), orderDish.getQuantity() - 1);
                        else
                            listOrderDishOptionView.rollBackQuantityDish(orderDish.getId(), orderDish.getQuantity() + 1);
                    }
                    AlertDialogUtils.showAlertCloudDialog(getActivity(), response);
                }
            }
        });
        editOrderDishTask.executeTaskMultiMode();
    }

    /**
     * Failure uses AlertDialogResponseUtils.showErrorResponse rather than the cloud alert, and no
     * failure callback reaches either view.
     */
    public void refreshOrderEventMemberChange(GroupOrderRequest groupOrderRequest) {
        this.updateOrder(groupOrderRequest, new OnAsyncTaskCallBack<GroupOrderResponse>() {
            @Override
            public void onPostExecute(GroupOrderResponse response) {
                if (CloudUtils.isResponseValid(response)) {
                    iConfirmSubmitOrderView.onRefreshOrderEventMemberChangeSuccess(response.getGroupOrder());
                } else {
                    AlertDialogResponseUtils.showErrorResponse(getActivity(), response);
                }
            }
        });
    }

    /**
     * Follows submitOrder's 100 branch. As in the member-change refresh, a failure only shows the
     * error response.
     */
    public void refreshOrderMemberPending(GroupOrderRequest groupOrderRequest) {
        this.updateOrder(groupOrderRequest, new OnAsyncTaskCallBack<GroupOrderResponse>() {
            @Override
            public void onPostExecute(GroupOrderResponse response) {
                if (CloudUtils.isResponseValid(response)) {
                    iConfirmSubmitOrderView.onRefreshOrderMemberPendingSuccess(response.getGroupOrder());
                } else {
                    AlertDialogResponseUtils.showErrorResponse(getActivity(), response);
                }
            }
        });
    }


    /**
     * Supplies the activity used as context for every task and dialog created here.
     */
    public FragmentActivity getActivity() {
        return activity;
    }

}
