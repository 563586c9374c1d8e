package com.pellavio.ui.functions.post.uploadtemplate.checkin;

import com.pellavio.ui.functions.post.uploadtemplate.TemplateUploadEvent;

/**
 * Upload events of the photos of a check-in.
 */
public interface ICheckInUpload extends TemplateUploadEvent {

    /**
     * The id of the check-in the photos are added to.
     */
    void setId(String id);
}
