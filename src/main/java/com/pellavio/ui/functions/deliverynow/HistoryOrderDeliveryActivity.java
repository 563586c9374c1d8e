/*
 * Extends the deliverynow history screen so that it shows its menu, makes the plus item open the
 * list of delivery places, and reports its own screen name.
 */
package com.pellavio.ui.functions.deliverynow;

import com.pellavio.eventmanager.FoodyEvent;
import com.pellavio.ui.dialogs.FoodyAction;

public class HistoryOrderDeliveryActivity extends com.pellavio.deliverynow.deliverynow.funtions.history.HistoryOrderDeliveryActivity {

    @Override
    protected boolean isShowMenu() {
        return true;
    }

    @Override
    protected void onPlusMenuItemClicked() {
        FoodyAction.openListPlaceOrderDelivery(this);
    }

    @Override
    protected String getScreenName() {
        return "HistoryOrderDeliveryScreen";
    }
    @Override
    public void onFoodyEvent(FoodyEvent ev) {
        super.onFoodyEvent(ev);
    }
}
