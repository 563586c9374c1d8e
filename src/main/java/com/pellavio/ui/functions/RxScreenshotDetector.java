/*
 * Watches the device's external image store and reports newly added screenshots to a callback. The
 * static start factory builds a detector and checks storage permission. Once permission is held,
 * either at once or after the permission screen returns through onActivityResult, a
 * ContentObserver is registered on external images. Each change notification queries the changed
 * URI, and the callback fires only if the file path holds a screenshot keyword and the image was
 * added within ten seconds of now. The host activity must forward onActivityResult and call
 * onDestroy to unregister the observer.
 */
package com.pellavio.ui.functions;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.pellavio.common.permission.PermissionRequestActivity;
import com.pellavio.common.permission.PermissionUtils;

public final class RxScreenshotDetector {
    private static final String TAG = "RxScreenshotDetector";

    /**
     * Prefix used to keep only notifications for external image URIs; a child item URI such as the
     * base URI plus an id still matches because the check is startsWith.
     */
    private static final String EXTERNAL_CONTENT_URI_MATCHER = MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString();

    /**
     * Select the columns we're interested in.
     */
    private static final String[] PROJECTION = new String[]{
            MediaStore.Images.ImageColumns.DISPLAY_NAME,
            MediaStore.Images.ImageColumns.DATA,
            MediaStore.Images.ImageColumns.DATE_ADDED,
    };
    /**
     * Sort by descending date added for the latest Screenshot.
     */
    private static final String SORT_ORDER = MediaStore.Images.ImageColumns.DATE_ADDED + " DESC";

    /**
     * Magic number: indicating that we detect the screenshot in DEFAULT_DETECT_WINDOW_SECONDS
     */
    private static final long DEFAULT_DETECT_WINDOW_SECONDS = 10;

    /**
     * Lower-cases the path first so a folder like "Screenshots" matches the ASCII keyword; the
     * other two keywords are matched as written.
     */
    private static boolean matchPath(String path) {
        path = path.toLowerCase();
        return path.contains("screenshot") || path.contains("截屏") || path.contains("截图");
    }

    /**
     * Time check: the image must have been added within DEFAULT_DETECT_WINDOW_SECONDS of now.
     */
    private static boolean matchTime(long currentTime, long dateAdded) {
        // Both values are seconds since the epoch: with dateAdded 1000, a current time of 1008
        // gives 8 and passes, while 1011 gives 11 and fails. The absolute value also accepts an
        // added time up to ten seconds ahead of now.
        return Math.abs(currentTime - dateAdded) <= DEFAULT_DETECT_WINDOW_SECONDS;
    }

    /**
     * Keep the returned instance so onActivityResult and onDestroy can be forwarded to it.
     */
    public static RxScreenshotDetector start(Activity activity, IRxScreenshotDetector detectorCallback) {
        RxScreenshotDetector detector = new RxScreenshotDetector(detectorCallback, activity);
        detector.start();
        return detector;
    }

    private IRxScreenshotDetector detectorCallback;
    private final Activity mActivity;
    private ContentObserver contentObserver;

    public interface IRxScreenshotDetector {
        void onNext(String screenshotPath);
    }

    private RxScreenshotDetector(IRxScreenshotDetector detectorCallback, Activity activity) {
        this.detectorCallback = detectorCallback;
        mActivity = activity;
    }

    private void start() {
        // Without read/write storage permission no observer is registered yet; the permission
        // screen is opened with request code 239, which onActivityResult must see again.
        if (PermissionUtils.isReadWritePremission(mActivity)) {
            startAfterPermissionGranted(mActivity);
        } else {
            PermissionRequestActivity.checkPermissionStorage(mActivity, 239);
        }

    }

    /**
     * Registers the observer only for request code 239 with RESULT_OK and a true "status" extra;
     * any other result leaves the detector inactive.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && 239 == requestCode) {
            boolean state = data.getBooleanExtra("status", false);
            if (state) {
                startAfterPermissionGranted(mActivity);
            }
        }
    }


    /**
     * Internal observer, which queries external ContentResolver, performed following steps to determine should a
     * screenshot notification dispatch:
     * <p>
     * 1. Media path contains a screenshot keyword.
     * 2. Photo was added within {@link #DEFAULT_DETECT_WINDOW_SECONDS} of the current time.
     */
    private void startAfterPermissionGranted(Context context) {

        final ContentResolver contentResolver = context.getContentResolver();
        // A null Handler means onChange is not posted to a looper, so detectorCallback may be
        // called off the main thread.
        contentObserver = new ContentObserver(null) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                Log.d(TAG, "onChange: " + selfChange + ", " + uri.toString());
                if (uri.toString().startsWith(EXTERNAL_CONTENT_URI_MATCHER)) {
                    // Query this uri, not just all images, only one screenshot won't be a big deal for a cursor.
                    Cursor cursor = null;
                    try {
                        cursor = contentResolver.query(uri, PROJECTION, null, null, SORT_ORDER);
                        if (cursor != null && cursor.moveToFirst()) {
                            String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
                            long dateAdded = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_ADDED));
                            // DATE_ADDED is in seconds, so milliseconds are divided by 1000 before
                            // comparing.
                            long currentTime = System.currentTimeMillis() / 1000;

                            if (matchPath(path) && matchTime(currentTime, dateAdded)) {
                                detectorCallback.onNext(path);
                            }
                        }
                    } catch (Exception e) {
                        // Query failures are logged and swallowed so one bad notification does not
                        // stop later ones.
                        Log.d(TAG, "open cursor fail");
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                }
                super.onChange(selfChange, uri);
            }
        };
        // notifyForDescendants is true so changes reported on individual image URIs reach
        // onChange.
        contentResolver.registerContentObserver(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true,
                contentObserver
        );
    }


    public void onDestroy() {
        // The observer is null when permission was never granted, so there is nothing to
        // unregister.
        if (contentObserver != null) {
            mActivity.getContentResolver().unregisterContentObserver(contentObserver);
        }
    }

}
