/*
 * Wraps a Video as a review detail list row. Subclasses can replace the view type set here after
 * calling this constructor.
 */
package com.pellavio.ui.functions.post.review.detail.review.model;

import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.common.base.viewholder.FoodyRvViewHolderType;
import com.pellavio.common.model.Video;

public class HeaderVideoModel
        extends BaseRvViewModel<Video> {

    public HeaderVideoModel(Video row) {
        setData(row);
        setViewType(FoodyRvViewHolderType.TYPE_REVIEW_DETAIL_VIDEO);
    }

}
