/*
 * Event built from an OpenInAppModel whose URI carries a numeric pushcode query parameter.
 * getPushCode extracts that code, with -1 meaning there is no payload or no code. The fixed state
 * getters name codes 0 to 3, and isNeedRefresh compares the parsed code against them.
 */
package com.pellavio.deliverynow.deliverynow.events;

import android.text.TextUtils;

import com.pellavio.common.model.OpenInAppModel;
import com.pellavio.eventmanager.FoodyEvent;
import com.pellavio.utils.NumberParseUtils;

public class PushReceiveGroupOrderEvent extends FoodyEvent<OpenInAppModel> {

    public PushReceiveGroupOrderEvent(OpenInAppModel data) {
        super(data);
    }

    /**
     * Returns -1 when the payload is null or the pushcode parameter is missing or empty; otherwise
     * returns whatever NumberParseUtils gives for the text.
     */
    public int getPushCode() {
        if (getData() != null) {
            String codeParam = getData().getUri().getQueryParameter("pushcode");
            if (!TextUtils.isEmpty(codeParam)) {
                return NumberParseUtils.newInstance().parseInt(codeParam);
            }
        }
        return -1;
    }

    /**
     * The four state getters return fixed codes 0 to 3 and read nothing from the payload.
     */
    public int getMemberResetState() {
        return 0;
    }

    public int getMemberConfirmState() {
        return 1;
    }

    public int getMemberChangeDishState() {
        return 2;
    }

    public int getMemberJoinState() {
        return 3;
    }

    /**
     * True for codes 0 and 1 and for -1 (no code); for example pushcode=2 or pushcode=3 returns
     * false.
     */
    public boolean isNeedRefresh() {
        int codePush = getPushCode();
        return (codePush == getMemberResetState() || codePush == getMemberConfirmState() || codePush == -1);
    }
}
