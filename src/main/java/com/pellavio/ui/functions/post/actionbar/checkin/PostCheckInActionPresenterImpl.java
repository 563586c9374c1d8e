/*
 * Check-in presenter that adds nothing to the shared action bar behaviour; it extends the raw base
 * type, so its view field is typed as PostActionView.
 */
package com.pellavio.ui.functions.post.actionbar.checkin;

import android.app.Activity;

import com.pellavio.ui.functions.post.actionbar.PostActionPresenterImpl;
import com.pellavio.ui.functions.post.actionbar.PostActionView;

public class PostCheckInActionPresenterImpl extends PostActionPresenterImpl implements PostCheckInActionPresenter{

	public PostCheckInActionPresenterImpl(Activity activity,
			PostActionView postActionView) {
		super(activity, postActionView);
	}

}
