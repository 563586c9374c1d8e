/*
 * Shows passcode entry progress as a row of six indicator views driven by an external text field.
 * The host attaches the watcher from getTextWatcher to its input, and each edit then marks as many
 * indicators selected as there are characters. When the text reaches exactly six characters the
 * registered callback's onComplete runs. Before a change to empty text the indicators are reset,
 * and onStart receives the change offset.
 */
package com.ixtefen.airpay.sdk.ui.customview.passcode;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ixtefen.airpay.sdk.R;

public class AirPayPasscodeControl extends LinearLayout {

    private ViewGroup container;
    private PasscodeCallback callback;
    /**
     * This is both the indicator count and the completion length, so the indicator container needs
     * at least this many children.
     */
    private static final int PASSCODE_LENGTH = 6;

    public AirPayPasscodeControl(Context context) {
        super(context);
        init(context);
    }

    public AirPayPasscodeControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public AirPayPasscodeControl(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public void init(Context context) {
        inflate(context, R.layout.airpay_passcode_view, this);
        container = (ViewGroup) findViewById(R.id.airpay_section_password_indicators);
    }

    public TextWatcher getTextWatcher() {
        return textWatcher;
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Empty text before a change means the first character is about to be typed, so
            // leftover indicator state is cleared first.
            if (s.length() == 0) {
                reset();
            }

            if (callback != null) {
                callback.onStart(start);
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            int length = s.length();

            if (container != null) {
                for (int i = 0; i < PASSCODE_LENGTH; i++) {
                    // With length 3, children 0 to 2 are selected and 3 to 5 are cleared; past six
                    // characters all six stay selected.
                    container.getChildAt(i).setSelected((i < length));
                }

                // Fires on every edit that leaves exactly six characters, so deleting and retyping
                // the last digit calls onComplete again.
                if (length == PASSCODE_LENGTH) {
                    if (callback != null) {
                        callback.onComplete();
                    }
                }
            }
        }
    };

    public void setCompleteCallback(PasscodeCallback callback) {
        this.callback = callback;
    }

    /**
     * Unlike the watcher, this also restores each indicator's background drawable.
     */
    public void reset() {
        for (int i = 0; i < PASSCODE_LENGTH; i++) {
            this.container.getChildAt(i).setBackgroundResource(R.drawable.airpay_indicator_circle);
            this.container.getChildAt(i).setSelected(false);

        }
    }

    public interface PasscodeCallback {
        void onComplete();
        void onStart(final int start);
    }
}
