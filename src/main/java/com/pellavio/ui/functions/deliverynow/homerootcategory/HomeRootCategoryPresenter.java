/*
 * Builds the root-category layout on top of BoxTopOrderViewPresenter, whose main list of top-order
 * places is loaded by a BoxTopOrderDataInteractor. Around that list it sets up a deal box, a
 * collection box, a category list and quick-filter tabs. All refreshing goes through an outer
 * presenter injected with setRefreshViewPresenter; this class starts it on first load, on a tab
 * change and on performRefreshData. Swipe-to-refresh is enabled only while the app bar is fully
 * expanded. setOnClickCategoryListener and setRefreshViewPresenter must be called before initUI
 * and before data loading, and every use of the refresh presenter checks it for null.
 */
package com.pellavio.ui.functions.deliverynow.homerootcategory;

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
import com.pellavio.deliverynow.common.utils.DNFoodyAction;
import com.pellavio.deliverynow.deliverynow.FTrackingConstants;
import com.pellavio.deliverynow.deliverynow.funtions.homecategory.boxtoporder.BoxTopOrderDataInteractor;
import com.pellavio.deliverynow.deliverynow.funtions.homecategory.boxtoporder.BoxTopOrderViewPresenter;
import com.pellavio.deliverynow.deliverynow.funtions.homecategory.collectionbox.HomeCollectionBoxViewPresenter;
import com.pellavio.deliverynow.deliverynow.funtions.homecategory.collectionbox.RootCategoryCollectionDividerItemDecoration;
import com.pellavio.deliverynow.deliverynow.funtions.homecategory.refactorhome.ItemViewMoreViewModel;
import com.pellavio.deliverynow.deliverynow.funtions.homecategory.refactorhome.boxdeal.DealOrderPresenter;
import com.pellavio.deliverynow.deliverynow.funtions.homecategory.refactorhome.tabquickfilter.TabQuickFilterView;
import com.pellavio.deliverynow.deliverynow.funtions.homecategory.views.listcategories.ListCategoryView;
import com.pellavio.deliverynow.deliverynow.funtions.homecategory.views.listcategories.OnClickCategoryListener;
import com.pellavio.deliverynow.deliverynow.response.ListResDeliveryResponse;
import com.pellavio.id.activity.R;
import com.pellavio.ui.functions.deliverynow.deal.FoodyDealOrderActivity;
import com.pellavio.utils.FUtils;

