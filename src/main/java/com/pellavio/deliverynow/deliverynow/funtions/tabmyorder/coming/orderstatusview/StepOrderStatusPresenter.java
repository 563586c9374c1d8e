/*
 * Builds and shows the step-by-step status timeline for one order, with buttons to go back, open
 * details, expand or collapse the list, and call or repay from the current step. setOrder must run
 * after initUI, because it uses the adapter created there. It then runs four steps in order.
 * initStepOrderStatus rebuilds the step rows, updateOrderStepListWithStep marks the current row,
 * updateCallStatus picks whom the call button dials, and toggleListStepOrder trims or restores the
 * rows. All of these share listStepOrderStatus and the order field. Clicks go out through
 * OnClickItemStepOrderListener and OnClickRepayListener.
 */
package com.pellavio.deliverynow.deliverynow.funtions.tabmyorder.coming.orderstatusview;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellavio.base.listview.adapter.BaseRvAdapter;
import com.pellavio.base.presenter.view.BaseViewPresenter;
import com.pellavio.common.model.Phone;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.DNGlobalData;
import com.pellavio.deliverynow.common.models.Order;
import com.pellavio.deliverynow.common.models.ResDelivery;
import com.pellavio.deliverynow.common.models.TransactionPaymentStatus;
import com.pellavio.deliverynow.common.utils.DNFoodyAction;
import com.pellavio.deliverynow.common.utils.DNUtilFuntions;
import com.pellavio.deliverynow.common.utils.TransformUtil;
import com.pellavio.deliverynow.deliverynow.funtions.orderstatus.OnClickRepayListener;
import com.pellavio.deliverynow.deliverynow.models.StepModel;
import com.pellavio.deliverynow.deliverynow.models.StepRvViewModel;
import com.pellavio.deliverynow.deliverynow.models.services.DeliveryService;
import com.pellavio.login.UserManager;
import com.pellavio.payment.PaymentRequest;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.ValidUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

/**
 * Presenter that renders one order's status steps in a RecyclerView and sends step, previous,
 * detail and toggle actions to listeners.
 */
@Deprecated
public class StepOrderStatusPresenter extends BaseViewPresenter implements View.OnClickListener {

    private RecyclerView recyclerView;
    private View btnPrevious;
    private View btnDetail;
    private View btnToggleExpandCollapse;
    private ImageView arrowToggleExpandCollapse;
    private TextView txtToggleExpandCollapse;
    private View divider;
    private ImageView icMoreStep;

    private BaseRvAdapter<StepRvViewModel> adapter;
    /**
     * The adapter gets this same list instance, so the code only ever clears, adds to or removes
     * from it in place, then calls notifyDataSetChanged.
     */
    private List<StepRvViewModel> listStepOrderStatus = new ArrayList<>();
    /**
     * Row numbering below only handles 6 and 7. A value of 7 adds the extra row after verified and
     * moves the later rows up by one.
     */
    private int totalSteps = 6; // 6 buoc
    /**
     * When the order's step index is at or below this, collapsing keeps the leading rows instead
     * of only the current one.
     */
    private int maxStepCollapse = 2;
    /**
     * Echoed back to the listener for the previous and toggle buttons, so the caller can tell
     * which list item was tapped.
     */
    private int position;
    /**
     * Read by toggleListStepOrder, which expands when true, collapses when false, and then stores
     * the opposite value.
     */
    private boolean isExpand = false;
    private Order order;
    private OnClickRepayListener onClickRepayListener;
    private OnClickItemStepOrderListener onClickItemStepOrderListener;

    public StepOrderStatusPresenter(@NonNull FragmentActivity activity) {
        super(activity);
    }

    @Override
    protected int layoutId() {
        return R.layout.dn_partaital_step_order_status_view;
    }

