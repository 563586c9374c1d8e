package com.pellavio.ui.functions.post.actionbar.checkin;

import com.pellavio.ui.functions.post.actionbar.PostActionPresenter;

/**
 * The action bar of the check-in screen; it has the media actions only.
 */
public interface PostCheckInActionPresenter extends PostActionPresenter {
}
