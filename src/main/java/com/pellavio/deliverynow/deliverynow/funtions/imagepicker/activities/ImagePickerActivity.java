package com.pellavio.deliverynow.deliverynow.funtions.imagepicker.activities;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.pellavio.deliverynow.deliverynow.funtions.imagepicker.models.Image;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Lets the user pick images with the device's own picker (and, when asked, take one with the
 * camera), copies them into the app's cache so that they have file paths, and returns them the
 * way ImagePicker describes.
 */
public class ImagePickerActivity extends Activity {

    private static final int REQUEST_PICK = 1;
    private static final int JPEG_QUALITY = 90;
    private static final String PICKED_FOLDER = "picked_images";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.setType("image/*");
        pick.addCategory(Intent.CATEGORY_OPENABLE);
        pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, getIntent().getBooleanExtra(ImagePicker.EXTRA_MULTI, true));
        Intent chooser = Intent.createChooser(pick, null);
        if (getIntent().getBooleanExtra(ImagePicker.EXTRA_SHOW_CAMERA, false)) {
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{new Intent(MediaStore.ACTION_IMAGE_CAPTURE)});
        }
        try {
            startActivityForResult(chooser, REQUEST_PICK);
        } catch (android.content.ActivityNotFoundException e) {
            e.printStackTrace();
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK) {
            return;
        }
        if (resultCode != RESULT_OK || data == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        ArrayList<Image> images = getOrigin();
        int limit = getIntent().getIntExtra(ImagePicker.EXTRA_LIMIT, Integer.MAX_VALUE);
        for (File file : copyPicked(data)) {
            if (images.size() >= limit) {
                break;
            }
            images.add(new Image(System.nanoTime(), file.getName(), file.getAbsolutePath(), true));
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
        return origin != null ? new ArrayList<>(origin) : new ArrayList<>();
    }

    /**
     * The picked images as files of the cache: each picked uri copied, or the camera's picture
     * saved.
     */
    private ArrayList<File> copyPicked(Intent data) {
        ArrayList<File> files = new ArrayList<>();
        File folder = new File(getCacheDir(), PICKED_FOLDER);
        if (!folder.exists() && !folder.mkdirs()) {
            return files;
        }
        ArrayList<Uri> uris = new ArrayList<>();
        ClipData clipData = data.getClipData();
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                uris.add(clipData.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        for (Uri uri : uris) {
            File file = new File(folder, "image_" + System.nanoTime() + ".jpg");
            try (InputStream in = getContentResolver().openInputStream(uri);
                 OutputStream out = new FileOutputStream(file)) {
                if (in == null) {
                    continue;
                }
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
                files.add(file);
            } catch (IOException | SecurityException e) {
                e.printStackTrace();
            }
        }
        if (uris.isEmpty() && data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {
            Bitmap bitmap = (Bitmap) data.getExtras().get("data");
            File file = new File(folder, "camera_" + System.nanoTime() + ".jpg");
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
                files.add(file);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return files;
    }
}
