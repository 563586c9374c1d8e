package com.pellavio.ui.functions.notification;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;

import com.pellavio.base.BaseFragment;
import com.pellavio.base.BasePagerFragment;
import com.pellavio.ui.functions.mainscreen.IMainScreenView;

/**
 * Notification tab of the main screen: the following feed and the news feed as two pages.
 */
public class TabNotificationFragment extends BasePagerFragment<BasePagerFragment.HFPagerPresenter> {

    public static final int TAB_FRIENDS = 0;
    public static final int TAB_NEWS = 1;

    private IMainScreenView mainScreenView;
    // The page asked for before the pager exists; it is shown on the first visit.
    private int defaultPageIndex = TAB_FRIENDS;

    public void setMainScreenView(IMainScreenView mainScreenView) {
        this.mainScreenView = mainScreenView;
    }

    public IMainScreenView getMainScreenView() {
        return mainScreenView;
    }

    /**
     * Shows the given page; before the view exists, it becomes the page of the first visit.
     */
    public void switchTab(int tabIndex) {
        if (tabIndex < TAB_FRIENDS || tabIndex > TAB_NEWS) {
            return;
        }
        if (viewPresenter != null && isUICreated()) {
            switchPage(tabIndex);
        } else {
            defaultPageIndex = tabIndex;
        }
    }

    @Override
    protected int getDefaultPageIndex() {
        return defaultPageIndex;
    }

    @NonNull
    @Override
    protected BaseFragment[] createFragmentArray() {
        return new BaseFragment[]{
                TabFriendsFragment.newInstance(),
                TabNewsFragment.newInstance()
        };
    }

    @NonNull
    @Override
    public BasePagerFragment.HFPagerPresenter createViewPresenter() {
        // The pages are nested in this fragment, so they go to the child fragment manager.
        return new HFPagerPresenter(getActivity()) {
            @Override
            public FragmentManager getFragmentManager() {
                return getChildFragmentManager();
            }
        };
    }
}
