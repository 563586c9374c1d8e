/*
 * Wraps Glide to load URLs, files, colors and drawable resources into ImageViews. The many
 * shortcut methods each fix an option bit mask, placeholder, size or callback, then pass the work
 * to loadUrlWithOptions or loadFileWithOptions. These two skip the work when the context's
 * activity is finishing or destroyed and handle empty input. They then call loadWithOptions, which
 * either shows a placeholder when NetWork.foodyAcceptRequestPicture refuses an unforced load, or
 * turns each flag into a Glide builder call. The rounded-corner and resource methods call Glide
 * directly. One shared instance comes from getInstance, and it has no instance fields.
 */
package com.pellavio.common.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.widget.ImageView;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.BitmapTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.pellavio.base.R;
import com.pellavio.common.model.Photo;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.TextUtils;
import com.pellavio.utils.UtilFuntions;
import com.pellavio.utils.ValidUtil;

import java.io.File;

public class ImageLoader {

    /**
     * Created eagerly when the class loads. Because the class has no instance fields, every caller
     * shares this one stateless object.
     */
    private static ImageLoader ourInstance = new ImageLoader();

    public static ImageLoader getInstance() {
        return ourInstance;
    }

    // region option flag
    /**
     * default option for Load
     */
    public static final byte NO_OPTION = 0;

    /**
     * Each flag is a distinct power of two, so flags can be OR-ed together and tested by
     * checkHaveOption. For example, FIT_CENTER | NO_CENTER_CROP is 24.
     */
    public static final byte NO_CACHE_DISK = 1;
    public static final byte NO_CACHE_MEMORY = 2;
    public static final byte NO_ANIMATION = 4;
    public static final byte NO_CENTER_CROP = 8;
    public static final byte FIT_CENTER = 16;
    public static final byte HIGH_QUALITY = 32;
    // endregion

