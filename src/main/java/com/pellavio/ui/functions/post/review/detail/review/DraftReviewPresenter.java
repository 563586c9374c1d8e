/*
 * Presenter for draft reviews: it keeps the base constructor and overrides data loading,
 * load-more, delete and edit with empty methods, so none of these does anything for a draft.
 */
package com.pellavio.ui.functions.post.review.detail.review;

import android.os.Bundle;

import com.pellavio.ui.functions.post.review.detail.IUserActionView;
import com.pellavio.ui.functions.post.review.detail.UserActionDetailPresenter;

public class DraftReviewPresenter extends UserActionDetailPresenter {

    public DraftReviewPresenter(IUserActionView userActionView, Bundle bundle) {
        super(userActionView, bundle);
    }

    @Override
    public void onRequestData() {

    }

    @Override
    public void onRequestLoadMore() {

    }

    @Override
    public void delete() {

    }

    @Override
    public void edit() {

    }

}
