/*
 * Popup menu of actions for a single express order, shown at a list position. setUpUI binds the
 * nine buttons of the layout and routes each of their clicks to onClick. The caller sets the
 * order, the position and the listener. setOrder hides the buttons and then shows cancel when the
 * order's status allows it. A click closes the popup, and cancel is the only button handed on to
 * the listener.
 */
package com.pellavio.deliverynow.deliverynow.funtions.expressnow;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.dialogs.BaseQuickAction;
import com.pellavio.deliverynow.deliverynow.funtions.expressnow.models.ExpressNowOrder;

public class ExpressNowOrderQuickAction extends BaseQuickAction implements View.OnClickListener {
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
     * These two flags are written by enableBtnReOrder and enableBtnShare and kept alongside the
     * visibility those methods set.
     */
    private boolean enableBtnReOrder = true;
    private boolean enableBtnShare = true;

    private OnClickExpressNowOrderQuickActionListener onClickOrderQuickActionListener;
    private ExpressNowOrder order;
    /**
     * Stays 0 until setPosition is called, and is passed back to the listener unchanged.
     */
    private int position;

    /**
     * Callback to the owner, which performs the actual cancel for the chosen order and its list
     * position.
     */
    public static interface  OnClickExpressNowOrderQuickActionListener {
        void onClickCancel(ExpressNowOrder order, int position);
    }

    public ExpressNowOrderQuickAction(FragmentActivity activity) {
        super(activity);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dn_quick_action_more_order;
    }

    @Override
    protected void setUpUI() {
        // The layout must contain all nine ids, because each cast result is used right away to
        // attach a click listener.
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

        // The popup is closed before the id is checked, so every button closes it, even the ones
        // that trigger nothing else.
        dismiss();

        if (id== R.id.btn_cancel){
            if(onClickOrderQuickActionListener!= null){
                // Passes the order and position as last set, which may be null and 0 if the
                // setters were never called.
                onClickOrderQuickActionListener.onClickCancel(order, position);
            }
        }
    }

    /**
     * Calls showBtnByOrder, which uses the button fields, so setUpUI must already have bound them.
     */
    public void setOrder(ExpressNowOrder order) {
        this.order = order;

        showBtnByOrder(order);
    }

    /**
     * Stores the order without touching any button, so visibility stays as earlier calls left it.
     */
    public void setDefaultOrder(ExpressNowOrder order) {
        this.order = order;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setOnClickOrderQuickActionListener(OnClickExpressNowOrderQuickActionListener onClickOrderQuickActionListener) {
        this.onClickOrderQuickActionListener = onClickOrderQuickActionListener;
    }

    /**
     * Starts from hideAll, so only the cancel button can end up visible. A null order, or one with
     * a null status, leaves every button hidden by hideAll. For example, a status whose
     * isCancellable returns true shows cancel alone.
     */
    private void showBtnByOrder(ExpressNowOrder order){
        hideAll();

        if(order!= null){
            showBtnCancel(order.getExpressNowStatus() != null && order.getExpressNowStatus().isCancellable());
        }
    }

    private void hideAll(){
        showBtnCancel(false);
        showBtnShare(false);
        showBtnReOrder(false);
        showBtnDelete(false);
        showBtnDuplicate(false);
        showBtnHaveAnhNotReceived(false);
        showBtnEditOrder(false);
    }

    public void showBtnCancel(boolean isShow) {
        btnCancel.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public void showBtnShare(boolean isShow) {
        btnShare.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public void showBtnReOrder(boolean isShow) {
        btnReOrder.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public void showBtnDelete(boolean isShow){
        btnDelete.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public void showBtnDuplicate(boolean isShow){
        btnDuplicate.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public void showBtnPay(boolean isShow){
        btnPay.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * Sets visibility as well as the flag, so a later showBtnReOrder or hideAll can override it
     * while the flag stays unchanged.
     */
    public void enableBtnReOrder(boolean isEnable) {
        this.enableBtnReOrder = isEnable;

        btnReOrder.setVisibility(isEnable ? View.VISIBLE : View.GONE);
    }

    public void enableBtnShare(boolean isEnable) {
        this.enableBtnShare = isEnable;

        btnShare.setVisibility(isEnable ? View.VISIBLE : View.GONE);
    }

    /**
     * Both received buttons always share the same state: with true both become VISIBLE, and with
     * false both become GONE.
     */
    public void showBtnHaveAnhNotReceived(boolean isShow){
        btnHaveReceived.setVisibility(isShow? View.VISIBLE:View.GONE);
        btnNotReceivedYet.setVisibility(!isShow? View.GONE:View.VISIBLE);
    }

    public void showBtnEditOrder(boolean isShow){
        btnEditOrder.setVisibility(isShow? View.VISIBLE:View.GONE);
    }
}
