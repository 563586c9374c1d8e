package com.pellavio.ui.functions.userprofile;

import com.pellavio.common.model.User;

import java.io.Serializable;

/**
 * What to open on a user's profile: the user (null for the logged-in user), the tab and the tab's
 * inner page. Kept while the user signs in, so it is Serializable.
 */
public class LoginUserProfileData implements Serializable {

    private User user;
    private UserProfileActivity.UserProfileTabs profileTabs;
    private int childrenTab;

    public LoginUserProfileData(User user, UserProfileActivity.UserProfileTabs profileTabs, int childrenTab) {
        this.user = user;
        this.profileTabs = profileTabs;
        this.childrenTab = childrenTab;
    }

    public User getUser() {
        return user;
    }

    public UserProfileActivity.UserProfileTabs getProfileTabs() {
        return profileTabs;
    }

    public int getChildrenTab() {
        return childrenTab;
    }
}
