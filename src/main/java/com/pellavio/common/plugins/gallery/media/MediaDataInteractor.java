/*
 * Loads device images or videos from the media store page by page on a background task and hands
 * each page to the view presenter. Both first load and load-more go through loadData, which
 * cancels any running task and starts a new one. The task reads from a cursor kept across calls,
 * so each page continues from where the last one stopped. In suggest mode only rows near resLoc
 * are returned, as suggestions; otherwise every row is returned, and while reloading the nearby
 * ones are also collected as suggestions. reset and onFinish close the cursor, and reset also
 * drops it, so the next load queries again.
 */
package com.pellavio.common.plugins.gallery.media;

import android.database.Cursor;
import android.location.Location;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.pellavio.base.data.interactor.BaseDataInteractor;
import com.pellavio.base.presenter.view.BaseCommonViewDIPresenter;
import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.base.task.ITaskManager;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.GlobalData;
import com.pellavio.common.model.IMedia;
import com.pellavio.common.model.services.FoodyService;
import com.pellavio.utils.FLog;
import com.pellavio.utils.FUtils;

import java.util.ArrayList;

public class MediaDataInteractor extends BaseDataInteractor<MediaResponse> {

    /**
     * Bucket display name used to filter the query; a null or empty value queries every item of
     * the chosen media type.
     */
    private String bucketName;
    /**
     * Reference location for suggestions; when null, isResPhoto returns false for every row, so
     * suggestion lists stay empty.
     */
    private Location resLoc;
    private IMediaPresenter mediaPresenter;
    /**
     * Shared across pages: created by the first load after reset and advanced row by row, so its
     * position is the paging state.
     */
    private Cursor cursor;
    /**
     * Projection passed to the query; rows are read by column name through getColumnIndex, so the
     * order here does not decide which value is read.
     */
    private final String[] IMAGE_QUERY_COLUMNS = {MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.ORIENTATION, MediaStore.Images.Media.LATITUDE, MediaStore.Images.Media.LONGITUDE, MediaStore.Images.Media.DATA};
    private final String[] VIDEO_QUERY_COLUMNS = {MediaStore.Video.Media.DATA, MediaStore.Video.Media._ID, MediaStore.Video.Media.BUCKET_ID, MediaStore.Video.Media.DURATION, MediaStore.Video.Media.RESOLUTION,  MediaStore.Video.Media.LATITUDE, MediaStore.Images.Media.LONGITUDE, MediaStore.Images.Media.DATA};
    /**
     * Page size for getData; getDataSuggest only uses it to work out how many rows one pass
     * scanned.
     */
    private int requestCount = 30;
    /**
     * Number of nearby rows getDataSuggest collects before it ends a page; it may scan many more
     * rows than this to find them.
     */
    private int requestSuggestCount = 30;
    /**
     * Rows not yet read: set to the cursor's row count when it is queried and lowered by each
     * page's result count, e.g. 75 rows leave 15 after two pages of 30.
     */
    private int currentTotalResultCount = 0;
    private IMedia.MediaType mediaType = IMedia.MediaType.IMAGE;
    /**
     * Kept so that a new load or onFinish can cancel the pending one first.
     */
    private BaseAsyncTask<Void, Void, MediaResponse> loadDataTask;

    public MediaDataInteractor(String bucketName, IMedia.MediaType type, Location resLoc, @NonNull BaseCommonViewDIPresenter viewDataPresenter, IMediaPresenter mediaPresenter, ITaskManager iTaskManager) {
        super(viewDataPresenter, iTaskManager);
        this.resLoc = resLoc;
        this.bucketName = bucketName;
        this.mediaType = type;
        this.mediaPresenter = mediaPresenter;
    }

    public Location getResLoc() {
        return resLoc;
    }

    public boolean isVideoMode(){
        return IMedia.MediaType.VIDEO.equals(this.mediaType);
    }

    /**
     * First load and load-more share one path, because the cursor position already records which
     * page comes next.
     */
    @Override
    public void onRequestData() {
        loadData();
    }

    @Override
    public void onRequestLoadMore() {
        loadData();
    }

    @Override
    public void handleDataReceived(CloudResponse response) {
        super.handleDataReceived(response);
        // Clearing the reload flag after a response means later getData pages skip the location
        // check that only a reload performs.
        setReload(false);
    }

    @Override
    public void reset() {
        super.reset();
        // The old query is closed before the reference is dropped; the next load then queries
        // again and starts from the first row.
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        cursor = null;

    }

