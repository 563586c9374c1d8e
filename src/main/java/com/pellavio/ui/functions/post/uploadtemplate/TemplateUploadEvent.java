/*
 * View contract for template uploads: set the resId, restore photo content, show, retry or remove
 * single upload items, and expose the queued upload files, their success and failure counts and
 * the request type, with onDestroy for teardown.
 */
package com.pellavio.ui.functions.post.uploadtemplate;

import android.os.Bundle;
import android.support.v4.util.SimpleArrayMap;

import com.pellavio.base.BaseViewListener;
import com.pellavio.services.upload.UploadFile;
import com.pellavio.services.upload.UploadRequest;

public interface TemplateUploadEvent extends BaseViewListener {

    void setResId(String resId);

    void setPhotoContent(Bundle savedInstanceState);

    void showPhoto(TemplateUploadModel model);

    void showVideo(TemplateUploadModel model);

    void push(String key, ItemProccess photo);

    void retry(TemplateUploadModel model);

    void removePhotoUpload(TemplateUploadModel model);

    boolean checkAndPostPhoto();

    SimpleArrayMap<String, UploadFile> getUploadFiles();

    int getUploadFilesCount();

    int getFailUploadCount();

    UploadRequest.RequestType getType();

    void onDestroy();
}
