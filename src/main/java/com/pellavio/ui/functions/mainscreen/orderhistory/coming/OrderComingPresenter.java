/*
 * Builds the "coming" tab of the order history screen, a single refreshable list that merges four
 * kinds of pending activity: delivery orders, table bookings, self-ordered restaurant (POS) orders
 * and e-coupon programs. The data interactor created in createDataInteractor fetches all four in
 * one task, keeps a paging cursor and counters per source, and hands the combined response to
 * handleSuccessDataReceived. That method turns each booking, POS order and coupon into a header
 * row, three progress-step rows and a spacer row; each delivery order becomes one row. Step-row
 * clicks come back through the listener callbacks and are dispatched on the type of the object
 * each step row carries. Login state gates loading, and a logout event triggers a refresh so the
 * list is replaced by the login prompt.
 */
package com.pellavio.ui.functions.mainscreen.orderhistory.coming;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;

import com.pellavio.base.data.interactor.BaseDataInteractor;
import com.pellavio.base.listview.divider.BaseDividerItemDecoration;
import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.base.listview.viewmodel.FakeViewModel;
import com.pellavio.base.presenter.view.BaseLVRefreshPresenter;
import com.pellavio.base.presenter.view.BaseListViewPresenter;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.base.utils.AlertDialogUtils;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.cloudservice.CloudUtils;
import com.pellavio.common.model.Restaurant;
import com.pellavio.deliverynow.common.DNGlobalData;
import com.pellavio.deliverynow.common.models.Order;
import com.pellavio.deliverynow.common.models.ResDelivery;
import com.pellavio.deliverynow.common.utils.DNFoodyAction;
import com.pellavio.deliverynow.common.utils.DNUtilFuntions;
import com.pellavio.deliverynow.deliverynow.funtions.confirmsubmitorder.payment.BridgePaymentOrderViewPresenter;
import com.pellavio.deliverynow.deliverynow.funtions.expressnow.models.ExpressNowOrder;
import com.pellavio.deliverynow.deliverynow.funtions.orderstatus.OnClickRepayListener;
import com.pellavio.deliverynow.deliverynow.funtions.tabmyorder.coming.IncomingModelView;
import com.pellavio.deliverynow.deliverynow.funtions.tabmyorder.coming.orderstatusview.OnClickItemStepOrderListener;
import com.pellavio.deliverynow.deliverynow.models.services.DeliveryService;
import com.pellavio.deliverynow.deliverynow.response.ListOrderResponse;
import com.pellavio.deliverynow.deliverynow.response.ResDeliveryInfoResponse;
import com.pellavio.deliverynow.deliverynow.tasks.GetResDeliveryInfoTask;
import com.pellavio.eventmanager.DefaultEventManager;
import com.pellavio.eventmanager.FoodyEvent;
import com.pellavio.eventmanager.FoodyEventHandler;
import com.pellavio.login.LoginUtils;
import com.pellavio.login.R;
import com.pellavio.login.UserManager;
import com.pellavio.login.events.UserLogoutEvent;
import com.pellavio.payment.airpay.AirPayConst;
import com.pellavio.tablenow.TNGlobalData;
import com.pellavio.tablenow.functions.reservationstatus.SendReportBookingDialog;
import com.pellavio.tablenow.models.Booking;
import com.pellavio.tablenow.models.ResBooking;
import com.pellavio.tablenow.responses.ListBookingResponse;
import com.pellavio.tablenow.utils.TNFoodyAction;
import com.pellavio.tablenow.utils.TNUtilFunctions;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.functions.ecoupon.model.CouponStatus;
import com.pellavio.ui.functions.ecoupon.model.ListProgramResponse;
import com.pellavio.ui.functions.ecoupon.model.MyCoupon;
import com.pellavio.ui.functions.ecoupon.model.Program;
import com.pellavio.ui.functions.mainscreen.orderhistory.IUserOrderHistoryPresenter;
import com.pellavio.ui.functions.mainscreen.orderhistory.status.RvClickItemListener;
import com.pellavio.ui.functions.mainscreen.orderhistory.status.StepRvViewModel;
import com.pellavio.ui.functions.mainscreen.orderhistory.viewmodel.CouponItemViewModel;
import com.pellavio.ui.functions.mainscreen.orderhistory.viewmodel.OrderHistoryItemViewType;
import com.pellavio.ui.functions.mainscreen.orderhistory.viewmodel.SelfOrderItemViewModel;
import com.pellavio.ui.functions.mainscreen.orderhistory.viewmodel.TNBookingViewModel;
import com.pellavio.ui.functions.posbooking.model.POSHistoryOrder;
import com.pellavio.ui.functions.posbooking.response.PosOderOfUserResponse;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.ValidUtil;
import com.pellavio.vn.activity.MainActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own view-holder listener for step clicks, expand/collapse and repay clicks, and as
 * an event handler registered for its lifetime between initData and destroy.
 */
