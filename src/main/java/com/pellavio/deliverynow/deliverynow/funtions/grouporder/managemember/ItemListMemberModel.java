/*
 * List model that wraps one UserOrder as its data; it is the model type both row holders in this
 * package take in renderData.
 */
package com.pellavio.deliverynow.deliverynow.funtions.grouporder.managemember;

import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.models.UserOrder;

public class ItemListMemberModel extends BaseRvViewModel<UserOrder> {

    public ItemListMemberModel(UserOrder listMem) {
        setData(listMem);
    }


}
