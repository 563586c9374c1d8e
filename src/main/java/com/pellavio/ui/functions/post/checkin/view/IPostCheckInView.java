package com.pellavio.ui.functions.post.checkin.view;

import com.pellavio.common.managers.cloudservice.response.PostRestaurantCheckInResponse;

/**
 * The check-in screen: told when the check-in is being made and what it answered.
 */
public interface IPostCheckInView {

    void onGetCheckInId();

    void onResultGetCheckInId(PostRestaurantCheckInResponse result);
}
