/*
 * Header row for the promotion list that shows a promotion count and the current sort label, and
 * lets the user pick a sort order. A tap on the filter area opens a popup menu built from the
 * promotion_header_sort string array; choosing an entry updates the label and reports the choice
 * to the OnSortClickListener given at construction. The menu is built on the first tap and reused
 * afterwards.
 */
package com.pellavio.ui.functions.promotions.views;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellavio.base.BaseViewListener;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.id.activity.R;
import com.pellavio.ui.functions.promotions.PromotionFactory;
import com.pellavio.ui.functions.promotions.model.PromotionSortHeader;

public class ItemPromotionSortHeaderHolder extends BaseRvViewHolder<PromotionSortHeader, BaseViewListener, PromotionFactory>
        implements View.OnClickListener {

    /**
     * Receives the chosen entry's title as sortType and its position in the string array as
     * filterId.
     */
    public interface OnSortClickListener {
        void onSortClick(String sortType, int filterId);
    }

    private TextView tvPromotionNum;
    private TextView tvFilterDescription;
    private LinearLayout llFilter;
    /**
     * Created on the first tap and kept, so the menu is built only once per holder.
     */
    private PopupMenu popup;
    private OnSortClickListener onSortClickListener;

    public ItemPromotionSortHeaderHolder(ViewGroup parentView, @LayoutRes int resLayoutId, PromotionFactory factory, OnSortClickListener onSortClickListener) {
        super(parentView, resLayoutId, factory);
        this.onSortClickListener = onSortClickListener;
    }

    @Override
    protected void initView() {
        tvPromotionNum = (TextView) findViewById(R.id.tv_promotion_num);
        tvFilterDescription = (TextView) findViewById(R.id.tv_filter_description);
        llFilter = (LinearLayout) findViewById(R.id.ll_promotion_filter);
        // The holder itself handles the click; onClick opens the menu only when the view is
        // llFilter.
        llFilter.setOnClickListener(this);
    }

    @Override
    protected void renderData(@NonNull PromotionSortHeader data, int position) {
        // The header text comes straight from the data object; the label set here is replaced when
        // the user picks a sort entry.
        tvPromotionNum.setText(data.getPromotionNum());
        tvFilterDescription.setText(data.getFilterDescription());
    }


    private void showPopupMenu() {
        if (popup == null) {
            popup = new PopupMenu(getContext(), llFilter);
            // Each entry uses its array index as group, id and order; for example the third string
            // gets 2 for all three.
            String[] items = getContext().getResources().getStringArray(R.array.promotion_header_sort);
            int i = 0;
            for (String string : items) {
                popup.getMenu().add(i, i, i, string);
                i++;
            }

            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // The label shows the picked title immediately, and the listener gets that
                    // title and its order, which equals the index, e.g. 2 for the third entry.
                    tvFilterDescription.setText(item.getTitle());
                    onSortClickListener.onSortClick(String.valueOf(item.getTitle()), item.getOrder());
                    return true;
                }
            });
        }

        // Shown on every tap, whether the menu was just built or reused.
        popup.show();
    }


    @Override
    public void onClick(View v) {
        if (v == llFilter) {
            showPopupMenu();
        }
    }

}
