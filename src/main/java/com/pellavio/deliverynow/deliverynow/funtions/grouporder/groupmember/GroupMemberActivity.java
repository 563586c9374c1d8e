/*
 * Builds the group member screen. The title comes from a string resource, and the
 * GroupMemberPresenter it creates uses the app bar as its header. Tapping that header opens the
 * group detail member screen through DNFoodyAction.
 */
package com.pellavio.deliverynow.deliverynow.funtions.grouporder.groupmember;

import android.support.annotation.NonNull;

import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.BaseCommonActivity;
import com.pellavio.deliverynow.common.utils.DNFoodyAction;
import com.pellavio.utils.FUtils;

public class GroupMemberActivity extends BaseCommonActivity<GroupMemberPresenter> {
    @Override
    protected boolean isSwipeBackFinish() {
        return true;
    }

    @Override
    protected String getScreenName() {
        return "Group Member";
    }

    @Override
    protected CharSequence getActivityTitle() {
        // The title is read from resources through FUtils, while the screen name above is a fixed
        // string.
        return FUtils.getString(R.string.dn_txt_group_member);
    }

    @NonNull
    @Override
    public GroupMemberPresenter createViewPresenter() {
        return new GroupMemberPresenter(this) {
            @Override
            protected void addHeaderFooter() {
                // The header's binder sets up the app bar and a click listener on the header view
                // that opens the detail screen.
                addHeaderView(R.layout.appbar_layout, view -> {
                    initActivityHeaderUI(view);
                    // getActivity resolves to the presenter's method, because the lambda sits
                    // inside the anonymous presenter subclass.
                    view.setOnClickListener(v -> DNFoodyAction.openGroupDetailMemberScreen(getActivity()));
                });
            }
        };
    }


}
