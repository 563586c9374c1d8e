package com.pellavio.ui.functions.userprofile.follow;

/**
 * Told about the clicks on a row of a user list: follow, and open the user.
 */
public interface IFollow {

    void onSubscribe(int position);

    void onOpenUser(int position);
}
