/*
 * Presenter for photo-posting screens that builds on PostActionPresenterImpl and keeps its own
 * reference to the view, which onDestroy sets to null.
 */
package com.pellavio.ui.functions.post.basepostphoto.presenter;

import android.app.Activity;

import com.pellavio.ui.functions.post.actionbar.PostActionPresenterImpl;
import com.pellavio.ui.functions.post.actionbar.PostActionView;

public class BasePostPhotoPresenterImpl extends PostActionPresenterImpl implements IBasePostPhotoPresenter {
    protected PostActionView mPostActionView;

    public BasePostPhotoPresenterImpl(Activity activity, PostActionView postActionView) {
        super(activity, postActionView);
        mPostActionView = postActionView;
    }

    @Override
    public void onDestroy() {
        mPostActionView = null;
    }
}
