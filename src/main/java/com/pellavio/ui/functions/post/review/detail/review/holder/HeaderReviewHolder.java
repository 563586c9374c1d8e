/*
 * Renders the header of a review detail. On top of what the parent HeaderUserActionHolder binds,
 * it shows the review title, the rating point with a tap-to-open rating breakdown dialog, the
 * hashtags and, when translation applies, a translate control. Hashtag taps come back through
 * onTagClick and open the list of reviews carrying that tag. Translate taps go to the event's
 * onTranslate with the model, the content and the target language. txtCommentTitle, txtRatingPoint
 * and tagView belong to the parent, so super.initView and super.renderData run before this class
 * touches them.
 */
package com.pellavio.ui.functions.post.review.detail.review.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.pellavio.common.model.HashTag;
import com.pellavio.common.model.Review;
import com.pellavio.common.plugins.hashtag.manager.HashTagViewListManager;
import com.pellavio.common.plugins.hashtag.manager.TagViewListManager;
import com.pellavio.id.activity.R;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.dialogs.QuickDialogs;
import com.pellavio.ui.functions.post.review.detail.HeaderUserActionHolder;
import com.pellavio.ui.functions.post.review.detail.factory.UserActionDetailFactory;
import com.pellavio.ui.functions.post.review.detail.review.event.IReviewDetail;
import com.pellavio.ui.functions.post.review.detail.review.model.HeaderReviewModel;
import com.pellavio.utils.UIUtil;
import com.pellavio.utils.ValidUtil;
import com.pellavio.utils.translate.google.Tranlate;
import com.pellavio.utils.translate.google.TranslateView;
import com.pellavio.utils.translate.google.Translations;

import java.util.List;

public class HeaderReviewHolder extends HeaderUserActionHolder<Review, HeaderReviewModel, IReviewDetail> implements View.OnClickListener, TagViewListManager.OnTagWithDataClickListener<HashTag> {

    private TranslateView TVTranlate;

    public HeaderReviewHolder(ViewGroup parentView, @LayoutRes int resId, UserActionDetailFactory holderFactory) {
        super(parentView, resId, holderFactory);
    }

    @Override
    protected void initView() {
        super.initView();
        TVTranlate = (TranslateView) findViewById(R.id.TVTranlate);
    }

    @Override
    @CallSuper
    protected void renderData(@NonNull HeaderReviewModel data, int position) {
        // The parent binds first, then the review-specific views below are set for the same row.
        super.renderData(data, position);
        final Review review = data.getData();
        final String reviewTitle = review.getReviewTitle();
        // A null or empty title hides the title view, and the else branch also resets a recycled
        // row that had a title.
        if (!TextUtils.isEmpty(reviewTitle)) {
            txtCommentTitle.setText(reviewTitle);
            txtCommentTitle.setVisibility(View.VISIBLE);
        } else {
            txtCommentTitle.setVisibility(View.GONE);
        }
        txtRatingPoint.setVisibility(View.VISIBLE);
        UIUtil.showRattingRestaurant(txtRatingPoint, review.getRatingModel());
        // The rating model is captured per bind, so the dialog shows the rating of the review
        // currently in the row.
        txtRatingPoint.setOnClickListener(v -> QuickDialogs.showRatingDetail(getViewFactory().getActivity(), v, review.getRatingModel()));
        // A new tag manager wraps tagView on each bind, with deleting off and this holder as click
        // target. Tags are pushed into it only when the list is non-empty; otherwise the tag view
        // is hidden.
        HashTagViewListManager hashTagViewListController = new HashTagViewListManager(tagView);
        hashTagViewListController.setCanDelete(false);
        hashTagViewListController.setOnTagWithDataClickListener(this);
        List<HashTag> hashTags = review.getHashTags();
        if (!ValidUtil.isListEmpty(hashTags)) {
            hashTagViewListController.setListData(hashTags);
            tagView.setVisibility(View.VISIBLE);

        } else {
            tagView.setVisibility(View.GONE);
        }

        String content = data.getData().getContent();
        // The translate control shows only when translation is wanted and the content is
        // non-empty, and is hidden otherwise so a recycled row does not keep it.
        if (Tranlate.shouldTranlate() && !TextUtils.isEmpty(content)) {
            TVTranlate.setVisibility(View.VISIBLE);
            TVTranlate.setOnTranlate(v -> {
                // A tap first puts the view into its pending state (null text, flag true) and then
                // asks the event to translate. Each bind shows whatever translated text and
                // detected source language the model's Translations holds.
                TVTranlate.shows(null, null, true);
                getEvent().onTranslate(data, content, Tranlate.target());
            });
            Translations translations = data.getTranslations();
            TVTranlate.shows(translations.getTranslatedText(), Tranlate.tranFrom(translations.getDetectedSourceLanguage()));
        } else {
            TVTranlate.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    public void onTagClick(HashTag data, int position) {
        FoodyAction.openListReviewHasHashTag(getViewFactory().getActivity(), data);
    }
}
