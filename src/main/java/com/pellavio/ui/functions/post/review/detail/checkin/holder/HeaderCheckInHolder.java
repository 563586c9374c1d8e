package com.pellavio.ui.functions.post.review.detail.checkin.holder;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.pellavio.common.model.Checkin;
import com.pellavio.id.activity.R;
import com.pellavio.ui.functions.post.review.detail.HeaderUserActionHolder;
import com.pellavio.ui.functions.post.review.detail.checkin.model.HeaderCheckInModel;
import com.pellavio.ui.functions.post.review.detail.event.IUserActionDetail;
import com.pellavio.ui.functions.post.review.detail.factory.UserActionDetailFactory;
import com.pellavio.utils.UtilFuntions;

/**
 * Header row of a check-in detail screen.
 */
public class HeaderCheckInHolder extends HeaderUserActionHolder<Checkin, HeaderCheckInModel, IUserActionDetail> {

    public HeaderCheckInHolder(ViewGroup parentView, @LayoutRes int resId, UserActionDetailFactory holderFactory) {
        super(parentView, resId, holderFactory);
    }

    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    protected void renderData(@NonNull HeaderCheckInModel model, int position) {
        super.renderData(model, position);
        Checkin data = model.getData();
        String content = data.getContent();
        // When the check-in has no text, show a fallback line, "Checked in"; when it has text, the
        // base class's rendering is left as it stands.
        if (TextUtils.isEmpty(content)) {
            // TEXT_CHECKED_IN, the label that the activity-type picker shares, has no placeholder,
            // so the photo count passed is not shown.
            content = UtilFuntions.getString(R.string.TEXT_CHECKED_IN, data.getPhotoCount());
            txtCommentContent.setVisibility(View.VISIBLE);
            txtCommentContent.setText(content);
        }
    }
}
