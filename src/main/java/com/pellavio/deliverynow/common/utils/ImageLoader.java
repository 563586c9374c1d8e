package com.pellavio.deliverynow.common.utils;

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
import android.widget.ImageView;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.BitmapTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.pellavio.common.model.Photo;
import com.pellavio.deliverynow.R;
import com.pellavio.utils.ValidUtil;

import java.io.File;

/**
 * Singleton wrapper over Glide that turns a bit set of options into one bitmap request. The byte
 * flags below are powers of two so they can be OR-ed together, e.g. FIT_CENTER | NO_CENTER_CROP =
 * 24.
 */
public class ImageLoader {

    /**
     * Zero sets no bit, so every checkHaveOption test on it is false and all Glide defaults plus
     * the center crop apply.
     */
    public static final byte NO_OPTION = 0;
    public static final byte NO_CACHE_DISK = 1;
    public static final byte NO_CACHE_MEMORY = 2;
    public static final byte NO_ANIMATION = 4;
    public static final byte NO_CENTER_CROP = 8;
    public static final byte FIT_CENTER = 16;
    public static final byte HIGH_QUALITY = 32;

    /**
     * Created eagerly when the class loads, so getInstance never returns null and needs no
     * locking.
     */
    private static ImageLoader ourInstance = new ImageLoader();

    public static ImageLoader getInstance() {
        return ourInstance;
    }

    /**
     * Walks down the ContextWrapper chain to the Activity it wraps. Returns null for a null
     * context, an Application, or a wrapper chain that ends without an Activity.
     */
    public static Activity getActivityContext(Context context) {
        Activity activity = null;
        // An Application is itself a ContextWrapper; stopping here keeps the walk from going into
        // its base context.
        if (context == null || context instanceof Application) {
            return activity;
        }
        if (context instanceof Activity) {
            activity = (Activity) context;
        } else if (context instanceof ContextWrapper) {
            activity = getActivityContext(((ContextWrapper) context).getBaseContext());
        }
        return activity;
    }

