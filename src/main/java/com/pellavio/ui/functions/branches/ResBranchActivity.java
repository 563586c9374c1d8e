/*
 * Hosts ResBranchFragment2 inside the common activity layout. Any intent extras are handed over as
 * the fragment's arguments. setUpData and loadData do nothing, and analytics see the screen as
 * "ResBranchScreen".
 */
package com.pellavio.ui.functions.branches;

import android.os.Bundle;

import com.pellavio.common.base.BaseCompatActivity;
import com.pellavio.id.activity.R;

public class ResBranchActivity extends BaseCompatActivity {

    @Override
    protected int layoutId() {
        return R.layout.common_layout_activity;
    }

    @Override
    protected void setUpUI(Bundle savedInstanceState) {
        ResBranchFragment2 resBranchFragment = ResBranchFragment2.newInstance();
        // Extras replace the fragment's arguments only when the intent carries some. Otherwise the
        // fragment keeps the arguments from newInstance.
        if (getIntent()!=null&&getIntent().getExtras()!=null)
            resBranchFragment.setArguments(getIntent().getExtras());
        replaceFragment(com.pellavio.tablenow.R.id.content,resBranchFragment);

    }

    @Override
    protected void setUpData() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected String getScreenName() {
        // Fixed screen name reported through the base activity.
        return "ResBranchScreen";
    }


}
