/*
 * Adapts a view click into a call on the presenter's static first UI-initialization click handler,
 * passing the stored presenter and the clicked view.
 */
package com.pellavio.deliverynow.deliverynow.funtions.grouporder.confirmsubmitgrouporder;

import android.view.View;

final class InitUiFirstClickListener implements View.OnClickListener {

    private final ConfirmSubmitGroupOrderPresenter presenter;

    private InitUiFirstClickListener(ConfirmSubmitGroupOrderPresenter presenter) {
        this.presenter = presenter;
    }

    public static View.OnClickListener create(ConfirmSubmitGroupOrderPresenter presenter) {
        return new InitUiFirstClickListener(presenter);
    }

    @Override
    public void onClick(View v) {
        // The clicked view is forwarded unchanged, so one listener can serve several views if the
        // handler tells them apart.
        ConfirmSubmitGroupOrderPresenter.handleInitUiFirst(presenter, v);
    }
}
