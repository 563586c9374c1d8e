/*
 * Popup offering three history filters (all, delivered, cancelled) that reports the chosen one to
 * a listener given at construction. setUpUI finds the three TextViews in the layout named by
 * getLayoutId and registers this object as their click handler. onClick matches the clicked view
 * by reference, calls the matching listener method if a listener exists, and then closes the
 * popup.
 */
package com.pellavio.deliverynow.deliverynow.funtions.expressnow.myexpressnow.historyexpressnow;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.dialogs.BaseQuickAction;

public class FilterHistoryExpressNowQuickAction extends BaseQuickAction implements View.OnClickListener {

    private TextView btnAll;
    private TextView btnFilterDelivered;
    private TextView btnFilterCancelled;

    /**
     * One callback per filter button; the popup keeps no filter state of its own, so the receiver
     * must record the choice.
     */
    public interface OnClickFilterHistoryListener {
        void onClickBtnAll();

        void onClickBtnDelivered();

        void onClickBtnCancelled();
    }

    private FilterHistoryExpressNowQuickAction.OnClickFilterHistoryListener onClickFilterHistoryListener;

    public FilterHistoryExpressNowQuickAction(FragmentActivity activity, FilterHistoryExpressNowQuickAction.OnClickFilterHistoryListener onClickFilterHistoryListener) {
        super(activity);
        // May be null; onClick checks it before each call, so with no listener a click only
        // dismisses the popup.
        this.onClickFilterHistoryListener = onClickFilterHistoryListener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.patial_filter_history_express_now_quick_action;
    }

    @Override
    protected void setUpUI() {
        btnAll = (TextView) findViewId(R.id.btn_all);
        btnFilterDelivered = (TextView) findViewId(R.id.btn_filter_delivered);
        btnFilterCancelled = (TextView) findViewId(R.id.btn_filter_cancelled);
        btnAll.setOnClickListener(this);
        btnFilterDelivered.setOnClickListener(this);
        btnFilterCancelled.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // These are reference comparisons against the views bound in setUpUI, so clicks are only
        // recognised after setUpUI has run.
        if (v == btnAll) {
            if (onClickFilterHistoryListener != null) {
                onClickFilterHistoryListener.onClickBtnAll();
            }
        } else if (v == btnFilterDelivered) {
            if (onClickFilterHistoryListener != null) {
                onClickFilterHistoryListener.onClickBtnDelivered();
            }
        }
        if (v == btnFilterCancelled) {
            if (onClickFilterHistoryListener != null) {
                onClickFilterHistoryListener.onClickBtnCancelled();
            }
        }
        // Runs after every click, whether or not a filter matched.
        dismiss();
    }
}
