/*
 * Shows a small pop-up of six deal filter buttons and reports which one was tapped. setUpUI finds
 * the buttons in dn_quick_action_filter_deal and makes this object their click listener. onClick
 * matches the tapped view by identity, calls the matching method on the listener set through
 * setOnClickFilterDealListener, and then dismisses the pop-up. The caller decides what each choice
 * does.
 */
package com.pellavio.deliverynow.deliverynow.funtions.deal;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.dialogs.BaseQuickAction;

public class QuickActionFilterDeal extends BaseQuickAction implements View.OnClickListener {
    private TextView btnAll;
    private TextView btnMostDiscount;
    private TextView btnLatest;
    private TextView btnExpiringSoon;
    private TextView btnNotServiceCost;
    private TextView btnNearMe;

    /**
     * Optional; with none set, a tap still dismisses the pop-up but reports nothing.
     */
    private OnClickFilterDealListener onClickFilterDealListener;

    /**
     * Same as calling the constructor; nothing else is configured.
     */
    public static QuickActionFilterDeal newInstance(FragmentActivity activity) {
        QuickActionFilterDeal frm = new QuickActionFilterDeal(activity);
        return frm;
    }

    public QuickActionFilterDeal(FragmentActivity activity) {
        super(activity);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dn_quick_action_filter_deal;
    }

    @Override
    protected void setUpUI() {
        btnAll = (TextView) findViewId(R.id.btn_all);
        btnMostDiscount = (TextView) findViewId(R.id.btn_most_discount);
        btnLatest = (TextView) findViewId(R.id.btn_latest);
        btnExpiringSoon = (TextView) findViewId(R.id.btn_expiring_soon);
        btnNotServiceCost = (TextView) findViewId(R.id.btn_not_service_cost);
        btnNearMe = (TextView) findViewId(R.id.btn_near_me);

        btnAll.setOnClickListener(this);
        btnMostDiscount.setOnClickListener(this);
        btnLatest.setOnClickListener(this);
        btnExpiringSoon.setOnClickListener(this);
        btnNotServiceCost.setOnClickListener(this);
        btnNearMe.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Views are compared by reference with the fields set in setUpUI; a view matching none of
        // them calls no listener method.
        if (view == btnAll) {
            if (onClickFilterDealListener != null) {
                onClickFilterDealListener.onClickAll();
            }
        } else if (view == btnMostDiscount) {
            if (onClickFilterDealListener != null) {
                onClickFilterDealListener.onClickMostDiscount();
            }
        } else if (view == btnLatest) {
            if (onClickFilterDealListener != null) {
                onClickFilterDealListener.onClickLatest();
            }
        } else if (view == btnExpiringSoon) {
            if (onClickFilterDealListener != null) {
                onClickFilterDealListener.onClickExpiringSoon();
            }
        } else if (view == btnNotServiceCost) {
            if (onClickFilterDealListener != null) {
                onClickFilterDealListener.onClickNoServiceCost();
            }
        } else if (view == btnNearMe) {
            if (onClickFilterDealListener != null) {
                onClickFilterDealListener.onClickNearMe();
            }
        }
        // Runs after every tap, whether or not a listener method was called.
        dismiss();
    }

    public void setOnClickFilterDealListener(OnClickFilterDealListener onClickFilterDealListener) {
        this.onClickFilterDealListener = onClickFilterDealListener;
    }

    /**
     * One callback per filter button; the button for no service cost calls onClickNoServiceCost.
     */
    public interface OnClickFilterDealListener {
        void onClickAll();

        void onClickMostDiscount();

        void onClickLatest();

        void onClickExpiringSoon();

        void onClickNoServiceCost();

        void onClickNearMe();
    }
}
