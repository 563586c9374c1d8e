/*
 * Renders the header row of the upload-photo detail screen. The text depends on the mode reported
 * by the event: in normal mode it shows the uploaded-photo message with the photo count, and in
 * any other mode it shows the plain upload-photo message.
 */
package com.pellavio.ui.functions.post.review.detail.upload.holder;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import com.pellavio.common.model.UploadPhoto;
import com.pellavio.id.activity.R;
import com.pellavio.ui.functions.post.review.detail.HeaderUserActionHolder;
import com.pellavio.ui.functions.post.review.detail.Type;
import com.pellavio.ui.functions.post.review.detail.event.IUserActionDetail;
import com.pellavio.ui.functions.post.review.detail.factory.UserActionDetailFactory;
import com.pellavio.ui.functions.post.review.detail.upload.model.HeaderUploadPhotoModel;
import com.pellavio.utils.UtilFuntions;

public class HeaderUploadHolder extends HeaderUserActionHolder<UploadPhoto, HeaderUploadPhotoModel, IUserActionDetail> {

    @Override
    protected void initView() {
        super.initView();
    }

    public HeaderUploadHolder(ViewGroup parentView, @LayoutRes int resId, UserActionDetailFactory factory) {
        super(parentView, resId, factory);
    }

    @Override
    protected void renderData(@NonNull HeaderUploadPhotoModel object, int pos) {
        // The parent binds the common header parts first; only the caption line is replaced after
        // that.
        super.renderData(object, pos);
        UploadPhoto model = object.getData();
        String txtContent = model.getContent();
        // Type.normal is the receiver of equals, so a null mode from checkFromEditOrPost falls
        // into the else branch and does not throw.
        if (Type.normal.equals(getEvent().checkFromEditOrPost())) {
            txtContent = UtilFuntions.getString(R.string.TEXT_UPLOADED_PHOTO, model.getPhotoCount());
        } else {
            txtContent = UtilFuntions.getString(R.string.TEXT_UPLOAD_PHOTO);
        }
        // The view is made visible on every bind, so the caption shows whatever state the recycled
        // view was left in.
        txtCommentContent.setVisibility(View.VISIBLE);
        txtCommentContent.setText(txtContent);

    }
}
