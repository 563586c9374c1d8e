package com.pellavio.ui.functions.userprofile.accountsetting.contactinfo;

/**
 * A TextWatcher that only needs afterTextChanged; the same watcher as the delivery part's,
 * under the name that the account and collection screens use.
 */
public abstract class TextWatcher2 extends com.pellavio.deliverynow.common.listeners.TextWatcher2 {
}
