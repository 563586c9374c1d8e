/*
 * Base activity that hosts a detail fragment in the common layout. It implements
 * FragmentReadyEvent so the fragment's ready signal rebuilds the options menu, and it darkens the
 * content with an overlay while a menu panel is open. The overlay is created on first use and then
 * only toggled. Several menu overrides just call the superclass.
 */
package com.pellavio.ui.functions.post.review.detail;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.FrameLayout;

import com.pellavio.common.base.BaseCompatActivity;
import com.pellavio.id.activity.R;
import com.pellavio.ui.functions.post.review.detail.review.FragmentReadyEvent;

public abstract class UserActionDetailScreen<F extends UserActionDetailFragment> extends BaseCompatActivity implements FragmentReadyEvent {
    private FrameLayout content;

    protected F userActionDetailFragment;

    @Override
    protected int layoutId() {
        return R.layout.common_layout_activity;
    }

    @Override
    protected void setUpUI(Bundle savedInstanceState) {
        // The content frame is where the overlay view is added.
        content = (FrameLayout) findViewById(com.pellavio.tablenow.R.id.content);
    }

    @Override
    protected void setUpData() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected String getScreenName() {
        return null;
    }


    /**
     * True only when a fragment is assigned and currently visible.
     */
    public boolean validFragment() {
        return userActionDetailFragment != null && userActionDetailFragment.isVisible();
    }


    private void hideOverlayView() {
        if (overlayView != null) {
            overlayView.setVisibility(View.GONE);
        }
    }

    private View overlayView;

    /**
     * Creates and adds the overlay once, on the first menu open; later opens only make it visible
     * again.
     */
    private void showOverlay() {
        if (overlayView == null) {
            overlayView = new View(UserActionDetailScreen.this);
            overlayView.setBackgroundResource(com.pellavio.base.R.color.transparent_black_80);
            content.addView(overlayView);
        } else {
            overlayView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onReady() {
        // Rebuilds the options menu once the fragment reports ready, so menu items can reflect its
        // loaded state.
        invalidateOptionsMenu();
    }

    @Override
    public void openOptionsMenu() {
        super.openOptionsMenu();
    }

    @Override
    public void openContextMenu(View view) {
        super.openContextMenu(view);
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        // The overlay is shown before the panel opens and hidden when it closes.
        showOverlay();
        return super.onMenuOpened(featureId, menu);
    }

    @Override
    public void onPanelClosed(int featureId, Menu menu) {
        hideOverlayView();
        super.onPanelClosed(featureId, menu);
    }

    @Override
    public void closeContextMenu() {
        super.closeContextMenu();
    }

    @Override
    public void closeOptionsMenu() {
        super.closeOptionsMenu();


    }

    @Override
    public void onOptionsMenuClosed(Menu menu) {
        super.onOptionsMenuClosed(menu);
    }

    @Override
    public void onContextMenuClosed(Menu menu) {
        super.onContextMenuClosed(menu);

    }
}
