package com.pellavio.ui.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellavio.id.activity.R;

/**
 * The bar under a review, check-in or upload: its comment, like and view counts, and the like,
 * comment and share buttons.
 */
public class ReviewActionBarView extends LinearLayout {

    private static final int COLOR_NORMAL = Color.parseColor("#616161");
    private static final int COLOR_LIKED = Color.parseColor("#1F8FFF");

    private TextView txtTotal;
    private TextView btnLike;
    private TextView btnComment;
    private TextView btnShare;
    private boolean liked;
    private OnReviewActionBarListener onReviewActionBarListener;

    public ReviewActionBarView(Context context) {
        super(context);
        setupView();
    }

    public ReviewActionBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView();
    }

    public ReviewActionBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupView();
    }

    /**
     * Builds the bar; calling it again rebuilds it in its first state.
     */
    public void setupView() {
        removeAllViews();
        setOrientation(VERTICAL);
        txtTotal = new TextView(getContext());
        txtTotal.setTextColor(COLOR_NORMAL);
        txtTotal.setPadding(16, 8, 16, 8);
        addView(txtTotal);

        LinearLayout buttons = new LinearLayout(getContext());
        buttons.setOrientation(HORIZONTAL);
        btnLike = createButton(getResources().getString(R.string.TEXT_LIKE));
        btnComment = createButton(getResources().getString(R.string.txt_comment));
        btnShare = createButton(getResources().getString(R.string.TEXT_SHARE));
        buttons.addView(btnLike, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        buttons.addView(btnComment, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        buttons.addView(btnShare, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(buttons, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        btnLike.setOnClickListener(v -> {
            if (onReviewActionBarListener != null) {
                onReviewActionBarListener.onClickLike(!liked);
            }
        });
        btnComment.setOnClickListener(v -> {
            if (onReviewActionBarListener != null) {
                onReviewActionBarListener.onClickWriteComment();
            }
        });
        btnShare.setOnClickListener(v -> {
            if (onReviewActionBarListener != null) {
                onReviewActionBarListener.onClickShare();
            }
        });
        setLiked(false);
    }

    private TextView createButton(String text) {
        TextView button = new TextView(getContext());
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setPadding(8, 16, 8, 16);
        button.setTextColor(COLOR_NORMAL);
        return button;
    }

    public void setOnReviewActionBarListener(OnReviewActionBarListener onReviewActionBarListener) {
        this.onReviewActionBarListener = onReviewActionBarListener;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
        btnLike.setTextColor(liked ? COLOR_LIKED : COLOR_NORMAL);
    }

    /**
     * A post whose comments are locked takes no new comment.
     */
    public void setEnabledComment(boolean enabled) {
        btnComment.setEnabled(enabled);
        btnComment.setAlpha(enabled ? 1f : 0.4f);
    }

    public void setTotalCommentLikeView(int commentCount, int likeCount, int viewCount) {
        // For example "3 comments · 12 likes · 40 views".
        txtTotal.setText(commentCount + " " + getResources().getString(R.string.dn_txt_comment)
                + " · " + likeCount + " " + getResources().getQuantityString(R.plurals.TEXT_LIKE, likeCount)
                + " · " + viewCount + " " + getResources().getQuantityString(R.plurals.TEXT_VIEW, viewCount));
    }

    /**
     * Told about the clicks on the bar's buttons; onClickLike gets the state asked for.
     */
    public interface OnReviewActionBarListener {

        void onClickLike(boolean like);

        void onClickWriteComment();

        void onClickShare();
    }
}
