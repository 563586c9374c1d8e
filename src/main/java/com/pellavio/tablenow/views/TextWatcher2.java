package com.pellavio.tablenow.views;

/**
 * TextWatcher for callers that only need afterTextChanged: the delivery screens' TextWatcher2 under
 * the name that the table screens use.
 */
public abstract class TextWatcher2 extends com.pellavio.deliverynow.common.listeners.TextWatcher2 {
}
