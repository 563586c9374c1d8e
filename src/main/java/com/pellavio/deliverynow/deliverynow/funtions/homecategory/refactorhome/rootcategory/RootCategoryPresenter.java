/*
 * Builds a scrolling, pull-to-refresh page for one root category from several child boxes: a
 * horizontal sub-category strip, a deal box, a one-column collection box, and a top-order list
 * switched by quick-filter tabs. initPageScrollUI creates every child presenter, and most other
 * methods dereference them without null checks, so it must run first. Deal and top-order boxes
 * report whether they are shown, and the matching "view more" buttons follow that. Loading and
 * refreshing are delegated box by box, and the presenter's own success callback does nothing.
 */
package com.pellavio.deliverynow.deliverynow.funtions.homecategory.refactorhome.rootcategory;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellavio.app.ApplicationConfigs;
import com.pellavio.base.listview.divider.BaseDividerItemDecoration;
import com.pellavio.base.presenter.BaseHFScrollViewRefreshPresenter;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.CommonGlobalData;
import com.pellavio.common.model.DnCategory;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.utils.DNFoodyAction;
import com.pellavio.deliverynow.deliverynow.FTrackingConstants;
import com.pellavio.deliverynow.deliverynow.funtions.homecategory.collectionbox.HomeCollectionBoxViewPresenter;
import com.pellavio.deliverynow.deliverynow.funtions.homecategory.collectionbox.RootCategoryCollectionDividerItemDecoration;
import com.pellavio.deliverynow.deliverynow.funtions.homecategory.refactorhome.boxdeal.DealOrderPresenter;
import com.pellavio.deliverynow.deliverynow.funtions.homecategory.refactorhome.boxsubcategory.HorizontalSubCategoryPresenter;
import com.pellavio.deliverynow.deliverynow.funtions.homecategory.refactorhome.boxtoporder.BoxTopOrderPresenter;
import com.pellavio.deliverynow.deliverynow.funtions.homecategory.refactorhome.tabquickfilter.TabQuickFilterView;
import com.pellavio.utils.FUtils;

