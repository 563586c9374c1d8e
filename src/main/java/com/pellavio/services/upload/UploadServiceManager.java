/*
 * Manages queued file uploads for a host Service. Requests are kept by id in uploadMapping and
 * waiting requests in uploadRequests. A single-thread drain loop hands each pending photo to
 * UploadTask, and videos follow once every photo has completed or failed. UploadTask reports back
 * through broadcastProgress, broadcastCompleted and broadcastError. These update the request's
 * counters, persist it through UploadRequestUtils, publish UploadStatusEvent through
 * DefaultEventManager and refresh one fixed-id notification. onStart must run first, because it
 * creates the notification manager and UploadTask, loads cached requests and registers both
 * receivers. Below Android M, an overlay list of requests is refreshed through a main-looper
 * Handler.
 */
package com.pellavio.services.upload;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.support.v4.app.NotificationCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pellavio.eventmanager.DefaultEventManager;
import com.pellavio.events.UploadStatusEvent;
import com.pellavio.id.activity.R;
import com.pellavio.ui.views.LinearLayoutManagerAutoResize;
import com.pellavio.utils.AppUtils;
import com.pellavio.utils.FLog;
import com.pellavio.utils.InternetOptions;
import com.pellavio.utils.UtilFuntions;
import com.pellavio.vn.activity.MainActivity;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Upload manager. In this class doing append request list to requests queue ({@link UploadRequest}).
 * You can do read and save list requests to cache.
 */

public class UploadServiceManager implements ServiceConstants, UploadNotificationAdapter.OnUploadNotificationClicked {

    //Upload service
    public static final int DEFAULT_NOTOFICATION_ID = 5289;
    public static final String TAG = "PhotoUploadManager";
    /**
     * Passed unchanged as the window flags of the overlay LayoutParams built in initView.
     */
    private static final int LayoutParamFlags = 4980776;

    /**
     * Host Service; it is the Context for system services, receivers, strings, toasts, activity
     * launches and stopForeground.
     */
    private Service service;
    private NotificationManager notificationManager;
    /**
     * Every known request keyed by request id. Upload callbacks find their request here through
     * the file's getRequestId(). It is written from the executor thread, the receivers and the
     * upload callbacks. Iterating its values while removing entries does not throw
     * ConcurrentModificationException.
     */
    private ConcurrentMap<String, UploadRequest>  uploadMapping = new ConcurrentHashMap<>();
    /**
     * Requests waiting for the drain loop in startUpload; a request can be in uploadMapping
     * without being queued here.
     */
    private LinkedBlockingQueue<UploadRequest> uploadRequests = new LinkedBlockingQueue<>();
    /**
     * Each single-file retry made by retryUpload is added here.
     */
    private LinkedBlockingQueue<UploadFile> retryUploads = new LinkedBlockingQueue<>();
    /**
     * Snapshot of uploadMapping values backing the overlay adapter; the handler refills it on the
     * main looper before the adapter is notified.
     */
    private ArrayList<UploadRequest> listRequests = new ArrayList<>();
    /**
     * Created in onStart, so isNetworkConnected needs onStart to have run first.
     */
    private InternetOptions internetOptions;

    //Upload manager UI
    private WindowManager.LayoutParams params;
    /**
     * Overlay root added to the WindowManager in initView; onStop removes it below Android M.
     */
    private View layoutView;
    private WindowManager windowManager;
    private UploadNotificationAdapter notificationAdapter;
    private LinearLayout llUploadManager;
    private LinearLayoutManager layoutManager;
    private LayoutInflater inflater;
    /**
     * Last request shown in the notification; sendNotification(null) reuses its counts.
     */
    private UploadRequest currentRequest;
    private TextView btnClear;
    /**
     * Created in initView on the main looper; reloadUploadManager sends MSG_REFRESH_UI_SERVICE to
     * it so listRequests and the adapter are only touched on the UI thread.
     */
    private Handler handler;

    /**
     * One worker thread, so drain loops never run in parallel; a second submitted loop waits
     * behind the first and finds whatever is left in the queue.
     */
    private Executor executor = Executors.newSingleThreadExecutor();
    private Executor executorRetry = Executors.newSingleThreadExecutor();
    /**
     * Set true inside the drain loop and false once the queue is empty; startUpload submits a new
     * loop only while it reads false.
     */
    private AtomicBoolean uploadTaskProcessing = new AtomicBoolean(false);
    /**
     * Created in onStart; every file upload (photo, video or single retry) is handed to it through
     * addUploadFile.
     */
    private UploadTask uploadTask;
    private Notification notification;
    private RequestUploadReceiver requestUploadReceiver = new RequestUploadReceiver();
    private NotificationReceiver notificationReceiver = new NotificationReceiver();
    public static final int MSG_REFRESH_UI_SERVICE = 5289;
    /**
     * Status codes carried by UploadStatusEvent: start, in progress, completed, error, whole
     * request finished, and file deleted.
     */
    public static final int STATUS_START_FILE = 0;
    public static final int STATUS_IN_PROGRESS_FILE = 1;
    public static final int STATUS_COMPLETED_FILE = 2;
    public static final int STATUS_ERROR_FILE = 3;
    public static final int STATUS_FINISHED_ALL = 4;
    public static final int STATUS_DELETE_UPLOAD =5;
    /**
     * Set at the end of onStart; onStart returns early while it is true.
     */
    private boolean isStarted = false;

