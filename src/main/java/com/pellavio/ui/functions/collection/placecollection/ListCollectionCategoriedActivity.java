/*
 * Activity that shows the categorised collection list inside the shared container layout, titled
 * with the singular collection string. The fragment is added only for a logged-in user, so anyone
 * else sees the empty container with just the title.
 */
package com.pellavio.ui.functions.collection.placecollection;

import android.os.Bundle;

import com.pellavio.common.model.LoginUser;
import com.pellavio.id.activity.R;
import com.pellavio.login.UserManager;
import com.pellavio.ui.functions.collection.placecollection.fragments.CollectionCategoriedFragment;
import com.pellavio.vn.activity.BaseActivity;

public class ListCollectionCategoriedActivity extends BaseActivity{

    /**
     * Tag passed to addFragment so the fragment can be looked up again by tag.
     */
    public static final String FRAGMENT_TAG = "com.pellavio.id.activity.COLLECTION_CATEGORIED_FRAGMENT_TAG";
    private CollectionCategoriedFragment mCollectionFragment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithAction(R.layout.common_layout_activity, 0);

        // Quantity 1 selects the singular form of the plural resource.
        String title = getResources().getQuantityString(R.plurals.TEXT_COLLECTION, 1);
        setTitle(title);

        LoginUser loginUser = UserManager.getInstance().getLoginUser();
        if (loginUser != null && loginUser.isLoggedIn()) {
            mCollectionFragment = CollectionCategoriedFragment.newInstance();
            addFragment(com.pellavio.tablenow.R.id.content, mCollectionFragment, FRAGMENT_TAG);
        }
    }

    @Override
    protected String getScreenName() {
        return "ListCollectionCategoriedScreen";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
