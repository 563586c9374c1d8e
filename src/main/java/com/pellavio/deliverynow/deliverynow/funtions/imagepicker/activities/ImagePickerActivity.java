package com.pellavio.deliverynow.deliverynow.funtions.imagepicker.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.pellavio.common.model.IMedia;
import com.pellavio.common.plugins.gallery.MediaConstants;
import com.pellavio.common.plugins.gallery.MediaUtils;
import com.pellavio.common.plugins.gallery.media.MediaModel;
import com.pellavio.deliverynow.deliverynow.funtions.imagepicker.models.Image;

import java.io.File;
import java.util.ArrayList;

/**
 * Lets the user pick images in the app's own gallery (the device's photos of the media store,
 * as the review and check-in screens pick them; it offers no camera, so the camera option is not
 * shown), with the images already picked ticked, and returns the picked ones, at most the limit,
 * the way ImagePicker describes.
 */
public class ImagePickerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }
        ArrayList<MediaModel> selected = new ArrayList<>();
        for (Image image : getOrigin()) {
            selected.add(new MediaModel(null, String.valueOf(image.getId()), image.getPath(), IMedia.MediaType.IMAGE));
        }
        MediaUtils.openGallery(this, null, selected, true, !getIntent().getBooleanExtra(ImagePicker.EXTRA_MULTI, true),
                selected.size(), 0);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != MediaUtils.REQUEST_OPEN_GALLERY) {
            return;
        }
        if (resultCode != RESULT_OK || data == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        ArrayList<Image> images = new ArrayList<>();
        int limit = getIntent().getIntExtra(ImagePicker.EXTRA_LIMIT, Integer.MAX_VALUE);
        for (MediaModel model : (ArrayList<MediaModel>) data.getSerializableExtra(MediaConstants.EXTRA_MEDIA_SELECTED)) {
            if (images.size() >= limit) {
                break;
            }
            images.add(new Image(Long.parseLong(model.id), new File(model.url).getName(), model.url, true));
        }

        Intent result = new Intent();
        if (getIntent().getBooleanExtra(ImagePicker.EXTRA_URL_IMAGE, false)) {
            if (!images.isEmpty()) {
                Image last = images.get(images.size() - 1);
                result.putExtra(ImagePicker.EXTRA_CAPTURE_IMAGES, last.getPath());
                result.putExtra(ImagePicker.EXTRA_IMAGE_DIRECTORY, new File(last.getPath()).getParent());
            }
        } else {
            result.putParcelableArrayListExtra(ImagePicker.EXTRA_SELECTED_IMAGES, images);
        }
        setResult(RESULT_OK, result);
        finish();
    }

    private ArrayList<Image> getOrigin() {
        ArrayList<Image> origin = getIntent().getParcelableArrayListExtra(ImagePicker.EXTRA_ORIGIN);
        return origin != null ? origin : new ArrayList<>();
    }
}
