/*
 * Specialises the shared template upload flow for stickers. The parent is built with the sticker
 * request type, every upload request carries the photo group id as a header, and each file is
 * posted to the restaurant's sticker upload URL.
 */
package com.pellavio.ui.functions.post.uploadtemplate.sticker;

import android.app.Activity;

import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.services.upload.UploadConfigs;
import com.pellavio.services.upload.UploadRequest;
import com.pellavio.ui.functions.post.uploadtemplate.ITemplateUploadView;
import com.pellavio.ui.functions.post.uploadtemplate.TemplateUploadEventImpl;
import com.pellavio.ui.functions.post.uploadtemplate.TemplateUploadModel;

import java.io.File;

public class StickerUploadImpl extends TemplateUploadEventImpl implements IStickerUpload {
    public StickerUploadImpl(String mResId, String mResTitle, String mResAddress, String headerPhotoGroupId, Activity activity, ITemplateUploadView templateUploadView) {
        super(mResId, mResTitle, mResAddress, UploadRequest.RequestType.sticker, activity, templateUploadView);
        // This must come after super() because uploadRequest belongs to the parent and is only
        // usable once the parent constructor has returned.
        uploadRequest.addHeader("X-Foody-Photo-Group-Id", headerPhotoGroupId);
    }

    @Override
    protected String getServerUrlUploadPhoto(File fileUpload) {
        // The file argument is ignored, since the URL depends only on the parent's restaurant id;
        // every file from this instance goes to the same endpoint.
        return UploadConfigs.urlUploadSticker(mRestaurantId);
    }

    @Override
    public void showPhoto(TemplateUploadModel data) {

    }

    @Override
    public void showVideo(TemplateUploadModel data) {

    }

    @Override
    protected void removePhotoUpload(TemplateUploadModel data, OnAsyncTaskCallBack<CloudResponse> removePhotoUploadCallback) {

    }
}
