/*
 * Builds the home-screen "view more" row for one restaurant as a DelegateAdapter delegate. getView
 * inflates the row once, caches its action layouts in a ViewHolder kept as the view tag, and on
 * every bind rewires the review, save and more layouts to the OnViewMoreClickListener. All three
 * send the same restaurant and the position given at construction, so the listener tells the
 * actions apart by the clicked view. getViewType reports the VIEW_MORE row type so that recycled
 * views are matched to this delegate.
 */
package com.pellavio.ui.functions.homescreen.viewmore;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.PaintDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.pellavio.common.model.Restaurant;
import com.pellavio.id.activity.R;
import com.pellavio.ui.adapters.DelegateAdapter;
import com.pellavio.ui.functions.homescreen.HomeAdapter;

public class ViewMoreAdapter implements DelegateAdapter {
    Context context;
    Restaurant restaurant;
    OnViewMoreClickListener mOnViewMoreClickListener;
    /**
     * The position is supplied by the owner at construction. Clicks report it and getResPos
     * returns it, not the position argument of getView.
     */
    private int mPos;


    public ViewMoreAdapter(Context context, Restaurant restaurant, int pos, OnViewMoreClickListener mOnViewMoreClickListener) {
        this.restaurant = restaurant;
        this.mOnViewMoreClickListener = mOnViewMoreClickListener;
        this.context = context;
        this.mPos = pos;

    }

    @Override
    public View getView(final int position, View convertView, LayoutInflater inflater, boolean isFlinging) {
        ViewHolder holder;
        // A null convertView means there is no recycled row. Otherwise the holder is read from the
        // tag set below, which only works if the recycled view came from this row type.
        if (convertView == null) {
            ViewGroup vg = (ViewGroup) inflater.inflate(R.layout.home_new_ui_view_more_item, null);
            holder = new ViewHolder();
            holder.home_new_ui_action_linear_layout_review = (LinearLayout) vg.findViewById(R.id.home_new_ui_action_linear_layout_review);
            holder.home_new_ui_action_linear_layout_save = (LinearLayout) vg.findViewById(R.id.home_new_ui_action_linear_layout_save);
            holder.home_new_ui_action_linear_layout_more = (LinearLayout) vg.findViewById(R.id.home_new_ui_action_linear_layout_more);
            holder.home_new_ui_action_linear_layout_line = vg.findViewById(R.id.home_new_ui_action_linear_layout_line);
            vg.setTag(holder);
            convertView = vg;
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The listeners are set again on every bind, so a recycled row reports this adapter's
        // restaurant and not the one it showed before.
        holder.home_new_ui_action_linear_layout_more.setOnClickListener((v) -> {
            mOnViewMoreClickListener.onClick(restaurant, v, mPos);
        });
        holder.home_new_ui_action_linear_layout_save.setOnClickListener((v) -> {
            mOnViewMoreClickListener.onClick(restaurant, v, mPos);
        });
        holder.home_new_ui_action_linear_layout_review.setOnClickListener((v) -> {
            mOnViewMoreClickListener.onClick(restaurant, v, mPos);
        });


        PopupWindow popupWindow = new PopupWindow(context);
        View contentView = inflater.inflate (R.layout.quick_action_menu_for_review_detail, null);

        popupWindow.setContentView(contentView);
        // Set content width and height

        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
// Closes the popup window when touch outside of it - when looses focus
        popupWindow.setBackgroundDrawable(new PaintDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        return convertView;
    }

    @Override
    public int getViewType() {
        // This ordinal must differ from every other row delegate's, or the host could pass getView
        // a view whose tag is not a ViewHolder.
        return HomeAdapter.RowsType.VIEW_MORE.ordinal();
    }

    public void updateUI() {

    }

    @Override
    public void itemWhenIdle(int position, View view) {

    }

    public int getResPos(){return  mPos;}

    /**
     * Receives taps on the review, save and more actions, with the adapter's restaurant and its
     * stored position.
     */
    public interface OnViewMoreClickListener {
        void onClick(Restaurant restaurant, View view, int pos);

    }

    private class ViewHolder {
        LinearLayout home_new_ui_action_linear_layout_review;
        LinearLayout home_new_ui_action_linear_layout_save;
        LinearLayout home_new_ui_action_linear_layout_more;
        View home_new_ui_action_linear_layout_line;

    }
}
