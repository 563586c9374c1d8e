/*
 * Hosts SearchFragment2 in the content container and creates it only after the decor view runs a
 * posted task. When the fragment signals createFinish, a placeholder view is removed. The back key
 * is passed to the fragment first.
 */
package com.pellavio.ui.functions.search2;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.pellavio.common.base.BaseCompatActivity;
import com.pellavio.id.activity.R;

public class SearchActivity extends BaseCompatActivity implements SearchFragment2.ISee {


    private SearchFragment2 searchFragment2;
    private int tabIndex;

    @Override
    protected int layoutId() {
        return R.layout.search_layout_acitivity;
    }


    @Override
    protected void setUpUI(Bundle savedInstanceState) {
        // Posting defers creating the fragment, so searchFragment2 stays null until the task runs;
        // onKeyUp checks for that.
        getWindow().getDecorView().post(() -> {
            // The activity's intent extras are forwarded to the fragment, with false as the second
            // argument.
            searchFragment2 = SearchFragment2.newInstance(getIntent().getExtras(), false);
            replaceFragment(com.pellavio.tablenow.R.id.content, searchFragment2);
        });

    }

    @Override
    protected void setUpData() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void onStart() {
        super.onStart();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected String getScreenName() {
        // No screen name is reported for this activity.
        return null;
    }

    @Override
    public boolean isSee() {
        // Always true for this host.
        return true;
    }

    @Override
    public void createFinish() {
        // The placeholder is removed from the content container once the fragment reports it is
        // ready; the null check makes later calls do nothing.
        final View fakeView = findViewById(com.pellavio.login.R.id.fake_view);
        if (fakeView != null) {
            ViewGroup vg = findViewById(com.pellavio.tablenow.R.id.content);
            vg.removeView(fakeView);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The soft keyboard is hidden as the activity is destroyed.
        hideSoftKeyboard();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (searchFragment2 != null && searchFragment2.isVisible()) {
                // If the visible fragment returns false, the back key is consumed here; otherwise
                // it falls through to the default key-up handling.
                if (!searchFragment2.onBackPressed()) {
                    return true;
                }
            }
        }
        return super.onKeyUp(keyCode, event);
    }
}
