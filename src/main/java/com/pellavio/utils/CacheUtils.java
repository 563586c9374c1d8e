/*
 * Keeps the app's on-disk cache folders in shape. createCacheDirs makes each configured folder
 * that is missing. checkVersionCacheDir keeps a marker file named after the app version code, and
 * when that marker is older than the running version it clears the cache root and rebuilds the
 * marker and some folders. getRecentViewedRestaurant2 reads a cached restaurant list back from
 * disk. deleteCache clears a folder and also resets the saved search filter.
 */
package com.pellavio.utils;

import com.pellavio.common.managers.cachemanager.SearchFilterProperties;
import com.pellavio.common.managers.cloudservice.response.ListRestaurantResponse;
import com.pellavio.configs.AppConfigs;
import com.pellavio.vn.activity.CustomApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

public class CacheUtils {
    /**
     * Each folder is made only when it is absent; mkdirs also builds missing parents, and its
     * result is ignored.
     */
    public static void createCacheDirs() {
        File metadata = new File(AppConfigs.FOODY_METADATA_DIR);
        if (!metadata.exists()) {
            metadata.mkdirs();
        }

        File uploadFileTmp = new File(AppConfigs.CACHE_DIR_PHOTO_UPLOAD);
        if (!uploadFileTmp.exists()) {
            uploadFileTmp.mkdirs();
        }

        File uploadRequestTmp = new File(AppConfigs.CACHE_DIR_REQUEST_UPLOAD_PHOTO);
        if (!uploadRequestTmp.exists()) {
            uploadRequestTmp.mkdirs();
        }

        File requestCacheDir = new File(AppConfigs.CACHE_REQUEST_DIR);
        if (!requestCacheDir.exists()) {
            requestCacheDir.mkdirs();
        }

        File offlineCacheDir = new File(AppConfigs.CACHE_OFFLINE_LIST_DIR);
        if (!offlineCacheDir.exists()) {
            offlineCacheDir.mkdirs();
        }

    }

    /**
     * On first run this writes a file whose name and content are both the version code. With
     * marker "41" and running version 42, 41 < 42, so the cache is cleared and marker "42" is
     * written.
     */
    public static void checkVersionCacheDir() {
        File checkVersionCode = new File(AppConfigs.CACHE_VERSION_CODE);
        if (!checkVersionCode.exists()) {
            checkVersionCode.mkdirs();
            UtilFuntions.writeToFile(new File(checkVersionCode, String.valueOf(CustomApplication.getInstance().getVersionCode())), String.valueOf(CustomApplication.getInstance().getVersionCode()));
        } else if (checkVersionCode.listFiles().length > 0) {
            // Only the first listed file is read, and its name must parse as an integer or
            // Integer.valueOf throws.
            File fileCheckVersionCode = checkVersionCode.listFiles()[0];
            if (Integer.valueOf(fileCheckVersionCode.getName()) < CustomApplication.getInstance().getVersionCode()) {
                UtilFuntions.deleteCache(new File(AppConfigs.CACHE_ROOT_DIR));
                // The marker folder is made again in case clearing the cache root removed it.
                checkVersionCode.mkdirs();

                UtilFuntions.writeToFile(new File(checkVersionCode, String.valueOf(CustomApplication.getInstance().getVersionCode())),
                        String.valueOf(CustomApplication.getInstance().getVersionCode()));

                // Only these folders are rebuilt here; the metadata and photo-request folders are
                // left to createCacheDirs.
                File uploadFileTmp = new File(AppConfigs.CACHE_DIR_PHOTO_UPLOAD);
                uploadFileTmp.mkdirs();

                File requestCacheDir = new File(AppConfigs.CACHE_REQUEST_DIR);
                requestCacheDir.mkdirs();

                File offlineCacheDir = new File(AppConfigs.CACHE_OFFLINE_LIST_DIR);
                if (!offlineCacheDir.exists()) {
                    offlineCacheDir.mkdirs();
                }

            }
        }
    }


    /**
     * get recent view restaurant //lấy data quán ăn gần đây từ file json
     */
    public static ListRestaurantResponse getRecentViewedRestaurant2() {
        // Returns null when the file is absent or cannot be opened; otherwise the parsed response
        // comes from getResponseFromCache.
        try {
            File file = new File(AppConfigs.PATH_RECENT_RESTAURANT_FILE);
            if (file.exists()) {
                InputStream inpurtStream = new FileInputStream(file);
                return UtilFuntions.getResponseFromCache(inpurtStream, ListRestaurantResponse.class);
            }
        } catch (FileNotFoundException e) {
        }

        return null;
    }

    public static void deleteCache(File locationCache) {
        UtilFuntions.deleteCache(locationCache);
        // The "search_filter" store is reset and its country and "thanhpho" values blanked; save
        // must come last for the changes to be stored.
        SearchFilterProperties filterProperties = new SearchFilterProperties("search_filter");
        filterProperties.reset();
        filterProperties.setProperty("country", "");
        filterProperties.setProperty("thanhpho", "");
        filterProperties.save();
    }
}
