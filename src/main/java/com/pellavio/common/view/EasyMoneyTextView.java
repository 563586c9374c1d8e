package com.pellavio.common.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * Shows an amount with its digits grouped by thousands, as EasyMoneyEditText does.
 */
public class EasyMoneyTextView extends AppCompatTextView {

    public EasyMoneyTextView(Context context) {
        super(context);
    }

    public EasyMoneyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EasyMoneyTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAndFormatValue(String value) {
        setText(EasyMoneyEditText.format(EasyMoneyEditText.digitsOf(value == null ? "" : value)));
    }
}
