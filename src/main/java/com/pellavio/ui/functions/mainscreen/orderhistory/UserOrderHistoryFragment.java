/*
 * Fragment that embeds the order history tabs in the main screen. Its presenter places the tab
 * fragments through this fragment's child fragment manager instead of the activity's. The fragment
 * passes activity results and group-order join requests on to the presenter. It also refreshes the
 * paid-option config each time its tab becomes visible.
 */
package com.pellavio.ui.functions.mainscreen.orderhistory;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;

import com.pellavio.app.ApplicationConfigs;
import com.pellavio.base.BaseFragment;
import com.pellavio.deliverynow.deliverynow.DNConfigs;
import com.pellavio.ui.functions.mainscreen.IMainScreenView;

public class UserOrderHistoryFragment extends BaseFragment<UserOrderHistoryPresenter> {
    private IMainScreenView mainScreenView;

    public void setMainScreenView(IMainScreenView mainScreenView) {
        this.mainScreenView = mainScreenView;
    }

    @NonNull
    @Override
    public UserOrderHistoryPresenter createViewPresenter() {
        return new UserOrderHistoryPresenter(getActivity()) {
            @Override
            public FragmentManager getFragmentManager() {
                // Returns null when the fragment is not attached. The presenter's showFragment and
                // removeCurrentFragment check for null and skip their transactions, so a page
                // switch made while detached has no effect.
                if (!isAdded()) {
                    return null;
                }
                return getChildFragmentManager();
            }
        };
    }

    @Override
    public void onTabVisible() {
        super.onTabVisible();
        // Copies the delivery paid-option config numbers into the application config each time the
        // tab is shown.
        ApplicationConfigs.getInstance().setPaidOptionConfigNumbers(DNConfigs.getPaidOptionConfigNumbers());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Lets the presenter pass the result on to its incoming and history child fragments.
        getViewPresenter().onActivityResult(requestCode, resultCode, data);
    }

    public void performJoinGroupOrder(String codeOrder, String code) {
        // Before the presenter exists, the join request is dropped.
        if (viewPresenter != null) {
            viewPresenter.performJoinGroupOrder(codeOrder, code);
        }
    }
}
