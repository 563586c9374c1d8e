/*
 * Hosts the search screen. On UI setup it creates a MainSearchFragment, gives it the launching
 * intent's extras and puts it in the content container. It finishes itself when a language change
 * event arrives.
 */
package com.pellavio.deliverynow.deliverynow.funtions.searches.activities;

import android.os.Bundle;

import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.ui.activities.BaseActivity;
import com.pellavio.deliverynow.deliverynow.funtions.appsetting.ChangeLanguageEvent;
import com.pellavio.deliverynow.deliverynow.funtions.searches.fragments.MainSearchFragment;
import com.pellavio.eventmanager.FoodyEvent;

public class SearchActivity extends BaseActivity {


    @Override
    protected int layoutId() {
        return R.layout.dn_common_layout_no_toolbar_activity;
    }

    @Override
    protected void setUpData() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onFoodyEvent(FoodyEvent ev) {
        // A ChangeLanguageEvent, or any subclass of it, finishes the activity; every other event
        // is ignored.
        if(ChangeLanguageEvent.class.isInstance(ev)){
            finish();
        }
    }

    @Override
    protected void setUpUI(Bundle savedInstanceState) {
        MainSearchFragment mainSearchFragment = MainSearchFragment.newInstance();
        // The extras replace the empty bundle that newInstance set, so values such as the
        // start-with-animation flag and the hint text reach the fragment. With no intent or no
        // extras, the fragment keeps the empty bundle and its defaults.
        if(getIntent() != null && getIntent().getExtras() != null){
            mainSearchFragment.setArguments(getIntent().getExtras());
        }
        replaceFragment(R.id.content,mainSearchFragment);
    }

    @Override
    protected String getScreenName() {
        return "Search Screen";
    }

    @Override
    protected boolean enableSwipeBackActivity() {
        return true;
    }
}
