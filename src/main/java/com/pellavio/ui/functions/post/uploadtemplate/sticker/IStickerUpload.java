package com.pellavio.ui.functions.post.uploadtemplate.sticker;

import com.pellavio.ui.functions.post.uploadtemplate.TemplateUploadEvent;

/**
 * Upload events of a sticker.
 */
public interface IStickerUpload extends TemplateUploadEvent {
}
