/*
 * Drives the video detail page by extending the photo presenter with a video URI and type.
 * onRequestData loads details through a VideoDetailLoader for the current Id, and its callback
 * forwards the response to the view, then appends three placeholder rows after it. getVideo builds
 * the Video that onIconPlayClick passes to the player action.
 */
package com.pellavio.ui.functions.photodetail.videodetail;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.pellavio.base.task.ITaskManager;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.common.managers.cloudservice.response.VideoDetailResponse2;
import com.pellavio.common.model.Video;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.functions.photodetail.PhotoFragmentPresenter;
import com.pellavio.ui.functions.photodetail.impl.IPhotoFragmentView;
import com.pellavio.ui.functions.photodetail.videodetail.loader.VideoDetailLoader;
import com.pellavio.utils.UtilFuntions;

public class VideoFragmentPresenter extends PhotoFragmentPresenter {
    private VideoDetailLoader mVideoDetailLoader;
    private String videoURI;
    private String videoType;

    public VideoFragmentPresenter(IPhotoFragmentView view, @NonNull ITaskManager iTaskManager, @NonNull FragmentActivity activity) {
        super(view, iTaskManager, activity);
    }

    /**
     * Runs when the load finishes: forwards the result with code 1008, then appends the
     * previous-comments, next-comments and other-photos placeholders, so they follow whatever
     * onDataReceived put in the list.
     */
    private OnAsyncTaskCallBack<VideoDetailResponse2> photoDetailCallback = new OnAsyncTaskCallBack<VideoDetailResponse2>() {
        @Override
        public void onPostExecute(VideoDetailResponse2 result) {
            view.onDataReceived(result, 1008);
            view.getData().add(fakePreviousViewComment);
            view.getData().add(fakeNextViewComment);
            view.getData().add(fakeViewOtherFoto);
        }
    };

    @Override
    public void onRequestData() {
        reset();
        baseView.showLoadingView();
        // Cancels any loader still running, so a slower earlier request cannot deliver its result
        // after this one.
        UtilFuntions.checkAndCancelTasks(mVideoDetailLoader);
        // Uses the Id at call time; a later change to the Id takes effect only on the next
        // onRequestData.
        mVideoDetailLoader = new VideoDetailLoader(getActivity(), Id);
        mVideoDetailLoader.setCallBack(photoDetailCallback);
        iTaskManager.executeTaskMultiMode(mVideoDetailLoader);
    }

    public Video getVideo() {
        Video video;
        // Returns null unless both the Id and the URI are non-empty; the type is copied as is,
        // even when null.
        if (!TextUtils.isEmpty(Id) && !TextUtils.isEmpty(getVideoURI())) {
            video = new Video();
            video.setId(Id);
            video.setURL(getVideoURI());
            video.setTypeVideo(getVideoType());
            return video;
        }
        return null;
    }

    public void setVideoURI(String videoURI) {
        this.videoURI = videoURI;
    }

    public String getVideoURI() {
        return videoURI;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }

    public String getVideoType() {
        return videoType;
    }

    @Override
    public void onIconPlayClick() {
        // The Video passed here is null when getVideo finds no Id or no URI.
        FoodyAction.openVideo(getActivity(), getVideo(), getResId(), VideoDetailFragment.class.getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
