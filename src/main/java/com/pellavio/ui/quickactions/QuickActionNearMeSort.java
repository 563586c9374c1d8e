/*
 * Drop-down sort menu built on BaseQuickAction, which supplies the layout hook, view lookup and
 * dismiss. Seven items each map to a position from 0 to 6. That position is both the index into
 * sortFilters and the key to the item's selected-marker view. A tap moves the marker, makes that
 * filter current, reports it to the listener and closes the menu. The current filter starts at
 * position 0.
 */
package com.pellavio.ui.quickactions;

import android.content.Context;
import android.view.View;

import com.pellavio.id.activity.R;

import java.util.ArrayList;

public class QuickActionNearMeSort extends BaseQuickAction implements View.OnClickListener {
    private ArrayList<SortFilter> sortFilters;
    private SortFilter currentSortFilter;
    private OnClickSortListener onClickSortListener;

    public QuickActionNearMeSort(Context context) {
        super(context, R.style.PopupRating);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.popup_menu_sort;
    }

    @Override
    protected void setUpUI() {
        // The top-love row is hidden, but its SortFilter at position 2 stays in the list, so
        // positions keep matching list indexes.
        findViewId(R.id.rlSortByTopLove).setVisibility(View.GONE);
        findViewId(R.id.rel_menu_sort).setOnClickListener(this);
        findViewId(R.id.itemSortByMapCenter).setOnClickListener(this);
        findViewId(R.id.itemSortByTopRating).setOnClickListener(this);
        findViewId(R.id.itemSortByTopLove).setOnClickListener(this);
        findViewId(R.id.itemSortByTopReview).setOnClickListener(this);
        findViewId(R.id.itemSortByLatest).setOnClickListener(this);
        findViewId(R.id.itemSortByTopViewed).setOnClickListener(this);
        findViewId(R.id.itemSortByEcard).setOnClickListener(this);
        // Must run before the get(0) below, which needs the list filled.
        createSortFilter();
        currentSortFilter = sortFilters.get(0);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Stays 0 for any id the switch does not list. Only rel_menu_sort is excluded below, so
        // any other unlisted view would select position 0.
        int position = 0;
        switch (id) {
            case R.id.rel_menu_sort:
                dismiss();
                break;
            case R.id.itemSortByMapCenter:
                position = 0;
                break;
            case R.id.itemSortByTopRating:
                position = 1;
                break;
            case R.id.itemSortByTopLove:
                position = 2;
                break;
            case R.id.itemSortByTopReview:
                position = 3;
                break;
            case R.id.itemSortByLatest:
                position = 4;
                break;
            case R.id.itemSortByTopViewed:
                position = 5;
                break;
            case R.id.itemSortByEcard:
                position = 6;
                break;
        }
        // Example: with the current filter at position 0, tapping itemSortByLatest gives position
        // 4. That hides selectedItemSortByMapCenter, shows selectedItemSortByLatest, passes
        // SortFilter(4, "3") to the listener and dismisses.
        if (v.getId() != R.id.rel_menu_sort) {
            selectedItem(currentSortFilter.getPosition(), false);
            currentSortFilter = sortFilters.get(position);
            selectedItem(position, true);
            if (onClickSortListener != null)
                onClickSortListener.onClick(sortFilters.get(position));
            dismiss();
        }
    }

    /**
     * Makes the given filter current and shows the marker for its position, without calling the
     * listener.
     */
    public void setSortFilter(SortFilter sortFilter) {
        currentSortFilter = sortFilter;
        selectedItem(sortFilter.getPosition(), true);
    }

    public void selectedItem(int position, boolean isSelected) {
        // Because the lookup starts with the map-center marker, a position outside 0 to 6 toggles
        // that marker instead.
        View view = findViewId(R.id.selectedItemSortByMapCenter);
        switch (position) {
            case 0:
                view = findViewId(R.id.selectedItemSortByMapCenter);
                break;
            case 1:
                view = findViewId(R.id.selectedItemSortByTopRating);
                break;
            case 2:
                view = findViewId(R.id.selectedItemSortByTopLove);
                break;
            case 3:
                view = findViewId(R.id.selectedItemSortByTopReview);
                break;
            case 4:
                view = findViewId(R.id.selectedItemSortByLatest);
                break;
            case 5:
                view = findViewId(R.id.selectedItemSortByTopViewed);
                break;
            case 6:
                view = findViewId(R.id.selectedItemSortByEcard);
                break;
        }
        view.setVisibility(isSelected ? View.VISIBLE : View.GONE);
    }

    public void setOnClickSortListener(OnClickSortListener onClickSortListener) {
        this.onClickSortListener = onClickSortListener;
    }

    public interface OnClickSortListener {
        void onClick(SortFilter sortFilter);
    }

    public SortFilter getCurrentSortFilter() {
        return currentSortFilter;
    }

    /**
     * Each entry's position equals its list index, which onClick relies on when it calls
     * get(position). The second argument is the id that getId returns to listener code.
     */
    private void createSortFilter() {
        sortFilters = new ArrayList<>();
        sortFilters.add(new SortFilter(0, "7"));//by MapCenter
        sortFilters.add(new SortFilter(1, "4"));//by TopRating
        sortFilters.add(new SortFilter(2, "6"));//by TopLove
        sortFilters.add(new SortFilter(3, "5"));//by TopReview
        sortFilters.add(new SortFilter(4, "3"));//by Latest
        sortFilters.add(new SortFilter(5, "2"));//by TopViewed
        sortFilters.add(new SortFilter(6, "9"));//by Ecard
    }

    /**
     * Pairs a menu position with the id string for that sort.
     */
    public static class SortFilter {
        private int position;

        public int getPosition() {
            return position;
        }

        private String id;

        public SortFilter(int position, String id) {
            this.position = position;
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }
}
