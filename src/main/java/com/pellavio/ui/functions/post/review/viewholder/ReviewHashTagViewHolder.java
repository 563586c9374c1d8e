package com.pellavio.ui.functions.post.review.viewholder;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.common.model.UserReview;
import com.pellavio.common.utils.CalendarUtils;
import com.pellavio.common.utils.ImageLoader;
import com.pellavio.common.view.avatarverified.RoundedVerified;
import com.pellavio.configs.PhotoConfig;
import com.pellavio.id.activity.R;

/**
 * One review of a hashtag: its writer, place, title and text; a click opens the review.
 */
public class ReviewHashTagViewHolder extends BaseRvViewHolder<UserReview, ListReviewHashTagEvent, BaseRvViewHolderFactory> {

    private RoundedVerified avatar;
    private TextView txtUserName;
    private TextView txtDate;
    private TextView txtResName;
    private TextView txtTitle;
    private TextView txtContent;

    public ReviewHashTagViewHolder(ViewGroup parentView, @LayoutRes int resId) {
        super(parentView, resId);
    }

    @Override
    protected void initView() {
        avatar = (RoundedVerified) findViewById(R.id.avatar);
        txtUserName = (TextView) findViewById(R.id.text_user_name);
        txtDate = (TextView) findViewById(R.id.text_time);
        txtResName = (TextView) findViewById(R.id.txvResName);
        txtTitle = (TextView) findViewById(R.id.txtTitle);
        txtContent = (TextView) findViewById(R.id.text_content);
    }

    @Override
    protected void renderData(@NonNull final UserReview review, final int position) {
        if (review.getUser() != null) {
            txtUserName.setText(review.getUser().getDisplayName());
            if (review.getUser().getPhoto() != null) {
                String url = review.getUser().getPhoto().getBestResourceURLForSize(PhotoConfig.SIZE_AVATAR_USER_ITEM);
                ImageLoader.getInstance().load(avatar.getContext(), avatar.getRoundImage(), url);
            }
        }
        txtDate.setText(CalendarUtils.convertDateNew(review.getDate()));
        txtResName.setText(review.getRestaurant() != null ? review.getRestaurant().getName() : "");
        String title = review.getReviewTitle();
        txtTitle.setText(title);
        txtTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        txtContent.setText(review.getContent());
        itemView.setOnClickListener(v -> {
            if (isEventAlive()) {
                getEvent().onReviewSelected(review, position);
            }
        });
    }
}
