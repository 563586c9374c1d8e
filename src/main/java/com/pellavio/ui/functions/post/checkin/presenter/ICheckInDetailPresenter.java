package com.pellavio.ui.functions.post.checkin.presenter;

import android.app.Activity;

/**
 * Loads, deletes and checks the editability of a check-in.
 */
public interface ICheckInDetailPresenter {

    void doGetCheckInDetail(Activity context, String resId, String checkInId);

    void doDeleteCheckIn(Activity context, String resId, String checkInId);

    void doCheckEditAble(Activity context, String resId, String checkInId);
}
