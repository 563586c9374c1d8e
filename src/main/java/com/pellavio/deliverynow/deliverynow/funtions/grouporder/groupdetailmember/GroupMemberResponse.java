package com.pellavio.deliverynow.deliverynow.funtions.grouporder.groupdetailmember;

import com.pellavio.deliverynow.common.services.cloudservice.DNBaseResponse;

/**
 * One group and its members, for the group's detail. Its paging and error fields come from the base response; the
 * screens that use it read nothing else yet.
 */
public class GroupMemberResponse extends DNBaseResponse {

    @Override
    protected String getPrefixPath() {
        return RESPONSE;
    }
}
