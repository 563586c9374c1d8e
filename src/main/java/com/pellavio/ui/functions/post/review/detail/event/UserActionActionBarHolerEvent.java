package com.pellavio.ui.functions.post.review.detail.event;

import com.pellavio.base.BaseViewListener;
import com.pellavio.common.model.UserAction;
import com.pellavio.eventmanager.FoodyEventHandler;

/**
 * The action bar of a review, check-in or upload: like, comment and share. It also hears the
 * login that an action may have asked for, to finish the action.
 */
public interface UserActionActionBarHolerEvent extends BaseViewListener, FoodyEventHandler {

    void onClickLike(boolean like, UserAction userAction);

    void onClickWriteComment(UserAction userAction);

    void onClickShare(UserAction userAction);
}
