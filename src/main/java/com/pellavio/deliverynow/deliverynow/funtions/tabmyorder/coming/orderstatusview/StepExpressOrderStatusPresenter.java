/*
 * Shows an express order's delivery progress as a list of step rows in a RecyclerView, with
 * buttons for a previous view, details, and expanding or collapsing the list. setOrder is the
 * entry point. It stores the order and recomputes the highlighted step and its status text. It
 * then picks which party the call button dials and rebuilds the rows either as the full step
 * sequence or filtered down to the current step. Rows come from the order's status via
 * createOrderStepList and fill the adapter's shared backing list, which every rebuild clears and
 * refills before notifying the adapter. Button clicks go to an external listener with the stored
 * position, while call and detail taps inside rows are handled here.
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
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.DNGlobalData;
import com.pellavio.deliverynow.common.listeners.RvClickItemListener;
import com.pellavio.deliverynow.common.models.Assignee;
import com.pellavio.deliverynow.common.models.Order;
import com.pellavio.deliverynow.common.utils.DNFoodyAction;
import com.pellavio.deliverynow.common.utils.DNUtilFuntions;
import com.pellavio.deliverynow.common.utils.SpannableStringBuilder2;
import com.pellavio.deliverynow.common.utils.TransformUtil;
import com.pellavio.deliverynow.deliverynow.funtions.expressnow.expressnowstatus.ItemStepExpressNow;
import com.pellavio.deliverynow.deliverynow.funtions.expressnow.expressnowstatus.StepExpressNow;
import com.pellavio.deliverynow.deliverynow.funtions.expressnow.expressnowstatus.StepExpressNowHolderFactory;
import com.pellavio.deliverynow.deliverynow.funtions.expressnow.models.ExpressNowOrder;
import com.pellavio.deliverynow.deliverynow.models.Assigner;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.ValidUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.ListIterator;

/**
 * Holds one order at a time. setOrder relies on the adapter, holder factory and views assigned in
 * initUI, so initUI must have run first.
 */
public class StepExpressOrderStatusPresenter extends BaseViewPresenter implements View.OnClickListener {

    private RecyclerView recyclerView;
    private BaseRvAdapter<ItemStepExpressNow> adapter;
    /**
     * Backing list handed to the adapter in initUI. initStepList and showCurrentStep change it in
     * place rather than replacing it, so the adapter keeps reading the same list.
     */
    private List<ItemStepExpressNow> stepRvViewModels = new ArrayList<>();
    private View btnPrevious;
    private View btnDetail;
    private View btnToggleExpandCollapse;

    private ImageView arrowToggleExpandCollapse;
    private TextView txtToggleExpandCollapse;
    private View divider;
    private ImageView icMoreStep;
    private StepExpressNowHolderFactory expressNowHolderFactory;
    private OnClickItemStepOrderListener onClickItemStepOrderListener;
    private ExpressNowOrder expressNowOrder;
    private int totalSteps = 6;
    /**
     * The value given to setOrder, passed back unchanged in onClickPrevious and
     * onClickToggleExpandCollapse.
     */
    private int position;
    private int maxStepCollapse = 2;
    /**
     * Read by toggleListStepOrder, where true means the next call expands. It is flipped right
     * after being read, so afterwards it holds the opposite of the mode just shown.
     */
    private boolean isExpand = false;

    public StepExpressOrderStatusPresenter(@NonNull FragmentActivity activity) {
        super(activity);
    }

    @Override
    protected int layoutId() {
        return R.layout.dn_partaital_step_order_status_view;
    }

