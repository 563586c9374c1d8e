/*
 * Shows a quick-action menu that filters the merged order history to all orders, delivery orders
 * only or express orders only. The tapped choice is passed to a listener and then the menu closes.
 * The All and Express buttons appear only when express master data is loaded, so without it only
 * the delivery filter can be picked.
 */
package com.pellavio.deliverynow.deliverynow.funtions.tabmyorder.mergehistory;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.DNGlobalData;
import com.pellavio.deliverynow.common.dialogs.BaseQuickAction;

public class MergeFilterHistoryQuickAction extends BaseQuickAction implements View.OnClickListener {
    private TextView btnAll;
    private TextView btnFilterDelivery;
    private TextView btnFilterExpress;
    /**
     * May be null; a click then only closes the menu.
     */
    private OnClickMergeFilterHistoryListener onClickMergeFilterHistoryListener;

    public MergeFilterHistoryQuickAction(FragmentActivity fragmentActivity, OnClickMergeFilterHistoryListener onClickMergeFilterHistoryListener) {
        super(fragmentActivity);
        this.onClickMergeFilterHistoryListener = onClickMergeFilterHistoryListener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.patial_merge_filter_history_quick_action;
    }

    @Override
    protected void setUpUI() {
        btnAll= (TextView) findViewId(R.id.btn_all);
        btnFilterDelivery= (TextView) findViewId(R.id.btn_filter_delivery);
        btnFilterExpress= (TextView) findViewId(R.id.btn_filter_express);
        // Express counts as available whenever the master root object is non-null; without it,
        // both All and Express are set to GONE and take no space in the layout.
        boolean isExpressAvailable = false;
        if (DNGlobalData.getInstance().getMasterRootExpressNow() != null) {
            isExpressAvailable = true;
        }
        btnAll.setVisibility(isExpressAvailable ? View.VISIBLE : View.GONE);
        btnFilterExpress.setVisibility(!isExpressAvailable ? View.GONE : View.VISIBLE);
        btnAll.setOnClickListener(this);
        btnFilterDelivery.setOnClickListener(this);
        btnFilterExpress.setOnClickListener(this);
    }

    /**
     * Matches the clicked view by identity against the three buttons. A view can equal at most one
     * of them, so only one callback fires even though the express check is a separate if.
     */
    @Override
    public void onClick(View v) {
        if(v==btnAll){
            if(onClickMergeFilterHistoryListener!=null){
                onClickMergeFilterHistoryListener.onClickBtnAll();
            }
        }else if(v==btnFilterDelivery){
            if(onClickMergeFilterHistoryListener!=null){
                onClickMergeFilterHistoryListener.onClickBtnDelivery();
            }
        }
        if(v==btnFilterExpress){
            if(onClickMergeFilterHistoryListener!=null){
                onClickMergeFilterHistoryListener.onClickExpress();
            }
        }
        // Closes the menu after every click, whether or not a listener was notified.
        dismiss();
    }



    public interface OnClickMergeFilterHistoryListener {
        void onClickBtnAll();
        void onClickBtnDelivery();
        void onClickExpress();
    }

}
