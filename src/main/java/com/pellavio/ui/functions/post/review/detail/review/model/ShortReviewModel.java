/*
 * A short-review list row for a Review, with a Translations object attached to each row.
 */
package com.pellavio.ui.functions.post.review.detail.review.model;

import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.common.base.viewholder.FoodyRvViewHolderType;
import com.pellavio.common.model.Review;
import com.pellavio.utils.translate.google.Translations;

public class ShortReviewModel
        extends BaseRvViewModel<Review> {

    private Translations translations;

    /**
     * Created empty on first call when unset, so this never returns null; setting null makes the
     * next call build a fresh one.
     */
    public Translations getTranslations() {
        if (translations == null)
            translations = new Translations();
        return translations;
    }

    public void setTranslations(Translations translations) {
        this.translations = translations;
    }

    public ShortReviewModel(Review row) {
        setData(row);
        setViewType(FoodyRvViewHolderType.TYPE_SHORT_REVIEW);
    }
}
