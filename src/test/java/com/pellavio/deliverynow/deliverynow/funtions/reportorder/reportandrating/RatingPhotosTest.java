package com.pellavio.deliverynow.deliverynow.funtions.reportorder.reportandrating;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.pellavio.cloudservice.CloudDispatcher;
import com.pellavio.common.model.IMedia;
import com.pellavio.common.plugins.gallery.GalleryActivity;
import com.pellavio.common.plugins.gallery.MediaConstants;
import com.pellavio.common.plugins.gallery.media.MediaModel;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.constans.Constants;
import com.pellavio.deliverynow.deliverynow.funtions.imagepicker.activities.ImagePickerActivity;
import com.pellavio.deliverynow.deliverynow.response.OrderResponse;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * The rating screen's Upload photos: the photos chosen in the app's gallery come back to its photo list.
 */
@RunWith(RobolectricTestRunner.class)
public class RatingPhotosTest {

    @After
    public void tearDown() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void photosChosenInTheGalleryShowInTheRatingsPhotoList() {
        String xml = "<response><order Id=\"9\" code=\"A12\"><Status>Delivered</Status></order></response>";
        OrderResponse response = new OrderResponse();
        CloudDispatcher.getInstance().parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)), response);
        Intent intent = new Intent().putExtra(Constants.EXTRA_ORDER_OBJECT, response.getOrder());
        ReportRatingOrderActivity rating = Robolectric.buildActivity(ReportRatingOrderActivity.class, intent).setup().get();

        rating.findViewById(R.id.btn_pick_image).performClick();
        Intent pick = shadowOf(rating).getNextStartedActivityForResult().intent;
        ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class, pick).setup().get();
        // the picker opens the app's gallery, which answers with two photos of the media store
        Intent gallery = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(GalleryActivity.class.getName(), gallery.getComponent().getClassName());
        ArrayList<MediaModel> chosen = new ArrayList<>();
        chosen.add(new MediaModel("1", "32", "/sdcard/DCIM/noodles.jpg", IMedia.MediaType.IMAGE));
        chosen.add(new MediaModel("1", "31", "/sdcard/DCIM/soup.jpg", IMedia.MediaType.IMAGE));
        shadowOf(picker).receiveResult(gallery, Activity.RESULT_OK, new Intent().putExtra(MediaConstants.EXTRA_MEDIA_SELECTED, chosen));
        shadowOf(rating).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView photos = rating.findViewById(R.id.recycler_view);
        assertEquals(2, photos.getAdapter().getItemCount());
    }
}
