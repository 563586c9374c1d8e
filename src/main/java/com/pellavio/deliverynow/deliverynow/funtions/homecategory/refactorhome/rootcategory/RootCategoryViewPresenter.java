/*
 * Builds a category home screen that lists top orders for one root category, surrounded by
 * quick-filter tabs, a sub-category strip, a deal box and a collection box. The inherited list and
 * its data interactor hold the top-order items. The side boxes are child presenters created in
 * initUI and reloaded through refreshOtherData, loadDataIfNeed and performRefreshData.
 * Pull-to-refresh runs through a refresh presenter injected with setRefreshViewPresenter, and
 * every main-list refresh is skipped while it is unset. Picking a quick-filter tab clears the
 * list, switches the sort category and reloads, while the view-more buttons open browse screens
 * and send an analytics event tagged with the current city.
 */
package com.pellavio.deliverynow.deliverynow.funtions.homecategory.refactorhome.rootcategory;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellavio.app.ApplicationConfigs;
import com.pellavio.base.listview.divider.BaseDividerItemDecoration;
import com.pellavio.base.presenter.view.BaseRefreshNotIncludeLoadViewPresenter;
import com.pellavio.common.CommonGlobalData;
import com.pellavio.common.model.DnCategory;
import com.pellavio.common.view.loaddataviewstate.LoadDataStateViewPresenter;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.utils.DNFoodyAction;
import com.pellavio.deliverynow.deliverynow.FTrackingConstants;
import com.pellavio.deliverynow.deliverynow.funtions.homecategory.boxtoporder.BoxTopOrderDataInteractor;
import com.pellavio.deliverynow.deliverynow.funtions.homecategory.boxtoporder.BoxTopOrderViewPresenter;
import com.pellavio.deliverynow.deliverynow.funtions.homecategory.collectionbox.HomeCollectionBoxViewPresenter;
import com.pellavio.deliverynow.deliverynow.funtions.homecategory.collectionbox.RootCategoryCollectionDividerItemDecoration;
import com.pellavio.deliverynow.deliverynow.funtions.homecategory.refactorhome.ItemViewMoreViewModel;
import com.pellavio.deliverynow.deliverynow.funtions.homecategory.refactorhome.boxdeal.DealOrderPresenter;
import com.pellavio.deliverynow.deliverynow.funtions.homecategory.refactorhome.boxsubcategory.HorizontalSubCategoryPresenter;
import com.pellavio.deliverynow.deliverynow.funtions.homecategory.refactorhome.tabquickfilter.TabQuickFilterView;
import com.pellavio.deliverynow.deliverynow.response.ListResDeliveryResponse;
import com.pellavio.utils.FUtils;

public class RootCategoryViewPresenter extends BoxTopOrderViewPresenter implements AppBarLayout.OnOffsetChangedListener, View.OnClickListener, IRootCategoryPresenter, TabQuickFilterView.OnClickTabQuickFilterListener {

    private HorizontalSubCategoryPresenter horizontalSubCategoryPresenter;
    private RelativeLayout llBoxSubCategory;
    private RelativeLayout llHomeCollectionBox;

    private View btnViewMoreTopOrder;
    private TabQuickFilterView tabQuickFilterView;
    private AppBarLayout appBarLayout;
    private CollapsingToolbarLayout collapsingToolbar;
    private HomeCollectionBoxViewPresenter mCollectionBoxViewPresenter;

    private DealOrderPresenter dealOrderPresenter;
    private View btnViewMorDeal;
    /**
     * Category whose top orders are shown; it is handed to the data interactor both when the
     * interactor is created and again in initUI.
     */
    private DnCategory rootCategory;
    private LoadDataStateViewPresenter loadDataStateViewPresenter;
    /**
     * Only notified at the end of initUI, so it must be set before the view is built or the
     * callback never fires.
     */
    private VpListener vpListener;

    /**
     * Told once the presenter's view has been built.
     */
    public interface VpListener {
        void onViewCreated();
    }

    public RootCategoryViewPresenter(FragmentActivity activity, DnCategory rootCategory) {
        super(activity);
        this.rootCategory = rootCategory;
    }

    @Override
    public int layoutId() {
        return R.layout.dn_root_category_view_presenter;
    }