    /**
     * True only when an Activity is found and it is finishing or, on API 17+, destroyed. A context
     * with no Activity behind it counts as alive, so loads from an Application context still go
     * ahead.
     */
    static boolean isActivityDestroyed(Context context) {
        Activity activity = ImageLoader.getActivityContext(context);
        boolean isDestroyed = activity != null && activity.isFinishing();
        if (!isDestroyed && activity != null) {
            // Activity.isDestroyed exists only from API 17, so older devices rely on isFinishing
            // alone.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                isDestroyed = activity.isDestroyed();
            }
        }
        return isDestroyed;
    }


    /**
     * Target size in pixels for Glide's override. It is applied only when both sides are greater
     * than zero.
     */
    public static class Size {
        public int width, height;

        public Size(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    public interface Callback {
        void onSuccess();

        void onError();
    }

    public void load(Context con, ImageView imageView, String url) {
        loadUrlWithOptions(con, imageView, url, NO_OPTION);
    }

    public void loadWithFit(Context con, ImageView imageView, String url) {
        loadUrlWithOptions(con, imageView, url, FIT_CENTER | NO_CENTER_CROP);
    }

    public void loadWithFit(Context con, ImageView imageView, String url, final Callback callback) {
        loadUrlWithOptions(con, imageView, url, FIT_CENTER | NO_CENTER_CROP,
                null, null, callback);
    }

    public void loadNoCrop(Context con, ImageView imageView, String url) {
        loadUrlWithOptions(con, imageView, url, NO_CENTER_CROP);
    }

    public void loadHighQuality(Context con, ImageView imageView, String url) {
        loadUrlWithOptions(con, imageView, url, HIGH_QUALITY);
    }

    public void loadHighQualityNoCache(Context con, ImageView imageView, String url) {
        loadUrlWithOptions(con, imageView, url, HIGH_QUALITY | NO_CENTER_CROP | NO_CACHE_MEMORY);
    }

    public void load(Context con, ImageView imageView, @ColorRes int colorHolder, String url) {
        ColorDrawable colorDrawable = new ColorDrawable(con.getResources().getColor(colorHolder));
        loadUrlWithOptions(con, imageView, url, NO_OPTION,
                null, colorDrawable, null);
    }

    public void loadNoCrop(Context con, ImageView imageView, @ColorRes int colorHolder, String url) {
        ColorDrawable colorDrawable = new ColorDrawable(con.getResources().getColor(colorHolder));
        loadUrlWithOptions(con, imageView, url, NO_CENTER_CROP,
                null, colorDrawable, null);
    }

    public void loadWidthDrawableHolder(Context con, ImageView imageView, @DrawableRes int colorHolder, String url) {
        Drawable drawable = DNUtilFuntions.getDrawable(colorHolder);
        loadUrlWithOptions(con, imageView, url, NO_OPTION,
                null, drawable, null);
    }

    public void loadWidthColorDrawableHolder(Context con, ImageView imageView, ColorDrawable colorDrawable, String url) {
        loadUrlWithOptions(con, imageView, url, NO_OPTION,
                null, colorDrawable, null);
    }

    public void loadWidthColorDrawableHolder(Context con, ImageView imageView, ColorDrawable colorDrawable, String url, final Callback callback) {
        loadUrlWithOptions(con, imageView, url, NO_OPTION,
                null, colorDrawable, callback);
    }

    public void load(Context con, ImageView imageView, File file) {
        loadFileWithOptions(con, imageView, file, NO_OPTION);
    }

    public void loadNoAnimation(Context con, ImageView imageView, String url) {
        loadUrlWithOptions(con, imageView, url, NO_ANIMATION);
    }

    public void loadNoAnimation(Context con, ImageView imageView,  File file) {
        loadFileWithOptions(con, imageView, file, NO_ANIMATION);
    }

    public void load(Context con, ImageView imageView, @ColorRes int colorHolder, File file) {
        ColorDrawable colorDrawable = new ColorDrawable(con.getResources().getColor(colorHolder));
        loadFileWithOptions(con, imageView, file, NO_OPTION,
                null, colorDrawable, null);
    }

    /**
     * This overload and the colour-holder one below always add NO_ANIMATION, so callback users get
     * no fade-in.
     */
    public void load(Context con, ImageView imageView, String url, final Callback callback) {
        loadUrlWithOptions(con, imageView, url, NO_ANIMATION,
                null, null, callback);
    }

    public void load(Context con, ImageView imageView, @ColorRes int colorHolder, String url, final Callback callback) {
        ColorDrawable colorDrawable = new ColorDrawable(con.getResources().getColor(colorHolder));
        loadUrlWithOptions(con, imageView, url, NO_ANIMATION,
                null, colorDrawable, callback);
    }

    /**
     * A null photo clears the view, so an image from an earlier binding is not left showing in a
     * recycled view.
     */
    public void load(Context con, ImageView imageView, Photo resourcePhoto, int sizeType) {
        if (resourcePhoto != null) {
            String url = resourcePhoto.getBestResourceURLForSize(sizeType);
            loadUrlWithOptions(con, imageView, url, NO_OPTION);

        } else {
            imageView.setImageDrawable(null);
        }
    }

    /**
     * Always decodes at 200x200 pixels and, like every file load, skips the memory cache.
     */
    public void loadNo(Context con, ImageView imageView, File file) {
        loadFileWithOptions(con, imageView, file, NO_OPTION, new Size(200, 200),
                null, null);
    }

    public void load(Context con, ImageView imageView, ColorDrawable colorHolder, Photo resourcePhoto, int sizeType) {
        if (resourcePhoto != null) {
            String url = resourcePhoto.getBestResourceURLForSize(sizeType);
            loadUrlWithOptions(con, imageView, url, NO_OPTION,
                    null, colorHolder, null);
        } else {
            // Without a photo the placeholder itself is shown rather than an empty view.
            imageView.setImageDrawable(colorHolder);
        }
    }

    public void load(Context con, ImageView imageView, @ColorRes int colorHolder, Photo resourcePhoto, int sizeType) {
        ColorDrawable colorDrawable = new ColorDrawable(con.getResources().getColor(colorHolder));
        load(con, imageView, colorDrawable, resourcePhoto, sizeType);
    }

    public void loadResize(Context con, Size size, ImageView imageView, File file) {
        loadFileWithOptions(con, imageView, file, NO_OPTION, size,
                null, null);
    }

    /**
     * Disk and memory caching are both turned off, so a file rewritten at the same path is decoded
     * again on every call.
     */
    public void loadNewEveryTime(Context con, Size size, ImageView imageView, File file) {
        loadFileWithOptions(con, imageView, file, NO_CACHE_DISK | NO_CACHE_MEMORY, size,
                null, null);
    }

    public void loadResize(Context con, Size size, ImageView imageView, String url) {
        loadUrlWithOptions(con, imageView, url, NO_OPTION, size,
                null, null);
    }

    public void loadFileWithOptions(Context context, final ImageView imageView,
                                       final File file, final int options, final Size size,
                                       final Drawable placeHolderDrawable,
                                       final Callback callback) {
        // Starting Glide.with on a destroyed Activity fails, so the request is dropped and the
        // view is left as it is.
        if (isActivityDestroyed(context) || imageView == null) {
            return;
        }
        if (file != null) {
            // NO_CACHE_MEMORY is always added for files, so a changed file at the same path is not
            // served from an old memory entry.
            this.loadWithOptions(context, imageView, file, options | NO_CACHE_MEMORY,
                    size, placeHolderDrawable, callback);
        } else {
            // A null file clears the view and ignores any placeholder that was passed.
            imageView.setImageDrawable(null);
        }
    }

    public void loadUrlWithOptions(Context context, final ImageView imageView,
                                      final String url, final int options) {
        loadUrlWithOptions(context, imageView, url, options, null, null, null);
    }

    public void loadFileWithOptions(Context context, final ImageView imageView,
                                       final File file, final int options) {
        this.loadFileWithOptions(context, imageView, file, options, null, null, null);
    }

    public void loadUrlWithOptions(Context context, final ImageView imageView,
                                      final String url, final int options, final Size size,
                                      final Drawable placeHolderDrawable,
                                      final Callback callback) {
        if (isActivityDestroyed(context) || imageView == null) {
            return;
        }
        // An empty or null URL never reaches Glide; the placeholder is shown instead, or the view
        // is cleared when the placeholder is null.
        if (!ValidUtil.isTextEmpty(url)) {
            this.loadWithOptions(context, imageView, url, options,
                    size, placeHolderDrawable, callback);
        } else {
            imageView.setImageDrawable(placeHolderDrawable);
        }
    }

    /**
     * Shared by URL and File loads; T is whatever model Glide.load accepts. Options are applied in
     * order, and center crop is added unless NO_CENTER_CROP is set.
     */
    private <T> void loadWithOptions(Context context, final ImageView imageView,
                                     final T url, final int options, final Size size,
                                     final Drawable placeHolderDrawable,
                                     final Callback callback) {
        BitmapTypeRequest<T> bitmapTypeRequest = Glide.with(context)
                .load(url).asBitmap();

        // ARGB_8888 uses 4 bytes per pixel instead of 2 for RGB_565, so a 1000x1000 image takes
        // about 4 MB instead of 2 MB.
        if (checkHaveOption(options, HIGH_QUALITY)) {
            bitmapTypeRequest.format(DecodeFormat.PREFER_ARGB_8888);
        }
        BitmapRequestBuilder<T, Bitmap> builder =
                bitmapTypeRequest
                        .asIs()
                        .animate(R.anim.dn_fade_in_load_image);
        if (checkHaveOption(options, NO_CACHE_DISK)) {
            builder.diskCacheStrategy(DiskCacheStrategy.NONE);
        }
        if (checkHaveOption(options, NO_CACHE_MEMORY)) {
            builder.skipMemoryCache(true);
        }
        if (checkHaveOption(options, NO_ANIMATION)) {
            builder.dontAnimate();
        }

        if (!checkHaveOption(options, NO_CENTER_CROP)) {
            builder.centerCrop();
        }

        // FIT_CENTER on its own still runs centerCrop first; the shortcut methods pair it with
        // NO_CENTER_CROP for that reason.
        if (checkHaveOption(options, FIT_CENTER)) {
            builder.fitCenter();
        }
        if (size != null && size.width > 0 && size.height > 0) {
            builder.override(size.width, size.height);
        }

        if (placeHolderDrawable != null) {
            builder.placeholder(placeHolderDrawable);
        }
        // MyBitmapImageViewTarget receives the callback, which may be null.
        builder.into(new MyBitmapImageViewTarget(imageView, callback));

    }

    /**
     * Tests one flag bit. All flags are at most 32, so the masked result is never negative and ">
     * 0" means the bit is set.
     */
    public static boolean checkHaveOption(int options, byte optionCheck) {
        return (options & optionCheck) > 0;
    }

}
