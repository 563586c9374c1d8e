package com.pellavio.common.plugins.gallery;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import com.pellavio.common.model.IMedia;
import com.pellavio.common.plugins.gallery.media.MediaModel;
import com.pellavio.id.activity.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Opens the gallery and the media chooser, checks how many images and videos may still be chosen,
 * and looks media up in the device's media store.
 */
public class MediaUtils {
    /**
     * Request code under which the gallery answers its caller.
     */
    public static final int REQUEST_OPEN_GALLERY = 211;
    /**
     * Request code under which the chooser of one folder answers the gallery.
     */
    public static final int REQUEST_OPEN_MEDIA_CHOOSER = 1000;

    public static boolean isSingleMode() {
        return MediaChooser.singleMode;
    }

    /**
     * Whether the image count already reached the limit.
     */
    public static boolean isFailNumberImage(int currentImageSelected) {
        return currentImageSelected >= MediaChooser.maxImages;
    }

    public static boolean isFailNumberVideo(int currentVideoSelected) {
        return currentVideoSelected >= MediaChooser.maxVideos;
    }

    public static void showDialogSelectMaximumImageItems(Activity activity, int currentImageSelected) {
        showLimitDialog(activity, activity.getString(R.string.MSG_MAXIMUM_60_PHOTO, MediaChooser.maxImages));
    }

    public static void showDialogSelectMaximumImageItems(Fragment fragment, int currentImageSelected) {
        showDialogSelectMaximumImageItems(fragment.getActivity(), currentImageSelected);
    }

    public static void showDialogSelectMaximumVideoItems(Activity activity, int currentVideoSelected) {
        showLimitDialog(activity, activity.getString(R.string.MSG_MAXIMUM_VIDEO, MediaChooser.maxVideos));
    }

