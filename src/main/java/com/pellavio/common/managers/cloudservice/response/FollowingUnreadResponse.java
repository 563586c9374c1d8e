package com.pellavio.common.managers.cloudservice.response;

/**
 * The number of unread notifications of the asked type for the user: read as
 * NotificationUnreadResponse reads it, from the totalCount attribute of the root.
 */
public class FollowingUnreadResponse extends NotificationUnreadResponse {
}
