/*
 * Image view built on the RoundedImageView library that sets its height from its measured width
 * and a shape ratio. The shape comes from the shape_type XML attribute or from a setType method,
 * each of which requests a new layout and a redraw. AUTOFIX uses ivt_ratio_width over
 * ivt_ratio_height, falling back to the enum's 1f when either is zero.
 */
package com.pellavio.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.pellavio.base.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class ImageViewTrapezoid extends RoundedImageView {

	/**
	 * AppCompatImageViewTrapezoid reads the shape from this same enum.
	 */
	private ShapeType type = ShapeType.SQUARE;
	private int ratioWidth = 1;
	private int ratioHeight = 1;

	public void setTypeSquare() {
		type = ShapeType.SQUARE;
		requestLayout();
		invalidate();
	}

	public void setTypeRec169() {
		type = ShapeType.REC_169;
		requestLayout();
		invalidate();
	}

	public void setTypeRec43() {
		type = ShapeType.REC_43;
		requestLayout();
		invalidate();
	}

	public void setTypeAutoFix() {
		type = ShapeType.AUTOFIX;
		requestLayout();
		invalidate();
	}
	public ImageViewTrapezoid(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		setupAttribute(context, attrs);
	}

	public ImageViewTrapezoid(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ImageViewTrapezoid(Context context) {
		this(context, null);
	}

	private void setupAttribute(Context context, AttributeSet attrs) {
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ImageViewTrapezoid);

		// Only attributes actually set in XML are visited, so an absent shape_type keeps SQUARE.
		final int n = typedArray.getIndexCount();
		for (int i = 0; i < n; ++i) {
			int attr = typedArray.getIndex(i);
			if (attr == R.styleable.ImageViewTrapezoid_shape_type) {
				int intType = typedArray.getInt(attr, ShapeType.SQUARE.getValue());
				mapTypeShape(intType);
			}

		}
        // Defaults of 1 keep AUTOFIX square when these attributes are absent.
        ratioWidth = typedArray.getInt(R.styleable.ImageViewTrapezoid_ivt_ratio_width, 1);
        ratioHeight = typedArray.getInt(R.styleable.ImageViewTrapezoid_ivt_ratio_height, 1);

		typedArray.recycle();
	}

	/**
	 * Ids with no matching constant leave type as it was.
	 */
	private void mapTypeShape(int intType) {
		for (ShapeType shapeType : ShapeType.values()) {
			if (shapeType.getValue() == intType) {
				type = shapeType;
				return;
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// AUTOFIX with width 4 and height 5 gives 0.8, so a view 400px wide measures 500px tall.
		float ratio = type.getRatio();
		if(type == ShapeType.AUTOFIX && ratioWidth!=0 && ratioHeight!=0){
			ratio = (float) ratioWidth/ratioHeight;
		}
		// Every enum ratio is positive, so this falls through to plain measuring only when a
		// negative attribute makes the custom quotient non-positive.
		if (ratio > 0) {
			super.onMeasure(widthMeasureSpec,(int) (widthMeasureSpec / ratio));
			int w = getMeasuredWidth();
			// Height is recomputed from the width that super settled on, truncated toward zero.
			setMeasuredDimension(w, (int) (w / ratio));
		}else{
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	public enum ShapeType {
		/**
		 * Ratios are width over height; the ids are the values that shape_type attributes are
		 * compared against in mapTypeShape, and AUTOFIX's 1f is the fallback when a custom part is
		 * zero.
		 */
		SQUARE(0, 1f), REC_169(1, 16f / 9), REC_43(2, 4f / 3),AUTOFIX(3,1f);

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
