/*
 * Binds a user action's comment, like and view totals, its liked state and its comment lock onto a
 * review action bar inside a list row. The bar's like, write-comment and share taps go to the
 * holder's event object, each passed together with that action. The bar is looked up and set up
 * once in initView. renderData then runs on each bind and installs a new listener every time.
 */
package com.pellavio.ui.functions.post.review.detail.review.holder;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.view.ViewGroup;

import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.common.model.UserAction;
import com.pellavio.id.activity.R;
import com.pellavio.ui.functions.post.review.detail.event.UserActionActionBarHolerEvent;
import com.pellavio.ui.functions.post.review.detail.factory.UserActionDetailFactory;
import com.pellavio.ui.functions.post.review.detail.review.model.UserActionDetailActionBarModel;
import com.pellavio.ui.views.ReviewActionBarView;

public class HeaderReviewActionHolder extends BaseRvViewHolder<UserActionDetailActionBarModel, UserActionActionBarHolerEvent, UserActionDetailFactory> {
    private ReviewActionBarView reviewActionBar;

    public HeaderReviewActionHolder(ViewGroup parentView, @LayoutRes int resId, UserActionDetailFactory holderFactory) {
        super(parentView, resId, holderFactory);
    }

    @Override
    protected void initView() {
        reviewActionBar = (ReviewActionBarView) findViewById(R.id.review_action_bar);
        // setupView runs here, at view lookup, and not on every bind.
        reviewActionBar.setupView();
    }

    @Override
    protected void renderData(@NonNull UserActionDetailActionBarModel data, int position) {
        final UserAction userAction =  data.getData();
        reviewActionBar.setTotalCommentLikeView(userAction.getCommentCount(), userAction.getLikeCount(), userAction.getViewCount());
        reviewActionBar.setLiked(userAction.isUserLike());
        // Commenting is enabled only when the action is not locked: isLockedComment true gives
        // setEnabledComment(false).
        reviewActionBar.setEnabledComment(!userAction.isLockedComment());
        // The listener is rebuilt on each bind and captures this bind's final userAction, so a
        // recycled row reports the action it currently shows and not an earlier item.
        reviewActionBar.setOnReviewActionBarListener(new ReviewActionBarView.OnReviewActionBarListener() {
            @Override
            public void onClickLike(boolean toLike) {
                getEvent().onClickLike(toLike, userAction);
            }

            @Override
            public void onClickWriteComment() {
                getEvent().onClickWriteComment(userAction);
            }

            @Override
            public void onClickShare() {
                getEvent().onClickShare(userAction);
            }
        });
    }
}