public class RootCategoryPresenter extends BaseHFScrollViewRefreshPresenter implements View.OnClickListener,
        TabQuickFilterView.OnClickTabQuickFilterListener, IRootCategoryPresenter {

    /**
     * Buttons compared by identity in onClick.
     */
    private View btnViewMoreTopOrder, btnViewMorDeal;
    private RelativeLayout llBoxSubCategory, llHomeCollectionBox;
    private TabQuickFilterView tabQuickFilterView;
    private DnCategory rootCategory;

    /**
     * Child presenters; all are null until initPageScrollUI runs.
     */
    private HorizontalSubCategoryPresenter horizontalSubCategoryPresenter;
    private DealOrderPresenter dealOrderPresenter;
    private BoxTopOrderPresenter boxTopOrderPresenter;
    private HomeCollectionBoxViewPresenter mCollectionBoxViewPresenter;

    public RootCategoryPresenter(FragmentActivity mActivity, DnCategory rootCategory) {
        super(mActivity);
        this.rootCategory = rootCategory;
    }

    @Override
    protected int[] getSwipeRefreshViewId() {
        // Pull-to-refresh is attached to the ll_root_category container.
        return new int[]{R.id.ll_root_category};
    }

    @Override
    protected int pageLayoutId() {
        return R.layout.dn_fragment_root_category;
    }

    @Override
    protected void initPageScrollUI(View view) {
        btnViewMoreTopOrder = findViewById(view, R.id.btn_view_more_top_order);
        btnViewMorDeal = findViewById(view, R.id.btn_view_more_deal);
        llHomeCollectionBox = (RelativeLayout) findViewById(view, R.id.llHomeCollectionBox);
        llBoxSubCategory = (RelativeLayout) findViewById(view, R.id.ll_box_sub_category);

        // The tab view must exist before initBoxTopOrder, which reads its default filter.
        tabQuickFilterView = new TabQuickFilterView(getActivity());
        replaceView(findViewById(view, R.id.ll_tab_quick_filter), tabQuickFilterView.createView());

        btnViewMorDeal.setOnClickListener(this);
        tabQuickFilterView.setOnClickTabQuickFilterListener(this);
        btnViewMoreTopOrder.setOnClickListener(this);


        horizontalSubCategoryPresenter = new HorizontalSubCategoryPresenter(getActivity(), llBoxSubCategory, this);
        horizontalSubCategoryPresenter.createView();

        dealOrderPresenter = new DealOrderPresenter(getActivity());
        // The deal "view more" button is visible only while the deal box reports itself shown.
        dealOrderPresenter.setShowBoxListener(show -> btnViewMorDeal.setVisibility(show ? View.VISIBLE : View.GONE));
        replaceView(findViewById(view, R.id.ll_box_deal), dealOrderPresenter.createView());

        // Collection box variant for this page: its own layouts, a single column, and a divider
        // using the item_offset8 spacing.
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
                return new RootCategoryCollectionDividerItemDecoration(getAdapter(), getDefaultNumberColumn(),
                        FUtils.getDimensionPixelOffset(R.dimen.item_offset8), true);
            }

        };
        mCollectionBoxViewPresenter.createView();

        // Called last because it depends on tabQuickFilterView created above.
        initBoxTopOrder(view);
    }


    /**
     * Data for this page is loaded by the child boxes, not through this callback.
     */
    @Override
    protected void handleSuccessDataReceived(CloudResponse response) {
    }

    @Override
    public void initData() {
    }

    /**
     * A pull-to-refresh reloads every box and switches straight to the content view.
     */
    @Override
    public void onRefresh() {
        super.onRefresh();
        performRefreshData();
        showContentView();
    }

    @Override
    public void onClick(View v) {
        // The top-order button opens the browse screen with the selected filter, the last visible
        // row, the current deliveries and the next item id, so that screen can continue from the
        // box's list. With no selected filter, neither navigation nor tracking happens.
        if (v == btnViewMoreTopOrder) {
            DnCategory filterSelected = tabQuickFilterView.getFilterSelected();
            if (filterSelected != null) {
                DNFoodyAction.openBrowPlacesBySortType(getActivity(), filterSelected
                        , false, false, boxTopOrderPresenter.getViewDataPresenter().getLayoutManager().findLastVisibleItemPosition(), boxTopOrderPresenter.getResDeliveries(), boxTopOrderPresenter.getDataInteractor().getNextItemId());
                // A filter code "new" would produce the event label "ViewMoreNEW".
                String strTracking = "ViewMore" + filterSelected.getCode().toUpperCase();
                ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(FTrackingConstants.getDeliveryBrowseScreenName(), strTracking, CommonGlobalData.getInstance().getCurrentCityName(), false);
            }
        } else if (v == btnViewMorDeal) {
            openBrowDeal();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to the tab view only; child boxes do not receive them.
        tabQuickFilterView.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        tabQuickFilterView.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    @Override
    public void onClickTabQuickFilter(TextView tab, DnCategory filter) {
        // Each tab click reloads the top-order list for that filter.
        boxTopOrderPresenter.showTopOrder(filter);
    }


    @Override
    public void refreshWhenChangeSubCategory() {
        horizontalSubCategoryPresenter.notifyDataSetChanged();
        boxTopOrderPresenter.refreshData();

    }

    private void initBoxTopOrder(View view) {
        // The top-order box starts with the tab view's default filter, so the list and the tabs
        // agree before any click.
        DnCategory defaultSortType = tabQuickFilterView.getDefaultFilter();
        boxTopOrderPresenter = new BoxTopOrderPresenter(getActivity(), rootCategory, defaultSortType, false);
        boxTopOrderPresenter.setShowBoxListener(show -> btnViewMoreTopOrder.setVisibility(show ? View.VISIBLE : View.GONE));
        replaceView(findViewById(view, R.id.ll_box_top_just_order), boxTopOrderPresenter.createView());
    }

    /**
     * Boxes load only if they need to, but the collection box is refreshed unconditionally both
     * here and in performRefreshData.
     */
    public void loadDataIfNeed() {
        boxTopOrderPresenter.loadDataIfNeed();
        dealOrderPresenter.loadDataIfNeed();
        horizontalSubCategoryPresenter.loadDataIfNeed();
        if (mCollectionBoxViewPresenter != null) {
            mCollectionBoxViewPresenter.refresh();
        }
    }

    /**
     * Forces every box to reload, unlike loadDataIfNeed.
     */
    public void performRefreshData() {
        horizontalSubCategoryPresenter.refreshData();
        dealOrderPresenter.refreshData();
        boxTopOrderPresenter.refreshData();
        if (mCollectionBoxViewPresenter != null) {
            mCollectionBoxViewPresenter.refresh();
        }
    }

    /**
     * The collection box keeps its data here.
     */
    public void clearData() {
        horizontalSubCategoryPresenter.clearData();
        boxTopOrderPresenter.clearData();
        dealOrderPresenter.clearData();
    }

    /**
     * Opens the deal screen and sends a tracking event tagged with the current city name.
     */
    protected void openBrowDeal() {
        DNFoodyAction.openDeal(getActivity());
        ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(FTrackingConstants.getDeliveryBrowseScreenName(), "ViewMoreDeal", CommonGlobalData.getInstance().getCurrentCityName(), false);
    }

}
