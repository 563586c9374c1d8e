/*
 * Activity hosting ResSavedToCollectionFragment in the shared container layout, passing it all the
 * intent extras as its arguments.
 */
package com.pellavio.ui.functions.collection.placecollection;

import android.os.Bundle;

import com.pellavio.common.base.BaseCompatActivity;
import com.pellavio.id.activity.R;
import com.pellavio.ui.functions.collection.placecollection.fragments.ResSavedToCollectionFragment;

public class ResSavedToCollectionActivity extends BaseCompatActivity{

    @Override
    protected void setUpUI(Bundle savedInstanceState) {
        // The singular collection title is set first and is then overwritten by the resName extra
        // whenever an intent is present.
        String title = getResources().getQuantityString(R.plurals.TEXT_COLLECTION, 1);
        setTitle(title);

        if (getIntent() != null) {
            String resName = getIntent().getStringExtra("resName");
            setTitle(resName);
        }

        ResSavedToCollectionFragment fragment = new ResSavedToCollectionFragment();
        // The fragment reads its inputs from these extras, so any extra it needs must be present
        // on the launching intent.
        fragment.setArguments(getIntent().getExtras());
        replaceFragment(com.pellavio.tablenow.R.id.content, fragment);
    }

    @Override
    protected void setUpData() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected String getScreenName() {
        return "ListResSavedToCollectionScreen";
    }

    @Override
    protected int layoutId() {
        return R.layout.common_layout_activity;
    }
}
