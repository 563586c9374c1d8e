/*
 * Frame that plays a video either as an embedded YouTube iframe in a WebView or through a native
 * player supplied by PlayerVideoPresenter. setYoutubeVideo shows the WebView and loads generated
 * HTML, while setDirectVideo hides it and puts the presenter's view into the inner frame. The
 * presenter exists only after setDirectVideo, so pause, resume, the state listener and
 * getVideoPlayer have no player to act on before then. release clears whichever of the two paths
 * was used.
 */
package com.pellavio.ui.views.video;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.pellavio.common.plugins.playvideo.activities.exoplayer.PlayerVideoPresenter;
import com.pellavio.id.activity.R;
import com.pellavio.listeners.IPauseVideo;
import com.pellavio.utils.YoutubeUtils;

public class SimpleVideoView extends FrameLayout {
    private Context context;
    private WebView webView;

    public final static String VIDEOTYPE_FOODY = "foody";
    public final static String VIDEOTYPE_YOUTUBE = "youtube";

    private String url;
    private ImageView imgPlay;
    private FrameLayout frameLayout;
    private PlayerVideoPresenter videoPresenter;

    public SimpleVideoView(Context context) {
        this(context, null);
    }

    public SimpleVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView(context, attrs, defStyleAttr);
    }

    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.simple_video_player, this, true);
        frameLayout = findById(R.id.frameLayout);
        webView = findById(com.pellavio.login.R.id.webView);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        webView.setWebChromeClient(new WebChromeClient());
        // Returning true cancels navigations the page starts, so the WebView stays on the HTML
        // passed to it.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return true;
            }
        });

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                play();
            }
        });
    }

    public void play(){

    }

    /**
     * The activity must be a FragmentActivity, because it is cast to one for the presenter. Each
     * call builds a new presenter and player, and the frame is emptied first so that only the
     * newest player view is shown.
     */
    public void setDirectVideo(Activity activity,String url) {
        setUrl(url);
        webView.setVisibility(GONE);
        Uri mUri = Uri.parse(this.url);
        videoPresenter = new PlayerVideoPresenter((FragmentActivity) activity, mUri);
        videoPresenter.createView();
        videoPresenter.initializePlayer();
        FrameLayout.LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        if(frameLayout.getChildCount() > 0)
            frameLayout.removeAllViews();
        frameLayout.addView(videoPresenter.getViewRoot(), params);
    }

    /**
     * Loads generated HTML rather than the given URL; only the video id taken from the URL reaches
     * the page.
     */
    public void setYoutubeVideo(String url) {
        webView.setVisibility(VISIBLE);
        setUrl(url);
        String mimeType = "text/html";
        String encoding = "UTF-8";
        String html = getIFrameString(url);
        webView.loadDataWithBaseURL(null, html, mimeType, encoding, null);
    }

    /**
     * Loading about:blank unloads the embed page and stops its playback, and the native player is
     * released if one was created.
     */
    public void release() {
        if (webView != null) {
            webView.loadUrl("about:blank");
        }
        if (videoPresenter != null) {
            videoPresenter.releasePlayer();
        }
    }

    public void pause() {
        if (videoPresenter != null) {
            videoPresenter.pausePlayer();
        }
    }

    public void resume() {
        if (videoPresenter != null) {
            videoPresenter.resumePlayer();
        }
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }


    /**
     * Builds a full-size black page with no margins, whose iframe points at the youtube-nocookie
     * embed for the id and asks for autoplay with controls shown.
     */
    private String getIFrameString(String url) {
        String videoId = YoutubeUtils.getVideoId(url);
        return "<html><body style='margin:0;padding:0;background-color:#000;'>" +
                "<iframe width=\"100%\" height=\"100%\" " +
                "src=\"https://www.youtube-nocookie.com/embed/" + videoId + "?autoplay=1&rel=0&autohide=1&showinfo=0&controls=1;\" frameborder=\"0\" allowfullscreen></iframe>" +
                "</body></html>";
    }

    private final String mimeType = "text/html";
    private final String encoding = "UTF-8";

    /**
     * The cast is unchecked and its target type comes from the assignment, so a wrong type throws
     * ClassCastException at the caller.
     */
    private <V> V findById(int viewId) {
        return (V) findViewById(viewId);
    }

    public  interface OnPlayerStateChangedListener {
        void onChanged(boolean isPlaying);
    }

    private int currentPosition =0;
    /**
     * A listener set before setDirectVideo is dropped, and a later setDirectVideo creates a
     * presenter without it.
     */
    public void setOnPlayerStateChangedListener(OnPlayerStateChangedListener onPlayerStateChangedListener) {
        if (videoPresenter != null) {
            videoPresenter.setOnPlayerStateChangedListener(onPlayerStateChangedListener);
        }
    }

    /**
     * Returns null until setDirectVideo has run.
     */
    public IPauseVideo getVideoPlayer(){
        return videoPresenter;
    }


}
