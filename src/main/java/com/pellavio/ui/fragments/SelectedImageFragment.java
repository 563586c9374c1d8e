/*
 * Shows a single image, loading it through ImageLoader from a web address or from a local file
 * path. The path comes from setAgrument before the view is created, or from the saved state after
 * recreation, and is saved again in onSaveInstanceState. The enclosing scroll view takes every
 * touch, so the user cannot scroll it.
 */
package com.pellavio.ui.fragments;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.pellavio.common.utils.ImageLoader;
import com.pellavio.common.utils.Mobile3GView;
import com.pellavio.id.activity.R;

import java.io.File;

public class SelectedImageFragment extends Fragment{

    private ImageView imageView;
    private String fileUrl;
    private ScrollView scroll_view_edit_image;
    private Mobile3GView m3GView;

    public SelectedImageFragment() {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View containView = inflater.inflate(R.layout.selected_image_viewer, null);
        imageView = (ImageView)containView.findViewById(R.id.imgImage);
        scroll_view_edit_image = (ScrollView)containView.findViewById(R.id.scroll_view_edit_image);
        // Consume all touches so the scroll view cannot be scrolled by the user
        scroll_view_edit_image.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        m3GView = (Mobile3GView)containView.findViewById(R.id.m3GView);
        // A path set through setAgrument takes priority; the saved value is used only when none
        // was set.
        if (fileUrl == null && savedInstanceState != null) {
            fileUrl = savedInstanceState.getString("fileUrl");
        }
        updateImage(fileUrl);
        return containView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("fileUrl", fileUrl);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Paths that start with "http", checked without regard to case, go to the image loader and to
     * Mobile3GView; all other paths are treated as local files.
     */
    public void updateImage(String path) {
        if(path.toLowerCase().startsWith("http")){
            ImageLoader.getInstance().load(getActivity(), imageView, com.pellavio.base.R.color.placeholder, path);
            m3GView.setTargetAndUrl(imageView, path);
        }else {
            BitmapFactory.Options option = new BitmapFactory.Options();
            // Decoding with inJustDecodeBounds reads only the image dimensions into outWidth and
            // outHeight and loads no pixels.
            option.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, option);

            int outWidth = option.outWidth;
            int outHeight = option.outHeight;

            int outRatio = outHeight / outWidth;

            int canvasWidth = getActivity().getResources().getDisplayMetrics().widthPixels;
            int canvasHeight = getActivity().getResources().getDisplayMetrics().heightPixels;
            int canvasRatio = canvasHeight / canvasWidth;
            int canvasOptW;
            int canvasOptH;

            // Example: a 1000x3000 image gives outRatio 3, and a 1080x1920 screen gives
            // canvasRatio 1; since 1 < 3 the height is fitted, so canvasOptH = 1920 and canvasOptW
            // = 1920*1000/3000 = 640.
            if (canvasRatio < outRatio){
                canvasOptW = canvasHeight * outWidth / outHeight;
                canvasOptH = canvasHeight;
            } else {
                canvasOptH = canvasWidth * outHeight / outWidth;
                canvasOptW = canvasWidth;
            }

            ImageLoader.getInstance().load(imageView.getContext(), imageView, new File(path));
        }
    }

    public void setAgrument(String fileUrl){
        this.fileUrl = fileUrl;
    }
}
