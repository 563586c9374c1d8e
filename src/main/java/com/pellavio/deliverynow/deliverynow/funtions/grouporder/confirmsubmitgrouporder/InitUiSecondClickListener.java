/*
 * Adapts a view click into a call on the presenter's static second UI-initialization click
 * handler, forwarding the presenter held since creation and the view that was clicked.
 */
package com.pellavio.deliverynow.deliverynow.funtions.grouporder.confirmsubmitgrouporder;

import android.view.View;

final class InitUiSecondClickListener implements View.OnClickListener {

    private final ConfirmSubmitGroupOrderPresenter presenter;

    private InitUiSecondClickListener(ConfirmSubmitGroupOrderPresenter presenter) {
        this.presenter = presenter;
    }

    public static View.OnClickListener create(ConfirmSubmitGroupOrderPresenter presenter) {
        return new InitUiSecondClickListener(presenter);
    }

    @Override
    public void onClick(View v) {
        // The handler differs from the first listener's, so attaching the wrong one to a view
        // swaps its behaviour.
        ConfirmSubmitGroupOrderPresenter.handleInitUiSecond(presenter, v);
    }
}