public class HomeRootCategoryPresenter extends BoxTopOrderViewPresenter implements AppBarLayout.OnOffsetChangedListener,
        View.OnClickListener, TabQuickFilterView.OnClickTabQuickFilterListener {

    /**
     * Visible only while the deal box reports it has something to show, through the show-box
     * listener set in initUI.
     */
    private View btnViewMorDeal;
    private RelativeLayout llHomeCollectionBox;
    private RelativeLayout llBoxSubCategory;
    private View btnViewMoreTopOrder;
    private AppBarLayout appBarLayout;
    private CollapsingToolbarLayout collapsingToolbar;
    private TabQuickFilterView tabQuickFilterView;
    private LoadDataStateViewPresenter loadDataStateViewPresenter;
    private HomeCollectionBoxViewPresenter mCollectionBoxViewPresenter;
    /**
     * Injected from outside; null until setRefreshViewPresenter is called, so tab clicks and loads
     * do nothing to the main list without it.
     */
    private BaseRefreshNotIncludeLoadViewPresenter mRefreshViewPresenter;
    private DealOrderPresenter dealOrderPresenter;
    /**
     * Copied into the category list once in initUI; changing it afterwards does not reach the
     * list.
     */
    private OnClickCategoryListener onClickCategoryListener;

    public HomeRootCategoryPresenter(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public int layoutId() {
        return R.layout.fragment_home_root_category;
    }

    @Override
    public void initUI(View rootView) {
        super.initUI(rootView);
        ListCategoryView listCategoryView = (ListCategoryView) findViewById(rootView, R.id.list_root_category);
        btnViewMorDeal = findViewById(rootView, R.id.btn_view_more_deal);
        llHomeCollectionBox = (RelativeLayout) findViewById(rootView, R.id.llHomeCollectionBox);
        llBoxSubCategory = (RelativeLayout) findViewById(rootView, R.id.ll_box_sub_category);
        btnViewMoreTopOrder = rootView.findViewById(R.id.btn_view_more_top_order);
        appBarLayout = (AppBarLayout) rootView.findViewById(R.id.appBarLayout);
        collapsingToolbar = (CollapsingToolbarLayout) rootView.findViewById(R.id.collapsing_toolbar);
        tabQuickFilterView = new TabQuickFilterView(getActivity());
        // The quick-filter bar is limited to 4 tabs.
        tabQuickFilterView.setLimitNumberTab(4);
        // The placeholder view ll_tab_quick_filter is swapped in place for the view the tab
        // control creates.
        FUtils.replaceView(rootView.findViewById(R.id.ll_tab_quick_filter), tabQuickFilterView.createView());
        mCollectionBoxViewPresenter = new HomeCollectionBoxViewPresenter(getActivity(), llHomeCollectionBox);
        mCollectionBoxViewPresenter.createView();
        FrameLayout llLoadingView = (FrameLayout) findViewById(rootView, com.pellavio.login.R.id.ll_main_loading_view_state);
        // The loading container is optional; without it loadDataStateViewPresenter stays null, and
        // the outer presenter then gets null from getLoadDataStateViewPresenter.
        if (llLoadingView != null) {
            loadDataStateViewPresenter = new LoadDataStateViewPresenter(getActivity(), llLoadingView);
        }
        dealOrderPresenter = new DealOrderPresenter(getActivity());
        // The deal box tells this listener whether it has content, and the view-more button is
        // shown or removed to match.
        dealOrderPresenter.setShowBoxListener(show -> btnViewMorDeal.setVisibility(show ? View.VISIBLE : View.GONE));
        replaceView(findViewById(rootView, R.id.ll_box_deal), dealOrderPresenter.createView());
        // This subclass is the collection box the field keeps: one column, its own partial and
        // item layouts, and a divider built for that single column.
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
                // The divider gets the adapter, the column count of 1 and the item_offset8
                // dimension in pixels.
                return new RootCategoryCollectionDividerItemDecoration(getAdapter(), getDefaultNumberColumn(),
                        FUtils.getDimensionPixelOffset(com.pellavio.payment.R.dimen.item_offset8), true);
            }


        };
        mCollectionBoxViewPresenter.createView();
        tabQuickFilterView.setOnClickTabQuickFilterListener(this);
        btnViewMoreTopOrder.setOnClickListener(this);
        btnViewMorDeal.setOnClickListener(this);
        // App bar offsets drive onOffsetChanged, which turns pull-to-refresh on and off.
        appBarLayout.addOnOffsetChangedListener(this);
        listCategoryView.setOnClickCategoryListener(onClickCategoryListener);
    }


    @Override
    public void initData() {
        // Each initData call goes through loadDataIfNeed, which only reloads the main list when it
        // is empty.
        loadDataIfNeed();
    }

    @Nullable
    @Override
    public BoxTopOrderDataInteractor createDataInteractor() {
        BoxTopOrderDataInteractor boxTopOrderDataInteractor = new BoxTopOrderDataInteractor(this, getTaskManager());
        boxTopOrderDataInteractor.setFilterByMasterootNow(false);
        return boxTopOrderDataInteractor;
    }

    @Override
    public int[] getSwipeRefreshViewId() {
        // The whole coordinator layout is the swipe target, which is why onOffsetChanged must
        // block refresh while the app bar is collapsed.
        return new int[]{R.id.coordinator_layout};
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // An AppBarLayout offset is 0 when fully expanded and negative as it collapses; for
        // example -120 disables refresh, and only a return to 0 enables it again.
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
    protected void finishDataReceived(ListResDeliveryResponse responseData) {
        super.finishDataReceived(responseData);
        // Once the list holds 30 or more entries, the interactor's current total count is set to
        // its own result count.
        if (getData().size() > 29) {
            getDataInteractor().setCurrentTotalCount(getDataInteractor().getResultCount());
        }

        // Checked after the count update above: a non-empty list that cannot load more gets one
        // ItemViewMoreViewModel appended as its last row, and an empty list gets none.
        if (getData().size() > 0 && !getDataInteractor().canLoad()) {
            addData(new ItemViewMoreViewModel());
        }
    }


    @Override
    public void onClick(View view) {
        if (view == btnViewMoreTopOrder) {
            // The button uses the currently selected quick filter; with no selection the click
            // does nothing.
            DnCategory sortTypeDelivery = tabQuickFilterView.getFilterSelected();
            if (sortTypeDelivery != null) {
                DNFoodyAction.openBrowPlacesBySortType(getActivity(), sortTypeDelivery, false);
                // The event label is "ViewMore" plus the upper-cased filter code; a code of "top"
                // gives "ViewMoreTOP".
                String strTracking= "ViewMore"+ sortTypeDelivery.getCode().toUpperCase();
                ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(FTrackingConstants.getDeliveryBrowseScreenName(),strTracking , CommonGlobalData.getInstance().getCurrentCityName(), false);

            }
        }else if(view == btnViewMorDeal){
            FoodyDealOrderActivity.startActivity(getActivity());
            ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(FTrackingConstants.getDeliveryBrowseScreenName(), "ViewMoreDeal" , CommonGlobalData.getInstance().getCurrentCityName(), false);

        }
    }

    @Override
    protected void handleViewMore() {
        DnCategory sortTypeDelivery = tabQuickFilterView.getFilterSelected();
        if(sortTypeDelivery!=null) {

            // Unlike the button, this passes the last visible list position, the loaded deliveries
            // and the interactor's next item id, so the browse screen starts from what is already
            // shown here; it is tracked under the home master screen name.
            DNFoodyAction.openBrowPlacesBySortType(getActivity(), sortTypeDelivery, false,false, getLayoutManager().findLastVisibleItemPosition(), getResDeliveries(), getDataInteractor().getNextItemId());
            String strTracking = "ViewMore" + sortTypeDelivery.getCode().toUpperCase();
            ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(FTrackingConstants.getHomeMasterScreenName(), strTracking, CommonGlobalData.getInstance().getCurrentCityName(), false);

        }
    }

    @Override
    public void onClickTabQuickFilter(TextView childView, DnCategory filter) {
        // The old rows are cleared and the adapter notified before the sort changes, so results
        // for the previous filter are never shown under the new tab.
        getData().clear();
        notifyDataSetChanged();
        setSortTypeDelivery(filter);
        if (getRefreshViewPresenter() != null) {
            // The reload with the new sort runs only through the outer refresh presenter; without
            // one the list stays empty after a tab click.
            getRefreshViewPresenter().refresh();
        }
    }

    /**
     * Reloads the deal and collection boxes only; the main list is left as it is.
     */
    public void refreshOtherData() {
        if (dealOrderPresenter != null) {
            dealOrderPresenter.refreshData();
        }
        if (mCollectionBoxViewPresenter != null) {
            mCollectionBoxViewPresenter.refresh();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (tabQuickFilterView != null) {
            // The quick-filter tabs get the result after the base presenter has handled it.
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

    /**
     * The side boxes are loaded or refreshed on every call, but the main list is refreshed only
     * when it holds no rows, so returning to the screen keeps an already loaded list.
     */
    public void loadDataIfNeed() {
        dealOrderPresenter.loadDataIfNeed();
        if (dealOrderPresenter != null) {
            dealOrderPresenter.loadDataIfNeed();
        }
        if (mCollectionBoxViewPresenter != null) {
            mCollectionBoxViewPresenter.refresh();
        }

        if(getData().size()==0) {
            if (getRefreshViewPresenter() != null) {
                getRefreshViewPresenter().refresh();
            }
        }
    }

    /**
     * Refreshes the side boxes and then, through the outer presenter, the main list.
     */
    public void performRefreshData(){
        refreshOtherData();
        if (getRefreshViewPresenter() != null) {
            getRefreshViewPresenter().refresh();
        }
    }

    public void setOnClickCategoryListener(OnClickCategoryListener onClickCategoryListener) {
        this.onClickCategoryListener = onClickCategoryListener;
    }

    /**
     * Null before initUI and when the layout has no loading container.
     */
    public LoadDataStateViewPresenter getLoadDataStateViewPresenter() {
        return loadDataStateViewPresenter;
    }

    public BaseRefreshNotIncludeLoadViewPresenter getRefreshViewPresenter() {
        return mRefreshViewPresenter;
    }

    public void setRefreshViewPresenter(BaseRefreshNotIncludeLoadViewPresenter refreshViewPresenter) {
        mRefreshViewPresenter = refreshViewPresenter;
    }
}