    public static class Size {
        /**
         * loadWithOptions applies these as a Glide override only when both are positive.
         */
        public int width, height;
        public Size(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    /**
     * Walks down the ContextWrapper chain through getBaseContext until it finds an Activity. It
     * returns null for null, for an Application, and for any other context that is not a wrapper.
     */
    public static Activity getActivityContext(Context context) {
        if (context == null || context instanceof Application) {
            return null;
        } else if (context instanceof Activity) {
            return (Activity) context;
        } else if (context instanceof ContextWrapper) {
            return getActivityContext(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }

    /**
     * True only when an Activity can be resolved and it is finishing, or, on API 17 and later
     * where isDestroyed exists, destroyed. Contexts not tied to an activity return false, so their
     * loads go ahead.
     */
    static boolean isActivityDestroyed(Context context) {
        Activity activityContext = getActivityContext(context);
        return
                activityContext != null && activityContext.isFinishing()
                        || activityContext != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activityContext.isDestroyed();
    }

    // region some shortcut functions with some defaults options

    public void loadNoCrop(Context context, ImageView target, String urlString) {
        loadUrlWithOptions(context, target, urlString, NO_CENTER_CROP);
    }

    public void load(Context context, ImageView target, String urlString) {
        loadUrlWithOptions(context, target, urlString, NO_OPTION);
    }

    public void loadWithFitHighQuality(Context context, ImageView target, String urlString) {
        // 16 | 8 | 32 = 56: fit inside the view, no crop, and ARGB_8888 decoding.
        loadUrlWithOptions(context, target, urlString, FIT_CENTER | NO_CENTER_CROP | HIGH_QUALITY);
    }

    public void loadWithFit(Context context, ImageView target, String url) {
        loadUrlWithOptions(context, target, url, FIT_CENTER | NO_CENTER_CROP);
    }

    public void loadWithFit(Context context, ImageView imageView, String url, Callback callback) {
        loadUrlWithOptions(context, imageView, url, FIT_CENTER | NO_CENTER_CROP, null, null, callback);
    }

    public void loadHighQuality(Context context, ImageView target, String urlString) {
        // Besides high quality without crop, this also skips the memory cache, so each call
        // decodes the image again.
        loadUrlWithOptions(context, target, urlString, HIGH_QUALITY | NO_CENTER_CROP | NO_CACHE_MEMORY);
    }

    public void load(Context context, ImageView target, @ColorRes int colorHolder, String url) {
        // Resolves the color resource into a ColorDrawable, which is shown as the placeholder and
        // also used when the URL is empty.
        ColorDrawable colorDrawable = new ColorDrawable(context.getResources().getColor(colorHolder));
        loadUrlWithOptions(context, target, url, NO_OPTION, null, colorDrawable, null);
    }

    public void loadWidthDrawableHolder(Context context, ImageView target, @DrawableRes int colorHolder, String url) {
        Drawable drawable = UtilFuntions.getDrawable(colorHolder);
        loadUrlWithOptions(context, target, url, NO_OPTION, null, drawable, null);
    }

    public void loadWidthColorDrawableHolder(Context context, ImageView target, ColorDrawable colorDrawable, String url) {
        loadUrlWithOptions(context, target, url, NO_OPTION, null, colorDrawable, null);
    }

    public void loadWidthColorDrawableHolder(Context context, ImageView target, ColorDrawable colorDrawable, String url, Callback callback) {
        loadUrlWithOptions(context, target, url, NO_OPTION, null, colorDrawable, callback);
    }

    public void load(Context context, ImageView target, File file) {
        loadFileWithOptions(context, target, file, NO_OPTION);
    }

    public void loadNoAnimation(Context context, ImageView target, File file) {
        loadFileWithOptions(context, target, file, NO_ANIMATION);
    }

    public void load(Context context, ImageView target, @ColorRes int colorHolder, File file) {
        ColorDrawable colorDrawable = new ColorDrawable(context.getResources().getColor(colorHolder));
        loadFileWithOptions(context, target, file, NO_OPTION, null, colorDrawable, null);
    }

    public void load(Context context, ImageView target, String url, Callback callback) {
        // The callback variants add NO_ANIMATION, so the bitmap appears without the fade-in.
        loadUrlWithOptions(context, target, url, NO_ANIMATION, null, null, callback);
    }

    public void loadNoCrop(Context context, ImageView target, String url, Callback callback) {
        loadUrlWithOptions(context, target, url, NO_CENTER_CROP | NO_ANIMATION, null, null, callback);
    }

    public void loadNoCrop(Context context, ImageView target, String url, Drawable place_holder, Callback callback) {
        loadUrlWithOptions(context, target, url, NO_CENTER_CROP | NO_ANIMATION, null, place_holder, callback);
    }

    public void load(Context context, ImageView target, @ColorRes int colorHolder, String url, Callback callback) {
        ColorDrawable colorDrawable = new ColorDrawable(context.getResources().getColor(colorHolder));
        loadUrlWithOptions(context, target, url, NO_ANIMATION, null, colorDrawable, callback);
    }


    public void load(Context context, ImageView imageView, Photo photo, int idealWidth) {
        if (photo != null) {
            String url = photo.getBestResourceURLForSize(idealWidth);
            loadUrlWithOptions(context, imageView, url, NO_OPTION);
        } else {
            imageView.setImageDrawable(null);
        }
    }

    public void loadNo(Context context, ImageView target, File file) {
        // Forces a fixed 200x200 decode size for the file.
        loadFileWithOptions(context, target, file, NO_OPTION, new Size(200, 200), null, null);
    }

    public void load(Context context, ImageView imageView, ColorDrawable placeholder, Photo photo, int idealWidth) {
        if (photo != null) {
            String url = photo.getBestResourceURLForSize(idealWidth);
            loadUrlWithOptions(context, imageView, url, NO_OPTION, null, placeholder, null);
        } else {
            imageView.setImageDrawable(null);
        }
    }

    public void load(Context context, ImageView imageView, @ColorRes int colorHolder, Photo photo, int idealWidth) {
        ColorDrawable colorDrawable = new ColorDrawable(FUtils.getColor(colorHolder));
        load(context, imageView, colorDrawable, photo, idealWidth);
    }


    public void loadResize(Context context, Size size, ImageView target, File file) {
        loadFileWithOptions(context, target, file, NO_OPTION, size, null, null);
    }

    public void loadNewEveryTime(Context context, Size size, ImageView target, File file) {
        // Turns off both caches. File loads already force NO_CACHE_MEMORY, so the extra effect
        // here is no disk cache.
        loadFileWithOptions(context, target, file, NO_CACHE_MEMORY | NO_CACHE_DISK, size, null, null);
    }

    public void loadResize(Context context, Size size, ImageView target, String url) {
        loadUrlWithOptions(context, target, url, NO_OPTION, size, null, null);
    }

    /**
     * Does nothing when the activity is gone or target is null. A null file clears the view.
     * NO_CACHE_MEMORY is always added and the load is always forced, so file loads skip the
     * network check and never reuse memory-cached bitmaps.
     */
    public void loadFileWithOptions(Context context, ImageView target, File file, int options, Size size, Drawable place_holder, Callback callback) {
        if (isActivityDestroyed(context) || target == null)
            return;
        if (file == null) {
            target.setImageDrawable(null);
            return;
        }

        loadWithOptions(context, target, file, NO_CACHE_MEMORY | options, size, place_holder, callback, false, true);
    }

    /**
     * Goes straight to Glide with no null-target or empty-URL check, and does not use the option
     * pipeline or the network check.
     */
    public void loadUrlWithRoundCorner(Context context, ImageView target, String urlString, int cornorRadius, int marginPadding) {
        if (isActivityDestroyed(context))
            return;
        Glide.with(context)
                .load(urlString)
                .bitmapTransform(new RoundedCornersTransformation(context, cornorRadius, marginPadding))
                .into(target);
    }

    public void loadUrlWithRoundCorner(Context context, ImageView target, Photo photo, int idealWidth, int cornorRadius, int marginPadding) {
        if (isActivityDestroyed(context))
            return;
        // Loads only when the photo gives a non-empty URL for idealWidth. Otherwise the target
        // keeps whatever it showed before.
        if (photo != null && !TextUtils.isEmpty(photo.getBestResourceURLForSize(idealWidth))) {
            Glide.with(context)
                    .load(photo.getBestResourceURLForSize(idealWidth))
                    .bitmapTransform(new RoundedCornersTransformation(context, cornorRadius, marginPadding))
                    .into(target);
        }
    }

    public void loadColorWithRoundCorner(Context context, ImageView target, int color, int cornorRadius, int marginPadding) {
        if (isActivityDestroyed(context))
            return;
        ColorDrawable colorDrawable = new ColorDrawable(color);
        // The color reaches the view only as the placeholder drawable, with the rounded-corner
        // transformation requested on the same builder.
        Glide.with(context)
                .load("")
                .placeholder(colorDrawable)
                .bitmapTransform(new RoundedCornersTransformation(context, cornorRadius, marginPadding))
                .into(target);
    }

    public void loadUrlWithOptions(Context context, ImageView target, String urlString, int options) {
        loadUrlWithOptions(context, target, urlString, options, null, null, null);
    }

    public void loadFileWithOptions(Context context, ImageView target, File file, int options) {
        loadFileWithOptions(context, target, file, options, null, null, null);
    }


    /**
     * The non-forced form: the network check in loadWithOptions still applies.
     */
    public void loadUrlWithOptions(Context context, ImageView target, String urlString, int options, Size size,
                                   final Drawable place_holder, final Callback callback) {
        loadUrlWithOptions(context, target, urlString, options, size, place_holder, callback, false);
    }

    public void loadUrlWithOptions(Context context, ImageView target, String urlString, int options, Size size,
                                   final Drawable place_holder, final Callback callback, boolean isForceLoad) {
        // A finished or destroyed activity, or a null target, leaves everything untouched. An
        // empty URL never reaches Glide. The placeholder is set directly, and when it is null the
        // view is cleared.
        if (isActivityDestroyed(context) || target == null)
            return;
        if (!ValidUtil.isTextEmpty(urlString)) {
            loadWithOptions(context, target, urlString, options, size, place_holder, callback, false, isForceLoad);
        } else {
            target.setImageDrawable(place_holder);
            return;
        }
    }


    /**
     * The generic model type lets String URLs and Files share one pipeline. Glide is started with
     * the context, so callers must already have checked that its activity is alive.
     */
    private <T> void loadWithOptions(Context context, ImageView target, T urlString, int options, Size size,
                                     final Drawable place_holder, final Callback callback, boolean thumbnail, boolean isForceLoad) {
        // When pictures are refused and the load is not forced, the placeholder is shown, or a
        // fixed gray when there is none. The callback still gets onSuccess, so callers treat the
        // request as finished.
        if (!NetWork.foodyAcceptRequestPicture(context) && !isForceLoad) {
            target.setImageDrawable(place_holder != null ? place_holder : new ColorDrawable(Color.parseColor("#cdcdcd")));
            if (callback != null) {
                callback.onSuccess();
            }
        } else {
            BitmapTypeRequest<T> bitmapTypeRequest = Glide.with(context)
                    .load(urlString)
                    .asBitmap();

            if (checkHaveOption(options, HIGH_QUALITY)) {
                // HIGH_QUALITY asks Glide to prefer ARGB_8888 decoding.
                bitmapTypeRequest.format(DecodeFormat.PREFER_ARGB_8888);
            }
            // asIs keeps the decoded bitmap as a bitmap. The fade-in animation is set here as the
            // default, and NO_ANIMATION later replaces it with dontAnimate.
            BitmapRequestBuilder<T, Bitmap> request = bitmapTypeRequest.asIs()
                    .animate(R.anim.fade_in_load_image);

            // disk cache
            if (checkHaveOption(options, NO_CACHE_DISK)) {
                request.diskCacheStrategy(DiskCacheStrategy.NONE);
            }
            // memory cache
            if (checkHaveOption(options, NO_CACHE_MEMORY)) {
                request.skipMemoryCache(true);
            }
            // animation
            if (checkHaveOption(options, NO_ANIMATION)) {
                request.dontAnimate();
            }
            // Center crop is on unless NO_CENTER_CROP is set. The shortcut methods always pair
            // FIT_CENTER with NO_CENTER_CROP, so they never request both transformations.
            if (!checkHaveOption(options, NO_CENTER_CROP)) {
                request.centerCrop();
            }


            // fit (keep ratio)
            if (checkHaveOption(options, FIT_CENTER)) {
                request.fitCenter();
            }
            // Only positive width and height override the decode size. A null Size or a zero
            // dimension lets Glide size the image from the view.
            if (size != null && size.width > 0 && size.height > 0) {
                request.override(size.width, size.height);
            }
            if (place_holder != null) {
                request.placeholder(place_holder);
            }
            if (thumbnail) {
                request.thumbnail(0.1f);
            }
            // The result goes to a MyBitmapImageViewTarget built from the view and the optional
            // callback.
            request.into(new MyBitmapImageViewTarget(target, callback));
        }
    }

    /**
     * Bitwise test. For example, options 24 with FIT_CENTER (16) gives 16, which is true, and with
     * NO_ANIMATION (4) gives 0, which is false. The flags are positive bytes, so any set bit gives
     * a positive result.
     */
    public static boolean checkHaveOption(int options, byte option) {
        return (options & option) > 0;
    }


    /**
     * The drawable resource is passed only as the placeholder, with fitCenter, and nothing is
     * loaded when the activity is gone.
     */
    public void loadFromResourse(Context context, ImageView target, @DrawableRes int resourObj) {
        if (isActivityDestroyed(context))
            return;
        Glide.with(context).load("").placeholder(resourObj).fitCenter().into(target);
    }
}
