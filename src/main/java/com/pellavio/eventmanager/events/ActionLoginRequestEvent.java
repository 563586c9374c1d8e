package com.pellavio.eventmanager.events;

import com.pellavio.eventmanager.FoodyEvent;
import com.pellavio.eventmanager.NextActionEventListener;

/**
 * Asks for a login and names the action to resume once it succeeds: what is the action's name,
 * requestId tells which screen or object asked (a class name or a hash code), data is what the
 * action needs (of type T), and listener, if any, hears when it is done.
 */
public class ActionLoginRequestEvent<T> extends FoodyEvent<T> {

    private String requestId;
    private String what;
    private NextActionEventListener listener;

    public ActionLoginRequestEvent() {
        super(null);
    }

    public ActionLoginRequestEvent(String what) {
        super(null);
        this.what = what;
    }

    public ActionLoginRequestEvent(String requestId, String what) {
        super(null);
        this.requestId = requestId;
        this.what = what;
    }

    public ActionLoginRequestEvent(T data, String requestId, String what) {
        super(data);
        this.requestId = requestId;
        this.what = what;
    }

    public ActionLoginRequestEvent(T data, String requestId, String what, NextActionEventListener listener) {
        super(data);
        this.requestId = requestId;
        this.what = what;
        this.listener = listener;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getWhat() {
        return what;
    }

    public void setWhat(String what) {
        this.what = what;
    }

    public NextActionEventListener getListener() {
        return listener;
    }

    /**
     * True when this request is for the given action and was sent by the object with that hash
     * code.
     */
    public boolean checkWhatWithHashCodeMenu(String what, int hashCode) {
        return what != null && what.equals(this.what) && String.valueOf(hashCode).equals(requestId);
    }
}
