/*
 * Hosts a CollectionCategoriedFragment in the common activity layout and hands it the launching
 * intent's extras as its arguments, so the fragment reads its own inputs. setUpUI sets the title
 * from a string resource formatted with 1 and places the fragment in the content container; data
 * setup and loading are left to the fragment.
 */
package com.pellavio.ui.functions.collection;

import android.os.Bundle;

import com.pellavio.common.base.BaseCompatActivity;
import com.pellavio.id.activity.R;
import com.pellavio.ui.functions.collection.placecollection.fragments.CollectionCategoriedFragment;

public class CollectionScreenActivity extends BaseCompatActivity {
    private int tabIndex;

    @Override
    protected int layoutId() {
        return R.layout.common_layout_activity;
    }

    @Override
    protected void setUpUI(Bundle savedInstanceState) {

        String title = getResources().getString(R.string.title_place_collections, 1);
        setTitle(title);
        CollectionCategoriedFragment collectionCategoriedFragment = new CollectionCategoriedFragment();
        collectionCategoriedFragment.setArguments(getIntent().getExtras());
        replaceFragment(com.pellavio.tablenow.R.id.content, collectionCategoriedFragment);
    }

    @Override
    protected void setUpData() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Turns off the transition animation when this screen pauses.
        overridePendingTransition(com.pellavio.base.R.anim.no_anim, com.pellavio.base.R.anim.no_anim);
    }

    @Override
    protected String getScreenName() {
        return null;
    }
}
