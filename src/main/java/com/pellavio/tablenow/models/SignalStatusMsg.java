package com.pellavio.tablenow.models;

import java.io.Serializable;

/**
 * Title and message the server sends back after a booking status is signalled.
 */
public class SignalStatusMsg implements Serializable {

    private String title;
    private String msg;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
