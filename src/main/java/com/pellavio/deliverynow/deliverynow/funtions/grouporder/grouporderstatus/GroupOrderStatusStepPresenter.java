/*
 * Builds and refreshes a one-column list of status steps for a group order, and marks the step the
 * order has reached. showListStep stores the order. initStepOrderStatus then rebuilds the step
 * rows from it. showCurrentStep highlights every row up to the current step and fills in the
 * current row's description and its call, report, seniority and repay flags. The current step
 * comes from getCurrentStepIndex, which maps the order status to a 1-based row number; that number
 * must agree with how many rows initStepOrderStatus built, and totalProcessSteps, loaded in
 * initData, drives the mapping. Descriptions are built as strings that can carry HTML markup such
 * as <br> and font tags.
 */
package com.pellavio.deliverynow.deliverynow.funtions.grouporder.grouporderstatus;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.annimon.stream.Stream;
import com.pellavio.base.listview.divider.BaseDividerItemDecoration;
import com.pellavio.base.listview.divider.SimpleDividerItemDecoration;
import com.pellavio.base.presenter.view.BaseCommonListViewPresenter;
import com.pellavio.common.model.Phone;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.DNGlobalData;
import com.pellavio.deliverynow.common.models.Assignee;
import com.pellavio.deliverynow.common.models.Order;
import com.pellavio.deliverynow.common.models.ResDelivery;
import com.pellavio.deliverynow.common.models.TransactionPaymentStatus;
import com.pellavio.deliverynow.common.utils.DNUtilFuntions;
import com.pellavio.deliverynow.common.utils.SpannableStringBuilder2;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.grouporderstatus.stepstatus.GroupOrderStatusStepFactory;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.models.GroupOrder;
import com.pellavio.deliverynow.deliverynow.models.Assigner;
import com.pellavio.login.LoginUtils;
import com.pellavio.login.UserManager;
import com.pellavio.payment.PaymentRequest;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.TextUtils;
import com.pellavio.utils.ValidUtil;

import java.util.ArrayList;

/**
 * Row holders come from GroupOrderStatusStepFactory. Each list item is a
 * StepGroupOrderStatusViewModel wrapping one StepGroupOrderStatusModel, whose numberStep equals
 * its 1-based position, because rows are numbered in the order they are added after a clear.
 */
public class GroupOrderStatusStepPresenter extends BaseCommonListViewPresenter<GroupOrderStatusStepFactory> {

    /**
     * Step count reported by the delivery service. Only the values 6 and 7 change the index shift
     * in getCurrentStepIndex. The default of 6 stays when initData finds no metadata or no
     * delivery service.
     */
    private int totalProcessSteps = 6;

    /**
     * Order last passed to showListStep. While it is null, no rows are built and
     * getCurrentStepIndex returns -1.
     */
    private GroupOrder order;

    /**
     * Handed to each factory made by createHolderFactory.
     */
    private StepGroupOrderStatusViewHolder.OnClickStepOrderStatus onClickStepOrderStatus;

    public GroupOrderStatusStepPresenter(@NonNull FragmentActivity activity, View viewRoot, StepGroupOrderStatusViewHolder.OnClickStepOrderStatus onClickStepOrderStatus) {
        super(activity, viewRoot);
        this.onClickStepOrderStatus = onClickStepOrderStatus;
    }

    @Override
    public void initUI(View viewRoot) {
        super.initUI(viewRoot);
        setBackgroundResource(R.color.white);

        setNestedScrollingEnabled(false);
    }

    @NonNull
    @Override
    protected GroupOrderStatusStepFactory createHolderFactory() {
        return new GroupOrderStatusStepFactory(getActivity(), onClickStepOrderStatus);
    }

    @Override
    protected int getDefaultNumberColumn() {
        // One column, so each step gets its own row.
        return 1;
    }

    @Override
    public void onItemClicked(View view, int pos, Object data) {

    }

