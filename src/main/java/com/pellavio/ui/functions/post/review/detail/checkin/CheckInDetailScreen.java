/*
 * Hosts CheckInDetailFragment, creating it with the launching intent's extras and placing it in
 * the content container. The more-actions and add-photo menu items are shown only when the
 * fragment reports the current user. The edit, add-photo and delete choices are forwarded to the
 * fragment. The screen's own data hooks are empty because the fragment loads the data.
 */
package com.pellavio.ui.functions.post.review.detail.checkin;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.pellavio.id.activity.R;
import com.pellavio.ui.functions.post.review.detail.UserActionDetailScreen;

public class CheckInDetailScreen extends UserActionDetailScreen<CheckInDetailFragment> {

    @Override
    protected void setUpUI(Bundle savedInstanceState) {
        super.setUpUI(savedInstanceState);
        setTitle(R.string.TEXT_CHECKIN);

        // The fragment's arguments are the intent extras, and its presenter reads the check-in id
        // from them.
        userActionDetailFragment = new CheckInDetailFragment();
        userActionDetailFragment.setArguments(getIntent().getExtras());
        replaceFragment(com.pellavio.tablenow.R.id.content, userActionDetailFragment);
    }
    @Override
    protected String getScreenName() {
        return null;
    }

    @Override
    protected void setUpData() {}

    @Override
    protected void loadData() {}

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The fragment is null until setUpUI runs, so the menu is left unchanged before then.
        if (null != userActionDetailFragment){
            final boolean isCurrentUser = userActionDetailFragment.isCurrentUser();
            MenuItem moreAction = menu.findItem(com.pellavio.base.R.id.llMenu);

            // The edit and delete items are looked up, but their visibility is not changed here.
            menu.findItem(R.id.btnEditCheckin);
            menu.findItem(R.id.btnDeleteCheckin);
            MenuItem addPhoto = menu.findItem(R.id.btnAddMorePhoto);

            if (moreAction != null) {
                moreAction.setVisible(isCurrentUser);
            }

            if (addPhoto != null) {
                addPhoto.setVisible(isCurrentUser);
            }
        }

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Menu actions are dispatched only when validFragment passes. The superclass handler is
        // called in every case.
        if (validFragment()) {
            switch (item.getItemId()){
                case R.id.btnEditCheckin:
                    userActionDetailFragment.edit();
                    break;
                case R.id.btnAddMorePhoto:
                    userActionDetailFragment.editToAddMorePhoto();
                    break;
                case R.id.btnDeleteCheckin:
                    userActionDetailFragment.delete();
                    break;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected int menuId() {
        return R.menu.checkin_detail_menu;
    }
}
