/*
 * Single callback that receives the position of a tapped tab.
 */
package com.pellavio.deliverynow.common.listeners;

public interface OnClickBottomMenuListener {

    void onClickTab(int position);
}
