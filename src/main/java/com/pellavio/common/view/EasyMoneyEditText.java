package com.pellavio.common.view;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * An amount field that groups the digits by thousands as the user types ("1,500,000"), while
 * getValueString() gives the digits alone.
 */
public class EasyMoneyEditText extends AppCompatEditText {
    private boolean formatting;

    public EasyMoneyEditText(Context context) {
        super(context);
        init();
    }

    public EasyMoneyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EasyMoneyEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (formatting) {
                    return;
                }
                formatting = true;
                String formatted = format(digitsOf(s.toString()));
                if (!formatted.equals(s.toString())) {
                    s.replace(0, s.length(), formatted);
                }
                formatting = false;
            }
        });
    }

    /**
     * The amount typed, as digits only; empty when nothing is typed.
     */
    public String getValueString() {
        return digitsOf(getText() == null ? "" : getText().toString());
    }

    static String digitsOf(String text) {
        return text.replaceAll("[^0-9]", "");
    }

    static String format(String digits) {
        if (digits.isEmpty()) {
            return "";
        }
        DecimalFormat decimalFormat = new DecimalFormat("#,###", DecimalFormatSymbols.getInstance(Locale.US));
        try {
            return decimalFormat.format(Long.parseLong(digits));
        } catch (NumberFormatException e) {
            return digits;
        }
    }
}
