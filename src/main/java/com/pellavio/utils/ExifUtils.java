/*
 * Reads an image file's EXIF orientation tag and applies the matching rotation or mirror to an
 * already decoded bitmap so it shows upright. rotateBitmap gets the tag from getExifOrientation,
 * which falls back to 1 when the file can't be read. A stored 0 is first written back to the file
 * as 1 through setExifOrientation. Most failures are printed and the input bitmap is returned
 * unchanged.
 */
package com.pellavio.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.IOException;

public class ExifUtils {

    public static Bitmap rotateBitmap(String src, Bitmap bitmap) {
        try {
            int orientation = getExifOrientation(src);

            // Orientation 1 needs no transform, so the input bitmap comes back as is and is not
            // recycled.
            if (orientation == 1) {
                return bitmap;
            }

            Matrix matrix = new Matrix();
            switch (orientation) {
                case 2:
                    matrix.setScale(-1, 1);
                    break;
                case 3:
                    matrix.setRotate(180);
                    break;
                // Cases 4, 5 and 7 combine a rotation with a horizontal mirror; postScale applies
                // the mirror after the rotation already set.
                case 4:
                    matrix.setRotate(180);
                    matrix.postScale(-1, 1);
                    break;
                case 5:
                    matrix.setRotate(90);
                    matrix.postScale(-1, 1);
                    break;
                case 6:
                    matrix.setRotate(90);
                    break;
                case 7:
                    matrix.setRotate(-90);
                    matrix.postScale(-1, 1);
                    break;
                case 8:
                    matrix.setRotate(-90);
                    break;
                // Values outside 2..8 also leave the bitmap untouched.
                default:
                    return bitmap;
            }
            try {
                Bitmap oriented = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                // On success the source bitmap is recycled, so callers must use only the returned
                // one; on OutOfMemoryError the unrecycled source is returned instead.
                bitmap.recycle();
                return oriented;
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                return bitmap;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return bitmap;
        }
    }

    public static int getExifOrientation(String filepath) throws IOException {
        int degree = 1;

        try {
            ExifInterface exif = new ExifInterface(filepath);

            degree = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);

            // A stored 0 is saved to the file as 1, so reading the orientation can modify the
            // image file.
            if (degree == 0) {
                setExifOrientation(filepath, 1);
                degree = 1;
            }

        } catch (IOException e) {
            // Read failures are printed and swallowed, leaving degree at its starting value of 1.
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

        return degree;
    }

    public static int setExifOrientation(String filepath, int degree) throws IOException {

        try {
            ExifInterface exifInterface = new ExifInterface(filepath);
            exifInterface.setAttribute(ExifInterface.TAG_ORIENTATION, Integer.toString(degree));
            exifInterface.saveAttributes();
        } catch (IOException e) {
            e.printStackTrace();

        } catch (SecurityException e) {
            e.printStackTrace();

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

        // Returns the requested value whether or not the save worked, since failures are only
        // printed.
        return degree;
    }

}
