package com.pellavio.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.BitmapTypeRequest;
import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.pellavio.utils.glide.MyBitmapImageViewTarget;
import com.pellavio.utils.glide.ViewGroupTarget;

import java.io.File;

import jp.wasabeef.glide.transformations.BlurTransformation;

/**
 * Singleton wrapper over Glide; every public entry point funnels into loadUrlWithOptions or
 * loadFileWithOptions, which drop the request when the activity is gone or the target view is
 * null.
 */
public class ImageLoader {

    private static ImageLoader ourInstance = new ImageLoader();

    public static ImageLoader getInstance() {
        return ourInstance;
    }

    public static class Size {
        public int width;
        public int height;

        public Size(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    public void loadNoCrop(Context ctx, ImageView imageView, String url) {
        loadUrlWithOptions(ctx, imageView, url, NO_CENTER_CROP);
    }

    public void load(Context ctx, ImageView imageView, String url) {
        loadUrlWithOptions(ctx, imageView, url, NO_OPTION);
    }

    public void loadWithFit(Context ctx, ImageView imageView, String url) {
        loadUrlWithOptions(ctx, imageView, url, FIT_CENTER | NO_CENTER_CROP);
    }

    public void loadWithFit(Context ctx, ImageView imageView, String url, Callback callback) {
        loadUrlWithOptions(ctx, imageView, url, FIT_CENTER | NO_CENTER_CROP, null, null, callback);
    }

    public void loadHighQuality(Context ctx, ImageView imageView, String url) {
        loadUrlWithOptions(ctx, imageView, url, HIGH_QUALITY);
    }

    public void loadHighQuality(Context ctx, ImageView imageView, String url, Callback callback) {
        loadUrlWithOptions(ctx, imageView, url, NO_CACHE_MEMORY | NO_CENTER_CROP | HIGH_QUALITY, null, null, callback);
    }

    public void loadHighQuality2(Context ctx, ImageView imageView, String url, Callback callback) {
        loadUrlWithOptions(ctx, imageView, url, NO_CACHE_MEMORY | HIGH_QUALITY, null, null, callback);
    }

    public void load(Context ctx, ImageView imageView, @ColorRes int colorHolder, String url) {
        ColorDrawable colorDrawable = new ColorDrawable(ctx.getResources().getColor(colorHolder));
        loadUrlWithOptions(ctx, imageView, url, NO_OPTION, null, colorDrawable, null);
    }

    public void loadWidthDrawableHolder(Context ctx, ImageView imageView, @DrawableRes int colorHolder, String url) {
        Drawable drawable = FUtils.getDrawable(colorHolder);
        loadUrlWithOptions(ctx, imageView, url, NO_OPTION, null, drawable, null);
    }

    public void loadWidthColorDrawableHolder(Context ctx, ImageView imageView, ColorDrawable colorDrawable, String url) {
        loadUrlWithOptions(ctx, imageView, url, NO_OPTION, null, colorDrawable, null);
    }

    public void loadWidthColorDrawableHolder(Context ctx, ImageView imageView, ColorDrawable colorDrawable, String url, Callback callback) {
        loadUrlWithOptions(ctx, imageView, url, NO_OPTION, null, colorDrawable, callback);
    }

    public void load(Context ctx, ImageView imageView, File url) {
        loadFileWithOptions(ctx, imageView, url, NO_OPTION);
    }

    public void load(Context ctx, ImageView imageView, @ColorRes int colorHolder, File url) {
        ColorDrawable colorDrawable = new ColorDrawable(ctx.getResources().getColor(colorHolder));
        loadFileWithOptions(ctx, imageView, url, NO_OPTION, null, colorDrawable, null);
    }

    public void load(Context ctx, ImageView imageView, String url, Callback callback) {
        loadUrlWithOptions(ctx, imageView, url, NO_ANIMATION, null, null, callback);
    }

    public void loadNoCrop(Context ctx, ImageView imageView, String url, Callback callback) {
        loadUrlWithOptions(ctx, imageView, url, NO_CENTER_CROP | NO_ANIMATION, null, null, callback);
    }

    public void load(Context ctx, ImageView imageView, @ColorRes int colorHolder, String url, Callback callback) {
        ColorDrawable colorDrawable = new ColorDrawable(ctx.getResources().getColor(colorHolder));
        loadUrlWithOptions(ctx, imageView, url, NO_ANIMATION, null, colorDrawable, callback);
    }

    public void loadNo(Context ctx, ImageView imageView, File url) {
        loadFileWithOptions(ctx, imageView, url, NO_OPTION, new Size(200, 200), null, null);
    }

    /**
     * dimenId is not read; an empty url clears the image.
     */
    public void load(Context ctx, ImageView imageView, ColorDrawable colorHolder, String url, int dimenId) {
        if (!android.text.TextUtils.isEmpty(url)) {
            loadUrlWithOptions(ctx, imageView, url, NO_OPTION, null, colorHolder, null);
        } else
            imageView.setImageDrawable(null);
    }

    public void loadResize(Context ctx, Size size, ImageView imageView, File url) {
        loadFileWithOptions(ctx, imageView, url, NO_OPTION, size, null, null);
    }

    public void loadNewEveryTime(Context ctx, Size size, ImageView imageView, File url) {
        loadFileWithOptions(ctx, imageView, url, NO_CACHE_DISK | NO_CACHE_MEMORY, size, null, null);
    }

    public void loadResize(Context ctx, Size size, ImageView imageView, String url) {
        loadUrlWithOptions(ctx, imageView, url, NO_OPTION, size, null, null);
    }

    public void loadUrlWithOptions(Context ctx, ImageView imageView, String url, int imageOption) {
        loadUrlWithOptions(ctx, imageView, url, imageOption, null, null, null);
    }

    public void loadFileWithOptions(Context ctx, ImageView imageView, File file, int imageOption) {
        loadFileWithOptions(ctx, imageView, file, imageOption, null, null, null);
    }

    public static final byte NO_OPTION = 0;
    public static final byte NO_CACHE_DISK = 1;
    public static final byte NO_CACHE_MEMORY = 2;
    public static final byte NO_ANIMATION = 4;
    public static final byte FIT_CENTER = 16;
    public static final byte NO_CENTER_CROP = 8;
    public static final byte HIGH_QUALITY = 32;

    /**
     * Options are bit flags and may be OR-ed together, e.g. FIT_CENTER | NO_CENTER_CROP is 16 | 8
     * = 24, and checkHaveOption(24, FIT_CENTER) is true. NO_OPTION (0) never matches any flag.
     */
    public static boolean checkHaveOption(int option, byte select) {
        return (option & select) > 0;
    }

    public void load(Context ctx, ImageView imageView, String url, Drawable placeHolder) {
        loadUrlWithOptions(ctx, imageView, url, NO_OPTION, null, placeHolder, null);
    }


    /**
     * Unwraps ContextWrapper chains until an Activity is found; returns null for an Application or
     * any other non-wrapper context.
     */
    public static Activity getActivityContext(Context context) {
        if (context == null || context instanceof Application) {
            return null;
        } else if (context instanceof Activity) {
            return (Activity) context;
        } else if (context instanceof ContextWrapper) {
            return getActivityContext(((ContextWrapper) context).getBaseContext());
        } else {
            return null;
        }
    }


    /**
     * Returns true when the context resolves to an Activity that is finishing or, on API 17 and
     * above, destroyed. A null context, an Application, or a context with no Activity behind it
     * counts as not destroyed, so loading proceeds.
     */
    static boolean isActivityDestroyed(Context context) {
        if (context == null)
            return false;
        Activity activity = getActivityContext(context);
        boolean destroyed = activity != null && activity.isFinishing();
        if (destroyed)
            return true;
        if (activity != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                destroyed = activity.isDestroyed();
            }
        }
        return destroyed;
    }