public class OrderComingPresenter extends BaseLVRefreshPresenter<FoodyOrderComingResponse, OrderComingViewHolderFactory, BaseDataInteractor<FoodyOrderComingResponse>> implements FoodyEventHandler, RvClickItemListener<StepRvViewModel>, OnClickItemStepOrderListener, OnClickRepayListener {

    /**
     * Created lazily on the first confirmed repay and kept afterwards, so later activity results
     * can still be forwarded to it.
     */
    private BridgePaymentOrderViewPresenter mBridgePaymentOrderViewPresenter;
    /**
     * Parent history presenter; it is told when the first load of this tab comes back empty. May
     * be null, in which case that notification is skipped.
     */
    private IUserOrderHistoryPresenter mOrderHistoryPresenter;

    public OrderComingPresenter(FragmentActivity activity, IUserOrderHistoryPresenter orderHistoryPresenter) {
        super(activity);
        mOrderHistoryPresenter = orderHistoryPresenter;
    }

    @Override
    public void refresh() {
        super.refresh();
    }

    @NonNull
    @Override
    protected OrderComingViewHolderFactory createHolderFactory() {
        // The same presenter is passed three times because it implements each of the listener
        // interfaces the factory needs.
        return new OrderComingViewHolderFactory(getActivity(), this, this, this);
    }

    @Override
    public void initData() {
        super.initData();
        // Registration pairs with the unregister in destroy; without it the logout refresh in
        // onFoodyEvent would never fire.
        DefaultEventManager.getInstance().register(this);
    }

    @Override
    public void destroy() {
        super.destroy();
        DefaultEventManager.getInstance().unregister(this);
    }

    @Override
    protected void initDefault() {
        super.initDefault();
        // A gray background shows through the gaps that the spacer rows and item decoration leave
        // between cards.
        getViewRoot().setBackgroundResource(R.color.gray_dddddd);
    }

    @Override
    protected int getDefaultNumberColumn() {
        return 1;
    }

    @Override
    public void resume() {

        // Refreshes only when the list holds nothing, so returning to the screen does not reload
        // data that is already shown.
        if (ValidUtil.isListEmpty(((BaseListViewPresenter) getViewDataPresenter()).getData())) {
            refresh();
        }
    }

    @Override
    public void loadData() {
        // Logged-out users never reach the server request; they get the login prompt instead.
        if (LoginUtils.isLogin()) {
            super.loadData();
        } else {
            showRequireLoginView();
        }
    }

