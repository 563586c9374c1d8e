package com.pellavio.ui.functions.userprofile.fragment.photo;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A user's profile, Photos: a cell of the photo grid lays out its image at the column's height
 * (the cell sets the image's FrameLayout parameters, which its layout's root must take).
 */
@RunWith(RobolectricTestRunner.class)
public class UserProfilePhotoGridTest {

    @Test
    public void aPhotoCellLaysOutItsImageAtTheColumnsHeight() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UserProfilePhotoGridAdapter.ViewHolder holder = (UserProfilePhotoGridAdapter.ViewHolder)
                UserProfilePhotoGridAdapter.ViewHolder.create(new FrameLayout(activity), LayoutInflater.from(activity), 180, null);

        holder.itemView.measure(View.MeasureSpec.makeMeasureSpec(180, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        assertEquals(180, holder.imageView.getMeasuredHeight());
    }
}