    /**
     * define iml load image
     * use {@link #NO_OPTION NO_OPTION, NO_CACHE_DISK, NO_CACHE_MEMORY, NO_ANIMATION,FIT_CENTER,NO_CENTER_CROP,HIGH_QUALITY}
     * check exists option: {@link #checkHaveOption(int, byte) checkHaveOption}
     */
    public void loadUrlWithOptions(Context ctx, ImageView imageView, String url, int imageOption, Size size, Drawable placeHolderDrawable, Callback callback) {
        if (isActivityDestroyed(ctx))
            return;
        if (imageView == null) {
            return;
        }
        // An empty or null url shows the placeholder instead of issuing a request, so the view is
        // cleared rather than keeping a stale image.
        if (!ValidUtil.isTextEmpty(url)) {
            loadWithOptions(ctx, imageView, url, imageOption, size, placeHolderDrawable, callback);
        } else {
            imageView.setImageDrawable(placeHolderDrawable);
        }
    }

    public void loadFileWithOptions(Context ctx, ImageView imageView, File file, int imageOption, Size size, Drawable placeHolderDrawable, Callback callback) {
        if (isActivityDestroyed(ctx))
            return;
        if (imageView == null) {
            return;
        }
        if (file != null) {
            // File loads always bypass the memory cache, so a file rewritten under the same path
            // is decoded again instead of served from memory.
            loadWithOptions(ctx, imageView, file, imageOption | NO_CACHE_MEMORY, size, placeHolderDrawable, callback);
        } else {
            // Unlike the url path, a null file clears the view and ignores any placeholder.
            imageView.setImageDrawable(null);
        }
    }

