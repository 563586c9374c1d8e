package com.pellavio.common.plugins.youtube;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Plays a YouTube video. Stand-in for the YouTube player library, which no registry serves: the
 * video's embed page plays in a web view.
 */
public class YouTubeActivity extends AppCompatActivity {
    private static final String EXTRA_VIDEO_URL = "VIDEO_URL";
    private WebView webView;

    /**
     * The Intent extra that holds the video's address.
     */
    public static String VIDEOURL() {
        return EXTRA_VIDEO_URL;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
        setContentView(webView);
        String url = getIntent().getStringExtra(EXTRA_VIDEO_URL);
        String videoId = videoId(url);
        webView.loadUrl(TextUtils.isEmpty(videoId) ? url : "https://www.youtube.com/embed/" + videoId + "?autoplay=1");
    }

    /**
     * The id of a watch ("?v=") or short ("youtu.be/") address, or null.
     */
    static String videoId(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Uri uri = Uri.parse(url);
        String id = uri.getQueryParameter("v");
        if (TextUtils.isEmpty(id) && "youtu.be".equalsIgnoreCase(uri.getHost())) {
            id = uri.getLastPathSegment();
        }
        return id;
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