    private static void showLimitDialog(Activity activity, String message) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> dialog.dismiss())
                .show();
    }

    public static boolean isContainMediaModel(MediaModel model, ArrayList<MediaModel> models) {
        if (model == null || models == null) {
            return false;
        }
        for (MediaModel item : models) {
            if (item != null && item.url != null && item.url.equals(model.url)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Opens the gallery at the folders of images; the choice comes back under REQUEST_OPEN_GALLERY.
     *
     * @param isImageGallery true for images only, false to offer the videos too (the Videos folder), as the callers pass it
     * @param singleMode     true to choose one item only
     */
    public static void openGallery(Activity activity, Location resLoc, ArrayList<MediaModel> selected, boolean isImageGallery,
                                   boolean singleMode, int currentImageSelected, int currentVideoSelected) {
        MediaChooser.singleMode = singleMode;
        MediaConstants.showVideo = !isImageGallery;
        activity.startActivityForResult(galleryIntent(activity, resLoc, selected, isImageGallery, currentImageSelected, currentVideoSelected),
                REQUEST_OPEN_GALLERY);
    }

    public static void openGallery(Fragment fragment, Location resLoc, ArrayList<MediaModel> selected, boolean isImageGallery,
                                   boolean singleMode, int currentImageSelected, int currentVideoSelected) {
        MediaChooser.singleMode = singleMode;
        MediaConstants.showVideo = !isImageGallery;
        fragment.startActivityForResult(galleryIntent(fragment.getActivity(), resLoc, selected, isImageGallery, currentImageSelected,
                currentVideoSelected), REQUEST_OPEN_GALLERY);
    }

    private static Intent galleryIntent(Context context, Location resLoc, ArrayList<MediaModel> selected, boolean isImageGallery,
                                        int currentImageSelected, int currentVideoSelected) {
        Intent intent = new Intent(context, GalleryActivity.class);
        intent.putExtra(GalleryActivity.EXTRA_RES_LOCATION, resLoc);
        intent.putExtra(MediaConstants.EXTRA_MEDIA_SELECTED, selected != null ? selected : new ArrayList<MediaModel>());
        intent.putExtra(GalleryActivity.EXTRA_IS_IMAGE, true);
        intent.putExtra(MediaConstants.EXTRA_IMAGE_SELECTED_COUNTER, currentImageSelected);
        intent.putExtra(MediaConstants.EXTRA_VIDEO_SELECTED_COUNTER, currentVideoSelected);
        return intent;
    }

    /**
     * Opens the media of one folder; the choice comes back under REQUEST_OPEN_MEDIA_CHOOSER.
     */
    public static void openMediaChooser(Activity activity, String bucketUrl, String bucketName, Location resLoc,
                                        ArrayList<MediaModel> selected, boolean isVideoMode, int currentImageSelected,
                                        int currentVideoSelected) {
        openMediaChooser(activity, bucketUrl, bucketName, resLoc, selected, isVideoMode, currentImageSelected, currentVideoSelected, false);
    }

    /**
     * @param isSuggest true to list the media suggested for the place instead of a folder
     */
    public static void openMediaChooser(Activity activity, String bucketUrl, String bucketName, Location resLoc,
                                        ArrayList<MediaModel> selected, boolean isVideoMode, int currentImageSelected,
                                        int currentVideoSelected, boolean isSuggest) {
        Intent intent = new Intent(activity, MediaChooserActivity.class);
        intent.putExtra(MediaChooserActivity.EXTRA_BUCKET_URL, bucketUrl);
        intent.putExtra(MediaChooserActivity.EXTRA_BUCKET_NAME, bucketName);
        intent.putExtra(GalleryActivity.EXTRA_RES_LOCATION, resLoc);
        intent.putExtra(MediaConstants.EXTRA_MEDIA_SELECTED, selected != null ? selected : new ArrayList<MediaModel>());
        intent.putExtra(MediaChooserActivity.EXTRA_IS_VIDEO, isVideoMode);
        intent.putExtra(MediaConstants.EXTRA_IMAGE_SELECTED_COUNTER, currentImageSelected);
        intent.putExtra(MediaConstants.EXTRA_VIDEO_SELECTED_COUNTER, currentVideoSelected);
        intent.putExtra(MediaChooserActivity.EXTRA_IS_SUGGEST, isSuggest);
        activity.startActivityForResult(intent, REQUEST_OPEN_MEDIA_CHOOSER);
    }

    /**
     * How many folders of the device hold videos.
     */
    public static int numberVideoFolder(Context context) {
        Set<String> buckets = new HashSet<>();
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media.BUCKET_ID}, null, null, null)) {
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    buckets.add(cursor.getString(0));
                }
            }
        } catch (RuntimeException e) {
            return 0;
        }
        return buckets.size();
    }

    /**
     * The image or video of the media store that has this file, or a new item for the file when
     * the store does not know it yet; null without a file.
     */
    public static MediaModel loadMediaByPath(Context context, File file) {
        if (file == null) {
            return null;
        }
        String path = file.getAbsolutePath();
        MediaModel model = query(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMedia.MediaType.IMAGE,
                MediaStore.Images.Media.DATA + " = ?", new String[]{path});
        if (model == null) {
            model = query(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, IMedia.MediaType.VIDEO,
                    MediaStore.Video.Media.DATA + " = ?", new String[]{path});
        }
        if (model == null) {
            boolean video = path.toLowerCase().endsWith(".mp4");
            model = new MediaModel(path, video ? IMedia.MediaType.VIDEO : IMedia.MediaType.IMAGE);
        }
        return model;
    }

    public static MediaModel loadMediaByPath(Fragment fragment, File file) {
        return loadMediaByPath(fragment.getContext(), file);
    }

    /**
     * The images of the media store with these ids, in the order given; unknown ids are left out.
     */
    public static ArrayList<MediaModel> loadMediaById(Context context, String[] ids) {
        ArrayList<MediaModel> models = new ArrayList<>();
        if (ids == null) {
            return models;
        }
        for (String id : ids) {
            MediaModel model = query(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMedia.MediaType.IMAGE,
                    MediaStore.Images.Media._ID + " = ?", new String[]{id});
            if (model != null) {
                models.add(model);
            }
        }
        return models;
    }

    private static MediaModel query(Context context, android.net.Uri uri, IMedia.MediaType type, String selection, String[] args) {
        String[] columns = {MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA, "bucket_id"};
        try (Cursor cursor = context.getContentResolver().query(uri, columns, selection, args, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                MediaModel model = new MediaModel(cursor.getString(2), cursor.getString(0), cursor.getString(1), type);
                model.status = true;
                return model;
            }
        } catch (RuntimeException e) {
            return null;
        }
        return null;
    }
}
