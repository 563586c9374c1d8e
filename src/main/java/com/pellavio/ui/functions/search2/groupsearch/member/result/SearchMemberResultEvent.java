package com.pellavio.ui.functions.search2.groupsearch.member.result;

import com.pellavio.base.BaseViewListener;
import com.pellavio.common.model.User;
import com.pellavio.eventmanager.FoodyEventHandler;

/**
 * Follows or unfollows a member from the search results, and hears the follow events that change
 * a member's state.
 */
public interface SearchMemberResultEvent extends FoodyEventHandler, BaseViewListener {

    void onFollow(User item);
}
