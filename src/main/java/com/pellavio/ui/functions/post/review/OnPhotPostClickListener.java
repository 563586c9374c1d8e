package com.pellavio.ui.functions.post.review;

import android.view.View;

/**
 * Told about the clicks on a photo of the post being written.
 */
public interface OnPhotPostClickListener {

    void onGridviewRemoveClick(int pos, View v);

    void onDisplayEditPhotoView(int pos);

    void onViewMedia(int pos);
}
