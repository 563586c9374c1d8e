/*
 * Upload presenter that adds nothing to the shared action bar behaviour and, like the check-in
 * one, extends the raw base type.
 */
package com.pellavio.ui.functions.post.actionbar.upload;

import android.app.Activity;

import com.pellavio.ui.functions.post.actionbar.PostActionPresenterImpl;
import com.pellavio.ui.functions.post.actionbar.PostActionView;

public class PostUploadActionPresenterImpl extends PostActionPresenterImpl implements PostUploadActionPresenter{

	public PostUploadActionPresenterImpl(Activity activity,
			PostActionView postActionView) {
		super(activity, postActionView);
	}

}
