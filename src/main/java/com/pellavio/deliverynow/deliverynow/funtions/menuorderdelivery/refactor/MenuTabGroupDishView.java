/*
 * Shows a tab strip with an upper-cased "all" tab first, followed by one tab per dish group, and
 * forwards user tab selections to a listener. performClickTab selects a tab from code and uses
 * isPerformClickTab to swallow the single onTabSelected callback that this selection causes. Group
 * index i therefore maps to tab i + 1. showTabGroupDish also hides the progress bar.
 */
package com.pellavio.deliverynow.deliverynow.funtions.menuorderdelivery.refactor;

import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ProgressBar;

import com.pellavio.base.presenter.view.BaseViewPresenter;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.models.GroupDish;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.ValidUtil;

import java.util.ArrayList;

public class MenuTabGroupDishView extends BaseViewPresenter implements TabLayout.OnTabSelectedListener {
    private TabLayout tabLayout;
    private OnTabGroupDishSelectedListener onTabGroupDishSelectedListener;
    /**
     * True only between a programmatic select that changes the selection and the onTabSelected
     * callback it triggers; that callback resets it instead of notifying the listener.
     */
    private boolean isPerformClickTab;
    private ProgressBar progressBar;

    public MenuTabGroupDishView(@NonNull FragmentActivity activity, View viewRoot) {
        super(activity, viewRoot);
    }

    @Override
    protected int layoutId() {
        return R.layout.dn_partial_tab_group_dish_view;
    }

    @Override
    protected void initUI(View view) {
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
    }

    @Override
    protected void initEvents() {
        tabLayout.addOnTabSelectedListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        if (!isPerformClickTab) {
            if (onTabGroupDishSelectedListener != null) {
                onTabGroupDishSelectedListener.onTabSelected(tab);
            }
        } else {
            isPerformClickTab = false;
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    public void performClickTab(int i) {
        // The flag is raised only when the target tab is not already selected. Reselecting a tab
        // does not go through onTabSelected, so a raised flag would otherwise swallow the user's
        // next real selection. For example, performClickTab(2) targets tab 3; if tab 3 is already
        // selected, the flag stays false.
        isPerformClickTab = tabLayout.getSelectedTabPosition() != i + 1;
        // i must be a valid group index (0 to group count minus 1), because tab i + 1 has to exist
        // for select to be called on it.
        tabLayout.getTabAt(i+1).select();
    }

    public void setOnTabGroupDishSelectedListener(OnTabGroupDishSelectedListener onTabGroupDishSelectedListener) {
        this.onTabGroupDishSelectedListener = onTabGroupDishSelectedListener;
    }

    /**
     * The progress bar is hidden even for a null or empty list, and in that case the existing tabs
     * are kept.
     */
    public void showTabGroupDish(ArrayList<GroupDish> listGroupDish) {
        hiddenProgressBar();
        if (!ValidUtil.isListEmpty(listGroupDish)) {
            tabLayout.removeAllTabs();
            if (!listGroupDish.isEmpty()) {
                TabLayout.Tab tabAll = tabLayout.newTab();
                tabAll.setText(FUtils.getString(R.string.dn_TEXT_ALL).toUpperCase());
                tabLayout.addTab(tabAll);
                for (GroupDish groupDish : listGroupDish) {
                    TabLayout.Tab tabGroupDish = tabLayout.newTab();
                    tabGroupDish.setText(groupDish.getName().toUpperCase());
                    tabLayout.addTab(tabGroupDish);
                }
                // With GRAVITY_FILL, the tabs share the strip width when the TabLayout is in fixed
                // mode.
                tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
            }
        }
    }

    public void showProgressBar() {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    public void hiddenProgressBar() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    public interface OnTabGroupDishSelectedListener {
        void onTabSelected(TabLayout.Tab tab);
    }
}
