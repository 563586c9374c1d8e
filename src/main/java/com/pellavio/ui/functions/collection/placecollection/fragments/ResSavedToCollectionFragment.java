/*
 * Lists collections for the id read from the "resId" argument, using one
 * GetResSavedToCollectionTask that takes no nextItemId. Its response goes to onDataReceived.
 * handleDataReceived puts the banner first on an empty list, though getCollectionBanner does
 * nothing here.
 */
package com.pellavio.ui.functions.collection.placecollection.fragments;

import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.common.managers.cloudservice.response.CollectionResponse;
import com.pellavio.ui.functions.collection.BaseCollectionCategoriedFragment;
import com.pellavio.ui.tasks.GetResSavedToCollectionTask;
import com.pellavio.utils.UtilFuntions;

public class ResSavedToCollectionFragment extends BaseCollectionCategoriedFragment<CollectionResponse> {

    private GetResSavedToCollectionTask mGetResSavedToCollectionTask;
    private String resId;

    @Override
    protected String getAdsTag() {
        return null;
    }

    @Override
    protected void initData() {
        if (getArguments() != null) {
            resId = getArguments().getString("resId");
        }
        // Loads right after reading the arguments; super.initData is not called.
        loadData();
    }

    @Override
    public void handleDataReceived(CollectionResponse result) {
        if (data.size() == 0 && groupAdsBanner != null) {
            data.add(groupAdsBanner);
        }
        data.addAll(result.getCollections());
    }

    @Override
    public void getCollectionBanner() {
    }

    @Override
    public void getCategoriedCollection() {
        // Any earlier task goes to checkAndCancelTasks before the new one replaces it.
        UtilFuntions.checkAndCancelTasks(mGetResSavedToCollectionTask);
        mGetResSavedToCollectionTask = new GetResSavedToCollectionTask(getActivity(), resId,
                new OnAsyncTaskCallBack<CollectionResponse>() {
                    @Override
                    public void onPreExecute() {

                    }

                    @Override
                    public void onPostExecute(CollectionResponse result) {
                        onDataReceived(result, 1);
                    }
                });
        mGetResSavedToCollectionTask.execute();
    }
}
