/*
 * Loads delivery metadata in the background and merges it into MetadataCacheUtils, then saves the
 * current primary metadata afterwards. The Boolean parameter defaults to true; passing false skips
 * all loading and the task returns false. Because flag is fixed at 1, the server branch always
 * runs and the cache-first branch is never reached. Fetch and merge errors are printed and
 * swallowed, so the task still returns true whenever loading was requested, even if nothing was
 * fetched.
 */
package com.pellavio.services.updatemeta;

import com.pellavio.base.task.BaseBackgroundAsyncTask;
import com.pellavio.common.CommonGlobalData;
import com.pellavio.common.GlobalData;
import com.pellavio.common.model.PrimaryMetadata;
import com.pellavio.deliverynow.common.responses.MetaDataResponse;
import com.pellavio.deliverynow.common.services.cloudservice.DNCloudService;
import com.pellavio.utils.FLog;

public class GetDeliveryMetadataTask extends BaseBackgroundAsyncTask<Boolean, Void, Boolean> {
    private static final String TAG = GetDeliveryMetadataTask.class.getName();

    @Override
    protected Boolean doInBackgroundOverride(Boolean... params) {
        FLog.d(TAG, "GetDeliveryMetadataTask");

        boolean isLoadNew = true;
        // A null or empty params array keeps the default of true.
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
                        MetaDataResponse metaDataResponse = DNCloudService.getMetaData();
                        if (metaDataResponse != null && metaDataResponse.isHttpStatusOK()) {
                            metaData = metaDataResponse.getMetaData();
                            // The latest update time is stored under the delivery key. If
                            // getMetaData() returned null, this call throws and the catch swallows
                            // it, so metaData stays null and no merge happens.
                            GlobalData.getInstance().setValue(GlobalData.LocalDbFields.dn_str_meta_lastest_update_time.name(), metaDataResponse.getMetaData().getLatestUpdate());
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
                default:
                    try {
                        // A cached value skips the network; the server is asked only when the
                        // cache returns null.
                        metaData = MetadataCacheUtils.getDeliMetaDataFromCache();
                        if(metaData == null){
                            MetaDataResponse metaDataResponse = DNCloudService.getMetaData();
                            if (metaDataResponse != null && metaDataResponse.isHttpStatusOK()) {
                                metaData = metaDataResponse.getMetaData();
                                GlobalData.getInstance().setValue(GlobalData.LocalDbFields.dn_str_meta_lastest_update_time.name(), metaDataResponse.getMetaData().getLatestUpdate());
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
            }

            if(metaData != null){
                try {
                    MetadataCacheUtils.mergeDeliveryMetadata(metaData);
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
            // The save runs only if primary metadata is available. Any exception during it clears
            // the whole metadata cache.
            if (CommonGlobalData.getInstance().isPriMetaAvailable())
                MetadataCacheUtils.saveMetadataV3(CommonGlobalData.getInstance().getMetaData());
        } catch (Exception e) {
            MetadataCacheUtils.clearCache();
            e.printStackTrace();
        }
    }
}
