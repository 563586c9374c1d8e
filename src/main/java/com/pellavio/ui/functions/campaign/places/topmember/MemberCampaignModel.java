package com.pellavio.ui.functions.campaign.places.topmember;

import com.pellavio.common.model.Photo;

/**
 * A member in a campaign ranking: id, name, avatar, whether the account is verified, whether the
 * signed-in user follows them, and how many places they have unlocked.
 */
public class MemberCampaignModel {
    private String id;
    private String name;
    private Photo photo;
    private boolean verified;
    private boolean following;
    private int numUnlock;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Photo getPhoto() {
        return photo;
    }

    public void setPhoto(Photo photo) {
        this.photo = photo;
    }

    public boolean isVerified() {
        return verified;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    public boolean isFollowing() {
        return following;
    }

    public void setFollowing(boolean following) {
        this.following = following;
    }

    public int getNumUnlock() {
        return numUnlock;
    }

    public void setNumUnlock(int numUnlock) {
        this.numUnlock = numUnlock;
    }
}
