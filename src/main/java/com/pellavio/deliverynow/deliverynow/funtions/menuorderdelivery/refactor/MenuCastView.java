/*
 * Bottom bar of the delivery menu showing the item count and total cost, plus a participant count
 * for group orders, with cast, reset-all and continue buttons. layoutId names
 * dn_partial_menu_cast_view, initUI looks up its views and initEvents points the three buttons at
 * onClick, which forwards each tap to the OnClickCastListener if one is set. Callers then drive
 * the display with setShowQuantityAndCost and the show and hide methods, which only change text or
 * visibility. These methods need the views that initUI assigns.
 */
package com.pellavio.deliverynow.deliverynow.funtions.menuorderdelivery.refactor;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellavio.base.presenter.view.BaseViewPresenter;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.utils.CurrencyUtils;
import com.pellavio.deliverynow.common.utils.UIUtil;
import com.pellavio.deliverynow.common.views.UnderlineTextView;
import com.pellavio.utils.FUtils;

public class MenuCastView extends BaseViewPresenter implements View.OnClickListener {
    protected RelativeLayout btnCast;
    protected TextView txtTotalCountOrderDishCost;
    protected AppCompatImageView icShop;
    protected TextView txtTotalUser;
    protected AppCompatImageView icUser;
    protected LinearLayout relButtonContinue;
    protected TextView btnContinue;
    protected UnderlineTextView btnResetAll;
    protected OnClickCastListener onClickCastListener;

    public MenuCastView(@NonNull FragmentActivity activity, View viewRoot) {
        super(activity, viewRoot);
    }

    @Override
    protected int layoutId() {
        return R.layout.dn_partial_menu_cast_view;
    }

    @Override
    protected void initUI(View view) {
        relButtonContinue = (LinearLayout) findViewById(R.id.rel_button_continue);
        btnCast = (RelativeLayout) findViewById(R.id.btn_cast);
        icShop = (AppCompatImageView) findViewById(R.id.ic_shop);
        icUser = (AppCompatImageView) findViewById(R.id.ic_user);
        txtTotalUser = (TextView) findViewById(R.id.txt_total_user);
        txtTotalCountOrderDishCost = (TextView) findViewById(R.id.txt_total_count_order_dish_cost);
        btnResetAll = (UnderlineTextView) findViewById(R.id.btn_reset_all);
        btnContinue = (TextView) findViewById(R.id.btn_continue);
        // Must follow the lookup of btnContinue, which it uses; the continue button starts
        // visible.
        showButtonContinue(true);
    }

    @Override
    protected void initEvents() {
        btnCast.setOnClickListener(this);
        btnResetAll.setOnClickListener(this);
        btnContinue.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        // Buttons are matched by identity; taps that arrive before a listener is set are dropped.
        if (v == btnCast) {
            if (onClickCastListener != null) {
                onClickCastListener.onClickCast();
            }
        } else if (v == btnResetAll) {
            if (onClickCastListener != null) {
                onClickCastListener.onClickReset();
            }
        } else if (v == btnContinue) {
            if (onClickCastListener != null) {
                onClickCastListener.onClickContinue();
            }
        }
    }


    public void setOnClickCastListener(OnClickCastListener onClickCastListener) {
        this.onClickCastListener = onClickCastListener;
    }


    public interface OnClickCastListener {
        void onClickCast();

        void onClickReset();

        void onClickContinue();
    }

    /**
     * Toggles only the rel_button_continue container; the per-button methods below change only
     * their own views.
     */
    public void showLayoutCast(boolean isShow) {
        relButtonContinue.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * Reset-all and continue are shown or hidden together by the group-order flag, overriding any
     * earlier showButtonContinue call.
     */
    public void showBtnResetAllContinue(boolean isGroupOrder) {
        btnResetAll.setVisibility(isGroupOrder ? View.VISIBLE : View.GONE);
        btnContinue.setVisibility(isGroupOrder ? View.VISIBLE : View.GONE);
    }

    public void setShowQuantityAndCost(int totalQuantity, float totalCost, int totalUser, boolean isGroupOrder) {
        showOrderDish(txtTotalCountOrderDishCost, totalQuantity, totalCost, totalUser, isGroupOrder);
    }

    /**
     * Returns the shop icon view itself, not the btnCast container around it.
     */
    public View getIconCast() {
        return icShop;
    }

    /**
     * Equivalent to showButtonContinue(false).
     */
    public void hideButtonDone() {
        showButtonContinue(false);
    }

    public void showButtonContinue(boolean isShow) {
        btnContinue.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public void setTextBtnContinue(String text) {
        btnContinue.setText(text);
    }

    /**
     * The text is the quantity, the plural item word for that quantity, a dash and the cost in the
     * app currency: 3 and 75000 give "3 ", the plural for 3, " - " and 75000 formatted. The user
     * icon and count appear only for group orders, and totalUser is ignored otherwise.
     */
    private void showOrderDish(TextView txtShowQuantityCost, int totalQuantity, float totalCost, int totalUser, boolean isGroupOrder) {
        String currency = CurrencyUtils.getCurrencyCurrency();
        String costWithCurrency = UIUtil.formatCostAndUnit(totalCost, currency);
        if (isGroupOrder) {
            icUser.setVisibility(View.VISIBLE);
            txtTotalUser.setVisibility(View.VISIBLE);
            txtTotalUser.setText(String.valueOf(totalUser));
        } else {
            icUser.setVisibility(View.GONE);
            txtTotalUser.setVisibility(View.GONE);
        }
        String price = totalQuantity + " " + FUtils.getQuantityString(R.plurals.dn_text_item, totalQuantity) + " - " + costWithCurrency;
        txtShowQuantityCost.setText(price);
    }
}
