package com.pellavio.deliverynow.deliverynow.funtions.expressnow.chooseexpressowner.listresexpressnow;

import com.pellavio.deliverynow.common.models.ResOwnerShip;

import java.util.ArrayList;

/**
 * Given the merchants the user may send express orders for; null when loading failed.
 */
public interface OnGetListResExpressNowListener {
    void onResultResExpressNow(ArrayList<ResOwnerShip> resOwnerShips);
}
