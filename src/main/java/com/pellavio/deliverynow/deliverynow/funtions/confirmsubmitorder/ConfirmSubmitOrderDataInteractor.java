/*
 * Runs the server calls behind the order confirmation screen: submitting, repaying and cancelling
 * an order, editing dish quantities, applying or removing coupon codes, and updating the VAT
 * invoice, payment option and shipping info. Each call stores its background task in a field of
 * its kind. The previous task in that field is passed to DNUtilFuntions.checkAndCancelTasks before
 * the field is overwritten. Results reach the screen through ISubmitOrderView or
 * IConfirmSubmitOrderView callbacks, and most failures also show an alert dialog on the stored
 * activity. Coupon, VAT, payment-option and plain order updates all share submitPromotionCodeTask,
 * so starting any one of them replaces a pending task of the others.
 */
package com.pellavio.deliverynow.deliverynow.funtions.confirmsubmitorder;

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
import com.pellavio.deliverynow.common.models.Order;
import com.pellavio.deliverynow.common.models.OrderDish;
import com.pellavio.deliverynow.common.payment.IAirPayPaymentView;
import com.pellavio.deliverynow.common.utils.DNUtilFuntions;
import com.pellavio.deliverynow.deliverynow.funtions.orderdetail.refactor.submitorder.ISubmitOrderView;
import com.pellavio.deliverynow.deliverynow.funtions.reportorder.uploadimage.UploadImage;
import com.pellavio.deliverynow.deliverynow.request.OrderRequest;
import com.pellavio.deliverynow.deliverynow.response.OrderResponse;
import com.pellavio.deliverynow.deliverynow.tasks.CancelOrderTask;
import com.pellavio.deliverynow.deliverynow.tasks.EditOrderDishTask;
import com.pellavio.deliverynow.deliverynow.tasks.RepayAirpayOrderTask;
import com.pellavio.deliverynow.deliverynow.tasks.SubmitOrderTask;
import com.pellavio.deliverynow.deliverynow.tasks.SubmitPromotionCodeTask;
import com.pellavio.deliverynow.deliverynow.tasks.UpdateShippingInfoTask;
import com.pellavio.deliverynow.deliverynow.views.ListOrderDishOptionView;
import com.pellavio.payment.PaymentRequest;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.ValidUtil;

import java.net.HttpURLConnection;
import java.util.List;

public class ConfirmSubmitOrderDataInteractor {
    /**
     * Receives success and failure callbacks for discount, edit, VAT and submit results; the
     * constructor sets it and it must be non-null for those callbacks to run.
     */
    ISubmitOrderView iSubmitOrderView;
    /**
     * Receives the submit-failure cases that need screen handling (top-pay rejection, no response)
     * and the ship-fee routing results.
     */
    IConfirmSubmitOrderView iConfirmSubmitOrderView;
    /**
     * Context used for every task and alert dialog; getActivity simply returns it.
     */
    private FragmentActivity activity;
    private IAirPayPaymentView mAirPayPaymentView;

    /**
     * Each task field holds only the most recent task of its kind, which lets the next call of the
     * same kind hand it to checkAndCancelTasks.
     */
    private SubmitOrderTask submitOrderTask;
    /**
     * Shared by updateOrder, applyDiscountCode, removeCouponCode, updateVatInvoice and
     * updatePaymentOption, so these requests cannot overlap through this field.
     */
    private SubmitPromotionCodeTask submitPromotionCodeTask;
    private EditOrderDishTask editOrderDishTask;
    private RepayAirpayOrderTask repayAirpayOrderTask;
    private UpdateShippingInfoTask updateShippingInfoTask;

    public ConfirmSubmitOrderDataInteractor(FragmentActivity activity,
                                            ISubmitOrderView iSubmitOrderView, IConfirmSubmitOrderView iConfirmSubmitOrderView,
                                            IAirPayPaymentView mAirPayPaymentView) {
        this.activity = activity;
        this.iSubmitOrderView = iSubmitOrderView;
        this.iConfirmSubmitOrderView = iConfirmSubmitOrderView;
        this.mAirPayPaymentView = mAirPayPaymentView;
    }

