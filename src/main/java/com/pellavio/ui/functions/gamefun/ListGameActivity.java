/*
 * Hosts the games list screen: it uses a shared single-container layout, sets the games title and
 * puts a new ListGameFragment into that container, loading no data itself.
 */
package com.pellavio.ui.functions.gamefun;

import android.os.Bundle;

import com.pellavio.common.base.BaseCompatActivity;
import com.pellavio.id.activity.R;

public class ListGameActivity extends BaseCompatActivity  {

    private ListGameFragment listGameFragment;

    @Override
    protected int layoutId() {
        return R.layout.common_layout_activity;
    }

    @Override
    protected void setUpUI(Bundle savedInstanceState) {
        setTitle(R.string.TEXT_GAME_FUN);
        listGameFragment = new ListGameFragment();
        // The container id comes from the com.pellavio.tablenow R class, not this module's R.
        replaceFragment(com.pellavio.tablenow.R.id.content, listGameFragment);
    }

    @Override
    protected void setUpData() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected String getScreenName() {
        return "Games & Fun Screen";
    }


}
