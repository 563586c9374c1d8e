package com.pellavio.ui.functions.campaign.play;

/**
 * The lucky draw a post took part in: its id, the message to show and whether the user is
 * already subscribed (has given their details).
 */
public class LuckyDraw {
    private String id;
    private String msg;
    private boolean subscribed;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public boolean isSubscribed() {
        return subscribed;
    }

    public void setSubscribed(boolean subscribed) {
        this.subscribed = subscribed;
    }
}
