package com.pellavio.ui.functions.post.review.detail.checkin.model;

import com.pellavio.common.base.viewholder.FoodyRvViewHolderType;
import com.pellavio.common.model.Checkin;
import com.pellavio.ui.functions.post.review.detail.HeaderUserActionModel;

/**
 * Header row for a check-in.
 */
public class HeaderCheckInModel extends HeaderUserActionModel<Checkin> {

    public HeaderCheckInModel(Checkin checkin) {
        super(checkin);
        // View type 1019 picks HeaderCheckInHolder in the list factory.
        setViewType(FoodyRvViewHolderType.TYPE_CHECKIN_DETAIL_HEADER);
    }
}
