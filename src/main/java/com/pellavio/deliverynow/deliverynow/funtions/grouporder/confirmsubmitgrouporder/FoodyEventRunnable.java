/*
 * Defers handling of a FoodyEvent. The presenter, an OpenInAppModel and the event are captured at
 * creation, and running the Runnable passes all three to the presenter's static handler. The
 * handler therefore receives the same three references that were given to create, whenever the
 * Runnable actually executes.
 */
package com.pellavio.deliverynow.deliverynow.funtions.grouporder.confirmsubmitgrouporder;

import com.pellavio.common.model.OpenInAppModel;
import com.pellavio.eventmanager.FoodyEvent;

final class FoodyEventRunnable implements Runnable {

    private final ConfirmSubmitGroupOrderPresenter presenter;
    private final OpenInAppModel model;
    private final FoodyEvent event;

    private FoodyEventRunnable(
            ConfirmSubmitGroupOrderPresenter presenter,
            OpenInAppModel model,
            FoodyEvent event
    ) {
        this.presenter = presenter;
        this.model = model;
        this.event = event;
    }

    public static Runnable create(
            ConfirmSubmitGroupOrderPresenter presenter,
            OpenInAppModel model,
            FoodyEvent event
    ) {
        return new FoodyEventRunnable(presenter, model, event);
    }

    @Override
    public void run() {
        // Arguments are passed in the same order as the constructor stores them: presenter, model,
        // then event.
        ConfirmSubmitGroupOrderPresenter.handleFoodyEvent(presenter, model, event);
    }
}
