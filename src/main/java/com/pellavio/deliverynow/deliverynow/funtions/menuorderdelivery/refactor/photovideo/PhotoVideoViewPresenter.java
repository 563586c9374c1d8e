/*
 * Shows either a photo or a YouTube video in one area, with a mute button for the video. showPhoto
 * hides the player and the mute button and loads an image sized to the screen width. showVideo
 * hides the image and starts the player. When the player is ready it stores the player, applies
 * the mute state and loads or cues the video by its autoplay setting and the paused state. It then
 * fetches the title on a background thread and sets it on the player controls. isMute and isPause
 * are shared between the click handler, the lifecycle methods and the ready callback, and
 * youTubePlayer stays null until that callback runs.
 */
package com.pellavio.deliverynow.deliverynow.funtions.menuorderdelivery.refactor.photovideo;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;

import com.pellavio.base.presenter.view.BaseViewPresenter;
import com.pellavio.common.model.Photo;
import com.pellavio.common.view.ImageViewTrapezoid;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.models.VideoExtend;
import com.pellavio.deliverynow.common.utils.ImageLoader;
import com.pellavio.utils.DeviceUtils;
import com.pellavio.utils.FUtils;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.extensions.android.json.AndroidJsonFactory;
import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.Video;
import com.google.api.services.youtube.model.VideoListResponse;
import com.pierfrancescosoffritti.youtubeplayer.player.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.youtubeplayer.player.YouTubePlayer;
import com.pierfrancescosoffritti.youtubeplayer.player.YouTubePlayerView;
import com.pierfrancescosoffritti.youtubeplayer.ui.PlayerUIController;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;

public class PhotoVideoViewPresenter extends BaseViewPresenter {

    private ImageViewTrapezoid imgRes;
    private ImageView btnMuteUnMute;
    YouTubePlayerView youTubePlayerView;
    private View.OnClickListener onClickListener;
    YouTubePlayer youTubePlayer;
    /**
     * Passed as the start position to both loadVideo and cueVideo. The shown code leaves it at 0,
     * so playback starts at the beginning.
     */
    int seekTime = 0;
    private VideoExtend videoExtend;
    /**
     * Seeded from each video in showVideo, read by the ready callback to mute the player and by
     * the icon method to pick the drawable.
     */
    boolean isMute;
    /**
     * Checked when the player becomes ready, so a player that finishes loading while the screen is
     * paused is only cued rather than started.
     */
    boolean isPause;

    public PhotoVideoViewPresenter(@NonNull FragmentActivity activity, View viewRoot) {
        super(activity, viewRoot);
    }

    @Override
    protected int layoutId() {
        return R.layout.dn_partial_photo_video_view;
    }

    @Override
    protected void initUI(View view) {
        imgRes = findViewById(view, R.id.img_res);
        youTubePlayerView = findViewById(view, R.id.youtube_player_view);
        btnMuteUnMute = findViewById(view, R.id.btn_mute_un_mute);
        youTubePlayerView.getPlayerUIController().showFullscreenButton(false);
        isPause = false;
    }

    @Override
    protected void initEvents() {
        youTubePlayerView.setOnClickListener(v -> {
            if (onClickListener != null) {
                onClickListener.onClick(v);
            }
        });
        btnMuteUnMute.setOnClickListener(v -> toggleMuteAudio());
    }

    @Override
    public void initData() {

    }

    @Override
    public void resume() {
        isPause = false;
        super.resume();
    }

    @Override
    public void pause() {
        // Set before pausing so that a ready callback arriving after this point also sees the
        // paused state.
        isPause = true;

        if (youTubePlayer != null) {
            youTubePlayer.pause();
        }
        super.pause();
    }

    @Override
    public void stop() {
        super.stop();
    }

    @Override
    public void destroy() {
        if( youTubePlayerView!=null)
            youTubePlayerView.release();
        super.destroy();
    }

    public void showPhoto(Photo photo){
        showPhotoView(true);

        showVideoView(false);

        showBtnMuteUnMute(false);

        if(photo!=null){
            // Picks the photo resource best suited to the device's screen width in pixels.
            String url = photo.getBestResourceURLForSize(DeviceUtils.getInstance().getScreenSize().screenWidth);

            // The background colour is applied only when one is given. Color.parseColor throws
            // IllegalArgumentException for a string it cannot parse.
            if (photo.getBgcolor() != null) {
                imgRes.setBackgroundColor(Color.parseColor(photo.getBgcolor()));
            }

            ImageLoader.getInstance().load(imgRes.getContext(), imgRes, url);
        }
    }

