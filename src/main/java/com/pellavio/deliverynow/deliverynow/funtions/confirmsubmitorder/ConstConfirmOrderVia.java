/*
 * Turns a confirmation-channel key (push, sms or call) into the localized label shown to the user,
 * reading the three labels from string resources each time an instance is built.
 */
package com.pellavio.deliverynow.deliverynow.funtions.confirmsubmitorder;

import android.support.annotation.NonNull;

import com.pellavio.deliverynow.R;
import com.pellavio.utils.FUtils;

import java.util.HashMap;

public class ConstConfirmOrderVia {
    public static final String PUSH = "push";
    public static final String SMS = "sms";
    public static final String CALL = "call";

    /**
     * Filled with exactly three entries in the constructor and not changed afterwards.
     */
    private HashMap<String, String> hashMapConfirmOrderVia;

    public static ConstConfirmOrderVia newInstance(){
        ConstConfirmOrderVia constConfirmOrderVia = new ConstConfirmOrderVia();
        return constConfirmOrderVia;
    }

    public ConstConfirmOrderVia(){
        hashMapConfirmOrderVia = new HashMap<>();
        String push = FUtils.getString(R.string.dn_txt_push);
        String sms = FUtils.getString(R.string.dn_txt_sms);
        String call = FUtils.getString(R.string.dn_txt_call);
        hashMapConfirmOrderVia.put(PUSH, push);
        hashMapConfirmOrderVia.put(SMS, sms);
        hashMapConfirmOrderVia.put(CALL, call);
    }

    /**
     * Unknown keys come back unchanged, so a channel outside the three constants is shown as its
     * raw key: "email" yields "email".
     */
    public String getStrConfirmOrderVia(@NonNull String key) {
        if (hashMapConfirmOrderVia.containsKey(key))
            return hashMapConfirmOrderVia.get(key);
        else
            return key;
    }

}
