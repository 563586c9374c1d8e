/*
 * Stores a mini-game name on top of a CountryService built from an id, with MINI_GAME_SERVICE as
 * its class-wide service string.
 */
package com.pellavio.deliverynow.deliverynow.models.services;

import com.pellavio.common.model.services.CountryService;

public class MiniGameService extends CountryService {
    public MiniGameService(String id) {
        super(id);
    }

    public static String MINI_GAME_SERVICE = "mini_game";

    private String miniGameName;

    public String getMiniGameName() {
        return miniGameName;
    }

    public void setMiniGameName(String miniGameName) {
        this.miniGameName = miniGameName;
    }
}