    @Override
    public void showRequireLoginView() {
        // Clears any rows from a previous session before the prompt is shown, so a logged-out user
        // sees no earlier orders.
        setData(new ArrayList<>());
        getLoadDataStateViewPresenter().setBackgroundColor(FUtils.getColor(com.pellavio.utils.R.color.white));
        super.showRequireLoginView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The bridge only exists after a repay was confirmed, so results arriving before that are
        // only handled by the base class.
        if (mBridgePaymentOrderViewPresenter != null) {
            mBridgePaymentOrderViewPresenter.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void showRequireLoginViewIfNeed() {
        super.showRequireLoginViewIfNeed();
    }

    @Override
    public void onRequiredLoginViewClicked(int pos) {
        // A click on the prompt reloads if the user has logged in meanwhile, otherwise it starts
        // the login flow.
        if (LoginUtils.isLogin()) {
            super.refresh();
        } else {
            FoodyAction.checkLogin(getActivity());
        }
    }

    @Override
    protected void handleSuccessDataReceived(FoodyOrderComingResponse response) {

        // Captured before any rows are added so that, at the end, the method can tell a first load
        // that stayed empty from a load-more that added nothing.
        boolean isEmpty = ValidUtil.isListEmpty(((BaseListViewPresenter) viewDataPresenter).getData());
        ListOrderResponse dnOrderComingResponse = response.getDnOrderComingResponse();
        ListBookingResponse tnBookingComingResponse = response.getTnBookingComingResponse();
        PosOderOfUserResponse posOderOfUserResponse = response.getPosOderOfUserResponse();
        ListProgramResponse programCouponResponse = response.getProgramCouponResponse();

        float itemHeight = 1;
        itemHeight = FUtils.convertDipToPixels(itemHeight);
        // An 8 dp gap converted to pixels; this single spacer model is added after every booking,
        // POS order and coupon group.
        int line8 = FUtils.convertDipToPixels(8);

        FakeViewModel fakeViewMode8 = new FakeViewModel();
        fakeViewMode8.setData(line8);

        if (CloudUtils.isResponseValid(dnOrderComingResponse)) {
            // Delivery rows are added only when the response's single order field carries a
            // non-empty id; each delivery order becomes one row with no step rows or spacer.
            if (dnOrderComingResponse.getOrder() != null && !TextUtils.isEmpty(dnOrderComingResponse.getOrder().getOrderId())) {
                for (Order order : dnOrderComingResponse.getOrders()) {
                    IncomingModelView itemOrder = new IncomingModelView(order);
                    itemOrder.setViewType(OrderHistoryItemViewType.TYPE_DELIVERY_NOW);
                    addData(itemOrder);
                }
            }
        }

        if (CloudUtils.isResponseValid(tnBookingComingResponse)) {
            // Each booking yields its header row, three step rows from setStepReservationStatus
            // and the spacer, in that order, so step rows always sit directly under their header.
            if (tnBookingComingResponse.getBooking() != null && !TextUtils.isEmpty(tnBookingComingResponse.getBooking().getId())) {
                for (Booking booking : tnBookingComingResponse.getBookings()) {
                    addData(new TNBookingViewModel(booking));
                    setStepReservationStatus(booking);
                    addData(fakeViewMode8);
                }
            }
        }

        if (CloudUtils.isResponseValid(posOderOfUserResponse)) {
            // POS orders follow the same header, steps, spacer layout as bookings.
            if (!ValidUtil.isListEmpty(posOderOfUserResponse.getOrders())) {
                for (POSHistoryOrder order : posOderOfUserResponse.getOrders()) {
                    addData(new SelfOrderItemViewModel(order));
                    setStepSeftOderStatus(order);
                    addData(fakeViewMode8);
                }
            }
        }

        if (CloudUtils.isResponseValid(programCouponResponse)) {
            // Coupon programs also use the header, steps, spacer layout; a null or empty program
            // list adds nothing.
            if (!ValidUtil.isListEmpty(programCouponResponse.getPrograms())) {
                for (Program program : programCouponResponse.getPrograms()) {
                    addData(new CouponItemViewModel(program));
                    setStepCouponStatus(program);
                    addData(fakeViewMode8);
                }
            }
        }

        // Fires only when the list was empty before this response and is still empty after it, for
        // example a first load where all four sources returned nothing.
        if (isEmpty && mOrderHistoryPresenter != null) {
            if (ValidUtil.isListEmpty(((BaseListViewPresenter) viewDataPresenter).getData())) {
                mOrderHistoryPresenter.onFirstLoadCommingEmpty();
            }
        }
    }

    /**
     * The current step comes from the order itself rather than from a status-code mapping in this
     * class; a null order adds no step rows.
     */
    private void setStepSeftOderStatus(POSHistoryOrder booking) {
        if (booking != null) {
            int step = booking.getStepIndex();
            List<StepRvViewModel<POSHistoryOrder>> stepRvViewModels = initSeftOderStepList();
            updateSeftOderStepListWithStep(step, stepRvViewModels, booking);
            addAllData(stepRvViewModels);
        }
    }

    private void updateSeftOderStepListWithStep(int step, List<StepRvViewModel<POSHistoryOrder>> stepRvViewModels, POSHistoryOrder booking) {
        // Every step row gets the order attached so the click callbacks can find it. For step 2:
        // step 1 is highlighted, step 2 is highlighted and shows its detail, step 3 is not
        // highlighted.
        for (StepRvViewModel<POSHistoryOrder> stepRvViewModel : stepRvViewModels) {
            stepRvViewModel.setData(booking);
            if (stepRvViewModel.getNumberStep() <= step) {
                stepRvViewModel.setHighlight(true);
                if (stepRvViewModel.getNumberStep() == step) {
                    stepRvViewModel.setShowDetail(true);
                }
            } else {
                stepRvViewModel.setHighlight(false);
            }
        }
    }

    private int getStepIndex(POSHistoryOrder booking) {
        int index = 1;
        if (booking != null && booking.getStatusCode() != null) {
            String statusCode = booking.getStatusCode();
            if ("submitted".equals(statusCode)) {
                index = 1;
            } else if ("serving".equals(statusCode) || "preparing".equals(statusCode) || "pendingpayment".equals(statusCode) || "billing".equals(statusCode)) {
                index = 2;
            } else if ("cancelled".equals(statusCode) || "paid".equals(statusCode)) {
                index = 3;
            }
        }
        return index;
    }

    /**
     * Three rows numbered 1 to 3 in display order; the numbers are what the update methods compare
     * against the current step.
     */
    private ArrayList<StepRvViewModel<POSHistoryOrder>> initSeftOderStepList() {
        ArrayList<StepRvViewModel<POSHistoryOrder>> tempArray = new ArrayList<>();
        int index = 1;
        tempArray.add(new StepRvViewModel<>(index++, FUtils.getString(com.pellavio.id.activity.R.string.self_order_step_1), "", false, true, false, false));
        tempArray.add(new StepRvViewModel<>(index++, FUtils.getString(com.pellavio.id.activity.R.string.self_order_step_2), "", false, true, false, false));
        tempArray.add(new StepRvViewModel<>(index++, FUtils.getString(com.pellavio.id.activity.R.string.self_order_step_3), "", false, false, false, false));

        return tempArray;
    }

    /**
     * The step index is derived from the program's own coupon status; a null program adds no rows.
     */
    private void setStepCouponStatus(Program booking) {
        if (booking != null) {
            int step = getStepIndex(booking.getMyCoupon());
            List<StepRvViewModel<Program>> stepRvViewModels = initCouponStepList();
            updateCouponStepListWithStep(step, stepRvViewModels, booking);
            addAllData(stepRvViewModels);
        }
    }

    private void updateCouponStepListWithStep(int step, List<StepRvViewModel<Program>> stepRvViewModels, Program booking) {
        for (StepRvViewModel<Program> stepRvViewModel : stepRvViewModels) {
            // Same highlighting rule as the POS steps: rows up to the current step light up and
            // only the current one shows its detail. Rows never reached keep the detail flag given
            // at construction.
            stepRvViewModel.setData(booking);
            if (stepRvViewModel.getNumberStep() <= step) {
                stepRvViewModel.setHighlight(true);
                if (stepRvViewModel.getNumberStep() == step) {
                    stepRvViewModel.setShowDetail(true);
                }
            } else {
                stepRvViewModel.setHighlight(false);
            }
        }
    }

    /**
     * Maps coupon status to a step: pending is 1, available is 2, expired or used is 3. A null
     * coupon, a null code or any other code stays at 1.
     */
    private int getStepIndex(MyCoupon booking) {
        int index = 1;
        if (booking != null && booking.getStatusCode() != null) {
            if (booking.getStatusCode().equals(CouponStatus.pending.name())) {
                index = 1;
            } else if (booking.getStatusCode().equals(CouponStatus.available.name())) {
                index = 2;
            } else if (booking.getStatusCode().equals(CouponStatus.expired.name()) || booking.getStatusCode().equals(CouponStatus.used.name())) {
                index = 3;
            }
        }
        return index;
    }

    private ArrayList<StepRvViewModel<Program>> initCouponStepList() {
        ArrayList<StepRvViewModel<Program>> tempArray = new ArrayList<>();
        int index = 1;
        tempArray.add(new StepRvViewModel<>(index++, FUtils.getString(com.pellavio.id.activity.R.string.coupon_step_1), "", false, true, false, false));
        tempArray.add(new StepRvViewModel<>(index++, FUtils.getString(com.pellavio.id.activity.R.string.coupon_step_2), "", false, true, false, false));
        tempArray.add(new StepRvViewModel<>(index++, FUtils.getString(com.pellavio.id.activity.R.string.coupon_step_3), "", false, false, false, false));

        return tempArray;
    }

    /**
     * Unlike the POS and coupon lists, the first booking step is built with different flag values
     * from the other two; the update method then rewrites the visibility flags anyway.
     */
    private ArrayList<StepRvViewModel<Booking>> initBookingStepList() {
        ArrayList<StepRvViewModel<Booking>> tempArray = new ArrayList<>();
        int index = 1;

        tempArray.add(new StepRvViewModel<>(index++, FUtils.getString(com.pellavio.id.activity.R.string.tn_booking_step_1), "", true, true, false, true));
        tempArray.add(new StepRvViewModel<>(index++, FUtils.getString(com.pellavio.id.activity.R.string.tn_booking_step_2), "", false, true, false, false));
        tempArray.add(new StepRvViewModel<>(index++, FUtils.getString(com.pellavio.id.activity.R.string.tn_booking_step_3), "", false, false, false, false));

        return tempArray;
    }

    /**
     * Bookings start at step 1, so pending, processing, received and edited all stay at 1;
     * confirmed moves to 2, and completed, cancelled or absent to 3. A missing status also gives
     * 1.
     */
    private int getStepIndex(Booking booking) {
        int index = 1;
        if (booking != null && booking.getStatus() != null && !TextUtils.isEmpty(booking.getStatus().getCode())) {
            switch (booking.getStatus().getCode()) {
                case "confirmed":
                    index = 2;
                    break;
                case "completed":
                case "cancelled":
                case "absent":
                    index = 3;
                    break;
            }
        }
        return index;
    }

    /**
     * Builds, updates and appends the three booking step rows; a null booking adds none.
     */
    private void setStepReservationStatus(Booking booking) {
        if (booking != null) {
            int step = getStepIndex(booking);
            List<StepRvViewModel<Booking>> stepRvViewModels = initBookingStepList();
            updateBookingStepListWithStep(step, stepRvViewModels, booking);
            addAllData(stepRvViewModels);
        }
    }

    private void updateBookingStepListWithStep(int step, List<StepRvViewModel<Booking>> stepRvViewModels, Booking booking) {
        // Converts the 1-based step to a list index; if no row exists at that index nothing is
        // reset or highlighted, and the rows keep their constructor values.
        int realIndex = step - 1;
        StepRvViewModel<Booking> stepRvViewModel = TNUtilFunctions.getObjectInList(stepRvViewModels, realIndex);
        if (stepRvViewModel != null) {
            // First pass resets every row to a plain state: no description, no call or report
            // buttons, detail shown only on step 1, and highlighting for every row up to the
            // current one.
            for (int i = 0; i < stepRvViewModels.size(); i++) {
                StepRvViewModel<Booking> data = stepRvViewModels.get(i);
                data.setData(booking);
                data.setDescription("");
                data.setShowCall(false);
                data.setShowReport(false);
                data.setShowDetail(data.getNumberStep() == 1 ? true : false);

                if (i <= realIndex) {
                    data.setHighlight(true);
                } else {
                    data.setHighlight(false);
                }
            }

            // Second pass decorates only the current row according to the raw status code. For
            // confirmed, step 2 gets a call button while step 1 keeps its detail link from the
            // reset. For completed, cancelled or absent, step 3 takes the status value as its
            // title, hides its connecting line and shows a report button.
            if (booking.getStatus() != null && !TextUtils.isEmpty(booking.getStatus().getCode())) {
                switch (booking.getStatus().getCode()) {
                    case "pending":
                    case "processing":
                    case "received":
                    case "edited":
                        stepRvViewModel.setShowDetail(true);
                        stepRvViewModel.setShowCall(false);
                        stepRvViewModel.setShowLine(true);
                        stepRvViewModel.setShowReport(false);

                        break;
                    case "confirmed":
                        stepRvViewModel.setShowDetail(false);
                        stepRvViewModel.setShowCall(true);
                        stepRvViewModel.setShowLine(true);
                        stepRvViewModel.setShowReport(false);

                        break;
                    case "completed":
                        stepRvViewModel.setDescription(getContext().getString(com.pellavio.id.activity.R.string.description_booking_complete));
                        stepRvViewModel.setShowDetail(false);
                        stepRvViewModel.setShowCall(false);
                        stepRvViewModel.setShowLine(false);
                        stepRvViewModel.setShowReport(true);
                        stepRvViewModel.setTitle(booking.getStatus().getValue());

                        break;
                    case "cancelled":
                        stepRvViewModel.setDescription(getContext().getString(com.pellavio.id.activity.R.string.description_booking_cancel));
                        stepRvViewModel.setShowDetail(false);
                        stepRvViewModel.setShowCall(false);
                        stepRvViewModel.setShowLine(false);
                        stepRvViewModel.setShowReport(true);
                        stepRvViewModel.setTitle(booking.getStatus().getValue());

                        break;
                    case "absent":
                        stepRvViewModel.setDescription("");
                        stepRvViewModel.setShowDetail(false);
                        stepRvViewModel.setShowCall(false);
                        stepRvViewModel.setShowLine(false);
                        stepRvViewModel.setShowReport(true);
                        stepRvViewModel.setTitle(booking.getStatus().getValue());

                        break;
                }
            }
        }
    }

    @Override
    public synchronized void addData(BaseRvViewModel baseViewModel) {
        super.addData(baseViewModel);
    }

    @Override
    public void onItemClicked(View view, int pos, Object item) {
    }

    @Nullable
    @Override
    protected BaseDividerItemDecoration createItemDecoration() {
        return new IncomingDividerItemDecoration(getAdapter(), getNumberColumn(), 0, true);
    }

    @Override
    public BaseDataInteractor<FoodyOrderComingResponse> createDataInteractor() {
        // Anonymous interactor that pages four sources at once; each source has its own next-item
        // cursor, a total fixed at the last reload, the latest reported total and a result count.
        return new BaseDataInteractor<FoodyOrderComingResponse>(this, getTaskManager()) {

            private GetFoodyOrderComingTask getFoodyOrderComingTask;
            private String dnNextItemId;
            protected int dnTotalCount = 0;
            protected int dnCurrentTotalCount = 0;
            protected int dnResultCount = 0;
            private String tnNextItemId;
            protected int tnTotalCount = 0;
            protected int tnCurrentTotalCount = 0;
            protected int tnResultCount = 0;

            private String seftOrderNextItemId;
            protected int seftOrderTotalCount = 0;
            protected int seftOrderCurrentTotalCount = 0;
            protected int seftOrderResultCount = 0;

            private String cpNextItemId;
            protected int cpTotalCount = 0;
            protected int cpCurrentTotalCount = 0;
            protected int cpResultCount = 0;


            @Override
            public void reset() {
                super.reset();
                dnNextItemId = "0";
                dnResultCount = 0;
                dnTotalCount = 0;
                dnCurrentTotalCount = 0;
                tnNextItemId = "0";
                tnResultCount = 0;
                tnTotalCount = 0;
                tnCurrentTotalCount = 0;

                seftOrderNextItemId = "0";
                seftOrderResultCount = 0;
                seftOrderTotalCount = 0;
                seftOrderCurrentTotalCount = 0;

                cpNextItemId = "0";
                cpResultCount = 0;
                cpTotalCount = 0;
                cpCurrentTotalCount = 0;

            }


            @Override
            public int getTotalCount() {
                // The combined totals are plain sums over the four sources, so paging decisions in
                // the base class see one merged list.
                return dnTotalCount + tnTotalCount + seftOrderTotalCount + cpTotalCount;
            }

            @Override
            public int getCurrentTotalCount() {
                return dnCurrentTotalCount + tnCurrentTotalCount + seftOrderCurrentTotalCount + cpCurrentTotalCount;
            }

            @Override
            public int getResultCount() {
                return dnResultCount + tnResultCount + seftOrderResultCount + cpResultCount;
            }


            @Override
            public void handleDataReceived(CloudResponse response) {
                // Each sub-response that is present updates its own source; a missing one leaves
                // that source's cursor and counters as they were.
                super.handleDataReceived(response);

                if (FoodyOrderComingResponse.class.isInstance(response)) {
                    FoodyOrderComingResponse orderHistoryResponse = (FoodyOrderComingResponse) response;

                    if (orderHistoryResponse.getDnOrderComingResponse() != null) {
                        // The fixed total is captured only on a reload, while the latest total and
                        // the result count follow every response.
                        if (isReload) {
                            dnTotalCount = orderHistoryResponse.getDnOrderComingResponse().getTotalCount();
                        }
                        dnNextItemId = orderHistoryResponse.getDnOrderComingResponse().getNextItemId();
                        dnCurrentTotalCount = orderHistoryResponse.getDnOrderComingResponse().getTotalCount();
                        dnResultCount = orderHistoryResponse.getDnOrderComingResponse().getResultCount();
                    }

                    if (orderHistoryResponse.getTnBookingComingResponse() != null) {
                        if (isReload) {
                            tnTotalCount = orderHistoryResponse.getTnBookingComingResponse().getTotalCount();
                        }
                        tnNextItemId = orderHistoryResponse.getTnBookingComingResponse().getNextItemId();
                        tnCurrentTotalCount = orderHistoryResponse.getTnBookingComingResponse().getTotalCount();
                        tnResultCount = orderHistoryResponse.getTnBookingComingResponse().getResultCount();
                    }

                    if (orderHistoryResponse.getPosOderOfUserResponse() != null) {
                        if (isReload) {
                            seftOrderTotalCount = orderHistoryResponse.getPosOderOfUserResponse().getTotalCount();
                        }
                        seftOrderNextItemId = orderHistoryResponse.getPosOderOfUserResponse().getNextItemId();
                        seftOrderCurrentTotalCount = orderHistoryResponse.getPosOderOfUserResponse().getTotalCount();
                        seftOrderResultCount = orderHistoryResponse.getPosOderOfUserResponse().getResultCount();
                    }
                    if (orderHistoryResponse.getProgramCouponResponse() != null) {
                        if (isReload) {
                            cpTotalCount = orderHistoryResponse.getProgramCouponResponse().getTotalCount();
                        }
                        cpNextItemId = orderHistoryResponse.getProgramCouponResponse().getNextItemId();
                        cpCurrentTotalCount = orderHistoryResponse.getProgramCouponResponse().getTotalCount();
                        cpResultCount = orderHistoryResponse.getProgramCouponResponse().getResultCount();
                    }
                }
            }

            @Override
            public void onRequestData() {
                getData(false);
            }

            @Override
            public void onRequestLoadMore() {
                getData(true);
            }

            private void getData(boolean isLoadMore) {
                boolean dnLoad = true;
                boolean tnLoad = true;
                boolean posLoad = true;
                boolean couponLoad = true;
                // Any earlier fetch still running is cancelled first, so its result cannot arrive
                // after the new one.
                FUtils.checkAndCancelTasks(getFoodyOrderComingTask);

                // On load-more a source is requested only while its reported total exceeds its
                // result count; with a total of 45 and a result count of 20 it loads, with 3 and 3
                // it is skipped. A fresh request always asks all four.
                if (isLoadMore) {
                    dnLoad = dnCurrentTotalCount > dnResultCount ? true : false;
                    tnLoad = tnCurrentTotalCount > tnResultCount ? true : false;
                    posLoad = seftOrderCurrentTotalCount > seftOrderResultCount ? true : false;
                    couponLoad = cpCurrentTotalCount > cpResultCount ? true : false;
                }
                getFoodyOrderComingTask = new GetFoodyOrderComingTask(getActivity(), false, 20, dnLoad, tnLoad, posLoad, couponLoad) {
                    @Override
                    protected void onPostExecuteOverride(FoodyOrderComingResponse foodyOrderComingResponse) {
                        super.onPostExecuteOverride(foodyOrderComingResponse);
                        // Only a reload with a valid response updates the main activity's
                        // order-history icon, set on when the combined total is above zero.
                        if (isReload) {
                            if (CloudUtils.isResponseValid(foodyOrderComingResponse)) {
                                MainActivity.getInstance().updateOrderHistoryIcon(foodyOrderComingResponse.getTotalCount() > 0);
                            }
                        }
                        // The response is always forwarded, valid or not, so the base presenter
                        // can show either the rows or an error state.
                        OrderComingPresenter.this.onDataReceived(foodyOrderComingResponse);
                    }
                };
                // Only the delivery and coupon cursors are handed to the task.
                getFoodyOrderComingTask.setNextItemIds(dnNextItemId, cpNextItemId);

                OrderComingPresenter.this.getTaskManager().executeTaskMultiMode(getFoodyOrderComingTask, new Void[0]);

            }
        };
    }

    @Override
    public void onFoodyEvent(FoodyEvent event) {
        // After logout, refresh goes through loadData, which now finds no login and shows the
        // prompt with an empty list.
        if (event instanceof UserLogoutEvent) {
            refresh();
        }
    }

    /**
     * Marks the row at the given adapter position as expanded and redraws only that row; pos must
     * be a valid index into the current data.
     */
    @Override
    public void onClickPrevious(int pos) {
        ((BaseRvViewModel) ((BaseListViewPresenter) getViewDataPresenter()).getData().get(pos)).setExpaned(true);
        getViewDataPresenter().notifyItemChange(pos);
    }

    @Override
    public void onClickDetail(Order order) {
        // Group orders, matched case-insensitively on the type string, open the group detail
        // screen; every other type opens the normal order detail.
        if (order.getOrderType().equalsIgnoreCase("Group")) {
            DNFoodyAction.openDetailGroupOrder(getActivity(), order.getOrderId());
        } else
            DNFoodyAction.openDetailOrder(getActivity(), order.getOrderId());
    }

    @Override
    public void onClickDetail(ExpressNowOrder expressNowOrder) {

    }

    @Override
    public void onClickToggleExpandCollapse(int pos) {
        // Flips the expanded flag of the row at pos and redraws just that row, so two clicks bring
        // it back to its first state.
        boolean isExpand = !((BaseRvViewModel) ((BaseListViewPresenter) getViewDataPresenter()).getData().get(pos)).isExpaned();
        ((BaseRvViewModel) ((BaseListViewPresenter) getViewDataPresenter()).getData().get(pos)).setExpaned(isExpand);
        getViewDataPresenter().notifyItemChange(pos);
    }


    /**
     * Opens the rating report only for delivered orders placed by the logged-in user as host. When
     * isNeedCheckRating is true, orders already rated are skipped.
     */
    private void showDialogReport(Order order, boolean isNeedCheckRating) {
        if (order != null && order.statusOrderIs(Order.StatusOrder.delivered)) {
            if (!(isNeedCheckRating && order.isRating())) {
                if (!TextUtils.isEmpty(order.getHostUserId()) && order.getHostUserId().equalsIgnoreCase(UserManager.getInstance().getLoginUser().getId())) {
                    DNFoodyAction.openReportRatingOrder(getActivity(), order);
                }
            }
        }
    }

    private void handelBtnCall(Order order) {
        if (order != null) {
            ResDelivery resDelivery = order.getResDelivery();
            // Finished orders go to the report path instead of placing a call.
            if (order.statusOrderIs(Order.StatusOrder.delivered) || order.statusOrderIs(Order.StatusOrder.cancelled)) {
                showDialogReport(order, false);
            } else {
                // The call index picks the target: 2 calls the assigned person, 1 calls the city's
                // delivery call center, 3 lists the restaurant's phones. Any other value does
                // nothing.
                if (order.getCallIndex() == 2) {
                    DNUtilFuntions.confirmCallPhone(getActivity(), order.getAssignee().getPhone());
                } else if (order.getCallIndex() == 1) {
                    // Built-in number used when no delivery service is found for the restaurant's
                    // city.
                    String phone = FUtils.getString(com.pellavio.id.activity.R.string.dn_txt_phone_19002042);
                    String cityId = resDelivery != null ? resDelivery.getCityId() : null;
                    DeliveryService deliveryService = DNGlobalData.getInstance().getDeliveryService(cityId, true);
                    if (deliveryService != null) {
                        phone = deliveryService.getCallCenter();
                    }
                    DNUtilFuntions.confirmCallPhone(getActivity(), phone);
                } else if (order.getCallIndex() == 3 && resDelivery != null) {
                    DNFoodyAction.openCallPhones(getActivity(), resDelivery.getValidPhones());
                }
            }
        }
    }

    @Override
    public void onRvClickItemCall(StepRvViewModel data, int pos) {
        // Step rows carry either a delivery order or a booking here; the overloaded handelBtnCall
        // is chosen by the runtime type, and other types are ignored.
        Object objectData = data.getData();
        if (objectData instanceof Order) {
            handelBtnCall((Order) objectData);
        } else if (objectData instanceof Booking) {
            handelBtnCall((Booking) objectData);
        }
    }

    private void handelBtnCall(Booking booking) {
        if (booking != null) {
            // Falls back to an empty city id when the restaurant has no city, leaving the choice
            // of call center to the city lookup.
            String cityIdOfRes = "";
            ResBooking resBooking = booking.getRes();
            if (resBooking.getCity() != null && resBooking.getCity().getId() != null) {
                cityIdOfRes = resBooking.getCity().getId();
            }
            String phone = TNGlobalData.getInstance().getTableNowCallCenter(cityIdOfRes);
            // No call is placed when no call-center number is found for the city.
            if (!ValidUtil.isTextEmpty(phone)) {
                TNUtilFunctions.callPhone(getActivity(), phone);
            }
        }
    }

    private void showReport(Booking booking) {
        SendReportBookingDialog sendReportBookingDialog = new SendReportBookingDialog();
        sendReportBookingDialog.setBooking(booking);
        // The tag string is the name under which the dialog is added to the fragment manager.
        sendReportBookingDialog.show(activity.getSupportFragmentManager(), "SendReportBookingDialog");
    }

    @Override
    public void onRvClickItemDetail(StepRvViewModel data, int pos) {
        // Dispatches on what the step row carries: a booking opens its reservation status, a
        // coupon program opens coupon use, a POS order opens its detail or its menu.
        Object objectData = data.getData();
        if (objectData instanceof Booking) {
            TNFoodyAction.openReservationStatus(activity, (Booking) objectData);
        } else if (objectData instanceof Program) {
            Program program = (Program) objectData;
            FoodyAction.actionUseECoupon(getActivity(), program.getId());
        } else if (objectData instanceof POSHistoryOrder) {
            POSHistoryOrder order = (POSHistoryOrder) objectData;
            // An order that already has items opens its detail; one with no items reopens the POS
            // menu for its table and restaurant so the user can order.
            if (order.getTotalQty() > 0) {
                FoodyAction.openPOSOrderDetail(getActivity(), order.getId());
            } else {
                // Guest count is always passed as zero, and table code and restaurant id fall back
                // to empty strings when the order lacks them.
                int guestNumber = 0;
                String tableCode = "";
                String resId = "";
                String orderType = order.getType();
                if (order.getTable() != null) {
                    tableCode = order.getTable().getCode();
                }
                Restaurant restaurant = order.getRestaurant();
                if (restaurant != null) {
                    resId = restaurant.getId();
                }
                FoodyAction.openPOSMenu(getActivity(), orderType, tableCode, resId, guestNumber, order);
            }
        }
    }

    @Override
    public void onRvClickItemRerport(StepRvViewModel data, int pos) {
        // Only bookings have a report action here; rows carrying other types do nothing.
        if (data.getData() instanceof Booking) {
            Booking booking = (Booking) data.getData();
            showReport(booking);
        }
    }

    @Override
    public void onClickRepay(Order order) {
        String paymentMethod, totalPrice;
        paymentMethod = order.getStrPaidMethod();
        // Price text and payment method are shown in the warning so the user sees what will be
        // charged again and how.
        totalPrice = order.getFinalValue().getText();

        String title = FUtils.getString(com.pellavio.id.activity.R.string.dn_txt_notice);
        String msg = FUtils.getString(com.pellavio.id.activity.R.string.dn_msg_warning_repay, totalPrice, paymentMethod);
        String txtCancel = FUtils.getString(R.string.L_ACTION_CANCEL);
        String txtContinue = FUtils.getString(com.pellavio.id.activity.R.string.dn_txt_continue);

        AlertDialogUtils.showAlert(getActivity(),
                title,
                msg,
                txtCancel,
                txtContinue,
                (dialogInterface, i) -> {
                    dialogInterface.dismiss();
                },
                (dialogInterface, i) -> {
                    dialogInterface.dismiss();
                    // The bridge is created once and reused on later repays, which also keeps
                    // onActivityResult forwarding to the same instance.
                    if (mBridgePaymentOrderViewPresenter == null) {
                        mBridgePaymentOrderViewPresenter = new BridgePaymentOrderViewPresenter(this) {
                            @Override
                            public void onUpdateAndRetryPay() {
                                // Retrying first fetches the restaurant's delivery info, because
                                // the edit-payment screens need it; a failed fetch only shows the
                                // cloud error dialog.
                                GetResDeliveryInfoTask getResDeliveryInfoTask = new GetResDeliveryInfoTask(getActivity(), getOrderObject().getResDelivery().getId(),
                                        false, true, new OnAsyncTaskCallBack<ResDeliveryInfoResponse>() {
                                    @Override
                                    public void onPostExecute(ResDeliveryInfoResponse response) {
                                        if (CloudUtils.isResponseValid(response)) {
                                            // Group orders open the group payment editor, all
                                            // others the single-order editor, both keyed by the
                                            // order id.
                                            if (((Order) getOrderObject()).isGroupOrder()) {
                                                DNFoodyAction.openEditGroupOrderPaymentMethod(getActivity(), getOrderObject().getId(), response.getResDeliveryInfo());
                                            } else {
                                                DNFoodyAction.openEditOrderPaymentMethod(getActivity(), getOrderObject().getId(), response.getResDeliveryInfo());
                                            }
                                        } else {
                                            AlertDialogUtils.showAlertCloudDialog(getActivity(), response);
                                        }
                                    }
                                });
                                getTaskManager().executeTaskMultiMode(getResDeliveryInfoTask, new Void[0]);
                            }
                        };
                    }
                    // Starts the payment flow for this order with the default error code; the
                    // bridge calls onUpdateAndRetryPay when the payment method must be changed.
                    mBridgePaymentOrderViewPresenter.handlePayment(order, AirPayConst.getDefaultErrorCode());
                });
    }
}
