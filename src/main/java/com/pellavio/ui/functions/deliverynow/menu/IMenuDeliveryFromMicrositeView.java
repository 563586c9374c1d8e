/*
 * Callback through which the interactor tells the presenter that a draft-order reset succeeded.
 */
package com.pellavio.ui.functions.deliverynow.menu;

public interface IMenuDeliveryFromMicrositeView {
    void onClearDraftOrderSuccess();
}