    private <T> void loadWithOptions(Context ctx, ImageView imageView, T url, int imageOption, Size size, Drawable placeHoder, Callback callback) {
        BitmapTypeRequest<T> bitmapTypeRequest = Glide.with(ctx).load(url).asBitmap();
        // Decode format is only set when HIGH_QUALITY is requested; otherwise Glide's default
        // format applies.
        if (checkHaveOption(imageOption, HIGH_QUALITY)) {
            bitmapTypeRequest.format(DecodeFormat.PREFER_ARGB_8888);
        }

        // The fade-in is attached first so NO_ANIMATION can later cancel it with dontAnimate.
        BitmapRequestBuilder<T, Bitmap> request = bitmapTypeRequest.asIs().animate(R.anim.fade_in_load_image);

        if (checkHaveOption(imageOption, NO_CACHE_DISK)) {
            request.diskCacheStrategy(DiskCacheStrategy.NONE);
        }
        if (checkHaveOption(imageOption, NO_CACHE_MEMORY)) {
            request.skipMemoryCache(true);
        }
        if (checkHaveOption(imageOption, NO_ANIMATION)) {
            request.dontAnimate();
        }
        // Center crop is the default and must be turned off with NO_CENTER_CROP; FIT_CENTER is
        // applied after it, so callers pass both flags together to get a plain fit.
        if (!checkHaveOption(imageOption, NO_CENTER_CROP)) {
            request.centerCrop();
        }
        if (checkHaveOption(imageOption, FIT_CENTER)) {
            request.fitCenter();
        }
        // Override only applies when both dimensions are positive; a zero or negative size leaves
        // Glide to size from the view.
        if (size != null && size.width > 0 && size.height > 0) {
            request.override(size.width, size.height);
        }
        if (placeHoder != null) {
            request.placeholder(placeHoder);
        }

        // The result is delivered through MyBitmapImageViewTarget so the callback is notified.
        request.into(new MyBitmapImageViewTarget(imageView, callback));
    }

    public void loadNoCrop(Context ctx, ViewGroup view, String url) {
        loadUrlWithOptions(ctx, view, url, NO_CENTER_CROP);
    }

    public void load(Context ctx, ViewGroup view, String url) {
        loadUrlWithOptions(ctx, view, url, NO_OPTION);
    }

    public void loadWithFit(Context ctx, ViewGroup view, String url) {
        loadUrlWithOptions(ctx, view, url, FIT_CENTER | NO_CENTER_CROP);
    }

    public void loadWithFit(Context ctx, ViewGroup view, String url, Callback callback) {
        loadUrlWithOptions(ctx, view, url, FIT_CENTER | NO_CENTER_CROP, null, null, callback);
    }

