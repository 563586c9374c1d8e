/*
 * Builds the group detail member screen. The activity creates a GroupDetailMemberPresenter as an
 * anonymous subclass, and its addHeaderFooter adds the app-bar header, bound through the
 * activity's initActivityHeaderUI, and a member sub-header layout.
 */
package com.pellavio.deliverynow.deliverynow.funtions.grouporder.groupdetailmember;

import android.support.annotation.NonNull;

import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.BaseCommonActivity;

public class GroupDetailMemberActivity extends BaseCommonActivity<GroupDetailMemberPresenter> {
    @Override
    protected boolean isSwipeBackFinish() {
        return true;
    }

    @Override
    protected String getScreenName() {
        return "Group Detail Member";
    }

    @NonNull
    @Override
    public GroupDetailMemberPresenter createViewPresenter() {
        // The anonymous subclass lets the activity supply its own header binder, because
        // addHeaderFooter is overridden here and not in GroupDetailMemberPresenter.
        return new GroupDetailMemberPresenter(this) {
            @Override
            protected void addHeaderFooter() {
                addHeaderView(R.layout.appbar_layout, GroupDetailMemberActivity.this::initActivityHeaderUI);
                addSubHeaderView(R.layout.dn_group_order_sub_detail_member, view -> {

                });
            }
        };
    }


}
