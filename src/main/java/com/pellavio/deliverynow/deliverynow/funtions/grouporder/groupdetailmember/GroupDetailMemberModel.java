/*
 * Wraps one UserOrder as a list row model. setData stores it so GroupDetailMemberHolder can read
 * it back with getData.
 */
package com.pellavio.deliverynow.deliverynow.funtions.grouporder.groupdetailmember;

import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.models.UserOrder;

public class GroupDetailMemberModel extends BaseRvViewModel<UserOrder> {
    public GroupDetailMemberModel(UserOrder userOrder) {
        setData(userOrder);
    }
}
