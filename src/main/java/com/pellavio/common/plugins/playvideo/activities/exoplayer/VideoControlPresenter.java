/*
 * Drives a video overlay with four display states: hidden, error message, retry button and loading
 * spinner. initUI looks up the container, spinner, retry button and status text, and initEvents
 * then wires the retry click, so initUI must run first or btnRetry is still null. Each public
 * state method sets the visibility of all four views in one pass, so calling one replaces the
 * previous state rather than layering on it. Retry taps go to an optional listener.
 */
package com.pellavio.common.plugins.playvideo.activities.exoplayer;

import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pellavio.base.presenter.view.BaseViewPresenter;
import com.pellavio.id.activity.R;
import com.pellavio.utils.FUtils;

public class VideoControlPresenter extends BaseViewPresenter {
    private ProgressBar progressBar;
    private View relControl;
    private View btnRetry;
    private TextView txtVideoStatus;

    private OnClickVideoControlListener onClickVideoControlListener;

    public VideoControlPresenter(@NonNull FragmentActivity activity) {
        super(activity);
    }

    @Override
    protected int layoutId() {
        return R.layout.video_controler_view;
    }

    @Override
    protected void initUI(View rootView) {
        relControl = findViewById(R.id.rel_video_control);
        progressBar = (ProgressBar) findViewById(com.pellavio.login.R.id.progress_bar);
        btnRetry = findViewById(R.id.btn_retry);
        txtVideoStatus = (TextView) findViewById(R.id.txt_video_status);
    }

    @Override
    protected void initEvents() {
        // The listener is read at click time, so it may be set or replaced after initEvents; with
        // none set, the tap does nothing.
        btnRetry.setOnClickListener(v -> {
            if (onClickVideoControlListener != null) {
                onClickVideoControlListener.onClickRetry();
            }
        });
    }

    @Override
    public void initData() {

    }

    public void setOnClickVideoControlListener(OnClickVideoControlListener onClickVideoControlListener) {
        this.onClickVideoControlListener = onClickVideoControlListener;
    }

    public void hide() {
        showVideoControl(false);
        showProgressBar(false);
        showBtnRetry(false);
        showVideoStatus(false);
    }

    /**
     * The status text and the dark translucent background stay on the container after this call;
     * showLoading later resets the background to transparent, while hide leaves it as it is.
     */
    public void showError() {
        showVideoControl(true);
        showProgressBar(false);
        showBtnRetry(false);
        showVideoStatus(true);
        setTextVideoStatus(FUtils.getString(com.pellavio.login.R.string.L_ERROR));
        setBackground(FUtils.getColor(com.pellavio.login.R.color.transparent_black_85));
    }

    /**
     * The flag drives both the container and the retry button, so showRetry(false) hides the whole
     * overlay; the background is set even then.
     */
    public void showRetry(boolean animator) {
        showVideoControl(animator);
        showProgressBar(false);
        showBtnRetry(animator);
        showVideoStatus(false);
        setBackground(FUtils.getColor(com.pellavio.login.R.color.transparent_black_85));
    }

    /**
     * Same flag pattern as showRetry, but the spinner replaces the button and the background is
     * made transparent so the video shows through.
     */
    public void showLoading(boolean animator) {
        showVideoControl(animator);
        showProgressBar(animator);
        showBtnRetry(false);
        showVideoStatus(false);
        setBackground(FUtils.getColor(com.pellavio.login.R.color.transparent));
    }

    public void showVideoControl(boolean display) {
        // GONE rather than INVISIBLE, so hidden views take no layout space; the other show helpers
        // follow the same rule.
        relControl.setVisibility(display ? View.VISIBLE : View.GONE);
    }

    public void setBackground(@ColorInt int color) {
        relControl.setBackgroundColor(color);
    }

    private void showProgressBar(boolean display) {
        progressBar.setVisibility(display ? View.VISIBLE : View.GONE);
    }

    private void showBtnRetry(boolean display) {
        btnRetry.setVisibility(display ? View.VISIBLE : View.GONE);
    }

    private void showVideoStatus(boolean display) {
        txtVideoStatus.setVisibility(display ? View.VISIBLE : View.GONE);
    }

    private void setTextVideoStatus(String videoStatus) {
        txtVideoStatus.setText(videoStatus);
    }

    public interface OnClickVideoControlListener {
        void onClickRetry();
    }

}
