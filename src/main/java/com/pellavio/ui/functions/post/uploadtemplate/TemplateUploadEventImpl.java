/*
 * Drives one batch upload of photos and videos for a restaurant through a bound remote upload
 * service, and mirrors its progress into a list view. A constructor binds the service and creates
 * or reloads the UploadRequest. setPhotoContent then fills reviewPhotoPosts from a Bundle, and
 * checkAndPostPhoto turns those posts into UploadFile entries and list models and starts the
 * upload. Service events reach uploadReceiver, which looks up the stored UploadFile for each
 * incoming file, sends progress to the holder registered through push, and passes results to the
 * view after timeSeekDelay. onDestroy must be called to unbind the service and unregister the
 * receiver.
 */
package com.pellavio.ui.functions.post.uploadtemplate;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.v4.util.SimpleArrayMap;
import android.text.TextUtils;
import android.util.Log;

import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.managers.cloudservice.response.UploadPhotoResponse;
import com.pellavio.common.model.Photo;
import com.pellavio.common.model.Video;
import com.pellavio.common.utils.From;
import com.pellavio.services.FoodyServiceManager;
import com.pellavio.services.IFoodyService;
import com.pellavio.services.upload.UploadConfigs;
import com.pellavio.services.upload.UploadDescription;
import com.pellavio.services.upload.UploadFile;
import com.pellavio.services.upload.UploadRequest;
import com.pellavio.services.upload.UploadRequestUtils;
import com.pellavio.services.upload.UploadServiceReceiver;
import com.pellavio.ui.dialogs.QuickDialogs;
import com.pellavio.ui.functions.post.model.PhotoContent;
import com.pellavio.utils.UtilFuntions;
import com.pellavio.utils.ValidUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.thefinestartist.utils.content.ContextUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

abstract public class TemplateUploadEventImpl implements TemplateUploadEvent {

    /**
     * Keyed by upload id. It holds the same UploadFile objects that the list models wrap, so a
     * status copied onto an entry here shows up in the list. It stays null until checkAndPostPhoto
     * first finds posts to upload.
     */
    private SimpleArrayMap<String, UploadFile> uploadFiles;

    /**
     * Photos waiting to be uploaded. setPhotoContent appends to it, and checkAndPostPhoto empties
     * it once the upload starts.
     */
    protected List<PhotoContent> reviewPhotoPosts;

    /**
     * Tracks whether the service connection is live, so that onDestroy unbinds only a bound
     * service.
     */
    boolean isBound = false;
    protected UploadRequest uploadRequest;
    private String requestId;
    protected String mRestaurantId;
    private String mRestaurantName;
    private String mRestaurantAddress;
    private IFoodyService remoteService;

    /**
     * Set from the size of the failed list in onFinished. A finish with no failures leaves the
     * earlier value in place.
     */
    private int failUploadCount;
    private UploadRequest.RequestType requestType;
    private ArrayList<TemplateUploadModel> uploadModels;
    protected Activity activity;
    private ITemplateUploadView view;
    /**
     * Only the most recent model passed to removePhotoUpload is kept, and
     * removePhotoUploadCallback drops that one when the server reply arrives.
     */
    private TemplateUploadModel removePhotoUploadModel;

