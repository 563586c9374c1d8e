/*
 * Loads the device's image or video folders from MediaStore on a background task and hands them to
 * the view-data presenter as a MediaBucketResponse. onRequestData starts a load, which first
 * passes any earlier task to checkAndCancelTasks. Each load queries the content resolver, folds
 * the rows into distinct BucketEntry objects and posts the list back when it completes. The cursor
 * is kept in a field so that onFinish can cancel the task and close a cursor that is still open
 * mid-query.
 */
package com.pellavio.common.plugins.gallery.bucket;

import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.util.Log;

import com.pellavio.base.data.interactor.BaseDataInteractor;
import com.pellavio.base.presenter.view.BaseCommonViewDIPresenter;
import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.base.task.ITaskManager;
import com.pellavio.common.model.IMedia;
import com.pellavio.utils.FLog;
import com.pellavio.utils.FUtils;

import java.util.ArrayList;

public class MediaBucketDataInteractor extends BaseDataInteractor<MediaBucketResponse> {
    /**
     * These indices follow the column order of both projection arrays, so reordering either array
     * means changing them too.
     */
    private final int INDEX_BUCKET_ID = 0;
    private final int INDEX_BUCKET_NAME = 1;
    private final int INDEX_BUCKET_URL = 2;
    private final int INDEX_BUCKET_THUMB = 3;
    private Cursor cursor;
    private final String[] PROJECTION_IMAGE_BUCKET = {
            MediaStore.Images.ImageColumns.BUCKET_ID,
            MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
            MediaStore.Images.ImageColumns.DATA,
            MediaStore.Images.ImageColumns.MINI_THUMB_MAGIC
    };

    private final String[] PROJECTION_VIDEO_BUCKET = {
            MediaStore.Video.VideoColumns.BUCKET_ID,
            MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME,
            MediaStore.Video.VideoColumns.DATA,
            MediaStore.Images.ImageColumns.MINI_THUMB_MAGIC
    };

    private BaseAsyncTask<Void, Void, MediaBucketResponse> loadDataTask;

    private IMedia.MediaType mediaType = IMedia.MediaType.IMAGE;

    /**
     * The media type is fixed at construction and selects the content URI, the projection and the
     * isVideoMode flag stored on every entry.
     */
    public boolean isVideoMode(){
        return IMedia.MediaType.VIDEO.equals(mediaType);
    }

    public MediaBucketDataInteractor(IMedia.MediaType mediaType, @NonNull BaseCommonViewDIPresenter viewDataPresenter, ITaskManager taskManager) {
        super(viewDataPresenter, taskManager);
        this.mediaType = mediaType;
    }

    @Override
    public void onRequestData() {
        loadData();
    }

    public void onFinish() {
        try {
            FUtils.checkAndCancelTasks(loadDataTask);
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
                cursor = null;
            }
        } catch (Exception e) {
            FLog.e(Log.getStackTraceString(e));
        }
    }

    private void loadData() {
        FUtils.checkAndCancelTasks(loadDataTask);

        loadDataTask = new BaseAsyncTask<Void, Void, MediaBucketResponse>(getActivity()) {
            @Override
            protected MediaBucketResponse doInBackgroundOverride(Void... voids) {
                MediaBucketResponse mediaResponse = new MediaBucketResponse();
                mediaResponse.setHttpCode(200);

                ArrayList<BucketEntry> bucketEntries = new ArrayList<>();

                try {
                    // No selection is given, so every row of the collection is read, newest first
                    // by date taken; that order decides which file supplies each folder's URL.
                    cursor = MediaBucketDataInteractor.this.getActivity().getContentResolver().query(
                            getUri(),
                            getQueryColumns(),
                            null,
                            null,
                            MediaStore.Images.ImageColumns.DATE_TAKEN + " DESC"
                    );
                    if (cursor != null) {

                        while (cursor.moveToNext()) {
                            BucketEntry bucketEntry = new BucketEntry(
                                    cursor.getInt(INDEX_BUCKET_ID),
                                    cursor.getString(INDEX_BUCKET_NAME),
                                    cursor.getString(INDEX_BUCKET_URL),
                                    isVideoMode()
                            );

                            bucketEntry.setBucketThumbUrl(cursor.getString(INDEX_BUCKET_THUMB));

                            // contains uses BucketEntry.equals, so a row whose folder name has
                            // already appeared is skipped and the first, newest file of each
                            // folder supplies its URL and thumbnail. For example, rows
                            // Camera/b.jpg then Camera/a.jpg give one Camera entry with URL b.jpg.
                            if (!bucketEntries.contains(bucketEntry)) {
                                bucketEntries.add(bucketEntry);
                            }
                        }
                    }
                } catch (Exception e) {
                    // A failure mid-query is only logged; the entries read so far are still
                    // returned in the response.
                    FLog.e(Log.getStackTraceString(e));
                } finally {
                    // Closing and clearing the field here releases the cursor on both the success
                    // and failure paths, so onFinish has nothing left to close after a finished
                    // load.
                    if (cursor != null) {
                        cursor.close();
                        cursor = null;
                    }
                }
                mediaResponse.setBucketEntries(bucketEntries);
                return mediaResponse;
            }

            @Override
            protected void onPostExecuteOverride(MediaBucketResponse mediaResponse) {
                viewDataPresenter.onDataReceived(mediaResponse);
            }
        };
        loadDataTask.executeTaskMultiMode();
    }
    
    private Uri getUri() {
        return isVideoMode() ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    }

    private String[] getQueryColumns() {
        return isVideoMode() ? PROJECTION_VIDEO_BUCKET : PROJECTION_IMAGE_BUCKET;
    }
}
