/*
 * Lists merchant branches by hosting a ListMerChantBranchesFragment that receives the launching
 * intent's extras, and wires a close button in the layout to finish the activity. It sets no title
 * of its own.
 */
package com.pellavio.ui.functions.ecoupon.activities;

import android.os.Bundle;
import android.view.View;

import com.pellavio.common.base.BaseCompatActivity;
import com.pellavio.id.activity.R;
import com.pellavio.ui.functions.ecoupon.fragments.ListMerChantBranchesFragment;

public class ListMerChantBranchesActivity extends BaseCompatActivity{

    @Override
    protected int layoutId() {
        return R.layout.activity_list_place_accept_e_coupon;
    }

    @Override
    protected void setUpUI(Bundle savedInstanceState) {
        ListMerChantBranchesFragment listMerChantBranchesFragment = ListMerChantBranchesFragment.newInstance();
        if (getIntent() != null && getIntent().getExtras() != null)
            listMerChantBranchesFragment.setArguments(getIntent().getExtras());
        replaceFragment(com.pellavio.tablenow.R.id.content, listMerChantBranchesFragment);
        // The close button id comes from the login module's R class, so this activity's layout
        // must contain a view with that id for the listener to attach.
        findViewId(com.pellavio.login.R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void setUpData() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected String getScreenName() {
        return "ListMerChantBranchesScreen";
    }
}
