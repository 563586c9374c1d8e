/*
 * Fragment for the "more" tab; it creates a TabMorePresenter from its host activity and forwards
 * tab-visible events to it.
 */
package com.pellavio.ui.functions.morescreen;

import android.support.annotation.NonNull;

import com.pellavio.base.BaseFragment;
import com.pellavio.ui.functions.mainscreen.IMainScreenView;

public class TabMoreFragment extends BaseFragment<TabMorePresenter> {

    private IMainScreenView mainScreenView;

    public void setMainScreenView(IMainScreenView mainScreenfragment) {
        this.mainScreenView = mainScreenfragment;
    }

    @NonNull
    @Override
    public TabMorePresenter createViewPresenter() {
        return new TabMorePresenter(getActivity());
    }

    @Override
    public void onTabVisible() {
        // Does nothing before the presenter exists; the first-click flag is only set after the
        // event is forwarded.
        if (viewPresenter != null) {
            viewPresenter.onTabVisible();

            setIsFirstClicked(true);
        }
    }
}
