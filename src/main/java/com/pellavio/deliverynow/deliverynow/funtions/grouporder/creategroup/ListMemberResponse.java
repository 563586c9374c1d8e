package com.pellavio.deliverynow.deliverynow.funtions.grouporder.creategroup;

import com.pellavio.deliverynow.common.services.cloudservice.DNBaseResponse;

/**
 * The members of a group, for the group's member list. Its paging and error fields come from the base response; the
 * screens that use it read nothing else yet.
 */
public class ListMemberResponse extends DNBaseResponse {

    @Override
    protected String getPrefixPath() {
        return RESPONSE;
    }
}
