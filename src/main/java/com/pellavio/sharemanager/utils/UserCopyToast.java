/*
 * Shows a long, screen-centred toast inflated from user_report_toast, with text given either as a
 * string or as a string resource id.
 */
package com.pellavio.sharemanager.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.pellavio.sharemanager.R;
import com.pellavio.utils.TextUtils;

public class UserCopyToast {
    public static void show(Context context, String message) {
        Toast toast = new Toast(context);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        View layout = LayoutInflater.from(context).inflate(R.layout.user_report_toast, null);
        // A null or empty message leaves text1 with whatever text the layout itself defines.
        if (!TextUtils.isEmpty(message)) {
            TextView text1 = (TextView) layout.findViewById(R.id.text1);
            text1.setText(message);
        }
        toast.setView(layout);
        toast.show();
    }

    public static void show(Context context, int messageId) {
        Toast toast = new Toast(context);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        View layout = LayoutInflater.from(context).inflate(R.layout.user_report_toast, null);
        TextView text1 = (TextView) layout.findViewById(R.id.text1);
        // setText(int) resolves the id as a string resource, so an id that is not one throws here
        // before the toast is shown.
        text1.setText(messageId);
        toast.setView(layout);
        toast.show();
    }
}
