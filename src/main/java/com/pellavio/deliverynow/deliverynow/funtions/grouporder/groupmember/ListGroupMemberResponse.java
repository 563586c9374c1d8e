package com.pellavio.deliverynow.deliverynow.funtions.grouporder.groupmember;

import com.pellavio.deliverynow.common.services.cloudservice.DNBaseResponse;

/**
 * The user's groups, for the list of groups. Its paging and error fields come from the base response; the
 * screens that use it read nothing else yet.
 */
public class ListGroupMemberResponse extends DNBaseResponse {

    @Override
    protected String getPrefixPath() {
        return RESPONSE;
    }
}
