/*
 * Loads one page of articles for the city held in GlobalData, picking the latest, saved or
 * top-viewed list from the state code. The result is null when there is no current city, when
 * state is not 1, 2 or 3, or when any exception is thrown.
 */
package com.pellavio.ui.tasks;

import android.app.Activity;
import android.util.Log;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.common.GlobalData;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.common.managers.cloudservice.response.ListLatestArticleResponse;
import com.pellavio.common.model.City;

public class LoadArticleTask extends BaseAsyncTask<Void, Void, ListLatestArticleResponse> {

    /**
     * Must be 1, 2 or 3 to get a request; any other value yields a null result.
     */
    private int state;
    /**
     * Passed unchanged to each service call as the paging key.
     */
    private String nextItemId;

    public LoadArticleTask(Activity activity, OnAsyncTaskCallBack<ListLatestArticleResponse> callBack, int state, String nextItemId) {
        super(activity, callBack);
        this.state = state;
        this.nextItemId = nextItemId;
    }

    @Override
    protected ListLatestArticleResponse doInBackgroundOverride(Void... voids) {
        final ListLatestArticleResponse listLatestArticleResponse;
        try {
            // Starts as null so that any path that makes no request falls through to the final
            // return with null.
            listLatestArticleResponse = null;

            final City currentCity = GlobalData.getInstance().getCurrentCity();
            // With no current city no request is made and null is returned.
            if(currentCity!=null){
                // state: 1 = latest, 2 = saved, 3 = top viewed articles
                if (state == 1) {
                    return CloudService.getLastArticleResponse(currentCity.getId(), nextItemId);
                } else if (state == 2) {
                    return CloudService.getSavedArticleResponse(currentCity.getId(), nextItemId);
                } else if (state == 3) {
                    return CloudService.getTopViewArticleResponse(currentCity.getId(), nextItemId);
                }
            }

        } catch (Exception e) {
            // Every exception, including one from GlobalData or the service, is logged and turned
            // into a null result.
            Log.e("NewListLastArticle", "NewListLastArticle fail", e);
            return null;
        }
        return listLatestArticleResponse;
    }
}