    @Override
    public void initUI(View rootView) {
        super.initUI(rootView);
        this.btnViewMorDeal = findViewById(rootView, R.id.btn_view_more_deal);
        this.llHomeCollectionBox = findViewById(rootView, R.id.llHomeCollectionBox);
        this.llBoxSubCategory = findViewById(rootView, R.id.ll_box_sub_category);

        btnViewMoreTopOrder = rootView.findViewById(R.id.btn_view_more_top_order);
        this.appBarLayout = (AppBarLayout) rootView.findViewById(R.id.appBarLayout);
        this.collapsingToolbar = rootView.findViewById(R.id.collapsing_toolbar);

        // The tab view is capped at four tabs and then swapped in for the placeholder layout, so
        // the placeholder itself is never shown.
        this.tabQuickFilterView = new TabQuickFilterView(getActivity());
        tabQuickFilterView.setLimitNumberTab(4);
        FUtils.replaceView(rootView.findViewById(R.id.ll_tab_quick_filter), tabQuickFilterView.createView());

        mCollectionBoxViewPresenter = new HomeCollectionBoxViewPresenter(getActivity(), llHomeCollectionBox);
        mCollectionBoxViewPresenter.createView();

        FrameLayout loadDataStateView = findViewById(rootView, R.id.ll_main_loading_view_state);
        // The loading-state presenter is created only when the layout contains this frame;
        // otherwise getLoadDataStateViewPresenter returns null.
        if (loadDataStateView != null) {
            this.loadDataStateViewPresenter = new LoadDataStateViewPresenter(getActivity(), loadDataStateView);
        }

        horizontalSubCategoryPresenter = new HorizontalSubCategoryPresenter(getActivity(), llBoxSubCategory, this);
        horizontalSubCategoryPresenter.createView();

        dealOrderPresenter = new DealOrderPresenter(getActivity());
        // The deal presenter decides whether its box has content, and the deal view-more button is
        // shown or hidden to match.
        dealOrderPresenter.setShowBoxListener(show -> btnViewMorDeal.setVisibility(show ? View.VISIBLE : View.GONE));
        replaceView(findViewById(rootView, R.id.ll_box_deal), dealOrderPresenter.createView());

        // This collection box uses a root-category layout, a single column and a divider spaced by
        // the item_offset8 dimension in place of the default grid styling.
        mCollectionBoxViewPresenter = new HomeCollectionBoxViewPresenter(getActivity(), llHomeCollectionBox) {
            @Override
            public int layoutId() {
                return R.layout.dn_partial_root_category_collection;
            }

            @Override
            public int getItemLayoutId() {
                return R.layout.dn_home_collection_item_layout_2;
            }

            @Override
            protected int getDefaultNumberColumn() {
                return 1;
            }

            @Nullable
            @Override
            protected BaseDividerItemDecoration createItemDecoration() {
                return new RootCategoryCollectionDividerItemDecoration(getAdapter(), getDefaultNumberColumn(), FUtils.getDimensionPixelOffset(R.dimen.item_offset8), true);
            }
        };
        mCollectionBoxViewPresenter.createView();

        tabQuickFilterView.setOnClickTabQuickFilterListener(this);
        btnViewMoreTopOrder.setOnClickListener(this);
        btnViewMorDeal.setOnClickListener(this);
        appBarLayout.addOnOffsetChangedListener(this);

        // Re-applies the constructor's root category to the interactor, if one exists, before
        // listeners are told the view is ready.
        if (getDataInteractor() != null) {
            getDataInteractor().setRootCategory(rootCategory);
        }

        if (vpListener != null) {
            vpListener.onViewCreated();
        }
    }

    public void setVpListener(VpListener vpListener) {
        this.vpListener = vpListener;
    }

    @Nullable
    @Override
    public BoxTopOrderDataInteractor createDataInteractor() {
        // Sets the root category and turns off the filter-by-master-root option, so the top-order
        // query is scoped to this presenter's category.
        BoxTopOrderDataInteractor boxTopOrderDataInteractor = new BoxTopOrderDataInteractor(this, getTaskManager());
        boxTopOrderDataInteractor.setRootCategory(rootCategory);
        boxTopOrderDataInteractor.setFilterByMasterootNow(false);
        return boxTopOrderDataInteractor;
    }

    @Override
    public int[] getSwipeRefreshViewId() {
        // Swipe-to-refresh is attached to the coordinator layout, so the whole scrolling area
        // including the app bar takes the pull gesture.
        return new int[]{R.id.coordinator_layout};
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Refresh is allowed only when the app bar is fully expanded (offset 0). Any collapse,
        // such as offset -40, disables it, so a pull can start a refresh only while the header is
        // fully shown.
        if (verticalOffset == 0) {
            if (getRefreshViewPresenter() != null) {
                getRefreshViewPresenter().setEnabledRefresh(true);
            }
        } else {
            if (getRefreshViewPresenter() != null) {
                getRefreshViewPresenter().setEnabledRefresh(false);
            }
        }
    }

