package com.pellavio.common.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The picture whose height follows its width: a shape chosen after it is shown sizes it again.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageViewTrapezoidTest {

    @Test
    public void aShapeSetOnAShownPictureChangesItsHeight() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().visible().get();
        FrameLayout root = new FrameLayout(activity);
        ImageViewTrapezoid picture = new ImageViewTrapezoid(activity);
        AppCompatImageViewTrapezoid compatPicture = new AppCompatImageViewTrapezoid(activity);
        root.addView(picture, new FrameLayout.LayoutParams(320, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(compatPicture, new FrameLayout.LayoutParams(320, ViewGroup.LayoutParams.WRAP_CONTENT));
        activity.setContentView(root);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(320, picture.getHeight());

        picture.setTypeRec169();
        compatPicture.setTypeRec169();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(180, picture.getHeight());
        assertEquals(180, compatPicture.getHeight());
    }
}
