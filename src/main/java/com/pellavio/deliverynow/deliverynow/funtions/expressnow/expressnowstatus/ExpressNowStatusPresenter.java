/*
 * Drives a screen that loads one express order by id and shows its status: a header with delivery
 * time, a rotating box and a status icon, a map route, and a step list in a RecyclerView. A load
 * through the interactor ends in handleSuccessDataReceived, which stores the order in a field,
 * reports it to the optional listener, starts map routing, refreshes the header and then rebuilds
 * the step list. The stored order is shared state: the step builders read it, and the call button
 * reads it at click time. updateCallStatus writes a call index into the order that handelBtnCall
 * later reads. The presenter registers for events in initUI and unregisters in destroy, and a
 * cancel event reloads the order.
 */
package com.pellavio.deliverynow.deliverynow.funtions.expressnow.expressnowstatus;

import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellavio.app.ApplicationConfigs;
import com.pellavio.base.listener.OnDIPCallbackListener;
import com.pellavio.base.listview.adapter.BaseRvAdapter;
import com.pellavio.base.presenter.BaseHFScrollViewRefreshPresenter;
import com.pellavio.base.presenter.view.BaseCommonViewDIPresenter;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.DNGlobalData;
import com.pellavio.deliverynow.common.models.Assignee;
import com.pellavio.deliverynow.common.models.Order;
import com.pellavio.deliverynow.common.utils.DNFoodyAction;
import com.pellavio.deliverynow.common.utils.DNUtilFuntions;
import com.pellavio.deliverynow.common.utils.SpannableStringBuilder2;
import com.pellavio.deliverynow.common.utils.TransformUtil;
import com.pellavio.deliverynow.deliverynow.funtions.expressnow.CancelExpressNowOrderEvent;
import com.pellavio.deliverynow.deliverynow.funtions.expressnow.models.ExpressNowOrder;
import com.pellavio.deliverynow.deliverynow.funtions.expressnow.responses.ExpressNowOrderResponse;
import com.pellavio.deliverynow.deliverynow.models.Assigner;
import com.pellavio.eventmanager.DefaultEventManager;
import com.pellavio.eventmanager.FoodyEvent;
import com.pellavio.eventmanager.FoodyEventHandler;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.ValidUtil;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class ExpressNowStatusPresenter extends
        BaseHFScrollViewRefreshPresenter<ExpressNowOrderResponse, ExpressNowStatusInteractor>
        implements FoodyEventHandler {

    private ImageView imgRotate;
    private LinearLayout llTime;
    private TextView txtTime;
    private TextView txtUnitTime;
    private ImageView icStatusDelivery;
    private TextView txtOrderStatus;
    private TextView txtNoteStatus;
    private RecyclerView rcStep;
    private MapExpressStatus mapExpressStatus;

    private BaseRvAdapter<ItemStepExpressNow> adapter;
    /**
     * Backs the adapter. It is cleared and refilled in place rather than replaced, so the adapter
     * keeps holding the same list and only needs notifyDataSetChanged after each rebuild.
     */
    private List<ItemStepExpressNow> stepRvViewModels = new ArrayList<>();

    /**
     * Null until the first successful load, and it can be set back to null by a response without
     * an order. The step builders and the call button all read this field instead of taking the
     * order as a parameter.
     */
    private ExpressNowOrder expressNowOrder;
    /**
     * Equals the number of steps built for an order that is not cancelled. A status step index at
     * or above it stops the rotating box and shows the can-not-connect icon.
     */
    private int totalProcessSteps = 4;
    private String expressNowOrderId;
    /**
     * Optional; it is null-checked before each use and is told only about responses that carry an
     * order.
     */
    private OnDIPCallbackListener<ExpressNowOrder> dipCallbackListener;

    public ExpressNowStatusPresenter(@NonNull FragmentActivity activity, String expressNowOrderId
            , OnDIPCallbackListener<ExpressNowOrder> dipCallbackListener) {
        super(activity);
        this.expressNowOrderId = expressNowOrderId;
        this.dipCallbackListener = dipCallbackListener;
    }

    @Override
    public void onFoodyEvent(FoodyEvent ev) {
        // Only a cancel event reloads the order; every other event is ignored.
        if (CancelExpressNowOrderEvent.class.isInstance(ev)) {
            onRefresh();
        }
    }

    @Override
    public void initUI(View view) {
        super.initUI(view);
        // Paired with the unregister call in destroy, so the presenter receives events only
        // between initUI and destroy.
        DefaultEventManager.getInstance().register(this);
    }

    @Override
    protected int[] getSwipeRefreshViewId() {
        return new int[] { R.id.rcStep };
    }

    @Override
    protected int pageLayoutId() {
        return R.layout.dn_activity_express_now_status;
    }

    @Override
    protected void initPageScrollUI(View view) {
        imgRotate = (ImageView) findViewById(view, R.id.imgRotate);
        llTime = (LinearLayout) findViewById(view, R.id.ll_time);
        txtTime = (TextView) findViewById(view, R.id.txt_time);
        txtUnitTime = (TextView) findViewById(view, R.id.txt_unit_time);
        icStatusDelivery = (ImageView) findViewById(view, R.id.ic_status_delivery);
        txtOrderStatus = (TextView) findViewById(view, R.id.txt_order_status);
        txtNoteStatus = (TextView) findViewById(view, R.id.txt_note_status);
        rcStep = (RecyclerView) findViewById(view, R.id.rcStep);
        // A new map fragment is placed into the container on every call. commitAllowingStateLoss
        // lets the transaction go through even after the activity has saved its state.
        mapExpressStatus = MapExpressStatus.newInstance();
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fm_map_express_now_status, mapExpressStatus)
                .commitAllowingStateLoss();

        // The first handler calls using the order field as it is at click time. The second opens
        // the order detail using the id of the order stored in the clicked step. The third does
        // nothing.
        adapter = new BaseRvAdapter<>(stepRvViewModels,
                new StepExpressNowHolderFactory(getActivity(),
                        (o, i) -> handelBtnCall(expressNowOrder),
                        (o, i) -> DNFoodyAction.openDetailExpressNow(getActivity(), ((ItemStepExpressNow) o).getData().getOrder().getId()),
                        (o, i) -> {

                        }));
        rcStep.setAdapter(adapter);
        rcStep.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The touch listener is attached 500 ms later through a Handler on the current thread, not
        // right after the fragment commit. Only ACTION_DOWN and ACTION_UP change state. Any other
        // action, including moves, leaves the scroll and refresh settings as the last DOWN or UP
        // left them.
        new Handler().postDelayed(() -> mapExpressStatus.setOnTouchListener(event -> {
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    // Disallow ScrollView to intercept touch events.
                    getViewDataPresenter().getNestedScrollView().requestDisallowInterceptTouchEvent(true);

                    // Disable pull-to-refresh while the map is touched
                    getMainViewPresenter().setEnabledRefresh(false);
                    break;

                case MotionEvent.ACTION_UP:
                    // Allow ScrollView to intercept touch events.
                    getViewDataPresenter().getNestedScrollView().requestDisallowInterceptTouchEvent(false);

                    // Re-enable pull-to-refresh
                    getMainViewPresenter().setEnabledRefresh(true);
                    break;

                default:
                    break;
            }
        }), 500);
    }

    @Override
    protected void handleSuccessDataReceived(ExpressNowOrderResponse response) {
        // The field is overwritten even when the response has no order, so a later call-button
        // click then does nothing.
        expressNowOrder = response.getExpressNowOrder();
        if (expressNowOrder != null) {
            if (dipCallbackListener != null) {
                dipCallbackListener.onLoadDataSuccess(expressNowOrder);
            }
            if (mapExpressStatus != null) {
                // A route is requested only until the map reports success, so later refreshes do
                // not redraw it. If an address is missing, its end of the route is passed as null.
                if (!mapExpressStatus.isRoutingSuccess()) {
                    LatLng start = null, end = null;
                    if (expressNowOrder.getPickAddress() != null) {
                        start = expressNowOrder.getPickAddress().getLatLng();
                    }
                    if (expressNowOrder.getDeliverAddress() != null) {
                        end = expressNowOrder.getDeliverAddress().getLatLng();
                    }
                    mapExpressStatus.routing(start, end);
                }
            }
        }
        // showInfoOrderStatus runs even when the response has no order, since it tolerates
        // null. The step list dereferences expressNowOrder, so it is only rebuilt with an order.
        showInfoOrderStatus(expressNowOrder);
        if (expressNowOrder != null) {
            setStepOrderStatus(expressNowOrder);
        }
    }

    @Override
    public void initData() {
        super.initData();
        // The first load happens here. Refreshes go through onRefresh, which is also what the
        // cancel event calls.
        loadData();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        refresh();
    }

    @Override
    public ExpressNowStatusInteractor createDataInteractor() {
        // The cast throws ClassCastException if the main view presenter is not a
        // BaseCommonViewDIPresenter. The interactor gets the order id that was given to the
        // constructor.
        ExpressNowStatusInteractor expressNowStatusInteractor = new ExpressNowStatusInteractor(
                (BaseCommonViewDIPresenter) getMainViewPresenter(), getTaskManager());
        expressNowStatusInteractor.setExpressNowOrderId(expressNowOrderId);
        return expressNowStatusInteractor;
    }

    @Override
    public void destroy() {
        super.destroy();
        DefaultEventManager.getInstance().unregister(this);
    }

    /**
     * Does nothing for a null order. The call index and the status icon are set first. A submitted
     * order then stops there, leaving the time text and the animation as they were. For any other
     * status the time is shown. Cancelled and can-not-connect orders stop the rotation. Other
     * orders rotate unless their step index has reached totalProcessSteps. Example: a picked order
     * at step 3 shows its time and rotates. At step 4 it stops.
     */
    private void showInfoOrderStatus(ExpressNowOrder expressNowOrder) {
        if (expressNowOrder != null) {
            updateCallStatus(expressNowOrder);
            //hide time delivery when order status submitted
            if (!expressNowOrder.statusOrderIs(Order.StatusOrder.submitted)) {
                showTimeDelivery(expressNowOrder);
                if (!expressNowOrder.statusOrderIs(Order.StatusOrder.cancelled) && !expressNowOrder.statusOrderIs(Order.StatusOrder.can_not_connect)) {

                    if (expressNowOrder.getExpressNowStatus() != null && expressNowOrder.getExpressNowStatus().getStepIndex() >= totalProcessSteps) {
                        disableAnimationRotateBox();
                    } else {
                        showAnimationRotateTimeBox();
                    }
                } else {
                    disableAnimationRotateBox();
                }
            }
        }

    }

    /**
     * Only submitted, verified, assigned and picked orders with a positive delivery time show a
     * number; everything else shows the "_ _" placeholder. Example: picked with delivery time 25
     * shows "25", and delivered shows "_ _". Submitted never reaches this method from
     * showInfoOrderStatus.
     */
    private void showTimeDelivery(ExpressNowOrder expressNowOrder) {
        long time = 0;
        if (expressNowOrder != null) {
            if (expressNowOrder.statusOrderIs(Order.StatusOrder.submitted)
                    || expressNowOrder.statusOrderIs(Order.StatusOrder.verified)
                    || expressNowOrder.statusOrderIs(Order.StatusOrder.assigned)
                    || expressNowOrder.statusOrderIs(Order.StatusOrder.picked)) {
                time = expressNowOrder.getDeliveryTime();
            }
        }
        String strTime = "_ _";
        if (time > 0) {
            strTime = String.valueOf(time);
        }
        txtTime.setText(strTime);
    }

    private void showAnimationRotateTimeBox() {
        // The animation is loaded from the application context on each call, and starting it
        // replaces any animation already running on the image.
        Animation animation = AnimationUtils.loadAnimation(ApplicationConfigs.getInstance().getApplication(), R.anim.dn_anim_rotate_slow);
        imgRotate.startAnimation(animation);
    }

    private void disableAnimationRotateBox() {
        imgRotate.clearAnimation();
    }

    /**
     * Delivered and cancelled orders keep whatever call index they had. A picked order gets 2,
     * which handelBtnCall treats as the assignee's phone. Every other status gets 1, which means
     * the assigner's phone or the city's customer-service phone.
     */
    private void updateCallStatus(ExpressNowOrder expressNowOrder) {
        if (expressNowOrder != null) {
            showIconStatusDelivered(expressNowOrder);
            if (expressNowOrder.statusOrderIs(Order.StatusOrder.delivered)
                    || expressNowOrder.statusOrderIs(Order.StatusOrder.cancelled)) {
            } else {
                // call the assigner (or customer service) until the order is picked, then the assignee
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
    }

    private void showIconStatusDelivered(ExpressNowOrder expressNowOrder) {
        // The icon is hidden first so that an icon from an earlier load does not stay visible
        // after the status changes. The checks then run in order: delivered, then cancelled, then
        // can-not-connect or a step index of at least totalProcessSteps.
        icStatusDelivery.setVisibility(View.GONE);
        if (expressNowOrder != null) {
            if (expressNowOrder.statusOrderIs(Order.StatusOrder.delivered)) {
                icStatusDelivery.setImageResource(R.drawable.dn_ic_status_order_delivered);
                icStatusDelivery.setVisibility(View.VISIBLE);
            } else if (expressNowOrder.statusOrderIs(Order.StatusOrder.cancelled)) {
                icStatusDelivery.setImageResource(R.drawable.dn_ic_status_order_canceled);
                icStatusDelivery.setVisibility(View.VISIBLE);
            } else if (expressNowOrder.statusOrderIs(Order.StatusOrder.can_not_connect)
                    || (expressNowOrder.getExpressNowStatus() != null && expressNowOrder.getExpressNowStatus().getStepIndex() >= totalProcessSteps)) {
                icStatusDelivery.setImageResource(R.drawable.dn_ic_can_not_connect);
                icStatusDelivery.setVisibility(View.VISIBLE);
            }
        }

        //orders showing a status icon stop the rotate animation
        if (icStatusDelivery.getVisibility() == View.VISIBLE) {
            disableAnimationRotateBox();
        }
    }

    private void setStepOrderStatus(ExpressNowOrder expressNowOrder) {
        // This defaults to step 1 when there is no status. The order itself must not be null,
        // since initOrderStepList dereferences it.
        int step = 1;
        if (expressNowOrder != null && expressNowOrder.getExpressNowStatus() != null) {
            // The step index is used as given, with no range check. If no list item exists at that
            // index, updateOrderStepListWithStep finds null and leaves the freshly built items
            // unchanged.
            step = expressNowOrder.getExpressNowStatus().getStepIndex();
        }
        updateOrderStep(step);
    }

    private void updateOrderStep(int step) {
        // The list is rebuilt from new step models before any highlighting. Highlights,
        // descriptions and buttons from the previous load therefore never carry over, and the
        // adapter is notified only after both passes.
        initOrderStepList();
        updateOrderStepListWithStep(step);
        adapter.notifyDataSetChanged();
    }

    // steps 1..step are highlighted, the current step gets the status text
    private void updateOrderStepListWithStep(int step) {
        boolean isNeedShowCall = true;
        // Cancelled and can-not-connect orders are forced to step 2, and that value is written
        // back into the order's status object. The call button is suppressed for them. A cancelled
        // order has two steps, so index 1 exists. A can-not-connect order has four, and the first
        // two are highlighted.
        if (expressNowOrder.statusOrderIs(Order.StatusOrder.cancelled) || expressNowOrder.statusOrderIs(Order.StatusOrder.can_not_connect)) {
            step = 2;
            if (expressNowOrder.getExpressNowStatus() != null) {
                expressNowOrder.getExpressNowStatus().setStepIndex(step);
            }
            isNeedShowCall = false;
        }
        // Converts the 1-based step to a list index. Example: step 3 gives 2. Items 0 to 2 are
        // highlighted, item 2 gets the status text, and item 2 shows the call button unless the
        // order is delivered.
        int realIndex = step - 1;
        ItemStepExpressNow itemStepExpressNow = DNUtilFuntions.getObjectInList(stepRvViewModels, realIndex);
        if (itemStepExpressNow != null) {
            int sizeStep = stepRvViewModels.size();
            for (int i = 0; i < sizeStep; i++) {
                StepExpressNow data = stepRvViewModels.get(i).getData();

                // The first item keeps the description it was built with. Every later item is
                // cleared, so only the current step shows text.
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
            StepExpressNow data = itemStepExpressNow.getData();
            data.setDescription(statusText);
            // A delivered order shows the report button instead of the call button. The call
            // button never appears on the first step.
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
     * Returns an empty string for a null order and for statuses with no branch here, such as
     * submitted. Assigned and picked orders also give an empty string when the assignee or their
     * user name is missing. For processing, a missing assigner still produces the text, with an
     * empty bold name followed by a space.
     */
    private CharSequence getCurrentStatusText() {
        CharSequence sequence = "";
        if (expressNowOrder == null)
            return sequence;

        if (expressNowOrder.statusOrderIs(Order.StatusOrder.verified)) {
            sequence = new SpannableStringBuilder2()
                                   .append(FUtils.getString(R.string.dn_text_step_express_now_order_accepted))
                                   .build();
        } else if (expressNowOrder.statusOrderIs(Order.StatusOrder.cancelled)) {
            sequence = FUtils.getString(R.string.dn_txt_msg_order_status_canceled);
        } else if (expressNowOrder.statusOrderIs(Order.StatusOrder.can_not_connect)) {
            sequence = new SpannableStringBuilder2()
                                   .append(FUtils.getString(R.string.dn_text_step_your_order_cantconnect_first))
                                   .appendBold(FUtils.getString(R.string.dn_step_status_cantconnect))
                                   .build();
        } else if (expressNowOrder.statusOrderIs(Order.StatusOrder.processing)) {
            Assigner assigner = expressNowOrder.getAssigner();
            String assignerName = "";
            if (assigner != null) {
                assignerName = assigner.getUser().getDisplayName();
            }
            sequence = new SpannableStringBuilder2()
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
                sequence = new SpannableStringBuilder2()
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
                sequence = new SpannableStringBuilder2()
                                       .appendBold(assignerName)
                                       .append(" ")
                                       .append(FUtils.getString(R.string.dn_text_step_picked_up_order))
                                       .build();
            }
        } else if (expressNowOrder.statusOrderIs(Order.StatusOrder.delivered)) {
            sequence = FUtils.getString(R.string.dn_text_step_completed);
        }
        return sequence;
    }

    /**
     * Needs a non-null order field, which it reads without a check. A cancelled order gets two
     * steps, numbered 1 and 2, where the second carries the cancel message. Every other order gets
     * four steps, numbered 1 to 4. Each step model keeps a reference to the order, and the detail
     * click handler reads the id from it.
     */
    private void initOrderStepList() {
        stepRvViewModels.clear();
        List<StepExpressNow> stepModels = new ArrayList<>();
        int step = 1;
        StepExpressNow firstStepModel = new StepExpressNow(
                step++,
                DNUtilFuntions.getString(R.string.dn_order_step_1), "",
                true, true, false, true);
        firstStepModel.setOrder(expressNowOrder);
        stepModels.add(firstStepModel);
        if (!expressNowOrder.statusOrderIs(Order.StatusOrder.cancelled)) {
            StepExpressNow secondStepModel = new StepExpressNow(
                    step++,
                    DNUtilFuntions.getString(R.string.dn_order_step_5), "",
                    false, true, false, false);
            secondStepModel.setOrder(expressNowOrder);
            stepModels.add(secondStepModel);
            StepExpressNow thirdStepModel = new StepExpressNow(
                    step++,
                    DNUtilFuntions.getString(R.string.dn_order_step_6), "",
                    false, true, false, false);
            thirdStepModel.setOrder(expressNowOrder);
            stepModels.add(thirdStepModel);
            StepExpressNow fourthStepModel = new StepExpressNow(
                    step++,
                    DNUtilFuntions.getString(R.string.dn_order_step_7), "",
                    false, false, false, false);
            fourthStepModel.setOrder(expressNowOrder);
            stepModels.add(fourthStepModel);
        } else {
            StepExpressNow step2Cancelled = new StepExpressNow(
                    step++,
                    DNUtilFuntions.getString(R.string.dn_order_step_2_cancelled),
                    FUtils.getString(R.string.dn_txt_msg_order_status_canceled),
                    false, false, false, false);
            step2Cancelled.setOrder(expressNowOrder);
            stepModels.add(step2Cancelled);
        }
        // Each step model is wrapped in an ItemStepExpressNow and added to the adapter's existing
        // list, which was cleared at the start of this method.
        List<ItemStepExpressNow> tmpStepRvViewModels = TransformUtil.transformList(stepModels, o -> new ItemStepExpressNow((StepExpressNow) o));
        stepRvViewModels.addAll(tmpStepRvViewModels);
    }

    /**
     * Ignores a null order and delivered or cancelled orders. A call index of 2 calls the
     * assignee, and only if one is set. A call index of 1 calls the assigner when present and the
     * current city's customer-service phone otherwise. Any other index does nothing.
     */
    private void handelBtnCall(ExpressNowOrder data) {
        if (data == null
                || data.statusOrderIs(Order.StatusOrder.delivered)
                || data.statusOrderIs(Order.StatusOrder.cancelled)) {
            return;
        }
        if (data.getCallIndex() == 2) {
            Assignee assignee = data.getAssignee();
            if (assignee != null) {
                DNUtilFuntions.confirmCallPhone(getActivity(), assignee.getPhone());
            }
        } else if (data.getCallIndex() == 1) {
            Assigner assigner = data.getAssigner();
            // The city and its customer-service phone are looked up before the assigner is
            // checked, so this runs even when the assigner's phone is used instead.
            String cityId = DNGlobalData.getInstance().getCurrentCity().getId();
            String phone = DNGlobalData.getInstance().getCSPhone(cityId);
            if (assigner != null) {
                phone = assigner.getUser().getPhone();
            }
            DNUtilFuntions.confirmCallPhone(getActivity(), phone);
        }
    }
}
