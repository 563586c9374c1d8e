/*
 * Screen for creating a new group order: a swipe-back activity titled from a string resource, with
 * its presenter built inline. That presenter adds three parts: an app bar header, a sub-header
 * holding the group name field, and a footer with a save button that opens the member list screen.
 */
package com.pellavio.deliverynow.deliverynow.funtions.grouporder.creategroup;

import android.support.annotation.NonNull;
import android.text.Editable;
import android.widget.EditText;
import android.widget.TextView;

import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.BaseCommonActivity;
import com.pellavio.deliverynow.common.listeners.TextWatcher2;
import com.pellavio.deliverynow.common.utils.DNFoodyAction;
import com.pellavio.utils.FUtils;

public class CreateGroupOrderActivity extends BaseCommonActivity<CreateGroupOrderPresenter> {

    @Override
    protected boolean isSwipeBackFinish() {
        // Returning true lets this screen be closed with a swipe-back gesture.
        return true;
    }

    @Override
    protected String getScreenName() {
        return "Create Group Order";
    }

    @Override
    protected CharSequence getActivityTitle() {
        return FUtils.getString(R.string.dn_txt_create_new_group);
    }

    @Override
    @NonNull
    public CreateGroupOrderPresenter createViewPresenter() {
        return new CreateGroupOrderPresenter(this) {
            @Override
            protected void addHeaderFooter() {
                // The header is the shared app bar layout, set up by the activity's
                // initActivityHeaderUI.
                addHeaderView(R.layout.appbar_layout, view -> initActivityHeaderUI(view));

                // The sub-header layout holds the group name field that is looked up below.
                addSubHeaderView(R.layout.dn_item_sub_create_group_order, view -> {
                    EditText edtGroupOrderName = (EditText) findViewById(R.id.edt_group_order_name);
                    edtGroupOrderName.addTextChangedListener(new TextWatcher2() {
                        @Override
                        public void afterTextChanged(Editable s) {

                        }
                    });
                });
                addFooterView(R.layout.dn_group_order_footer_btn_save, view -> {
                    TextView btnSave = (TextView) findViewById(R.id.btn_save);
                    btnSave.setOnClickListener(v -> {
                        // Save goes straight to the member list screen through DNFoodyAction,
                        // using the current activity.
                        DNFoodyAction.openListMemberScreen(getActivity());
                    });
                });
            }
        };
    }


}