    /**
     * On a valid response, photo notes are uploaded only when the response carries an order, but
     * onSubmitOrderSuccess is called even when that order is null. Failures branch on the HTTP
     * code, and a null response is reported as onSubmitOrderNotResponse.
     */
    public void submitOrder(final OrderRequest orderRequest) {
        DNUtilFuntions.checkAndCancelTasks(submitOrderTask);
        submitOrderTask = new SubmitOrderTask(getActivity(), orderRequest, new OnAsyncTaskCallBack<OrderResponse>() {
            @Override
            public void onPostExecute(OrderResponse cloudResponse) {
                if (CloudUtils.isResponseValid(cloudResponse)) {
                    Order order = cloudResponse.getOrder();
                    if (order != null) {
                        // Image uploads are tied to the server-assigned order id, so they can only
                        // start after a successful submit.
                        uploadPhotoNote(order.getOrderId(), orderRequest.uploadImages);
                    }
                    iSubmitOrderView.onSubmitOrderSuccess(order, cloudResponse.getPaymentURL());
                } else {
                    if (cloudResponse != null) {
                        // For status 209 the server's message is shown, and the order is
                        // re-requested through updateOrder only when the user taps OK. The dialog
                        // is dismissed first.
                        if (cloudResponse.getHttpCode() == 209) {
                            AlertDialogUtils.showAlert(getActivity(), cloudResponse.getErrorMsg(), FUtils.getString(R.string.L_ACTION_OK),
                                    (dialog, which) -> {
                                        dialog.dismiss();
                                        refreshOrder(orderRequest);
                                    });
                        } else if (cloudResponse.getHttpCode() == HttpURLConnection.HTTP_BAD_REQUEST) {
                            // equals is called on the enum constant, so a null paidOptionEnum
                            // falls to the generic dialog instead of throwing.
                            if (PaymentRequest.PaidOptionEnum.toppay.equals(orderRequest.paidOptionEnum)) {
                                // A 400 for a top-pay order is passed to the view together with
                                // the response's order and special error code, instead of being
                                // shown as a generic dialog.
                                iConfirmSubmitOrderView.onOrderSubmitted(cloudResponse.getOrder(), cloudResponse.getSpecialErrorCode(), cloudResponse.getErrorMsg());
                            } else {
                                AlertDialogUtils.showAlertCloudDialog(getActivity(), cloudResponse);
                            }
                        } else {
                            AlertDialogUtils.showAlertCloudDialog(getActivity(), cloudResponse);
                        }
                    } else {
                        iConfirmSubmitOrderView.onSubmitOrderNotResponse();
                    }
                }
            }
        });
        submitOrderTask.executeTaskMultiMode();
    }

    /**
     * The order must be non-null because its id is read here. The caller's callback receives the
     * raw response with no extra handling.
     */
    public void repayAirPayOrder(Order order, OnAsyncTaskCallBack<OrderResponse> onAsyncTaskCallBack) {
        DNUtilFuntions.checkAndCancelTasks(repayAirpayOrderTask);
        repayAirpayOrderTask = new RepayAirpayOrderTask(getActivity(), order.getOrderId(), onAsyncTaskCallBack);
        repayAirpayOrderTask.executeTaskMultiMode();
    }

    /**
     * Builds a cancel reason Property with id "0" and a localized message naming the payment
     * option. paymentRequest and its paidOptionEnum must be non-null for the format call.
     */
    public void cancelOrder(String orderID, PaymentRequest paymentRequest, OnAsyncTaskCallBack<CloudResponse> onAsyncTaskCallBack) {
        // Cancel order
        String content = String.format(FUtils.getString(R.string.txt_cancel_order_payment_gateway), paymentRequest.paidOptionEnum.getName());
        Property propertyItem = new Property("0", content);

        DNUtilFuntions.checkAndCancelTasks(cancelOrderTask);
        cancelOrderTask = new CancelOrderTask(getActivity(), orderID, propertyItem, onAsyncTaskCallBack);
        // Unlike the other tasks, this one is started with execute() rather than
        // executeTaskMultiMode().
        cancelOrderTask.execute();
    }

