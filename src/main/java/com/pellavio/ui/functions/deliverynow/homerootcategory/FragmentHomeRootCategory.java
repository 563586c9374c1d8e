/*
 * Shows the delivery home screen of root categories inside a fragment. The outer
 * BaseHFCommonPresenter adds a toolbar header with back, title and search, and wraps
 * DeliHomeRootCategoryPresenter. That inner refresh presenter creates HomeRootCategoryPresenter as
 * its view-data presenter and forwards refresh, resume, activity-result and permission-result
 * events to it. Category clicks from the inner list come back to this fragment, which stores the
 * category in DNGlobalData and opens the category pager. If the fragment arguments carry a
 * category under EXTRA_ROOT_CATEGORY, initData opens the pager for it straight away.
 */
package com.pellavio.ui.functions.deliverynow.homerootcategory;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellavio.base.presenter.BaseHFCommonPresenter;
import com.pellavio.base.presenter.view.BaseRefreshNotIncludeLoadViewPresenter;
import com.pellavio.common.model.DnCategory;
import com.pellavio.deliverynow.common.DNGlobalData;
import com.pellavio.deliverynow.common.constans.Constants;
import com.pellavio.deliverynow.deliverynow.funtions.homecategory.boxtoporder.BoxTopOrderDataInteractor;
import com.pellavio.deliverynow.deliverynow.funtions.homecategory.views.listcategories.OnClickCategoryListener;
import com.pellavio.deliverynow.deliverynow.response.ListResDeliveryResponse;
import com.pellavio.id.activity.R;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.functions.mainscreen.home.BaseHomeFragment;
import com.pellavio.ui.functions.search2.filter.SearchFilterPlaceModel;
import com.pellavio.ui.functions.section.ItemSection;
import com.pellavio.ui.functions.section.SectionUtils;
import com.pellavio.utils.FUtils;

public class FragmentHomeRootCategory extends BaseHomeFragment<BaseHFCommonPresenter<FragmentHomeRootCategory.DeliHomeRootCategoryPresenter>> implements OnClickCategoryListener {

    /**
     * The three header views are assigned only inside the header callback, so they stay null until
     * the header layout is inflated; onClick compares clicked views against them by identity.
     */
    private AppCompatImageView btnBack;
    private TextView txTitle;
    private ImageView btnSearch;

