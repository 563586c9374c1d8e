package com.pellavio.common.plugins.oldgallery;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reads the device's images by folder for the old gallery, and makes their thumbnails.
 */
public class GalleryUtil {
    private static final int THUMB_SIZE = 200;
    private final Activity activity;

    public GalleryUtil() {
        this(null);
    }

    public GalleryUtil(Activity activity) {
        this.activity = activity;
    }

    /**
     * The folders that hold images, newest image first; images already in selected keep their
     * place in the order of choice and are listed as chosen in their folder.
     */
    public ArrayList<FolderEntry> getFolders(ArrayList<GalleryEntry> selected) {
        Map<Long, FolderEntry> folders = new LinkedHashMap<>();
        if (activity == null) {
            return new ArrayList<>();
        }
        String[] columns = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        File thumbDir = new File(activity.getCacheDir(), GalleryConfig.FOLDER_THUMB);
        try (Cursor cursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns,
                null, null, MediaStore.Images.Media.DATE_TAKEN + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                long folderId = cursor.getLong(2);
                FolderEntry folder = folders.get(folderId);
                if (folder == null) {
                    folder = new FolderEntry();
                    folder.setId(folderId);
                    folder.setName(cursor.getString(3));
                    folder.setSelectedFiles(new ArrayList<FileEntry>());
                    folders.put(folderId, folder);
                }
                FileEntry file = new FileEntry();
                file.setId(cursor.getString(0));
                file.setFolderId(folderId);
                file.setImagePath(cursor.getString(1));
                file.setThumbPath(new File(thumbDir, String.format(GalleryConfig.FILE_ID, folderId, file.getId()) + ".jpg").getPath());
                GalleryEntry chosen = findSelected(selected, file);
                if (chosen != null) {
                    file.setSelectedIndex(chosen.getIndex());
                    folder.getSelectedFiles().add(file);
                }
                if (folder.getFiles().isEmpty()) {
                    folder.setImagePath(file.getImagePath());
                    folder.setThumbPath(file.getThumbPath());
                }
                folder.getFiles().add(file);
            }
        }
        return new ArrayList<>(folders.values());
    }

    private static GalleryEntry findSelected(ArrayList<GalleryEntry> selected, FileEntry file) {
        if (selected != null) {
            for (GalleryEntry entry : selected) {
                if (entry != null && file.getId().equals(entry.getId()) && entry.getFolderId() == file.getFolderId()) {
                    return entry;
                }
            }
        }
        return null;
    }

    /**
     * Writes a small copy of the image at imagePath to thumbPath, unless one is there; gives
     * thumbPath, or null when the image can't be read or written.
     */
    public String createThumb(String imagePath, String thumbPath) {
        File thumb = new File(thumbPath);
        if (thumb.exists()) {
            return thumbPath;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = Math.max(1, Math.min(bounds.outWidth, bounds.outHeight) / THUMB_SIZE);
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
        if (bitmap == null) {
            return null;
        }
        File parent = thumb.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return null;
        }
        try (OutputStream out = new FileOutputStream(thumb)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
            return thumbPath;
        } catch (IOException e) {
            return null;
        } finally {
            bitmap.recycle();
        }
    }
}
