package com.pellavio.common.managers.cloudservice.response;

/**
 * Members found by a keyword search: the same list of users as a friend list.
 */
public class TopMembersSearchResponse extends FriendListResponse {
}
