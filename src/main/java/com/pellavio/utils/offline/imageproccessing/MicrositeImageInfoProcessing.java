/*
 * Queues downloads of a restaurant's best-fit photo and its map image into one
 * MultiThreadExecutorManager, then calls execute(3). Each download is saved under cachePath with a
 * name hashed from its URL. When a task returns true, its callback points the model at the local
 * file's absolute path, so the offline data refers to cached copies. Tasks are added only when the
 * place response has a restaurant, but execute(3) is called either way.
 */
package com.pellavio.utils.offline.imageproccessing;

import android.support.annotation.NonNull;
import android.util.Log;

import com.pellavio.common.managers.cloudservice.response.PlaceReponse;
import com.pellavio.common.model.ImageResource;
import com.pellavio.common.model.Photo;
import com.pellavio.common.model.Restaurant;
import com.pellavio.utils.CryptLib;
import com.pellavio.utils.FLog;
import com.pellavio.utils.UtilFuntions;
import com.pellavio.utils.ValidUtil;
import com.pellavio.utils.offline.downloader.FileDownloader;
import com.pellavio.utils.offline.downloader.OkHttpFileDownloader;
import com.pellavio.utils.offline.model.MicrositeOfflineData;
import com.pellavio.utils.offline.threading.CallableThreadInfo;
import com.pellavio.utils.offline.threading.MultiThreadExecutorManager;

import hugo.weaving.DebugLog;

import java.io.File;

public class MicrositeImageInfoProcessing {
    /**
     * Directory that getFileCachePhoto builds every cached image file inside.
     */
    private String cachePath;

    public MicrositeImageInfoProcessing(String cachePath) {
        this.cachePath = cachePath;
    }

    /**
     * The two helpers only queue tasks; no download starts until execute(3) runs.
     */
    @DebugLog
    public void proccessingImages(@NonNull final MicrositeOfflineData offlineData, final boolean replaceExistsFile) {
        MultiThreadExecutorManager multiThreadExecutorManager = new MultiThreadExecutorManager();
        PlaceReponse placeReponse = offlineData.getPlaceReponse();
        if (placeReponse != null && placeReponse.getRestaurant() != null) {
            final Restaurant restaurant = placeReponse.getRestaurant();
            Photo photo = restaurant.getPhoto();
            // Integer half of the screen width is the target size, e.g. a 1080-pixel-wide screen
            // asks for a 540-pixel image.
            final int imageWidth = UtilFuntions.getScreenWidth() / 2;
            processingPhoto(replaceExistsFile, multiThreadExecutorManager, photo, imageWidth);
            processingResMap(multiThreadExecutorManager, replaceExistsFile, restaurant);
        }

        multiThreadExecutorManager.execute(3);
    }

    /**
     * The map URL goes to the downloader without prechecks. OkHttpFileDownloader catches any
     * failure to build or run the request and returns false, which leaves resMapUrl unchanged.
     */
    @DebugLog
    @NonNull
    private void processingResMap(MultiThreadExecutorManager multiThreadExecutorManager, final boolean replaceExistsFile, final Restaurant restaurant) {
        final FileDownloader fileDownloader = new OkHttpFileDownloader();
        final String resMapUrl = restaurant.getResMapUrl();
        final File fileResPhoto = getFileCachePhoto(resMapUrl);

        // The first lambda's Boolean result feeds the second; the null check guards the unboxing.
        CallableThreadInfo<Boolean> callableThreadInfo = new CallableThreadInfo<>(() -> fileDownloader.downloadFile(resMapUrl, fileResPhoto, replaceExistsFile), data -> {
            if (data != null && data) {
                restaurant.setResMapUrl(fileResPhoto.getAbsolutePath());
            }
        });

        multiThreadExecutorManager.addCallableThreadInfo(callableThreadInfo);
    }

    /**
     * When hashing succeeds, the same URL always yields the same file, so with replaceExistsFile
     * false an earlier download is reused and reported as success.
     */
    @NonNull
    private File getFileCachePhoto(String url) {
        String newFileName = getHashFileName(url);
        return new File(cachePath, newFileName);
    }

    @DebugLog
    private void processingPhoto(final boolean replaceExistsFile, MultiThreadExecutorManager multiThreadExecutorManager, final Photo photo, final int imageWidth) {
        if (photo != null) {
            final ImageResource imageForSize = photo.getBestImageForSize(imageWidth);

            if (imageForSize != null) {
                final String url = imageForSize.getURL();

                if (false == ValidUtil.isTextEmpty(url) && isNetworkUrl(url)) {
                    final File fileResPhoto = getFileCachePhoto(url);
                    CallableThreadInfo<Boolean> resPhotoTask = new CallableThreadInfo<Boolean>(() -> {
                        FileDownloader fileDownloader = new OkHttpFileDownloader();
                        return fileDownloader.downloadFile(url, fileResPhoto, replaceExistsFile);
                    }, data -> {
                        // On success the resource's URL becomes the cached path, and the photo is
                        // cleared and given only this resource.
                        if (data != null && data) {
                            imageForSize.setURL(fileResPhoto.getAbsolutePath());
                            photo.clear();
                            photo.add(imageForSize);
                        }
                    });

                    multiThreadExecutorManager.addCallableThreadInfo(resPhotoTask);
                }
            }
        }
    }

    private String getHashFileName(String url) {
        // If hashing throws, the current time in milliseconds becomes the name, so that URL gets a
        // new file each time.
        String newFileName = String.valueOf(System.currentTimeMillis());
        try {
            newFileName = CryptLib.hashSHA256(url, 256);
        } catch (Exception e) {
            FLog.e("hash file name", Log.getStackTraceString(e));
        }
        return newFileName;
    }

    private boolean isNetworkUrl(@NonNull String url) {
        return url.startsWith("http://") || url.startsWith("https://");
    }
}
