/*
 * Shows one login-gated, time-sorted list that merges four kinds of history entries: delivery
 * orders, table bookings, self (POS) orders and coupon programs. loadData and refresh check login,
 * then the base presenter drives the anonymous data interactor. The interactor's getData builds a
 * single GetFoodyListOrderHistoryTask from the header's filter and date range plus one paging
 * cursor per source. The response comes back through onDataReceived to handleSuccessDataReceived,
 * which builds view models, sorts them and appends them. Event-manager events, registered in
 * initData and unregistered in destroy, patch delivery-order rows in place, and repay goes through
 * a payment bridge created on first use.
 */
package com.pellavio.ui.functions.mainscreen.orderhistory.history;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.pellavio.base.data.interactor.BaseDataInteractor;
import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.base.presenter.BaseHFLVRefreshPresenter;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.base.utils.AlertDialogUtils;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.cloudservice.CloudUtils;
import com.pellavio.deliverynow.common.models.Order;
import com.pellavio.deliverynow.common.utils.DNFoodyAction;
import com.pellavio.deliverynow.deliverynow.dialogs.quickactionmoreorder.CancelOrderEvent;
import com.pellavio.deliverynow.deliverynow.dialogs.quickactionmoreorder.DeleteOrderEvent;
import com.pellavio.deliverynow.deliverynow.dialogs.quickactionmoreorder.UpdateOrderStatusEvent;
import com.pellavio.deliverynow.deliverynow.events.EditOrderEvent;
import com.pellavio.deliverynow.deliverynow.events.UpdateOrderEvent;
import com.pellavio.deliverynow.deliverynow.funtions.confirmsubmitorder.payment.BridgePaymentOrderViewPresenter;
import com.pellavio.deliverynow.deliverynow.funtions.reportorder.reportandrating.UpdateOrderFromReportEvent;
import com.pellavio.deliverynow.deliverynow.listeners.OnItemHistoryListener;
import com.pellavio.deliverynow.deliverynow.response.ResDeliveryInfoResponse;
import com.pellavio.deliverynow.deliverynow.tasks.GetResDeliveryInfoTask;
import com.pellavio.eventmanager.DefaultEventManager;
import com.pellavio.eventmanager.FoodyEvent;
import com.pellavio.eventmanager.FoodyEventHandler;
import com.pellavio.login.LoginUtils;
import com.pellavio.login.events.UserLogoutEvent;
import com.pellavio.payment.airpay.AirPayConst;
import com.pellavio.tablenow.models.Booking;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.functions.ecoupon.model.Program;
import com.pellavio.ui.functions.mainscreen.orderhistory.viewmodel.CouponItemViewModel;
import com.pellavio.ui.functions.mainscreen.orderhistory.viewmodel.DNOrderViewModel;
import com.pellavio.ui.functions.mainscreen.orderhistory.viewmodel.SelfOrderItemViewModel;
import com.pellavio.ui.functions.mainscreen.orderhistory.viewmodel.TNBookingViewModel;
import com.pellavio.ui.functions.posbooking.model.POSHistoryOrder;
import com.pellavio.utils.DateUtils;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.R;
import com.pellavio.utils.ValidUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

