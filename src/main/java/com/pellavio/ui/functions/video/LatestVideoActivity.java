/*
 * Hosts the two-tab video screen: layoutId supplies the layout, and setUpUI places a new
 * HomeVideoFragment into the rl_layout_video container.
 */
package com.pellavio.ui.functions.video;

import android.os.Bundle;

import com.pellavio.common.base.BaseCompatActivity;
import com.pellavio.id.activity.R;

public class LatestVideoActivity extends BaseCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_latest_video;
    }

    @Override
    protected void setUpUI(Bundle savedInstanceState) {
        HomeVideoFragment homeVideoFragment = new HomeVideoFragment();
        replaceFragment(R.id.rl_layout_video, homeVideoFragment);
    }

    /**
     * Left empty because the presenters of the hosted fragments load the video data themselves.
     */
    @Override
    protected void loadData() {

    }

    @Override
    protected void setUpData() {

    }

    @Override
    protected String getScreenName() {
        return "Test Video Screen";
    }
}
