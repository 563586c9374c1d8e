/*
 * Glide target that shows load states on a ViewGroup's background and hands the loaded resource to
 * a subclass through setResource. Placeholder, error and cleared drawables all go to the
 * background. On success the resource is applied before the optional callback's onSuccess runs; on
 * failure the error drawable is shown and onError is called.
 */
package com.pellavio.utils.glide;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.ViewGroup;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.ViewTarget;
import com.pellavio.utils.Callback;

public abstract class ViewGroupTarget<Z> extends ViewTarget<ViewGroup, Z> implements GlideAnimation.ViewAdapter {
	private Callback callback;

	public ViewGroupTarget(ViewGroup view,Callback callback) {
		super(view);
		this.callback = callback;
	}

	@Override
	public Drawable getCurrentDrawable() {
		return view.getBackground();
	}

	@Override
	public void setDrawable(Drawable drawable) {
		// View.setBackground exists only from Jelly Bean (API 16); on older devices this and the
		// other background setters leave the background unchanged.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			view.setBackground(drawable);
		}
	}

	@Override
	public void onLoadStarted(Drawable placeholder) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			view.setBackground(placeholder);
		}
	}

	@Override
	public void onLoadFailed(Exception e, Drawable errorDrawable) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			view.setBackground(errorDrawable);
		}
		if (callback!=null) {
			// The failure exception is not passed on; onError always receives two nulls.
			callback.onError(null, null);
		}
	}

	@Override
	public void onLoadCleared(Drawable placeholder) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			view.setBackground(placeholder);
		}
	}

	@Override
	public void onResourceReady(Z resource, GlideAnimation<? super Z> glideAnimation) {
		// The animation argument is ignored, and setResource runs first so the view is updated
		// before onSuccess is reported.
		setResource(resource);
		if (callback!=null) {
			callback.onSuccess();
		}
	}

	protected abstract void setResource(Z resource);
}
