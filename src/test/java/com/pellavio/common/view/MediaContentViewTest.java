package com.pellavio.common.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A picture with its play icon, at 9:16 of its width unless it is set to free size.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaContentViewTest {

    @Test
    public void freeSizeSetOnAShownPictureSizesItAsItsParentDoes() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().visible().get();
        LinearLayout root = new LinearLayout(activity);
        MediaContentView shown = new MediaContentView(activity);
        MediaContentView freeFromTheStart = new MediaContentView(activity);
        freeFromTheStart.setFreeSize(true);
        root.addView(shown, new LinearLayout.LayoutParams(320, 400));
        root.addView(freeFromTheStart, new LinearLayout.LayoutParams(320, 400));
        activity.setContentView(root);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(180, shown.getHeight());

        shown.setFreeSize(true);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(400, shown.getHeight());
        assertEquals(freeFromTheStart.getImg().getHeight(), shown.getImg().getHeight());
    }
}
