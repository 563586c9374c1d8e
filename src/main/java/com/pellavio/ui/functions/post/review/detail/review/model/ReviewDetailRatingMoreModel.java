/*
 * Wraps a Review as the list row with the rating-more view type; the constructor only sets the
 * data and the type.
 */
package com.pellavio.ui.functions.post.review.detail.review.model;

import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.common.base.viewholder.FoodyRvViewHolderType;
import com.pellavio.common.model.Review;

public class ReviewDetailRatingMoreModel extends BaseRvViewModel<Review> {

    public ReviewDetailRatingMoreModel(Review review) {
        setData(review);
        setViewType(FoodyRvViewHolderType.TYPE_REVIEW_RATING_MORE);
    }

}
