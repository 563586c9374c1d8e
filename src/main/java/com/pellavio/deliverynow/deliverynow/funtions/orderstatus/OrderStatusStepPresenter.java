/*
 * Shows an order's progress as a one-column list of numbered steps. Callers pass an order to
 * showListStep. It first rebuilds the rows from the order's status and delivery mode, then marks
 * the current step. Every step up to the current one is highlighted, and only the current row gets
 * a status description and flags for the call, report, seniority and repay buttons. A cancelled or
 * unreachable order has two rows, any other order has five or six, and the current-step index is
 * adjusted to match. The step total read in initData feeds that adjustment; without it the default
 * of 6 applies.
 */
package com.pellavio.deliverynow.deliverynow.funtions.orderstatus;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.annimon.stream.Stream;
import com.pellavio.base.listview.divider.BaseDividerItemDecoration;
import com.pellavio.base.listview.divider.SimpleDividerItemDecoration;
import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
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
import com.pellavio.deliverynow.deliverynow.models.Assigner;
import com.pellavio.login.LoginUtils;
import com.pellavio.login.UserManager;
import com.pellavio.payment.PaymentRequest;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.TextUtils;
import com.pellavio.utils.ValidUtil;

import java.util.ArrayList;

public class OrderStatusStepPresenter extends BaseCommonListViewPresenter<OrderStatusStepFactory> {

    /**
     * Order last passed to showListStep. It is null until then, and every row and description is
     * built from it.
     */
    private Order order;
    /**
     * Number of process steps the delivery service defines. Only the values 6 and 7 shift the
     * current-step index in getCurrentStepIndex; any other value leaves the status step index
     * unchanged.
     */
    private int totalProcessSteps = 6;
    /**
     * Handed to the holder factory, so the view holder of every row receives it.
     */
    private StepOrderStatusViewHolder.OnClickStepOrderStatus onClickStepOrderStatus;

