/*
 * A popup menu of actions for a single order. setUpUI binds nine buttons and sends every tap to
 * onClick, which dismisses the popup and then passes the stored order and position to the
 * registered listener. setOrder stores the order and works out which buttons to show from its
 * status, whether the user is the host, its payment option and its delivery timing.
 * setDefaultOrder stores the order without changing visibility. setUpUI must run before setOrder
 * or any show method, because the button fields stay null until it does.
 */
package com.pellavio.deliverynow.deliverynow.dialogs.quickactionmoreorder;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.dialogs.BaseQuickAction;
import com.pellavio.deliverynow.common.models.Order;
import com.pellavio.payment.PaymentRequest;
import com.pellavio.utils.TextUtils;

public class OrderQuickAction extends BaseQuickAction implements View.OnClickListener {

    private TextView btnCancel;
    private TextView btnShare;
    private TextView btnReOrder;
    private TextView btnDelete;
    private TextView btnDuplicate;
    private TextView btnPay;
    private TextView btnHaveReceived;
    private TextView btnNotReceivedYet;
    private TextView btnEditOrder;


    /**
     * Order and position handed to every listener callback; they hold whatever was last set, even
     * if the visible buttons were computed for a different order.
     */
    private Order order;
    private int position;
    /**
     * Persisted gates read by showBtnByOrder; re-order additionally requires the host user, while
     * share depends on this flag alone.
     */
    private boolean enableBtnReOrder = true;
    private boolean enableBtnShare = true;

    private OnClickOrderQuickActionListener onClickOrderQuickActionListener;

    public OrderQuickAction(FragmentActivity fragmentActivity) {
        super(fragmentActivity);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dn_quick_action_more_order;
    }

    @Override
    protected void setUpUI() {
        btnCancel = (TextView) findViewId(R.id.btn_cancel);
        btnShare = (TextView) findViewId(R.id.btn_share);
        btnReOrder = (TextView) findViewId(R.id.btn_re_order);
        btnDelete = (TextView) findViewId(R.id.btn_delete);
        btnDuplicate = (TextView) findViewId(R.id.btn_duplicate);
        btnPay = (TextView) findViewId(R.id.btn_pay);
        btnHaveReceived = (TextView) findViewId(R.id.btn_have_received);
        btnNotReceivedYet = (TextView) findViewId(R.id.btn_not_received_yet);
        btnEditOrder = (TextView) findViewId(R.id.btn_edit_order);


        btnCancel.setOnClickListener(this);
        btnShare.setOnClickListener(this);
        btnReOrder.setOnClickListener(this);
        btnDelete.setOnClickListener(this);
        btnDuplicate.setOnClickListener(this);
        btnPay.setOnClickListener(this);
        btnHaveReceived.setOnClickListener(this);
        btnNotReceivedYet.setOnClickListener(this);
        btnEditOrder.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The popup closes before dispatch, so a tap on any bound button closes it even when no
        // listener is set.
        dismiss();
        // Each branch checks the listener, so with none registered a tap only dismisses the popup.
        if (id == R.id.btn_cancel) {
            if (onClickOrderQuickActionListener != null)
                onClickOrderQuickActionListener.onClickCancel(order, position);
        } else if (id == R.id.btn_share) {
            if (onClickOrderQuickActionListener != null)
                onClickOrderQuickActionListener.onClickShare(order, position);
        } else if (id == R.id.btn_re_order) {
            if (onClickOrderQuickActionListener != null)
                onClickOrderQuickActionListener.onClickReOrder(order, position);
        } else if (id == R.id.btn_delete) {
            if (onClickOrderQuickActionListener != null)
                onClickOrderQuickActionListener.onClickDelete(order, position);
        } else if (id == R.id.btn_duplicate) {
            if (onClickOrderQuickActionListener != null)
                onClickOrderQuickActionListener.onClickDuplicate(order, position);
        } else if (id == R.id.btn_pay) {
            if (onClickOrderQuickActionListener != null)
                onClickOrderQuickActionListener.onOpenPaymentGateway(order, position);
        } else if (id == R.id.btn_have_received) {
            if (onClickOrderQuickActionListener != null)
                onClickOrderQuickActionListener.onClickHaveReceived(order, position);
        } else if (id == R.id.btn_not_received_yet) {
            if (onClickOrderQuickActionListener != null)
                onClickOrderQuickActionListener.onClickNotReceivedYet(order, position);
        } else if (id == R.id.btn_edit_order){
            if (onClickOrderQuickActionListener != null)
                onClickOrderQuickActionListener.onClickEditOrder(order, position);
        }
    }

    public void setOrder(Order order) {
        this.order = order;
        showBtnByOrder(order);
    }

