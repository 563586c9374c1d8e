package com.pellavio.ui.functions.post.addnewplace.view;

import com.pellavio.common.managers.cloudservice.response.PostNewRestaurantResponse;

/**
 * The add-a-place screen: told when the new place is being sent and what was answered.
 */
public interface IAddNewPlaceView {

    void onStartPostResaurant();

    void onRestaurantPosted(PostNewRestaurantResponse result);
}
