/*
 * Builds a single review's view as a LinearLayout that inflates its own layout into itself and
 * shows the avatar with its verification badge, the rating, the author name and the text. The
 * three-argument constructor inflates, looks up the child views, binds the review and then wires
 * the tap handler, in that order because binding and the listener need the views found first. Taps
 * reach the callback through a short debounce that shares the isClicked flag and the handler.
 */
package com.pellavio.ui.functions.homescreen.comment;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellavio.common.model.ImageResource;
import com.pellavio.common.model.RatingModel;
import com.pellavio.common.model.Review;
import com.pellavio.common.model.User;
import com.pellavio.common.utils.ImageLoader;
import com.pellavio.common.view.avatarverified.RoundedVerified;
import com.pellavio.id.activity.R;
import com.pellavio.utils.NumberParseUtils;
import com.pellavio.utils.SpannableStringBuilder2;
import com.pellavio.utils.UIUtil;
import com.pellavio.utils.UtilFuntions;

public class CommentChild extends LinearLayout {

    OnCommentItemClickListener mOnCommentItemClickListener;
    RoundedVerified home_new_ui_comment_image_avartar;
    TextView home_new_comment_rate, home_new_comment_name, home_new_comment_desc;
    View home_new_ui_comment_parent, view;
    Review reviewItem;

    public CommentChild(Context context, Review reviewItem, OnCommentItemClickListener mOnCommentItemClickListener) {
        super(context);
        this.reviewItem = reviewItem;
        this.mOnCommentItemClickListener = mOnCommentItemClickListener;
        this.view = inflate(getContext(), R.layout.home_new_ui_comment_item_of_child_1, this);
        this.handler = new Handler();
        this.isClicked = false;
        initViews();
        initDefaults();
        initEvents();
    }

    private void initEvents() {
        home_new_ui_comment_parent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // ignore repeated taps until 500 ms after the last one
                if(!isClicked) {
                    isClicked = true;
                    mOnCommentItemClickListener.onClick(reviewItem);
                }

                if(handler == null){
                    handler = new Handler();
                }

                // Every tap, accepted or not, schedules its own reset, and the earliest pending
                // reset clears the flag. For example, with taps at 0 and 300 ms the gate opens
                // again at 500 ms, so a tap at 600 ms gets through.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isClicked = false;
                    }
                }, 500);
            }
        });
    }

    /**
     * Only calls the superclass: it inflates nothing and binds no review, so none of the view
     * fields or the click handler are set on this path.
     */
    public CommentChild(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void initViews() {
        home_new_ui_comment_parent = findViewById(R.id.home_new_ui_comment_parent);
        home_new_ui_comment_image_avartar = (RoundedVerified) findViewById(R.id.home_new_ui_comment_image_avartar);
        home_new_comment_rate = (TextView) findViewById(R.id.home_new_comment_rate);
        home_new_comment_name = (TextView) findViewById(R.id.home_new_comment_name);
        home_new_comment_desc = (TextView) findViewById(R.id.home_new_comment_desc);
    }

    private Handler handler;
    private boolean isClicked;

    /**
     * Returns the average rating parsed as a float, or 0 when the model is null or its average
     * text is empty; a parse failure is not caught here.
     */
    private float getRatingPoint(RatingModel ratingModel) {
        if (ratingModel != null) {
            String avg = ratingModel.getAverageRating();
            if (!TextUtils.isEmpty(avg)) {
                return NumberParseUtils.newInstance().parseFloat(avg);
            }
        }
        return 0;
    }

    /**
     * Binds the review only when it has a user; otherwise the inflated layout keeps its defaults.
     */
    private void initDefaults() {
        User user = reviewItem.getUser();
        if (user != null) {
            ImageResource imageResource = user.getPhoto().getBestImageForSize(200);
            // replaceAll takes a regex, so each dot matches any single character: 'a_112.jpg' and
            // 'a_56.jpg' both become 'a_150.jpg'.
            String reviewAvatarUrl = imageResource.getURL().replaceAll("_112.", "_150.").replaceAll("_56.", "_150.");

            UtilFuntions.checkVerify(home_new_ui_comment_image_avartar, user.getStatus());
            ImageLoader.getInstance().load(home_new_ui_comment_image_avartar.getContext(), home_new_ui_comment_image_avartar.getRoundImage(), com.pellavio.base.R.color.placeholder, reviewAvatarUrl);

            home_new_comment_name.setText(user.getDisplayName());
            home_new_comment_desc.setText(reviewItem.getContent());

            // This styled text, the name in bold followed by a space and the review body, replaces
            // the plain content set just above.
            SpannableStringBuilder2 descBuilder = new SpannableStringBuilder2();
            descBuilder.appendBold(user.getDisplayName());
            descBuilder.appendNormal(" " + reviewItem.getContent());
            home_new_comment_desc.setText(descBuilder.build());

            UIUtil.showRattingRestaurant(home_new_comment_rate, reviewItem.getRatingModel());
        }
    }

    /**
     * Adds top padding of space pixels to every item except index 0, so stacked items are
     * separated without a gap above the first.
     */
    public void updateUI(int i, int space) {
        if (i != 0) {
            view.setPadding(0, space, 0, 0);
        }
    }

    public interface OnCommentItemClickListener {
        void onClick(Review review);
    }
}
