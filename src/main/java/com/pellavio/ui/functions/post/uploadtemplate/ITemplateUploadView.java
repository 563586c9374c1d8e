package com.pellavio.ui.functions.post.uploadtemplate;

import com.pellavio.services.upload.UploadFile;

import java.util.ArrayList;
import java.util.List;

/**
 * A screen that shows the photos being uploaded with a post, as the upload logic sees it.
 */
public interface ITemplateUploadView {

    void updatePhoto(List<TemplateUploadModel> uploadModels);

    void onProgress(UploadFile fileUpload, int progress);

    void onError(UploadFile fileUpload, String exception);

    void onCompleted(UploadFile fileUpload, int serverResponseCode, String serverResponseMessage);

    void onFinished(String requestId, ArrayList<UploadFile> failedList);

    void onRemovePhotoUpload(TemplateUploadModel removePhotoUploadModel);

    void lockRefresh(boolean lock);

    void onRefeshView();
}
