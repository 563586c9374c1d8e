/*
 * Packages the presenter's static hide-keyboard handler as a Runnable, so the call can be handed
 * to code that accepts a Runnable and run later.
 */
package com.pellavio.deliverynow.deliverynow.funtions.grouporder.confirmsubmitgrouporder;

final class HideKeyboardRunnable implements Runnable {

    private final ConfirmSubmitGroupOrderPresenter presenter;

    private HideKeyboardRunnable(ConfirmSubmitGroupOrderPresenter presenter) {
        this.presenter = presenter;
    }

    public static Runnable create(ConfirmSubmitGroupOrderPresenter presenter) {
        return new HideKeyboardRunnable(presenter);
    }

    @Override
    public void run() {
        // Only the presenter stored at creation is passed in; the Runnable takes no other input.
        ConfirmSubmitGroupOrderPresenter.handleHideKeyboard(presenter);
    }
}
