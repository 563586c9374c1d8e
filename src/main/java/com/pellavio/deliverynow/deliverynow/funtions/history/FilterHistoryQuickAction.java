/*
 * A quick-action popup that offers three history filters: all, delivered and cancelled. setUpUI
 * binds the three text views from the popup layout and registers the popup itself as their click
 * handler. onClick then forwards the tapped view to the matching callback on the listener given to
 * the constructor, and closes the popup.
 */
package com.pellavio.deliverynow.deliverynow.funtions.history;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.dialogs.BaseQuickAction;

public class FilterHistoryQuickAction extends BaseQuickAction implements View.OnClickListener{

    private TextView btnAll;
    private TextView btnFilterDelivered;
    private TextView btnFilterCancelled;
    /**
     * May be null. In that case, clicks only close the popup.
     */
    private OnClickFilterHistoryListener onClickFilterHistoryListener;
    public FilterHistoryQuickAction(FragmentActivity fragmentActivity, OnClickFilterHistoryListener onClickFilterHistoryListener) {
        super(fragmentActivity);
        this.onClickFilterHistoryListener = onClickFilterHistoryListener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.patial_filter_history_quick_action;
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


    public interface OnClickFilterHistoryListener {
        public void onClickBtnAll();

        public void onClickBtnDelivered();

        public void onClickCancelled();
    }

    @Override
    public void onClick(View v) {
        // Views are matched by reference against the fields set in setUpUI, so no callback can
        // fire before setUpUI has run.
        if (v == btnAll) {
            if (onClickFilterHistoryListener != null) {
                onClickFilterHistoryListener.onClickBtnAll();
            }
        } else if (v == btnFilterDelivered) {
            if (onClickFilterHistoryListener != null) {
                onClickFilterHistoryListener.onClickBtnDelivered();
            }
        }

        // This is a separate if rather than another else-if. The three views are distinct, so at
        // most one callback still fires per click.
        if (v == btnFilterCancelled) {
            if (onClickFilterHistoryListener != null) {
                onClickFilterHistoryListener.onClickCancelled();
            }
        }
        // The popup closes on every click, even when no view matched or the listener is null.
        dismiss();
    }
}
