package com.pellavio.ui.functions.post.uploadtemplate.photoupload;

import com.pellavio.ui.functions.post.uploadtemplate.TemplateUploadEvent;

/**
 * Upload events of a photo upload (a group of photos posted to a place).
 */
public interface IPhotoUpload extends TemplateUploadEvent {
}
