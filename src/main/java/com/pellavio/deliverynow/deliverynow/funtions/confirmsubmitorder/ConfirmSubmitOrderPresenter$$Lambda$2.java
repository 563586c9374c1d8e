/*
 * Adapts a view click into a call to the presenter's static _lambda$initUI$1, giving it the
 * presenter captured when the listener was made and the clicked view.
 */
package com.pellavio.deliverynow.deliverynow.funtions.confirmsubmitorder;

import android.view.View;

final class ConfirmSubmitOrderPresenter$$Lambda$2 implements android.view.View.OnClickListener {
  private final ConfirmSubmitOrderPresenter arg$1;

  private ConfirmSubmitOrderPresenter$$Lambda$2(ConfirmSubmitOrderPresenter confirmSubmitOrderPresenter) {
    this.arg$1 = confirmSubmitOrderPresenter;
  }

  public static android.view.View.OnClickListener lambdaFactory$(ConfirmSubmitOrderPresenter presenter) {
    return new ConfirmSubmitOrderPresenter$$Lambda$2(presenter);
  }

  @Override
  public void onClick(View view) {
    // The clicked view is forwarded, so the handler can tell which view fired even if one listener
    // were set on several views.
    ConfirmSubmitOrderPresenter._lambda$initUI$1(this.arg$1, view);
  }
}
