/*
 * Packages the presenter's static event-initialization handler as a Runnable bound to one
 * presenter, so the call can be scheduled or passed on.
 */
package com.pellavio.deliverynow.deliverynow.funtions.grouporder.confirmsubmitgrouporder;

final class InitEventsRunnable implements Runnable {

    private final ConfirmSubmitGroupOrderPresenter presenter;

    private InitEventsRunnable(ConfirmSubmitGroupOrderPresenter presenter) {
        this.presenter = presenter;
    }
    public static Runnable create(ConfirmSubmitGroupOrderPresenter presenter){
        return new InitEventsRunnable(presenter);
    }

    @Override
    public void run() {
        // Each run makes the same call again with the same presenter.
        ConfirmSubmitGroupOrderPresenter.handleInitEvents(presenter);
    }
}