    /**
     * Stores the order but leaves button visibility as it is, unlike setOrder.
     */
    public void setDefaultOrder(Order order) {
        this.order = order;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setOnClickOrderQuickActionListener(OnClickOrderQuickActionListener onClickOrderQuickActionListener) {
        this.onClickOrderQuickActionListener = onClickOrderQuickActionListener;
    }

    private void showBtnByOrder(Order order) {
        // Resets the status-dependent buttons to hidden so each branch below only turns on what it
        // needs; the pay button is not reset here and is set on its own further down when an order
        // is present.
        hideAll();

        // With a null order the reset buttons stay hidden and the pay button keeps its previous
        // visibility.
        if (order != null) {
            // Example: status can_not_connect for a non-host user hides cancel and re-order and
            // shows only share, provided enableBtnShare left it on.
            if (order.statusOrderIs(Order.StatusOrder.submitted) ||
                    order.statusOrderIs(Order.StatusOrder.received) ||
                    order.statusOrderIs(Order.StatusOrder.processing)) {
                showBtnCancel(order.isHostUser());
                showBtnShare(enableBtnShare);
            } else if (order.statusOrderIs(Order.StatusOrder.can_not_connect)) {
                showBtnCancel(order.isHostUser());
                showBtnReOrder(enableBtnReOrder && order.isHostUser());
                showBtnShare(enableBtnShare);
            } else if (order.statusOrderIs(Order.StatusOrder.verified) ||
                    order.statusOrderIs(Order.StatusOrder.assigned) ||
                    order.statusOrderIs(Order.StatusOrder.picked)) {
                showBtnShare(enableBtnShare);
            } else if (order.statusOrderIs(Order.StatusOrder.cancelled) ||
                    order.statusOrderIs(Order.StatusOrder.delivered)) {
                showBtnDuplicate(order.isHostUser());
                showBtnDelete(order.isHostUser());
                showBtnShare(enableBtnShare);
            } else {
                showBtnCancel(order.isPendingPayment() && order.isHostUser());
            }

            // Pay needs a host with a pending payment. napas, momo and vnpay also need a non-empty
            // payment URL, while toppay does not. Example: momo with an empty URL stays hidden,
            // toppay with an empty URL is shown.
            boolean showBtnPay = order.isHostUser() && order.isPendingPayment() &&
                    (((PaymentRequest.PaidOptionEnum.napas.equals(order.getPaidOption()) ||
                            PaymentRequest.PaidOptionEnum.momo.equals(order.getPaidOption()) ||
                            PaymentRequest.PaidOptionEnum.vnpay.equals(order.getPaidOption()))
                            && !TextUtils.isEmpty(order.getPaymentURL())) ||
                            PaymentRequest.PaidOptionEnum.toppay.equals(order.getPaidOption()));
            showBtnPay(showBtnPay);

            // Editing is offered only for cash or cybersource orders that are still submitted and
            // owned by the host.
            boolean editOrder = (PaymentRequest.PaidOptionEnum.cash.equals(order.getPaidOption()) || PaymentRequest.PaidOptionEnum.cybersource.equals(order.getPaidOption())) && order.statusOrderIs(Order.StatusOrder.submitted) && order.isHostUser();
            showBtnEditOrder(editOrder);

            // The received and not-received buttons start from assigned or picked status for the
            // host, then are narrowed by timing below.
            boolean showHaveAndNotReceived = (order.statusOrderIs(Order.StatusOrder.assigned) || order.statusOrderIs(Order.StatusOrder.picked)) && order.isHostUser();

            // Without pickup info the delivery-time check decides. With pickup info the countdown
            // must have reached zero or below, so a countdown of 30 hides both buttons and 0 shows
            // them.
            if (order.getPickupInfo() == null) {
                showHaveAndNotReceived = showHaveAndNotReceived && order.isOutTimeDelivery();
            } else {
                showHaveAndNotReceived = showHaveAndNotReceived && order.getPickupInfo().getCountDownPickTime() <= 0;
            }


            showBtnHaveAnhNotReceived(showHaveAndNotReceived);
        }
    }

    private void hideAll() {
        showBtnCancel(false);
        showBtnShare(false);
        showBtnReOrder(false);
        showBtnDelete(false);
        showBtnDuplicate(false);
        showBtnHaveAnhNotReceived(false);
        this.showBtnEditOrder(false);
    }

    public void showBtnCancel(boolean isVisible) {
        btnCancel.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public void showBtnShare(boolean isVisible) {
        btnShare.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public void showBtnReOrder(boolean isVisible) {
        btnReOrder.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public void showBtnDelete(boolean isVisible) {
        btnDelete.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public void showBtnDuplicate(boolean isVisible) {
        btnDuplicate.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public void showBtnPay(boolean isVisible) {
        btnPay.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Sets visibility immediately regardless of order status and stores the flag; a later setOrder
     * recomputes visibility using it.
     */
    public void enableBtnReOrder(boolean isEnable) {
        enableBtnReOrder = isEnable;
        btnReOrder.setVisibility(isEnable ? View.VISIBLE : View.GONE);
    }

    /**
     * Same pattern as enableBtnReOrder: immediate visibility plus a stored flag that gates share
     * in every branch of showBtnByOrder.
     */
    public void enableBtnShare(boolean isEnable) {
        enableBtnShare = isEnable;
        btnShare.setVisibility(isEnable ? View.VISIBLE : View.GONE);
    }

    /**
     * The two confirmation buttons are always shown or hidden together.
     */
    public void showBtnHaveAnhNotReceived(boolean isVisible) {
        btnHaveReceived.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        btnNotReceivedYet.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public void showBtnEditOrder(boolean isVisible) {
        btnEditOrder.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Callbacks fired from onClick after the popup is dismissed, one per button, each receiving
     * the stored order and position.
     */
    public interface OnClickOrderQuickActionListener {
        void onClickCancel(Order order, int position);

        void onClickShare(Order order, int position);

        void onClickReOrder(Order order, int position);

        void onClickDelete(Order order, int position);

        void onClickDuplicate(Order order, int position);

        void onOpenPaymentGateway(Order order, int position);

        void onClickHaveReceived(Order order, int position);

        void onClickNotReceivedYet(Order order, int position);

        void onClickEditOrder(Order order, int position);
    }
}
