/*
 * Binds an uploaded video the same way as HeaderVideoHolder and also shows a check mark on the
 * item. Both methods call the parent first, so the parent's views are found and bound before the
 * check view is handled.
 */
package com.pellavio.ui.functions.post.review.detail.review.holder;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import com.pellavio.id.activity.R;
import com.pellavio.ui.functions.post.review.detail.factory.ReviewDetailFactory;
import com.pellavio.ui.functions.post.review.detail.review.model.HeaderVideoModel;
import com.pellavio.ui.functions.post.review.detail.review.model.HeaderVideoUploadedModel;

public class HeaderVideoUploadedHolder extends HeaderVideoHolder<HeaderVideoUploadedModel> {

    private View imgCheck;

    public HeaderVideoUploadedHolder(ViewGroup parentView, @LayoutRes int resId, ReviewDetailFactory holderFactory) {
        super(parentView, resId, holderFactory);
    }

    @Override
    protected void initView() {
        super.initView();
        imgCheck = findViewById(R.id.imgCheck);
    }

    @Override
    protected void renderData(@NonNull HeaderVideoModel data, int position) {
        super.renderData(data, position);
        // The check is made visible on every bind and is never hidden here.
        imgCheck.setVisibility(View.VISIBLE);
    }

}
