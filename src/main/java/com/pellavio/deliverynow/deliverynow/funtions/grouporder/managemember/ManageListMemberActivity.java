/*
 * Screen that hosts the member-management list. It builds its presenter as an anonymous subclass
 * that adds an app-bar header and a footer with a delete-group button. Swipe-back finishing is
 * enabled, and the screen name is reported as a fixed string.
 */
package com.pellavio.deliverynow.deliverynow.funtions.grouporder.managemember;

import android.support.annotation.NonNull;
import android.widget.TextView;

import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.BaseCommonActivity;
import com.pellavio.deliverynow.common.utils.DNFoodyAction;

public class ManageListMemberActivity extends BaseCommonActivity<ManageListMemberPresenter> {
    @Override
    protected boolean isSwipeBackFinish() {
        return true;
    }

    @Override
    protected String getScreenName() {
        return "Manage List Member";
    }

    @NonNull
    @Override
    public ManageListMemberPresenter createViewPresenter() {
        return new ManageListMemberPresenter(this) {
            @Override
            protected void addHeaderFooter() {
                // Header and footer are each registered with a layout id and a callback that
                // receives the inflated view for setup.
                addHeaderView(R.layout.appbar_layout, view -> {
                    initActivityHeaderUI(view);
                });
                addFooterView(R.layout.dn_group_order_footer_btn_delete_group, view -> {
                    TextView deleteGroup = findViewById(R.id.btn_delete);
                    deleteGroup.setOnClickListener(v -> {
                        DNFoodyAction.openGroupMemberScreen(getActivity());
                    });
                });
            }
        };
    }
}
