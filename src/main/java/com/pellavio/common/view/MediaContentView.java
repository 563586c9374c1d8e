/*
 * Frame that shows an image sized to a fixed height-to-width ratio with a centred play icon over
 * it, and reports each tap as either on the icon or elsewhere. The image is an inner ImageViewRect
 * filling the width. Both the image and this frame set their height to width × 0.5625 (a 320px
 * width gives 180px), unless freeSize is on, in which case normal measuring applies. The overlay
 * is a horizontal LinearLayout whose 3:1:3 weights give the icon the middle seventh of the width.
 */
package com.pellavio.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pellavio.base.R;

public class MediaContentView extends FrameLayout implements View.OnClickListener {
	/**
	 * Height divided by width, shared by the frame's onMeasure and the inner image's onMeasure.
	 */
	float ratio = 0.5625f;
	public interface IViewVideoPlayerClick {
		void onViewVideoClick(ViewVideoClickType type);
	}

	/**
	 * When true, both measure passes keep the size that normal measuring gives.
	 */
	private boolean freeSize;

	public void setFreeSize(boolean freeSize) {
		this.freeSize = freeSize;
		// Asked of the image, so that both it and this view are measured again.
		img.requestLayout();
		invalidate();
	}

	IViewVideoPlayerClick iViewVideoPlayerClick;
	private ImageViewRect img;
	private final LinearLayout blendLayer;
	private final ImageView imgPlay;


	@Override
	public void onClick(View v) {
		if (iViewVideoPlayerClick != null) {
			// Any tap delivered here from a view other than imgPlay, including the frame itself,
			// is reported as click_hold.
			ViewVideoClickType type = ViewVideoClickType.click_hold;
			if (v == imgPlay) {
				type = ViewVideoClickType.click_icon_play;
			}
			iViewVideoPlayerClick.onViewVideoClick(type);
		}
	}

	/**
	 * Toggles the whole overlay, not just the icon; takes a View visibility constant.
	 */
	public void setIconPlayVisible(int visible) {
		blendLayer.setVisibility(visible);
	}

	public enum ViewVideoClickType {
		click_hold, click_icon_play
	}

	public MediaContentView(Context context) {
		this(context, null);
	}

	public MediaContentView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Returns the inner ImageViewRect typed as ImageView.
	 */
	public ImageView getImg() {
		return img;
	}

	public void setViewVideoPlayerClick(IViewVideoPlayerClick iViewVideoPlayerClick) {
		this.iViewVideoPlayerClick = iViewVideoPlayerClick;
	}

	/**
	 * Inner class so it can read the enclosing view's freeSize and ratio at measure time.
	 */
	class ImageViewRect extends AppCompatImageView {
		public ImageViewRect(Context context) {
			super(context);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			if(!freeSize) {
				int w = getMeasuredWidth();
				// Height follows width: 640px wide gives 360px.
				setMeasuredDimension(w, (int) (w * ratio));
			}
		}
	}

	public MediaContentView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		img = new ImageViewRect(context);
		// defStyleAttr is passed as the default style attribute; src falls back to
		// R.drawable.bg_gray_e6e6e6_radius_3 when unset.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MediaContentView, defStyleAttr, 0);
		int src = a.getResourceId(R.styleable.MediaContentView_src, R.drawable.bg_gray_e6e6e6_radius_3);
		img.setImageResource(src);
		img.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// Added first, so the overlay added later is drawn on top of it.
		addView(img, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		imgPlay = new ImageView(context);
		blendLayer = new LinearLayout(context);
		blendLayer.setVisibility(View.VISIBLE);
		LinearLayout viewChildLayer1 = new LinearLayout(context);
		LinearLayout viewChildLayer2 = new LinearLayout(context);
		// One params object is shared by both spacer layouts, giving them equal 3f weights on
		// either side of the icon's 1f.
		LinearLayout.LayoutParams viewChildLayerParams = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 3f);
		viewChildLayerParams.gravity = Gravity.CENTER;
		blendLayer.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams imgPlayParams = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
		imgPlayParams.gravity = Gravity.CENTER;
		blendLayer.addView(viewChildLayer1, viewChildLayerParams);
		blendLayer.addView(imgPlay, imgPlayParams);
		blendLayer.addView(viewChildLayer2, viewChildLayerParams);
		// The overlay fills the frame, so the icon is centred over the image.
		addView(blendLayer, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		imgPlay.setImageResource(R.drawable.vc_video_player);
		imgPlay.setOnClickListener(this);
		// The frame itself is clickable too, and its taps yield click_hold.
		setOnClickListener(this);
		a.recycle();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The frame's own height is set from its width after super has measured the children.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if(!freeSize) {
			int w = getMeasuredWidth();
			setMeasuredDimension(w, (int) (w * ratio));
		}
	}

}
