/*
 * Wraps a Review as the header row of the review detail list, with one Translations object kept
 * per row.
 */
package com.pellavio.ui.functions.post.review.detail.review.model;

import com.pellavio.common.base.viewholder.FoodyRvViewHolderType;
import com.pellavio.common.model.Review;
import com.pellavio.ui.functions.post.review.detail.HeaderUserActionModel;
import com.pellavio.utils.translate.google.Translations;

public class HeaderReviewModel
        extends HeaderUserActionModel<Review> {

    private Translations translations;

    /**
     * Creates an empty Translations on first call when none was set, so this never returns null;
     * passing null to the setter makes the next call create a fresh one.
     */
    public Translations getTranslations() {
        if (translations == null)
            translations = new Translations();
        return translations;
    }

    public void setTranslations(Translations translations) {
        this.translations = translations;
    }

    public HeaderReviewModel(Review row) {
        super(row);
        setData(row);
        setViewType(FoodyRvViewHolderType.TYPE_REVIEW_DETAIL_HEADER);
    }

}
