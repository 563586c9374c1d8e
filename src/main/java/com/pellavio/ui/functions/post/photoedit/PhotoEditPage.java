package com.pellavio.ui.functions.post.photoedit;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pellavio.common.utils.ImageLoader;
import com.pellavio.ui.dialogs.savelistcollection.ItemClick;
import com.pellavio.utils.UtilFuntions;

/**
 * Full-screen zoomable photo page; each item click rotates the local image a further quarter turn.
 */
public class PhotoEditPage  extends Fragment implements ItemClick {
    TouchImageView touchImageView;
    int width;
    int height;
    /**
     * Rotation in degrees for the next click; it grows by 90 per click (90, 180, 270, 360 and
     * onward with no wrap) and is passed to rotateBM as quarter turns.
     */
    int count = 90;
    private String urlLocal;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        touchImageView = new TouchImageView(getContext());
        // Missing or empty "url" argument leaves the view empty instead of loading.
        String urlraw = getArguments().getString("url", "");
        if (!TextUtils.isEmpty(urlraw)) {
        // Loads the address as given, keeping its scheme.
        String urlhttp = urlraw;
        // Only a local file can be rotated; a page of a web address keeps urlLocal null.
        urlLocal = urlraw.startsWith("http") ? null : urlraw;
        ImageLoader.getInstance().loadUrlWithOptions(touchImageView.getContext(), touchImageView, urlhttp, 24, null, null, null, true);
        }
        return touchImageView;
    }

    @Override
    public void onClickItem(int position) {
        // Clicks do nothing while urlLocal is null, and the rotation count only advances when a
        // bitmap is set.
        if (urlLocal!=null) {
            Bitmap bitmap = UtilFuntions.rotateBM(urlLocal, count / 90);
            touchImageView.setImageBitmap(bitmap);
            count=count+90;
        }
    }
}
