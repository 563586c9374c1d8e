package com.pellavio.ui.functions.post.uploadtemplate.checkin;

import com.pellavio.ui.functions.post.uploadtemplate.TemplateUploadEvent;

/**
 * Upload events of the photos of a check-in.
 */
public interface ICheckInUpload extends TemplateUploadEvent {
}
