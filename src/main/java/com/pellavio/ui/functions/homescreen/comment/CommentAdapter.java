/*
 * Renders one home-screen row that lists every review of a single restaurant, registered under the
 * COMMENT row type. getView reuses or inflates the row, empties its container, then adds one
 * CommentChild per review. Each child's tap is turned back into that review's position in the
 * restaurant's list and forwarded to the listener given at construction. The restaurant and
 * listener are fixed at construction, so one instance serves one restaurant.
 */
package com.pellavio.ui.functions.homescreen.comment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.pellavio.common.model.Restaurant;
import com.pellavio.common.model.Review;
import com.pellavio.id.activity.R;
import com.pellavio.ui.adapters.DelegateAdapter;
import com.pellavio.ui.functions.homescreen.HomeAdapter;
import com.pellavio.utils.UtilFuntions;

import java.util.List;

public class CommentAdapter implements DelegateAdapter {

    Context mContext;
     Restaurant restaurant;
     OnCommmentItemClickListener mOnCommmentItemClickListener;

    public CommentAdapter(Context mContext, Restaurant restaurant, OnCommmentItemClickListener mOnCommmentItemClickListener) {
        this.mContext = mContext;
        this.restaurant = restaurant;
        this.mOnCommmentItemClickListener = mOnCommmentItemClickListener;
    }

    @Override
    public int getViewType() {
        return HomeAdapter.RowsType.COMMENT.ordinal();
    }

    @Override
    public View getView(int position, View convertView, LayoutInflater inflater, boolean isFlinging) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.home_new_ui_comment_item, null);
            viewHolder = new ViewHolder();

            viewHolder.home_new_linear_layout_comments = (LinearLayout) convertView.findViewById(R.id.home_new_linear_layout_comments);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Clears the children left by the previous bind of a recycled row; without this, reviews
        // would pile up each time the row is shown again.
        viewHolder.home_new_linear_layout_comments.removeAllViews();

        // A null review list leaves the row empty rather than failing in the loop below.
        if(restaurant.getReviews()==null)
            return convertView;

        List<Review> reviewItems = restaurant.getReviews();
        for (int i = 0; i < reviewItems.size(); i++) {
            Review reviewItem = reviewItems.get(i);
            CommentChild item1 = new CommentChild(mContext, reviewItem, new CommentChild.OnCommentItemClickListener() {
                @Override
                public void onClick(Review reviewItem) {
                    // The position is looked up again at tap time with indexOf, so it reflects the
                    // list as it is then; equal reviews resolve to the first match.
                    int index = restaurant.getReviews().indexOf(reviewItem);
                    mOnCommmentItemClickListener.onClick(restaurant, index);
                }
            });
            // Every child but the first gets 10dp of top padding: with three reviews, items 1 and
            // 2 are spaced and item 0 sits flush.
            item1.updateUI(i, UtilFuntions.convertDipToPixels(mContext, 10));
            viewHolder.home_new_linear_layout_comments.addView(item1);
        }

        return convertView;
    }

    private void initEvents(ViewHolder viewHolder) {

    }

    @Override
    public void itemWhenIdle(int position, View convertView) {
    }

    private class ViewHolder {
        LinearLayout home_new_linear_layout_comments;
        List<CommentChild> views;
    }

    public interface OnCommmentItemClickListener {
        void onClick( Restaurant restaurant, int position);
    }
}
