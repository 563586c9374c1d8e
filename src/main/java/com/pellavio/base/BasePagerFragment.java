/*
 * A fragment base that shows pages through an HFPagerPresenter, which asks the fragment for its
 * fragment array and swipe setting. When the tab becomes visible it selects a page. Before the
 * first click that is the default index; after it, the presenter's current index is reselected, so
 * the user returns to the page they left. loadData, switchPage and checkPageSelectedValidation
 * forward to viewPresenter.
 */
package com.pellavio.base;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;

import com.pellavio.base.presenter.BaseHFPagerPresenter;
import com.pellavio.utils.FLog;

public abstract class BasePagerFragment<V extends BasePagerFragment.HFPagerPresenter> extends BaseFragment<V> {

    protected static final String TAG = BasePagerFragment.class.getName();

    @Override
    public void onTabVisible() {
        FLog.d(TAG, "onTabVisible()");
        if (!isFirstClicked()) {  // first time on tab
            switchPage(getDefaultPageIndex());
        } else {
            switchPage(viewPresenter.getCurrentPageIndex());
        }
    }

    @Override
    public void onTabInvisible() {
        FLog.d(TAG, "onTabInvisible()");
    }

    @Override
    public void loadData() {
        viewPresenter.loadData();
    }

    public void switchPage(int index) {
        viewPresenter.switchPage(index);
    }

    public boolean checkPageSelectedValidation(int newPagePosition){
        return viewPresenter.checkPageSelectedValidation(newPagePosition);
    }

    protected abstract int getDefaultPageIndex();

    @NonNull
    protected abstract BaseFragment[] createFragmentArray();

    /**
     * Swiping between pages is off unless a subclass overrides this.
     */
    protected boolean isViewPagerSwipeEnabled() {
        return false;
    }

    /**
     * An inner class rather than a static one, so each instance is tied to an enclosing fragment
     * and reads that fragment's hooks when called.
     */
    public class HFPagerPresenter extends BaseHFPagerPresenter {

        public HFPagerPresenter(FragmentActivity activity) {
            super(activity);
        }

        @NonNull
        @Override
        protected BaseFragment[] createFragmentArray() {
            return BasePagerFragment.this.createFragmentArray();
        }

        @Override
        protected boolean isViewPagerSwipeEnabled() {
            return BasePagerFragment.this.isViewPagerSwipeEnabled();
        }

    }

}
