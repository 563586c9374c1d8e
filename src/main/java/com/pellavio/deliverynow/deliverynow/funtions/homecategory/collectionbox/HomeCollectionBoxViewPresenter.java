/*
 * Fills the home screen's horizontal strip of collections for the current city and root category,
 * and hides the whole block when none come back. refresh resets the interactor and starts a
 * GetListCollectionTask. Its result reaches handleSuccessDataReceived through onDataReceived, and
 * each CollectionInfo is wrapped in a CollectionItemModel. On the first page the decoration,
 * layout manager and adapter are rebuilt so the column count fits the loaded data.
 * finishDataReceived then sets the visibility. Tapping the header opens the full collection list,
 * and tapping a card opens that collection.
 */
package com.pellavio.deliverynow.deliverynow.funtions.homecategory.collectionbox;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.RelativeLayout;

import com.pellavio.base.data.interactor.BaseDataInteractor;
import com.pellavio.base.listview.divider.BaseDividerItemDecoration;
import com.pellavio.base.presenter.view.BaseListViewPresenter;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.common.model.City;
import com.pellavio.common.model.DnCategory;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.DNGlobalData;
import com.pellavio.deliverynow.common.models.CollectionInfo;
import com.pellavio.deliverynow.common.utils.DNFoodyAction;
import com.pellavio.deliverynow.deliverynow.funtions.collection.browser.CollectionBrowserRequestParams;
import com.pellavio.deliverynow.deliverynow.funtions.collection.browser.CollectionItemModel;
import com.pellavio.deliverynow.deliverynow.funtions.collection.browser.GetListCollectionTask;
import com.pellavio.deliverynow.deliverynow.funtions.collection.browser.ListCollectionInfoResponse;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.ValidUtil;

public class HomeCollectionBoxViewPresenter extends BaseListViewPresenter<ListCollectionInfoResponse, HomeCollectionBoxItemViewFactory, BaseDataInteractor<ListCollectionInfoResponse>> {

    /**
     * Header row above the strip; it is found in initUI and opens the full collection list when
     * tapped.
     */
    private RelativeLayout llHomeHeaderCollectionBox;

    public HomeCollectionBoxViewPresenter(@NonNull FragmentActivity activity, View view) {
        super(activity, view);
    }


    @Override
    public int layoutId() {
        return R.layout.dn_partial_home_collection;
    }

    @Override
    protected int getRecylerViewId() {
        return R.id.recycler_view_collection_box;
    }

    @Override
    public void initUI(View viewRoot) {
        super.initUI(viewRoot);
        llHomeHeaderCollectionBox=(RelativeLayout)viewRoot.findViewById(R.id.llHomeHeaderCollectionBox);
        llHomeHeaderCollectionBox.setOnClickListener(view -> DNFoodyAction.openListCollection(getActivity()));
    }

    /**
     * Loading always goes through refresh, so every load starts from reset paging state.
     */
    @Override
    public void initData() {
        refresh();
    }

    /**
     * Requests data only while the list is empty, so repeated calls after a successful load start
     * no new task.
     */
    public void loadDataIfNeed() {
        if (getData().size() == 0) {
            initData();
        }
    }

    @Override
    public void refresh() {
        super.refresh();
        // The interactor is flagged and reset before the request, so
        // getCollectionBrowserRequestParams reads a nextItemId after reset rather than one left
        // from an earlier page.
        getDataInteractor().setRefresh(true);
        getDataInteractor().reset();
        getDataInteractor().onRequestData();
    }

    @NonNull
    @Override
    protected HomeCollectionBoxItemViewFactory createHolderFactory() {
        return new HomeCollectionBoxItemViewFactory(getActivity(),getItemLayoutId());
    }


    /**
     * Passed to the factory in createHolderFactory; it names the same layout the factory holds as
     * its default.
     */
    public int getItemLayoutId() {
        return R.layout.dn_home_collection_item_layout;
    }

    @Override
    protected int getDefaultNumberColumn() {
        // Depends on how many items are loaded, so it changes once data arrives: 5 or more
        // collections give 2 spans, and 0 to 4 give 1.
        if (getData().size() > 4) {
            return 2;
        } else {
            return 1;
        }
    }

