package com.pellavio.ui.functions.post.review;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.pellavio.ui.functions.post.model.PhotoContent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The photos picked on a post screen (check in, upload photos, write a review): each cell of the
 * grid (photo_removeable_item_padding, which PostGalleryAdapter makes as high as a column is wide)
 * shows its photo over the whole cell.
 */
@RunWith(RobolectricTestRunner.class)
public class PostGalleryCellTest {

    @Test
    public void aPickedPhotoFillsItsCell() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PhotoContent photo = new PhotoContent();
        photo.setUrl("/sdcard/DCIM/broth.jpg");
        List<PhotoContent> photos = new ArrayList<>();
        photos.add(photo);
        PostGalleryAdapter adapter = new PostGalleryAdapter(activity, photos, new OnPhotPostClickListener() {
            @Override
            public void onGridviewRemoveClick(int pos, View v) {
            }

            @Override
            public void onDisplayEditPhotoView(int pos) {
            }

            @Override
            public void onViewMedia(int pos) {
            }
        }, 3, new View(activity));
        FrameLayout parent = new FrameLayout(activity);
        PostGalleryAdapter.ViewHolder cell = adapter.onCreateViewHolder(parent, adapter.getItemViewType(1));
        adapter.onBindViewHolder(cell, 1);

        int side = adapter.widthItem;
        cell.itemView.measure(View.MeasureSpec.makeMeasureSpec(side, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(side, View.MeasureSpec.EXACTLY));
        View image = cell.itemView.findViewById(com.pellavio.deliverynow.R.id.imageView);

        assertEquals(side, image.getMeasuredWidth());
        assertEquals(side, image.getMeasuredHeight());
    }
}
