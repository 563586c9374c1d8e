/*
 * Sends order changes to the server through an UpdateOrderTask and reports each outcome to an
 * IUpdateOrderView. Applying and removing a discount code go through checkUpdateOrder, which
 * builds the task with the flag set to true. VAT invoice updates and final submission go through
 * updateOrder, which sets the flag to false. Both paths store the new task in the one
 * updateOrderTask field and handle HTTP 423 and 208 responses themselves with dialogs. Any other
 * response goes to the caller's callback, which uses CloudUtils.isResponseValid to choose the
 * view's success or fail method.
 */
package com.pellavio.deliverynow.deliverynow.funtions.orderdetail.refactor.updateorder;

import android.content.DialogInterface;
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
import com.pellavio.deliverynow.deliverynow.events.UpdateOrderEvent;
import com.pellavio.deliverynow.deliverynow.funtions.orderdetail.UpdateOrderTask;
import com.pellavio.deliverynow.deliverynow.funtions.orderdetail.refactor.detailorder.OrderDetailDataInteractor;
import com.pellavio.deliverynow.deliverynow.request.OrderRequest;
import com.pellavio.deliverynow.deliverynow.response.OrderResponse;
import com.pellavio.eventmanager.DefaultEventManager;
import com.pellavio.utils.FUtils;

/**
 * Extends the order detail interactor so that it can reload the order through the inherited
 * getOrderDetail and orderId after a rejected update.
 */
public class UpdateOrderDataInteractor extends OrderDetailDataInteractor {
    /**
     * Receives every success and fail notification from the four public actions; it is set once in
     * the constructor and never checked for null.
     */
    IUpdateOrderView iUpdateOrderView;

    public UpdateOrderDataInteractor(@NonNull BaseCommonViewDIPresenter viewDataPresenter, ITaskManager taskManager, IUpdateOrderView iUpdateOrderView,String orderId) {
        super(viewDataPresenter, taskManager,orderId);
        this.iUpdateOrderView = iUpdateOrderView;
    }

    @Override
    public void onRequestData() {
        // Only delegates, so loading the order detail behaves exactly as in the parent.
        super.onRequestData();
    }



    /**
     * The view's fail method runs only when the response reaches this callback and is invalid. A
     * 423 response with a message, or any 208 response, is handled inside checkUpdateOrder and
     * never reaches here, so the view gets neither success nor fail in those cases.
     */
    public void applyDiscountCode(final OrderRequest orderRequest){
        checkUpdateOrder(orderRequest, new OnAsyncTaskCallBack<OrderResponse>() {
            @Override
            public void onPostExecute(OrderResponse orderResponse) {
                if (CloudUtils.isResponseValid(orderResponse)) {
                    iUpdateOrderView.onApplyDiscountCodeSuccess(orderResponse.getOrder());
                } else {
                    iUpdateOrderView.onApplyDiscountCodeFail();
                    AlertDialogUtils.showAlertCloudDialog(getActivity(), orderResponse);
                }
            }
        });
    }

    /**
     * Follows the same pattern as applyDiscountCode, but reports to the remove-specific view
     * methods; 423 and 208 responses likewise never reach this callback.
     */
    public void removeCouponCode(final OrderRequest orderRequest){
        checkUpdateOrder(orderRequest, new OnAsyncTaskCallBack<OrderResponse>() {
            @Override
            public void onPostExecute(OrderResponse orderResponse) {
                if (CloudUtils.isResponseValid(orderResponse)) {
                    iUpdateOrderView.onRemoveDiscountCodeSuccess(orderResponse.getOrder());
                } else {
                    iUpdateOrderView.onRemoveDiscountCodeFail();
                    AlertDialogUtils.showAlertCloudDialog(getActivity(), orderResponse);
                }
            }
        });

    }

    /**
     * Goes through updateOrder rather than checkUpdateOrder, so the task is built with the flag
     * false; the view callbacks otherwise mirror the discount-code actions.
     */
    public void updateVatInvoice(OrderRequest orderRequest){
        updateOrder(orderRequest, new OnAsyncTaskCallBack<OrderResponse>() {
            @Override
            public void onPostExecute(OrderResponse orderResponse) {
                if (CloudUtils.isResponseValid(orderResponse)) {
                    iUpdateOrderView.onUpdateVatInvoiceSuccess(orderResponse.getOrder());
                } else {
                    iUpdateOrderView.onUpdateVatInvoiceFail();
                    AlertDialogUtils.showAlertCloudDialog(getActivity(), orderResponse);
                }
            }
        });
    }

