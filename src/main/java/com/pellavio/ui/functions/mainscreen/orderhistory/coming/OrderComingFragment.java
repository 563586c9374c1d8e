/*
 * Hosts the coming-orders tab, whose view presenter is an OrderComingPresenter linked to the
 * shared order-history presenter.
 */
package com.pellavio.ui.functions.mainscreen.orderhistory.coming;

import android.support.annotation.NonNull;

import com.pellavio.base.BaseFragment;
import com.pellavio.ui.functions.mainscreen.orderhistory.IUserOrderHistoryPresenter;

public class OrderComingFragment extends BaseFragment<OrderComingPresenter> {

    private IUserOrderHistoryPresenter mOrderHistoryPresenter;

    /**
     * Must be called before createViewPresenter, which passes the stored value straight to the
     * presenter; otherwise the presenter gets null.
     */
    public void setOrderHistoryPresenter(IUserOrderHistoryPresenter dnPresenter) {
        mOrderHistoryPresenter = dnPresenter;
    }

    @NonNull
    @Override
    public OrderComingPresenter createViewPresenter() {
        return new OrderComingPresenter(getActivity(), mOrderHistoryPresenter);
    }


    @Override
    public void onTabVisible() {
        super.onTabVisible();
        // Refreshes each time the tab becomes visible, but only once the presenter's UI exists,
        // and then clears the first-click flag.
        if (viewPresenter != null && viewPresenter.isUICreated()) {
            viewPresenter.refresh();
            setIsFirstClicked(false);
        }
    }
}
