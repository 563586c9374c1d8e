package com.pellavio.tablenow;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.pellavio.sharemanager.ShareChooserUtil;
import com.pellavio.sharemanager.ShareInfo;
import com.pellavio.sharemanager.ShareType;
import com.pellavio.tablenow.functions.submitbooking.BaseBooking;

/**
 * Shares a table booking as text: place, address, booking code, time and party size.
 */
public class TNShareManager {

    /**
     * A booking has no web page of its own, so only the text targets are offered.
     */
    public static void shareBookingDetail(FragmentActivity activity, BaseBooking booking) {
        if (activity == null || booking == null) {
            return;
        }
        StringBuilder content = new StringBuilder();
        appendLine(content, booking.resName);
        appendLine(content, booking.resAddress);
        appendLine(content, booking.code);
        appendLine(content, join(booking.hour, booking.time));
        if (booking.numberAdult > 0 || booking.numberChild > 0) {
            appendLine(content, booking.numberAdult + " + " + booking.numberChild);
        }
        ShareInfo shareInfo = new ShareInfo(booking.resName, content.toString());
        shareInfo.setShortContent(content.toString());
        shareInfo.setUseBranchIO(false);
        shareInfo.setGenShortLink(false);
        ShareChooserUtil.showFullCustomShareChooser(activity, new ShareType[]{
                ShareType.copy, ShareType.whatsapp, ShareType.email, ShareType.zalo, ShareType.facebook_msg,
                ShareType.sms, ShareType.line}, shareInfo);
    }

    private static String join(String first, String second) {
        if (TextUtils.isEmpty(first)) {
            return second;
        }
        return TextUtils.isEmpty(second) ? first : first + " " + second;
    }

    private static void appendLine(StringBuilder builder, String line) {
        if (!TextUtils.isEmpty(line)) {
            if (builder.length() > 0) {
                builder.append("\n");
            }
            builder.append(line);
        }
    }
}
