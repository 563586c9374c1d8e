package com.pellavio.ui.functions.post.uploadtemplate.reviewupload;

import com.pellavio.ui.functions.post.uploadtemplate.TemplateUploadEvent;

/**
 * Upload events of the photos of a review.
 */
public interface IReviewUpload extends TemplateUploadEvent {
}
