/*
 * Reuses the gallery thumbnail binding for an uploaded photo and adds a check mark view to it.
 */
package com.pellavio.ui.functions.post.review.detail;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import com.pellavio.id.activity.R;
import com.pellavio.ui.functions.post.review.detail.factory.UserActionDetailFactory;
import com.pellavio.ui.functions.post.review.detail.review.model.PhotoUserActionModelUploaded;

public class HeaderGalleryThumbUploadHolder extends HeaderGalleryThumbHolder<PhotoUserActionModelUploaded> {
    View imgCheck;

    public HeaderGalleryThumbUploadHolder(ViewGroup parentView, @LayoutRes int resId, UserActionDetailFactory holderFactory) {
        super(parentView, resId, holderFactory);
    }

    @Override
    protected void initView() {
        // The parent lookups must run first, since the inherited renderData uses them.
        super.initView();
        this.imgCheck = findViewById(R.id.imgCheck);
    }

    @Override
    protected void renderData(@NonNull PhotoUserActionModelUploaded data, int position) {
        super.renderData(data, position);
        // Set visible on every bind and never hidden here, so each uploaded tile shows the check.
        this.imgCheck.setVisibility(View.VISIBLE);
    }
}
