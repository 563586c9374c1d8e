package com.pellavio.ui.quickactions;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.pellavio.common.model.RatingModel;
import com.pellavio.ui.dialogs.QuickDialogs;

/**
 * Popup that shows a restaurant's rating details (location, price, food, service, space) in a
 * content view filled by the caller.
 */
public class QuickActionRating extends BaseQuickAction {

    public QuickActionRating(Context context, int style, View contentView) {
        super(context, style, contentView);
    }

    /**
     * Fills the rating_popup layout from the model and shows it at the view.
     */
    public static void showRatingPopup(Activity activity, View v, RatingModel ratingModel) {
        if (ratingModel == null) {
            return;
        }
        QuickDialogs.showRatingDetail(activity, v, ratingModel);
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void setUpUI() {
    }
}
