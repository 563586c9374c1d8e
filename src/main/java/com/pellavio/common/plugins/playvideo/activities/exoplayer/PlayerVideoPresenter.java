package com.pellavio.common.plugins.playvideo.activities.exoplayer;

import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import com.pellavio.listeners.IPauseVideo;
import com.pellavio.ui.views.video.SimpleVideoView;

/**
 * Plays one video from its address in a view with play controls, and reports when playing starts
 * and stops. createView() builds the view, initializePlayer() starts the video.
 */
public class PlayerVideoPresenter implements IPauseVideo {
    private final FragmentActivity activity;
    private final Uri uri;
    private FrameLayout viewRoot;
    private VideoView videoView;
    private int resumePosition;
    private SimpleVideoView.OnPlayerStateChangedListener onPlayerStateChangedListener;

    public PlayerVideoPresenter(FragmentActivity activity, Uri uri) {
        this.activity = activity;
        this.uri = uri;
    }

    public View createView() {
        viewRoot = new FrameLayout(activity);
        videoView = new VideoView(activity);
        viewRoot.addView(videoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        MediaController controller = new MediaController(activity);
        controller.setAnchorView(videoView);
        videoView.setMediaController(controller);
        videoView.setOnCompletionListener(mp -> notifyState(false));
        return viewRoot;
    }

    public View getViewRoot() {
        return viewRoot;
    }

    public void setOnPlayerStateChangedListener(SimpleVideoView.OnPlayerStateChangedListener listener) {
        this.onPlayerStateChangedListener = listener;
    }

    public void initializePlayer() {
        if (videoView == null) {
            createView();
        }
        videoView.setVideoURI(uri);
        videoView.setOnPreparedListener(mp -> {
            if (resumePosition > 0) {
                videoView.seekTo(resumePosition);
            }
            videoView.start();
            notifyState(true);
        });
    }

    public void pausePlayer() {
        if (videoView != null && videoView.isPlaying()) {
            resumePosition = videoView.getCurrentPosition();
            videoView.pause();
            notifyState(false);
        }
    }

    @Override
    public void onPauseVideo() {
        pausePlayer();
    }

    public void resumePlayer() {
        if (videoView != null && !videoView.isPlaying()) {
            videoView.seekTo(resumePosition);
            videoView.start();
            notifyState(true);
        }
    }

    public void releasePlayer() {
        if (videoView != null) {
            resumePosition = videoView.getCurrentPosition();
            videoView.stopPlayback();
            notifyState(false);
        }
    }

    private void notifyState(boolean isPlaying) {
        if (onPlayerStateChangedListener != null) {
            onPlayerStateChangedListener.onChanged(isPlaying);
        }
    }
}
