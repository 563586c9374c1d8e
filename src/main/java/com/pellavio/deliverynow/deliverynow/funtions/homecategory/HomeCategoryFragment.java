/*
 * Fragment that shows the home category screen through a two-level presenter: an outer refresh
 * presenter, built once per fragment, creates an inner view-data presenter that draws the
 * categories. Callers can set the selected category and the click listener at any time; the
 * fragment keeps both values so the inner presenter gets them whether it is built before or after
 * the setter runs. The outer presenter hands most work to the inner one: refresh, scrolling to the
 * top, resume, activity results and permission results. Each forward is skipped while the inner
 * presenter is null.
 */
package com.pellavio.deliverynow.deliverynow.funtions.homecategory;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.pellavio.base.BaseFragment;
import com.pellavio.base.presenter.view.BaseRefreshNotIncludeLoadViewPresenter;
import com.pellavio.common.model.DnCategory;
import com.pellavio.deliverynow.deliverynow.funtions.homecategory.boxtoporder.BoxTopOrderDataInteractor;
import com.pellavio.deliverynow.deliverynow.funtions.homecategory.views.listcategories.OnClickCategoryListener;
import com.pellavio.deliverynow.deliverynow.response.ListResDeliveryResponse;

public class HomeCategoryFragment extends BaseFragment<HomeCategoryFragment.HomeCategoryPresenter> {


    public static HomeCategoryFragment newInstance() {

        Bundle args = new Bundle();

        HomeCategoryFragment fragment = new HomeCategoryFragment();
        fragment.setArguments(args);
        return fragment;
    }


    private OnClickCategoryListener onClickCategoryListener;

    @NonNull
    @Override
    public HomeCategoryPresenter createViewPresenter() {
        return new HomeCategoryPresenter(getActivity());
    }

    private DnCategory mDnCategory;

    /**
     * The category is stored first so that createViewDataPresenter can apply it later if no inner
     * presenter exists yet. If one already exists, it is updated right away.
     */
    public void selectMasterRootBy(DnCategory mDnCategory) {
        this.mDnCategory = mDnCategory;
        if (viewPresenter != null
                && viewPresenter.getViewDataPresenter() != null)
            viewPresenter.getViewDataPresenter().selectMasterRootBy(mDnCategory);
    }

    /**
     * Follows the same store-then-forward rule as selectMasterRootBy, so a listener set early is
     * not lost.
     */
    public void setOnClickCategoryListener(OnClickCategoryListener onClickCategoryListener) {
        this.onClickCategoryListener = onClickCategoryListener;
        if (viewPresenter != null
                && viewPresenter.getViewDataPresenter() != null)
            viewPresenter.getViewDataPresenter().setOnClickCategoryListener(onClickCategoryListener);
    }

    protected class HomeCategoryPresenter extends BaseRefreshNotIncludeLoadViewPresenter<HomeCategoryViewPresenter
            , ListResDeliveryResponse, BoxTopOrderDataInteractor> {
        public HomeCategoryPresenter(FragmentActivity context) {
            super(context);
        }

        @Override
        protected void initUI(View viewRoot) {
            super.initUI(viewRoot);
            // The load-state view comes from the inner presenter. If that presenter is null, no
            // load-state presenter is set at all.
            if (viewDataPresenter != null) {
                setLoadDataStateViewPresenter(viewDataPresenter.getLoadDataStateViewPresenter());
            }
        }

        @Override
        public void onRefresh() {
            if (viewDataPresenter != null) {
                // Home data is reloaded before the base refresh logic runs.
                viewDataPresenter.refreshHomeData();
            }
            super.onRefresh();

        }

        @NonNull
        @Override
        protected HomeCategoryViewPresenter createViewDataPresenter() {
            HomeCategoryViewPresenter homeCategoryViewPresenter = new HomeCategoryViewPresenter(getActivity()) {
                @Override
                public FragmentManager getFragmentManager() {
                    // When the fragment is not attached, this returns null rather than asking for
                    // a child manager. Callers must handle a null manager.
                    if (!HomeCategoryFragment.this.isAdded())
                        return null;
                    else
                        return HomeCategoryFragment.this.getChildFragmentManager();
                }
            };
            // These lines apply values saved by the setters before this presenter existed. Either
            // value may still be null.
            homeCategoryViewPresenter.setOnClickCategoryListener(onClickCategoryListener);
            homeCategoryViewPresenter.selectMasterRootBy(mDnCategory);
            homeCategoryViewPresenter.setRefreshViewPresenter(this);
            return homeCategoryViewPresenter;
        }

        @Override
        public int[] getSwipeRefreshViewId() {
            // The inner presenter chooses which views respond to swipe-to-refresh. Without one,
            // the base ids are used.
            if (viewDataPresenter != null)
                return viewDataPresenter.getSwipeRefreshViewId();
            return super.getSwipeRefreshViewId();
        }

        @Override
        public void scrollToTop() {
            super.scrollToTop();
            if (viewDataPresenter != null) viewDataPresenter.scrollToTop();
        }

        @Override
        public void resume() {
            super.resume();
            if (viewDataPresenter != null) viewDataPresenter.resume();
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            if (viewDataPresenter != null)
                viewDataPresenter.onActivityResult(requestCode, resultCode, data);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            if (viewDataPresenter != null)
                viewDataPresenter.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * This is true only when the fragment is visible and its user-visible hint is set. For
     * example, an off-screen page in a pager with a false hint returns false.
     */
    public boolean isShown() {
        return this.isVisible() && getUserVisibleHint();
    }

    @Override
    public void scrollToTop() {
        super.scrollToTop();
        if (viewPresenter != null) viewPresenter.scrollToTop();

    }
}