    private CancelOrderTask cancelOrderTask;

    /**
     * Default handling reports the result through the remove-discount callbacks. refreshOrder also
     * lands here after a 209 submit response.
     */
    public void updateOrder(OrderRequest orderRequest) {
        updateOrder(orderRequest, true, new OnAsyncTaskCallBack<OrderResponse>() {
            @Override
            public void onPostExecute(OrderResponse cloudResponse) {
                if (CloudUtils.isResponseValid(cloudResponse)) {
                    Order order = cloudResponse.getOrder();
                    iSubmitOrderView.onRemoveDiscountCodeSuccess(order);
                } else {
                    iSubmitOrderView.onRemoveDiscountCodeFail();
                    AlertDialogUtils.showAlertCloudDialog(getActivity(), cloudResponse);
                }
            }
        });
    }

    /**
     * Same as the one-argument form with a caller-supplied callback; the loading indicator is
     * shown.
     */
    public void updateOrder(OrderRequest orderRequest, OnAsyncTaskCallBack<OrderResponse> onAsyncTaskCallBack) {
        updateOrder(orderRequest, true, onAsyncTaskCallBack);
    }

    /**
     * Sends the request through the shared promotion-code task. isShowLoading only toggles the
     * task's loading indicator.
     */
    public void updateOrder(@NonNull OrderRequest orderRequest, boolean isShowLoading, OnAsyncTaskCallBack<OrderResponse> onAsyncTaskCallBack) {
        DNUtilFuntions.checkAndCancelTasks(submitPromotionCodeTask);
        submitPromotionCodeTask = new SubmitPromotionCodeTask(getActivity(), orderRequest, onAsyncTaskCallBack);
        submitPromotionCodeTask.setShowLoading(isShowLoading);
        submitPromotionCodeTask.executeTaskMultiMode();
    }

    /**
     * Default coupon handling: a valid response updates the view with the new order. Otherwise a
     * cloud dialog that also receives the coupon code and an empty string is shown before
     * onApplyDiscountCodeFail.
     */
    public void applyDiscountCode(final OrderRequest orderRequest) {
        applyDiscountCode(orderRequest, new OnAsyncTaskCallBack<OrderResponse>() {
            @Override
            public void onPostExecute(OrderResponse cloudResponse) {
                if (CloudUtils.isResponseValid(cloudResponse)) {
                    Order order = cloudResponse.getOrder();
                    iSubmitOrderView.onApplyDiscountCodeSuccess(order);
                } else {
                    AlertDialogUtils.showAlertCloudDialog(getActivity(), cloudResponse, orderRequest.couponCode, "");
                    iSubmitOrderView.onApplyDiscountCodeFail();
                }
            }
        });
    }

    /**
     * Wraps the caller's callback. A 423 response with a non-empty message is handled here and
     * never reaches the callback. Every other result, including a null response, is forwarded only
     * when a callback was given.
     */
    public void applyDiscountCode(final OrderRequest orderRequest,
                                  final OnAsyncTaskCallBack<OrderResponse> onAsyncTaskCallBack) {
        DNUtilFuntions.checkAndCancelTasks(submitPromotionCodeTask);
        submitPromotionCodeTask = new SubmitPromotionCodeTask(getActivity(), orderRequest, new OnAsyncTaskCallBack<OrderResponse>() {
            @Override
            public void onPostExecute(OrderResponse cloudResponse) {
                if (cloudResponse != null && cloudResponse.getHttpCode() == 423 && !TextUtils.isEmpty(cloudResponse.getErrorMsg())) {
                    // Two-button alert titled with the coupon code. The first button opens the
                    // verified-merchant web page from AppConfigs, then dismisses the dialog; the
                    // second only dismisses it.
                    AlertDialogUtils.showAlert(getActivity(),
                            orderRequest.couponCode, cloudResponse.getErrorMsg(),
                            FUtils.getString(R.string.txt_what_is_verified_merchant), FUtils.getString(R.string.L_ACTION_OK),
                            (dialog, which) -> {
                                CommonFoodyAction.openSimpleWebView(getActivity(), AppConfigs.getWhatIsVerfiedMerchant(),
                                        FUtils.getString(R.string.txt_what_is_verified_merchant), false, true);
                                dialog.dismiss();
                            }, (dialog, which) -> {
                                dialog.dismiss();
                            }, 1, 1);
                    // Reported as a failure even though the dialog stays open for the user to
                    // choose.
                    iSubmitOrderView.onApplyDiscountCodeFail();
                } else if (onAsyncTaskCallBack != null) {
                    onAsyncTaskCallBack.onPostExecute(cloudResponse);
                }
            }
        });
        submitPromotionCodeTask.executeTaskMultiMode();
    }

