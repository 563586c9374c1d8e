/*
 * Variant of the photo edit screen that always hides the dish-tag button, rating controls and food
 * hint, whatever the item's category.
 */
package com.pellavio.ui.functions.post.photoedit;

import android.view.View;

public class PhotoEditInAddNewPlace extends PhotoEditActicvity {

    @Override
    protected void showBtnTagFood(boolean aBoolean) {
        btnTagFood.setVisibility(View.GONE);
    }

    @Override
    protected void showRating() {
        btnRatingFood.setVisibility(View.GONE);
        tvRatingPoint.setVisibility(View.GONE);
        imgStar.setVisibility(View.GONE);
    }

    @Override
    protected void showHintFood(View btnTagFood) {

    }
}
