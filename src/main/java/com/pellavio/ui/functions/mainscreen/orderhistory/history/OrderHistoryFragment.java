/*
 * Hosts OrderHistoryPresenter: it creates the presenter, refreshes it whenever its tab becomes
 * visible once the UI exists, and forwards activity results to it.
 */
package com.pellavio.ui.functions.mainscreen.orderhistory.history;

import android.content.Intent;
import android.support.annotation.NonNull;

import com.pellavio.base.BaseFragment;

public class OrderHistoryFragment extends BaseFragment<OrderHistoryPresenter> {
    @NonNull
    @Override
    public OrderHistoryPresenter createViewPresenter() {
        return new OrderHistoryPresenter(getActivity());
    }

    @Override
    public void onTabVisible() {
        super.onTabVisible();

        // Skips both the refresh and the first-click reset while the presenter or its UI is not
        // built yet.
        if (viewPresenter != null && viewPresenter.isUICreated()) {
            viewPresenter.refresh();
            setIsFirstClicked(false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are forwarded only once the presenter exists.
        if (viewPresenter != null) {
            getViewPresenter().onActivityResult(requestCode, resultCode, data);
        }
    }

}
