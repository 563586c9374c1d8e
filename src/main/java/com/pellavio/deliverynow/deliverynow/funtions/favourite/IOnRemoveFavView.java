/*
 * Callback told that removing the favourite with res_id succeeded.
 */
package com.pellavio.deliverynow.deliverynow.funtions.favourite;

public interface IOnRemoveFavView {
    void onRemoveFavSuccess(String res_id);
}
