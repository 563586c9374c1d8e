package com.pellavio.ui.functions.microsite.impl.face;

import android.app.Activity;

import com.pellavio.common.model.Review;
import com.pellavio.ui.functions.microsite.adapter.microseparate.ShortReview;

/**
 * The top reviews of a place page and the actions on them.
 */
public interface IShortReview {

    void loadTopReview(Activity activity);

    void onLike(Review review);

    void onComnent(Review review);

    void onShare(Review review);

    void onTranslate(ShortReview shortReview, String content, String target);
}
