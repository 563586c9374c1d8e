/*
 * Builds the row of action buttons on an order detail screen, from either a single Order or a
 * GroupOrder. Each initListActionOrderDetail overload empties the shared data list and walks a
 * fixed chain of checks on status, pickup info, delivery type, payment option and whether the
 * viewer is the host. Each check may append an action with a string id, so the order of the checks
 * sets the order of the buttons. It then sets the column count to at most four, adds the list,
 * rebuilds the RecyclerView adapter, layout manager and spacing decoration for that count, and
 * notifies the adapter. Row clicks go to the listener handed to the holder factory; onItemClicked
 * here does nothing.
 */
package com.pellavio.deliverynow.deliverynow.funtions.orderdetail.boxactionorderdetail;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.annimon.stream.Stream;
import com.pellavio.base.listview.divider.BaseDividerItemDecoration;
import com.pellavio.base.presenter.view.BaseCommonListViewPresenter;
import com.pellavio.common.model.Phone;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.dividers.SpacingItemDecoration;
import com.pellavio.deliverynow.common.models.Order;
import com.pellavio.deliverynow.common.models.ResDelivery;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.models.GroupOrder;
import com.pellavio.payment.PaymentRequest;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.TextUtils;
import com.pellavio.utils.ValidUtil;

import java.util.ArrayList;

public class ActionOrderDetailView extends BaseCommonListViewPresenter<ActionOrderDetailHolderFactory> {
    /**
     * Passed into every holder factory this view creates, so taps on action rows reach the caller
     * instead of onItemClicked.
     */
    private ItemActionOrderDetailViewHolder.OnClickActionOrderListener onClickActionOrderListener;

    public ActionOrderDetailView(@NonNull FragmentActivity activity, View viewRoot, ItemActionOrderDetailViewHolder.OnClickActionOrderListener onClickActionOrderListener) {
        super(activity, viewRoot);
        this.onClickActionOrderListener = onClickActionOrderListener;
    }

    @NonNull
    @Override
    protected ActionOrderDetailHolderFactory createHolderFactory() {
        // The factory gets the listener stored by the constructor, so it carries whatever listener
        // the screen supplied.
        return new ActionOrderDetailHolderFactory(getActivity(), onClickActionOrderListener);
    }

    @Override
    protected void initDefault() {
        super.initDefault();
        // Applied after the base defaults, so the action row does not take part in nested
        // scrolling of an enclosing scrolling parent.
        setNestedScrollingEnabled(false);
    }

    @Override
    protected int getDefaultNumberColumn() {
        // Never less than four: 2 items give 4, 6 items give 6. The init methods override this
        // through setNumberColumn, which clamps the other way.
        return getData().size() > 4 ? getData().size() : 4;
    }

    @Override
    public void onItemClicked(View v, int position, Object item) {

    }

    @Override
    public void initData() {

    }

    @Nullable
    @Override
    protected BaseDividerItemDecoration createItemDecoration() {
        // Spacing is built from the current column count, so it has to be recreated whenever
        // setNumberColumn changes that count; initRecyclerView does this.
        return new SpacingItemDecoration(getNumberColumn(), FUtils.getDimensionPixelOffset(R.dimen.dn_item_offset8), false);
    }