    @Override
    protected void initUI(View view) {
        recyclerView = (RecyclerView) findViewById(R.id.rec_expand_order_status);
        btnPrevious = findViewById(R.id.btn_previous);
        btnDetail = findViewById(R.id.btn_detail);
        btnToggleExpandCollapse = findViewById(R.id.btn_toggle_expand_collapse);
        arrowToggleExpandCollapse = (ImageView) findViewById(R.id.arrow_toggle_expand_collapse);
        txtToggleExpandCollapse = (TextView) findViewById(R.id.txt_toggle_expand_collapse);
        divider = findViewById(R.id.divider);
        icMoreStep = (ImageView) findViewById(R.id.ic_more_step);

        // The three listeners handle the row actions in the order the factory takes them. The
        // first dials through handelBtnCall using the order held at tap time. The second opens the
        // express-order detail screen for the tapped row's order id. The third does nothing.
        expressNowHolderFactory = new StepExpressNowHolderFactory(getActivity(), new RvClickItemListener() {
            @Override
            public void onRvClickItem(Object data, int pos) {
                handelBtnCall(expressNowOrder);
            }
        }, new RvClickItemListener() {
            @Override
            public void onRvClickItem(Object data, int pos) {
                DNFoodyAction.openDetailExpressNow(getActivity(), ((ItemStepExpressNow) data).getData().getOrder().getId());
            }
        }, new RvClickItemListener() {
            @Override
            public void onRvClickItem(Object data, int pos) {
                // no action
            }
        });
        adapter = new BaseRvAdapter<>(stepRvViewModels, expressNowHolderFactory);

        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // totalSteps keeps its default of 6 unless both the metadata and the delivery service are
        // loaded, in which case it takes the service's process step count.
        if (DNGlobalData.getInstance().getMetaData() != null
                && DNGlobalData.getInstance().getDeliveryService() != null) {
            totalSteps = DNGlobalData.getInstance().getDeliveryService().getProcessSteps();
        }
    }

