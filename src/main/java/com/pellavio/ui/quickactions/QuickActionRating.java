package com.pellavio.ui.quickactions;

import android.app.Activity;
import android.view.View;

import com.pellavio.common.model.RatingModel;
import com.pellavio.ui.dialogs.QuickDialogs;

/**
 * Pop-up under a place's score with its five rating bars (location, price, food, service, space);
 * the caller builds the content view.
 */
public class QuickActionRating extends BaseQuickAction {

    public QuickActionRating(Activity activity, int animationStyle, View contentView) {
        super(activity, animationStyle, contentView);
    }

    /**
     * Shows the rating detail of a place under v (built by QuickDialogs.showRatingDetail).
     */
    public static void showRatingPopup(Activity activity, View v, RatingModel ratingModel) {
        QuickDialogs.showRatingDetail(activity, v, ratingModel);
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void setUpUI() {
        rootLayout.setOnClickListener(v -> dismiss());
    }
}
