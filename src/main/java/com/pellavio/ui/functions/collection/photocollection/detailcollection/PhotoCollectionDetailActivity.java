/*
 * Hosts a PhotoCollectionDetailFragment for the collection id taken from the intent and listens
 * for its callbacks. onUpdateHeader stores the collection's owner, shows their name as the
 * subtitle and makes the toolbar open that user. onUpdateMenu stores the model and invalidates the
 * menu, so onPrepareOptionsMenu can show the edit and delete items only to the owner. Those menu
 * choices are forwarded back to the same fragment.
 */
package com.pellavio.ui.functions.collection.photocollection.detailcollection;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuItem;

import com.pellavio.common.base.BaseCompatActivity;
import com.pellavio.common.model.LoginUser;
import com.pellavio.common.model.User;
import com.pellavio.constants.Constants;
import com.pellavio.id.activity.R;
import com.pellavio.login.UserManager;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.utils.UtilFuntions;

public class PhotoCollectionDetailActivity extends BaseCompatActivity implements PhotoCollectionDetailFragment.PhotoCollectionDetailUpdateHeaderEvent {

    PhotoCollectionDetailFragment detailFragment;
    PhotoCollectionDetailListModel collectionDetailModel;
    private User curUser;

    @Override
    protected int layoutId() {
        return R.layout.common_layout_activity;
    }

    @Override
    protected void setUpUI(Bundle savedInstanceState) {
        setTitle(getString(R.string.txt_title_photo_collection));

        if (toolbar != null) {
            // Tapping the toolbar does nothing until onUpdateHeader has supplied curUser.
            toolbar.setOnClickListener(v -> {
                if (curUser != null) {
                    FoodyAction.openUser(curUser.getId(), PhotoCollectionDetailActivity.this);
                }
            });
        }

        String photoCollectionId = getIntent().getStringExtra(Constants.EXTRA_PHOTO_COLLECTION_ID);
        // The fragment is kept in a field so menu actions can call deleteCollection and
        // editCollection on it.
        detailFragment = PhotoCollectionDetailFragment.newInstance(photoCollectionId, getScreenName());
        replaceFragment(com.pellavio.tablenow.R.id.content, detailFragment);
    }

    @Override
    protected void setUpData() {
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected String getScreenName() {
        return "Photo Collection Detail";
    }

    @Override
    public void onUpdateHeader(@NonNull User user) {
        curUser = user;
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setSubtitle(UtilFuntions.getString(R.string.txt_by_title_photocollection, user.getDisplayName()));
        }
    }

    @Override
    public void onUpdateMenu(@NonNull PhotoCollectionDetailResponse result) {
        collectionDetailModel = result.getModel();
        // Invalidating makes the system call onPrepareOptionsMenu again, now with the model set.
        invalidateOptionsMenu();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_detail_photo_collection, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Until onUpdateMenu runs, collectionDetailModel is null, so checkHaveMenu returns false
        // and the menu starts out hidden.
        final boolean isHaveAdMenu = checkHaveMenu();

        // Visibility is all or nothing: every inflated item is shown or hidden together.
        for (int i = 0; i < menu.size(); i++) {
            menu.getItem(i).setVisible(isHaveAdMenu);
        }

        return super.onPrepareOptionsMenu(menu);
    }


    private boolean checkHaveMenu() {
        boolean isMyAd = false;
        LoginUser loginUser = UserManager.getInstance().getLoginUser();

        // A logged-out user, a missing owner or a missing owner id all leave isMyAd false.
        if (collectionDetailModel != null && loginUser != null && loginUser.isLoggedIn()) {
            User user = collectionDetailModel.getUser();
            if (user != null && user.getId() != null) {
                isMyAd = user.getId().equals(loginUser.getId());
            }
        }

        return isMyAd;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.item_menu_delete_collection) {
            detailFragment.deleteCollection();
        } else if (id == R.id.item_menu_edit_collection) {
            detailFragment.editCollection();
        }
        // Both the delete and edit actions still fall through to super, and its result is
        // returned.
        return super.onOptionsItemSelected(item);
    }
}
