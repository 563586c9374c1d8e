/*
 * Hosts one root-category page as a fragment whose inner presenter builds a data presenter from
 * the category stored in the fragment arguments. It then forwards refresh, resume, activity-result
 * and permission-result calls to that presenter. The fragment is registered with the shared event
 * manager only between onStart and onStop. When the data presenter reports its view is ready, a
 * delayed task loads data only if the fragment is then visible to the user.
 */
package com.pellavio.deliverynow.deliverynow.funtions.homecategory.refactorhome.rootcategory;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.pellavio.base.BaseFragment;
import com.pellavio.base.presenter.view.BaseRefreshNotIncludeLoadViewPresenter;
import com.pellavio.common.model.DnCategory;
import com.pellavio.deliverynow.common.constans.Constants;
import com.pellavio.deliverynow.deliverynow.funtions.homecategory.boxtoporder.BoxTopOrderDataInteractor;
import com.pellavio.deliverynow.deliverynow.response.ListResDeliveryResponse;
import com.pellavio.eventmanager.DefaultEventManager;
import com.pellavio.eventmanager.FoodyEvent;
import com.pellavio.eventmanager.FoodyEventHandler;

public class RootCategoryFragment extends BaseFragment<RootCategoryFragment.HomeRootCategoryPresenter> implements FoodyEventHandler {


    /**
     * Stores the category as a serializable argument; createViewDataPresenter reads it back
     * through getArguments() without a null check, so instances should be built here.
     */
    public static RootCategoryFragment newInstance(DnCategory rootCategory) {
        Bundle args = new Bundle();
        args.putSerializable(Constants.EXTRA_ROOT_CATEGORY,rootCategory);
        RootCategoryFragment mFragment = new RootCategoryFragment();
        mFragment.setArguments(args);
        return mFragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with the unregister in onStop, so events reach this handler only while the
        // fragment is started.
        DefaultEventManager.getInstance().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        DefaultEventManager.getInstance().unregister(this);
    }

    @NonNull
    @Override
    public HomeRootCategoryPresenter createViewPresenter() {
        return new HomeRootCategoryPresenter(getActivity());
    }

    /**
     * Events received while registered are currently ignored.
     */
    @Override
    public void onFoodyEvent(FoodyEvent event) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Refresh entry for callers outside the fragment; it does nothing until the view presenter has
     * been created.
     */
    public void pendingLoadData(){
        if(getViewPresenter()!=null){
            getViewPresenter().performRefreshData();
        }
    }

    /**
     * Both must hold: the fragment is added and shown, and its user-visible hint is set.
     */
    protected boolean isUserVisible() {
        return isVisible() && getUserVisibleHint();
    }


    /**
     * Non-static inner class so it can read the fragment's arguments and call isUserVisible.
     */
    protected class HomeRootCategoryPresenter extends BaseRefreshNotIncludeLoadViewPresenter<RootCategoryViewPresenter,ListResDeliveryResponse,BoxTopOrderDataInteractor> {

        public HomeRootCategoryPresenter(FragmentActivity mActivity) {
            super(mActivity);
        }

        @Override
        protected void initUI(View viewRoot) {
            super.initUI(viewRoot);
            // The base presenter shows loading and error states in the view supplied by the data
            // presenter; without a data presenter no such view is set.
            if (viewDataPresenter != null) {
                setLoadDataStateViewPresenter(viewDataPresenter.getLoadDataStateViewPresenter());
            }
        }

        @Override
        public void onRefresh() {
            // Other data is refreshed before the base refresh runs.
            if(viewDataPresenter!=null){
                viewDataPresenter.refreshOtherData();
            }
            super.onRefresh();
        }

        @NonNull
        @Override
        protected RootCategoryViewPresenter createViewDataPresenter() {
            DnCategory rootCategory = (DnCategory) getArguments().getSerializable(Constants.EXTRA_ROOT_CATEGORY);
            RootCategoryViewPresenter rootCategoryPresenter = new RootCategoryViewPresenter(getActivity(),rootCategory);
            // once the view exists, load shortly afterwards, but only if the page is visible to the user
            rootCategoryPresenter.setVpListener(() -> new Handler().postDelayed(() -> {
                if (isUserVisible() && viewDataPresenter != null) {
                    viewDataPresenter.loadDataIfNeed();
                }
            }, 300));
            // Links the data presenter back to this presenter so it can drive the swipe-refresh
            // view.
            rootCategoryPresenter.setRefreshViewPresenter(this);
            return rootCategoryPresenter;
        }

        @Override
        public int[] getSwipeRefreshViewId() {
            // Falls back to the base ids while no data presenter exists.
            return viewDataPresenter!=null ? viewDataPresenter.getSwipeRefreshViewId() : super.getSwipeRefreshViewId();
        }

        @Override
        public void resume() {
            // Base work runs first, then the data presenter is resumed.
            super.resume();
            if(viewDataPresenter!=null){
                viewDataPresenter.resume();
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // Each forwarded callback lets the base handle the result before the data presenter.
            super.onActivityResult(requestCode, resultCode, data);
            if(viewDataPresenter!=null){
                viewDataPresenter.onActivityResult(requestCode,resultCode,data);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            if(viewDataPresenter!=null){
                viewDataPresenter.onRequestPermissionsResult(requestCode,permissions,grantResults);
            }
        }

        /**
         * Fragment-level refreshes arrive here via pendingLoadData.
         */
        public void performRefreshData() {
            if(viewDataPresenter!=null){
                viewDataPresenter.performRefreshData();
            }
        }
    }
}
