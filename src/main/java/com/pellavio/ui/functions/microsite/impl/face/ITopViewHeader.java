package com.pellavio.ui.functions.microsite.impl.face;

import android.view.View;

/**
 * The rating header of a place page, which opens the rating details and the reviews, filtered.
 */
public interface ITopViewHeader {

    void onClick_ShowRatingDetails(View v);

    void startListReviewActivityWithFilter(int filterOption);

    void startListReviewActivityWithFilter(int filterOption, String scope);
}
