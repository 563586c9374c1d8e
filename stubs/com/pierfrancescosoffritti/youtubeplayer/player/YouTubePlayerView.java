// Stand-in for AndroidYouTubePlayer's YouTubePlayerView (the 7.x API is not served): a dark frame with the video's title and state.
package com.pierfrancescosoffritti.youtubeplayer.player;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;

import com.pierfrancescosoffritti.youtubeplayer.ui.PlayerUIController;

/**
 * No video is streamed. initialize hands over a player whose listeners hear onReady on the main
 * thread; the view then shows the title that the UI controller is given and the player's state.
 */
public class YouTubePlayerView extends FrameLayout {

    /** Receives the player once the view has made it. */
    public interface OnInitListener {
        void onInitSuccess(YouTubePlayer player);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final TextView title;
    private final TextView state;
    private final TextView fullscreenButton;
    private final PlayerUIController controller;
    private YouTubePlayer player;

    public YouTubePlayerView(Context context) {
        this(context, null);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        title = new TextView(context);
        title.setTextColor(Color.WHITE);
        title.setPadding(pad, pad, pad, pad);
        addView(title, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        state = new TextView(context);
        state.setTextColor(Color.LTGRAY);
        state.setGravity(Gravity.CENTER);
        addView(state, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        fullscreenButton = new TextView(context);
        fullscreenButton.setText("[ ]");
        fullscreenButton.setTextColor(Color.WHITE);
        fullscreenButton.setPadding(pad, pad, pad, pad);
        addView(fullscreenButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.END));
        controller = new PlayerUIController(title, fullscreenButton);
    }

    /**
     * Makes the player (once) and hands it to the listener; the listeners that it adds hear
     * onReady right after, on the main thread. handleNetworkEvents is kept for the caller's sake:
     * the stand-in uses no network.
     */
    public void initialize(final OnInitListener listener, boolean handleNetworkEvents) {
        if (player == null) {
            player = new YouTubePlayer(this);
        }
        final YouTubePlayer ready = player;
        handler.post(new Runnable() {
            @Override
            public void run() {
                int before = ready.getListeners().size();
                listener.onInitSuccess(ready);
                for (AbstractYouTubePlayerListener l : new ArrayList<>(ready.getListeners().subList(before, ready.getListeners().size()))) {
                    l.onReady();
                }
            }
        });
    }

    public PlayerUIController getPlayerUIController() {
        return controller;
    }

    /** Stops the player; later calls on it change nothing shown. */
    public void release() {
        handler.removeCallbacksAndMessages(null);
        if (player != null) {
            player.pause();
        }
        player = null;
        state.setText("");
    }

    void showState(YouTubePlayer from) {
        if (from == player) {
            state.setText(from.describe());
        }
    }
}
