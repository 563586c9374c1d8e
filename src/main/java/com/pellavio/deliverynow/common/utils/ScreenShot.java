package com.pellavio.deliverynow.common.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.support.v4.widget.NestedScrollView;
import android.view.View;

import com.pellavio.base.task.OnAsyncTaskCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Takes a picture of a whole scroll view, the part scrolled out of sight too, and saves pictures
 * as JPEG files.
 */
public class ScreenShot {

    private static final int JPEG_QUALITY = 90;

    private static ScreenShot instance;

    public static synchronized ScreenShot getInstance() {
        if (instance == null) {
            instance = new ScreenShot();
        }
        return instance;
    }

    /**
     * Draws the scroll view's content once it is laid out, and hands the bitmap (null when there
     * is nothing to draw) to the callback on the main thread.
     */
    public void asyncTakeScreenShotScrollView(Activity activity, NestedScrollView scrollView, OnAsyncTaskCallBack<Bitmap> callBack) {
        if (activity == null || scrollView == null) {
            if (callBack != null) {
                callBack.onPostExecute(null);
            }
            return;
        }
        if (callBack != null) {
            callBack.onPreExecute();
        }
        scrollView.post(() -> {
            Bitmap bitmap = takeScreenShotScrollView(scrollView);
            if (callBack != null && !activity.isFinishing()) {
                callBack.onPostExecute(bitmap);
            }
        });
    }

    private Bitmap takeScreenShotScrollView(NestedScrollView scrollView) {
        int height = 0;
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            height += scrollView.getChildAt(i).getHeight();
        }
        int width = scrollView.getWidth();
        if (width <= 0 || height <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            View child = scrollView.getChildAt(i);
            child.draw(canvas);
        }
        return bitmap;
    }

    /**
     * Saves the bitmap as name.jpg in the app's pictures folder and returns the file.
     */
    public File saveScreenshotToPicturesFolder(Context context, Bitmap bitmap, String name) throws IOException {
        File folder = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (folder == null) {
            folder = context.getFilesDir();
        }
        if (!folder.exists() && !folder.mkdirs()) {
            throw new IOException("Cannot create " + folder);
        }
        File file = new File(folder, name + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
        }
        return file;
    }
}