    public boolean isStarted() {
        return isStarted;
    }

    /**
     * Base action for upload requests; onStart registers RequestUploadReceiver for this string
     * with "com.pellavio.id.activity" appended, so senders must use the joined action.
     */
    public static String getActionUpload(){
        return "com.pellavio.services.photoupload.action.upload";
    }

    public static String getActionBroadcast(){
        return "com.pellavio.services.photoupload.broadcast.statuscom.foody.id.activity";
    }

    /**
     * Base action for notification taps and dismissals; createPendingIntent and the
     * NotificationReceiver filter both append the same suffix, so both sides match.
     */
    public static String getNotiActionBroadcast(){
        return "com.pellavio.services.photoupload.broadcast.notification.actioncom.foody.id.activity";
    }





    //======================= Upload service controller ====================================
    public Service getService() {
        return service;
    }

    /**
     * Only stores the Service; nothing else is ready until onStart runs.
     */
    public UploadServiceManager(Service service) {
        this.service = service;
    }

    /**
     * Synchronized and guarded by isStarted, so receiver-triggered and direct starts set up only
     * once. The order matters. The notification manager exists before the cache load, which may
     * cancel the notification. UploadTask exists before startUpload, because the drain loop calls
     * it.
     */
    public synchronized void onStart(){
        FLog.d(TAG, "onStart()");
        if(!isStarted) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            }
            // Must be set before loadAllRequestFromCache, which cancels the notification through
            // it when the cache is empty.
            notificationManager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
            // Fills uploadMapping and uploadRequests from the cache, so the startUpload call below
            // resumes cached work.
            loadAllRequestFromCache();
            internetOptions = new InternetOptions(service);
            // The IntentFilter action is the base action plus the package suffix; intents sent
            // with the bare base action do not reach this receiver.
            service.registerReceiver(requestUploadReceiver, new IntentFilter(UploadServiceManager.getActionUpload() + "com.pellavio.id.activity"));
            service.registerReceiver(notificationReceiver, new IntentFilter(getNotiActionBroadcast() + "com.pellavio.id.activity"));
            // Must exist before startUpload, because the drain loop passes every file to it.
            uploadTask = new UploadTask(this);
            startUpload();
            isStarted = true;
        }
    }

    /**
     * Cancels all notifications. It then marks in-flight files failed and saves each request, so
     * the next onStart cache load does not treat them as still uploading. Finally it unregisters
     * the receivers. Every step is inside a try, so a failure during shutdown is swallowed.
     */
    public void onStop(){
        FLog.d(TAG, "onStop()");
        try {
            if(notificationManager!=null){
                notificationManager.cancelAll();
            }
            for(UploadRequest request : uploadMapping.values()){
                try {
                    // Each request is saved in its own try, so one failed save does not stop the
                    // others from being persisted.
                    request.setAllProcessingToFailed();
                    UploadRequestUtils.saveUploadRequest(request);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    FLog.e(TAG, ex.getMessage() + "");
                }
            }

            try {
                // unregisterReceiver throws IllegalArgumentException for a receiver that was never
                // registered; that case is logged here.
                service.unregisterReceiver(requestUploadReceiver);
                service.unregisterReceiver(notificationReceiver);
            } catch (Exception ex) {
                FLog.e(TAG, ex.getMessage() + "");
            }
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                if (layoutView != null) {
                    windowManager.removeView(layoutView);
                }
            }
            uploadTask = null;
        } catch (Exception ex) {
        }
    }

    @Override
    public void onRetryUploadRequest(UploadRequest currentUploadRequest) {
        currentUploadRequest.setAllow(true);
        currentUploadRequest.setFailed(0);
        uploadMapping.put(currentUploadRequest.getRequestId(), currentUploadRequest);
        for(UploadFile  image: currentUploadRequest.getPhotosToUpload()){
            if(UploadFile.Status.error.equals(image.getStatus())) {
                image.setStatus(UploadFile.Status.processing);
                currentUploadRequest.decreaseFailed(image);
                // With 0 uploaded bytes, the status is STATUS_START_FILE and progress 0 passes the
                // multiple-of-10 filter, so a start event is published. A zero-length file makes
                // the division throw, and broadcastProgress catches that.
                broadcastProgress(image, 0L, image.length());
            } else if(UploadFile.Status.completed.equals(image.getStatus())){
                DefaultEventManager.getInstance().publishEvent(new UploadStatusEvent(image, STATUS_COMPLETED_FILE, "", 200));
            }
        }

        for(UploadFile  image: currentUploadRequest.getVideosToUpload()){
            if(UploadFile.Status.error.equals(image.getStatus())) {
                image.setStatus(UploadFile.Status.processing);
                currentUploadRequest.decreaseFailed(image);
                broadcastProgress(image, 0L, image.length());
            } else if(UploadFile.Status.completed.equals(image.getStatus())){
                DefaultEventManager.getInstance().publishEvent(new UploadStatusEvent(image, STATUS_COMPLETED_FILE, "", 200));
            }
        }

        // LinkedBlockingQueue.contains uses equals, which keeps a request from being queued twice
        // when retried while it is still waiting.
        if(!uploadRequests.contains(currentUploadRequest)) {
            uploadRequests.add(currentUploadRequest);
        }
        reloadUploadManager();
        startUpload();
    };

    @Override
    public void onClear(UploadRequest uploadRequest) {
        if(uploadRequest.getCompleted() == uploadRequest.getSize()){
            uploadMapping.remove(uploadRequest.getRequestId());
            UploadRequestUtils.removeUploadCacheRequest(uploadRequest.getRequestId());
            reloadUploadManager();
        }

        if(uploadMapping.size() == 0){
            if(notificationManager != null) {
                notificationManager.cancel(DEFAULT_NOTOFICATION_ID);
            }
        }
        if(llUploadManager != null) {
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                llUploadManager.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onItemUploadClicked(final UploadRequest item) {
        try {
            boolean isRemovedUpload = false;
            String actionId = item.getMeta().get(item.getRequestType().name());
            if (!AppUtils.isPackageRunningInBackground(service, MainActivity.getInstance().getPackageName()) && item.getCompleted() == item.getSize()) {
                // The outer condition already requires completion, so this branch always runs here
                // and isRemovedUpload is true before the intent is built.
                if (item.getCompleted() == item.getSize()) {
                    uploadMapping.remove(item.getRequestId());
                    UploadRequestUtils.removeUploadCacheRequest(item.getRequestId());
                    reloadUploadManager();
                    isRemovedUpload = true;
                }
                if (uploadMapping.size() == 0) {
                    if (notificationManager != null) {
                        notificationManager.cancel(DEFAULT_NOTOFICATION_ID);
                    }
                }
                if (llUploadManager != null) {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        llUploadManager.setVisibility(View.GONE);
                    }
                }

                Intent launchIntent = new Intent(service, MainActivity.class);
                // Starting an activity from a Service context, rather than an Activity, requires
                // FLAG_ACTIVITY_NEW_TASK.
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                launchIntent.putExtra("actionUploadName", item.getRequestType().name());
                launchIntent.putExtra("actionUploadId", actionId);
                launchIntent.putExtra("resUploadId", item.getResId());
                if(!isRemovedUpload){
                    launchIntent.putExtra("draftUploadRequest", item.getRequestId());
                }
                service.startActivity(launchIntent);
            } else {
                // The request id is still passed to redirectUploadTo below, even when the request
                // was just removed here.
                if (item.getCompleted() == item.getSize()) {
                    uploadMapping.remove(item.getRequestId());
                    UploadRequestUtils.removeUploadCacheRequest(item.getRequestId());
                    reloadUploadManager();
                }

                if (uploadMapping.size() == 0) {
                    if(notificationManager != null) {
                        notificationManager.cancel(DEFAULT_NOTOFICATION_ID);
                    }
                }
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    if(llUploadManager != null) {
                        llUploadManager.setVisibility(View.GONE);
                    }
                }
                UtilFuntions.redirectUploadTo(item.getRequestType().name(), actionId, item.getResId(), item.getRequestId());
            }
        }catch (Exception ex){
            ex.printStackTrace();
            FLog.e(TAG, "Open Foody App Error: " + ex.getMessage());
        }
    }

    //===================== Task upload   ============================================

    public void startUpload() {
        if(!uploadTaskProcessing.get()){
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    while (!uploadRequests.isEmpty()){
                        uploadTaskProcessing.set(true);
                        try {
                            // The loop checks isEmpty first, so poll usually returns at once; the
                            // one-second timeout bounds the wait if the queue empties in between.
                            UploadRequest request = uploadRequests.poll(1, TimeUnit.SECONDS);
                            if(request.isAllow()) {
                                for (UploadFile image : request.getPhotosToUpload()) {
                                    if (UploadFile.Status.pending.equals(image.getStatus()) || UploadFile.Status.processing.equals(image.getStatus())) {
                                        uploadTask.addUploadFile(image, request.getResId(), request.getMeta().get(request.getRequestType().name()), request.getRequestType(), request.getHeaders(), request.getParameters());
                                    }
                                }

                                // Videos start here when the request holds only videos, or when
                                // the photo count equals the completed count. For example, 3
                                // photos and 2 videos with 3 completed start the videos at once.
                                // Otherwise broadcastCompleted or broadcastError starts them once
                                // the photos settle.
                                if(request.getNumberOfVideo() == request.getSize() || request.getNumberOfPhoto() == request.getCompleted()) {
                                    startUploadVideo(request);
                                }
                            }
                        } catch (Exception ex){
                            FLog.e(TAG, ex.getMessage() + "");
                        }
                    }
                    // Reset only after the queue is empty; a later startUpload then reads false
                    // and submits a fresh loop.
                    uploadTaskProcessing.set(false);
                }
            });
        }

    }

    /**
     * Passes each pending or processing video to UploadTask; completed and errored videos are
     * skipped, so calling it again only resends videos still in those two states.
     */
    public void startUploadVideo(UploadRequest request){
        try {
            for (UploadFile image : request.getVideosToUpload()) {
                if (UploadFile.Status.pending.equals(image.getStatus()) || UploadFile.Status.processing.equals(image.getStatus())) {
                    uploadTask.addUploadFile(image, request.getResId(), request.getMeta().get(request.getRequestType().name()), request.getRequestType(), request.getHeaders(), request.getParameters());
                }
            }
        } catch (Exception ex){
            FLog.e(TAG, ex.getMessage() + "");
        }
    }

    /**
     * Retry all file upload for request with requestId. When the users try to re-upload a UploadReques, need to reset the failed and then retry all the upload that is not `completed`.
     * @param requestId id of the request to retry
     */
    public void retryRequest(String requestId) {
        UploadRequest request = uploadMapping.get(requestId);
        if(request == null) {
            request = UploadRequestUtils.readUploadRequestbyId(requestId);
        }
        if(request != null) {
            onRetryUploadRequest(request);
            if (request.getCompleted() == request.getSize()) {
                broadcastFinished(requestId, new ArrayList<UploadFile>());
            }
        }
    }

    /**
     * Moves errored files back to pending and saves the request. It neither queues the request nor
     * starts uploading; a later startUpload or retry sends those files.
     */
    public void resetRequest(String requestId) throws RemoteException {
        UploadRequest request = uploadMapping.get(requestId);
        if(request == null) {
            request = UploadRequestUtils.readUploadRequestbyId(requestId);
        }
        if(request != null) {
            uploadMapping.put(request.getRequestId(), request);
            for (UploadFile image : request.getPhotosToUpload()) {
                if (UploadFile.Status.error.equals(image.getStatus())) {
                    request.decreaseFailed(image);
                    image.setStatus(UploadFile.Status.pending);
                }
            }
            for (UploadFile image : request.getVideosToUpload()) {
                if (UploadFile.Status.error.equals(image.getStatus())) {
                    request.decreaseFailed(image);
                    image.setStatus(UploadFile.Status.pending);
                }
            }
            UploadRequestUtils.saveUploadRequest(request);
        }
    }

    /**
     * Retries one file by path. An errored or pending file goes straight to UploadTask, bypassing
     * the queue and the executor. A completed file is sent through broadcastCompleted as if it had
     * just finished. An unknown request or path does nothing.
     */
    public void retryUpload(String requestId, String uploadFilePath){
        UploadRequest request = uploadMapping.get(requestId);
        if(request == null) {
            request = UploadRequestUtils.readUploadRequestbyId(requestId);
        }
        if(request!=null){
            uploadMapping.put(request.getRequestId(), request);
            UploadFile uploadFile = request.getUploadFile(uploadFilePath);
            if(uploadFile!=null){
                if(UploadFile.Status.error.equals(uploadFile.getStatus()) || UploadFile.Status.pending.equals(uploadFile.getStatus())){
                    uploadFile.setStatus(UploadFile.Status.processing);
                    request.decreaseFailed(uploadFile);
                    // Requires onStart to have created uploadTask, since the file is dispatched
                    // directly on the next line rather than through the drain loop.
                    retryUploads.add(uploadFile);
                    uploadTask.addUploadFile(uploadFile, request.getResId(), request.getMeta().get(request.getRequestType().name()), request.getRequestType(), request.getHeaders(), request.getParameters());
                } else if(UploadFile.Status.completed.equals(uploadFile.getStatus())){
                    broadcastCompleted(uploadFile, 200, "");
                }
            }
        }
    }

    /**
     * Deletes one not-yet-completed file from its request's photo or video list, chosen by
     * isImageType. It then adjusts the failed count, saves the request, deletes the local file and
     * publishes a delete event. A completed or unknown file publishes a failed delete instead, and
     * any exception is logged and reported the same way.
     */
    public void removeUpload(String requestId, String uploadFilePath) throws RemoteException {
        UploadRequest request = uploadMapping.get(requestId);
        if (request == null) {
            request = UploadRequestUtils.readUploadRequestbyId(requestId);
        }
        if (request != null) {
            UploadFile uploadFile = request.getUploadFile(uploadFilePath);
            try {
                if (uploadFile != null && !UploadFile.Status.completed.equals(uploadFile.getStatus())) {
                    if(uploadFile.isImageType()) {
                        request.getPhotosToUpload().remove(uploadFile);
                    }else{
                        request.getVideosToUpload().remove(uploadFile);
                    }
                    request.decreaseFailed(uploadFile);
                    UploadRequestUtils.saveUploadRequest(request);
                    uploadMapping.put(requestId, request);
                    UploadUtils.removeUploadFile(uploadFile);
                    broadcastDeleteUploadFile(uploadFile, UploadFile.DeleteStatus.success, null);
                    reloadUploadManager();
                } else {
                    broadcastDeleteUploadFile(uploadFile, UploadFile.DeleteStatus.failed, "");
                }
            } catch (Exception ex) {
                FLog.e(TAG, "Delete Photo Upload Failed: " + ex.getMessage());
                broadcastDeleteUploadFile(uploadFile, UploadFile.DeleteStatus.failed, "Delete Photo Upload Failed: " + ex.getMessage());
            }
        }
    }

    //================= Event upload ======================================
    public void broadcastProgress(UploadFile uploadFile, long uploadedBytes, long totalBytes) {
        try {
            int progress = (int) (100 * uploadedBytes / totalBytes);
            int status = (uploadedBytes == 0)? STATUS_START_FILE : STATUS_IN_PROGRESS_FILE;
            if(progress%10 == 0) {
                DefaultEventManager.getInstance().publishEvent(new UploadStatusEvent(uploadFile, status, progress, totalBytes, uploadedBytes));
            }
        } catch (RuntimeException ex) {
            FLog.e(TAG, ex.getMessage() + "");
        }
    }

    /**
     * Counts a finished file on its request and zeroes failed once all are done. It then saves,
     * refreshes the overlay, publishes completion and lets finishUploadRequest close out a
     * finished request. A missing request throws NullPointerException, which is caught and logged.
     */
    public void broadcastCompleted(UploadFile uploadFile, int statusCode, String responseContent) {
        try {
            UploadRequest request = uploadMapping.get(uploadFile.getRequestId());
            request.increaseCompleted();
            if (request.getSize() == request.getCompleted()) {
                request.setFailed(0);
            }
            UploadRequestUtils.saveUploadRequest(request);
            reloadUploadManager();

            responseContent = responseContent== null ? "" :responseContent;
            DefaultEventManager.getInstance().publishEvent(new UploadStatusEvent(uploadFile, STATUS_COMPLETED_FILE, responseContent, statusCode));
            finishUploadRequest(request);
            sendNotification(request);
            // Starts videos once every photo has settled. completed + failed - videoFailed counts
            // settled photos, because completed also counts videos. For example, 3 photos with 2
            // completed and 1 failed gives 3 == 2 + 1 - 0. Once a video completes, completed
            // reaches 4 and this no longer matches.
            if(request.getNumberOfPhoto() == request.getCompleted() + request.getFailed() - request.getVideoFailed()){
                startUploadVideo(request);
            }
        } catch (RuntimeException ex) {
            FLog.e(TAG, ex.getMessage() + "");
        }
    }

    /**
     * Handles a failed file. An unknown request has its cache entry and draft files deleted. With
     * status 400, the failure is counted and a finished request is removed completely, without
     * saving or notifying. Other codes count the failure, save, publish and notify. A finished
     * request is also disallowed and finished. In both branches the same photo-settled check then
     * starts the video phase.
     */
    public void broadcastError(UploadFile uploadFile, int statusCode, String errorException) {
        UploadRequest request;
        try {
            request = uploadMapping.get(uploadFile.getRequestId());
            if(request == null){
                try {
                    UploadRequestUtils.removeUploadCacheRequest(uploadFile.getRequestId());
                    UploadUtils.removeDraftDirPhotos(uploadFile.getRequestId());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                if(statusCode == 400) {
                    request.increaseFailed(uploadFile);

                    // The request stays in the local variable after removal, so the video check
                    // below still works on its counters.
                    if (request.isFinished()) {
                        try {
                            uploadMapping.remove(request.getRequestId());
                            UploadRequestUtils.removeUploadCacheRequest(request.getRequestId());
                            UploadUtils.removeDraftDirPhotos(request.getRequestId());
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    DefaultEventManager.getInstance().publishEvent(new UploadStatusEvent(uploadFile, STATUS_ERROR_FILE, errorException, statusCode));
                } else {
                    request.increaseFailed(uploadFile);
                    UploadRequestUtils.saveUploadRequest(request);
                    reloadUploadManager();
                    DefaultEventManager.getInstance().publishEvent(new UploadStatusEvent(uploadFile, STATUS_ERROR_FILE, errorException, statusCode));
                            //Check UploadRequest is finished and send notification.
                    if(request.isFinished()){
                        // Disallowing keeps the drain loop from resending this request's files
                        // until a retry sets allow again.
                        request.setAllow(false);
                        finishUploadRequest(request);
                    }
                    sendNotification(request);
                }
                if(request.getNumberOfPhoto() == request.getCompleted() + request.getFailed() - request.getVideoFailed()){
                    startUploadVideo(request);
                }
            }
        } catch (RuntimeException ex) {
            FLog.e(TAG, ex.getMessage() + "");
        }

    }

    /**
     * When every file has completed, zeroes failed, clears the incomplete list and saves. It then
     * publishes STATUS_FINISHED_ALL with the request id and list. With nothing left incomplete, it
     * deletes the draft directory and removes the request, which removeRequest does only when it
     * is complete.
     */
    public void broadcastFinished(String requestId, ArrayList<UploadFile> listNoCompleted) {
        try {
            UploadRequest request = uploadMapping.get(requestId);
            if(request.getCompleted() == request.getSize()){
                request.setFailed(0);
                listNoCompleted.clear();
                UploadRequestUtils.saveUploadRequest(request);
            }
            reloadUploadManager();
            DefaultEventManager.getInstance().publishEvent(new UploadStatusEvent(null, STATUS_FINISHED_ALL, requestId, listNoCompleted));
            if(listNoCompleted == null || listNoCompleted.size() == 0) {
                try {
                    UploadUtils.removeDraftDirPhotos(requestId);
                    removeRequest(request, false);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } catch (RuntimeException ex) {
            FLog.e(TAG, ex.getMessage() + "");
        }
    }

    /**
     * The published event carries only the file and STATUS_DELETE_UPLOAD; the status and error
     * arguments are not included.
     */
    public void broadcastDeleteUploadFile(UploadFile file, UploadFile.DeleteStatus status, String error) {
        try {
            DefaultEventManager.getInstance().publishEvent(new UploadStatusEvent(file, STATUS_DELETE_UPLOAD));
        } catch(Exception ex){
            FLog.e(TAG, ex.getMessage() + "" );
        }
    }

    //===================== Etc ========================
    public boolean isNetworkConnected(){
        return internetOptions.isConnected();
    }

    /**
     * Replaces the mapping with all cached requests and queues each one. Completed requests are
     * then dropped from mapping and cache at once, while requests with outstanding files stay for
     * upload. An empty cache cancels any leftover notification.
     */
    public void loadAllRequestFromCache() {
        uploadMapping.clear();
        uploadMapping.putAll(UploadRequestUtils.readAllCacheUploadRequests());
        uploadRequests.addAll(uploadMapping.values());
        if(uploadMapping.size() > 0){
            for(UploadRequest request: uploadMapping.values()) {
                removeRequest(request, false);
            }
            reloadUploadManager();
        } else {
            if(notificationManager != null) {
                notificationManager.cancel(DEFAULT_NOTOFICATION_ID);
            }
        }
    }

    public void hideUploadManager(){
        try {
            if (llUploadManager != null) {
                if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    llUploadManager.setVisibility(View.GONE);
                }
            }
            if(notificationManager != null) {
                notificationManager.cancel(DEFAULT_NOTOFICATION_ID);
            }
        } catch (Exception ex){

        }
    }


  
    /**
     * Acts only when isFinished reports every file settled. It saves the request, refreshes the
     * notification and publishes the finish event with the files that did not complete.
     */
    private void finishUploadRequest(UploadRequest uploadRequest) {
        if (uploadRequest != null) {
            if( uploadRequest.isFinished()) {
                UploadRequestUtils.saveUploadRequest(uploadRequest);
                sendNotification(uploadRequest);
                broadcastFinished(uploadRequest.getRequestId(), uploadRequest.getListUploadNoCompleted());
            }
        }
    }

    /**
     * A forced clear deletes the draft directory and removes the request whatever its progress. A
     * normal call removes it only when completed equals size. Returns whether it was removed;
     * exceptions are printed and leave the result false.
     */
    private boolean removeRequest(UploadRequest request, boolean isForceClear) {
        boolean isRemovedUpload = false;
        try {
            if(isForceClear) {
                UploadUtils.removeDraftDirPhotos(request.getRequestId());
            }
            if(request.getCompleted() == request.getSize() || isForceClear){
                uploadMapping.remove(request.getRequestId());
                UploadRequestUtils.removeUploadCacheRequest(request.getRequestId());
                reloadUploadManager();
                isRemovedUpload = true;
            }
        } catch (Exception ex){
            ex.printStackTrace();
        }
        return isRemovedUpload;
    }

    
    //========================= UI manager ====================================
    private synchronized void reloadUploadManager(){
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (llUploadManager != null && llUploadManager.getVisibility() == View.VISIBLE) {
                Message msg = handler.obtainMessage(MSG_REFRESH_UI_SERVICE);
                msg.sendToTarget();
            }
        }
    }

    /**
     * Builds the top-right translucent overlay window and its RecyclerView over listRequests, with
     * this manager as the item click listener. A long press on the title reveals Clear. Close
     * drops completed requests and hides the overlay. Clear force-removes every request with its
     * drafts. The view is added to the window before the refresh handler is created.
     */
    private void initView() {
        params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_PRIORITY_PHONE,
                LayoutParamFlags,
                PixelFormat.TRANSLUCENT);

        params.gravity = Gravity.TOP | Gravity.RIGHT;
        windowManager = (WindowManager) service.getSystemService(Context.WINDOW_SERVICE);

        inflater = LayoutInflater.from(service);
        final DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        layoutManager = new LinearLayoutManagerAutoResize(service, LinearLayoutManager.VERTICAL, false, metrics);
        layoutView = inflater.inflate(R.layout.upload_manager_layout, null);
        llUploadManager = (LinearLayout) layoutView.findViewById(R.id.llUploadManager);
        RecyclerView rcvRequestUpload = (RecyclerView) layoutView.findViewById(R.id.rcvRequestUpload);
        ImageView btnClose = (ImageView) layoutView.findViewById(R.id.btnClose);
        // This local copy, not the field of the same name, is the view the long-press and Clear
        // listeners show and hide.
        final TextView btnClear = (TextView) layoutView.findViewById(R.id.btnClear);
        LinearLayout llUploadManagerTitle = (LinearLayout) layoutView.findViewById(R.id.llUploadManagerTitle);
        notificationAdapter = new UploadNotificationAdapter(service, listRequests, this);
        rcvRequestUpload.setAdapter(notificationAdapter);
        rcvRequestUpload.setLayoutManager(layoutManager);
        rcvRequestUpload.setItemAnimator(new DefaultItemAnimator());

        llUploadManagerTitle.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                btnClear.setVisibility(View.VISIBLE);
                // Returning false leaves the long press unconsumed, so other touch handling on the
                // title still runs.
                return false;
            }
        });

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for(UploadRequest request: uploadMapping.values()) {
                    removeRequest(request, false);
                }
                llUploadManager.setVisibility(View.GONE);
                // notificationManager is used here without a null check, which relies on onStart
                // having set it before the overlay exists.
                if(uploadMapping.size() == 0) {
                    notificationManager.cancel(DEFAULT_NOTOFICATION_ID);
                }
                refreshUploadManagerUI();
            }
        });

        btnClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String title = service.getString(R.string.TEXT_WARNING);
                String message = service.getString(R.string.ALERT_CLEAR_ALL_UPLOAD_MESSAGE2);
                // Shows the warning message before every request and its drafts are force-removed.
                Toast.makeText(service, message, Toast.LENGTH_LONG).show();
                for(UploadRequest request: uploadMapping.values()) {
                    removeRequest(request, true);
                }

                refreshUploadManagerUI();
                btnClear.setVisibility(View.GONE);
            }
        });

        windowManager.addView(layoutView, params);

        handler = new Handler(Looper.getMainLooper()){
            @Override
            public void handleMessage(Message msg) {
                // Copies uploadMapping into the adapter's list on the main thread before
                // notifying, so the adapter never reads a list changed from another thread.
                if(msg.what == MSG_REFRESH_UI_SERVICE){
                    listRequests.clear();
                    listRequests.addAll(uploadMapping.values());
                    refreshUploadManagerUI();
                }
            }
        };
    }

    /**
     * Notifies the adapter below M. When the list is empty, it hides the overlay and cancels the
     * notification. The close and clear listeners call it without refilling listRequests, so they
     * show the list from the last handler refresh.
     */
    private void refreshUploadManagerUI(){
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            notificationAdapter.notifyDataSetChanged();
        }
        if(listRequests.size() == 0){
            if(llUploadManager != null) {
                if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    llUploadManager.setVisibility(View.GONE);
                }
            }
            if(notificationManager != null) {
                notificationManager.cancel(DEFAULT_NOTOFICATION_ID);
            }
        }
    }

    //============================= Notification =======================================
    private void sendNotification(UploadRequest currentRequest){
        String message = "";
        service.stopForeground(false);
        String title = service.getString(R.string.notify_upload_title);
        if(currentRequest == null && this.currentRequest != null){
            message += String.format(service.getString(R.string.notify_format_upload_message), this.currentRequest.getSize(), this.currentRequest.getCompleted(), this.currentRequest.getFailed());
        } else if(currentRequest != null) {
            this.currentRequest = currentRequest;
            message += String.format(service.getString(R.string.notify_format_upload_message), currentRequest.getSize(), currentRequest.getCompleted(), currentRequest.getFailed());
        }

        try {
            NotificationCompat.Builder mBuilder =
                    new NotificationCompat.Builder(service);
            // Lollipop and later get the tinted notification icon; older versions use the launcher
            // icon.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mBuilder.setColor(Color.parseColor("#cc0000"));
                mBuilder.setSmallIcon(R.drawable.icon_notification_l)
                        .setContentTitle(title)
                        .setContentText(message);
            } else {
                mBuilder.setSmallIcon(R.drawable.ic_launcher)
                        .setContentTitle(title)
                        .setContentText(message);
            }
            mBuilder.setWhen(System.currentTimeMillis());
            mBuilder.setAutoCancel(true);
            // Tap and dismissal use the same broadcast PendingIntent, so either one reaches
            // NotificationReceiver.
            mBuilder.setContentIntent(createPendingIntent(PendingIntent.FLAG_UPDATE_CURRENT));
            mBuilder.setDeleteIntent(createPendingIntent(PendingIntent.FLAG_UPDATE_CURRENT));
            notification = mBuilder.build();
            // The default notification sound plays only when the request has finished with no
            // incomplete files.
            if(currentRequest != null && currentRequest.isFinished()){
                ArrayList<UploadFile> listUploadNoCompleted = currentRequest.getListUploadNoCompleted();
                if(listUploadNoCompleted == null || listUploadNoCompleted.size() == 0){
                    notification.sound = RingtoneManager.getActualDefaultRingtoneUri(service, RingtoneManager.TYPE_NOTIFICATION);
                }
            }
            if(notificationManager != null) {
                // Always posted under DEFAULT_NOTOFICATION_ID, so each call replaces the previous
                // notification.
                notificationManager.notify(DEFAULT_NOTOFICATION_ID, notification);
            }
        }catch (RuntimeException ex) {
            FLog.e(TAG, ex.getMessage() + "");
        }
    }
    /**
     * The flag value is also used as the request code. Both content and delete intents are built
     * from an identical Intent and code, so they resolve to one PendingIntent.
     */
    private PendingIntent createPendingIntent(int flagUpdateCurrent){
        Intent bIntent = new Intent(getNotiActionBroadcast() + "com.pellavio.id.activity");
        PendingIntent broadcast = PendingIntent.getBroadcast(service, flagUpdateCurrent, bIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        return broadcast;
    }

    /**
     * Re-enables the request, zeroes failed and saves it, then queues it once and starts draining.
     * File statuses are not changed, so only files already pending or processing are sent again.
     */
    public void retryUploadFile(UploadRequest request) {
        request.setAllow(true);
        request.setFailed(0);
        UploadRequestUtils.saveUploadRequest(request);
        uploadMapping.put(request.getRequestId(), request);
        if(!uploadRequests.contains(request)) {
            uploadRequests.add(request);
        }
        reloadUploadManager();
        startUpload();
    }

    /**
     * Runs when the notification is tapped or dismissed. It drops completed requests from mapping
     * and cache and cancels the notification; unfinished requests stay.
     */
    public class NotificationReceiver extends BroadcastReceiver{
        public NotificationReceiver() {
            super();
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent != null) {
                for(UploadRequest request : uploadMapping.values()){
                    removeRequest(request, false);
                }
                if(notificationManager != null) {
                    notificationManager.cancel(DEFAULT_NOTOFICATION_ID);
                }
            }
        }
    }

    /**
     * Receives new upload requests as a request id in the "uploadRequest" extra and loads the
     * request from the cache. The manager is started first if needed. A request with at least one
     * file is then added to the mapping and the queue, and the drain loop is started.
     */
    public class RequestUploadReceiver extends BroadcastReceiver{
        public RequestUploadReceiver() {
            super();
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                try {
                    Log.d(TAG, "RequestUploadReceiver action " +intent.getAction());
                    UploadRequest request = UploadRequestUtils.readUploadRequestbyId(intent.getStringExtra("uploadRequest"));
                    if(!isStarted()){
                        onStart();
                    }
                    // A missing request, or one with no files, is ignored so that empty requests
                    // are never queued.
                    if (request != null && request.getSize() > 0) {
                        uploadMapping.put(request.getRequestId(), request);
                        uploadRequests.add(request);
                        reloadUploadManager();
                        startUpload();
                    }
                } catch (RuntimeException ex) {
                    Log.e(TAG, "RequestUploadReceiver Error: " + ex.getMessage());
                }
            }
        }
    }
}
