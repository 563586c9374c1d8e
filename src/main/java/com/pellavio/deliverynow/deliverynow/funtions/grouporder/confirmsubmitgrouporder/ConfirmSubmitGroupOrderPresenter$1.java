/*
 * Snackbar callback for a received group-order push. Once the snackbar is dismissed, it asks the
 * presenter's interactor to refresh the order's member changes, but only when the event says a
 * refresh is needed.
 */
package com.pellavio.deliverynow.deliverynow.funtions.grouporder.confirmsubmitgrouporder;

import com.androidadvance.topsnackbar.TSnackbar;
import com.pellavio.deliverynow.deliverynow.events.PushReceiveGroupOrderEvent;
import com.pellavio.eventmanager.FoodyEvent;

class ConfirmSubmitGroupOrderPresenter$1 extends TSnackbar.Callback {
    final ConfirmSubmitGroupOrderPresenter this$0;
    final FoodyEvent val$ev;

    ConfirmSubmitGroupOrderPresenter$1(ConfirmSubmitGroupOrderPresenter this$0, FoodyEvent foodyEvent) {
        this.this$0 = this$0;
        this.val$ev = foodyEvent;
    }

    public void onDismissed(TSnackbar transientBottomBar, int event) {
        super.onDismissed(transientBottomBar, event);
        // The stored event must be a PushReceiveGroupOrderEvent, or this cast throws.
        if (((PushReceiveGroupOrderEvent) this.val$ev).isNeedRefresh()) {
            this.this$0.confirmSubmitGroupOrderDataInteractor.refreshOrderEventMemberChange(this.this$0.getGroupOrderRequest());
        }
    }
}
