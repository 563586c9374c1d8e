/*
 * Runs one network load as a BaseAsyncTask and feeds its result into a NetworkViewStateAdapter
 * through a LoaderListener. Before the load the adapter's status is reset to -1 so it shows
 * loading. Afterwards the status becomes 200 and the new items are appended to the local list, or
 * it becomes 500 on a null or failed response. The adapter is then redrawn before onFinish runs.
 */
package com.pellavio.ui.base;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.cloudservice.CloudResponse;

import java.util.List;

@SuppressWarnings("unchecked")
public class LoadTemplate<V extends CloudResponse,LV extends List> extends BaseAsyncTask<Void, Void, V> {
    LoaderListener<V,LV> vLoaderListener;
    public LoadTemplate(Activity activity, LoaderListener<V,LV> vLoaderListener) {
        super(activity);
        this.vLoaderListener = vLoaderListener;
    }

    @Override
    protected void onPreExecuteOverride() {
        // -1 makes the status row show loading: as the only row if the list is empty, or after the
        // existing items otherwise.
        vLoaderListener.getNetWorkAdapter().setHttpStatusCode(-1);
        vLoaderListener.getNetWorkAdapter().notifyDataSetChanged();
    }

    @Override
    protected V doInBackgroundOverride(Void... params) {
        return vLoaderListener.doBackground();
    }

    @Override
    protected final void onPostExecuteOverride(V v) {
        if(v != null){
            if(v.isHttpStatusOK()){
                vLoaderListener.getNetWorkAdapter().setHttpStatusCode(200);
                if (vLoaderListener.isRefreshing()) {
                    // A refresh clears old items only after a successful response, so a failed
                    // refresh keeps the old rows on screen.
                    vLoaderListener.getListLocal().clear();
                }
                // listItemFromNetWork is called up to three times for one response; a null or
                // empty list adds nothing.
                if(vLoaderListener.listItemFromNetWork(v) != null && vLoaderListener.listItemFromNetWork(v).size() > 0) {
                    vLoaderListener.getListLocal().addAll(vLoaderListener.listItemFromNetWork(v));
                }
            } else {
                vLoaderListener.getNetWorkAdapter().setHttpStatusCode(500);
            }
        } else {
            vLoaderListener.getNetWorkAdapter().setHttpStatusCode(500);
        }
        vLoaderListener.getNetWorkAdapter().notifyDataSetChanged();
        vLoaderListener.onFinish();
    }

    public interface LoaderListener<V,LV>{
        boolean isRefreshing();
        V doBackground();
        LV getListLocal();
        LV listItemFromNetWork(V response);
        NetworkViewStateAdapter getNetWorkAdapter();
        void onFinish();
    }
}
