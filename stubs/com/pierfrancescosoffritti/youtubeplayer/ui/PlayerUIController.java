// Stand-in for AndroidYouTubePlayer's PlayerUIController (the 7.x API is not served): the player's title and buttons.
package com.pierfrancescosoffritti.youtubeplayer.ui;

import android.view.View;
import android.widget.TextView;

public final class PlayerUIController {

    private final TextView title;
    private final View fullscreenButton;

    public PlayerUIController(TextView title, View fullscreenButton) {
        this.title = title;
        this.fullscreenButton = fullscreenButton;
    }

    public void showFullscreenButton(boolean show) {
        fullscreenButton.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setVideoTitle(String videoTitle) {
        title.setText(videoTitle);
    }
}
