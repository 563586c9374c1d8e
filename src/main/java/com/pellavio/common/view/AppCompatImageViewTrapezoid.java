/*
 * Image view that sets its height from its measured width and a shape's width-to-height ratio. The
 * shape comes from the aivt_shape_type XML attribute or from one of the setType methods, each of
 * which requests a new layout and a redraw. AUTOFIX instead takes its ratio from the
 * aivt_ivt_ratio_width and aivt_ivt_ratio_height attributes. onMeasure reads the current shape on
 * every pass, so the last setter called wins.
 */
package com.pellavio.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.pellavio.base.R;
import com.pellavio.common.view.avatarverified.RoundedImageView;

public class AppCompatImageViewTrapezoid extends RoundedImageView {

	/**
	 * Shape types come from ImageViewTrapezoid's enum, not the one nested here, so AUTOFIX starts
	 * from ratio 1f before onMeasure checks the custom ratio.
	 */
	private ImageViewTrapezoid.ShapeType type = ImageViewTrapezoid.ShapeType.SQUARE;
	/**
	 * Width and height parts of the AUTOFIX ratio; both default to 1 and are set only from XML,
	 * with no setter.
	 */
	private int ratioWidth = 1;
	private int ratioHeight = 1;

	public void setTypeSquare() {
		type = ImageViewTrapezoid.ShapeType.SQUARE;
		requestLayout();
		invalidate();
	}

	public void setTypeRec169() {
		type = ImageViewTrapezoid.ShapeType.REC_169;
		requestLayout();
		invalidate();
	}

	public void setTypeRec43() {
		type = ImageViewTrapezoid.ShapeType.REC_43;
		requestLayout();
		invalidate();
	}

	/**
	 * Uses ratioWidth/ratioHeight from XML; if either is 0, the enum's 1f ratio applies and the
	 * view comes out square.
	 */
	public void setTypeAutoFix() {
		type = ImageViewTrapezoid.ShapeType.AUTOFIX;
		requestLayout();
		invalidate();
	}
	public AppCompatImageViewTrapezoid(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		setupAttribute(context, attrs);
	}

	public AppCompatImageViewTrapezoid(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AppCompatImageViewTrapezoid(Context context) {
		this(context, null);
	}

	private void setupAttribute(Context context, AttributeSet attrs) {
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AppCompatImageViewTrapezoid);

		// Only attributes actually set in XML are visited, so an absent shape type leaves the
		// SQUARE default.
		final int n = typedArray.getIndexCount();
		for (int i = 0; i < n; ++i) {
			int attr = typedArray.getIndex(i);
			if (attr == R.styleable.AppCompatImageViewTrapezoid_aivt_shape_type) {
				int intType = typedArray.getInt(attr, ImageViewTrapezoid.ShapeType.SQUARE.getValue());
				mapTypeShape(intType);
			}

		}
        // Read outside the loop with a default of 1, so a missing attribute keeps a 1:1 part.
        ratioWidth = typedArray.getInt(R.styleable.AppCompatImageViewTrapezoid_aivt_ivt_ratio_width, 1);
        ratioHeight = typedArray.getInt(R.styleable.AppCompatImageViewTrapezoid_aivt_ivt_ratio_height, 1);

		typedArray.recycle();
	}

	/**
	 * An id that matches no constant leaves the current type unchanged.
	 */
	private void mapTypeShape(int intType) {
		for (ImageViewTrapezoid.ShapeType shapeType : ImageViewTrapezoid.ShapeType.values()) {
			if (shapeType.getValue() == intType) {
				type = shapeType;
				return;
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// For AUTOFIX with ratio width 3 and height 2, ratio becomes 1.5, so a 300px measured
		// width gives a 200px height.
		float ratio = type.getRatio();
		if(type == ImageViewTrapezoid.ShapeType.AUTOFIX && ratioWidth!=0 && ratioHeight!=0){
			ratio = (float) ratioWidth/ratioHeight;
		}
		// Every enum ratio is positive, so the plain measure in the else branch runs only when a
		// negative attribute makes the AUTOFIX quotient non-positive.
		if (ratio > 0) {
			super.onMeasure(widthMeasureSpec,(int) (widthMeasureSpec / ratio));
			int w = getMeasuredWidth();
			// Final height is width over ratio, truncated toward zero: REC_169 at 320px wide gives
			// 180px.
			setMeasuredDimension(w, (int) (w / ratio));
		}else{
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	public enum ShapeType {
		SQUARE(0, 1f), REC_169(1, 16f / 9), REC_43(2, 4f / 3),AUTOFIX(3,0);

		private final int id;
		private float ratio;

		ShapeType(final int id, float ratio) {
			this.id = id;
			this.ratio = ratio;
		}

		public int getValue() {
			return id;
		}

		public float getRatio() {
			return ratio;
		}
	}
}
