/*
 * Draws ruled lines behind the text of an EditText on a white background, filling at least the
 * visible height.
 */
package com.pellavio.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.EditText;

public class LinedEditText extends EditText {
	private Paint mPaint;

	public LinedEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint = new Paint();
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setColor(Color.parseColor("#00000000"));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int color = Color.WHITE;
		canvas.drawColor(color);
		int count = getLineCount();
		int height = getMeasuredHeight();
		int line_height = getLineHeight();
		// One line more than fits. Height 500 and line height 50 give 11, so when the text has
		// fewer lines, lines are drawn at y = 50 through 500.
		int page_size = height / line_height + 1;
		if (count < page_size) {
			count = page_size;
		}
		for (int i = 1; i < count; i++) {
			int top = i * line_height;
			canvas.drawLine(10, top, this.getRight() - 10, top, mPaint);
		}
		canvas.save();
		// Drawn after the lines so the text sits on top of them.
		super.onDraw(canvas);
		canvas.restore();
	}
}
