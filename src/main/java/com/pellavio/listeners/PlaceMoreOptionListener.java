package com.pellavio.listeners;

import com.pellavio.common.model.Restaurant;

/**
 * Actions of the "more" menu of a place row.
 */
public interface PlaceMoreOptionListener {

    void onClickSave(Restaurant res, int position);

    void onClickWriteReview(Restaurant res, int position);

    void onClickShare(Restaurant res, int position);

    void onClickReportProblem(Restaurant res, int position);

    void onClickTurnOnNotification(Restaurant res, int position);

    void onClickHidePlace(Restaurant res, int position);
}
