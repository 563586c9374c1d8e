/*
 * Presenter for editing an existing check-in. It inherits photo-posting behaviour from
 * BasePostPhotoPresenterImpl, which receives the activity and action bar view, and adds two server
 * calls: removing one photo and saving the edited check-in. Each call runs an async task whose
 * start and result hooks are relayed to the IEditCheckInView, with one pair of view methods per
 * call.
 */
package com.pellavio.ui.functions.post.checkin.presenter;

import android.app.Activity;

import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.ui.functions.post.actionbar.PostActionView;
import com.pellavio.ui.functions.post.basepostphoto.presenter.BasePostPhotoPresenterImpl;
import com.pellavio.ui.functions.post.checkin.view.IEditCheckInView;
import com.pellavio.ui.functions.post.model.PhotoContent;
import com.pellavio.ui.tasks.DeletePhotoCheckInTask;
import com.pellavio.ui.tasks.EditCheckInTask;

public class EditCheckInPresenterImpl extends BasePostPhotoPresenterImpl implements IEditCheckInPresenter {
    /**
     * Protected so subclasses reach the same view. It is assigned after super() returns, so it is
     * still null while the base constructor runs.
     */
    protected IEditCheckInView mIEditCheckInView;

    public EditCheckInPresenterImpl(Activity context, IEditCheckInView iEditCheckInView, PostActionView postActionView) {
        super(context, postActionView);
        this.mIEditCheckInView = iEditCheckInView;
    }

    /**
     * position and photoContent are final so the anonymous callback can capture them. Both are
     * passed back unchanged in the start and result hooks, so the view can match the response to
     * its photo; for example, position 2 comes back with the response for that photo.
     */
    @Override
    public void doDeletePhoto(Activity context, String resId, String checkInId, String imageId, final int position, final PhotoContent photoContent) {
        new DeletePhotoCheckInTask(context, resId, checkInId, imageId, new OnAsyncTaskCallBack<CloudResponse>() {
            @Override
            public void onPreExecute() {
                mIEditCheckInView.onDeletePhoto(position, photoContent);
            }

            @Override
            public void onPostExecute(CloudResponse response) {
                mIEditCheckInView.onResultDeletePhoto(response, position, photoContent);
            }

        }).execute();
    }

    @Override
    public void doEditCheckIn(Activity context, String browseType, String checkInId, String imageArray, String imageSource, boolean syncFb, String note, boolean checkIn) {
        new EditCheckInTask(context, browseType, checkInId, imageArray, imageSource, syncFb, note, checkIn, new OnAsyncTaskCallBack<CloudResponse>() {
            @Override
            public void onPreExecute() {
                mIEditCheckInView.onEditCheckIn();
            }

            @Override
            public void onPostExecute(CloudResponse response) {
                mIEditCheckInView.onResultEditCheckIn(response);
            }
        }).execute();
    }
}
