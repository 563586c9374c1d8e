package com.pellavio.utils;

import android.database.Cursor;
import android.provider.MediaStore;

import com.pellavio.common.model.GalleryModel;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Groups the device's photos by folder for the photo picker.
 */
public class GalleryUtils {

    /**
     * One model per folder, in the order the cursor first shows a photo of it; the folder's cover
     * is that first photo, and its images are all its photos in cursor order. The cursor must
     * have the DATA column.
     */
    public static ArrayList<GalleryModel> getAllDirectoriesWithImages(Cursor cursor) {
        Map<String, GalleryModel> folders = new LinkedHashMap<>();
        if (cursor != null && cursor.moveToFirst()) {
            int dataColumn = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            do {
                String imagePath = dataColumn >= 0 ? cursor.getString(dataColumn) : null;
                if (imagePath == null) {
                    continue;
                }
                File parent = new File(imagePath).getParentFile();
                String folderName = parent != null ? parent.getName() : "";
                String folderKey = parent != null ? parent.getAbsolutePath() : "";
                GalleryModel model = folders.get(folderKey);
                if (model == null) {
                    model = new GalleryModel();
                    model.setFolderName(folderName);
                    model.setFolderImagePath(imagePath);
                    folders.put(folderKey, model);
                }
                model.getFolderImages().add(imagePath);
            } while (cursor.moveToNext());
        }
        return new ArrayList<>(folders.values());
    }
}
