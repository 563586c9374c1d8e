package com.pellavio.deliverynow.common.models;

import android.text.TextUtils;

import com.pellavio.utils.DateUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The status changes of an order, each with its time.
 */
public class StatusLog implements Serializable {

    private ArrayList<Transition> transitions;

    public ArrayList<Transition> getTransitions() {
        return transitions;
    }

    public void setTransitions(ArrayList<Transition> transitions) {
        this.transitions = transitions;
    }

    public void addTransition(Transition transition) {
        if (transitions == null) {
            transitions = new ArrayList<>();
        }
        transitions.add(transition);
    }

    /**
     * One status the order went into, and when (the server's date form).
     */
    public static class Transition implements Serializable {

        private String status;
        private String timestamp;

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }

        /**
         * The time in the given form; "" when there is none.
         */
        public String getFormatTimeStamp(String format) {
            return !TextUtils.isEmpty(timestamp) ? DateUtils.formatDateFromServer(timestamp, format) : "";
        }
    }
}
