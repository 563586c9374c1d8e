/*
 * A serializable UserAction with no state of its own. Its HASHKEY interface holds the "checkinId"
 * key string.
 */
package com.pellavio.common.model;

import java.io.Serializable;

public class Checkin extends UserAction implements Serializable {

    public Checkin() {
        super();
    }

    public interface HASHKEY {
        String CHECKIN_ID = "checkinId";
    }

}
