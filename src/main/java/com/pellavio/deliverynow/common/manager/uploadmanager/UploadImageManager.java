/*
 * Queues image files for multipart HTTP upload and tracks each one's status and progress in a
 * single shared map keyed by upload id. An add method first fills the map with one batch: report
 * images, order note images or a profile avatar. Then start or startAvatarUpload sends every entry
 * that is not already uploading. Network callbacks update the status in the map and hand
 * progress-bar updates and listener callbacks to the main thread. Cancel, retry and status queries
 * all look entries up in the same map by id, and any add call discards the previous batch.
 */
package com.pellavio.deliverynow.common.manager.uploadmanager;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.ProgressBar;

import com.pellavio.cloudservice.CloudDispatcher;
import com.pellavio.deliverynow.common.configs.AppConfigs;
import com.pellavio.deliverynow.common.manager.okhttpmanager.OkHttpManger;
import com.pellavio.deliverynow.common.manager.okhttpmanager.OkHttpRequest;
import com.pellavio.deliverynow.deliverynow.funtions.reportorder.uploadimage.RequestUploadImage;
import com.pellavio.deliverynow.deliverynow.funtions.reportorder.uploadimage.UploadImage;
import com.pellavio.deliverynow.deliverynow.funtions.reportorder.uploadimage.UploadImageResponse;
import com.pellavio.utils.ValidUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class UploadImageManager {

    private static UploadImageManager instance;
    private static int NUMBER_OF_CORES = Runtime.getRuntime().availableProcessors();

    /**
     * Sets the upload thread count to 1 on devices with one or two cores, and to 2 otherwise; for
     * example, 8 cores gives 2.
     */
    private static int MAX_THREAD_UPLOAD = NUMBER_OF_CORES <= 2 ? 1 : 2;

    /**
     * Remembered by start and startAvatarUpload so that the message handler below can restart
     * uploads without being given a listener.
     */
    private UploadImageListener uploadImageListener;

    /**
     * Holds the current batch in insertion order, keyed by RequestUploadImage.getId(). Each add
     * method clears it, and an entry with a repeated id replaces the earlier one.
     */
    LinkedHashMap<String, RequestUploadImage> requestUploadImages = new LinkedHashMap<>();

    /**
     * Creates the shared instance lazily on the first call, with no locking, so every caller works
     * on the same upload map.
     */
    public static UploadImageManager getInstance() {
        if(instance == null) {
            instance = new UploadImageManager();
        }
        return instance;
    }

    /**
     * Sends every entry that getUploadsList returns, in insertion order. uploadImage marks each
     * entry UPLOADING before enqueuing it, so a second start call skips entries that are still in
     * flight.
     */
    public synchronized void start(UploadImageListener listener) {
        uploadImageListener = listener;
        ArrayList<RequestUploadImage> uploadsList = getUploadsList();
        for (RequestUploadImage requestUploadImage : uploadsList) {
            uploadImage(requestUploadImage, listener);
        }
    }

    /**
     * Same as start, but each entry goes through the avatar request format, where the image is
     * sent as the "picture" field.
     */
    public synchronized void startAvatarUpload(UploadImageListener listener) {
        uploadImageListener = listener;
        ArrayList<RequestUploadImage> uploadsList = getUploadsList();
        for (RequestUploadImage requestUploadImage : uploadsList) {
            uploadAvatar(requestUploadImage, listener);
        }
    }

    public synchronized void addImageReport(@NonNull String orderId, @NonNull String reportId, List<UploadImage> uploadImages) {
        // Clearing first means only this report's images are tracked, so isFinishAll waits only
        // for them.
        requestUploadImages.clear();
        String url = String.format("%s/delivery/report/%s/upload", AppConfigs.getApiDeliveryNowUrl(), reportId);
        if (!ValidUtil.isListEmpty(uploadImages)) {
            for (UploadImage uploadImage : uploadImages) {

                RequestUploadImage requestUploadImage = new RequestUploadImage();
                requestUploadImage.orderId = orderId;
                requestUploadImage.urlUpload = url;
                requestUploadImage.image = uploadImage;
                // This tag is the only thing that makes getOkHttpRequest add a "description" text
                // part to the form.
                requestUploadImage.tagOrderId = "<OrderId>"+orderId+"</OrderId>";
                requestUploadImages.put(requestUploadImage.getId(), requestUploadImage);
            }
        }
    }

    public synchronized void addImageNote(@NonNull String orderId, List<UploadImage> uploadImages) {
        requestUploadImages.clear();
        String url = String.format("%s/user/order/%s/upload", AppConfigs.getApiDeliveryNowUrl(), orderId);
        // A null or empty list leaves the map empty, so a later start sends nothing.
        if (!ValidUtil.isListEmpty(uploadImages)) {
            for (UploadImage uploadImage : uploadImages) {

                RequestUploadImage requestUploadImage = new RequestUploadImage();
                requestUploadImage.orderId = orderId;
                requestUploadImage.urlUpload = url;
                requestUploadImage.image = uploadImage;
                // No tagOrderId is set, so note uploads carry only the image part.
                requestUploadImages.put(requestUploadImage.getId(), requestUploadImage);
            }
        }
    }

    /**
     * The user id is stored in the orderId field; a null image leaves the map empty after the
     * clear.
     */
    public synchronized void addAvatar(@NonNull String userId, UploadImage uploadImages) {
        requestUploadImages.clear();
        String url = String.format("%s/user/profile/avatar", AppConfigs.getApiDeliveryNowUrl());
        if (uploadImages!=null) {
                RequestUploadImage requestUploadImage = new RequestUploadImage();
                requestUploadImage.orderId = userId;
                requestUploadImage.urlUpload = url;
                requestUploadImage.image = uploadImages;
                requestUploadImages.put(requestUploadImage.getId(), requestUploadImage);
        }
    }

    public void uploadAvatar(final RequestUploadImage uploadImage, final UploadImageListener listener){
        if (uploadImage == null) return;
        final String uploadId = uploadImage.getId();
        try {
            // Marking the entry UPLOADING before the request is built removes it from
            // getUploadsList at once and makes isFinishAll report false until a callback settles
            // it.
            updateStatus(uploadId, UploadImage.UPLOADING);
            if (listener != null) {
                listener.onStartUpload(uploadImage.image);
            }

            OkHttpRequest request = getOkHttpAvatarRequest(uploadImage, bytesWritten -> {
                // Progress is bytes written over file length, as a percentage; for example,
                // 250,000 of 1,000,000 bytes gives 25.0, stored as 25.
                float progress = (float) bytesWritten / uploadImage.image.length() * 100;
                uploadImage.image.setProgress((int) progress);
                // The progress callback only stores the number; the ProgressBar itself is changed
                // on the main thread through the handler.
                handler.post(() -> updateProgressBar(uploadId));
            });
            OkHttpManger.getInstance().enqueue(request, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    uploadImage.image.setProgress(0);
                    // cancelUpload sets UPLOAD_CANCEL before cancelling the call, which lets this
                    // check tell a user cancel apart from a network error.
                    if (uploadCanceled(uploadId)) {
                        updateStatus(uploadId, UploadImage.UPLOAD_CANCEL);
                    } else {
                        updateStatus(uploadId, UploadImage.UPLOAD_FAIL);
                    }
                    handler.post(() -> {
                        if (listener != null) {
                            listener.onUploadFinish(uploadImage.image, makeResponseFail(e));
                            if (isFinishAll())
                                listener.onFinishAll();
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // The response body is read and closed here on the callback thread; only the
                    // parsed result is carried into the main-thread runnable.
                    UploadImageResponse uploadImageResponse = makeResponse(response);
                    handler.post(() -> {
                        if (uploadImageResponse.isHttpStatusOK()) {
                            if (listener != null) {
                                updateStatus(uploadId, UploadImage.UPLOAD_SUCCESS);
                                listener.onUploadFinish(uploadImage.image, uploadImageResponse);
                                if (isFinishAll())
                                    listener.onFinishAll();
                            }
                        } else {
                            updateStatus(uploadId, UploadImage.UPLOAD_FAIL);
                            uploadImage.image.setProgress(0);
                            if (listener != null) {
                                listener.onUploadFinish(uploadImage.image, uploadImageResponse);
                                if (isFinishAll())
                                    listener.onFinishAll();
                            }
                        }
                    });
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            updateStatus(uploadId, UploadImage.UPLOAD_FAIL);
            if (listener != null) {
                listener.onUploadFinish(requestUploadImages.get(uploadId).image, null);
                if (isFinishAll())
                    listener.onFinishAll();
            }
        }
    }

    /**
     * Same flow as uploadAvatar, but the request comes from getOkHttpRequest, which sends the file
     * as the "image" field and may add a "description" part.
     */
    public void uploadImage(final RequestUploadImage uploadImage, final UploadImageListener listener){
        if (uploadImage == null) return;
        final String uploadId = uploadImage.getId();
        try {
            updateStatus(uploadId, UploadImage.UPLOADING);
            if (listener != null) {
                listener.onStartUpload(uploadImage.image);
            }

            // Progress math matches the avatar path: bytes written divided by file length, times
            // 100, truncated to an int.
            OkHttpRequest request = getOkHttpRequest(uploadImage, bytesWritten -> {
                float progress = (float) bytesWritten / uploadImage.image.length() * 100;
                uploadImage.image.setProgress((int) progress);
                handler.post(() -> updateProgressBar(uploadId));
            });
            OkHttpManger.getInstance().enqueue(request, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    uploadImage.image.setProgress(0);
                    // Tells a user cancel apart from a network error by the UPLOAD_CANCEL status
                    // that cancelUpload set before aborting the call.
                    if (uploadCanceled(uploadId)) {
                        updateStatus(uploadId, UploadImage.UPLOAD_CANCEL);
                    } else {
                        updateStatus(uploadId, UploadImage.UPLOAD_FAIL);
                    }
                    // The status was already changed on this callback thread, so isFinishAll, run
                    // later on the main thread, sees this entry as settled.
                    handler.post(() -> {
                        if (listener != null) {
                            listener.onUploadFinish(uploadImage.image, makeResponseFail(e));
                            if (isFinishAll())
                                listener.onFinishAll();
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    UploadImageResponse uploadImageResponse = makeResponse(response);
                    handler.post(() -> {
                        if (uploadImageResponse.isHttpStatusOK()) {
                            if (listener != null) {
                                updateStatus(uploadId, UploadImage.UPLOAD_SUCCESS);
                                listener.onUploadFinish(uploadImage.image, uploadImageResponse);
                                if (isFinishAll())
                                    listener.onFinishAll();
                            }
                        } else {
                            updateStatus(uploadId, UploadImage.UPLOAD_FAIL);
                            uploadImage.image.setProgress(0);
                            if (listener != null) {
                                listener.onUploadFinish(uploadImage.image, uploadImageResponse);
                                if (isFinishAll())
                                    listener.onFinishAll();
                            }
                        }
                    });
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            updateStatus(uploadId, UploadImage.UPLOAD_FAIL);
            if (listener != null) {
                listener.onUploadFinish(requestUploadImages.get(uploadId).image, null);
                if (isFinishAll())
                    listener.onFinishAll();
            }
        }
    }

    /**
     * The ready to upload queue
     */
    public ArrayList<RequestUploadImage> getUploadsList() {
        // Collects every entry whose image is not uploading, including pending, failed, cancelled
        // and already successful ones, in insertion order.
        ArrayList<RequestUploadImage> currentUploads = new ArrayList<>();
        for (Map.Entry<String, RequestUploadImage> entry : requestUploadImages.entrySet()) {
            if (!isUploading(entry.getValue().getId())) {
                currentUploads.add(entry.getValue());
            }
        }
        return currentUploads;
    }

    public boolean isUploading() {
        // Iterates over a copy of the values and returns true as soon as any single entry is
        // uploading.
        ArrayList<RequestUploadImage> uploadsList = new ArrayList<>(requestUploadImages.values());
        for (RequestUploadImage requestUploadImage : uploadsList) {
            if (isUploading(requestUploadImage.getId()))
                return true;
        }
        return false;
    }

    public boolean isUploading(String id) {
        return requestUploadImages.containsKey(id) && requestUploadImages.get(id).image.isUploading();
    }

    /**
     * Unknown keys report 0 rather than failing.
     */
    public int getProgress(String key) {
        return requestUploadImages.containsKey(key) ? requestUploadImages.get(key).image.getProgress() : 0;
    }

    /**
     * Attaches a view for updateProgressBar to refresh; without this call, progress is still
     * recorded but nothing is drawn.
     */
    public void setProgressBar(String key, ProgressBar progressBar) {
        if (requestUploadImages.containsKey(key)) {
            requestUploadImages.get(key).image.setUploadProgressBar(progressBar);
        }
    }

    /**
     * Unknown keys report PENDING.
     */
    public int getUploadStatus(String key) {
        return requestUploadImages.containsKey(key) ? requestUploadImages.get(key).image.getStatusUpload() : UploadImage.PENDING;
    }

    public boolean uploadCanceled(String key) {
        return requestUploadImages.containsKey(key) && requestUploadImages.get(key).image.isCancel();
    }

    /**
     * Only an entry that is currently uploading can be cancelled. The key is also the request's id
     * and tag, which is what OkHttpManger is given to cancel.
     */
    public void cancelUpload(String key) {
        if (requestUploadImages.containsKey(key) && requestUploadImages.get(key).image.isUploading()) {
            requestUploadImages.get(key).image.setStatusUpload(UploadImage.UPLOAD_CANCEL);
            OkHttpManger.getInstance().cancel(key);
        }
    }

    public void cancelAllUploading() {
        // Works on a copy of the values; each cancel then re-checks the uploading status before
        // acting.
        ArrayList<RequestUploadImage> uploadsList = new ArrayList<>(requestUploadImages.values());
        for (RequestUploadImage requestUploadImage : uploadsList) {
            if (isUploading(requestUploadImage.getId()))
                cancelUpload(requestUploadImage.getId());
        }
    }

    /**
     * Resends the entry through uploadImage, the report and note request format, whatever add
     * method created it.
     */
    public void retryUpload(String key, UploadImageListener listener) {
        if (requestUploadImages.containsKey(key)) {
            uploadImage(requestUploadImages.get(key), listener);
        }
    }

    final UploadImageResponse makeResponse(Response response) {
        UploadImageResponse uploadImageResponse = new UploadImageResponse();
        // The HTTP code is recorded before parsing, so the caller's isHttpStatusOK check depends
        // on it even when there is no body.
        uploadImageResponse.setHttpCode(response.code());
        ResponseBody responseBody = response.body();
        if (responseBody != null) {
            // CloudDispatcher reads the body stream and fills the fields of the given response
            // object.
            CloudDispatcher.getInstance().parse(responseBody.byteStream(), uploadImageResponse);
        }
        response.body().close();
        return uploadImageResponse;
    }

    /**
     * Gives network failures the same response type as server replies: HTTP code 400 plus the
     * exception message when there is one.
     */
    final UploadImageResponse makeResponseFail(IOException e) {
        UploadImageResponse uploadImageResponse = new UploadImageResponse();
        uploadImageResponse.setHttpCode(400);
        if (e != null) {
            uploadImageResponse.setErrorMsg(e.getMessage());
        }
        return uploadImageResponse;
    }

    private OkHttpRequest getOkHttpRequest(RequestUploadImage uploadImage, CustomRequestBody.ProgressListener listener) throws Exception {
        MultipartBody.Builder multipartBody = new MultipartBody.Builder();
        multipartBody.setType(MultipartBody.FORM);
        // The "description" part is added only when tagOrderId is non-null and non-empty, which
        // happens only for report uploads.
        if(!TextUtils.isEmpty(uploadImage.tagOrderId)){
            multipartBody.addPart(
                    Headers.of("Content-Disposition", "form-data; name=\"description\""),
                    RequestBody.create(MediaType.parse("text/plain"), uploadImage.tagOrderId));
        }

        multipartBody.addPart(
                Headers.of("Content-Disposition", "form-data; name=\"image\"; filename=\"" + uploadImage.image.getName() + "\""),
                new CustomRequestBody(uploadImage.image.getFile(), "image/*", listener));
        RequestBody requestBody = multipartBody.build();
        OkHttpRequest requestBuilder = OkHttpRequest.newInstance();
        // The id and the tag both use the upload id, the key cancelUpload later passes to
        // OkHttpManger.cancel.
        requestBuilder.setId(uploadImage.getId());
        requestBuilder
                .buildRequestSecurity(uploadImage.urlUpload)
                .tag(uploadImage.getId())
                .url(uploadImage.urlUpload)
                .post(requestBody);
        return requestBuilder;
    }

    private OkHttpRequest getOkHttpAvatarRequest(RequestUploadImage uploadImage, CustomRequestBody.ProgressListener listener) throws Exception {
        MultipartBody.Builder multipartBody = new MultipartBody.Builder();
        multipartBody.setType(MultipartBody.FORM);
        String lineEnd = "\r\n";
        multipartBody.addPart(
                Headers.of("Content-Disposition", "form-data; name=\"picture\"; filename=\"" + uploadImage.image.getName() + "\""),
                new CustomRequestBody(uploadImage.image.getFile(), "image/*", listener));
        RequestBody requestBody = multipartBody.build();
        OkHttpRequest requestBuilder = OkHttpRequest.newInstance();
        // The avatar request also sends the file name in an "uploaded_file" header, besides naming
        // the form field "picture".
        requestBuilder.addHeader("uploaded_file",uploadImage.image.getName());
        requestBuilder.setId(uploadImage.getId());
        requestBuilder.buildRequestSecurity(uploadImage.urlUpload)
                .tag(uploadImage.getId())
                .url(uploadImage.urlUpload)
                .post(requestBody);
        return requestBuilder;
    }


    /**
     * Bound to the main looper, so posted progress updates and listener callbacks run on the UI
     * thread.
     */
    Handler handler = new Handler(Looper.getMainLooper());

    private void updateProgressBar(String key) {
        // Does nothing until setProgressBar has attached a view to this entry.
        if (requestUploadImages.containsKey(key) && requestUploadImages.get(key).image.getUploadProgressBar() != null) {
            requestUploadImages.get(key).image.getUploadProgressBar().setProgress(getProgress(key));
        }
    }

    private synchronized int getCurrentThreadUploading() {
        int count = 0;
        for (RequestUploadImage requestUploadImage : getUploadsList()) {
            if (requestUploadImage.image.isUploading()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Returns true when no entry is pending or uploading, including when the map is empty. Callers
     * check it after each upload settles to decide whether to call onFinishAll.
     */
    final synchronized boolean isFinishAll() {

        for (RequestUploadImage requestUploadImage : requestUploadImages.values()) {
            if (requestUploadImage.image.isPending() || requestUploadImage.image.isUploading())
                return false;
        }
        return true;
    }

    // status: 0 pending, 1 uploading, 2 failure, 3 success, 4 canceled
    final void updateStatus(String key, @IntRange(from = 0, to = 4) int status) {
        // Updates for keys no longer in the map, for example after an add call cleared it, are
        // ignored.
        if (requestUploadImages.containsKey(key)) {
            requestUploadImages.get(key).image.setStatusUpload(status);
        }
    }

    /**
     * Message codes 2 and 3 both restart every non-uploading entry through start, using the
     * listener saved by the last start or startAvatarUpload call; any other code is ignored.
     */
    private Handler handleMessage =  new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    start(uploadImageListener);
                    break;

                case 3:
                    start(uploadImageListener);
                    break;

                default:
                    break;
            }
        }
    };
}