    public void loadHighQuality(Context ctx, ViewGroup view, String url) {
        loadUrlWithOptions(ctx, view, url, HIGH_QUALITY | NO_CENTER_CROP | NO_CACHE_MEMORY);
    }

    public void loadResize(Context ctx, Size size, ViewGroup view, String url) {
        loadUrlWithOptions(ctx, view, url, NO_OPTION, size, null, null);
    }

    public void load(Context ctx, ViewGroup view, @ColorRes int colorHolder, String url) {
        ColorDrawable colorDrawable = new ColorDrawable(ctx.getResources().getColor(colorHolder));
        loadUrlWithOptions(ctx, view, url, NO_OPTION, null, colorDrawable, null);
    }

    public void loadUrlWithOptions(Context ctx, ViewGroup viewGroup, String url, int imageOption) {
        loadUrlWithOptions(ctx, viewGroup, url, imageOption, null, null, null);
    }

    public void loadUrlWithOptions(Context ctx, ViewGroup viewGroup, String url, int imageOption, Size size, Drawable placeHolderDrawable, Callback callback) {
        if (isActivityDestroyed(ctx)) {
            return;
        }
        if (viewGroup == null) {
            return;
        }
        // For view groups an empty url does nothing: no placeholder is set and the current
        // background stays.
        if (!ValidUtil.isTextEmpty(url)) {
            loadWithOptions(ctx, viewGroup, url, imageOption, size, placeHolderDrawable, callback);
        }
    }

    /**
     * Same option handling as the ImageView variant, but the drawable is set as the view group's
     * background.
     */
    private <T> void loadWithOptions(Context ctx, ViewGroup view, T url, int imageOption, Size size, Drawable placeHolder, Callback callback) {
        DrawableTypeRequest<T> bitmapTypeRequest = Glide.with(ctx).load(url);
        DrawableRequestBuilder<T> request = bitmapTypeRequest.animate(R.anim.fade_in_load_image);

        if (checkHaveOption(imageOption, NO_CACHE_DISK)) {
            request.diskCacheStrategy(DiskCacheStrategy.NONE);
        }
        if (checkHaveOption(imageOption, NO_CACHE_MEMORY)) {
            request.skipMemoryCache(true);
        }
        if (checkHaveOption(imageOption, NO_ANIMATION)) {
            request.dontAnimate();
        }
        if (!checkHaveOption(imageOption, NO_CENTER_CROP)) {
            request.centerCrop();
        }
        if (checkHaveOption(imageOption, FIT_CENTER)) {
            request.fitCenter();
        }
        if (size != null && size.width > 0 && size.height > 0) {
            request.override(size.width, size.height);
        }
        if (placeHolder != null) {
            request.placeholder(placeHolder);
        }

        request.into(new ViewGroupTarget<GlideDrawable>(view, callback) {
            @Override
            protected void setResource(GlideDrawable resource) {
                // setBackground exists only from API 16, so below that the loaded image is not
                // shown.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    view.setBackground(resource);
                }
            }
        });
    }

    public void loadFromResourse(Context ctx, ImageView imageView, @DrawableRes int res) {
        loadFromResourse(ctx, imageView, res, NO_OPTION);
    }

    /**
     * Routes a resource drawable through the url path with a null url, so it is shown as the
     * placeholder with no Glide request. Exceptions from resolving the resource are logged and
     * swallowed.
     */
    public void loadFromResourse(Context ctx, ImageView imageView, @DrawableRes int res, int option) {
        try {
            Drawable image = ContextCompat.getDrawable(ctx, res);
            loadUrlWithOptions(ctx, imageView, null, option, null, image, null);
        } catch (Exception e) {
            FLog.d(Log.getStackTraceString(e));
        }
    }

    public void blurImageResource(Context ctx, ImageView imageView, @DrawableRes int res) {
        if (isActivityDestroyed(ctx))
            return;
        Glide.with(ctx).load(res).bitmapTransform(new BlurTransformation(ctx)).into(imageView);
    }

}
