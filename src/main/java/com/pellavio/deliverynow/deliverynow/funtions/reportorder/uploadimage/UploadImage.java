/*
 * Adds upload state to a picked image: a status from PENDING to UPLOAD_CANCEL, a progress value
 * and an attached progress bar. It also has helpers that treat the path as a local file. A new
 * instance copies the id, name, path and selected flag of the given image and starts as PENDING.
 */
package com.pellavio.deliverynow.deliverynow.funtions.reportorder.uploadimage;

import android.support.annotation.IntRange;
import android.widget.ProgressBar;

import com.pellavio.deliverynow.deliverynow.funtions.imagepicker.models.Image;
import com.pellavio.utils.TextUtils;

import java.io.File;

public class UploadImage extends Image {

    /**
     * Status codes 0 to 4 match the IntRange on setStatusUpload and the cases
     * ItemUploadImageHolder switches on.
     */
    public static final int PENDING                  = 0;
    public static final int UPLOADING                = 1;
    public static final int UPLOAD_FAIL              = 2;
    public static final int UPLOAD_SUCCESS           = 3;
    public static final int UPLOAD_CANCEL            = 4;


    private int progress;
    private ProgressBar uploadProgressBar;
    private int statusUpload = PENDING;
    public UploadImage(Image image){
        super(image.getId(),image.getName(),image.getPath(),image.isSelected());
    }

    public Image getImage() {
        return null;
    }

    public int getStatusUpload() {
        return statusUpload;
    }

    public void setStatusUpload(@IntRange(from = 0, to = 4) int statusUpload) {
        this.statusUpload = statusUpload;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public ProgressBar getUploadProgressBar() {
        return uploadProgressBar;
    }

    public void setUploadProgressBar(ProgressBar uploadProgressBar) {
        this.uploadProgressBar = uploadProgressBar;
    }

    public boolean isPending() {
        return statusUpload == PENDING;
    }

    public boolean isUploading() {
        return statusUpload == UPLOADING;
    }

    public boolean isUploadFail() {
        return statusUpload == UPLOAD_FAIL;
    }

    public boolean isCancel() {
        return statusUpload == UPLOAD_CANCEL;
    }

    public  File getFile(){
        // Null for an empty path, so isValidFile checks for null before asking the file system
        // whether the file exists.
        return !TextUtils.isEmpty(getPath()) ?  new File(getPath()) : null;
    }

    public long length(){
        File file = getFile();
        // The size in bytes when the file exists, otherwise 1.
        return isValidFile() ? file.length() : 1;
    }

    public boolean isValidFile(){
        File file = getFile();
        return file != null && file.exists();
    }

    public String getFileName(){
        return isValidFile() ? getFile().getName() : null;
    }
}