    public void showVideo(VideoExtend video){
        // A null video leaves whatever is currently shown untouched.
        if(video!=null){
            videoExtend  = video;
            isMute =video.isMute();

            showPhotoView(false);

            showVideoView(true);

            showBtnMuteUnMute(true);

            // For a non-YouTube video the views still switch, but nothing is loaded into the
            // player.
            if(video.isYoutube()){
                String videoId  = video.getId();
                youTubePlayerView.initialize(player -> player.addListener(new AbstractYouTubePlayerListener() {
                    @Override
                    public void onReady() {
                        // Until this runs, muteAudio and unMuteAudio only flip isMute, and the
                        // flag is applied just below.
                        youTubePlayer = player;
                        if(isMute){
                            player.mute();
                        }

                        // loadVideo starts playback, while cueVideo prepares the video without
                        // playing. For example, autoplay true with isPause false plays at once.
                        if(video.isAutoPlay() && !isPause){
                            player.loadVideo(videoId, seekTime);
                        }else{
                            player.cueVideo(videoId, seekTime);
                        }

                        setVideoTitle(youTubePlayerView.getPlayerUIController(), videoId);
                    }
                }),true);
            }
        }
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }


    private void showPhotoView(boolean b) {
       imgRes.setVisibility(b?View.VISIBLE:View.GONE);
    }

    private void showVideoView(boolean b) {
        youTubePlayerView.setVisibility(b?View.VISIBLE:View.GONE);
    }

    /**
     * Flips the state first, then redraws the icon so it matches the new isMute.
     */
    private void toggleMuteAudio(){
        if(isMute){
            unMuteAudio();
        }else{
            muteAudio();
        }

        showIconMuteUnMute();
    }

    private void muteAudio(){
        isMute = true;
        if(youTubePlayer!=null){
            youTubePlayer.mute();
        }
    }

    private void unMuteAudio(){
        isMute = false;
        if(youTubePlayer!=null){
            youTubePlayer.unMute();
        }
    }

    private void showBtnMuteUnMute(boolean b){
        btnMuteUnMute.setVisibility(b ?View.VISIBLE:View.GONE);
        // Refreshes the icon as well, so after showVideo the button reflects the video's own mute
        // setting.
        showIconMuteUnMute();
    }

    private void showIconMuteUnMute() {
        btnMuteUnMute.setImageResource(isMute?R.drawable.dn_ic_mute:R.drawable.dn_ic_un_mute);
    }

    /**
     * The request runs on the IO scheduler and the result is delivered on the main thread, where
     * the player UI can be changed. Errors are swallowed, so the title simply stays unset.
     */
    final void setVideoTitle(PlayerUIController playerUIController, String videoId) {
        Single<String> observable = getVideoTitleFromYouTubeDataAPIs(videoId);
        observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(videoTitle -> playerUIController.setVideoTitle(videoTitle), error -> {
                });
    }

    private Single<String> getVideoTitleFromYouTubeDataAPIs(final String videoId) {
        // Performs a blocking HTTP call inside create. It runs on whichever thread subscribes,
        // here the IO scheduler.
        return Single.create(emitter -> {
            try {
                YouTube youTubeDataAPIEndPoint = new YouTube.Builder(AndroidHttp.newCompatibleTransport(), new AndroidJsonFactory(), null)
                        .setApplicationName("Now")
                        .build();
                // Asks only for the snippet's title field, which keeps the response down to the
                // one value used.
                VideoListResponse videoListResponse = youTubeDataAPIEndPoint
                        .videos()
                        .list("snippet")
                        .setFields("items(snippet(title))")
                        .setId(videoId)
                        .setKey(FUtils.getString(R.string.youtube_api_key))
                        .execute();

                if (videoListResponse.getItems().size() != 1) {
                }

                // The emitted title comes from the first item in the response.
                Video video = videoListResponse.getItems().get(0);
                String videoTitle = video.getSnippet().getTitle();
                emitter.onSuccess(videoTitle);
            } catch (IOException e) {
                // An IOException becomes an error signal, which the subscriber in setVideoTitle
                // discards.
                emitter.onError(e);
            }
        });
    }

}
