package com.pellavio.ui.functions.post.uploadphoto;

import static org.junit.Assert.assertEquals;

import android.support.v7.app.AppCompatActivity;

import com.pellavio.host.LoggedInUserTest;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Home's ADD -> Upload photos (UploadPhotoCompatActivity): the screen where the photos are picked
 * and posted reads Upload photos, as the menu's action does, not Uploaded photos.
 */
public class UploadPhotoTitleTest extends LoggedInUserTest {

    @Test
    public void theScreenReadsUploadPhotos() {
        AppCompatActivity upload = Robolectric.buildActivity(UploadPhotoCompatActivity.class).setup().get();

        assertEquals("Upload photos", upload.getSupportActionBar().getTitle().toString());
    }
}