public class OrderHistoryPresenter extends BaseHFLVRefreshPresenter<FoodyOrderHistoryResponse, OrderHistoryViewHolderFactory, BaseDataInteractor<FoodyOrderHistoryResponse>>
        implements IOrderHistoryPresenter, FoodyEventHandler {

    /**
     * Stays null until the first confirmed repay; onActivityResult forwards to it only once it
     * exists.
     */
    private BridgePaymentOrderViewPresenter mBridgePaymentOrderViewPresenter;
    /**
     * Declared as the listener interface but holds a DNOrderHistoryPresenter; initDefault passes
     * it to the holder factory as the delivery-row listener.
     */
    private OnItemHistoryListener dnOrderHistoryPresenter;
    private TNBookingHistoryPresenter tnBookingHistoryPresenter;
    /**
     * Created in addHeaderFooter; getFilterType, getDateFrom and getDateTo fall back to defaults
     * while it is null.
     */
    private HeaderOrderHistoryPresenter headerOrderHistoryPresenter;
    private SelfOrderHistoryPresenter selfOrderHistoryPresenter;
    private CouponHistoryPresenter couponHistoryPresenter;


    public OrderHistoryPresenter(FragmentActivity activity) {
        super(activity);
    }

    protected void addHeaderFooter() {
        super.addHeaderFooter();

        //Add Header
        this.headerOrderHistoryPresenter = new HeaderOrderHistoryPresenter(getActivity(), this);
        // The click listener is empty; the header instead gets this presenter through its
        // constructor.
        addHeaderView(headerOrderHistoryPresenter.createView(), view -> {

        });
    }


    @Override
    public void onFoodyEvent(FoodyEvent event) {
        // Logout is checked outside the else-if chain below. refresh then sees the user as logged
        // out, empties the list and shows the login prompt.
        if (event instanceof UserLogoutEvent) {
            refresh();
        }
        // Report updates copy only the report and match rows by order id. Cancel, status, edit and
        // update events copy only the status and match by order code. Delete reloads the whole
        // list.
        if (event instanceof UpdateOrderFromReportEvent) {
            Order data = ((UpdateOrderFromReportEvent) event).getData();
            updateOrderFromReport(data);
        } else if (event instanceof CancelOrderEvent) {
            Order data = ((CancelOrderEvent) event).getData();
            updateStatusOrderItem(data);
        } else if (event instanceof DeleteOrderEvent) {
            Order data = ((DeleteOrderEvent) event).getData();
            deleteOrder(data);
        } else if (event instanceof UpdateOrderStatusEvent) {
            Order data = ((UpdateOrderStatusEvent) event).getData();
            updateStatusOrderItem(data);
        } else if (event instanceof EditOrderEvent) {
            Order data = ((EditOrderEvent) event).getData();
            updateStatusOrderItem(data);
        } else if (event instanceof UpdateOrderEvent) {
            Order data = ((UpdateOrderEvent) event).getData();
            updateStatusOrderItem(data);
        }
    }

    @Override
    public void initData() {
        super.initData();
        // Registration must be paired with the unregister in destroy, or the presenter keeps
        // receiving events after it is torn down.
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


        // All four sub-presenters share this presenter's view data presenter and task manager and
        // call back into it. Only the delivery and booking ones are wired into the holder factory
        // below.
        dnOrderHistoryPresenter = new DNOrderHistoryPresenter(getViewDataPresenter(), getTaskManager(), this);
        tnBookingHistoryPresenter = new TNBookingHistoryPresenter(getViewDataPresenter(), getTaskManager(), this);
        selfOrderHistoryPresenter = new SelfOrderHistoryPresenter(getViewDataPresenter(), getTaskManager(), this);
        couponHistoryPresenter = new CouponHistoryPresenter(getViewDataPresenter(), getTaskManager(), this);


        getViewDataPresenter().getHolderFactory().setOnDNItemHistoryListener(dnOrderHistoryPresenter);
        getViewDataPresenter().getHolderFactory().setOnTNItemClickBookingHistory(tnBookingHistoryPresenter);

    }

    @Override
    @NonNull
    protected OrderHistoryViewHolderFactory createHolderFactory() {
        return new OrderHistoryViewHolderFactory(getActivity());
    }

    @Override
    protected int getDefaultNumberColumn() {
        // Single-column list.
        return 1;
    }

    @Override
    public void loadData() {
        // When logged out no request is sent: the list is emptied and the login prompt is shown on
        // a white background.
        if (LoginUtils.isLogin()) {
            super.loadData();
        } else {
            setData(new ArrayList<>());
            getMainViewPresenter().getLoadDataStateViewPresenter().setBackgroundColor(FUtils.getColor(R.color.white));
            getViewDataPresenter().getLoadingStateView().showRequireLoginView();
        }
    }

    @Override
    public void showRequireLoginView() {
        // Gives the login prompt a gray background, unlike the white one set in loadData.
        getLoadDataStateViewPresenter().setBackgroundColor(FUtils.getColor(com.pellavio.login.R.color.gray_dddddd));
        super.showRequireLoginView();
    }

    @Override
    public void onRequiredLoginViewClicked(int pos) {
        // If the user logged in meanwhile, reload through the base refresh; otherwise start the
        // app's login flow.
        if (LoginUtils.isLogin()) {
            super.refresh();
        } else {
            FoodyAction.checkLogin(getActivity());
        }
    }

    /**
     * Row clicks are handled by the per-type listeners given to the view holders, not here.
     */
    @Override
    public void onItemClicked(View view, int position, Object obj) {
    }

    @Override
    public void refresh() {
        if (LoginUtils.isLogin()) {
            super.refresh();
        } else {
            setData(new ArrayList<>());
            getViewDataPresenter().getLoadingStateView().showRequireLoginView();
        }
    }

    @Override
    public void resume() {
        // Reloads on resume only when the list is empty, such as after a logged-out state.
        // Otherwise already loaded pages and scroll position stay.
        if (ValidUtil.isListEmpty(getViewDataPresenter().getData())) {
            refresh();
        }
    }

    @Override
    public void onFilterChanged(int type) {
        // The filter type is read back from the header by getData, so a change needs a reload.
        refresh();
    }

    @Override
    public void onDateRangeChanged(Date from, Date to) {
        // The new range reaches the request through getDateFrom and getDateTo when the reload
        // builds its task.
        refresh();
    }

    @Override
    public void onReloadData() {

    }

    @Override
    public void onEmptyViewClicked(int pos) {
        // Tapping the empty view retries with a full reload.
        refresh();
    }


    @Override
    public void onUpdateDataAtPosition(Order order, int pos) {
        // Replaces the model data of the row at pos in place and redraws only that row.
        getViewDataPresenter().getData().get(pos).setData(order);
        getViewDataPresenter().notifyItemChange(pos);
    }

    @Override
    public void onRemoveDataAtPosition(int pos) {
        // A full redraw follows the removal because every row after pos shifts up by one.
        getViewDataPresenter().getData().remove(pos);
        getViewDataPresenter().notifyDataSetChanged();
    }

    @Override
    protected void handleSuccessDataReceived(FoodyOrderHistoryResponse baseResponse) {
        // Each source adds entries only when its sub-response is valid and has items, so one
        // failing source does not hide the others.
        ArrayList<BaseRvViewModel> lstViewModels = new ArrayList<>();

        if (CloudUtils.isResponseValid(baseResponse.getDnOrderHistoryResponse())) {

            //Add DN Order
            if (!ValidUtil.isListEmpty(baseResponse.getDnOrderHistoryResponse().getOrders())) {
                for (Order orderHistory : baseResponse.getDnOrderHistoryResponse().getOrders()) {
                    lstViewModels.add(new DNOrderViewModel(orderHistory));
                }
            }
        }

        if (CloudUtils.isResponseValid(baseResponse.getTnBookingHistoryResponse())) {

            //Add TN Booking History

            if (!ValidUtil.isListEmpty(baseResponse.getTnBookingHistoryResponse().getBookings())) {
                for (Booking bookingHistory : baseResponse.getTnBookingHistoryResponse().getBookings()) {
                    lstViewModels.add(new TNBookingViewModel(bookingHistory));
                }
            }
        }

        //Add Self Order
        if (CloudUtils.isResponseValid(baseResponse.getPosOderOfUserResponse())) {
            if (!ValidUtil.isListEmpty(baseResponse.getPosOderOfUserResponse().getOrders())) {
                for (POSHistoryOrder posHistoryOrder : baseResponse.getPosOderOfUserResponse().getOrders()) {
                    lstViewModels.add(new SelfOrderItemViewModel(posHistoryOrder));
                }
            }
        }

        //Add Coupon
        if (CloudUtils.isResponseValid(baseResponse.getProgramCouponResponse())) {
            if (!ValidUtil.isListEmpty(baseResponse.getProgramCouponResponse().getPrograms())) {
                for (Program program : baseResponse.getProgramCouponResponse().getPrograms()) {
                    lstViewModels.add(new CouponItemViewModel(program));
                }
            }
        }

        // Only this page is sorted before it is appended, so on load more the new rows are ordered
        // among themselves and placed after earlier pages. For example, a page holding a delivery
        // order and a booking is interleaved by TimeComparator(false), but earlier pages are not
        // re-sorted.
        Collections.sort(lstViewModels, new TimeComparator(false));
        addAllData(lstViewModels);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The bridge sees the result first; request code 237 then also reloads the list.
        if (mBridgePaymentOrderViewPresenter != null)
            mBridgePaymentOrderViewPresenter.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 237) { //refresh when reload
            refresh();
        }
    }

    @Override
    public void repayOrder(final Order order, int position) {
        // The warning text shows the order's final value text and payment method. Cancel only
        // dismisses the dialog, and Continue starts the repay.
        String paymentMethod = order.getStrPaidMethod();
        String totalPrice = order.getFinalValue().getText();
        String title = FUtils.getString(com.pellavio.id.activity.R.string.dn_txt_notice);
        String msg = FUtils.getString(com.pellavio.id.activity.R.string.dn_msg_warning_repay, totalPrice, paymentMethod);
        String txtCancel = FUtils.getString(com.pellavio.login.R.string.L_ACTION_CANCEL);
        String txtContinue = FUtils.getString(com.pellavio.id.activity.R.string.dn_txt_continue);
        AlertDialogUtils.showAlert(getActivity(), title, msg, txtCancel, txtContinue, (dialog, which) -> dialog.dismiss(), (dialog, which) -> {
            dialog.dismiss();

            // The payment bridge is created lazily and reused for later repays. Its
            // onUpdateAndRetryPay override works on the bridge's own getOrderObject(), and so
            // does its group-order check.
            if (mBridgePaymentOrderViewPresenter == null) {
                mBridgePaymentOrderViewPresenter = new BridgePaymentOrderViewPresenter(this) {

                    @Override
                    public void onUpdateAndRetryPay() {

                        // Loads delivery info for the bridge's order's restaurant on this
                        // presenter's task manager. On success it opens the group or single
                        // edit-payment-method screen with that info; on failure it shows the cloud
                        // error dialog.
                        GetResDeliveryInfoTask getResDeliveryInfoTask = new GetResDeliveryInfoTask(getActivity(), getOrderObject().getResDelivery().getId(), false, true, new OnAsyncTaskCallBack<ResDeliveryInfoResponse>() {

                            @Override
                            public void onPostExecute(ResDeliveryInfoResponse response) {
                                if (CloudUtils.isResponseValid(response)) {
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
                        getTaskManager().executeTaskMultiMode(getResDeliveryInfoTask);

                    }
                };
            }
            // Hands this order to the bridge with the default error code; the override above is
            // the bridge's retry path.
            mBridgePaymentOrderViewPresenter.handlePayment(order, AirPayConst.getDefaultErrorCode());
        });
    }

    /**
     * Scans only delivery-order rows, the only type safe to cast to DNOrderViewModel. It matches
     * by order id, copies just the report, redraws that row and stops at the first match.
     */
    private void updateOrderFromReport(Order data) {
        for (int i = 0; i < getViewDataPresenter().getData().size(); i++) {
            BaseRvViewModel baseRvViewModel = getViewDataPresenter().getData().get(i);
            if (baseRvViewModel.getViewType() == OrderHistoryViewHolderFactory.VIEW_TYPE_DN_ORDER_HISTORY) {
                DNOrderViewModel dnOrderHistoryViewModel = (DNOrderViewModel) baseRvViewModel;
                Order order = dnOrderHistoryViewModel.getData();
                if (order.getOrderId().equals(data.getOrderId())) {
                    order.setReport(data.getReport());
                    baseRvViewModel.setData(order);
                    getViewDataPresenter().getData().set(i, baseRvViewModel);
                    getViewDataPresenter().notifyItemChange(i);
                    break;
                }
            }
        }
    }

    /**
     * Same scan as updateOrderFromReport, but it matches on order code and copies only the status.
     */
    protected void updateStatusOrderItem(Order data) {
        for (int i = 0; i < getViewDataPresenter().getData().size(); i++) {
            BaseRvViewModel baseRvViewModel = getViewDataPresenter().getData().get(i);
            if (baseRvViewModel.getViewType() == OrderHistoryViewHolderFactory.VIEW_TYPE_DN_ORDER_HISTORY) {
                DNOrderViewModel dnOrderHistoryViewModel = (DNOrderViewModel) baseRvViewModel;
                Order order = dnOrderHistoryViewModel.getData();
                if (order.getOrderCode().equals(data.getOrderCode())) {
                    order.setStatus(data.getStatus());
                    baseRvViewModel.setData(order);
                    getViewDataPresenter().getData().set(i, baseRvViewModel);
                    getViewDataPresenter().notifyItemChange(i);
                    break;
                }
            }
        }
    }

    /**
     * Does not remove the row locally. If the deleted order is in the list, the whole list
     * reloads; otherwise nothing happens.
     */
    private void deleteOrder(Order data) {
        for (int i = 0; i < getViewDataPresenter().getData().size(); i++) {
            BaseRvViewModel baseRvViewModel = getViewDataPresenter().getData().get(i);
            if (baseRvViewModel.getViewType() == OrderHistoryViewHolderFactory.VIEW_TYPE_DN_ORDER_HISTORY) {
                DNOrderViewModel dnOrderHistoryViewModel = (DNOrderViewModel) baseRvViewModel;
                Order order = dnOrderHistoryViewModel.getData();
                if (order.getOrderId().equals(data.getOrderId())) {
                    refresh();
                    break;
                }
            }
        }
    }

    public int getFilterType() {
        // Returns 0 until the header exists.
        return headerOrderHistoryPresenter != null ? headerOrderHistoryPresenter.getFilterType() : 0;
    }

    public Date getDateFrom() {
        // Falls back to the current time, so with no header or no date set the request uses
        // today's date.
        return headerOrderHistoryPresenter != null && headerOrderHistoryPresenter.getDateFrom() != null ? headerOrderHistoryPresenter.getDateFrom() : Calendar.getInstance().getTime();
    }

    public Date getDateTo() {
        return headerOrderHistoryPresenter != null && headerOrderHistoryPresenter.getDateTo() != null ? headerOrderHistoryPresenter.getDateTo() : Calendar.getInstance().getTime();
    }

    @Nullable
    @Override
    public BaseDataInteractor<FoodyOrderHistoryResponse> createDataInteractor() {
        // Keeps one cursor and three counters per source (delivery, booking, self order, coupon)
        // so each source pages on its own; the count getters sum the four.
        return new BaseDataInteractor<FoodyOrderHistoryResponse>(getViewDataPresenter(), getTaskManager()) {

            private GetFoodyListOrderHistoryTask getFoodyListOrderHistoryTask;
            private String dnNextItemId;
            // For each source, TotalCount is set only on reload, while CurrentTotalCount and
            // ResultCount update on every response. Load more asks a source again only while
            // CurrentTotalCount exceeds ResultCount.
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

            private String couponNextItemId;
            protected int couponTotalCount = 0;
            protected int couponCurrentTotalCount = 0;
            protected int couponResultCount = 0;

            @Override
            public void onRequestData() {
                getData(false);
            }

            @Override
            public void onRequestLoadMore() {
                getData(true);
            }

            @Override
            public void reset() {
                super.reset();
                // Every cursor restarts at "0", the value the first request sends for each source.
                this.dnNextItemId = "0";
                this.dnResultCount = 0;
                this.dnTotalCount = 0;
                this.dnCurrentTotalCount = 0;

                this.tnNextItemId = "0";
                this.tnResultCount = 0;
                this.tnTotalCount = 0;
                this.tnCurrentTotalCount = 0;

                this.seftOrderNextItemId = "0";
                this.seftOrderResultCount = 0;
                this.seftOrderTotalCount = 0;
                this.seftOrderCurrentTotalCount = 0;

                this.couponNextItemId = "0";
                this.couponResultCount = 0;
                this.couponTotalCount = 0;
                this.couponCurrentTotalCount = 0;

            }

            @Override
            public int getTotalCount() {
                // Sum of the four per-source totals; the same pattern holds for the two getters
                // below.
                return dnTotalCount + tnTotalCount + seftOrderTotalCount + couponTotalCount;
            }

            @Override
            public int getCurrentTotalCount() {
                return dnCurrentTotalCount + tnCurrentTotalCount + seftOrderCurrentTotalCount + couponCurrentTotalCount;
            }

            @Override
            public int getResultCount() {
                return dnResultCount + tnResultCount + seftOrderResultCount + couponResultCount;
            }

            @Override
            public void handleDataReceived(CloudResponse cloudResponse) {
                super.handleDataReceived(cloudResponse);
                // A source whose sub-response is null keeps its previous cursor and counts. So a
                // source skipped on load more stays skipped.
                if (FoodyOrderHistoryResponse.class.isInstance(cloudResponse)) {
                    FoodyOrderHistoryResponse foodyOrderHistoryResponse = (FoodyOrderHistoryResponse) cloudResponse;
                    if (foodyOrderHistoryResponse.getDnOrderHistoryResponse() != null) {
                        if (isReload) {
                            this.dnTotalCount = foodyOrderHistoryResponse.getDnOrderHistoryResponse().getTotalCount();
                        }
                        this.dnNextItemId = foodyOrderHistoryResponse.getDnOrderHistoryResponse().getNextItemId();
                        this.dnCurrentTotalCount = foodyOrderHistoryResponse.getDnOrderHistoryResponse().getTotalCount();
                        this.dnResultCount = foodyOrderHistoryResponse.getDnOrderHistoryResponse().getResultCount();
                    }
                    if (foodyOrderHistoryResponse.getTnBookingHistoryResponse() != null) {
                        if (isReload) {
                            this.tnTotalCount = foodyOrderHistoryResponse.getTnBookingHistoryResponse().getTotalCount();
                        }
                        this.tnNextItemId = foodyOrderHistoryResponse.getTnBookingHistoryResponse().getNextItemId();
                        this.tnCurrentTotalCount = foodyOrderHistoryResponse.getTnBookingHistoryResponse().getTotalCount();
                        this.tnResultCount = foodyOrderHistoryResponse.getTnBookingHistoryResponse().getResultCount();
                    }
                    if (foodyOrderHistoryResponse.getPosOderOfUserResponse() != null) {
                        if (isReload) {
                            this.seftOrderTotalCount = foodyOrderHistoryResponse.getPosOderOfUserResponse().getTotalCount();
                        }
                        this.seftOrderNextItemId = foodyOrderHistoryResponse.getPosOderOfUserResponse().getNextItemId();
                        this.seftOrderCurrentTotalCount = foodyOrderHistoryResponse.getPosOderOfUserResponse().getTotalCount();
                        this.seftOrderResultCount = foodyOrderHistoryResponse.getPosOderOfUserResponse().getResultCount();
                    }
                    if (foodyOrderHistoryResponse.getProgramCouponResponse() != null) {
                        if (isReload) {
                            this.couponTotalCount = foodyOrderHistoryResponse.getProgramCouponResponse().getTotalCount();
                        }
                        this.couponNextItemId = foodyOrderHistoryResponse.getProgramCouponResponse().getNextItemId();
                        this.couponCurrentTotalCount = foodyOrderHistoryResponse.getProgramCouponResponse().getTotalCount();
                        this.couponResultCount = foodyOrderHistoryResponse.getProgramCouponResponse().getResultCount();
                    }
                }
            }

            private void getData(boolean isLoadmore) {

                // A first load or refresh asks for all four sources.
                boolean getDnData = true;
                boolean getTnData = true;
                boolean getPosData = true;
                boolean getCouponData = true;

                // Cancels any earlier history task still running before a new one starts.
                FUtils.checkAndCancelTasks(getFoodyListOrderHistoryTask);

                // Example: delivery CurrentTotalCount 12 with ResultCount 5 asks for more delivery
                // orders. Bookings at 5 and 5 are left out of this request.
                if (isLoadmore){
                    if (dnCurrentTotalCount > dnResultCount) {
                        getDnData = true;
                    } else {
                        getDnData = false;
                    }
                    if (tnCurrentTotalCount > tnResultCount) {
                        getTnData = true;
                    } else {
                        getTnData = false;
                    }
                    if (seftOrderCurrentTotalCount > seftOrderResultCount) {
                        getPosData = true;
                    } else {
                        getPosData = false;
                    }
                    if (couponCurrentTotalCount > couponResultCount) {
                        getCouponData = true;
                    } else {
                        getCouponData = false;
                    }
                }

                // Each source is requested with a page size of 5, the day-only date range and the
                // header's filter type.
                this.getFoodyListOrderHistoryTask = new GetFoodyListOrderHistoryTask(
                        getActivity(),
                        getFromDate(),
                        getToDate(),
                        OrderHistoryPresenter.this.getFilterType(),
                        dnNextItemId,
                        tnNextItemId,
                        seftOrderNextItemId,
                        couponNextItemId,
                        5,
                        getDnData,
                        getTnData,
                        getPosData,
                        getCouponData
                ) {
                    @Override
                    protected void onPostExecuteOverride(FoodyOrderHistoryResponse foodyOrderHistoryResponse) {
                        super.onPostExecuteOverride(foodyOrderHistoryResponse);

                        // Passes the combined response to the presenter's data handling, which
                        // ends in handleSuccessDataReceived.
                        OrderHistoryPresenter.this.onDataReceived(foodyOrderHistoryResponse);
                    }
                };
                this.getFoodyListOrderHistoryTask.executeTaskMultiMode();
            }

            private String getFromDate() {
                // Keeps only the day; the time of day is dropped from both range ends.
                return DateUtils.formatLongTime(OrderHistoryPresenter.this.getDateFrom().getTime(), "yyyy-MM-dd");
            }

            private String getToDate() {
                return DateUtils.formatLongTime(OrderHistoryPresenter.this.getDateTo().getTime(), "yyyy-MM-dd");
            }


        };
    }

    @Override
    protected String getNotFoundContentMsg() {
        // Message shown when no history entries are returned.
        return FUtils.getString(com.pellavio.id.activity.R.string.history_is_empty);
    }

}
