/*
 * An event that carries a User and a String key; the user is both the payload and a separate
 * field.
 */
package com.pellavio.events;

import com.pellavio.common.model.User;
import com.pellavio.eventmanager.FoodyEvent;

public class UpdateFollowEvent extends FoodyEvent {

    private String mKey;
    private User mUser;

    public UpdateFollowEvent(String key,User user) {
        super(user);
        this.mUser = user;
        this.mKey = key;
    }

    public User getUser(){
        return mUser;
    }

    @Override
    public String getKey() {
        return mKey;
    }
}
