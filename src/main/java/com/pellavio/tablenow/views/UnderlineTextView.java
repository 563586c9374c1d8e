/*
 * A TextView whose text is drawn underlined whichever of its constructors creates or inflates it.
 */
package com.pellavio.tablenow.views;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

public class UnderlineTextView extends TextView {
	public UnderlineTextView(Context context) {
		super(context);
		// OR-ing keeps any flags the paint already has and only adds underlining.
		setPaintFlags(getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
	}

	public UnderlineTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setPaintFlags(getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
	}

	public UnderlineTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setPaintFlags(getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
	}
}
