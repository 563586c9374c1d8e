/*
 * Screen that trims a video with the K4LVideoTrimmer widget and returns the trimmed file to its
 * caller. setUpUI reads the source path and the maximum duration from the launching intent and
 * sends the widget's output to a folder under the public Pictures directory. Tapping done disables
 * the menu item and asks the widget to save. The widget answers through getResult, which either
 * hands the result Uri back with RESULT_OK and finishes, or re-enables done so the user can retry.
 */
package com.pellavio.ui.views.trimvideo;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.MenuItem;

import com.pellavio.base.R;
import com.pellavio.common.base.BaseCompatActivity;
import com.pellavio.common.plugins.gallery.MediaConstants;
import com.pellavio.utils.UtilFuntions;

import java.io.File;

import life.knowledge4.videotrimmer.K4LVideoTrimmer;
import life.knowledge4.videotrimmer.interfaces.OnTrimVideoListener;

public class TrimmerActivity extends BaseCompatActivity implements OnTrimVideoListener {
    private K4LVideoTrimmer mVideoTrimmer;

    @Override
    protected int menuId() {
        return R.menu.menu_done;
    }

    @Override
    protected int layoutId() {
        return com.pellavio.id.activity.R.layout.activity_trimmer;
    }

    @Override
    protected void setUpUI(Bundle savedInstanceState) {
        setTitle(com.pellavio.id.activity.R.string.TRIM_VIDEO_TITLE);

        final Intent extraIntent = getIntent();
        String path = "";
        // The 20-second value is used only when there is no intent; an intent that lacks the
        // duration extra gives 30.
        int duration = 20;

        if (extraIntent != null) {
            path = extraIntent.getStringExtra(TrimmerActivity.TRIM_VIDEO_PATH_ORIGIN());
            duration = extraIntent.getIntExtra(TrimmerActivity.TRIM_VIDEO_DURATION(), 30);
        }
        // Any exception during setup is printed and swallowed, so the screen stays open with the
        // trimmer configured only up to the failing step.
        try {
            mVideoTrimmer = findViewById(com.pellavio.id.activity.R.id.timeLine);
            if (mVideoTrimmer != null) {
                mVideoTrimmer.setMaxDuration(duration);
                mVideoTrimmer.setOnTrimVideoListener(this);
                File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), MediaConstants.folderName);
                if (!dir.exists() && !dir.mkdirs()) {
                }
                mVideoTrimmer.setDestinationPath(dir.getPath() + File.separator);
                mVideoTrimmer.setVideoURI(Uri.parse(path));
                mVideoTrimmer.setVideoInformationVisibility(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Intent extra key names are exposed as static methods so callers can build the launching
     * intent; setUpUI reads the origin-path and duration keys.
     */
    public static String TRIM_VIDEO_PATH(){
        return "trimvideopath";
    }

    public static String TRIM_VIDEO_DURATION(){
        return "duration";
    }
    public static String TRIM_VIDEO_PATH_ORIGIN(){
        return "trimvideopathorigin";
    }

    @Override
    protected void setUpData() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected String getScreenName() {
        return TrimmerActivity.class.getSimpleName();
    }

    @Override
    public void getResult(final Uri uri) {
        // A null Uri, or one with an empty path, counts as a failed save, and the done item gets
        // back the enabled state and label that onOptionsItemSelected changed. On success the file
        // is announced to the media scanner and the gallery before the Uri is returned as the
        // result data.
        if(uri != null && !TextUtils.isEmpty(uri.getPath())){
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
            UtilFuntions.addVideoToGallery(uri, this);

            Intent intent = new Intent();
            intent.setData(uri);

            setResult(RESULT_OK, intent);
            finish();
        }else{
            if(menuItems != null && menuItems.findItem(R.id.item_menu_done) != null) {
                menuItems.findItem(R.id.item_menu_done).setEnabled(true);
                menuItems.findItem(R.id.item_menu_done).setTitle(com.pellavio.login.R.string.L_ACTION_DONE);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case android.R.id.home:
                cancelAction();
                result = true;
                break;
            case R.id.item_menu_done:
                // The item stays disabled with a loading label until getResult runs, which blocks
                // repeated save requests.
                item.setTitle(com.pellavio.login.R.string.TEXT_LOADING);
                item.setEnabled(false);
                mVideoTrimmer.onSaveClicked();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    public void cancelAction() {
        // The action-bar back arrow also comes here, and the widget is destroyed before the screen
        // closes.
        mVideoTrimmer.destroy();
        finish();
    }
}
