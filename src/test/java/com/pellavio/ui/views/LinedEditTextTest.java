package com.pellavio.ui.views;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The ruled note field: a draw leaves the canvas's saves as it found them, whether the field is
 * tall enough for several lines or shorter than one.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LinedEditTextTest {

    @Test
    public void aDrawRestoresWhatItSaves() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinedEditText note = new LinedEditText(activity, null);
        note.setText("Table by the window");
        for (int height : new int[]{400, 10}) {
            note.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            note.layout(0, 0, 300, height);
            Canvas canvas = new Canvas(Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888));

            note.onDraw(canvas);

            assertEquals(1, canvas.getSaveCount());
        }
    }
}
