/*
 * Loads table metadata through TNCloudService in the background, merges it with mergeTNMetadata,
 * and saves the current primary metadata afterwards. The Boolean parameter defaults to true; false
 * skips loading and is returned as is. With flag fixed at 1, the server branch always runs and the
 * cache-first branch is not reached. Errors from fetching or merging are printed and swallowed, so
 * a requested load returns true even when no data arrived.
 */
package com.pellavio.services.updatemeta;

import android.util.Log;

import com.pellavio.base.task.BaseBackgroundAsyncTask;
import com.pellavio.common.CommonGlobalData;
import com.pellavio.common.GlobalData;
import com.pellavio.common.model.PrimaryMetadata;
import com.pellavio.tablenow.metadata.MetaDataResponse;
import com.pellavio.tablenow.services.TNCloudService;

public class GetTableMetaDataTask extends BaseBackgroundAsyncTask<Boolean, Void, Boolean> {
    private static final String TAG = GetTableMetaDataTask.class.getName();

    @Override
    protected Boolean doInBackgroundOverride(Boolean... params) {
        Log.d(TAG, "TableMetaDataTask");

        boolean isLoadNew = true;
        // Missing or empty params keep loading on.
        if (params != null && params.length > 0) {
            isLoadNew = params[0];
        }

        if (isLoadNew) {
            PrimaryMetadata metaData = null;
            // 1: always load from server; otherwise: cache first, then server
            int flag = 1;
            switch (flag) {
                case 1:
                    try {
                        MetaDataResponse metaDataResponse = TNCloudService.getMetaData();
                        if (metaDataResponse != null && metaDataResponse.isHttpStatusOK()) {
                            metaData = metaDataResponse.getMetaData();
                            // The update time goes under the table key, separate from the delivery
                            // one. A null getMetaData() throws here, the catch swallows it, and
                            // metaData stays null.
                            GlobalData.getInstance().setValue(GlobalData.LocalDbFields.tn_str_meta_lastest_update_time.name(), metaDataResponse.getMetaData().getLatestUpdate());
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
                default:
                    try {
                        // Reads the table cache first and falls back to the server only when that
                        // returns null.
                        metaData = MetadataCacheUtils.getTNMetaDataFromCache();
                        if(metaData == null){
                            MetaDataResponse metaDataResponse = TNCloudService.getMetaData();
                            if (metaDataResponse != null && metaDataResponse.isHttpStatusOK()) {
                                metaData = metaDataResponse.getMetaData();
                                GlobalData.getInstance().setValue(GlobalData.LocalDbFields.tn_str_meta_lastest_update_time.name(), metaDataResponse.getMetaData().getLatestUpdate());
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
            }

            if(metaData != null){
                try {
                    MetadataCacheUtils.mergeTNMetadata(metaData);
                    isLoadNew = true;
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        return isLoadNew;
    }

    @Override
    protected void onPostExecuteOverride(Boolean result) {
        super.onPostExecuteOverride(result);
        try {
            // This saves the same global primary metadata as the delivery task. A failure clears
            // the cache instead of keeping what was there.
            if (CommonGlobalData.getInstance().isPriMetaAvailable())
                MetadataCacheUtils.saveMetadataV3(CommonGlobalData.getInstance().getMetaData());
        } catch (Exception e) {
            MetadataCacheUtils.clearCache();
            e.printStackTrace();
        }
    }
}
