/*
 * Binds a review row on the discovery home screen. renderData takes the Review out of the row
 * model and passes it to initDefaults, which fills the avatar, the name, a description and a
 * rating, and then makes the whole row open the review detail. initView must run first so that the
 * view fields exist. getRatingPoint turns the average rating text into a number, and that number
 * sets both the rating text and its color.
 */
package com.pellavio.ui.functions.mainscreen.home.homediscovery.viewholder;

import android.graphics.Color;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellavio.base.BaseViewListener;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.common.model.ImageResource;
import com.pellavio.common.model.RatingModel;
import com.pellavio.common.model.Review;
import com.pellavio.common.model.User;
import com.pellavio.common.utils.ImageLoader;
import com.pellavio.common.view.avatarverified.RoundedVerified;
import com.pellavio.id.activity.R;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.functions.mainscreen.home.homediscovery.HomeDiscoveryViewHolderFactory;
import com.pellavio.ui.functions.mainscreen.home.homediscovery.viewmodel.HDResCommentModel;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.NumberParseUtils;
import com.pellavio.utils.SpannableStringBuilder2;
import com.pellavio.utils.UtilFuntions;

public class HDResCommentViewHolder extends BaseRvViewHolder<HDResCommentModel, BaseViewListener, HomeDiscoveryViewHolderFactory> {
    private View homeNewUiCommentParent;
    private RoundedVerified homeNewUiCommentImageAvartar;
    private TextView homeNewCommentName;
    private TextView homeNewCommentRate;
    private TextView homeNewCommentDesc;

    public HDResCommentViewHolder(ViewGroup parentView, @LayoutRes int rootViewId, HomeDiscoveryViewHolderFactory viewFactory) {
        super(parentView, rootViewId, viewFactory);
    }

    @Override
    protected void initView() {
        homeNewUiCommentParent = findViewById(R.id.home_new_ui_comment_parent);
        homeNewUiCommentImageAvartar = (RoundedVerified) findViewById(R.id.home_new_ui_comment_image_avartar);
        homeNewCommentName = (TextView) findViewById(R.id.home_new_comment_name);
        homeNewCommentRate = (TextView) findViewById(R.id.home_new_comment_rate);
        homeNewCommentDesc = (TextView) findViewById(R.id.home_new_comment_desc);
    }

    @Override
    protected void renderData(@NonNull HDResCommentModel rowItem, int position) {
        Review review = rowItem.getData();
        // initDefaults fills views only when the review has a user. The click is wired regardless,
        // so a review without a user still opens its detail, but none of its views are set here.
        initDefaults(review);
        // The listener captures this review, so rebinding the holder replaces it and a click opens
        // the review rendered last.
        itemView.setOnClickListener(v ->
                FoodyAction.openReviewDetailWithLogin(getActivity(), review.getId(), "PlaceFeed"));
    }

    private void initDefaults(Review reviewItem) {
        User user = reviewItem.getUser();
        if (user != null) {
            // The photo is first picked for size 200, and then its URL is rewritten so that the
            // loader fetches a larger file variant.
            ImageResource imageResource = user.getPhoto().getBestImageForSize(200);
            // swap small avatar variants for the 150px one
            String reviewAvatarUrl = imageResource.getURL().replaceAll("_112.", "_150.").
                    replaceAll("_56.", "_150.");

            UtilFuntions.checkVerify(homeNewUiCommentImageAvartar, user.getStatus());
            ImageLoader.getInstance().load(homeNewUiCommentImageAvartar.getContext(), homeNewUiCommentImageAvartar.getRoundImage(), reviewAvatarUrl);
            FUtils.getDimensionPixelOffset(com.pellavio.base.R.dimen.text_size_content);
            FUtils.getScreenWidth();
            String content = reviewItem.getContent();
            String bondName = user.getDisplayName();
            String substring = content;
            homeNewCommentName.setText(bondName);
            // The description repeats the display name in bold, followed by a space and the review
            // text in a fixed color. For example, name "An" with content "Good" renders as a bold
            // "An" followed by " Good".
            SpannableStringBuilder2 builder = new SpannableStringBuilder2();
            builder.appendBold(bondName);
            builder.appendMultil(" " + substring, Color.parseColor("#555555"), false, new int[]{0});
            homeNewCommentDesc.setText(builder.build());
            float ratingPoint = getRatingPoint(reviewItem.getRatingModel());
            homeNewCommentRate.setText(String.valueOf(ratingPoint));
            // Ratings below 6 are red, and 6 or above use the theme circle color. A missing or
            // unparsable rating comes back as 0, so it shows as "0.0" in red.
            if (ratingPoint < 6) {
                homeNewCommentRate.setTextColor(Color.RED);
            } else {
                homeNewCommentRate.setTextColor(ContextCompat.getColor(getActivity(), com.pellavio.base.R.color.home_new_circle_bg));
            }
        }
    }

    /**
     * Returns the parsed average rating. It returns 0 when the model is null, when the text is
     * empty, or when parsing throws; the exception is printed and swallowed, so a bad value does
     * not stop the bind.
     */
    private float getRatingPoint(RatingModel ratingModel) {
        if (ratingModel != null) {
            String avg = ratingModel.getAverageRating();
            if (!TextUtils.isEmpty(avg)) {
                try {
                    return NumberParseUtils.newInstance().parseFloat(avg);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        }
        return 0;
    }
}
