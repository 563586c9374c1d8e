package com.pellavio.deliverynow.deliverynow.funtions.imagepicker.activities;

import android.app.Activity;
import android.content.Intent;

import com.pellavio.deliverynow.deliverynow.funtions.imagepicker.models.Image;

import java.util.ArrayList;

/**
 * Builds the request of the image picker and starts it for a result: in list mode the picked
 * images come back as "selectedImages"; in url mode the path of the picked image comes back as
 * "captureImages" and its folder as "imageDirectory".
 */
public class ImagePicker {

    static final String EXTRA_FOLDER_MODE = "extra_folder_mode";
    static final String EXTRA_URL_IMAGE = "extra_url_image";
    static final String EXTRA_MULTI = "extra_multi";
    static final String EXTRA_LIMIT = "extra_limit";
    static final String EXTRA_SHOW_CAMERA = "extra_show_camera";
    static final String EXTRA_ORIGIN = "extra_origin";

    public static final String EXTRA_SELECTED_IMAGES = "selectedImages";
    public static final String EXTRA_CAPTURE_IMAGES = "captureImages";
    public static final String EXTRA_IMAGE_DIRECTORY = "imageDirectory";

    private final Activity activity;
    private boolean folderMode;
    private boolean isUrlImage;
    private boolean multi = true;
    private int limit = Integer.MAX_VALUE;
    private boolean showCamera;
    private ArrayList<Image> origin;

    private ImagePicker(Activity activity) {
        this.activity = activity;
    }

    public static ImagePicker create(Activity activity) {
        return new ImagePicker(activity);
    }

    public ImagePicker folderMode(boolean folderMode) {
        this.folderMode = folderMode;
        return this;
    }

    public ImagePicker isUrlImage(boolean isUrlImage) {
        this.isUrlImage = isUrlImage;
        return this;
    }

    public ImagePicker single() {
        this.multi = false;
        return this;
    }

    public ImagePicker multi() {
        this.multi = true;
        return this;
    }

    public ImagePicker limit(int limit) {
        this.limit = limit;
        return this;
    }

    public ImagePicker showCamera(boolean showCamera) {
        this.showCamera = showCamera;
        return this;
    }

    /**
     * The images already picked, which the picker shows ticked.
     */
    public ImagePicker origin(ArrayList<Image> origin) {
        this.origin = origin;
        return this;
    }

    public void start(int requestCode) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, ImagePickerActivity.class);
        intent.putExtra(EXTRA_FOLDER_MODE, folderMode);
        intent.putExtra(EXTRA_URL_IMAGE, isUrlImage);
        intent.putExtra(EXTRA_MULTI, multi);
        intent.putExtra(EXTRA_LIMIT, limit);
        intent.putExtra(EXTRA_SHOW_CAMERA, showCamera);
        if (origin != null) {
            intent.putParcelableArrayListExtra(EXTRA_ORIGIN, origin);
        }
        activity.startActivityForResult(intent, requestCode);
    }
}
