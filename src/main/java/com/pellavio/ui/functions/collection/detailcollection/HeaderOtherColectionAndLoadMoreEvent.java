/*
 * Drives the "other collections" header of a collection detail screen, which has two tabs: index 0
 * loads the creator's other collections and any other index loads top-view collections. onTab
 * resets paging and loads a tab; the load-more click reloads the current tab and keeps paging.
 * Both loaders cancel each other's task and route their results to pushData, which clears or
 * appends the view. requestOtherCollection must be set before onTab or load-more is used, since
 * those paths dereference it without a null check.
 */
package com.pellavio.ui.functions.collection.detailcollection;

import android.app.Activity;

import com.pellavio.base.BaseViewListener;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.cloudservice.CloudUtils;
import com.pellavio.common.managers.cloudservice.response.CollectionResponse;
import com.pellavio.common.model.User;
import com.pellavio.deliverynow.common.utils.DNUtilFuntions;
import com.pellavio.ui.functions.collection.BaseCollectionCategoriedFragment;
import com.pellavio.ui.functions.collection.detailcollection.listeners.OnClickLoadMoreOtherCollectionListener;
import com.pellavio.ui.functions.collection.detailcollection.listeners.OtherCollectionView;
import com.pellavio.ui.functions.collection.detailcollection.requests.RequestOtherCollection;
import com.pellavio.ui.functions.collection.detailcollection.tasks.GetOtherCollectionTask;
import com.pellavio.ui.functions.collection.placecollection.tasks.GetCollectionCategoriedTask;
import com.pellavio.utils.UtilFuntions;

public class HeaderOtherColectionAndLoadMoreEvent implements BaseViewListener, OnClickLoadMoreOtherCollectionListener {
    private GetOtherCollectionTask getOtherCollectionTask;
    /**
     * Its name() is sent as the category for the top-view request; nothing here changes it.
     */
    protected BaseCollectionCategoriedFragment.TypeCollection currentType = BaseCollectionCategoriedFragment.TypeCollection.topview;
    /**
     * True only until the first result arrives; it lets an empty creator list redirect once to the
     * top-view tab.
     */
    private boolean isFirstLoad = true;

    private OtherCollectionView collectionView;
    public RequestOtherCollection requestOtherCollection;
    private int currentTabIndex;
    /**
     * True means the next result is appended rather than replacing the list; pushData clears it
     * after one use.
     */
    private boolean isLoadMore;
    private GetCollectionCategoriedTask mGetCollectionCategoriedTask;
    private Activity activity;

    public HeaderOtherColectionAndLoadMoreEvent(OtherCollectionView collectionView, Activity activity) {
        super();
        this.collectionView = collectionView;
        this.activity = activity;

    }

    /**
     * Clearing nextItemId restarts paging from the first page, and clearing isLoadMore makes the
     * result replace the list.
     */
    public void onTab(int index) {
        requestOtherCollection.nextItemId = null;
        isLoadMore = false;
        collectionView.updateTabOtherCollection(index);
        loadTab(index, true);
    }


    private void loadTab(int index, boolean isShowLoadMore) {
        currentTabIndex = index;
        if (currentTabIndex == 0) {
            getUserOtherCollection(requestOtherCollection, isShowLoadMore);
        } else {
            getTopViewCollection(isShowLoadMore);
        }
    }

    private void getTopViewCollection(boolean isShowLoadMore) {
        // Cancels both task kinds, so a late reply from the other tab cannot overwrite this tab's
        // data.
        UtilFuntions.checkAndCancelTasks(mGetCollectionCategoriedTask, getOtherCollectionTask);
        mGetCollectionCategoriedTask = new GetCollectionCategoriedTask(getActivity(), currentType.name(), requestOtherCollection.nextItemId,
                new OnAsyncTaskCallBack<CollectionResponse>() {
                    @Override
                    public void onPostExecute(CollectionResponse response) {
                        pushData(response, false);
                    }

                });
        mGetCollectionCategoriedTask.setShowLoading(isShowLoadMore);
        mGetCollectionCategoriedTask.execute();
    }

    private void pushData(CollectionResponse response, boolean isMe) {
        // On first load, an empty list from the creator switches to the top-view tab instead
        if (CloudUtils.isResponseValid(response) && response.getTotalCount() != 0 || !isMe || !isFirstLoad) {
            if (!isLoadMore) {
                collectionView.resetOtherCollection();
            } else {
                isLoadMore = false;
            }
            collectionView.onOtherCollection(response, isMe);
        } else {
            onTab(1);
        }
        // Set after any first result, so an empty creator list later shows as empty instead of
        // switching tabs again.
        isFirstLoad = false;
    }

    /**
     * Public, so callers may load the creator tab directly with their own request; a null request
     * does nothing.
     */
    public void getUserOtherCollection(RequestOtherCollection requestOtherCollection, boolean showLoading) {
        if (requestOtherCollection != null) {
            DNUtilFuntions.checkAndCancelTasks(mGetCollectionCategoriedTask, getOtherCollectionTask);
            getOtherCollectionTask = new GetOtherCollectionTask(activity, requestOtherCollection.userId,
                    requestOtherCollection.collectionId, requestOtherCollection.nextItemId,
                    requestOtherCollection.requestCount, new OnAsyncTaskCallBack<CollectionResponse>() {
                @Override
                public void onPostExecute(CollectionResponse response) {
                    pushData(response, true);
                }
            });

            getOtherCollectionTask.setShowLoading(showLoading);
            getOtherCollectionTask.execute();
        }
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Builds a fresh request with only userId filled, left unset when user is null; the result is
     * not stored in requestOtherCollection.
     */
    protected RequestOtherCollection getRequestOtherCollection(User user) {
        RequestOtherCollection request = new RequestOtherCollection();
        if (user != null) {
            request.userId = user.getId();
        }
        return request;
    }

    @Override
    public void onClickLoadMoreOtherCollection() {
        // Keeps nextItemId so the current tab loads its next page and appends it.
        isLoadMore = true;
        loadTab(currentTabIndex, true);
    }
}
