/*
 * Presenter for the horizontal strip of collections on the home screen, driven by the attach state
 * of its root view. Attaching calls refresh, which sets the interactor's refresh flag and starts a
 * DiscoverCollectionAsyncTask, replacing any earlier one. The result goes to onDataReceived and
 * then to the optional outside callback. Received items are added to the list and reported as
 * analytics "Show" events. A tap opens the collection detail screen and reports a "Click" event,
 * and detaching the root calls destroy.
 */
package com.pellavio.ui.functions.mainscreen.home.homediscovery.collectionbox;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.pellavio.base.data.interactor.BaseDataInteractor;
import com.pellavio.base.listview.divider.BaseDividerItemDecoration;
import com.pellavio.base.presenter.view.BaseListViewPresenter;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.managers.cloudservice.response.CollectionEntryResponse;
import com.pellavio.common.model.CollectionItem;
import com.pellavio.constants.Constants;
import com.pellavio.payment.R;
import com.pellavio.ui.functions.collection.detailcollection.DetailCollectionActivity;
import com.pellavio.ui.functions.mainscreen.home.homediscovery.nearby.HomeNearByDividerItemDecoration;
import com.pellavio.ui.tasks.DiscoverCollectionAsyncTask;
import com.pellavio.utils.FLog;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.ValidUtil;
import com.pellavio.vn.activity.CustomApplication;

public class HomeCollectionBoxViewPresenter extends BaseListViewPresenter<CollectionEntryResponse, HomeCollectionBoxItemViewFactory, BaseDataInteractor<CollectionEntryResponse>> {

    /**
     * Optional and may be null; it receives each raw result after the presenter has handled it.
     */
    private OnAsyncTaskCallBack<CollectionEntryResponse> callBack;
    private boolean tracked = false;
    /**
     * Label sent with every analytics event from trackAds.
     */
    private String screenName = "Home Place Feed";

    public HomeCollectionBoxViewPresenter(FragmentActivity activity, OnAsyncTaskCallBack<CollectionEntryResponse> callBack) {
        super(activity);
        this.callBack = callBack;
    }

    @Override
    protected void initDefault() {
        super.initDefault();
        // The strip reloads each time its root is attached, and is destroyed each time it is
        // detached, so loading does not wait for initData.
        getViewRoot().addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                refresh();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                destroy();
            }
        });
    }

    @Override
    public void initData() {
        // Do nothing 
    }

    @Override
    public void refresh() {
        super.refresh();
        // The refresh flag is set before the request starts, so it is already in place when
        // onRequestData runs.
        getDataInteractor().setRefresh(true);
        getDataInteractor().onRequestData();
    }

    @NonNull
    @Override
    protected HomeCollectionBoxItemViewFactory createHolderFactory() {
        return new HomeCollectionBoxItemViewFactory(getActivity());
    }

    @Override
    protected int getDefaultNumberColumn() {
        return 1;
    }

    /**
     * When isListEmpty reports no items, nothing is added and no event is sent; otherwise every
     * item is passed to addAllData and then reported once through trackAds. The method is
     * synchronized, like trackAds.
     */
    @Override
    protected synchronized void handleSuccessDataReceived(CollectionEntryResponse response) {
        if (!ValidUtil.isListEmpty(response.collectionItems)) {
            this.addAllData(response.collectionItems);
            for (CollectionItem item : response.collectionItems) {
                trackAds(item, false);
            }
        }
    }

    @Override
    public void onItemClicked(View view, int position, Object item) {
        // isInstance is false for null and for other types, so those taps do nothing.
        if (CollectionItem.class.isInstance(item)) {
            CollectionItem plBox = (CollectionItem) item;
            // Appending "" turns the id into the String that the detail screen's extra carries.
            String id = plBox.getId() + "";
            Intent intent = new Intent(getActivity(), DetailCollectionActivity.class);
            intent.putExtra(Constants.EXTRA_COLLECTION_ID, id);
            getActivity().startActivity(intent);
            trackAds(plBox, true);
        }
    }

    @Override
    protected int getLayoutStyle() {
        return 4;
    }

    @Override
    protected int getLayoutType() {
        // The factory builds a holder only for view type 1.
        return 1;
    }

    @Override
    public boolean isLayoutHorizontal() {
        return true;
    }

    @Override
    public boolean getEnabledRefresh() {
        return false;
    }

    @Nullable
    @Override
    protected BaseDividerItemDecoration createItemDecoration() {
        // Reuses the nearby divider with this presenter's single column and an item_offset8
        // spacing.
        HomeNearByDividerItemDecoration mDivider = new HomeNearByDividerItemDecoration(getAdapter(), getDefaultNumberColumn(), FUtils.getDimensionPixelOffset(R.dimen.item_offset8), true);
        return mDivider;
    }

    /**
     * Builds an event id from the item id: for id 42 it is "Home_CatGroup42_collection". A click
     * always sends a "Click" event. A show sends "Show" only while tracked is false, and a null
     * item sends nothing.
     */
    private synchronized void trackAds(CollectionItem item, boolean isClick) {
        if (item != null) {
            String idAds = String.format("Home_CatGroup%s_collection", item.getId());
            if (!isClick) {
                if (!tracked) {
                    FLog.d(TAG, "Track Ads Show " + idAds);
                    CustomApplication.getInstance().sendEventGoogleAnalytics(idAds, "Show", item.getId(), screenName);
                }
            } else {
                FLog.d(TAG, "Track Ads Click " + idAds);
                CustomApplication.getInstance().sendEventGoogleAnalytics(idAds, "Click", item.getId(), screenName);
            }
        }
    }

    @Override
    public BaseDataInteractor<CollectionEntryResponse> createDataInteractor() {
        // The anonymous interactor keeps a reference to the task it last started, so the next
        // request can cancel it.
        return new BaseDataInteractor<CollectionEntryResponse>(this, getTaskManager()) {

            private DiscoverCollectionAsyncTask mDiscoverCollectionAsyncTask;

            @Override
            public void onRequestData() {
                loadData();
            }

            private void loadData() {
                // Any task still held from an earlier request is cancelled before the reference is
                // replaced, since the reference would otherwise be lost.
                FUtils.checkAndCancelTasks(mDiscoverCollectionAsyncTask);
                mDiscoverCollectionAsyncTask = new DiscoverCollectionAsyncTask(getActivity(), new OnAsyncTaskCallBack<CollectionEntryResponse>() {
                    @Override
                    public void onPostExecute(CollectionEntryResponse result) {
                        // The presenter handles the result first; the outside callback then gets
                        // the same result object.
                        HomeCollectionBoxViewPresenter.this.onDataReceived(result);

                        if (HomeCollectionBoxViewPresenter.this.callBack != null) {
                            HomeCollectionBoxViewPresenter.this.callBack.onPostExecute(result);
                        }
                    }
                });
                HomeCollectionBoxViewPresenter.this.getTaskManager().executeTaskMultiMode(mDiscoverCollectionAsyncTask, new Void[0]);
            }

            @Override
            public void handleDataReceived(CloudResponse cloudResponse) {
                super.handleDataReceived(cloudResponse);
                // This runs after the base handler, so currentTotalCount takes whatever
                // resultCount holds once that handling is done.
                this.currentTotalCount = resultCount;
            }

        };
    }


}
