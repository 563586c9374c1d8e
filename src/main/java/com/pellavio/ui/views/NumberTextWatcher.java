package com.pellavio.ui.views;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Formats a whole number as it is typed, with a comma between thousands ("1200000" shows as
 * "1,200,000"). Callers remove the commas before parsing the text.
 */
public class NumberTextWatcher implements TextWatcher {
    private final DecimalFormat df;
    private final EditText et;

    public NumberTextWatcher(EditText et) {
        this.et = et;
        df = new DecimalFormat("#,###", DecimalFormatSymbols.getInstance(Locale.US));
        df.setDecimalSeparatorAlwaysShown(false);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        et.removeTextChangedListener(this);
        try {
            int inilen = et.getText().length();
            int cp = et.getSelectionStart();
            String digits = s.toString().replace(",", "").trim();
            if (digits.length() > 0) {
                Number n = df.parse(digits);
                et.setText(df.format(n));
                int endlen = et.getText().length();
                int sel = cp + (endlen - inilen);
                if (sel > 0 && sel <= et.getText().length()) {
                    et.setSelection(sel);
                } else {
                    et.setSelection(et.getText().length());
                }
            }
        } catch (Exception e) {
            // not a number: the text is left as typed
        }
        et.addTextChangedListener(this);
    }
}