    /**
     * Fills the action row for a single order. Call actions appear only while the order is neither
     * delivered nor cancelled. Share is always added, and pay, edit, report, cancel, re-order,
     * duplicate and delete follow by status, payment option and host flag, in that order.
     */
    public void initListActionOrderDetail(Order order)
    {
        // Returns before clearing, so a null order or null status leaves the previously shown
        // actions untouched.
        if (order == null || order.getStatus() == null) {
            return;
        }
        getData().clear();

        ArrayList<ActionOrderDetail> listActionOrderDetail = new ArrayList<>();
        // Only orders still in progress can get a call action. Finished ones skip the whole call
        // block.
        boolean showBtnCallByStatus = !order.statusOrderIs(Order.StatusOrder.delivered) &&
                !order.statusOrderIs(Order.StatusOrder.cancelled);
        ResDelivery resDelivery = order.getResDelivery();
        if (showBtnCallByStatus) {
            // Pickup orders are checked first, ahead of the delivery type. They get the
            // action_call_cskh entry unless the order is completed or assigned.
            if (order.getPickupInfo() != null) {
                if (!order.statusOrderIs(Order.StatusOrder.cancelled)
                        && !order.statusOrderIs(Order.StatusOrder.completed)
                        && !order.statusOrderIs(Order.StatusOrder.assigned)){
                    ActionOrderDetail callMerchant = new ActionOrderDetail.ActionOrderDetailBuilder()
                            .id("action_call_cskh")
                            .actionName(FUtils.getString(R.string.dn_txt_call_cs))
                            .build();
                    listActionOrderDetail.add(callMerchant);
                }
            } else if (resDelivery != null && resDelivery.isDeliveryNow()) {
                // For DeliveryNow deliveries, an assigned or picked order offers a call to the
                // shipper. Any other open, non-completed status offers action_call_cskh instead.
                if (order.statusOrderIs(Order.StatusOrder.assigned)
                        || order.statusOrderIs(Order.StatusOrder.picked)) {
                    // The label uses the assignee's first name, falling back to the user name. If
                    // both are empty, or there is no assignee, the generic call-shipper string is
                    // used. For example, an empty first name and a user name of "tuan" give the
                    // call string plus " tuan".
                    String name = "";
                    if (order.getAssignee() != null) {
                        if (!TextUtils.isEmpty(order.getAssignee().getFirstName())) {
                            name = order.getAssignee().getFirstName();
                        } else if (!TextUtils.isEmpty(order.getAssignee().getUserName())) {
                            name = order.getAssignee().getUserName();
                        }
                    }
                    ActionOrderDetail callDeliMan = new ActionOrderDetail.ActionOrderDetailBuilder()
                            .id("action_call_shipper")
                            .actionName(!TextUtils.isEmpty(name) ? FUtils.getString(R.string.dn_txt_call) + " " + name :
                                    FUtils.getString(R.string.dn_txt_call_shipper))
                            .build();
                    listActionOrderDetail.add(callDeliMan);
                }else if (!order.statusOrderIs(Order.StatusOrder.cancelled)
                        && !order.statusOrderIs(Order.StatusOrder.completed)){
                    ActionOrderDetail callMerchant = new ActionOrderDetail.ActionOrderDetailBuilder()
                            .id("action_call_cskh")
                            .actionName(FUtils.getString(R.string.dn_txt_call_cs))
                            .build();
                    listActionOrderDetail.add(callMerchant);
                }

            } else {
                // For other deliveries, the merchant call appears only when the restaurant has
                // valid phones. A missing resDelivery passes null to the emptiness check.
                ArrayList<Phone> phones = resDelivery != null ? resDelivery.getValidPhones() : null;
                if (!ValidUtil.isListEmpty(phones)) {
                    ActionOrderDetail callMerchant = new ActionOrderDetail.ActionOrderDetailBuilder()
                            .id("action_call_merchant")
                            .actionName(FUtils.getString(R.string.dn_txt_call_merchant))
                            .build();
                    listActionOrderDetail.add(callMerchant);
                }
            }
        }
        // Share is added unconditionally, so the list always holds at least one item and the
        // column count below is at least one.
        ActionOrderDetail share = new ActionOrderDetail.ActionOrderDetailBuilder()
                .id("action_share")
                .actionName(FUtils.getString(R.string.dn_TEXT_SHARE))
                .build();
        listActionOrderDetail.add(share);
        // && binds tighter than ||, so this reads as host and pending payment and ((napas, momo or
        // vnpay with a non-empty payment URL) or toppay). A toppay order needs no payment URL.
        boolean showBtnPay = order.isHostUser() && order.isPendingPayment() &&
                ((PaymentRequest.PaidOptionEnum.napas.equals(order.getPaidOption())
                        || PaymentRequest.PaidOptionEnum.momo.equals(order.getPaidOption())
                        || PaymentRequest.PaidOptionEnum.vnpay.equals(order.getPaidOption()))
                        && !TextUtils.isEmpty(order.getPaymentURL())
                        || PaymentRequest.PaidOptionEnum.toppay.equals(order.getPaidOption()));
        if (showBtnPay) {
            ActionOrderDetail pay = new ActionOrderDetail.ActionOrderDetailBuilder()
                    .id("action_pay")
                    .actionName(FUtils.getString(R.string.dn_txt_pay))
                    .build();
            listActionOrderDetail.add(pay);
        }
        // Editing is offered only to the host of a cash or cybersource order that is still
        // submitted.
        boolean showEditOrder = (PaymentRequest.PaidOptionEnum.cash.equals(order.getPaidOption())
                || PaymentRequest.PaidOptionEnum.cybersource.equals(order.getPaidOption()))
                && order.statusOrderIs(Order.StatusOrder.submitted)
                && order.isHostUser();
        if (showEditOrder) {
            ActionOrderDetail editOrder = new ActionOrderDetail.ActionOrderDetailBuilder()
                    .id("action_edit_order")
                    .actionName(FUtils.getString(R.string.dn_txt_edit_order))
                    .build();
            listActionOrderDetail.add(editOrder);
        }
        // Report is offered to the host of a delivered or cancelled order, but never for a pickup
        // order in this overload.
        boolean showBtnReport = order.isHostUser() && (order.statusOrderIs(Order.StatusOrder.delivered)
                || order.statusOrderIs(Order.StatusOrder.cancelled))
                && order.getPickupInfo() == null;
        if (showBtnReport) {
            ActionOrderDetail rePort = new ActionOrderDetail.ActionOrderDetailBuilder()
                    .id("action_report")
                    .actionName(FUtils.getString(R.string.dn_text_report))
                    .build();
            listActionOrderDetail.add(rePort);
        }

        // Only one branch of this chain runs. Submitted, received or processing gives cancel.
        // can_not_connect gives re-order, then cancel. Delivered or cancelled gives duplicate.
        // Each branch requires the host user.
        if (order.statusOrderIs(Order.StatusOrder.submitted)
                || order.statusOrderIs(Order.StatusOrder.received)
                || order.statusOrderIs(Order.StatusOrder.processing)) {
            if (order.isHostUser()) {
                ActionOrderDetail cancel = new ActionOrderDetail.ActionOrderDetailBuilder()
                        .id("action_cancel")
                        .actionName(FUtils.getString(R.string.dn_txt_cancel))
                        .build();
                listActionOrderDetail.add(cancel);
            }
        } else if (order.statusOrderIs(Order.StatusOrder.can_not_connect)) {
            if (order.isHostUser()) {
                ActionOrderDetail reOrder = new ActionOrderDetail.ActionOrderDetailBuilder()
                        .id("action_re_order")
                        .actionName(FUtils.getString(R.string.dn_txt_re_order))
                        .build();
                listActionOrderDetail.add(reOrder);
                ActionOrderDetail cancel = new ActionOrderDetail.ActionOrderDetailBuilder()
                        .id("action_cancel")
                        .actionName(FUtils.getString(R.string.dn_txt_cancel))
                        .build();
                listActionOrderDetail.add(cancel);
            }
        } else if ((order.statusOrderIs(Order.StatusOrder.cancelled)
                || order.statusOrderIs(Order.StatusOrder.delivered))
                && order.isHostUser()) {
            ActionOrderDetail duplicate = new ActionOrderDetail.ActionOrderDetailBuilder()
                    .id("action_duplicate")
                    .actionName(FUtils.getString(R.string.dn_txt_duplicate_order))
                    .build();
            listActionOrderDetail.add(duplicate);
        }
        // A host order awaiting payment also gets cancel, but the id check stops a second one when
        // a status branch above already added it. For example, a submitted order pending payment
        // keeps a single action_cancel.
        if (order.isPendingPayment() && order.isHostUser()) {
            ActionOrderDetail cancel = new ActionOrderDetail.ActionOrderDetailBuilder()
                    .id("action_cancel")
                    .actionName(FUtils.getString(R.string.dn_txt_cancel))
                    .build();
            if (!Stream.of(listActionOrderDetail).anyMatch(value -> value.getId().equals(cancel.getId()))) {
                listActionOrderDetail.add(cancel);
            }
        }
        // Same host and finished-status test as report, without the pickup exclusion, so delete
        // can appear for pickup orders that get no report.
        boolean showBtnDelete = order.isHostUser() && (order.statusOrderIs(Order.StatusOrder.cancelled)
                || order.statusOrderIs(Order.StatusOrder.delivered));
        if (showBtnDelete) {
            ActionOrderDetail delete = new ActionOrderDetail.ActionOrderDetailBuilder()
                    .id("action_delete")
                    .actionName(FUtils.getString(R.string.dn_txt_delete_order))
                    .build();
            listActionOrderDetail.add(delete);
        }
        // Columns clamp to at most four: 3 actions give 3 columns, 6 actions give 4. This is set
        // before initRecyclerView so the decoration and layout manager are built from the new
        // count.
        setNumberColumn(listActionOrderDetail.size() > 4 ? 4 : listActionOrderDetail.size());
        // getData() was cleared at the start, so the adapter data holds only the actions built in
        // this call.
        addAllData(listActionOrderDetail);
        // Rebuilt on every call because the column count may differ from the previous order's.
        initRecyclerView();
        notifyDataSetChanged();
    }

