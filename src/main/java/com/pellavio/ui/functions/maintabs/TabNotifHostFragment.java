/*
 * Hosts the notifications tab. Each createView inflates tab_notif_fragment_host, removes any child
 * already in that container and installs a new TabNotificationFragment. The new fragment is also
 * kept in notificationFragment. Most interface callbacks here are empty, and onTabVisible only
 * defers to the base class.
 */
package com.pellavio.ui.functions.maintabs;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.pellavio.id.activity.R;
import com.pellavio.ui.functions.notification.TabNotificationFragment;
import com.pellavio.vn.activity.BaseFragment;

public class TabNotifHostFragment extends BaseFragment implements IMainTabFragment {

    /**
     * Null until the first createView; each later createView replaces it with a new instance.
     */
    private TabNotificationFragment notificationFragment;
    private int currentPageIndex = 0;

    public TabNotifHostFragment() {
        notificationFragment = null;
    }

    public void setCurrentTab(int selectedItemIndex) {
        currentPageIndex = selectedItemIndex;
    }

    @Override
    protected void createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.tab_notif_fragment_host);

        // Runs before the replace, so the container never holds an older child alongside the new
        // one.
        removeMainFragment();
        notificationFragment = new TabNotificationFragment();
        getChildFragmentManager().beginTransaction().replace(R.id.tab_notif_fragment_host, notificationFragment).commitAllowingStateLoss();
    }

    @Override
    public void removeMainFragment() {
        // The child is looked up by container id, not through notificationFragment. This means it
        // also removes a child the fragment manager put back on its own.
        if (getChildFragmentManager().findFragmentById(R.id.tab_notif_fragment_host) != null) {
            getChildFragmentManager().beginTransaction().remove(getChildFragmentManager().findFragmentById(R.id.tab_notif_fragment_host))
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void onTabVisible() {
        super.onTabVisible();
    }

    @Override
    public void attackMainFragment() {

    }

    @Override
    public void onDestroyFragment() {
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Intent data) {
    }

    private BaseFragment nextFragment;

    public void setNextFragment(BaseFragment nextFragment) {
        this.nextFragment = nextFragment;
    }

}
