package com.pellavio.deliverynow.deliverynow.funtions.expressnow;

import android.view.View;

import com.pellavio.deliverynow.deliverynow.funtions.expressnow.models.ExpressNowOrder;

/**
 * Told when the more button of an express order in the history is clicked.
 */
public interface OnExpressNowItemHistoryListener {
    void onClickMore(View view, ExpressNowOrder order, int position);
}