    @Override
    protected void initUI(View view) {
        recyclerView = (RecyclerView) findViewById(R.id.rec_expand_order_status);
        btnPrevious = (View) findViewById(R.id.btn_previous);
        btnDetail = (View) findViewById(R.id.btn_detail);
        btnToggleExpandCollapse = (View) findViewById(R.id.btn_toggle_expand_collapse);
        arrowToggleExpandCollapse = (ImageView) findViewById(R.id.arrow_toggle_expand_collapse);
        txtToggleExpandCollapse = (TextView) findViewById(R.id.txt_toggle_expand_collapse);
        divider = (View) findViewById(R.id.divider);
        icMoreStep = (ImageView) findViewById(R.id.ic_more_step);

        // Each of the four holder callbacks ignores its data and pos arguments. They act on the
        // order field as it is at click time: call, detail, report and repay.
        adapter = new BaseRvAdapter<>(listStepOrderStatus, new StepOrderInComingHolderFactory(
                getActivity(),
                (data, pos) -> {
                    handelBtnCall(order);
                },
                (data, pos) -> {
                    if (onClickItemStepOrderListener != null)
                        onClickItemStepOrderListener.onClickDetail(order);
                },
                (data, pos) -> {
                    showReport();
                },
                (data, pos) -> {
                    rePay(order);
                }
        ));

        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // The default of 6 is replaced only when both the metadata and a delivery service are
        // available.
        if (DNGlobalData.getInstance().getMetaData() != null && DNGlobalData.getInstance().getDeliveryService() != null)
            totalSteps = DNGlobalData.getInstance().getDeliveryService().getProcessSteps();
    }

    @Override
    protected void initEvents() {
        btnPrevious.setOnClickListener(this);
        btnDetail.setOnClickListener(this);
        btnToggleExpandCollapse.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        if (v == btnPrevious) {
            if (onClickItemStepOrderListener != null)
                onClickItemStepOrderListener.onClickPrevious(position);
        }

        if (v == btnDetail) {
            if (onClickItemStepOrderListener != null)
                onClickItemStepOrderListener.onClickDetail(order);
        } else if (v == btnToggleExpandCollapse) {
            if (onClickItemStepOrderListener != null)
                onClickItemStepOrderListener.onClickToggleExpandCollapse(position);
        }
    }

    public void setOnClickRepayListener(OnClickRepayListener onClickRepayListener) {
        this.onClickRepayListener = onClickRepayListener;
    }

    public void setOnClickViewStepOrderListener(OnClickItemStepOrderListener onClickItemStepOrderListener) {
        this.onClickItemStepOrderListener = onClickItemStepOrderListener;
    }

    /**
     * Rebuilding the rows has to come before marking them. The call index set here is only read
     * later, when a call button is clicked.
     */
    public void setOrder(Order order, int position, boolean isExpand) {
        this.order = order;
        this.position = position;
        this.isExpand = isExpand;
        initStepOrderStatus(order);
        updateOrderStepListWithStep(order);
        updateCallStatus(order);
        toggleListStepOrder();
    }

    /**
     * Collapsed view for later steps: removes every row whose step number differs from the current
     * step, leaving at most one row.
     */
    private void showCurrentStep(Order orderModel) {
        if (orderModel.getStatus() != null) {
            int currentStep = orderModel.getStatus().getStepIndex();
            // Cancelled and cannot-connect orders are pinned to step 2. Non-DeliveryNow orders
            // have no picked row, so late steps shift down by one. For example, with 6 steps, a
            // stepIndex of 5 becomes 4.
            if (orderModel.statusOrderIs(Order.StatusOrder.cancelled) || orderModel.statusOrderIs(Order.StatusOrder.can_not_connect))
                currentStep = 2;
            else if (!orderModel.isDeliveryNow() && (totalSteps == 6 && currentStep >= 5 || totalSteps == 7 && currentStep >= 6))
                currentStep--;
            if (!ValidUtil.isListEmpty(listStepOrderStatus)) {
                ListIterator<StepRvViewModel> it = listStepOrderStatus.listIterator();
                while (it.hasNext()) {
                    if (it.next().getData().getNumberStep() != currentStep)
                        it.remove();
                }
            }
        }
    }

