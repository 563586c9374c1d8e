/*
 * Shows a collection's restaurants as markers on a map and loads them page by page through
 * GetListResCollectionTask. Loading depends on onLoadMapFinish, which reads the collection id and
 * creates the "view more" button. If onTabVisible runs before that, it sets loadWhenMapReady, and
 * onLoadMapFinish replays the call. Each successful page is appended to restaurants, adds its
 * markers, and moves the nextItemId cursor forward. The button stays visible while the reported
 * total exceeds the results received.
 */
package com.pellavio.ui.functions.collection.detailcollection;

import android.os.Bundle;
import android.view.View;

import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.common.managers.cloudservice.response.NewCollectionDetailResponse;
import com.pellavio.constants.Constants;
import com.pellavio.id.activity.R;
import com.pellavio.ui.functions.branches.BaseMapResFragment;
import com.pellavio.ui.functions.collection.detailcollection.tasks.GetListResCollectionTask;
import com.pellavio.utils.UtilFuntions;
import com.pellavio.utils.ValidUtil;

public class MapResCollectionFragment extends BaseMapResFragment implements View.OnClickListener {

    /**
     * The reference is kept so that a new request can pass the previous task to
     * checkAndCancelTasks before starting.
     */
    private GetListResCollectionTask getListResCollectionTask;
    private String collectionId;
    /**
     * This is the paging cursor. It is null before the first response and is replaced by each
     * successful one.
     */
    private String nextItemId;
    private int totalResult = 0;
    private View btnViewMore;
    private boolean loadWhenMapReady;

    public static MapResCollectionFragment newInstance() {
        Bundle args = new Bundle();
        MapResCollectionFragment fragment = new MapResCollectionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onTabVisible() {
        // btnViewMore is assigned only in onLoadMapFinish, so null here means the map has not
        // finished loading yet.
        if (btnViewMore == null) {
            loadWhenMapReady = true;
            return;
        }
        // The first page is fetched only when nothing is loaded, so showing the tab again does not
        // refetch or duplicate markers.
        if(ValidUtil.isListEmpty(restaurants)){
            getListResCollection(collectionId, nextItemId);
        }
    }

    @Override
    protected void onLoadMapFinish() {
        super.onLoadMapFinish();
        // The collection id is read only after the map finishes loading. A tab shown before that
        // waits until then to load.
        if (this.getArguments() != null) {
            collectionId = this.getArguments().getString(Constants.EXTRA_COLLECTION_ID);
        }
        addBottomView(R.layout.partial_btn_view_more_places);
        btnViewMore = findViewId(com.pellavio.deliverynow.R.id.btn_view_more);
        btnViewMore.setOnClickListener(this);
        // The button starts hidden until a response shows that more results remain.
        showBtnLoadMore(false);
        if (loadWhenMapReady) {
            loadWhenMapReady = false;
            onTabVisible();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.pellavio.deliverynow.R.id.btn_view_more:
                getListResCollection(collectionId,nextItemId);
                break;
        }
    }

    private void getListResCollection(String collectionId, String nextItemId) {
        UtilFuntions.checkAndCancelTasks(getListResCollectionTask);
        getListResCollectionTask = new GetListResCollectionTask(getActivity(), collectionId, nextItemId, new OnAsyncTaskCallBack<NewCollectionDetailResponse>() {
            @Override
            public void onPostExecute(NewCollectionDetailResponse response) {
                // A null or failed response changes nothing: the cursor, count, markers and button
                // all stay as they were.
                if (response != null && response.isHttpStatusOK()) {
                    // For example, with a total of 25 and pages of 10, 10 and 5, totalResult goes
                    // 10, 20, 25. The button shows after the first two pages and hides after the
                    // third, because 25 > 25 is false.
                    totalResult += response.getResultCount();
                    MapResCollectionFragment.this.nextItemId = response.getNextItemId();
                    restaurants.addAll(response.getListRestaurant());
                    addMarkers(response.getListRestaurant());
                    showBtnLoadMore(response.getTotalCount() > totalResult);
                }
            }
        });
        getListResCollectionTask.execute();
    }

    /**
     * btnViewMore must already be assigned. Every caller runs after onLoadMapFinish has set it.
     */
    private void showBtnLoadMore(boolean isShow){
        btnViewMore.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }
}
