package com.pellavio.ui.functions.post.review.detail;

import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.common.model.UserAction;

/**
 * The header row of a review, check-in or upload detail, holding the post itself.
 */
public class HeaderUserActionModel<E extends UserAction> extends BaseRvViewModel<E> {

    public HeaderUserActionModel(E data) {
        setData(data);
    }
}