    private void showBtnPrevious(boolean show) {
        btnPrevious.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private void showBtnToggleExpandCollapse(boolean show) {
        btnToggleExpandCollapse.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * The rows are not rebuilt here. The full list comes from initStepOrderStatus, which setOrder
     * has just run.
     */
    private void expandListStepOrder() {
        boolean showBtnToggle = false;
        showBtnPrevious(false);
        // The toggle button stays hidden for cancelled and cannot-connect orders, and also when
        // there is no order.
        if (order != null && !order.statusOrderIs(Order.StatusOrder.can_not_connect) && !order.statusOrderIs(Order.StatusOrder.cancelled))
            showBtnToggle = true;
        showBtnToggleExpandCollapse(showBtnToggle);
        adapter.notifyDataSetChanged();
    }

    /**
     * With no status the step defaults to 1. A step of 1 keeps only the received row, and a step
     * of 2 keeps the first two rows.
     */
    private void collapseListStepOrder() {
        if (order == null) return;
        int step = 1;
        if (order.getStatus() != null)
            step = order.getStatus().getStepIndex();
        if (step <= maxStepCollapse) {
            showBtnPrevious(false);
            showBtnToggleExpandCollapse(true);
            // The sub-list is copied before clear() so that clearing the backing list does not
            // empty the view being re-added.
            List<StepRvViewModel> sub = new ArrayList<>(listStepOrderStatus.subList(0, step));
            listStepOrderStatus.clear();
            listStepOrderStatus.addAll(sub);
        } else {
            // Past maxStepCollapse only the current row stays, and Previous is shown so the
            // earlier steps can be reached.
            showCurrentStep(order);
            showBtnPrevious(true);
            showBtnToggleExpandCollapse(true);
        }

        // Re-run on the trimmed list so that highlights and buttons match the rows that are left.
        updateOrderStepListWithStep(order);
        adapter.notifyDataSetChanged();
    }

    private void toggleListStepOrder() {
        if (isExpand) {
            isExpand = false;
            expandListStepOrder();
            arrowToggleExpandCollapse.setImageResource(R.drawable.dn_ic_collapse_step_order_status);
            txtToggleExpandCollapse.setText(FUtils.getString(R.string.dn_txt_hide_steps));

            divider.setVisibility(View.VISIBLE);
            icMoreStep.setVisibility(View.GONE);
        } else {
            isExpand = true;
            collapseListStepOrder();
            arrowToggleExpandCollapse.setImageResource(R.drawable.dn_ic_expand_step_order_status);
            txtToggleExpandCollapse.setText(FUtils.getString(R.string.dn_txt_view_all_steps));
            divider.setVisibility(View.GONE);
            icMoreStep.setVisibility(View.VISIBLE);
        }
    }

    private void showReport() {
        DNFoodyAction.openReportRatingOrder(getActivity(), order);
    }

    private void updateCallStatus(Order orderModel) {
        // Delivered and cancelled orders keep whatever call index they already had. handelBtnCall
        // reads the value as 1 for the call center, 2 for the driver and 3 for the restaurant.
        if (orderModel != null && !orderModel.statusOrderIs(Order.StatusOrder.delivered) && !orderModel.statusOrderIs(Order.StatusOrder.cancelled)) {
            if (orderModel.isDeliveryNow()) {
                if (orderModel.statusOrderIs(Order.StatusOrder.processing) || orderModel.statusOrderIs(Order.StatusOrder.verified)) {
                    orderModel.setCallIndex(1);
                } else if (orderModel.statusOrderIs(Order.StatusOrder.assigned) || orderModel.statusOrderIs(Order.StatusOrder.picked)) {
                    // An assigned or picked DeliveryNow order dials the driver only when it has no
                    // pickup info.
                    if (orderModel.getPickupInfo() == null)
                        orderModel.setCallIndex(2); // call the assigned driver
                    else
                        orderModel.setCallIndex(3); // call the restaurant
                } else {
                    orderModel.setCallIndex(1);
                }
            } else { // !isDeliveryNow()
                orderModel.setCallIndex(3);
            }
        }
    }

    private void handelBtnCall(Order order) {
        if (order != null) {
            ResDelivery resDelivery = order.getResDelivery();
            // Both end states go to showDialogReport. That method only acts on delivered orders,
            // so a tap on a cancelled order does nothing.
            if (order.statusOrderIs(Order.StatusOrder.delivered) || order.statusOrderIs(Order.StatusOrder.cancelled)) {
                showDialogReport(order, false);
            } else {
                if (order.getCallIndex() == 2 && order.getAssignee() != null) { // assigned driver
                    DNUtilFuntions.confirmCallPhone(getActivity(), order.getAssignee().getPhone());
                    onBtnCallClicked(order.getAssignee().getPhone());
                } else if (order.getCallIndex() == 1) { // call center
                    // Fallback number from resources. It is replaced by the city's
                    // delivery-service call center when one is found for the restaurant's city id.
                    String phone = FUtils.getString(R.string.dn_txt_phone_19002042);
                    String cityId = resDelivery != null ? resDelivery.getCityId() : null;
                    DeliveryService deliveryService = DNGlobalData.getInstance().getDeliveryService(cityId, true);
                    if (deliveryService != null)
                        phone = deliveryService.getCallCenter();
                    DNUtilFuntions.confirmCallPhone(getActivity(), phone);
                    onBtnCallClicked(phone);
                } else if (order.getCallIndex() == 3) { // restaurant phones
                    // The restaurant branch opens the phone picker and does not fire
                    // onBtnCallClicked.
                    if (resDelivery != null) {
                        ArrayList<Phone> listPhone = resDelivery.getValidPhones();
                        DNFoodyAction.openCallPhones(getActivity(), listPhone);
                    }
                }
            }
        }
    }


    /**
     * Empty hook that subclasses can override. It runs after the call-confirm prompt for the
     * driver and call-center cases.
     */
    protected void onBtnCallClicked(String phone) {
    }

    private void showDialogReport(Order orderModel, boolean isNeedCheckRating) {
        // Passing false skips the rating check. The dialog then opens only for a delivered order
        // with no pickup info whose host user id matches the logged-in user's id, ignoring case.
        if (orderModel != null && orderModel.statusOrderIs(Order.StatusOrder.delivered) &&
                (!isNeedCheckRating || !orderModel.isRating()) &&
                !TextUtils.isEmpty(orderModel.getHostUserId()) &&
                orderModel.getHostUserId().equalsIgnoreCase(UserManager.getInstance().getLoginUser().getId()) && orderModel.getPickupInfo() == null) {
            DNFoodyAction.openReportRatingOrder(getActivity(), orderModel);
        }
    }

    private void initStepOrderStatus(Order orderModel) {
        // Cleared first so that setOrder(null) leaves an empty, refreshed list.
        listStepOrderStatus.clear();
        if (orderModel == null) {
            adapter.notifyDataSetChanged();
            return;
        }
        List<StepModel> tmpStepModels = new ArrayList<>();
        int index = 1;

        StepModel stepModel;

        // step received
        String strFirstStepStatus = FUtils.getString(R.string.dn_order_step_1);

        String strFirstStepStatusDesc = "";
        boolean needPayMoreDesc = false;

        TransactionPaymentStatus transactionPaymentStatus = orderModel.getTransactionPaymentStatus();
        // The first row gets the pending-payment text only for momo, vnpay or toppay orders that
        // carry a transaction status and are still pending.
        if (transactionPaymentStatus != null && (PaymentRequest.PaidOptionEnum.momo.equals(orderModel.getPaidOption())
                || PaymentRequest.PaidOptionEnum.vnpay.equals(orderModel.getPaidOption())
                || PaymentRequest.PaidOptionEnum.toppay.equals(orderModel.getPaidOption()))) {
            String priceUint = "<font color=#000000>" + orderModel.getFinalValue().getText() + "</font>";
            orderModel.getStrPaidMethod();
            needPayMoreDesc = orderModel.isPendingPayment();
            if (needPayMoreDesc)
                strFirstStepStatusDesc = FUtils.getString(R.string.dn_order_pending_for_payment);
        }

        // index starts at 1 and rises by one for each added row, so the row numbers always match
        // list position plus one.
        stepModel = new StepModel(index, strFirstStepStatus, "", true, true, false, true, false);

        if (orderModel.isHostUser() && orderModel.statusOrderIs(Order.StatusOrder.verified) || orderModel.statusOrderIs(Order.StatusOrder.processing)
                || orderModel.statusOrderIs(Order.StatusOrder.assigned) || orderModel.statusOrderIs(Order.StatusOrder.picked)) {
        }

        if (orderModel.getPickupInfo() != null && !orderModel.statusOrderIs(Order.StatusOrder.assigned) && orderModel.statusOrderIs(Order.StatusOrder.picked)) {
        }

        stepModel.setTimeOfStatus(orderModel.getTimeOfStatus(Order.StatusOrder.received.name()));
        stepModel.setDescription(strFirstStepStatusDesc);
        index++;
        stepModel.setOrder(orderModel);
        tmpStepModels.add(stepModel);

        // Three shapes come out of this. Cancelled orders get received plus cancelled, which is 2
        // rows. Cannot-connect orders get received, processing and cannot-connect, which is 3
        // rows. Other orders get 5 to 7 rows, depending on totalSteps and DeliveryNow.
        if (!orderModel.statusOrderIs(Order.StatusOrder.cancelled)) {
            // processing
            stepModel = new StepModel(index, FUtils.getString(R.string.dn_order_step_2), "", false, true, false, false, false);
            stepModel.setTimeOfStatus(orderModel.getTimeOfStatus(Order.StatusOrder.processing.name()));
            index++;
            stepModel.setOrder(orderModel);
            tmpStepModels.add(stepModel);

            if (!orderModel.statusOrderIs(Order.StatusOrder.can_not_connect)) {
                // verified
                stepModel = new StepModel(index, FUtils.getString(R.string.dn_order_step_3), "", false, true, false, false, false);
                stepModel.setTimeOfStatus(orderModel.getTimeOfStatus(Order.StatusOrder.verified.name()));
                index++;
                stepModel.setOrder(orderModel);
                tmpStepModels.add(stepModel);

                if (totalSteps == 7) {
                    // extra step, also timed by verified
                    stepModel = new StepModel(index, FUtils.getString(R.string.dn_order_step_4), "", false, true, false, false, false);
                    stepModel.setTimeOfStatus(orderModel.getTimeOfStatus(Order.StatusOrder.verified.name()));
                    index++;
                    stepModel.setOrder(orderModel);
                    tmpStepModels.add(stepModel);
                }

                // assigned
                stepModel = new StepModel(index, FUtils.getString(R.string.dn_order_step_5), "", false, true, false, false, false);
                stepModel.setTimeOfStatus(orderModel.getTimeOfStatus(Order.StatusOrder.assigned.name()));
                index++;
                stepModel.setOrder(orderModel);
                tmpStepModels.add(stepModel);

                // Only DeliveryNow orders get a picked row. This is why the step number is lowered
                // for other orders elsewhere.
                if (orderModel.isDeliveryNow()) {
                    // picked
                    stepModel = new StepModel(index, FUtils.getString(R.string.dn_order_step_6), "", false, true, false, false, false);
                    stepModel.setTimeOfStatus(orderModel.getTimeOfStatus(Order.StatusOrder.picked.name()));
                    index++;
                    stepModel.setOrder(orderModel);
                    tmpStepModels.add(stepModel);
                }

                // delivered
                stepModel = new StepModel(index, FUtils.getString(R.string.dn_order_step_7), "", false, false, false, false, false);
                stepModel.setTimeOfStatus(orderModel.getTimeOfStatus(Order.StatusOrder.delivered.name()));
                index++;
                stepModel.setOrder(orderModel);
                tmpStepModels.add(stepModel);
            } else { // status cantconnect
                // Unlike every other row, this one is built with its last flag set to true.
                stepModel = new StepModel(index, FUtils.getString(R.string.dn_order_step_2_cantconnect), "", false, false, false, false, true);
                stepModel.setOrder(orderModel);
                stepModel.setTimeOfStatus(orderModel.getTimeOfStatus(Order.StatusOrder.can_not_connect.name()));
                index++;
                tmpStepModels.add(stepModel);
            }
        } else { // status cancelled
            stepModel = new StepModel(index, FUtils.getString(R.string.dn_order_step_2_cancelled), "", false, false, false, false, false);
            stepModel.setTimeOfStatus(orderModel.getTimeOfStatus(Order.StatusOrder.cancelled.name()));
            index++;
            stepModel.setOrder(orderModel);
            tmpStepModels.add(stepModel);
        }

        // Each StepModel is wrapped in a view model before it is added to the shared list.
        List<StepRvViewModel> tmpStepRvViewModels = TransformUtil.transformList(tmpStepModels, data -> new StepRvViewModel((StepModel) data));
        listStepOrderStatus.addAll(tmpStepRvViewModels);
    }

    private void updateOrderStepListWithStep(Order orderModel) {
        if (orderModel == null) return;
        int step = 1;
        if (orderModel.getStatus() != null)
            step = orderModel.getStatus().getStepIndex();
        // Starts as false only for delivered or cancelled orders. It is then narrowed by the
        // pickup and restaurant rules below.
        boolean showCallBtnByStatus = !(orderModel.statusOrderIs(Order.StatusOrder.delivered) || orderModel.statusOrderIs(Order.StatusOrder.cancelled));

        ResDelivery resDelivery = orderModel.getResDelivery();

        if (showCallBtnByStatus) {
            // Pickup orders hide the call button once completed or assigned.
            if (orderModel.getPickupInfo() != null) {
                showCallBtnByStatus = !(orderModel.statusOrderIs(Order.StatusOrder.cancelled) ||
                        orderModel.statusOrderIs(Order.StatusOrder.completed)
                        || orderModel.statusOrderIs(Order.StatusOrder.assigned));
            } else {
                if (resDelivery != null && resDelivery.isDeliveryNow())
                    showCallBtnByStatus = !(orderModel.statusOrderIs(Order.StatusOrder.cancelled) ||
                            orderModel.statusOrderIs(Order.StatusOrder.completed));
                else {
                    // For restaurants that are not DeliveryNow, the call button depends on having
                    // at least one valid phone. If resDelivery is null, the value stays as it was.
                    if (resDelivery != null) {
                        ArrayList<Phone> listPhone = resDelivery.getValidPhones();
                        showCallBtnByStatus = !ValidUtil.isListEmpty(listPhone);
                    }
                }
            }
        }

        // This mapping must match the one in showCurrentStep so that the row chosen here is the
        // row the collapsed view keeps.
        if (orderModel.statusOrderIs(Order.StatusOrder.cancelled) || orderModel.statusOrderIs(Order.StatusOrder.can_not_connect))
            step = 2;
        else if (!orderModel.isDeliveryNow()) {
            if (totalSteps == 6 && step >= 5 || totalSteps == 7 && step >= 6) // non-DeliveryNow orders have no picked step in the list
                step--;
        }

        int realIndex = step - 1;
        // If no view model comes back for realIndex, the method returns before any row is changed.
        StepRvViewModel stepRvViewModel = DNUtilFuntions.getObjectInList(listStepOrderStatus, realIndex);
        if (stepRvViewModel == null) return;

        StepModel stepModel;
        String statusDesc;
        // Resets every row, clearing descriptions on all but the first. Rows up to realIndex are
        // highlighted, so a realIndex of 2 lights the first three rows.
        for (int i = 0, sizeStep = listStepOrderStatus.size(); i < sizeStep; i++) {
            stepModel = listStepOrderStatus.get(i).getData();
            if (i > 0) stepModel.setDescription(statusDesc = "");
            stepModel.setShowCall(false);
            stepModel.setShowReport(false);

            if (i <= realIndex)
                stepModel.setHighlight(true);
            else
                stepModel.setHighlight(false);

            // The cannot-connect row always gets its fixed message, after the descriptions have
            // been cleared.
            if (stepModel.isCanNotConnect()) {
                String strMsg = FUtils.getString(R.string.dn_text_step_your_order_cantconnect_first);
                stepModel.setDescription(strMsg);
            }
        }

        stepModel = stepRvViewModel.getData();
        // Clearing the current row also removes the first row's pending text when the first row is
        // the current one. That text is added back below, coloured, if payment is still pending.
        stepModel.setDescription(statusDesc = "");
        // Delivered orders without pickup info never show a call button on the current row. The
        // received row, at realIndex 0, never shows one either.
        if (orderModel.statusOrderIs(Order.StatusOrder.delivered) && orderModel.getPickupInfo() == null) {
            stepModel.setShowReport(false);
        } else if (realIndex != 0 && showCallBtnByStatus) {
            stepModel.setShowCall(showCallBtnByStatus);
        }
        // Repay needs a pending payment by the host user, with either napas, momo or vnpay and a
        // non-empty payment URL, or toppay with no URL needed.
        stepModel.setShowRepay(orderModel.isHostUser() && orderModel.isPendingPayment()
                && ((PaymentRequest.PaidOptionEnum.napas.equals(orderModel.getPaidOption()) ||
                PaymentRequest.PaidOptionEnum.momo.equals(orderModel.getPaidOption()) ||
                PaymentRequest.PaidOptionEnum.vnpay.equals(orderModel.getPaidOption())) && !com.pellavio.utils.TextUtils.isEmpty(orderModel.getPaymentURL())
                || PaymentRequest.PaidOptionEnum.toppay.equals(orderModel.getPaidOption())));

        TransactionPaymentStatus transactionPaymentStatus = orderModel.getTransactionPaymentStatus();
        if (transactionPaymentStatus != null && (PaymentRequest.PaidOptionEnum.momo.equals(orderModel.getPaidOption())
                || PaymentRequest.PaidOptionEnum.vnpay.equals(orderModel.getPaidOption())
                || PaymentRequest.PaidOptionEnum.toppay.equals(orderModel.getPaidOption()))
                && orderModel.isPendingPayment()) {
            statusDesc = "<font color=\"#f7941d\">" + FUtils.getString(R.string.dn_order_pending_for_payment) + "</font>";
            stepModel.setDescription(statusDesc);
        }
    }

    private boolean isDeliveryMode() {
        return order != null && order.getPickupInfo() == null;
    }

    private void rePay(Order order) {
        if (onClickRepayListener != null)
            onClickRepayListener.onClickRepay(order);
    }
}
