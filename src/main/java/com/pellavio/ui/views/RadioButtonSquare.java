package com.pellavio.ui.views;

import android.content.Context;
import android.support.v7.widget.AppCompatRadioButton;
import android.util.AttributeSet;

/**
 * Radio button that is always as tall as it is wide; used for the square tabs of the saved
 * screens.
 */
public class RadioButtonSquare extends AppCompatRadioButton {
    public RadioButtonSquare(Context context) {
        super(context);
    }

    public RadioButtonSquare(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RadioButtonSquare(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
