/*
 * Chooses the URL the web view loads: event 14 reads the game the caller put in the intent as JSON
 * under "game", and every other event uses ApiConfigs.getLinkGame().
 */
package com.pellavio.ui.functions.gamefun;

import android.text.TextUtils;

import com.pellavio.common.model.Game;
import com.pellavio.configs.ApiConfigs;
import com.pellavio.ui.activities.SimpleWebViewActivity;
import com.google.gson.Gson;

public class MiniGameWebViewActivity extends SimpleWebViewActivity {

    @Override
    protected String getUrlByEvent(int event) {
        String link;
        switch (event) {
            // mini game event: use the link of the game passed in the intent
            case 14:
                Game game = new Gson().fromJson(getIntent().getStringExtra("game"), Game.class);
                // A missing extra makes Gson return null, and a game with an empty link also falls
                // back to the default link.
                if (game != null && !TextUtils.isEmpty(game.link)) {
                    link = game.link;
                } else {
                    link = ApiConfigs.getLinkGame();
                }
                break;
            default:
                link = ApiConfigs.getLinkGame();
                break;
        }

        return link;
    }
}
