/*
 * Shows one review as its own home-screen row under the COMMENT type, using a ViewHolder over the
 * same child layout that CommentChild inflates. getView inflates or reuses the row, records it in
 * the view field, rebinds the avatar, rating, name and text, and reattaches the tap listener on
 * every call. The review and listener are fixed at construction. The isClicked flag and the
 * handler debounce taps on every row this instance returns. updateUI depends on the view recorded
 * by the most recent getView.
 */
package com.pellavio.ui.functions.homescreen.comment;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellavio.common.model.ImageResource;
import com.pellavio.common.model.RatingModel;
import com.pellavio.common.model.Review;
import com.pellavio.common.model.User;
import com.pellavio.common.utils.ImageLoader;
import com.pellavio.common.view.avatarverified.RoundedVerified;
import com.pellavio.id.activity.R;
import com.pellavio.ui.adapters.DelegateAdapter;
import com.pellavio.ui.functions.homescreen.HomeAdapter;
import com.pellavio.utils.NumberParseUtils;
import com.pellavio.utils.UIUtil;
import com.pellavio.utils.UtilFuntions;

public class CommentChildAdapter implements DelegateAdapter {

    private Context context;
    Review reviewItem;
    View view;
    OnCommmentItemClickListener mOnCommmentItemClickListener;
    LayoutInflater inflate;

    public CommentChildAdapter(Context context, Review reviewItem, OnCommmentItemClickListener mOnCommmentItemClickListener) {
        this.context = context;
        this.reviewItem = reviewItem;
        this.mOnCommmentItemClickListener = mOnCommmentItemClickListener;
        this.inflate = LayoutInflater.from(context);
        this.handler = new Handler();
        this.isClicked = false;
    }

    @Override
    public int getViewType() {
        return HomeAdapter.RowsType.COMMENT.ordinal();
    }

    @Override
    public View getView(int position, View convertView, LayoutInflater inflater, boolean isFlinging) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // Uses the inflater built from the constructor's context rather than the one passed
            // in.
            convertView = inflate.inflate(R.layout.home_new_ui_comment_item_of_child_1, null);
            viewHolder = new ViewHolder();

            initViews(viewHolder, convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Kept so updateUI can pad this row; calling updateUI before any getView would find it
        // null.
        view = convertView;

        initDefaults(viewHolder);
        // Registering on each bind replaces the previous listener on a reused view rather than
        // adding another.
        initEvents(viewHolder);

        return convertView;
    }

    @Override
    public void itemWhenIdle(int position, View convertView) {

    }

    private Handler handler;
    private boolean isClicked;

    private void initEvents(ViewHolder viewHolder) {
        viewHolder.home_new_ui_comment_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // ignore repeated taps until 500 ms after the last one
                if(!isClicked) {
                    isClicked = true;
                    mOnCommmentItemClickListener.onClick(reviewItem);
                }

                if(handler == null){
                    handler = new Handler();
                }

                // Each tap posts its own reset 500 ms later, and the earliest pending reset clears
                // the flag. For example, taps at 0 and 200 ms make the adapter accept a new tap
                // from 500 ms on.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isClicked = false;
                    }
                }, 500);
            }
        });
    }

    private void initViews(ViewHolder viewHolder, View convertView) {
        viewHolder.home_new_ui_comment_parent = (RelativeLayout) convertView.findViewById(R.id.home_new_ui_comment_parent);
        viewHolder.home_new_ui_comment_image_avartar = (RoundedVerified) convertView.findViewById(R.id.home_new_ui_comment_image_avartar);
        viewHolder.home_new_comment_rate = (TextView) convertView.findViewById(R.id.home_new_comment_rate);
        viewHolder.home_new_comment_name = (TextView) convertView.findViewById(R.id.home_new_comment_name);
        viewHolder.home_new_comment_desc = (TextView) convertView.findViewById(R.id.home_new_comment_desc);
    }

    private float getRatingPoint(RatingModel ratingModel) {
        if (ratingModel != null) {
            String avg = ratingModel.getAverageRating();
            if (!TextUtils.isEmpty(avg)) {
                // A parse failure is logged and falls through to 0, so a malformed average shows
                // as 0.0 instead of breaking the bind.
                try {
                    return NumberParseUtils.newInstance().parseFloat(avg);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        return 0;
    }

    private void initDefaults(ViewHolder viewHolder) {
        User user = reviewItem.getUser();
        if (user != null) {
            ImageResource imageResource = user.getPhoto().getBestImageForSize(200);
            // replaceAll takes a regex, so each dot matches any single character: 'a_112.jpg' and
            // 'a_56.jpg' both become 'a_150.jpg'.
            String reviewAvatarUrl = imageResource.getURL().replaceAll("_112.", "_150.").replaceAll("_56.", "_150.");

            UtilFuntions.checkVerify(viewHolder.home_new_ui_comment_image_avartar, user.getStatus());
            ImageLoader.getInstance().load(viewHolder.home_new_ui_comment_image_avartar.getContext(), viewHolder.home_new_ui_comment_image_avartar.getRoundImage(), reviewAvatarUrl);

            // These first values are overwritten below: the rate by the parsed float and the
            // description by the bolded version.
            viewHolder.home_new_comment_rate.setText(reviewItem.getRatingModel() != null ? reviewItem.getRatingModel().getAverageRating() : null);
            viewHolder.home_new_comment_name.setText(user.getDisplayName());
            viewHolder.home_new_comment_desc.setText(reviewItem.getContent());

            float rate = getRatingPoint(reviewItem.getRatingModel());
            // String.valueOf shows the float form, so an average of '8' displays as '8.0' and a
            // missing one as '0.0'.
            viewHolder.home_new_comment_rate.setText(String.valueOf(rate));
            viewHolder.home_new_comment_name.setText(user.getDisplayName());
            UIUtil.boldTextFirst(viewHolder.home_new_comment_desc, user.getDisplayName(), reviewItem.getContent(), "#000000", "#555555");
            // Scores under 6 turn red, including the 0 fallback: 5.9 or a missing rating is red,
            // while 6.0 and above take the home_new_circle_bg color.
            if(rate < 6.0){
                viewHolder.home_new_comment_rate.setTextColor(Color.RED);
            }else {
                viewHolder.home_new_comment_rate.setTextColor(ContextCompat.getColor(context, com.pellavio.base.R.color.home_new_circle_bg));
            }
        }
    }

    /**
     * Pads the last row returned by getView with space pixels on top, unless i is 0.
     */
    public void updateUI(int i, int space) {
        if (i != 0) {
            view.setPadding(0, space, 0, 0);
        }
    }

    public interface OnCommmentItemClickListener {
        void onClick(Review review);
    }

    /**
     * Holds the child views found once per inflated row, so rebinding a recycled row skips
     * findViewById.
     */
    static class ViewHolder {
        RoundedVerified home_new_ui_comment_image_avartar;
        RelativeLayout home_new_ui_comment_parent;
        TextView home_new_comment_rate, home_new_comment_name, home_new_comment_desc;
    }
}
