/*
 * Creates the five cache and metadata directories named in AppConfigs when they do not exist yet.
 * Directories that already exist are left as they are, and mkdirs also creates any missing parent
 * folders, so a repeat call only creates what is missing.
 */
package com.pellavio.deliverynow.common.utils;

import com.pellavio.deliverynow.common.configs.AppConfigs;

import java.io.File;

public class CacheUtils {
    public static void createCacheDirs() {
        File metaData = new File(AppConfigs.FOODY_METADATA_DIR);
        if(!metaData.exists()){
            metaData.mkdirs();
        }

        File uploadFileTmp = new File(AppConfigs.CACHE_DIR_PHOTO_UPLOAD);
        if(!uploadFileTmp.exists()){
            uploadFileTmp.mkdirs();
        }

        File uploadRequestTmp = new File(AppConfigs.CACHE_DIR_REQUEST_UPLOAD_PHOTO);
        if(!uploadRequestTmp.exists()){
            uploadRequestTmp.mkdirs();
        }

        File reqRsTemp = new File(AppConfigs.CACHE_REQUEST_DIR);
        if(!reqRsTemp.exists())
            reqRsTemp.mkdirs();

        File offCache = new File(AppConfigs.CACHE_OFFLINE_LIST_DIR);
        if (!offCache.exists())
            offCache.mkdirs();
    }
}
