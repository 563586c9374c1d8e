/*
 * Wraps a TabLayout from an inflated layout and gives each tab a custom TextView whose background
 * and text color show whether it is selected. The view registers itself as the tab listener.
 * onTabSelected and onTabUnselected restyle each tab by its position, with separate drawables for
 * the first tab, the last tab and those in between, and the selected position is passed to the
 * ITabRound callback. resetState repaints every tab as if the first were selected without changing
 * TabLayout's own selection.
 */
package com.pellavio.common.view;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellavio.base.R;

public class TabBarView extends LinearLayout implements TabLayout.OnTabSelectedListener {
    private TabLayout tabLayout;
    private ITabRound iTabRound;

    public TabBarView(Context context) {
        this(context, null);
    }

    public TabBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.tabbar_round_layout, this, true);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.addOnTabSelectedListener(this);
    }

    /**
     * The item layout must have a TextView root, because this cast and the casts in the listeners
     * depend on it. The view is inflated against tabLayout for its layout params but is not
     * attached to it.
     */
    public void addTab(String name) {
        TextView textView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.tabbar_round_item_layout, tabLayout, false);
        TabLayout.Tab tab = tabLayout.newTab();
        textView.setText(name);
        tab.setCustomView(textView);
        tabLayout.addTab(tab);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        if (tab != null) {
            TextView textView = (TextView) tab.getCustomView();
            // The position 0 check comes first, so a lone tab gets the left drawable. The last tab
            // is judged by the current count, so a tab styled as last keeps that drawable after
            // more tabs are added, until it is restyled.
            if (tab.getPosition() == 0) {
                textView.setBackgroundResource(R.drawable.round_coner_select_gray_left);
            } else if (tab.getPosition() == tabLayout.getTabCount() - 1) {
                textView.setBackgroundResource(R.drawable.round_coner_gray_select_right);
            } else {
                textView.setBackgroundResource(R.drawable.stroke_select_while);
            }
            textView.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            // Only a change of selection is reported; onTabReselected is empty, so tapping the
            // selected tab reports nothing.
            if (iTabRound != null) {
                iTabRound.onTabRound(tab.getPosition());
            }
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        // Uses the same first, last and middle split as onTabSelected, with the unselected
        // drawables and dark grey text.
        if (tab != null) {
            TextView textView = (TextView) tab.getCustomView();
            if (tab.getPosition() == 0) {
                textView.setBackgroundResource(R.drawable.round_coner_gray_left);
            } else if (tab.getPosition() == tabLayout.getTabCount() - 1) {
                textView.setBackgroundResource(R.drawable.round_coner_gray_right);
            } else {
                textView.setBackgroundResource(R.drawable.stroke_while);
            }
            textView.setTextColor(ContextCompat.getColor(getContext(), R.color.dark_grey));
        }

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    public void setiTabRound(ITabRound iTabRound) {
        this.iTabRound = iTabRound;
    }

    /**
     * Restyles only: TabLayout's selected tab stays as it was and ITabRound is not called, so the
     * visuals can disagree with the real selection until the next tab change.
     */
    public void resetState() {
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TextView textView = (TextView) tabLayout.getTabAt(i).getCustomView();
            if (i == 0) {
                textView.setBackgroundResource(R.drawable.round_coner_select_gray_left);
                textView.setTextColor(ContextCompat.getColor(getContext(), R.color.white));

            } else if (i == tabLayout.getTabCount() - 1) {
                textView.setBackgroundResource(R.drawable.round_coner_gray_right);
                textView.setTextColor(ContextCompat.getColor(getContext(), R.color.dark_grey));

            } else {
                textView.setBackgroundResource(R.drawable.stroke_while);
                textView.setTextColor(ContextCompat.getColor(getContext(), R.color.dark_grey));

            }

        }

    }

    /**
     * Receives the position of each newly selected tab, counted from 0.
     */
    public interface ITabRound {
        void onTabRound(int position);
    }
}
