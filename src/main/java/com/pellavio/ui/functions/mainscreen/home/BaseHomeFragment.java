/*
 * Common base for home-screen fragments: it stores the home-screen presenter and main-screen view
 * that the owner injects through the setters, so subclasses can reach them. Both stay null until
 * set.
 */
package com.pellavio.ui.functions.mainscreen.home;

import com.pellavio.base.BaseFragment;
import com.pellavio.base.presenter.view.BaseViewPresenter;
import com.pellavio.ui.functions.mainscreen.IMainScreenView;

public abstract class BaseHomeFragment<V extends BaseViewPresenter> extends BaseFragment<V> {

    protected IHomeScreenPresenter homeScreenPresenter;
    protected IMainScreenView mainScreenView;

    /**
     * The default does nothing, so callers can invoke it on any home fragment, and subclasses that
     * page between views can override it.
     */
    public void switchPage(int position, boolean shouldScroll) {

    }

    public void setHomeScreenPresenter(IHomeScreenPresenter homeScreenPresenter) {
        this.homeScreenPresenter = homeScreenPresenter;
    }

    public void setMainScreenView(IMainScreenView mainScreenView) {
        this.mainScreenView = mainScreenView;
    }

    public IHomeScreenPresenter getHomeScreenPresenter() {
        return homeScreenPresenter;
    }
}