    public OrderStatusStepPresenter(@NonNull FragmentActivity activity, View viewRoot, StepOrderStatusViewHolder.OnClickStepOrderStatus onClickStepOrderStatus) {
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
    protected OrderStatusStepFactory createHolderFactory() {
        return new OrderStatusStepFactory(getActivity(), onClickStepOrderStatus);
    }

    @Override
    protected int getDefaultNumberColumn() {
        // A single column, one step per row.
        return 1;
    }

    @Override
    public void onItemClicked(View view, int index, Object item) {
    }

    @Override
    public void initData() {
        // Keeps the default of 6 unless both the meta data and the delivery service are loaded.
        if (DNGlobalData.getInstance().getMetaData() != null && DNGlobalData.getInstance().getDeliveryService() != null) {
            this.totalProcessSteps = DNGlobalData.getInstance().getDeliveryService().getProcessSteps();
        }
    }

    @Nullable
    @Override
    protected BaseDividerItemDecoration createItemDecoration() {
        return new SimpleDividerItemDecoration(getContext(), R.drawable.dn_line_transparent);
    }

    /**
     * The order of calls matters: the rows must exist before showCurrentStep looks up and
     * decorates the current one. Each call discards the previous rows.
     */
    public void showListStep(Order order) {
        this.order = order;
        initStepOrderStatus();
        showCurrentStep();
    }

    private void showCurrentStep() {
        // For a cancelled or unreachable order this is 2. Otherwise it is the status step index,
        // shifted down by one for non-DeliveryNow orders that are past the missing picked row.
        int currentIndexStep = getCurrentStepIndex();
        // With no rows, as happens with a null order, nothing is changed and no refresh is sent.
        if (!ValidUtil.isListEmpty(getData())) {
            // Each row numbered up to the current step is highlighted and has its call button
            // cleared. The current row's call button is decided again below, and the index given
            // by forEachIndexed is unused.
            Stream.of(getData())
                    .map(tt -> ((StepOrderStatusViewModel) tt).getData())
                    .filter(value -> value.getNumberStep() <= currentIndexStep)
                    .forEachIndexed(1, 1, (i, e) -> {
                        e.setShowCall(false);
                        e.setHighlight(true);
                    });

            // numberStep starts at 1 and follows the list position, so step n sits at index n - 1.
            // For example, a cancelled order gives index 2, which selects the cancel row at
            // position 1.
            StepOrderStatusViewModel currentStep = (StepOrderStatusViewModel) getData().get(currentIndexStep - 1);
            if (currentStep != null) {

                CharSequence currentStepDesc = getCurrentStepDesc();
                currentStep.getData().setDescription(currentStepDesc);

                // The call button needs the order to be past the first step and neither delivered
                // nor cancelled. The branches below narrow this by kind of order. An order with
                // neither pickup info nor a restaurant delivery keeps the value computed here.
                boolean isShowButtonCall = currentIndexStep > 1 && !order.statusOrderIs(Order.StatusOrder.delivered) && !order.statusOrderIs(Order.StatusOrder.cancelled);
                ResDelivery resDelivery = order.getResDelivery();
                if (isShowButtonCall) {
                    if (order.getPickupInfo() != null) {
                        // For pickup orders the button is also hidden once the order is completed
                        // or assigned.
                        isShowButtonCall = !(order.statusOrderIs(Order.StatusOrder.cancelled) || order.statusOrderIs(Order.StatusOrder.completed) || order.statusOrderIs(Order.StatusOrder.assigned));
                    } else if (resDelivery != null && resDelivery.isDeliveryNow()) {
                        // DeliveryNow restaurant deliveries hide it only when the order is
                        // completed.
                        isShowButtonCall = !(order.statusOrderIs(Order.StatusOrder.cancelled) || order.statusOrderIs(Order.StatusOrder.completed));
                    } else if (resDelivery != null) {
                        // Other restaurant deliveries show it only when getValidPhones returns a
                        // non-empty list.
                        ArrayList<Phone> listphone = resDelivery.getValidPhones();
                        isShowButtonCall = !ValidUtil.isListEmpty(listphone);
                    }
                }

                currentStep.getData().setShowCall(isShowButtonCall);

                // Report appears only for a delivered order without pickup info, viewed by the
                // host user.
                boolean isShowReport = order.statusOrderIs(Order.StatusOrder.delivered) && order.isHostUser() && order.getPickupInfo() == null;
                currentStep.getData().setShowReport(isShowReport);

                // Seniority appears for a delivered DeliveryNow order without pickup info, whoever
                // is viewing.
                boolean isShowSeniority = order.statusOrderIs(Order.StatusOrder.delivered) && order.isDeliveryNow() && order.getPickupInfo() == null;
                currentStep.getData().setShowSeniority(isShowSeniority);
                // Repay needs the host user and a pending payment. It also needs either a napas,
                // momo or vnpay option with a non-empty payment URL, or the toppay option. The
                // toppay option needs no URL because the && binds inside the first alternative.
                // For example, momo with an empty URL gives false, while toppay with an empty URL
                // gives true.
                boolean isShowRepay = order.isHostUser()
                        && order.isPendingPayment()
                        && ((PaymentRequest.PaidOptionEnum.napas.equals(order.getPaidOption()) || PaymentRequest.PaidOptionEnum.momo.equals(order.getPaidOption()) || PaymentRequest.PaidOptionEnum.vnpay.equals(order.getPaidOption())) && !TextUtils.isEmpty(order.getPaymentURL())
                                || PaymentRequest.PaidOptionEnum.toppay.equals(order.getPaidOption()));

                currentStep.getData().setShowRepay(isShowRepay);

                // Writes the same object back into its slot; the row was already changed in place.
                getData().set(currentIndexStep - 1, currentStep);
            }
            // Refreshes the whole list because the highlight of several rows may have changed.
            notifyDataSetChanged();
        }
    }

    /**
     * Builds the text shown under the current step, chosen by the order status. Statuses not
     * handled here give an empty description, and so does a DeliveryNow assignment with no
     * assignee name.
     */
    private CharSequence getCurrentStepDesc() {
        if (order == null) {
            return "";
        }

        SpannableStringBuilder2 builderCurrentStepDesc = new SpannableStringBuilder2();
        // A submitted order reuses the payment summary from step 1. That summary is empty unless
        // the order has a payment status and pays by one of the online options.
        if (order.statusOrderIs(Order.StatusOrder.submitted)) {
            builderCurrentStepDesc = getSubmitStepDesc();
        } else if (order.statusOrderIs(Order.StatusOrder.verified)) {
            // Orders without pickup info get the second accepted text.
            if (order.getPickupInfo() == null) {
                builderCurrentStepDesc.append(FUtils.getString(R.string.dn_text_step_order_accepted_2));
            } else {
                builderCurrentStepDesc.append(FUtils.getString(R.string.dn_text_step_order_accepted));
            }
        } else if (order.statusOrderIs(Order.StatusOrder.cancelled)) {
            // The cancel title carries the time the status was updated. A non-empty reason is
            // added after a <br> tag.
            String cancelTitle = FUtils.getString(R.string.dn_text_step_your_order_cancelled_first) + " " + order.getStatus().getFormatUpdateTime();

            SpannableStringBuilder2 strReason = new SpannableStringBuilder2().append(cancelTitle);
            if (!android.text.TextUtils.isEmpty(order.getStrReason())) {
                String reason = "<br> " + FUtils.getString(R.string.dn_txt_reason) + ": " + order.getStrReason();
                strReason.appendNormal(reason);
            }

            builderCurrentStepDesc.append(strReason.build());
        } else if (order.statusOrderIs(Order.StatusOrder.can_not_connect)) {
            // An unreachable order shows the lead text followed by the status name in bold.
            builderCurrentStepDesc.append(FUtils.getString(R.string.dn_text_step_your_order_cantconnect_first))
                    .appendBold(FUtils.getString(R.string.dn_step_status_cantconnect));
        } else if (order.statusOrderIs(Order.StatusOrder.processing)) {
            // The assigner's user name leads the text in bold. Without one, the name stays empty
            // and the text begins with a space.
            Assigner assigner = order.getAssigner();
            String confirmBy = "";
            if (assigner != null && assigner.getUser() != null) {
                confirmBy = assigner.getUser().getDisplayName();
            }
            builderCurrentStepDesc.appendBold(confirmBy).append(" ").append(FUtils.getString(R.string.dn_text_step_checking_your_order));
        } else if (order.statusOrderIs(Order.StatusOrder.assigned)) {
            // Pickup orders use one text for both assigned and picked. DeliveryNow orders name the
            // assignee, and all other orders say the order was sent to the restaurant.
            if (order.getPickupInfo() != null) {
                builderCurrentStepDesc.append(FUtils.getString(R.string.txt_pickup_assigned_status));
            } else if (order.isDeliveryNow()) {
                Assignee assigneeInfo = order.getAssignee();
                String deliveryName = "";
                if (assigneeInfo != null) {
                    deliveryName = assigneeInfo.getUserName();
                }

                // With no assignee name nothing is appended, so the description stays empty.
                if (!ValidUtil.isTextEmpty(deliveryName))
                    builderCurrentStepDesc.appendBold(deliveryName).append(" ").append(FUtils.getString(R.string.dn_text_step_picking_up_order));
            } else {
                builderCurrentStepDesc.append(FUtils.getString(R.string.text_order_sent_to_res));
            }
        } else if (order.statusOrderIs(Order.StatusOrder.picked)) {
            if (order.getPickupInfo() != null) {
                builderCurrentStepDesc.append(FUtils.getString(R.string.txt_pickup_assigned_status));
            } else if (order.isDeliveryNow()) {
                Assignee assigneeInfo = order.getAssignee();
                ResDelivery resDelivery = order.getResDelivery();
                String deliveryName = "";
                if (assigneeInfo != null) {
                    deliveryName = assigneeInfo.getUserName();
                }
                // At the picked step, a missing assignee name falls back to the name of the
                // restaurant delivery.
                if (ValidUtil.isTextEmpty(deliveryName) && resDelivery != null) {
                    deliveryName = resDelivery.getName();
                }
                if (!ValidUtil.isTextEmpty(deliveryName))
                    builderCurrentStepDesc.appendBold(deliveryName).append(" ").append(FUtils.getString(R.string.dn_text_step_picked_up_order));
            } else {
                builderCurrentStepDesc.append(FUtils.getString(R.string.text_order_sent_to_res));
            }
        } else if (order.statusOrderIs(Order.StatusOrder.delivered)) {
            // A delivered order shows only its status note, if it has one.
            if (!android.text.TextUtils.isEmpty(order.getStatusNote())) {
                builderCurrentStepDesc.append(order.getStatusNote());
            }
        }

        return builderCurrentStepDesc.build();
    }

    /**
     * Returns the 1-based number of the current row, or -1 when there is no order. The status step
     * index is used as given, except in two cases. A cancelled or unreachable order has only two
     * rows and maps to 2. For a non-DeliveryNow order, initStepOrderStatus leaves out the picked
     * row, so indices from that row on move down by one. With 6 process steps, index 5 becomes 4;
     * with 7, index 6 becomes 5 while index 5 stays.
     */
    private int getCurrentStepIndex() {
        int currentStep = -1;
        if (order != null) {
            // An order without a status is treated as being on the first step.
            currentStep = 1;
            if (order.getStatus() != null) {
                currentStep = order.getStatus().getStepIndex();
            }

            if (order.statusOrderIs(Order.StatusOrder.cancelled) || order.statusOrderIs(Order.StatusOrder.can_not_connect)) {
                currentStep = 2;
            } else if (!order.isDeliveryNow() && ((this.totalProcessSteps == 6 && currentStep >= 5) || (this.totalProcessSteps == 7 && currentStep >= 6))) {
                // Orders not delivered by DeliveryNow have no "picked" step in the list
                currentStep--;
            }
        }
        return currentStep;
    }

    /**
     * Rebuilds the rows from the order, numbering them from 1 in the order they are added. Step 1
     * is always present. A cancelled or unreachable order adds one row after it. Any other order
     * adds rows for processing, verified, assigned, picked (DeliveryNow only) and delivered, for
     * five or six rows in all. Each row's time is the one the order records for the matching
     * status.
     */
    private void initStepOrderStatus() {
        // The list is cleared first, so a null order leaves it empty.
        getData().clear();

        if (order != null) {
            int index = 1;
            // The first row's title switches to the pending-payment text when the order uses momo,
            // vnpay or toppay, has a payment status and is still pending.
            String strConfirm = DNUtilFuntions.getString(R.string.dn_order_step_1);
            TransactionPaymentStatus paymentStatus = order.getTransactionPaymentStatus();
            if (paymentStatus != null && (PaymentRequest.PaidOptionEnum.momo.equals(order.getPaidOption()) || PaymentRequest.PaidOptionEnum.vnpay.equals(order.getPaidOption()) || PaymentRequest.PaidOptionEnum.toppay.equals(order.getPaidOption())) && order.isPendingPayment()) {
                strConfirm = FUtils.getString(R.string.dn_order_pending_for_payment);
            }
            // Step 1 starts highlighted and shows its detail. Its description is the payment
            // summary converted to a String; showCurrentStep replaces it when step 1 is the
            // current step.
            StepOrderStatusModel.StepOrderStatusModelBuilder step1 = new StepOrderStatusModel.StepOrderStatusModelBuilder()
                    .numberStep(index++)
                    .order(order)
                    .title(strConfirm)
                    .timeOfStatus(order.getTimeOfStatus(Order.StatusOrder.received.name()))
                    .description(getSubmitStepDesc().build().toString())
                    .isHighlight(true)
                    .isShowLine(true)
                    .isShowDetail(true);

            addData(new StepOrderStatusViewModel(step1.build()));

            // The cancel row and the unreachable row are each the last row, so neither sets
            // isShowLine.
            if (order.statusOrderIs(Order.StatusOrder.cancelled)) {
                StepOrderStatusModel.StepOrderStatusModelBuilder stepCancel = new StepOrderStatusModel.StepOrderStatusModelBuilder()
                        .numberStep(index++)
                        .order(order)
                        .title(FUtils.getString(R.string.dn_order_step_2_cancelled))
                        .timeOfStatus(order.getTimeOfStatus(Order.StatusOrder.cancelled.name()));
                addData(new StepOrderStatusViewModel(stepCancel.build()));
            } else if (order.statusOrderIs(Order.StatusOrder.can_not_connect)) {
                StepOrderStatusModel.StepOrderStatusModelBuilder builderCantConnect = new StepOrderStatusModel.StepOrderStatusModelBuilder()
                        .numberStep(index++)
                        .order(order)
                        .title(FUtils.getString(R.string.dn_order_step_2_cantconnect))
                        .timeOfStatus(order.getTimeOfStatus(Order.StatusOrder.can_not_connect.name()));
                addData(new StepOrderStatusViewModel(builderCantConnect.build()));
            } else {
                StepOrderStatusModel.StepOrderStatusModelBuilder step2 = new StepOrderStatusModel.StepOrderStatusModelBuilder()
                        .numberStep(index++)
                        .order(order)
                        .title(FUtils.getString(R.string.dn_order_step_2))
                        .timeOfStatus(order.getTimeOfStatus(Order.StatusOrder.processing.name()))
                        .isShowLine(true);
                addData(new StepOrderStatusViewModel(step2.build()));

                StepOrderStatusModel.StepOrderStatusModelBuilder step3 = new StepOrderStatusModel.StepOrderStatusModelBuilder()
                        .numberStep(index++)
                        .order(order)
                        .title(FUtils.getString(R.string.dn_order_step_3))
                        .timeOfStatus(order.getTimeOfStatus(Order.StatusOrder.verified.name()))
                        .isShowLine(true);
                addData(new StepOrderStatusViewModel(step3.build()));

                StepOrderStatusModel.StepOrderStatusModelBuilder step5 = new StepOrderStatusModel.StepOrderStatusModelBuilder()
                        .numberStep(index++)
                        .order(order)
                        .title(FUtils.getString(R.string.dn_order_step_5))
                        .timeOfStatus(order.getTimeOfStatus(Order.StatusOrder.assigned.name()))
                        .isShowLine(true);
                addData(new StepOrderStatusViewModel(step5.build()));

                // Only DeliveryNow orders get the picked row; getCurrentStepIndex shifts the later
                // indices to match.
                if (order.isDeliveryNow()) {
                    StepOrderStatusModel.StepOrderStatusModelBuilder step6 = new StepOrderStatusModel.StepOrderStatusModelBuilder()
                            .numberStep(index++)
                            .order(order)
                            .title(FUtils.getString(R.string.dn_order_step_6))
                            .timeOfStatus(order.getTimeOfStatus(Order.StatusOrder.picked.name()))
                            .isShowLine(true);
                    addData(new StepOrderStatusViewModel(step6.build()));
                }

                // The delivered row is always last and draws no line.
                StepOrderStatusModel.StepOrderStatusModelBuilder step7 = new StepOrderStatusModel.StepOrderStatusModelBuilder()
                        .numberStep(index++)
                        .order(order)
                        .title(FUtils.getString(R.string.dn_order_step_7))
                        .timeOfStatus(order.getTimeOfStatus(Order.StatusOrder.delivered.name()));
                addData(new StepOrderStatusViewModel(step7.build()));
            }
        }
    }

    /**
     * Summarises the payment for step 1. It expects a non-null order, which both callers check
     * first. The summary is empty unless the order has a payment status and pays by momo, vnpay,
     * toppay or delipay. The amount comes from the payment status, or else from the order's final
     * value text, and is wrapped in a black font tag.
     */
    private SpannableStringBuilder2 getSubmitStepDesc() {
        SpannableStringBuilder2 builderSubmitStepDesc = new SpannableStringBuilder2();
        TransactionPaymentStatus paymentStatus = order.getTransactionPaymentStatus();
        if (paymentStatus != null && (PaymentRequest.PaidOptionEnum.momo.equals(order.getPaidOption()) || PaymentRequest.PaidOptionEnum.vnpay.equals(order.getPaidOption()) || PaymentRequest.PaidOptionEnum.toppay.equals(order.getPaidOption()) || PaymentRequest.PaidOptionEnum.delipay.equals(order.getPaidOption()))) {
            String strTotaPrice = "";
            if (!android.text.TextUtils.isEmpty(paymentStatus.getAmount())) {
                strTotaPrice = paymentStatus.getAmount();
            } else {
                strTotaPrice = order.getFinalValue().getText();
            }

            strTotaPrice = "<font color=#000000>" + strTotaPrice + "</font>";
            String methodName = order.getStrPaidMethod();
            // A successful payment names the payer. This is the order host's name, or else the
            // logged-in user's display name when that is non-empty, or else nothing.
            if (paymentStatus.isSuccess()) {
                String nameHost = "";
                if (order.getHost() != null) {
                    nameHost = order.getHost().getName();
                }

                if (android.text.TextUtils.isEmpty(nameHost) && LoginUtils.isLogin() && !android.text.TextUtils.isEmpty(UserManager.getInstance().getLoginUser().getDisplayName())) {
                    nameHost = UserManager.getInstance().getLoginUser().getDisplayName();
                }

                builderSubmitStepDesc.append(FUtils.getString(R.string.dn_txt_your_paid_success, nameHost, strTotaPrice, methodName));

                // A debt or a refund note, when present, goes on a new line after a <br> tag; the
                // refund note is shown in red.
                if (!android.text.TextUtils.isEmpty(paymentStatus.getDebt())) {
                    String strDebtAmount = "<font color=#000000>" + paymentStatus.getDebt() + "</font>";
                    builderSubmitStepDesc.append("<br>");
                    builderSubmitStepDesc.append(FUtils.getString(R.string.txt_order_debt, strDebtAmount));
                }

                if (!android.text.TextUtils.isEmpty(paymentStatus.getRefundNote())) {
                    String refundNote = "<font color=#cc0000>" + paymentStatus.getRefundNote() + "</font>";
                    builderSubmitStepDesc.append("<br>");
                    builderSubmitStepDesc.append(refundNote);
                }
            } else {
                // A failed payment shows the amount and method without naming a payer.
                builderSubmitStepDesc.append(FUtils.getString(R.string.dn_txt_your_paid_fail,
                        strTotaPrice,
                        methodName));
            }
        }
        return builderSubmitStepDesc;
    }
}
