package com.pellavio.tablenow.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Place photo drawn as a plain rectangle: com.pellavio.ui.views.ImageViewRectangle under the name
 * that the table screens use.
 */
public class ImageViewRectangle extends com.pellavio.ui.views.ImageViewRectangle {
	public ImageViewRectangle(Context context) {
		super(context);
	}

	public ImageViewRectangle(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ImageViewRectangle(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
