/*
 * Shows an untitled text-entry dialog pinned full-width to the bottom of the screen with the soft
 * keyboard raised, and forwards every edit of its one field to a TextWatcher the caller supplies.
 * onCreate reads the watcher and the starting text once, so both must be set before the dialog is
 * first shown; the static show helper does this in that order. As a keyboard visibility listener,
 * it closes itself when told the keyboard has gone while it is showing.
 */
package com.pellavio.ui.functions.post.photoedit;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.pellavio.common.plugins.keyboardvisibilityevent.KeyboardVisibilityEventListener;
import com.pellavio.id.activity.R;

class PhotoEditInputDialog extends Dialog implements KeyboardVisibilityEventListener {
    TextWatcher listener;
    private CharSequence text;

    public PhotoEditInputDialog(@NonNull Context context) {
        super(context);
    }

    public PhotoEditInputDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    protected PhotoEditInputDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public void setListener(TextWatcher listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.photo_edit_input_view);
        EditText txtDescription = findViewById(R.id.txtDescription);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Copies the window's current attributes first, so only gravity, width and height change
        // and any theme values are kept.
        if(attributes != null) {
            params.copyFrom(attributes);
        }
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        // The watcher is attached before setText, so it also receives the starting text as a
        // change.
        txtDescription.addTextChangedListener(listener);
        txtDescription.setText(this.text);
    }
    /**
     * Sets the listener and text before show(), because onCreate, which runs on the first show,
     * reads both.
     */
    static PhotoEditInputDialog show(Context context, TextWatcher listener, CharSequence text){
        PhotoEditInputDialog dialog = new PhotoEditInputDialog(context);
        dialog.setListener(listener);
        dialog.setText(text);
        dialog.show();
        return dialog;
    }

    @Override
    public void onVisibilityChanged(boolean isOpen) {
        // Keyboard events that arrive while the dialog is not showing are ignored.
        if(isShowing()) {
            if(!isOpen){
                dismiss();
            }
        }
    }

    public void setText(CharSequence text) {
        this.text = text;
    }

    public CharSequence getText() {
        return text;
    }

}