    /**
     * On a valid response the view receives the updated order. On failure the dish quantity is
     * rolled back on the option view before the error dialog is shown.
     */
    public void editOrder(final OrderDish orderDish,
                          OrderRequest orderRequest, final ListOrderDishOptionView listOrderDishOptionView, final boolean isAddClick) {
        DNUtilFuntions.checkAndCancelTasks(editOrderDishTask);
        editOrderDishTask = new EditOrderDishTask(getActivity(), orderDish, orderRequest, new OnAsyncTaskCallBack<OrderResponse>() {
            @Override
            public void onPostExecute(OrderResponse cloudResponse) {

                if (CloudUtils.isResponseValid(cloudResponse)) {
                    Order order = cloudResponse.getOrder();
                    iSubmitOrderView.onEditOrderSuccess(order);
                } else {
                    iSubmitOrderView.onEditOrderFail();

                    if (orderDish != null) {
                        // orderDish is expected to already hold the quantity after the tap. For
                        // example, an add tap that raised 3 to 4 rolls back to 3, and a remove tap
                        // that lowered 2 to 1 rolls back to 2. listOrderDishOptionView must be
                        // non-null whenever orderDish is.
                        if (isAddClick) {
                            listOrderDishOptionView.rollBackQuantityDish(orderDish.getId(), orderDish.getQuantity() - 1);
                        } else {
                            listOrderDishOptionView.rollBackQuantityDish(orderDish.getId(), orderDish.getQuantity() + 1);
                        }
                    }

                    AlertDialogUtils.showAlertCloudDialog(getActivity(), cloudResponse);
                }
            }
        });
        editOrderDishTask.executeTaskMultiMode();
    }

    /**
     * Routed through applyDiscountCode, so the 423 verified-merchant alert applies here too, and
     * in that case onApplyDiscountCodeFail is called rather than onRemoveDiscountCodeFail.
     */
    public void removeCouponCode(final OrderRequest orderRequest) {
        applyDiscountCode(orderRequest, new OnAsyncTaskCallBack<OrderResponse>() {
            @Override
            public void onPostExecute(OrderResponse cloudResponse) {
                if (CloudUtils.isResponseValid(cloudResponse)) {
                    Order order = cloudResponse.getOrder();
                    iSubmitOrderView.onRemoveDiscountCodeSuccess(order);
                } else {
                    AlertDialogUtils.showAlertCloudDialog(getActivity(), cloudResponse, orderRequest.couponCode, "");
                    iSubmitOrderView.onRemoveDiscountCodeFail();
                }
            }
        });
    }

    /**
     * Also goes through applyDiscountCode, so a 423 response is reported through the
     * apply-discount failure callback, not onUpdateVatInvoiceFail.
     */
    public void updateVatInvoice(OrderRequest orderRequest) {
        applyDiscountCode(orderRequest, new OnAsyncTaskCallBack<OrderResponse>() {
            @Override
            public void onPostExecute(OrderResponse cloudResponse) {
                if (CloudUtils.isResponseValid(cloudResponse)) {
                    iSubmitOrderView.onUpdateVatInvoiceSuccess(cloudResponse.getOrder());
                } else {
                    iSubmitOrderView.onUpdateVatInvoiceFail();
                    AlertDialogUtils.showAlertCloudDialog(activity, cloudResponse);
                }
            }
        });
    }