    private ServiceConnection uploadServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder boundService) {
            // The receiver is registered with the remote service only here, so upload events can
            // arrive only after the bind completes.
            remoteService = IFoodyService.Stub.asInterface(boundService);
            uploadReceiver.register(activity, remoteService, true);
            isBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            // With remoteService cleared, retry does nothing until the service connects again.
            remoteService = null;
            isBound = false;
        }
    };

    public TemplateUploadEventImpl(String id, String name, String address, UploadRequest.RequestType vType, Activity activity, ITemplateUploadView iv) {
        this.mRestaurantName = name;
        this.mRestaurantAddress = address;
        this.mRestaurantId = id;
        this.requestType = vType;
        this.activity = activity;
        this.view = iv;

        // The same generated id is given to both the receiver and the request.
        requestId = UploadRequest.generateId();
        Intent intent = new Intent(activity, FoodyServiceManager.class);
        // Binding is asynchronous: remoteService stays null, and retry does nothing, until
        // onServiceConnected runs.
        ContextUtil.bindService(intent, uploadServiceConnection, Context.BIND_AUTO_CREATE);

        uploadReceiver.setRequestId(requestId);
        uploadRequest = new UploadRequest(requestId, mRestaurantId, mRestaurantName, mRestaurantAddress, requestType);
        uploadRequest.setHeaders(UploadConfigs.getHeaderConfigs());
        uploadRequest.setParameters(UploadConfigs.getParameterConfigs());
    }

    /**
     * Resume constructor: a stored request found by resumeRequestId is reused with its id;
     * otherwise a new request is created.
     */
    public TemplateUploadEventImpl(String id, String name, String address, String resumeRequestId, UploadRequest.RequestType vType, Activity activity, ITemplateUploadView iv) {
        this.mRestaurantName = name;
        this.mRestaurantAddress = address;
        this.mRestaurantId = id;
        this.requestType = vType;
        this.activity = activity;
        this.view = iv;

        Intent intent = new Intent(activity, FoodyServiceManager.class);
        ContextUtil.bindService(intent, uploadServiceConnection, Context.BIND_AUTO_CREATE);

        // A stored request is used as read, with its own id and without resetting its headers or
        // parameters. Only when none is found is a fresh request built, as in the first
        // constructor.
        UploadRequest request = UploadRequestUtils.readUploadRequestFromUploadInfo(id, resumeRequestId);
        if (request != null) {
            requestId = request.getRequestId();
            uploadRequest = request;
        } else {
            requestId = UploadRequest.generateId();
            uploadRequest = new UploadRequest(requestId, mRestaurantId, mRestaurantName, mRestaurantAddress, requestType);
            uploadRequest.setHeaders(UploadConfigs.getHeaderConfigs());
            uploadRequest.setParameters(UploadConfigs.getParameterConfigs());
        }

        // The receiver's id is set after the branch, because the id is known only once the request
        // is chosen.
        uploadReceiver.setRequestId(requestId);
    }

    /**
     * Maps an upload id to the view holder currently showing it. It is null outside an upload:
     * checkAndPostPhoto creates it, onFinished drops it, and push does nothing while it is null.
     */
    private ConcurrentHashMap<String, ItemProccess> pushUpdate;

    private UploadServiceReceiver uploadReceiver = new UploadServiceReceiver() {

        @Override
        public void onStart(UploadFile file, int liveLoadCount, int totalLoadCount) {
        }

        @Override
        public void onProgress(UploadFile uploadFile, long uploadedBytes, long totalBytes) {

        }

        @Override
        public void onProgress(UploadFile fileUpload, final int progress) {

            UploadFile realUploadFile = getUploadFile(fileUpload);
            // The progress is stored on the instance held in uploadFiles, which is the one the
            // list model wraps.
            realUploadFile.setProcessCount(progress);

            Log.v("timeTest", "progress " + progress);
            // Only a holder that has pushed itself for this uploadId is updated; a file never
            // bound to a visible holder is skipped.
            ItemProccess holder = pushUpdate != null ? pushUpdate.get(fileUpload.getUploadId()) : null;
            if (holder != null) holder.onProgress(fileUpload, progress);
        }

        @Override
        public void onError(UploadFile fileUpload, int httpCode, final String exception) {
            final UploadFile realUploadFile = getUploadFile(fileUpload);
            ItemProccess holder = pushUpdate != null ? pushUpdate.get(fileUpload.getUploadId()) : null;
            if (holder != null) holder.onError(fileUpload);
            // The holder hears of the error at once, while the view is told only after
            // timeSeekDelay.
            timeSeekDelay.delay(() -> view.onError(realUploadFile, exception));
        }

        @Override
        public void onCompleted(UploadFile fileUpload, final int serverResponseCode, final String serverResponseMessage) {
            final UploadFile realUploadFile = getUploadFile(fileUpload);
            timeSeekDelay.delay(() -> view.onCompleted(realUploadFile, serverResponseCode, serverResponseMessage));
            ItemProccess holder = pushUpdate != null ? pushUpdate.get(fileUpload.getUploadId()) : null;
            if (holder != null) holder.onCompleted(fileUpload);
            // Loads the details of the server reply so that the matching list model gets its photo
            // or video id.
            loadPhotoDetail(realUploadFile, serverResponseCode, serverResponseMessage);
        }

        @Override
        public void onFinished(String requestId, final ArrayList<UploadFile> failedList) throws RemoteException {
            ArrayList<UploadFile> realFailedList = new ArrayList<>();
            if (!ValidUtil.isListEmpty(failedList)) {
                failUploadCount = failedList.size();
                // Refresh is unlocked when the request ends, whether or not a file failed, so the
                // user can act on failures and the view can reload.
                view.lockRefresh(false);
                for (int i = 0; i < failedList.size(); i++) {
                    UploadFile realUploadFile = getUploadFile(failedList.get(i));
                    realFailedList.add(realUploadFile);
                }
            } else {
                view.lockRefresh(false);
            }

            UtilFuntions.updateTagDishIfExists(uploadModels);
            timeSeekDelay.delay(() -> view.onFinished(requestId, realFailedList));

            // Once the request has finished, holders get no more updates, and push does nothing
            // until the next checkAndPostPhoto.
            if (pushUpdate != null) pushUpdate.clear();
            pushUpdate = null;

        }

        @Override
        public void onRemovedUploadFile(UploadFile removedFile) {
        }
    };

    /**
     * Delays view callbacks by 1000 ms, on a Handler bound to the looper of the thread that
     * creates this object.
     */
    private TimeSeekDelay timeSeekDelay = new TimeSeekDelay(1000, new Handler());

    public void setPhotoContent(Bundle arguments) {
        String value = arguments.getString(getPhotoPostKey());
        // The Bundle value is a JSON array of PhotoContent, stored under getPhotoPostKey().
        List<PhotoContent> _reviewPhotoPosts = new Gson().fromJson(value, new TypeToken<ArrayList<PhotoContent>>() {
        }.getType());

        if (!ValidUtil.isListEmpty(_reviewPhotoPosts)) {
            if (reviewPhotoPosts == null) {
                reviewPhotoPosts = new ArrayList<>();
            }
            for (PhotoContent photoContent : _reviewPhotoPosts) {
                // Only local pictures are queued, and posts from other sources are dropped.
                // Removing the path from the request lets the duplicate-path check in
                // checkAndPostPhoto accept the file again.
                if (photoContent.getImageFromType() == From.LOCAL) {
                    reviewPhotoPosts.add(photoContent);
                    File fileUpload = new File(photoContent.getUrl());
                    uploadRequest.removeFile(fileUpload.getPath());
                }
            }
        }
        // Removing the key stops the same Bundle from queuing the posts twice.
        arguments.remove(getPhotoPostKey());
    }

    public String getPhotoPostKey() {
        return "PhotoUpload";
    }

    /**
     * Returns true and starts the upload when posts are waiting; otherwise it unlocks refresh and
     * returns false. Earlier files and models are cleared first, so the list shows only this
     * batch.
     */
    public boolean checkAndPostPhoto() {
        if (uploadFiles != null && uploadFiles.size() > 0) {
            uploadFiles.clear();
        }
        if (!ValidUtil.isListEmpty(uploadModels)) {
            uploadModels.clear();
        }

        if (!ValidUtil.isListEmpty(reviewPhotoPosts)) {
            uploadFiles = new SimpleArrayMap<>();

            for (int i = 0; i < reviewPhotoPosts.size(); i++) {
                PhotoContent photoPost = reviewPhotoPosts.get(i);
                File fileUpload = new File(photoPost.getUrl());
                // A post whose path is already in the request is skipped, so two posts with the
                // same path give one entry.
                if (!uploadRequest.containFilePath(fileUpload.getPath())) {//check duplicate path
                    String imageDes = photoPost.getDescription();
                    int albumId = photoPost.getCategory();
                    UploadDescription des = new UploadDescription(albumId, imageDes, photoPost.getDishId(), photoPost.getDishName(), photoPost.getRate());
                    des.setResId(photoPost.getResId());
                    UploadFile uploadFile = uploadRequest.addFileToUpload(
                            getServerUrlUploadPhoto(fileUpload),
                            fileUpload.getPath(),
                            fileUpload.getName(), des, true, 0);
                    uploadFiles.put(uploadFile.getUploadId(), uploadFile);
                }
            }

            // The models follow the map's index order, which need not match the order of
            // reviewPhotoPosts.
            uploadModels = new ArrayList<>();
            for (int j = 0; j < uploadFiles.size(); j++) {
                UploadFile uploadFile = uploadFiles.valueAt(j);
                TemplateUploadModel uploadModel = new TemplateUploadModel(uploadFile);
                uploadModels.add(uploadModel);
            }

            // pushUpdate and uploadFiles must be ready before startUpload, because the receiver's
            // callbacks read both.
            pushUpdate = new ConcurrentHashMap<>();
            reviewPhotoPosts.clear();

            uploadReceiver.setFinish(false);
            view.updatePhoto(uploadModels);//notify dataset
            uploadRequest.startUpload(activity);
            view.lockRefresh(true);
            return true;
        }
        view.lockRefresh(false);
        return false;
    }

    abstract protected String getServerUrlUploadPhoto(File file);


    /**
     * Runs a TemplateUploadDetailLoader on the server reply. If the response is valid, it sets the
     * returned id on every model that wraps fileUpload. When both ids are non-empty, the video id
     * wins; when both are empty, the model keeps its old id.
     */
    private void loadPhotoDetail(final UploadFile fileUpload, final int serverResponseCode, final String serverResponseMessage) {

        TemplateUploadDetailLoader mPhotoUploadDetailLoader = new TemplateUploadDetailLoader(activity, serverResponseCode, serverResponseMessage);
        mPhotoUploadDetailLoader.setCallBack(new OnAsyncTaskCallBack<UploadPhotoResponse>() {
            @Override
            public void onPostExecute(UploadPhotoResponse uploadPhotoResponse) {
                if (UtilFuntions.isValidResponse(uploadPhotoResponse)) {
                    for (int i = 0; i < uploadModels.size(); i++) {
                        TemplateUploadModel uploadModel = uploadModels.get(i);
                        if (uploadModel.getData().equals(fileUpload)) {
                            Photo photo = uploadPhotoResponse.getPhoto();
                            Video video = uploadPhotoResponse.getVideo();
                            String id = null;
                            if (photo != null && !TextUtils.isEmpty(photo.getId())) {
                                id = photo.getId();
                            }
                            if (video != null && !TextUtils.isEmpty(video.getId())) {
                                id = video.getId();
                            }
                            if (!TextUtils.isEmpty(id)) {
                                uploadModel.setId(id);
                            }
                        }
                    }
                }
            }
        });
        mPhotoUploadDetailLoader.executeTaskMultiMode();
    }

    /**
     * Looks up the stored UploadFile by upload id and copies the incoming status onto it, so list
     * models and holders see the latest status. uploadFiles must already be built and must hold
     * that id.
     */
    private UploadFile getUploadFile(UploadFile fileUpload) {
        SimpleArrayMap<String, UploadFile> uploadFiles = getUploadFiles();
        final UploadFile uploadFile = uploadFiles.get(fileUpload.getUploadId());
        uploadFile.setStatus(fileUpload.getStatus());
        return uploadFile;
    }

    /**
     * Unbinds only when the connection reported itself bound, then unregisters the receiver and
     * cancels delayed view callbacks so none reach the view afterwards.
     */
    public void onDestroy() {
        if (isBound) {
            activity.unbindService(uploadServiceConnection);
        }

        uploadReceiver.unregister(activity);
        timeSeekDelay.onDestroy();
    }

    /**
     * Updates both the field and the live request, so the request carries the new restaurant id
     * from now on.
     */
    public void setResId(String resId) {
        this.mRestaurantId = resId;
        uploadRequest.setResId(mRestaurantId);
    }

    public SimpleArrayMap<String, UploadFile> getUploadFiles() {
        return uploadFiles;
    }


    /**
     * Builds Photo objects that hold only the server ids of completed image uploads. An id is null
     * if loadPhotoDetail has not set it yet.
     */
    protected ArrayList<Photo> getUploadPhotoSuccessType() {
        ArrayList<TemplateUploadModel> uploadModelVideoFails = getUploadType(UploadFile.Status.completed, false);
        ArrayList<Photo> photos = new ArrayList<>();
        if (!ValidUtil.isListEmpty(uploadModelVideoFails)) {
            for (int i = 0; i < uploadModelVideoFails.size(); i++) {
                Photo photo = new Photo();
                photo.setId(uploadModelVideoFails.get(i).getId());
                photos.add(photo);
            }
        }
        return photos;
    }

    /**
     * Same as the photo version, but for completed uploads that are not image files.
     */
    protected ArrayList<Video> getUploadVideoSuccessType() {
        ArrayList<TemplateUploadModel> uploadModelVideoFails = getUploadType(UploadFile.Status.completed, true);
        ArrayList<Video> photos = new ArrayList<>();
        if (!ValidUtil.isListEmpty(uploadModelVideoFails)) {
            for (int i = 0; i < uploadModelVideoFails.size(); i++) {
                Video photo = new Video();
                photo.setId(uploadModelVideoFails.get(i).getId());
                photos.add(photo);
            }
        }
        return photos;
    }

    /**
     * Keeps the models whose file has exactly the given status. isVideo selects image files
     * (false) or every other file (true). uploadModels must be non-null.
     */
    private ArrayList<TemplateUploadModel> getUploadType(UploadFile.Status status, boolean isVideo) {
        ArrayList<TemplateUploadModel> uploadModelsFilter = new ArrayList<>();
        for (int i = 0; i < uploadModels.size(); i++) {
            if (status.equals(uploadModels.get(i).getData().getStatus())) {
                if (uploadModels.get(i).getData().isImageType()) {
                    if (!isVideo) {
                        uploadModelsFilter.add(uploadModels.get(i));
                    }
                } else {
                    if (isVideo) {
                        uploadModelsFilter.add(uploadModels.get(i));
                    }
                }
            }
        }
        return uploadModelsFilter;
    }

    protected int getPositon(TemplateUploadModel uploadModel) {
        return uploadModels.indexOf(uploadModel);
    }

    /**
     * Gives the index of the item at position among the items with the given status, or -1 when
     * position is out of range. Example: with statuses completed, error, completed, completed,
     * position 3 and status completed, one non-matching item is counted, so the result is 3 - 1 =
     * 2.
     */
    protected int getRealPositonBy(UploadFile.Status status, int position) {
        int count = 0;
        if (position >= 0 && position < uploadModels.size()) {
            for (int i = position; i >= 0; i--) {
                if (!status.equals(uploadModels.get(i).getData().getStatus())) {
                    count++;
                }
            }
            return position - count;
        }
        return -1;
    }

    abstract protected void removePhotoUpload(TemplateUploadModel data, OnAsyncTaskCallBack<CloudResponse> callback);

    @Override
    final public void removePhotoUpload(TemplateUploadModel data) {
        removePhotoUploadModel = data;
        removePhotoUpload(data, removePhotoUploadCallback);
    }

    public UploadRequest.RequestType getType() {
        return requestType;
    }

    private OnAsyncTaskCallBack<CloudResponse> removePhotoUploadCallback = new OnAsyncTaskCallBack<CloudResponse>() {

        @Override
        public void onPostExecute(CloudResponse cm) {
            // Only a valid reply removes the model from both the list and uploadFiles. The error
            // dialog check runs in either case.
            if (UtilFuntions.isValidResponse(cm)) {
                if (removePhotoUploadModel != null) {
                    uploadModels.remove(removePhotoUploadModel);
                    uploadFiles.remove(removePhotoUploadModel.getData().getUploadId());
                    view.onRemovePhotoUpload(removePhotoUploadModel);
                    view.onRefeshView();
                }
            }
            QuickDialogs.checkAndShowCloudErrorDialog(activity, cm);
        }
    };

    public int getUploadFilesCount() {
        SimpleArrayMap<String, UploadFile> uploadFiles = getUploadFiles();
        return uploadFiles != null ? uploadFiles.size() : 0;
    }

    public int getFailUploadCount() {
        return failUploadCount;
    }

    public void retry(TemplateUploadModel data) {
        // A retry is sent only when the service is bound and the receiver reports the batch
        // finished; otherwise the call does nothing. A RemoteException is only printed.
        if (remoteService != null && uploadReceiver.isFinish()) {
            UploadFile file = data.getData();
            try {
                remoteService.retryUpload(file.getRequestId(), file.getUploadId());
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void push(String uploadId, ItemProccess uploadHolder) {
        // While no upload is running, pushUpdate is null and no holder is recorded.
        if (pushUpdate != null) {
            // A recycled holder drops the upload id it showed before, so that file's updates no
            // longer reach the cell now showing another file.
            pushUpdate.values().removeAll(Collections.singleton(uploadHolder));
            pushUpdate.put(uploadId, uploadHolder);
        }
    }
}
