/*
 * Callbacks the draft list interactor invokes after a valid single or bulk delete response.
 */
package com.pellavio.deliverynow.deliverynow.funtions.tabmyorder.draft;

public interface IDeleteOrderView {

    void onDeleteSuccess(int position);

    void onDeleteAllSuccess();
}