    /**
     * Uses the shared promotion-code task directly, so there is no 423 special case. Results are
     * reported through the apply-discount callbacks.
     */
    public void updatePaymentOption(OrderRequest orderRequest) {
        DNUtilFuntions.checkAndCancelTasks(submitPromotionCodeTask);
        submitPromotionCodeTask = new SubmitPromotionCodeTask(getActivity(), orderRequest, new OnAsyncTaskCallBack<OrderResponse>() {
            @Override
            public void onPostExecute(OrderResponse cloudResponse) {
                if (CloudUtils.isResponseValid(cloudResponse)) {
                    Order order = cloudResponse.getOrder();
                    iSubmitOrderView.onApplyDiscountCodeSuccess(order);
                } else {
                    iSubmitOrderView.onApplyDiscountCodeFail();
                    AlertDialogUtils.showAlertCloudDialog(getActivity(), cloudResponse);
                }
            }
        });

        submitPromotionCodeTask.setShowLoading(true);
        submitPromotionCodeTask.executeTaskMultiMode();
    }

    /**
     * Re-requests the order through the single-argument updateOrder, so its outcome arrives as a
     * remove-discount success or failure.
     */
    final void refreshOrder(OrderRequest orderRequest) {
        updateOrder(orderRequest);
    }

    /**
     * Does nothing when the order id is null or empty, or when there are no images. Otherwise the
     * images are queued under the order id and the shared upload manager is started with a null
     * argument.
     */
    final void uploadPhotoNote(String orderId, List<UploadImage> uploadImages) {
        if (!TextUtils.isEmpty(orderId) && !ValidUtil.isListEmpty(uploadImages)) {
            UploadImageManager.getInstance().addImageNote(orderId, uploadImages);
            UploadImageManager.getInstance().start(null);
        }
    }

    /**
     * Runs without a loading indicator. Results go to IConfirmSubmitOrderView, and failures also
     * show a cloud dialog.
     */
    public void updateShipFeeAfterRouting(@NonNull final OrderRequest orderRequest) {
        updateShippingInfo(orderRequest, false, new OnAsyncTaskCallBack<OrderResponse>() {
            @Override
            public void onPostExecute(OrderResponse cloudResponse) {
                if (CloudUtils.isResponseValid(cloudResponse)) {
                    iConfirmSubmitOrderView.onUpdateShipFeeAfterRoutingSuccess(cloudResponse.getOrder());
                } else {
                    iConfirmSubmitOrderView.onUpdateShipFeeAfterRoutingFail();
                    AlertDialogUtils.showAlertCloudDialog(activity, cloudResponse);
                }
            }
        });
    }

    /**
     * Defaults to no loading indicator, whereas the two-argument updateOrder defaults to showing
     * one.
     */
    public void updateShippingInfo(OrderRequest orderRequest, OnAsyncTaskCallBack<OrderResponse> onAsyncTaskCallBack) {
        updateShippingInfo(orderRequest, false, onAsyncTaskCallBack);
    }

    /**
     * Has its own task field, so it can run alongside the promotion-code requests. It builds the
     * task with the activity field directly, which is the same value getActivity returns.
     */
    public void updateShippingInfo(@NonNull OrderRequest orderRequest, boolean isShowLoading, OnAsyncTaskCallBack<OrderResponse> onAsyncTaskCallBack) {
        DNUtilFuntions.checkAndCancelTasks(updateShippingInfoTask);
        updateShippingInfoTask = new UpdateShippingInfoTask(activity, orderRequest, onAsyncTaskCallBack);
        updateShippingInfoTask.setShowLoading(isShowLoading);
        updateShippingInfoTask.executeTaskMultiMode();
    }

    /**
     * Returns the activity passed to the constructor; the class never replaces it.
     */
    public FragmentActivity getActivity() {
        return activity;
    }

}
