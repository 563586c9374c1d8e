package com.pellavio.ui.functions.post.review.viewholder;

import com.pellavio.base.BaseViewListener;
import com.pellavio.common.model.HashTag;

/**
 * Told when a hashtag is picked.
 */
public interface OnSelectHashTagListener extends BaseViewListener {

    void onSelectHashTag(HashTag hashTag);
}
