/*
 * Hosts one report fragment. setUpUI sets the screen title, builds the fragment through the
 * subclass hook, and places it in the content container. Pressing the send menu's done item hides
 * the keyboard and asks the fragment to validate and send.
 */
package com.pellavio.common.base.report;

import android.os.Bundle;
import android.view.MenuItem;

import com.pellavio.common.base.BaseCompatActivity;
import com.pellavio.id.activity.R;

public abstract class BaseReportActivity extends BaseCompatActivity {
    //region COMMON OVERRIDE METHODS

    @Override
    protected int layoutId() {
        return R.layout.common_layout_activity;
    }

    @Override
    protected void setUpUI(Bundle savedInstanceState) {
        setTitle(getReportScreenName());
        // The fragment is kept in a field so sendReport can reach it later.
        fragment = createReportFragment();
        replaceFragment(com.pellavio.tablenow.R.id.content, fragment);
    }

    @Override
    protected void setUpData() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == com.pellavio.base.R.id.item_menu_done){
            hideSoftKeyboard();
            sendReport();
        }

        // Calls super even after handling done, so base menu handling still runs.
        return super.onOptionsItemSelected(item);
    }


    //endregion

    //region DO YOUR WORK
    BaseReportFragment fragment;
    private void sendReport() {
        // The fragment stays null until setUpUI has run.
        if(fragment != null)
            fragment.checkAndSendReport();
    }
    //endregion

    //region ABSTRACT METHODS

    protected abstract BaseReportFragment createReportFragment();
    protected abstract String getReportScreenName();

    @Override
    protected int menuId() {
        return R.menu.menu_send;
    }


    //endregion
}