    @Override
    protected void finishDataReceived(ListResDeliveryResponse response) {
        super.finishDataReceived(response);
        // With 30 or more items loaded (more than 29), the interactor's current total is set to
        // its result count. With 29 items this step is skipped.
        if (getData().size() > 29) {
            getDataInteractor().setCurrentTotalCount(getDataInteractor().getResultCount());
        }

        // When the list has items but the interactor reports nothing more to load, a view-more row
        // is appended as the last item. An empty result gets no such row.
        if (getData().size() > 0 && !getDataInteractor().canLoad()) {
            addData(new ItemViewMoreViewModel());
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void resume() {
        super.resume();
    }

    @Override
    public void onClick(View v) {
        // Opens the browse screen for the selected quick-filter category, passing the last visible
        // row position, the loaded deliveries and the interactor's next item id. The tracking
        // label is "ViewMore" plus the upper-cased category code, for example code "new" gives
        // "ViewMoreNEW". Nothing happens if no tab is selected.
        if (v == btnViewMoreTopOrder) {
            DnCategory dnCategory = tabQuickFilterView.getFilterSelected();
            if (dnCategory != null) {
                DNFoodyAction.openBrowPlacesBySortType(getActivity(), dnCategory, false, false, getLayoutManager().findLastVisibleItemPosition(), getResDeliveries(), getDataInteractor().getNextItemId());
                String strTracking = "ViewMore" + dnCategory.getCode().toUpperCase();
                ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(FTrackingConstants.getHomeMasterScreenName(), strTracking, CommonGlobalData.getInstance().getCurrentCityName(), false);
            }
        } else if (v == btnViewMorDeal) {
            openBrowDeal();
        }
    }

    @Override
    protected void handleViewMore() {
        DnCategory dnCategory = tabQuickFilterView.getFilterSelected();
        if (dnCategory != null) {
            DNFoodyAction.openBrowPlacesBySortType(getActivity(), dnCategory, false, false, getLayoutManager().findLastVisibleItemPosition(), getResDeliveries(), getDataInteractor().getNextItemId());
            String strTracking = "ViewMore" + dnCategory.getCode().toUpperCase();
            ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(FTrackingConstants.getHomeMasterScreenName(), strTracking, CommonGlobalData.getInstance().getCurrentCityName(), false);
        }
    }

    @Override
    public void onClickTabQuickFilter(TextView textView, DnCategory dnCategory) {
        // Old results are cleared and redrawn before the sort type changes, so rows from the
        // previous tab are not shown while the new tab loads.
        getData().clear();
        notifyDataSetChanged();
        setSortTypeDelivery(dnCategory);
        if (getRefreshViewPresenter() != null) {
            getRefreshViewPresenter().refresh();
        }
    }

    /**
     * Reloads only the side boxes (sub-category strip, deals and collections) and leaves the main
     * top-order list untouched.
     */
    public void refreshOtherData() {
        if (horizontalSubCategoryPresenter != null) {
            horizontalSubCategoryPresenter.refreshData();
        }

        if (dealOrderPresenter != null) {
            dealOrderPresenter.refreshData();
        }

        if (mCollectionBoxViewPresenter != null) {
            mCollectionBoxViewPresenter.refresh();
        }
    }

    @Override
    public void refreshWhenChangeSubCategory() {
        // The sub-category strip is redrawn first so the new selection shows, then the side boxes
        // and the main list are reloaded for it.
        horizontalSubCategoryPresenter.notifyDataSetChanged();
        refreshOtherData();
        if (getRefreshViewPresenter() != null) {
            getRefreshViewPresenter().refresh();
        }
    }

    /**
     * The sub-category and deal boxes load only if they need to, the collection box always
     * refreshes, and the main list is refreshed only when it is empty.
     */
    public void loadDataIfNeed() {
        if (horizontalSubCategoryPresenter != null) {
            horizontalSubCategoryPresenter.loadDataIfNeed();
        }

        if (dealOrderPresenter != null) {
            dealOrderPresenter.loadDataIfNeed();
        }

        if (mCollectionBoxViewPresenter != null) {
            mCollectionBoxViewPresenter.refresh();
        }

        if (getData().size() == 0 && getRefreshViewPresenter() != null) {
            getRefreshViewPresenter().refresh();
        }
    }

    /**
     * Full reload, covering the side boxes and then the main list.
     */
    public void performRefreshData() {
        refreshOtherData();
        if (getRefreshViewPresenter() != null) {
            getRefreshViewPresenter().refresh();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to the tab view after the base class handles them, since the tab
        // view acts on its own request codes.
        if (tabQuickFilterView != null) {
            tabQuickFilterView.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (tabQuickFilterView != null) {
            tabQuickFilterView.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    protected void openBrowDeal() {
        DNFoodyAction.openDeal(getActivity());
        // Deal view-more is tracked under the delivery browse screen name, unlike top-order
        // view-more, which uses the home master screen name.
        ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(FTrackingConstants.getDeliveryBrowseScreenName(), "ViewMoreDeal", CommonGlobalData.getInstance().getCurrentCityName(), false);
    }

    public LoadDataStateViewPresenter getLoadDataStateViewPresenter() {
        return loadDataStateViewPresenter;
    }

    /**
     * Injected from outside; it stays null until setRefreshViewPresenter is called, and each
     * refresh call here checks for that.
     */
    private BaseRefreshNotIncludeLoadViewPresenter mRefreshViewPresenter;

    public BaseRefreshNotIncludeLoadViewPresenter getRefreshViewPresenter() {
        return mRefreshViewPresenter;
    }

    public void setRefreshViewPresenter(BaseRefreshNotIncludeLoadViewPresenter refreshViewPresenter) {
        mRefreshViewPresenter = refreshViewPresenter;
    }
}
