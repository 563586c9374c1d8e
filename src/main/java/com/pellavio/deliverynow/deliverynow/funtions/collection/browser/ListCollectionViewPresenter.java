/*
 * Loads collections page by page and shows them in a two-column grid with dividers. Its data
 * interactor builds request params from global city and category state, runs a
 * GetListCollectionTask, and passes the response to onDataReceived; handleSuccessDataReceived
 * turns each CollectionInfo into a CollectionItemModel for the holder factory. A click on a
 * collection item opens its detail screen by id.
 */
package com.pellavio.deliverynow.deliverynow.funtions.collection.browser;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.pellavio.base.data.interactor.BaseDataInteractor;
import com.pellavio.base.listview.divider.BaseDividerItemDecoration;
import com.pellavio.base.listview.divider.DividerItemDecoration;
import com.pellavio.base.presenter.BaseHFLVRefreshPresenter;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.common.model.City;
import com.pellavio.common.model.DnCategory;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.DNGlobalData;
import com.pellavio.deliverynow.common.models.CollectionInfo;
import com.pellavio.deliverynow.common.utils.DNFoodyAction;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.ValidUtil;

public class ListCollectionViewPresenter extends BaseHFLVRefreshPresenter<ListCollectionInfoResponse, ListCollectionItemViewFactory, BaseDataInteractor<ListCollectionInfoResponse>> {

    public ListCollectionViewPresenter(@NonNull FragmentActivity activity) {
        super(activity);
    }

    @Override
    protected int getDefaultNumberColumn() {
        // Two columns; the same count reaches the divider decoration through getNumberColumn().
        return 2;
    }

    @Override
    public void initUI(View rootView){
        super.initUI(rootView);
        setBackgroundColor(FUtils.getColor(R.color.white));
    }

    @NonNull
    @Override
    protected ListCollectionItemViewFactory createHolderFactory() {
        return new ListCollectionItemViewFactory(getActivity());
    }

    @Nullable
    @Override
    protected BaseDividerItemDecoration createItemDecoration() {
        // Spacing between cells comes from item_offset8 and follows the column count.
        return new DividerItemDecoration(getAdapter(),getNumberColumn(), FUtils.getDimensionPixelOffset(R.dimen.item_offset8),true);
    }

    @Override
    public void initData() {
        // The first load starts as soon as data initialisation runs.
        loadData();
    }

    @Override
    protected synchronized void handleSuccessDataReceived(ListCollectionInfoResponse data) {
        // Items are appended, so each load-more page adds to what is already shown; an empty list
        // adds nothing.
        if (!ValidUtil.isListEmpty(data.getCollectionInfos()) ) {

            for(CollectionInfo collectionInfo : data.getCollectionInfos()){
                CollectionItemModel model = new CollectionItemModel (collectionInfo);
                addData(model);
            }
        }
    }

    @Override
    public void onItemClicked(View view, int position, Object item) {
        // Only collection items react to clicks; anything else passed here is ignored.
        if(CollectionItemModel.class.isInstance(item)){
            CollectionItemModel collectionItem = (CollectionItemModel)item;
            DNFoodyAction.openCollectionDetail(getActivity(),collectionItem.getData().getId());
        }
    }

    @Override
    public BaseDataInteractor<ListCollectionInfoResponse> createDataInteractor() {
        return new BaseDataInteractor<ListCollectionInfoResponse>(getViewDataPresenter(),getTaskManager()) {

            // Kept so the next request can cancel the one still in flight.
            private GetListCollectionTask mGetListCollectionTask;

            @Override
            public void onRequestData() {
               loadData();
            }

            // Load-more sends the same request; paging moves through the nextItemId placed in the
            // params.
            @Override
            public void onRequestLoadMore() {
               loadData();
            }

            private void loadData(){
                // Any earlier task is cancelled before being replaced, so overlapping refresh and
                // load-more calls do not both deliver data.
                FUtils.checkAndCancelTasks(mGetListCollectionTask);
                mGetListCollectionTask = new GetListCollectionTask(getActivity(),getCollectionBrowserRequestParams(), new OnAsyncTaskCallBack<ListCollectionInfoResponse>() {
                @Override
                public void onPostExecute(ListCollectionInfoResponse data) {
                    // The result goes to the outer presenter's onDataReceived, not to the
                    // interactor.
                    ListCollectionViewPresenter.this.onDataReceived(data);
                }
                 });

                // No execute arguments are needed because the task already holds its params.
                ListCollectionViewPresenter.this.getTaskManager().executeTaskMultiMode(mGetListCollectionTask, new Void[]{});
            }

            private CollectionBrowserRequestParams getCollectionBrowserRequestParams() {
                CollectionBrowserRequestParams param = new CollectionBrowserRequestParams();
                // city starts as null, so the current city from DNGlobalData is always used; with
                // no current city, cityId stays null.
                City city = null;
                if (city == null) {
                    city = DNGlobalData.getInstance().getCurrentCity();
                }

                if (city != null) {
                    param.cityId = city.getId();
                }

                // Each category id likewise stays null when global data has no matching category.
                DnCategory currCategory = DNGlobalData.getInstance().getCurrentRootCategory();
                String rootCat = null;
                if (currCategory != null) {
                    rootCat = currCategory.getId();
                }
                DnCategory masterRoot = DNGlobalData.getInstance().getMasterRootDeliveryNow();
                String masterRootCat = null;
                if (masterRoot != null) {
                    masterRootCat = masterRoot.getId();
                }

                param.masterRootCategoryId = masterRootCat;
                param.rootCategory = rootCat;
                // Pages hold 15 collections, and the current nextItemId is copied in as the paging
                // position.
                param.requestCount = 15;
                param.nextItemId = nextItemId;

                return param;

            }

        };
    }

}
