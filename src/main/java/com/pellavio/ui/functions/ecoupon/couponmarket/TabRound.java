/*
 * A LinearLayout that inflates a TabLayout and turns its tab selections into position callbacks.
 * addTab appends each tab both to the TabLayout and to a parallel list, so selectTab can pick a
 * tab by index. A newly selected tab's position goes to the single ITabRound listener set through
 * setiTabRound. Unselect and reselect events are ignored, so tapping the tab that is already
 * selected sends nothing.
 */
package com.pellavio.ui.functions.ecoupon.couponmarket;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.pellavio.id.activity.R;

import java.util.ArrayList;

public class TabRound extends LinearLayout implements TabLayout.OnTabSelectedListener {

    private TabLayout tabLayout;

    /**
     * Kept in the same order as the TabLayout's tabs, so an index here matches a tab position.
     */
    private ArrayList<TabLayout.Tab> tabs;

    public TabRound(Context context) {
        this(context, null);
    }

    public TabRound(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabRound(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // attachToRoot is true, so the inflated layout becomes this view's child.
        LayoutInflater.from(context).inflate(R.layout.tab_round_layout, this, true);

        tabLayout = findViewById(com.pellavio.login.R.id.tabs);
        // The listener is added before any tab exists; TabLayout selects the first tab added, but
        // no callback reaches a caller until iTabRound is set.
        tabLayout.addOnTabSelectedListener(this);
        tabs = new ArrayList<>();

    }

    public void resetState() {

    }

    /**
     * Null until setiTabRound is called, and onTabSelected checks for that.
     */
    ITabRound iTabRound;

    public void setiTabRound(ITabRound iTabRound) {
        this.iTabRound = iTabRound;
    }

    public interface ITabRound {
        public void onTabRound(int pos);
    }

    public void addTab(String name) {
        TabLayout.Tab tab = tabLayout.newTab();
        tab.setText(name);
        tabLayout.addTab(tab);
        tabs.add(tab);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        if (tab != null && iTabRound != null) {
            iTabRound.onTabRound(tab.getPosition());
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    public void selectTab(int position) {
        // position must be below the number of tabs added, or the list throws
        // IndexOutOfBoundsException; selecting a different tab fires onTabSelected.
        tabs.get(position).select();
    }
}