    public void onFinish(){
        try {
            // Cancels the pending load first, then closes and drops the cursor; any exception is
            // logged and swallowed.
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
        // A new request replaces any earlier task before a new one is built to read the shared
        // cursor.
        FUtils.checkAndCancelTasks(loadDataTask);
        loadDataTask = new BaseAsyncTask<Void, Void, MediaResponse>(getActivity()) {

            @Override
            protected MediaResponse doInBackgroundOverride(Void... params) {
                // The mode is read when the task runs, not when it is created.
                if (mediaPresenter.isSuggest()) {
                     return getDataSuggest();
                } else {
                     return getData();
                }
            }

            @Override
            protected void onPostExecuteOverride(MediaResponse mediaResponse) {
                // Every page is delivered, even an empty one, because both read methods catch
                // their own errors and always return a response.
                viewDataPresenter.onDataReceived(mediaResponse);
            }
        };
        loadDataTask.executeTaskMultiMode();
    }

    /**
     * Reads the next page of up to requestCount rows, opening the cursor first if none is held,
     * and returns all of them as models; while reloading, rows near resLoc also go to the
     * suggestion list and to the presenter.
     */
    private MediaResponse getData(){
        MediaResponse response = new MediaResponse();
        // The code is set before reading, so a failed read still returns 200 together with
        // whatever models were read.
        response.setHttpCode(200);
        ArrayList<MediaModel> models = new ArrayList<>();
        ArrayList<MediaModel> modelsSuggest = new ArrayList<>();
        int tempCount = requestCount;
        try{
            // A query runs only when no cursor is held, which means the first load or a load after
            // reset; later calls go on from the current row.
            if (cursor == null) {
                String selectedStr = null;
                String[] selectedArgs = null;
                // With a bucket name, rows are filtered on the bucket display name; either way
                // they are sorted newest first by DATE_TAKEN.
                if (!TextUtils.isEmpty(bucketName)) {
                    selectedStr = MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " = ?";
                    selectedArgs = new String[]{bucketName};
                }
                cursor = getActivity().getContentResolver().query(getUri(), getQueryColumns(), selectedStr, selectedArgs, MediaStore.Images.Media.DATE_TAKEN + " DESC");
                if (cursor != null)  {
                    currentTotalResultCount = cursor.getCount();
                }
            }
            // The total sent is the unread count before this page's rows are subtracted.
            response.setTotalCount(currentTotalResultCount);
            if (cursor != null && !cursor.isClosed()) {
                // Stops after requestCount rows or at the end of the cursor, whichever comes
                // first.
                while (tempCount > 0 && cursor.moveToNext()) {
                    int idColumnIndex = cursor.getColumnIndex(getIdColumn());
                    int bucketColumnIndex = cursor.getColumnIndex(getBucketColumn());
                    int dateIndex = cursor.getColumnIndex(getDataColumn());

                    int mediaLatitudeColumn = cursor.getColumnIndex(getThumbColumn());
                    int mediaLatitudeColumn2 = cursor.getColumnIndex(getLatitudeColumn());
                    int mediaLongitudeColumn2 = cursor.getColumnIndex(getLongitudeColumn());

                    String id = cursor.getString(idColumnIndex);
                    String bucketId = cursor.getString(bucketColumnIndex);
                    String url = cursor.getString(dateIndex);

                    String pathThumb = cursor.getString(mediaLatitudeColumn);
                    double latitude = cursor.getDouble(mediaLatitudeColumn2);
                    double longitude = cursor.getDouble(mediaLongitudeColumn2);

                    final MediaModel mediaModel = new MediaModel(bucketId, id, url, mediaType );
                    mediaModel.thumbnailUrl = pathThumb;

                    // Orientation is read for images only; in video mode the getter returns null
                    // and this step is skipped.
                    if (!TextUtils.isEmpty(getOrientationColumn())) {
                        int mediaOrientationColumn = cursor.getColumnIndex(getOrientationColumn());
                        mediaModel.orientation = cursor.getInt(mediaOrientationColumn);
                    }

                    // Resolution and duration are read for videos only; their getters return null
                    // in image mode.
                    if (!TextUtils.isEmpty(getResolutionColumn())) {
                        int mediaResolutionColumn = cursor.getColumnIndex(getResolutionColumn());
                        mediaModel.resolution = cursor.getString(mediaResolutionColumn);
                    }

                    if (!TextUtils.isEmpty(getDurationColumn())) {
                        int mediaDurationColumn = cursor.getColumnIndex(getDurationColumn());
                        mediaModel.videoDuration = cursor.getInt(mediaDurationColumn);
                    }

                    // The presenter decides the selection state of each new model.
                    mediaModel.setStatus(mediaPresenter.isSelected(mediaModel));
                    FLog.d(MediaDataInteractor.class.getName(), "lat1: "+latitude + "   long1: "+longitude);
                    // Location matching runs only while the reload flag is set, which lasts until
                    // handleDataReceived clears it.
                    if (isReload()) {
                        boolean isResPhoto = isResPhoto(mediaModel, latitude, longitude);
                        try {
                            // Each row pauses the background thread, 2 ms when matching and 1 ms
                            // otherwise, so a page of 30 rows adds about 60 or 30 ms.
                            Thread.sleep(2);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        if (isResPhoto) {
                            mediaPresenter.addSuggestionInfo(mediaModel);
                            modelsSuggest.add(mediaModel);
                        }
                    } else {
                        try {
                            Thread.sleep(1);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    models.add(mediaModel);
                    tempCount--;
                }
                // Rows read this page: with requestCount 30 and tempCount 12 left, 18 rows were
                // read, which only happens when the cursor ran out.
                int resultCount = requestCount - tempCount;
                currentTotalResultCount -= resultCount;
                response.setResultCount(resultCount);
            }
        }catch (Exception e){
            FLog.e(Log.getStackTraceString(e));
        }finally {
            // The cursor is released only when it rests on its last row. It stays assigned, so
            // later calls read nothing until reset() starts a new query.
            if (cursor != null && !cursor.isClosed() && cursor.isLast()) {
                cursor.close();
            }
        }
        response.setMediaModels(models);
        response.setMediaSuggestModels(modelsSuggest);
        return response;
    }

    /**
     * Scans rows from the shared cursor until requestSuggestCount nearby rows are found or the
     * cursor ends, and returns only the nearby rows as suggestions, leaving the main model list
     * empty.
     */
    private MediaResponse getDataSuggest() {
        MediaResponse response = new MediaResponse();
        response.setHttpCode(200);
        ArrayList<MediaModel> models = new ArrayList<>();
        ArrayList<MediaModel> modelsSuggest = new ArrayList<>();
        int tempCountSuggest = requestSuggestCount;
        int tempCount = requestCount;
        try{
            if (cursor == null) {
                String selectedStr = null;
                String[] selectedArgs = null;
                if (!TextUtils.isEmpty(bucketName)) {
                    selectedStr = MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " = ?";
                    selectedArgs = new String[]{bucketName};
                }
                cursor = getActivity().getContentResolver().query(getUri(), getQueryColumns(), selectedStr, selectedArgs, MediaStore.Images.Media.DATE_TAKEN + " DESC");
                if (cursor != null) {
                    currentTotalResultCount = cursor.getCount();
                }
            }

            response.setTotalCount(currentTotalResultCount);
            if (cursor != null) {
                // The loop is bounded by matches rather than rows read, so one page can scan far
                // more rows than requestCount.
                while (tempCountSuggest > 0 && cursor.moveToNext()) {
                    int idColumnIndex = cursor.getColumnIndex(getIdColumn());
                    int bucketColumnIndex = cursor.getColumnIndex(getBucketColumn());
                    int dateIndex = cursor.getColumnIndex(getDataColumn());
                    int mediaLatitudeColumn = cursor.getColumnIndex(getThumbColumn());
                    int mediaLatitudeColumn2 = cursor.getColumnIndex(getLatitudeColumn());
                    int mediaLongitudeColumn2 = cursor.getColumnIndex(getLongitudeColumn());
                    String id = cursor.getString(idColumnIndex);
                    String bucketId = cursor.getString(bucketColumnIndex);
                    String url = cursor.getString(dateIndex);
                    String pathThumb = cursor.getString(mediaLatitudeColumn);
                    double latitude = cursor.getDouble(mediaLatitudeColumn2);
                    double longitude = cursor.getDouble(mediaLongitudeColumn2);
                    final MediaModel mediaModel = new MediaModel(bucketId, id, url, mediaType);
                    mediaModel.thumbnailUrl = pathThumb;
                    if (!TextUtils.isEmpty(getOrientationColumn())) {
                        int mediaOrientationColumn = cursor.getColumnIndex(getOrientationColumn());
                        mediaModel.orientation = cursor.getInt(mediaOrientationColumn);
                    }
                    if (!TextUtils.isEmpty(getResolutionColumn())) {
                        int mediaResolutionColumn = cursor.getColumnIndex(getResolutionColumn());
                        mediaModel.resolution = cursor.getString(mediaResolutionColumn);
                    }
                    if (!TextUtils.isEmpty(getDurationColumn())) {
                        int mediaDurationColumn = cursor.getColumnIndex(getDurationColumn());
                        mediaModel.videoDuration = cursor.getInt(mediaDurationColumn);
                    }
                    mediaModel.setStatus(mediaPresenter.isSelected(mediaModel));

                    FLog.d(MediaDataInteractor.class.getName(), "lat1: "+latitude + "   long1: "+longitude);
                    // Every row is location-checked here, whatever the reload flag says.
                    boolean isResPhoto = isResPhoto(mediaModel, latitude, longitude);
                    try {
                        Thread.sleep(2);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    if (isResPhoto) {
                        mediaPresenter.addSuggestionInfo(mediaModel);
                        modelsSuggest.add(mediaModel);
                        tempCountSuggest--;
                    }
                    tempCount--;
                }
                // tempCount falls once per scanned row, so scanning 45 rows leaves -15 and gives
                // 30 - (-15) = 45; the result count is rows scanned, not suggestions found.
                int resultCount = requestCount - tempCount;
                currentTotalResultCount -= resultCount;
                response.setResultCount(resultCount);
            }
        } catch (Exception e) {
            FLog.e(Log.getStackTraceString(e));
        } finally {
            // Here the cursor is also set to null, so a later call queries again from the first
            // row.
            if (cursor != null && cursor.isLast()) {
                cursor.close();
                cursor = null;
            }
        }
        response.setMediaModels(models);
        response.setMediaSuggestModels(modelsSuggest);
        return response;
    }

    /**
     * Decides whether an item lies within the suggestion range of resLoc, and as a side effect
     * stores the coordinates it used on the model.
     */
    private boolean isResPhoto(MediaModel mediaModel, double latitude, double longitude) {
        // Prevent latitude & longitude = 0, check deeper
        if ((Double.compare(latitude, 0) == 0 && Double.compare(longitude, 0) == 0)) {
            //try to get lat&lng from image
            try{
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
                    // EXIF is read from the file path in the model's url; getLatLong fills pos
                    // with latitude then longitude and returns false when the tags are absent,
                    // leaving 0, 0.
                    ExifInterface exif = new ExifInterface(mediaModel.getUrl());
                    float pos[] = new float[2];
                    if (exif.getLatLong(pos)) {
                        latitude = pos[0];
                        longitude = pos[1];
                    }
                }
            }catch (Exception e){
                FLog.e(Log.getStackTraceString(e));
            }
        }

        Location photoLocation = new Location("photoLoc");
        photoLocation.setLatitude(latitude);
        photoLocation.setLongitude(longitude);
        // The coordinates are saved on the model whether or not resLoc exists.
        mediaModel.setLat(latitude);
        mediaModel.setLng(longitude);
        if (resLoc != null) {
            // distanceTo gives meters and the cast truncates, e.g. 200.9 m becomes 200 and still
            // passes a 200 m range.
            int distance = (int) photoLocation.distanceTo(resLoc);
            FLog.d(MediaDataInteractor.class.getName(), "lat: "+latitude + "   long: "+ longitude+ "   distance: "+ distance+"      "+mediaModel.getUrl());
            FoodyService service = (FoodyService) GlobalData.getInstance().getSecondServiceInfo(FoodyService.SERVICENAME);

            // Default range in meters, used when no service entry is registered; otherwise the
            // service's value replaces it.
            int suggestPhotoRange = 200;
            if(null != service) {
                suggestPhotoRange = service.getSuggestPhotoRange();
            }

            return distance <= suggestPhotoRange;
        }
        // Without a reference location no item counts as nearby.
        return false;
    }

    private Uri getUri(){
        // Video mode queries the video table and image mode the image table; the column getters
        // below switch on the same mode, so the names match the queried table.
        return  isVideoMode() ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    }

    private String[] getQueryColumns(){
        return isVideoMode() ? VIDEO_QUERY_COLUMNS : IMAGE_QUERY_COLUMNS;
    }

    public String getDataColumn(){
        return  isVideoMode() ? MediaStore.Video.Media.DATA : MediaStore.Images.Media.DATA;
    }

    public String getIdColumn(){
        return isVideoMode() ? MediaStore.Video.Media._ID: MediaStore.Images.Media._ID;
    }

    public String getBucketColumn(){
        return isVideoMode() ? MediaStore.Video.Media.BUCKET_ID: MediaStore.Images.Media.BUCKET_ID;
    }

    /**
     * Returns null for videos, which the readers take as no orientation column.
     */
    public String getOrientationColumn(){
        return isVideoMode() ? null : MediaStore.Images.Media.ORIENTATION;
    }

    public String getLatitudeColumn(){
        return isVideoMode() ? MediaStore.Video.Media.LATITUDE : MediaStore.Images.Media.LATITUDE;
    }

    public String getLongitudeColumn(){
        return isVideoMode() ? MediaStore.Video.Media.LONGITUDE : MediaStore.Images.Media.LONGITUDE;
    }

    public String getResolutionColumn(){
        return isVideoMode() ? MediaStore.Video.Media.RESOLUTION : null;
    }

    public String getDurationColumn(){
        return isVideoMode() ? MediaStore.Video.Media.DURATION : null;
    }

    public String getThumbColumn() {
        // Returns the same column as getDataColumn, so thumbnailUrl holds the file path.
        return isVideoMode() ? MediaStore.Video.Media.DATA : MediaStore.Images.Media.DATA;
    }

}
