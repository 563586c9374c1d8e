/*
 * Shows a long, screen-centred toast that uses a custom layout in place of the default toast view,
 * with the message placed in its text1 view. One overload takes a string and the other a string
 * resource id.
 */
package com.pellavio.ui.functions.userprofile;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.pellavio.tablenow.R;
import com.pellavio.utils.TextUtils;

public class UserCopyToast {
    public static void show(Context context, String mgs) {
        Toast toast = new Toast(context);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.user_report_toast, null);
        // An empty message skips setText, which leaves whatever text the layout itself declares.
        if (!TextUtils.isEmpty(mgs)) {
            TextView textView = (TextView) view.findViewById(com.pellavio.login.R.id.text1);
            textView.setText(mgs);
        }
        toast.setView(view);
        toast.show();
    }
    public static void show(Context context, int mgs) {
        Toast toast = new Toast(context);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.user_report_toast, null);
        TextView textView = (TextView) view.findViewById(com.pellavio.login.R.id.text1);
        // The int overload always sets the text, and setText with an int treats it as a string
        // resource id.
        textView.setText(mgs);
        toast.setView(view);
        toast.show();
    }
}
