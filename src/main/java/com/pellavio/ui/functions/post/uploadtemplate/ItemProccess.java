package com.pellavio.ui.functions.post.uploadtemplate;

import com.pellavio.services.upload.UploadFile;

/**
 * A row that shows the upload of one file; the upload event forwards the file's progress, failure
 * and completion to the row registered for its upload id (TemplateUploadEvent.push).
 */
public interface ItemProccess {

    void onProgress(UploadFile fileUpload, int progress);

    void onError(UploadFile fileUpload);

    void onCompleted(UploadFile fileUpload);
}