    /**
     * Group-order counterpart with these differences: data is cleared before the null check, so an
     * invalid group order still empties the list; DeliveryNow is tested before pickup info; report
     * is not limited by pickup info; and no duplicate action exists.
     */
    public void initListActionOrderDetail(GroupOrder order)
    {
        getData().clear();
        ArrayList<ActionOrderDetail> listActionOrderDetail = new ArrayList<>();
        if (order == null || order.getStatus() == null) {
            // The early return comes after the clear but skips notifyDataSetChanged, so the
            // adapter is not told the data changed on this path.
            return;
        }
        ResDelivery resDelivery = order.getResDelivery();
        boolean showBtnCallByStatus = !order.statusOrderIs(GroupOrder.StatusGroupOrder.delivered)
                && !order.statusOrderIs(GroupOrder.StatusGroupOrder.cancelled);
        if (showBtnCallByStatus) {
            // This branch order is the reverse of the Order overload. A DeliveryNow group that
            // also has pickup info follows the shipper and action_call_cskh rules, not the pickup
            // rule.
            if (resDelivery != null && resDelivery.isDeliveryNow()) {
                if (order.statusOrderIs(GroupOrder.StatusGroupOrder.assigned)
                        || order.statusOrderIs(GroupOrder.StatusGroupOrder.picked)) {
                    // Same naming fallback as for single orders: first name, then user name, else
                    // the generic call-shipper label.
                    String name = "";
                    if (order.getAssignee() != null) {
                        if (!TextUtils.isEmpty(order.getAssignee().getFirstName())) {
                            name = order.getAssignee().getFirstName();
                        } else if (!TextUtils.isEmpty(order.getAssignee().getUserName())) {
                            name = order.getAssignee().getUserName();
                        }
                    }
                    ActionOrderDetail callDeliMan = new ActionOrderDetail.ActionOrderDetailBuilder()
                            .id("action_call_shipper")
                            .actionName(!TextUtils.isEmpty(name) ? FUtils.getString(R.string.dn_txt_call) + " " + name : FUtils.getString(R.string.dn_txt_call_shipper))
                            .build();
                    listActionOrderDetail.add(callDeliMan);
                }else if (!order.statusOrderIs(GroupOrder.StatusGroupOrder.cancelled)
                        && !order.statusOrderIs(GroupOrder.StatusGroupOrder.completed)){
                    ActionOrderDetail callMerchant = new ActionOrderDetail.ActionOrderDetailBuilder()
                            .id("action_call_cskh")
                            .actionName(FUtils.getString(R.string.dn_txt_call_cs))
                            .build();
                    listActionOrderDetail.add(callMerchant);
                }
            }else if (order.getPickupInfo() != null) {
                if (!order.statusOrderIs(GroupOrder.StatusGroupOrder.cancelled)
                        && !order.statusOrderIs(GroupOrder.StatusGroupOrder.completed)
                        && !order.statusOrderIs(GroupOrder.StatusGroupOrder.assigned)){
                    ActionOrderDetail callMerchant = new ActionOrderDetail.ActionOrderDetailBuilder()
                            .id("action_call_cskh")
                            .actionName(FUtils.getString(R.string.dn_txt_call_cs))
                            .build();
                    listActionOrderDetail.add(callMerchant);
                }

            } else if (resDelivery != null) {
                ArrayList<Phone> phones = resDelivery.getValidPhones();
                if (!ValidUtil.isListEmpty(phones)) {
                    ActionOrderDetail callMerchant = new ActionOrderDetail.ActionOrderDetailBuilder()
                            .id("action_call_merchant")
                            .actionName(FUtils.getString(R.string.dn_txt_call_merchant))
                            .build();
                    listActionOrderDetail.add(callMerchant);
                }
            }
        }

        ActionOrderDetail share = new ActionOrderDetail.ActionOrderDetailBuilder()
                .id("action_share")
                .actionName(FUtils.getString(R.string.dn_TEXT_SHARE))
                .build();
        listActionOrderDetail.add(share);
        // Same precedence as the single-order pay rule: wallet options need a non-empty payment
        // URL, and toppay does not.
        boolean showBtnPay = order.isHostUser() && order.isPendingPayment() &&
                ((PaymentRequest.PaidOptionEnum.napas.equals(order.getPaidOption())
                        || PaymentRequest.PaidOptionEnum.momo.equals(order.getPaidOption())
                        || PaymentRequest.PaidOptionEnum.vnpay.equals(order.getPaidOption()))
                        && !TextUtils.isEmpty(order.getPaymentURL())
                        || PaymentRequest.PaidOptionEnum.toppay.equals(order.getPaidOption()));
        if (showBtnPay) {
            ActionOrderDetail pay = new ActionOrderDetail.ActionOrderDetailBuilder()
                    .id("action_pay")
                    .actionName(FUtils.getString(R.string.dn_txt_pay))
                    .build();
            listActionOrderDetail.add(pay);
        }
        // Editing is limited to the host of a cash or cybersource group order still in submitted
        // status.
        boolean showEditOrder = (PaymentRequest.PaidOptionEnum.cash.equals(order.getPaidOption())
                || PaymentRequest.PaidOptionEnum.cybersource.equals(order.getPaidOption()))
                && order.statusOrderIs(GroupOrder.StatusGroupOrder.submitted)
                && order.isHostUser();
        if (showEditOrder) {
            ActionOrderDetail editOrder = new ActionOrderDetail.ActionOrderDetailBuilder()
                    .id("action_edit_order")
                    .actionName(FUtils.getString(R.string.dn_txt_edit_order))
                    .build();
            listActionOrderDetail.add(editOrder);
        }
        // Here report depends only on the host flag and a finished status. Pickup info plays no
        // part.
        boolean showBtnReport = order.isHostUser() &&
                (order.statusOrderIs(GroupOrder.StatusGroupOrder.delivered)
                        || order.statusOrderIs(GroupOrder.StatusGroupOrder.cancelled));
        if (showBtnReport) {
            ActionOrderDetail rePort = new ActionOrderDetail.ActionOrderDetailBuilder()
                    .id("action_report")
                    .actionName(FUtils.getString(R.string.dn_text_report))
                    .build();
            listActionOrderDetail.add(rePort);
        }

        // Submitted, received or processing gives the host cancel. can_not_connect gives re-order,
        // then cancel. There is no branch for finished group orders.
        if (order.statusOrderIs(GroupOrder.StatusGroupOrder.submitted)
                || order.statusOrderIs(GroupOrder.StatusGroupOrder.received)
                || order.statusOrderIs(GroupOrder.StatusGroupOrder.processing)) {
            if (order.isHostUser()) {
                ActionOrderDetail cancel = new ActionOrderDetail.ActionOrderDetailBuilder()
                        .id("action_cancel")
                        .actionName(FUtils.getString(R.string.dn_txt_cancel))
                        .build();
                listActionOrderDetail.add(cancel);
            }
        } else if (order.statusOrderIs(GroupOrder.StatusGroupOrder.can_not_connect)) {
            if (order.isHostUser()) {
                ActionOrderDetail reOrder = new ActionOrderDetail.ActionOrderDetailBuilder()
                        .id("action_re_order")
                        .actionName(FUtils.getString(R.string.dn_txt_re_order))
                        .build();
                listActionOrderDetail.add(reOrder);
                ActionOrderDetail cancel = new ActionOrderDetail.ActionOrderDetailBuilder()
                        .id("action_cancel")
                        .actionName(FUtils.getString(R.string.dn_txt_cancel))
                        .build();
                listActionOrderDetail.add(cancel);
            }
        }
        // Pending payment adds cancel only if no action_cancel is already in the list, so the host
        // never sees two cancel buttons.
        if (order.isPendingPayment() && order.isHostUser()) {
            ActionOrderDetail cancel = new ActionOrderDetail.ActionOrderDetailBuilder()
                    .id("action_cancel")
                    .actionName(FUtils.getString(R.string.dn_txt_cancel))
                    .build();
            if (!Stream.of(listActionOrderDetail).anyMatch(value -> value.getId().equals(cancel.getId()))) {
                listActionOrderDetail.add(cancel);
            }
        }
        // Delete goes last for finished group orders, after report.
        boolean showBtnDelete = order.isHostUser() &&
                (order.statusOrderIs(GroupOrder.StatusGroupOrder.cancelled)
                        || order.statusOrderIs(GroupOrder.StatusGroupOrder.delivered));
        if (showBtnDelete) {
            ActionOrderDetail delete = new ActionOrderDetail.ActionOrderDetailBuilder()
                    .id("action_delete")
                    .actionName(FUtils.getString(R.string.dn_txt_delete_order))
                    .build();
            listActionOrderDetail.add(delete);
        }
        // Same clamp to a maximum of four columns, applied before the view is rebuilt so spacing
        // and layout match the new count.
        setNumberColumn(listActionOrderDetail.size() > 4 ? 4 : listActionOrderDetail.size());
        addAllData(listActionOrderDetail);
        initRecyclerView();
        notifyDataSetChanged();
    }

    /**
     * Rewires the RecyclerView for the current column count. Adapter and layout manager are
     * detached, the old decoration is swapped for one built from the new count, a fresh layout
     * manager is created, and both are reattached.
     */
    private void initRecyclerView() {
        recyclerView.setAdapter(null);
        recyclerView.setLayoutManager(null);
        // The old decoration is removed before the new one is added, so repeated calls replace the
        // spacing instead of stacking it.
        recyclerView.removeItemDecoration(itemDecoration);
        itemDecoration = createItemDecoration();
        if (itemDecoration != null)
            recyclerView.addItemDecoration(itemDecoration);
        // createLayoutManager is called after setNumberColumn has run in the init methods, so the
        // new manager is built with the updated column count.
        layoutManager = createLayoutManager();
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
    }
}
