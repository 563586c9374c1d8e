/*
 * Prepares a local file before upload and deletes cached copies afterwards. saveFileBeforeUpload
 * copies or re-encodes the source into a per-request directory, AppConfigs.CACHE_DIR_PHOTO_UPLOAD
 * plus the request id. When a step fails, it returns the source file instead. Images go through
 * scaleImageBeforeUpload, which uses calculateInSampleSize to size the decode, and videos go
 * through scaleVideoBeforeUpload. removeUploadFile and removeDraftDirPhotos later delete one
 * cached file or the whole request directory.
 */
package com.pellavio.services.upload;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import com.pellavio.common.utils.EnvironmentUtils;
import com.pellavio.configs.AppConfigs;
import com.pellavio.utils.ExifUtils;
import com.pellavio.utils.FLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class UploadUtils {
    private static final String TAG = UploadUtils.class.getName();
    private static final long VIDEO_MAX_DURATION = 15 * 1000;

    /**
     * Returns the source unchanged when it is null or missing, when the request directory cannot
     * be created, or when free external storage is not larger than the source. Otherwise it
     * returns the cached copy or scaled file, or the source if processing fell back.
     */
    public static File saveFileBeforeUpload(Context context, UploadFile uploadFile, boolean isEnableCompress) {
        File scaleImageFile = uploadFile.getFile();

        if (uploadFile.getFile() != null && uploadFile.getFile().exists()) {
            String dirPath = AppConfigs.CACHE_DIR_PHOTO_UPLOAD + uploadFile.getRequestId();
            File fileDir = new File(dirPath);

            if (!fileDir.exists() && !fileDir.mkdirs()) {
                return uploadFile.getFile();
            }

            long memorySize = EnvironmentUtils.getAvailableExternalMemorySize();
            if (memorySize > uploadFile.getFile().length()) {
                File scaleFile = new File(dirPath, uploadFile.getFileName());

                // A cached file with the same name under the same request id is reused as is, so
                // repeated calls for one request do not copy or re-encode again.
                if (!scaleFile.exists()) {
                    if (uploadFile.isImageType()) {
                        if (isEnableCompress) {
                            scaleImageFile = scaleImageBeforeUpload(uploadFile.getFile(), scaleFile);
                        } else {
                            try {
                                com.pellavio.utils.FileUtils.copyFile(uploadFile.getFile(), scaleFile);
                                scaleImageFile = scaleFile;
                            } catch (IOException e) {
                                e.printStackTrace();
                                scaleImageFile = uploadFile.getFile();
                            }
                        }
                    } else {
                        try {
                            scaleImageFile = scaleVideoBeforeUpload(context, uploadFile.getFile(), scaleFile);
                        } catch (Exception e) {
                            scaleImageFile = uploadFile.getFile();
                        }
                    }
                    // This is a reference comparison. When processing returned anything other than
                    // scaleFile, such as the source after a failure or an image too small to
                    // scale, any partial output at scaleFile is deleted. That way the existence
                    // check above cannot reuse it later.
                    if (scaleImageFile != scaleFile) {
                        scaleFile.delete();
                    }
                } else {
                    scaleImageFile = scaleFile;
                }
            } else {
                FLog.d(TAG, "Memory cache isn't enough. Upload still continue with a warning!!!");
                scaleImageFile = uploadFile.getFile();
            }
        }

        return scaleImageFile;
    }

    public static void removeUploadFile(UploadFile uploadFile) {
        // The path check limits deletion to files inside the upload cache, so a source returned
        // unchanged by saveFileBeforeUpload is never deleted.
        if (uploadFile.getFile().exists() && uploadFile.getFile().getAbsolutePath().contains(AppConfigs.CACHE_DIR_PHOTO_UPLOAD)) {
            uploadFile.getFile().delete();
        }
    }

    public static void removeDraftDirPhotos(String requestId) throws IOException {
        String draftPhotoDir = AppConfigs.CACHE_DIR_PHOTO_UPLOAD + requestId;
        File draftDir = new File(draftPhotoDir);
        if (draftDir.exists()) {
            com.pellavio.utils.FileUtils.deleteDirectory(draftDir);
        }
    }

    // Video compression is currently disabled; the original file is uploaded as is.
    private static File scaleVideoBeforeUpload(Context context, File video, File scaledFile) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            return video;
        }

        return video;
    }

    /**
     * Re-encodes images with a side of at least 1920 pixels as JPEG at quality 80 into scaledFile
     * and returns it. It returns initFile when both sides are smaller, when decoding or writing
     * fails, or when memory runs out.
     */
    private static File scaleImageBeforeUpload(File initFile, File scaledFile) {
        int outWidth;
        int outHeight;
        int inWidth;
        int inHeight;

        File scaleImageFile = initFile;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(initFile.getPath(), options);

            inWidth = options.outWidth;
            inHeight = options.outHeight;

            outWidth = options.outWidth;
            outHeight = options.outHeight;

            Bitmap original;
            int maxSize = 1920;

            // The longer side becomes maxSize and the other keeps the aspect ratio, so 4000x3000
            // gives 1920x1440 and 3000x4000 gives 1440x1920.
            if ((inWidth >= maxSize || inHeight >= maxSize)) {
                if (inWidth > inHeight) {
                    outWidth = maxSize;
                    outHeight = (maxSize * inHeight) / inWidth;
                } else {
                    outHeight = maxSize;
                    outWidth = (maxSize * inWidth) / inHeight;
                }

                // The sample size only divides by powers of two, so the decoded bitmap can stay
                // larger than the target. For example, 4000x3000 decodes at 2000x1500, and that
                // bitmap is compressed without any further resize.
                options.inSampleSize = calculateInSampleSize(options, outWidth, outHeight);
                options.inJustDecodeBounds = false;
                original = BitmapFactory.decodeFile(initFile.getPath(), options);

                if (original != null) {
                    FileOutputStream out = new FileOutputStream(scaledFile);
                    boolean compressed;
                    try {
                        compressed = original.compress(Bitmap.CompressFormat.JPEG, 80, out);
                    } finally {
                        out.close();
                    }
                    if (compressed) {
                        // Bitmap.compress writes no EXIF data, so the source orientation tag is
                        // copied onto the output to keep the photo rotated the same way.
                        int exifOrientation = ExifUtils.getExifOrientation(initFile.getPath());
                        ExifUtils.setExifOrientation(scaledFile.getPath(), exifOrientation);
                        original.recycle();

                        System.gc();

                        if (scaledFile.exists()) {
                            scaleImageFile = scaledFile;
                        }
                    }
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return scaleImageFile;
    }

    /**
     * Returns the largest power of two that keeps both halved dimensions above the request, or 1
     * when the source already fits. For 4000x3000 against 1920x1440, the halves are 2000 and 1500;
     * both exceed at 1, so it doubles to 2, and at 2 the value 750 is not above 1440, so 2 is
     * returned.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while ((halfHeight / inSampleSize) > reqHeight
                    && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }
}
