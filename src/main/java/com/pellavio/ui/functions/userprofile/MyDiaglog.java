/*
 * An AlertDialog that carries a public int id for tagging. Its constructors only pass their
 * arguments to AlertDialog and are protected, so it is created from subclasses or from this
 * package.
 */
package com.pellavio.ui.functions.userprofile;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.StyleRes;

public class MyDiaglog extends AlertDialog{
    public int id;
    protected MyDiaglog(Context context) {
        super(context);
    }

    protected MyDiaglog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    protected MyDiaglog(Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }
}
