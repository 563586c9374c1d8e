/*
 * Holds the payment methods list and the id last used, and marks matching entries as selected when
 * read. It is Serializable so UberManager can cache it, but BaseResponse is not, so Java
 * serialization writes only these two fields.
 */
package com.pellavio.common.plugins.uber.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class PaymentMethods extends BaseResponse implements Serializable {
    @SerializedName("payment_methods")
    private ArrayList<PaymentMethod> mPaymentMethods;

    @SerializedName("last_used")
    private String mLastUsed;

    public String getLastUsed() {
        return mLastUsed;
    }

    public void setLastUsed(String lastUsed) {
        this.mLastUsed = lastUsed;
    }

    /**
     * Only ever sets selected to true and never clears it, so a flag set under an earlier
     * mLastUsed stays on.
     */
    public ArrayList<PaymentMethod> getPaymentMethods() {
        if (mPaymentMethods != null) {
            for (int i = 0; i < mPaymentMethods.size(); i++) {
                PaymentMethod p = mPaymentMethods.get(i);
                if (mLastUsed != null && mLastUsed.equals(p.getPaymentMethodId())) {
                    mPaymentMethods.get(i).setSelected(true);
                }
            }
        }
        return mPaymentMethods;
    }

    public PaymentMethod getLastPaymentMethod() {
        // Returns null when no last id is set or the list is empty; if no entry matches, the first
        // entry is marked and returned, e.g. last used "b" against ids "a","c" returns "a".
        if (!TextUtils.isEmpty(mLastUsed) && mPaymentMethods != null && mPaymentMethods.size() > 0) {
            for (PaymentMethod p : mPaymentMethods) {
                if (mLastUsed.equals(p.getPaymentMethodId())) {
                    mPaymentMethods.get(mPaymentMethods.indexOf(p)).setSelected(true);
                    return p;
                }
            }
            mPaymentMethods.get(0).setSelected(true);
            return mPaymentMethods.get(0);
        } else {
            return null;
        }
    }
}