    @Override
    public void initData() {
        // Both global objects are checked before the step count is read; if either is null,
        // totalProcessSteps keeps its previous value.
        if(DNGlobalData.getInstance().getMetaData() != null &&
                DNGlobalData.getInstance().getDeliveryService() != null)
            totalProcessSteps = DNGlobalData.getInstance().getDeliveryService().getProcessSteps();
    }

    @Nullable
    @Override
    protected BaseDividerItemDecoration createItemDecoration() {
        return new SimpleDividerItemDecoration(getContext(), R.drawable.dn_line_transparent);
    }

    /**
     * Replaces the whole list for the given order. The rebuild must run before showCurrentStep,
     * because that method looks rows up by step number in the freshly built list.
     */
    public void showListStep(GroupOrder orderStatusModel) {
        this.order = orderStatusModel;
        initStepOrderStatus();
        showCurrentStep();

    }

    private void showCurrentStep() {
        // 1-based row number. For example, a cancelled order gives 2, which is the cancel row
        // built by initStepOrderStatus.
        int currentStepIndex = getCurrentStepIndex();
        // Non-empty data implies order is set, because initStepOrderStatus only adds rows when
        // order is non-null.
        if (!ValidUtil.isListEmpty(getData())) {
            // Marks every row whose numberStep is at or below the current step as passed:
            // highlighted, with no description and no call button. The current row is refilled
            // below. The start and increment of 1 passed to forEachIndexed only shape the index,
            // which the lambda does not use.
            Stream.of(getData())
                    .map(baseRvViewModel -> ((StepGroupOrderStatusViewModel) baseRvViewModel).getData())
                    .filter(value -> value.getNumberStep() <= currentStepIndex)
                    .forEachIndexed(1, 1, (index, step) -> {
                        step.setDescription("");
                        step.setShowCall(false);
                        step.setHighlight(true);
                    });
            // update lại description của bước hiện tại
            StepGroupOrderStatusViewModel currentStep = (StepGroupOrderStatusViewModel) getData().get(currentStepIndex - 1);
            if (currentStep != null) {

                // Empty when the status matches none of the branches in getCurrentStepDesc.
                String desc = getCurrentStepDesc();
                currentStep.getData().setDescription(desc);

                // The call button starts on for any step after the first, while the order is
                // neither delivered nor cancelled. The checks below can only turn it back off.
                boolean showBtnCall = false;
                if (currentStepIndex > 1) {
                    if (!(order.statusOrderIs(GroupOrder.StatusGroupOrder.delivered) || order.statusOrderIs(GroupOrder.StatusGroupOrder.cancelled))) {
                        showBtnCall = true;
                    }
                }
                ResDelivery resDelivery = order.getResDelivery();
                if (showBtnCall) {
                    // Pickup orders hide the call button once the order is cancelled, completed or
                    // assigned.
                    if (order.getPickupInfo() != null) {
                        if (!order.statusOrderIs(GroupOrder.StatusGroupOrder.cancelled)
                                && !order.statusOrderIs(GroupOrder.StatusGroupOrder.completed)
                                && !order.statusOrderIs(GroupOrder.StatusGroupOrder.assigned)) {
                            showBtnCall = true;
                        } else {
                            showBtnCall = false;
                        }
                    } else if (resDelivery != null) {
                        // Without pickup info, the restaurant delivery decides. Delivery-now
                        // orders keep the button until cancelled or completed; other orders show
                        // it only when the restaurant has at least one valid phone. With neither
                        // pickup info nor restaurant delivery, the button stays on.
                        if (resDelivery.isDeliveryNow()) {
                            if (!order.statusOrderIs(GroupOrder.StatusGroupOrder.cancelled)
                                    && !order.statusOrderIs(GroupOrder.StatusGroupOrder.completed)) {
                                showBtnCall = true;
                            } else {
                                showBtnCall = false;
                            }
                        } else {
                            ArrayList<Phone> phones = resDelivery.getValidPhones();
                            if (!ValidUtil.isListEmpty(phones))
                                showBtnCall = true;
                            else
                                showBtnCall = false;
                        }
                    }
                }
                currentStep.getData().setShowCall(showBtnCall);
                // đánh giá/ phản hồi sau cùng
                boolean showBtnReportAndRating = false;
                // Report and rating appear only for the host user of a delivered order.
                if (order.statusOrderIs(GroupOrder.StatusGroupOrder.delivered) && order.isHostUser()) {
                    showBtnReportAndRating = true;
                }
                currentStep.getData().setShowReport(showBtnReportAndRating);

                boolean showBtnSeniority = false;
                // Seniority appears for delivered delivery-now orders, whether or not the viewer
                // is the host.
                if (order.statusOrderIs(GroupOrder.StatusGroupOrder.delivered)) {
                    if (order.isDeliveryNow()) {
                        showBtnSeniority = true;
                    }
                }
                currentStep.getData().setShowSeniority(showBtnSeniority);

                boolean showBtnRepay = false;
                if (order.isHostUser()) {
                    // Because && binds tighter than ||, this reads: payment pending, and either
                    // napas, momo or vnpay with a non-empty payment URL, or toppay with no URL
                    // needed. Example: a pending toppay order with an empty URL still shows repay,
                    // while a pending momo order with an empty URL does not.
                    showBtnRepay = order.isPendingPayment()
                            && ((PaymentRequest.PaidOptionEnum.napas.equals(order.getPaidOption())
                            || PaymentRequest.PaidOptionEnum.momo.equals(order.getPaidOption())
                            || PaymentRequest.PaidOptionEnum.vnpay.equals(order.getPaidOption())) && !TextUtils.isEmpty(order.getPaymentURL())
                            || PaymentRequest.PaidOptionEnum.toppay.equals(order.getPaidOption()));
                }
                currentStep.getData().setShowRepay(showBtnRepay);

                // Writes the same row object back to its position; notifyDataSetChanged then
                // redraws all rows with the flags set above.
                getData().set(currentStepIndex - 1, currentStep);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Picks the current row's text from the order status. A null order, or a status with no branch
     * here, yields an empty string.
     */
    private String getCurrentStepDesc() {
        if (order == null) return "";
        String desc = "";
        if (order.statusOrderIs(GroupOrder.StatusGroupOrder.submitted)) {
            // A submitted order reuses the payment summary already shown on the first row.
            desc = getSubmitStepDesc().build().toString();
        } else if (order.statusOrderIs(GroupOrder.StatusGroupOrder.verified)) {
            // Verified orders get a different accepted text depending on whether pickup info is
            // absent or present.
            if (order.getPickupInfo() == null) {
                desc = FUtils.getString(R.string.dn_text_step_order_accepted_2);
            } else {
                desc = FUtils.getString(R.string.dn_text_step_order_accepted);
            }
        } else if (order.statusOrderIs(GroupOrder.StatusGroupOrder.cancelled)) {
            // getStatus() is dereferenced here, so a cancelled order needs a status object. The
            // text is the cancel label, a space and the formatted update time.
            String strCancel = FUtils.getString(R.string.dn_text_step_your_order_cancelled_first) + " "
                    + order.getStatus().getFormatUpdateTime();
            SpannableStringBuilder2 stringBuilder = new SpannableStringBuilder2()
                    .append(strCancel);
            if (!android.text.TextUtils.isEmpty(order.getStrReason())) {
                // The reason goes on a new line through an HTML <br> tag and is added with
                // appendNormal, unlike the first part.
                String reason = "<br> "
                        + FUtils.getString(R.string.dn_txt_reason)
                        + ": " + order.getStrReason();
                stringBuilder.appendNormal(reason);
            }
            desc = stringBuilder.build().toString();
        } else if (order.statusOrderIs(GroupOrder.StatusGroupOrder.can_not_connect)) {
            // Fixed lead-in text followed by the cannot-connect status word in bold.
            desc = new SpannableStringBuilder2()
                    .append(FUtils.getString(R.string.dn_text_step_your_order_cantconnect_first))
                    .appendBold(FUtils.getString(R.string.dn_step_status_cantconnect)).build().toString();
        } else if (order.statusOrderIs(GroupOrder.StatusGroupOrder.processing)) {
            // Bold assigner display name, or an empty bold part when the assigner or its user is
            // missing, followed by a space and the checking text.
            Assigner assigner = order.getAssigner();
            String assignerName = "";
            if (assigner != null && assigner.getUser() != null) {
                assignerName = assigner.getUser().getDisplayName();
            }
            desc = new SpannableStringBuilder2()
                    .appendBold(assignerName)
                    .append(" ")
                    .append(FUtils.getString(R.string.dn_text_step_checking_your_order)).build().toString();
        } else if (order.statusOrderIs(GroupOrder.StatusGroupOrder.assigned)) {
            // Assigned and picked orders that are not delivery-now share the same
            // sent-to-restaurant text.
            if (order.isDeliveryNow()) {
                Assignee assignee = order.getAssignee();
                String assigneeName = "";
                if (assignee != null) {
                    assigneeName = assignee.getUserName();
                }
                desc = new SpannableStringBuilder2()
                        .appendBold(assigneeName)
                        .append(" ")
                        .append(FUtils.getString(R.string.dn_text_step_picking_up_order)).build().toString();
            } else {
                desc = FUtils.getString(R.string.text_order_sent_to_res);
            }
        } else if (order.statusOrderIs(GroupOrder.StatusGroupOrder.picked)) {
            if (order.isDeliveryNow()) {
                Assignee assignee = order.getAssignee();
                ResDelivery resDelivery = order.getResDelivery();
                String assigneeName = "";
                if (assignee != null) {
                    assigneeName = assignee.getUserName();
                }
                // Only for picked orders, an empty assignee name falls back to the restaurant
                // delivery name.
                if (ValidUtil.isTextEmpty(assigneeName) && resDelivery != null) {
                    assigneeName = resDelivery.getName();
                }
                desc = new SpannableStringBuilder2()
                        .appendBold(assigneeName)
                        .append(" ")
                        .append(FUtils.getString(R.string.dn_text_step_picked_up_order)).build().toString();
            } else {
                desc = FUtils.getString(R.string.text_order_sent_to_res);
            }
        } else if (order.statusOrderIs(GroupOrder.StatusGroupOrder.delivered)) {
            SpannableStringBuilder2 statusText = new SpannableStringBuilder2();
            // For delivered orders without pickup info, the text names the delivery-now assignee
            // and their seniority if present. With pickup info, it names the pickup contact
            // instead.
            if (order.getPickupInfo() == null) {
                statusText.append(DNUtilFuntions.getString(R.string.dn_text_step_complete) + " "
                        + order.getStatus().getFormatUpdateTime());
                Assignee assignee = order.getAssignee();
                if (order.isDeliveryNow() && assignee != null) {
                    // Resulting shape: completed label, update time, a space, the lowercased "by"
                    // text, the assignee name, then " - " and the seniority when it is non-empty.
                    String strShipper = " " + FUtils.getString(R.string.dn_txt_by).toLowerCase() + " " + assignee.getUserName();
                    statusText.append(strShipper);
                    if (!android.text.TextUtils.isEmpty(assignee.getStrSeniority())) {
                        String strSeniority = " - " + assignee.getStrSeniority();
                        statusText.append(strSeniority);
                    }
                }
            } else {
                statusText.append(DNUtilFuntions.getString(R.string.dn_text_step_pickup_complete) + " "
                        + order.getStatus().getFormatUpdateTime());
                String strShipper = " " + FUtils.getString(R.string.dn_txt_by).toLowerCase() + " " + order.getPickupInfo().getContactName();
                statusText.append(strShipper);
            }
            desc = statusText.build().toString();
        }
        return desc;
    }

    /**
     * Maps the order to the 1-based row to mark as current, or -1 when no order is set. An order
     * with no status object counts as step 1.
     */
    private int getCurrentStepIndex() {
        int currentStep = -1;
        if (order != null) {
            if (order.getStatus() != null) {
                currentStep = order.getStatus().getStepIndex();
            } else {
                currentStep = 1;
            }
            // Cancelled and cannot-connect orders have only two rows, so the current row is forced
            // to the second one.
            if (order.statusOrderIs(GroupOrder.StatusGroupOrder.cancelled)
                    || order.statusOrderIs(GroupOrder.StatusGroupOrder.can_not_connect)) {
                currentStep = 2;
            } else if (!order.isDeliveryNow()) {
                // không có bước "picked" nên lùi các bước sau lại một
                if ((totalProcessSteps == 6 && currentStep >= 5) || (totalProcessSteps == 7 && currentStep >= 6)) {
                    currentStep = currentStep - 1;
                }
            }

        }
        return currentStep;
    }

    /**
     * Rebuilds the rows from order. Cancelled or cannot-connect orders get 2 rows. Delivery-now
     * orders get 6: submitted, processing, confirm, assigned, picked and complete. Other orders
     * get 5, without the picked row. step++ gives each row its numberStep in the order added.
     */
    private void initStepOrderStatus() {
        getData().clear();
        if (this.order != null) {
            int step = 1;

            // Default first-row title. It is replaced by the pending-for-payment text when a
            // transaction status exists, the paid option is momo, vnpay or toppay, and payment is
            // still pending.
            String statusPaymentSubmitted = DNUtilFuntions.getString(R.string.dn_order_step_1);

            TransactionPaymentStatus paymentStatus = order.getTransactionPaymentStatus();
            if (paymentStatus != null) {
                if ((PaymentRequest.PaidOptionEnum.momo.equals(order.getPaidOption())
                        || PaymentRequest.PaidOptionEnum.vnpay.equals(order.getPaidOption())
                        || PaymentRequest.PaidOptionEnum.toppay.equals(order.getPaidOption()))
                        && order.isPendingPayment()) {
                    statusPaymentSubmitted = FUtils.getString(R.string.dn_order_pending_for_payment);
                }
            }
            //Submit Step
            StepGroupOrderStatusModel.StepGroupOrderStatusModelBuilder stepGroupOrderStatusModelBuilder = new StepGroupOrderStatusModel.StepGroupOrderStatusModelBuilder();
            // The first row is always added, starts highlighted, has its line and detail flags
            // set, and uses the payment summary as its description.
            StepGroupOrderStatusModel stepSubmitted = stepGroupOrderStatusModelBuilder
                    .numberStep(step++)
                    .order(order)
                    .title(statusPaymentSubmitted)
                    .timeOfStatus(order.getTimeOfStatus(Order.StatusOrder.received.name()))
                    .description(getSubmitStepDesc().build().toString())
                    .isHighlight(true)
                    .isShowLine(true)
                    .isShowDetail(true)
                    .build();
            StepGroupOrderStatusViewModel stepSubmittedViewModel = new StepGroupOrderStatusViewModel(stepSubmitted);
            addData(stepSubmittedViewModel);

            if (order.statusOrderIs(GroupOrder.StatusGroupOrder.cancelled)) {

                StepGroupOrderStatusModel.StepGroupOrderStatusModelBuilder stepGroupOrderStatusModelBuilder2 = new StepGroupOrderStatusModel.StepGroupOrderStatusModelBuilder();

                // Like the complete row at the end, this terminal cancel row sets no line flag.
                StepGroupOrderStatusModel stepCancel = stepGroupOrderStatusModelBuilder2
                        .numberStep(step++)
                        .order(order)
                        .title(FUtils.getString(R.string.dn_order_step_2_cancelled))
                        .timeOfStatus(order.getTimeOfStatus(Order.StatusOrder.cancelled.name()))
                        .build();
                StepGroupOrderStatusViewModel stepConfirmViewModel = new StepGroupOrderStatusViewModel(stepCancel);
                addData(stepConfirmViewModel);
            } else if (order.statusOrderIs(GroupOrder.StatusGroupOrder.can_not_connect)) {

                StepGroupOrderStatusModel.StepGroupOrderStatusModelBuilder stepGroupOrderStatusModelBuilder2 = new StepGroupOrderStatusModel.StepGroupOrderStatusModelBuilder();

                StepGroupOrderStatusModel stepCannotConnect = stepGroupOrderStatusModelBuilder2
                        .numberStep(step++)
                        .order(order)
                        .title(FUtils.getString(R.string.dn_order_step_2_cantconnect))
                        .timeOfStatus(order.getTimeOfStatus(Order.StatusOrder.can_not_connect.name()))
                        .build();
                StepGroupOrderStatusViewModel stepConfirmViewModel = new StepGroupOrderStatusViewModel(stepCannotConnect);
                addData(stepConfirmViewModel);
            } else {
                //Processing Step
                StepGroupOrderStatusModel.StepGroupOrderStatusModelBuilder stepGroupOrderStatusModelBuilder2 = new StepGroupOrderStatusModel.StepGroupOrderStatusModelBuilder();

                StepGroupOrderStatusModel stepProcessing = stepGroupOrderStatusModelBuilder2
                        .numberStep(step++)
                        .order(order)
                        .title(FUtils.getString(R.string.dn_order_step_2))
                        .timeOfStatus(order.getTimeOfStatus(Order.StatusOrder.processing.name()))
                        .isShowLine(true)
                        .build();
                StepGroupOrderStatusViewModel stepProcessingViewModel = new StepGroupOrderStatusViewModel(stepProcessing);
                addData(stepProcessingViewModel);

                //Confirm Step
                StepGroupOrderStatusModel.StepGroupOrderStatusModelBuilder stepGroupOrderStatusModelBuilder3 = new StepGroupOrderStatusModel.StepGroupOrderStatusModelBuilder();

                StepGroupOrderStatusModel stepOrderConfirm = stepGroupOrderStatusModelBuilder3
                        .numberStep(step++)
                        .order(order)
                        .title(FUtils.getString(R.string.dn_order_step_3))
                        .timeOfStatus(order.getTimeOfStatus(Order.StatusOrder.verified.name()))
                        .isShowLine(true)
                        .build();
                StepGroupOrderStatusViewModel stepConfirmViewModel = new StepGroupOrderStatusViewModel(stepOrderConfirm);
                addData(stepConfirmViewModel);

                //Assigned Step

                StepGroupOrderStatusModel.StepGroupOrderStatusModelBuilder stepGroupOrderStatusModelBuilder4 = new StepGroupOrderStatusModel.StepGroupOrderStatusModelBuilder();
                StepGroupOrderStatusModel stepAssigned = stepGroupOrderStatusModelBuilder4
                        .numberStep(step++)
                        .order(order)
                        .title(FUtils.getString(R.string.dn_order_step_5))
                        .timeOfStatus(order.getTimeOfStatus(Order.StatusOrder.assigned.name()))
                        .isShowLine(true)
                        .build();
                StepGroupOrderStatusViewModel stepAssignedViewModel = new StepGroupOrderStatusViewModel(stepAssigned);
                addData(stepAssignedViewModel);

                // The picked row exists only for delivery-now orders. Its absence is why
                // getCurrentStepIndex shifts later indexes down by one for other orders.
                if (order.isDeliveryNow()) {
                    StepGroupOrderStatusModel.StepGroupOrderStatusModelBuilder stepGroupOrderStatusModelBuilder5 = new StepGroupOrderStatusModel.StepGroupOrderStatusModelBuilder();

                    StepGroupOrderStatusModel sumaryStatus = stepGroupOrderStatusModelBuilder5
                            .numberStep(step++)
                            .order(order)
                            .title(FUtils.getString(R.string.dn_order_step_6))
                            .timeOfStatus(order.getTimeOfStatus(Order.StatusOrder.picked.name()))
                            .isShowLine(true)
                            .build();
                    StepGroupOrderStatusViewModel sumaryStatusViewModel = new StepGroupOrderStatusViewModel(sumaryStatus);
                    addData(sumaryStatusViewModel);
                }

                //Complete Step
                StepGroupOrderStatusModel.StepGroupOrderStatusModelBuilder stepGroupOrderStatusModelBuilder6 = new StepGroupOrderStatusModel.StepGroupOrderStatusModelBuilder();

                // The last row takes the next number: 6 for delivery-now orders, 5 otherwise.
                StepGroupOrderStatusModel stepOrderComplete = stepGroupOrderStatusModelBuilder6
                        .numberStep(step++)
                        .order(order)
                        .title(FUtils.getString(R.string.dn_order_step_7))
                        .timeOfStatus(order.getTimeOfStatus(Order.StatusOrder.delivered.name()))
                        .build();
                StepGroupOrderStatusViewModel stepCompleteViewModel = new StepGroupOrderStatusViewModel(stepOrderComplete);
                addData(stepCompleteViewModel);
            }
        }
    }

    /**
     * Builds the payment summary for the first row. It returns an empty builder unless a
     * transaction status exists and the paid option is momo, vnpay, toppay or delipay; napas is
     * not in this set. order must be non-null here, and both callers check that before calling.
     */
    private SpannableStringBuilder2 getSubmitStepDesc() {
        SpannableStringBuilder2 statusText = new SpannableStringBuilder2();

        TransactionPaymentStatus paymentStatus = order.getTransactionPaymentStatus();
        if (paymentStatus != null && (PaymentRequest.PaidOptionEnum.momo.equals(order.getPaidOption())
                || PaymentRequest.PaidOptionEnum.vnpay.equals(order.getPaidOption())
                || PaymentRequest.PaidOptionEnum.toppay.equals(order.getPaidOption())
                || PaymentRequest.PaidOptionEnum.delipay.equals(order.getPaidOption()))) {
            String totalPrice;
            // The amount comes from the transaction status, falling back to the order's final
            // value text when that is empty.
            if (!android.text.TextUtils.isEmpty(paymentStatus.getAmount())) {
                totalPrice = paymentStatus.getAmount();
            } else {
                totalPrice = order.getFinalValue().getText();
            }

            // The amount is wrapped in a black font tag, so the built text carries HTML markup.
            String totalPriceResult = "<font color=#000000>" + totalPrice + "</font>";

            String strPaidMethod = order.getStrPaidMethod();

            if (paymentStatus.isSuccess()) {
                // Payer name: the host name first, then the logged-in user's display name when the
                // host name is empty and a user with a non-empty display name is logged in.
                String username = "";
                if (order.getHost() != null) {
                    username = order.getHost().getName();
                }
                if (android.text.TextUtils.isEmpty(username)
                        && LoginUtils.isLogin() && !android.text.TextUtils.isEmpty(UserManager.getInstance().getLoginUser().getDisplayName())) {
                    username = UserManager.getInstance().getLoginUser().getDisplayName();
                }

                statusText.append(FUtils.getString(R.string.dn_txt_your_paid_success,
                        username, totalPriceResult, strPaidMethod));
                // A debt line is added after a <br> only when the transaction status reports a
                // non-empty debt.
                if (!android.text.TextUtils.isEmpty(paymentStatus.getDebt())) {
                    String debt = "<font color=#000000>" + paymentStatus.getDebt() + "</font>";
                    statusText.append("<br>");
                    statusText.append(FUtils.getString(R.string.txt_order_debt, debt));
                }

            } else {
                // The failure text leaves out the payer name and uses only the amount and the
                // payment method.
                statusText.append(FUtils.getString(R.string.dn_txt_your_paid_fail,
                        totalPriceResult, strPaidMethod));
            }
        }
        return statusText;
    }

}
