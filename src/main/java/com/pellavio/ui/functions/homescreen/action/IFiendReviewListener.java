package com.pellavio.ui.functions.homescreen.action;

import com.pellavio.common.model.User;

import java.util.List;

/**
 * Gives the friends who reviewed a place.
 */
public interface IFiendReviewListener {

    List<User> getListFriendReviewFrom(String restaurantId);
}
