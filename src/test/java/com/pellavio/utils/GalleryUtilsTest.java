package com.pellavio.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.database.MatrixCursor;
import android.provider.MediaStore;

import com.pellavio.common.model.GalleryModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/**
 * The photo picker's folders, as its gallery screen loads them from the device's images.
 */
@RunWith(RobolectricTestRunner.class)
public class GalleryUtilsTest {

    @Test
    public void imagesAreGroupedByFolderAndFoldersOfOneNameKeptApart() {
        MatrixCursor images = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID});
        images.addRow(new Object[]{"/sdcard/DCIM/Camera/a.jpg", 1});
        images.addRow(new Object[]{"/sdcard/Pictures/Camera/b.jpg", 2});
        images.addRow(new Object[]{"/sdcard/DCIM/Camera/c.jpg", 3});

        List<GalleryModel> folders = GalleryUtils.getAllDirectoriesWithImages(images);

        assertEquals(2, folders.size());
        assertEquals("Camera", folders.get(0).getFolderName());
        assertEquals("/sdcard/DCIM/Camera/a.jpg", folders.get(0).getFolderImagePath());
        assertEquals(Arrays.asList("/sdcard/DCIM/Camera/a.jpg", "/sdcard/DCIM/Camera/c.jpg"), folders.get(0).getFolderImages());
        assertEquals(1, folders.get(1).getFolderImages().size());
        // the screen tells its folder tiles apart by these ids
        assertNotEquals(folders.get(0).getId(), folders.get(1).getId());
    }
}