    /**
     * On a valid response, the view receives the order and payment URL before the confirmation
     * dialog appears. On an invalid one, no view method is called; the server's error dialog is
     * shown and the order is reloaded so the screen matches the server again.
     */
    public void submitUpdateOrder(OrderRequest orderRequest){
        updateOrder(orderRequest, new OnAsyncTaskCallBack<OrderResponse>() {
            @Override
            public void onPostExecute(final OrderResponse orderResponse) {

                if (CloudUtils.isResponseValid(orderResponse)) {
                    iUpdateOrderView.onSubmitOrderSuccess(orderResponse.getOrder(),orderResponse.getPaymentURL());

                    String title = FUtils.getString(R.string.dn_txt_notice);
                    String msg = FUtils.getString(R.string.dn_msg_update_order_success);
                    String btn = FUtils.getString(R.string.L_ACTION_OK);
                    AlertDialogUtils.showAlert(getActivity(), title, msg, btn, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();

                            // The activity is finished first. The event then publishes the order
                            // captured from this response, so listeners get the updated order even
                            // though this screen is closing.
                            getActivity().finish();
                            //send eventbus
                            DefaultEventManager.getInstance().publishEvent(new UpdateOrderEvent(orderResponse.getOrder()));
                        }
                    }, false);
                } else {
                    AlertDialogUtils.showAlertCloudDialog(getActivity(), orderResponse);
                    // Reloads the order after a failed submit so that prices or items the server
                    // rejected are shown as they now stand.
                    refreshOrder();
                }
            }
        });
    }
    /**
     * Holds the most recent task from either updateOrder or checkUpdateOrder. Each call passes the
     * previous task to checkAndCancelTasks before overwriting it, so the two paths share one slot.
     */
    private UpdateOrderTask updateOrderTask;

    /**
     * Wraps the caller's callback so that two server statuses are handled here before the caller
     * sees anything.
     */
    private void updateOrder(final OrderRequest orderRequest, final OnAsyncTaskCallBack<OrderResponse> onApplyCouponAction) {
        DNUtilFuntions.checkAndCancelTasks(updateOrderTask);

        // The false flag is the only difference from the task built in checkUpdateOrder.
        updateOrderTask = new UpdateOrderTask(getActivity(), orderRequest, false, new OnAsyncTaskCallBack<OrderResponse>() {
            @Override
            public void onPostExecute(OrderResponse orderResponse) {
                // The 423 branch needs a non-empty error message. For example, a 423 with an empty
                // message skips both special branches and is forwarded to the caller. The dialog
                // uses the request's coupon code as its title and offers a second button that
                // opens the verified-merchant web page.
                if (orderResponse != null && orderResponse.getHttpCode() == 423 && !TextUtils.isEmpty(orderResponse.getErrorMsg())) {
                    AlertDialogUtils.showAlert(getActivity(),
                            orderRequest.couponCode,
                            orderResponse.getErrorMsg(),
                            FUtils.getString(R.string.txt_what_is_verified_merchant),
                            FUtils.getString(R.string.L_ACTION_OK),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    CommonFoodyAction.openSimpleWebView(getActivity(), AppConfigs.getWhatIsVerfiedMerchant(), FUtils.getString(R.string.txt_what_is_verified_merchant), false, true);
                                    dialogInterface.dismiss();
                                }
                            },
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            }, 1, 1);
                } else if (orderResponse != null && orderResponse.getHttpCode() == 208) {
                    // A 208 shows only the server message. Pressing OK reloads the order detail,
                    // and the caller's callback is never invoked on this path.
                    AlertDialogUtils.showAlert(getActivity(),
                            orderResponse.getErrorMsg(),
                            FUtils.getString(R.string.L_ACTION_OK),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();

                                    refreshOrder();
                                }
                            });
                } else {
                    // Every other result is forwarded unchanged, including a null response and any
                    // other HTTP code; the callers pass it to CloudUtils.isResponseValid. A null
                    // callback is skipped.
                    if (onApplyCouponAction != null)
                        onApplyCouponAction.onPostExecute(orderResponse);
                }
            }
        });

        // The result arrives later in the wrapped onPostExecute above, not on return from this
        // call.
        updateOrderTask.executeTaskMultiMode();
    }

    /**
     * Applies the same 423, 208 and forwarding rules as updateOrder but builds the task with the
     * flag true. Because it shares updateOrderTask, starting a coupon check here passes any
     * pending VAT or submit task to checkAndCancelTasks, and the other way round.
     */
    public void checkUpdateOrder(final OrderRequest orderRequest, final OnAsyncTaskCallBack<OrderResponse> onApplyCouponAction) {
        DNUtilFuntions.checkAndCancelTasks(updateOrderTask);

        updateOrderTask = new UpdateOrderTask(getActivity(), orderRequest, true, new OnAsyncTaskCallBack<OrderResponse>() {
            @Override
            public void onPostExecute(OrderResponse orderResponse) {
                if (orderResponse != null && orderResponse.getHttpCode() == 423 && !TextUtils.isEmpty(orderResponse.getErrorMsg())) {
                    AlertDialogUtils.showAlert(getActivity(),
                            orderRequest.couponCode,
                            orderResponse.getErrorMsg(),
                            FUtils.getString(R.string.txt_what_is_verified_merchant),
                            FUtils.getString(R.string.L_ACTION_OK),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    CommonFoodyAction.openSimpleWebView(getActivity(), AppConfigs.getWhatIsVerfiedMerchant(), FUtils.getString(R.string.txt_what_is_verified_merchant), false, true);
                                    dialogInterface.dismiss();
                                }
                            },
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            }, 1, 1);
                } else if (orderResponse != null && orderResponse.getHttpCode() == 208) {
                    AlertDialogUtils.showAlert(getActivity(),
                            orderResponse.getErrorMsg(),
                            FUtils.getString(R.string.L_ACTION_OK),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();

                                    refreshOrder();
                                }
                            });
                } else {
                    if (onApplyCouponAction != null)
                        onApplyCouponAction.onPostExecute(orderResponse);
                }
            }
        });

        updateOrderTask.executeTaskMultiMode();
    }


    /**
     * Reloads through the parent's getOrderDetail with the stored orderId. It is used after a 208
     * acknowledgement and after a failed submit.
     */
    final void refreshOrder() {
        getOrderDetail(orderId);
    }
}