    @Override
    protected synchronized void handleSuccessDataReceived(ListCollectionInfoResponse dataModels) {
        // Taken before any rows are added, so it shows whether the list was empty before this
        // response.
        boolean isFirst = ValidUtil.isListEmpty(getData());
        if (!isFirst) {
            // On later pages the interactor's total is set to its current result count and
            // nextItemId is cleared. That makes canLoad's total > result check false at this
            // point.
            getDataInteractor().setCurrentTotalCount(getDataInteractor().getResultCount());
            getDataInteractor().setNextItemId(null);
        }
        if (!ValidUtil.isListEmpty(dataModels.getCollectionInfos())) {
            for (CollectionInfo collectionInfo : dataModels.getCollectionInfos()) {
                addData(new CollectionItemModel(collectionInfo));
            }
        }


        // getDefaultNumberColumn now sees the loaded count, so the recycler is detached and its
        // decoration is replaced. That rebuild keeps the span count and spacing matched to the
        // data.
        if (isFirst) {
            refreshItemViewUI();
            recyclerView.setAdapter(null);
            recyclerView.setLayoutManager(null);
            recyclerView.removeItemDecoration(itemDecoration);

            itemDecoration = createItemDecoration();
            if (itemDecoration != null) {
                recyclerView.addItemDecoration(itemDecoration);
            }
            layoutManager = createLayoutManager();

            // The endless-scroll listener is pointed at the new layout manager before the adapter
            // and manager are reattached.
            endlessScrollListener.setLayoutManager(layoutManager, this);
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(layoutManager);
        }
    }

    @Override
    protected void finishDataReceived(ListCollectionInfoResponse dataModels) {
        super.finishDataReceived(dataModels);
        // An empty result after loading hides the whole section instead of showing an empty strip.
        if (!ValidUtil.isListEmpty(getData())) {
            getViewRoot().setVisibility(View.VISIBLE);
        } else {
            getViewRoot().setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClicked(View view, int position, Object item) {
        if (CollectionItemModel.class.isInstance(item)) {
            CollectionItemModel dnCollectionAdapter = (CollectionItemModel) item;
            // The item's data is cast to CollectionInfo, and only its id is passed on.
            DNFoodyAction.openCollectionDetail(getActivity(),((CollectionInfo)dnCollectionAdapter.getData()).getId());
        }
    }

    @Override
    protected int getLayoutStyle() {
        return 4;
    }

    @Override
    protected int getLayoutType() {
        return 1;
    }

    @Override
    public boolean isLayoutHorizontal() {
        return true;
    }

    @Override
    public boolean getEnabledRefresh() {
        // Pull-to-refresh is off; reloads come only through refresh or loadDataIfNeed.
        return false;
    }

    @Nullable
    @Override
    protected BaseDividerItemDecoration createItemDecoration() {
        // The span count comes from the current item count, so a decoration made before data
        // arrives uses 1 span. The gap is the item_offset8 dimension.
        return new HomeCollectionDividerItemDecoration(getAdapter(), getDefaultNumberColumn(), FUtils.getDimensionPixelOffset(R.dimen.item_offset8), true);
    }

    @Override
    public BaseDataInteractor<ListCollectionInfoResponse> createDataInteractor() {
        return new BaseDataInteractor<ListCollectionInfoResponse>(HomeCollectionBoxViewPresenter.this, getTaskManager()) {

            // Held so each new load can cancel the task still running from the previous one.
            private GetListCollectionTask mGetListCollectionTask;

            @Override
            public void onRequestData() {
                loadData();
            }

            @Override
            public void onRequestLoadMore() {
                loadData();
            }

            @Override
            public boolean canLoad() {
                // More pages can be requested only while the known total exceeds the number of
                // results already received.
                return getCurrentTotalCount() > getResultCount();
            }


            private void loadData() {
                FUtils.checkAndCancelTasks(mGetListCollectionTask);
                mGetListCollectionTask = new GetListCollectionTask(getActivity(),
                        getCollectionBrowserRequestParams(), new OnAsyncTaskCallBack<ListCollectionInfoResponse>() {
                    @Override
                    public void onPostExecute(ListCollectionInfoResponse listCollectionInfoResponse) {
                        // Results are routed back into the presenter, which drives
                        // handleSuccessDataReceived and finishDataReceived.
                        HomeCollectionBoxViewPresenter.this.onDataReceived(listCollectionInfoResponse);
                    }
                });
                HomeCollectionBoxViewPresenter.this.getTaskManager().executeTaskMultiMode(mGetListCollectionTask);
            }


            private CollectionBrowserRequestParams getCollectionBrowserRequestParams() {
                CollectionBrowserRequestParams param = new CollectionBrowserRequestParams();
                // The city always comes from DNGlobalData's current city; without one, cityId is
                // left unset.
                City city = null;
                if (city == null) {
                    city = DNGlobalData.getInstance().getCurrentCity();
                }
                if (city != null) {
                    param.cityId = city.getId();
                }
                DnCategory currentRootCategory = DNGlobalData.getInstance().getCurrentRootCategory();
                String rootCategoryId=null;
                if (currentRootCategory != null) {
                    rootCategoryId = currentRootCategory.getId();
                }
                DnCategory masterRootCategory = DNGlobalData.getInstance().getMasterRootDeliveryNow();
                 // Each category id stays null when its global category is missing.
                 param.masterRootCategoryId=masterRootCategory!=null?masterRootCategory.getId():null;
                param.rootCategory = rootCategoryId;
                // Pages are 16 items long, and nextItemId carries the paging position kept by the
                // interactor.
                param.requestCount = 16;
                param.nextItemId = nextItemId;
                return param;
            }

        };
    }
}
