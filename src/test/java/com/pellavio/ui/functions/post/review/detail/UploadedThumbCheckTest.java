package com.pellavio.ui.functions.post.review.detail;

import static org.junit.Assert.assertNotNull;

import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.pellavio.id.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A check-in's or review's uploaded photos (HeaderGalleryThumbUploadHolder, mc_round_photo): the
 * check that the holder shows on each carries the upload's check picture, as the upload rows
 * (TemplateUploadHolder) draw a completed upload.
 */
@RunWith(RobolectricTestRunner.class)
public class UploadedThumbCheckTest {

    @Test
    public void theUploadedCheckHasItsPicture() {
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        ImageView check = LayoutInflater.from(parent.getContext()).inflate(R.layout.mc_round_photo, parent, false)
                .findViewById(R.id.imgCheck);

        assertNotNull(check.getDrawable());
    }
}
