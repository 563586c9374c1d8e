package com.pellavio.deliverynow.deliverynow.funtions.expressnow.myexpressnow.incoming;

import com.pellavio.deliverynow.deliverynow.funtions.expressnow.models.ExpressNowOrder;

/**
 * Told when the request detail of an incoming express order is asked for.
 */
public interface OnClickViewRequestDetailListener {
    void onClickViewRequestDetail(ExpressNowOrder expressNowOrder);
}