    @Override
    protected void initEvents() {
        // All three buttons share this presenter's onClick, which tells them apart by reference.
        btnPrevious.setOnClickListener(this);
        btnDetail.setOnClickListener(this);
        btnToggleExpandCollapse.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {

        // The previous branch is not chained with else, but the later checks match only the detail
        // or toggle buttons, so a previous tap triggers nothing else. Setting showPrevious here
        // makes the next createOrderStepList leave out the unhighlighted rows after the current
        // step.
        if (v == btnPrevious) {
            if (this.expressNowOrder != null) {
                this.expressNowOrder.setShowPrevious(true);
            }
            if (onClickItemStepOrderListener != null) {
                onClickItemStepOrderListener.onClickPrevious(position);
            }
        }
        if (v == btnDetail) {
            if (onClickItemStepOrderListener != null) {
                onClickItemStepOrderListener.onClickDetail(this.expressNowOrder);
            }
        } else if (v == btnToggleExpandCollapse) {
            if (onClickItemStepOrderListener != null) {
                onClickItemStepOrderListener.onClickToggleExpandCollapse(position);
            }
        }
    }

    public void setOnClickViewStepOrderListener(OnClickItemStepOrderListener listener) {
        this.onClickItemStepOrderListener = listener;
    }

    /**
     * The order of calls matters. setStepOrderStatus runs the highlight pass, which rewrites the
     * status step index to 2 for cancelled or can_not_connect orders, before toggleListStepOrder
     * reads that index to collapse the list.
     */
    public void setOrder(ExpressNowOrder order, int position, boolean isExpand) {
        this.expressNowOrder = order;
        this.position = position;
        this.isExpand = isExpand;
        setStepOrderStatus(expressNowOrder);
        updateCallStatus(expressNowOrder);
        toggleListStepOrder();
    }

    /**
     * Chooses which phone handelBtnCall dials. Index 2 (the assignee) is used only when the order
     * is picked, and index 1 (the assigner, or the number from getCSPhone) for every other active
     * status. Delivered and cancelled orders keep whatever index they already had.
     */
    private void updateCallStatus(ExpressNowOrder expressNowOrder) {
        if (expressNowOrder != null
                && !expressNowOrder.statusOrderIs(Order.StatusOrder.delivered)
                && !expressNowOrder.statusOrderIs(Order.StatusOrder.cancelled)) {
            if (expressNowOrder.statusOrderIs(Order.StatusOrder.assigned)
                    || expressNowOrder.statusOrderIs(Order.StatusOrder.processing)
                    || expressNowOrder.statusOrderIs(Order.StatusOrder.verified)) {
                expressNowOrder.setCallIndex(1);
            } else if (expressNowOrder.statusOrderIs(Order.StatusOrder.picked)) {
                expressNowOrder.setCallIndex(2);
            } else {
                expressNowOrder.setCallIndex(1);
            }
        }
    }

    /**
     * Falls back to step 1 when the order has no status, which highlights only the first row.
     */
    private void setStepOrderStatus(ExpressNowOrder expressNowOrder) {
        int step = 1;
        if (expressNowOrder != null && expressNowOrder.getExpressNowStatus() != null) {
            step = expressNowOrder.getExpressNowStatus().getStepIndex();
        }
        updateOrderStep(step);
    }

    /**
     * This dereferences expressNowOrder and its status directly, so both are expected to be
     * non-null here. The full step sequence is built, so the row for the current step exists
     * before the highlight pass.
     */
    private void updateOrderStep(int step) {
        List<StepExpressNow> stepOrderModelList = createOrderStepList();
        initStepList(stepOrderModelList);
        updateOrderStepListWithStep(step);
        adapter.notifyDataSetChanged();
    }

    /**
     * Cancelled and can_not_connect orders are pinned to step 2, and the new index is written back
     * into the order's status so that showCurrentStep later keeps the row numbered 2. These orders
     * never get a call button.
     */
    private void updateOrderStepListWithStep(int step) {
        boolean isNeedShowCall = true;
        if (expressNowOrder.statusOrderIs(Order.StatusOrder.cancelled)
                || expressNowOrder.statusOrderIs(Order.StatusOrder.can_not_connect)) {
            step = 2;
            expressNowOrder.getExpressNowStatus().setStepIndex(step);
            isNeedShowCall = false;
        }
        // Step numbers are 1-based while rows are 0-based. Example: a picked order at step 3 gives
        // realIndex 2, so rows 0 to 2 are highlighted, and row 2 gets the status text and the call
        // button.
        int realIndex = step - 1;
        // When no row is found at realIndex, the reset loop and status text are skipped, and the
        // rows keep the state given in getStep.
        ItemStepExpressNow itemStepExpressNow = DNUtilFuntions.getObjectInList(stepRvViewModels, realIndex);
        if (itemStepExpressNow != null) {
            int sizeStep = stepRvViewModels.size();
            StepExpressNow data;
            for (int i = 0; i < sizeStep; i++) {
                data = stepRvViewModels.get(i).getData();
                // Every row after the first is blanked, so besides the first row only the current
                // row, filled in below, shows a description.
                if (i > 0) {
                    data.setDescription("");
                }
                data.setShowCall(false);

                if (i <= realIndex) {
                    data.setHighlight(true);
                } else {
                    data.setHighlight(false);
                }
                data.setShowCall(false);
                data.setShowReport(false);
            }
            CharSequence statusText = getCurrentStatusText();
            data = itemStepExpressNow.getData();
            data.setDescription(statusText);

            // A delivered order's current row gets the report button instead of a call. Row 0
            // never gets a call, since it is the submitted row.
            if (expressNowOrder.statusOrderIs(Order.StatusOrder.delivered)) {
                data.setShowReport(true);
            } else {
                if (realIndex != 0 && isNeedShowCall) {
                    data.setShowCall(true);
                }
            }
        }
    }

    /**
     * Returns empty text for statuses not listed here, and for assigned or picked orders whose
     * assignee name is empty, which leaves the current row without a description. Names are
     * appended in bold before the status phrase.
     */
    private CharSequence getCurrentStatusText() {
        if (expressNowOrder == null) {
            return "";
        }
        CharSequence finalDescription = "";
        if (expressNowOrder.statusOrderIs(Order.StatusOrder.verified)) {
            finalDescription = new SpannableStringBuilder2()
                    .append(FUtils.getString(R.string.dn_text_step_express_now_order_accepted)).build();
        } else if (expressNowOrder.statusOrderIs(Order.StatusOrder.cancelled)) {
            finalDescription = FUtils.getString(R.string.dn_txt_msg_order_status_canceled);
        } else if (expressNowOrder.statusOrderIs(Order.StatusOrder.can_not_connect)) {
            finalDescription = new SpannableStringBuilder2()
                    .append(FUtils.getString(R.string.dn_text_step_your_order_cantconnect_first))
                    .appendBold(FUtils.getString(R.string.dn_step_status_cantconnect))
                    .build();
        } else if (expressNowOrder.statusOrderIs(Order.StatusOrder.processing)) {
            // For processing orders the assigner's display name is used. A missing assigner leaves
            // the bold part empty, so the text starts with a space.
            Assigner assigner = expressNowOrder.getAssigner();
            String assignerName = "";
            if (assigner != null) {
                assignerName = assigner.getUser().getDisplayName();
            }
            finalDescription = new SpannableStringBuilder2()
                    .appendBold(assignerName)
                    .append(" ")
                    .append(FUtils.getString(R.string.dn_text_step_checking_your_order))
                    .build();
        } else if (expressNowOrder.statusOrderIs(Order.StatusOrder.assigned)) {
            Assignee assignee = expressNowOrder.getAssignee();
            String assignerName = "";
            if (assignee != null) {
                assignerName = assignee.getUserName();
            }
            if (!ValidUtil.isTextEmpty(assignerName)) {
                finalDescription = new SpannableStringBuilder2()
                        .appendBold(assignerName)
                        .append(" ")
                        .append(FUtils.getString(R.string.dn_text_step_picking_up_order))
                        .build();
            }
        } else if (expressNowOrder.statusOrderIs(Order.StatusOrder.picked)) {
            Assignee assignee = expressNowOrder.getAssignee();
            String assignerName = "";
            if (assignee != null) {
                assignerName = assignee.getUserName();
            }
            if (!ValidUtil.isTextEmpty(assignerName)) {
                finalDescription = new SpannableStringBuilder2()
                        .appendBold(assignerName)
                        .append(" ")
                        .append(FUtils.getString(R.string.dn_text_step_picked_up_order))
                        .build();
            }
        } else if (expressNowOrder.statusOrderIs(Order.StatusOrder.delivered)) {
            finalDescription = FUtils.getString(R.string.dn_text_step_completed);
        }

        return finalDescription;
    }

    /**
     * Clears and refills the shared backing list instead of reassigning it, so the adapter created
     * in initUI stays bound to it. Each StepExpressNow is wrapped in an ItemStepExpressNow.
     */
    private void initStepList(List<StepExpressNow> steps) {
        stepRvViewModels.clear();
        List<ItemStepExpressNow> tmpStepRvViewModels = TransformUtil.transformList(steps, new TransformUtil.ITransformClass() {
            @Override
            public Object transform(Object origin) {
                return new ItemStepExpressNow((StepExpressNow) origin);
            }
        });
        stepRvViewModels.addAll(tmpStepRvViewModels);
    }

    /**
     * Row numbers come from getStep: submitted 1, assigned 2, picked 3, delivered 4. showPrevious
     * drops the unhighlighted rows, so for statuses not named here, such as verified or
     * processing, only the submitted row remains. Example: a picked order without showPrevious
     * gives four rows, with the first three highlighted.
     */
    private List<StepExpressNow> createOrderStepList() {
        List<StepExpressNow> stepModels = new ArrayList<>();

        StepExpressNow step1 = getStep(Order.StatusOrder.submitted.name(), true);
        stepModels.add(step1);

        if (!expressNowOrder.statusOrderIs(Order.StatusOrder.cancelled)) {//Không có hủy
            if (expressNowOrder.statusOrderIs(Order.StatusOrder.assigned)) {//Đang Lấy hàng
                StepExpressNow step4 = getStep(Order.StatusOrder.assigned.name(), true);
                stepModels.add(step4);
                if (!expressNowOrder.isShowPrevious()) {
                    StepExpressNow step5 = getStep(Order.StatusOrder.picked.name(), false);
                    stepModels.add(step5);
                    StepExpressNow step6 = getStep(Order.StatusOrder.delivered.name(), false);
                    stepModels.add(step6);
                }
            } else if (expressNowOrder.statusOrderIs(Order.StatusOrder.picked)) {//Đang Giao hàng
                StepExpressNow step4 = getStep(Order.StatusOrder.assigned.name(), true);
                stepModels.add(step4);
                StepExpressNow step5 = getStep(Order.StatusOrder.picked.name(), true);
                stepModels.add(step5);
                if (!expressNowOrder.isShowPrevious()) {
                    StepExpressNow step6 = getStep(Order.StatusOrder.delivered.name(), false);
                    stepModels.add(step6);
                }
            } else if (expressNowOrder.statusOrderIs(Order.StatusOrder.delivered)) {//Giao hàng thành công
                StepExpressNow step4 = getStep(Order.StatusOrder.assigned.name(), true);
                stepModels.add(step4);
                StepExpressNow step5 = getStep(Order.StatusOrder.picked.name(), true);
                stepModels.add(step5);
                StepExpressNow step6 = getStep(Order.StatusOrder.delivered.name(), true);
                stepModels.add(step6);
            } else {//Tạo mới
                if (!expressNowOrder.isShowPrevious()) {
                    StepExpressNow step4 = getStep(Order.StatusOrder.assigned.name(), false);
                    stepModels.add(step4);
                    StepExpressNow step5 = getStep(Order.StatusOrder.picked.name(), false);
                    stepModels.add(step5);
                    StepExpressNow step6 = getStep(Order.StatusOrder.delivered.name(), false);
                    stepModels.add(step6);
                }
            }
        } else {//Hủy
            // A cancelled order gets just two rows. The cancelled row is numbered 2 to match the
            // step index that updateOrderStepListWithStep pins for cancelled orders.
            StepExpressNow step2Cancelled = new StepExpressNow(2, DNUtilFuntions.getString(R.string.dn_order_step_2_cancelled),
                    FUtils.getString(R.string.dn_txt_msg_order_status_canceled), false, false, false, false);
            step2Cancelled.setOrder(expressNowOrder);
            stepModels.add(step2Cancelled);
        }

        return stepModels;
    }

    /**
     * Any status not matched below, including submitted, yields row 1 highlighted whatever
     * isHighLight says. Each row keeps a reference to the current order, which the detail listener
     * reads through getData().getOrder().
     */
    private StepExpressNow getStep(String status, boolean isHighLight) {
        StepExpressNow step = new StepExpressNow(1, DNUtilFuntions.getString(R.string.dn_order_step_1), "", true, true, false, true);

        if (!TextUtils.isEmpty(status)) {
            if (status.equalsIgnoreCase(Order.StatusOrder.assigned.name())) {
                step = new StepExpressNow(2, DNUtilFuntions.getString(R.string.dn_order_step_5), "", isHighLight, true, false, false);
            } else if (status.equalsIgnoreCase(Order.StatusOrder.picked.name())) {
                step = new StepExpressNow(3, DNUtilFuntions.getString(R.string.dn_order_step_6), "", isHighLight, true, false, false);
            } else if (status.equalsIgnoreCase(Order.StatusOrder.delivered.name())) {
                step = new StepExpressNow(4, DNUtilFuntions.getString(R.string.dn_order_step_7), "", isHighLight, false, false, false);
            } else if (status.equalsIgnoreCase(Order.StatusOrder.cancelled.name())) {
                step = new StepExpressNow(4, DNUtilFuntions.getString(R.string.dn_order_step_2_cancelled),
                        FUtils.getString(R.string.dn_txt_msg_order_status_canceled), false, false, false, false);
            }
        }
        step.setOrder(expressNowOrder);
        return step;
    }

    /**
     * Dials only for orders that are neither delivered nor cancelled, using the index chosen by
     * updateCallStatus, and any other index dials nothing. For index 1, the getCSPhone number for
     * the current city is the fallback, replaced by the assigner's phone when an assigner exists.
     */
    private void handelBtnCall(ExpressNowOrder order) {
        if (order != null) {
            if (!order.statusOrderIs(Order.StatusOrder.delivered)
                    && !order.statusOrderIs(Order.StatusOrder.cancelled)) {
                int callIndex = order.getCallIndex();
                if (callIndex == 2) {
                    Assignee assignee = order.getAssignee();
                    if (assignee != null) {
                        DNUtilFuntions.confirmCallPhone(getActivity(), assignee.getPhone());
                        onBtnCallClicked(assignee.getPhone());
                    }
                } else if (callIndex == 1) {
                    Assigner assigner = order.getAssigner();
                    String cityId = DNGlobalData.getInstance().getCurrentCity().getId();
                    String phone = DNGlobalData.getInstance().getCSPhone(cityId);
                    if (assigner != null) {
                        phone = assigner.getUser().getPhone();
                    }
                    DNUtilFuntions.confirmCallPhone(getActivity(), phone);
                    onBtnCallClicked(phone);
                }
            }
        }
    }

    /**
     * Empty hook called with the same number just passed to confirmCallPhone, so subclasses can
     * override it.
     */
    protected void onBtnCallClicked(String phone) {

    }

    /**
     * Removes, in place through the iterator, every row whose step number differs from the status
     * step index. Row numbers are unique within one built list, so at most one row stays, or none
     * if no row carries that number. Example: a cancelled order has stepIndex 2, so only the
     * cancelled row stays. The adapter is not notified here; the caller does that.
     */
    private void showCurrentStep(ExpressNowOrder order) {
        if (order.getExpressNowStatus() != null) {
            int currentStep = order.getExpressNowStatus().getStepIndex();
            if (!ValidUtil.isListEmpty(stepRvViewModels)) {
                ListIterator<ItemStepExpressNow> listIterator = stepRvViewModels.listIterator();
                while (listIterator.hasNext()) {
                    ItemStepExpressNow itemViewModel = listIterator.next();
                    StepExpressNow step = itemViewModel.getData();
                    int numberStep = step.getNumberStep();
                    if (numberStep != currentStep) {
                        listIterator.remove();
                    }
                }
            }
        }
    }

    /**
     * The rows' detail action is turned off while the previous button is shown and turned on while
     * it is hidden, so only one of the two is offered.
     */
    private void showBtnPrevious(boolean b) {
        btnPrevious.setVisibility(b ? View.VISIBLE : View.GONE);
        if (b) {
            expressNowHolderFactory.setShowDetail(false);
        } else {
            expressNowHolderFactory.setShowDetail(true);
        }
        adapter.notifyDataSetChanged();
    }

    private void showBtnToggleExpandCollapse(boolean b) {
        btnToggleExpandCollapse.setVisibility(b ? View.VISIBLE : View.GONE);
    }

    /**
     * Rebuilds the full rows from createOrderStepList without rerunning
     * updateOrderStepListWithStep, so the rows carry only the highlight and text set in getStep.
     * isShowPrevious is cleared only after the rows are built, so a flag set by the previous
     * button still trims this build.
     */
    private void expandListStepOrder() {
        showBtnPrevious(false);
        initStepList(createOrderStepList());
        // The toggle is hidden for cancelled and can_not_connect orders.
        showBtnToggleExpandCollapse(!expressNowOrder.statusOrderIs(Order.StatusOrder.can_not_connect)
                && !expressNowOrder.statusOrderIs(Order.StatusOrder.cancelled));
        adapter.notifyDataSetChanged();
        if (this.expressNowOrder != null) {
            this.expressNowOrder.setShowPrevious(false);
        }
    }

    /**
     * Step 1 has no earlier steps, so the previous button is shown only from step 2 on.
     * setStepOrderStatus first rebuilds the rows for the current status, and then they are filtered
     * down to the current step.
     */
    private void collapseListStepOrder() {
        if (expressNowOrder != null) {
            // When collapsed, the toggle is shown for every status, including cancelled and
            // can_not_connect, which expandListStepOrder hides it for.
            showBtnToggleExpandCollapse(true);
            int step = 1;
            if (expressNowOrder.getExpressNowStatus() != null) {
                step = expressNowOrder.getExpressNowStatus().getStepIndex();
            }
            if (step == 1) {
                showBtnPrevious(false);
            } else {
                showBtnPrevious(true);
            }
            setStepOrderStatus(expressNowOrder);
            showCurrentStep(expressNowOrder);
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * Applies the requested mode, then flips isExpand. An expand request shows the hide-steps
     * label with the collapse arrow and the divider. A collapse request shows the view-all-steps
     * label with the expand arrow and the more-steps icon.
     */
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
}
