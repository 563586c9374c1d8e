package com.pellavio.common.plugins.playvideo.activities.exoplayer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Plays a video from its address on the whole screen.
 */
public class PlayerActivity extends AppCompatActivity {
    private static final String EXTRA_URL = "extra_video_url";
    private PlayerVideoPresenter videoPresenter;

    public static Intent buildIntent(Context context, String url) {
        Intent intent = new Intent(context, PlayerActivity.class);
        intent.putExtra(EXTRA_URL, url);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        videoPresenter = new PlayerVideoPresenter(this, Uri.parse(getIntent().getStringExtra(EXTRA_URL)));
        setContentView(videoPresenter.createView());
        videoPresenter.initializePlayer();
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoPresenter.pausePlayer();
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoPresenter.resumePlayer();
    }

    @Override
    protected void onDestroy() {
        videoPresenter.releasePlayer();
        super.onDestroy();
    }
}