    public static FragmentHomeRootCategory newInstance() {

        // The Bundle is empty, so getArguments is non-null but holds no EXTRA_ROOT_CATEGORY, and
        // initData opens no category for a fragment made here.
        Bundle args = new Bundle();
        FragmentHomeRootCategory fragment = new FragmentHomeRootCategory();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    @NonNull
    public BaseHFCommonPresenter<DeliHomeRootCategoryPresenter> createViewPresenter() {
        return new BaseHFCommonPresenter<DeliHomeRootCategoryPresenter>(getActivity()) {
            @Override
            protected void addHeaderFooter() {
                // The view ids come from R classes of several modules, and all three lookups must
                // match views in tool_bar_home_delivery, or the casts or the setOnClickListener
                // calls fail.
                addHeaderView(R.layout.tool_bar_home_delivery, headerView -> {
                    btnBack = (AppCompatImageView) findViewById(com.pellavio.payment.R.id.btn_back);
                    txTitle = (TextView) findViewById(R.id.tx_title);
                    btnSearch = (ImageView) findViewById(com.pellavio.login.R.id.btn_search);
                    // Both buttons route to onClick below, which tells them apart by reference.
                    btnBack.setOnClickListener(FragmentHomeRootCategory.this);
                    btnSearch.setOnClickListener(FragmentHomeRootCategory.this);
                    // The title is set once when the header is built, from the home section lookup
                    // at the bottom of this class.
                    showTitle(getTitleByHomeSection());
                });
            }

            @Override
            protected DeliHomeRootCategoryPresenter createMainViewPresenter() {
                return new DeliHomeRootCategoryPresenter(getActivity());
            }
        };
    }

    @Override
    public void onClick(View view) {
        // Until the header is inflated, btnBack and btnSearch are null, so no clicked view matches
        // either branch and nothing happens.
        if (view == btnBack) {
            getActivity().finish();

        } else if (view == btnSearch) {
            SearchFilterPlaceModel searchFilterPlaceModel = new SearchFilterPlaceModel();
            // The search opens with only places that offer delivery, since hasDelivery is the one
            // field set here.
            searchFilterPlaceModel.hasDelivery = true;

            FoodyAction.openOnDemandSearchForPlace(getActivity(), searchFilterPlaceModel);
        }

    }

    @Override
    public void onClickCategory(DnCategory data) {
        performSelectCategory(data);
    }

    private void performSelectCategory(DnCategory data) {
        // The category goes into the shared DNGlobalData before the pager opens, so anything that
        // reads the current root category sees the new one.
        DNGlobalData.getInstance().setCurrentRootCategory(data);
        FoodyAction.openRootCategogyPager(getActivity(), data);
    }

    /**
     * Sits between the fragment and HomeRootCategoryPresenter: it owns the pull-to-refresh
     * behaviour and passes each lifecycle call on to viewDataPresenter after its own handling.
     */
    protected class DeliHomeRootCategoryPresenter extends BaseRefreshNotIncludeLoadViewPresenter<HomeRootCategoryPresenter, ListResDeliveryResponse, BoxTopOrderDataInteractor> {

        public DeliHomeRootCategoryPresenter(FragmentActivity activity) {
            super(activity);
        }

        @Override
        protected void initUI(View rootView) {
            super.initUI(rootView);
            // Reuses the inner presenter's loading-state presenter so this refresh presenter
            // drives the loading view inside the inner layout; the value is null when that layout
            // has no loading container.
            if (viewDataPresenter != null) {
                setLoadDataStateViewPresenter(viewDataPresenter.getLoadDataStateViewPresenter());
            }
        }

        @Override
        public void onRefresh() {
            // The deal and collection boxes are refreshed first, then super.onRefresh reloads the
            // main list.
            if (viewDataPresenter != null) {
                viewDataPresenter.refreshOtherData();
            }
            super.onRefresh();
        }

        @Override
        public void initData() {
            super.initData();
            DnCategory dnCategory = null;
            if (FragmentHomeRootCategory.this.getArguments() != null) {
                dnCategory = (DnCategory) FragmentHomeRootCategory.this.getArguments().getSerializable(Constants.EXTRA_ROOT_CATEGORY);
            }
            // With no argument category, or a fragment built by newInstance, the screen simply
            // stays on the home list.
            if (dnCategory != null) {

                performSelectCategory(dnCategory);
            }
        }

        @Override
        @NonNull
        protected HomeRootCategoryPresenter createViewDataPresenter() {
            // setRefreshViewPresenter(this) lets the inner presenter start refreshes and toggle
            // swipe-to-refresh through this object.
            HomeRootCategoryPresenter viewDataPresenter = new HomeRootCategoryPresenter(getActivity());
            viewDataPresenter.setRefreshViewPresenter(this);
            // HomeRootCategoryPresenter reads this listener only once, in its initUI, and hands it
            // to the category list, so it has to be set before that runs.
            viewDataPresenter.setOnClickCategoryListener(FragmentHomeRootCategory.this);
            return viewDataPresenter;
        }

        @Override
        public int[] getSwipeRefreshViewId() {
            // Uses the inner presenter's coordinator layout as the swipe target, falling back to
            // the default ids when no inner presenter exists.
            return viewDataPresenter != null ? viewDataPresenter.getSwipeRefreshViewId() : super.getSwipeRefreshViewId();
        }

        @Override
        public void resume() {
            super.resume();
            if (viewDataPresenter != null) {
                viewDataPresenter.resume();
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            if (viewDataPresenter != null) {
                viewDataPresenter.onActivityResult(requestCode, resultCode, data);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            if (viewDataPresenter != null) {
                viewDataPresenter.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }

        /**
         * Public entry for a full reload of boxes and list; it does nothing when the inner
         * presenter has not been created.
         */
        public void performRefreshData() {
            if (viewDataPresenter != null) {
                viewDataPresenter.performRefreshData();
            }
        }
    }

    private void showTitle(String title) {
        if (txTitle != null) {
            txTitle.setText(title);
        }
    }

    private String getTitleByHomeSection() {
        ItemSection section = SectionUtils.getHomeServiceSectionByCode(ItemSection.SectionCode.deliverynow.name());
        // Uses the name of the home service section whose code is deliverynow, and falls back to
        // the dn_txt_delivery string when no such section is found.
        return section != null ? section.getData().getName() : FUtils.getString(R.string.dn_txt_delivery);
    }
}
