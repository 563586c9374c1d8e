package com.pellavio.ui.functions.photodetail;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;

import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.common.model.Photo;
import com.pellavio.id.activity.R;
import com.pellavio.tablenow.models.TableBooking;
import com.pellavio.ui.functions.photodetail.model.PhotoDetailHeaderModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The photo viewer's header under a place: Book a table and Delivery show only for a place that
 * has them (PhotoDetailHeader makes each visible, and never hides it).
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoViewerPlaceLinksTest {

    @Test
    public void aPlaceWithoutBookingOrDeliveryOffersNeither() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PhotoDetailHeaderModel kopi = new PhotoDetailHeaderModel();
        kopi.photo = new Photo();
        kopi.resName = "Kopi Kenangan Tanah Abang";
        BaseRvViewHolder header = new PhotoFragmentFactory(activity, null, null, null).createViewHolder(new FrameLayout(activity), 1005);

        header.bind(kopi, 0);
        assertEquals(View.GONE, header.findViewById(R.id.llOderTable).getVisibility());
        assertEquals(View.GONE, header.findViewById(R.id.llOderDelivery).getVisibility());

        kopi.tableBooking = new TableBooking();
        header.bind(kopi, 0);
        assertEquals(View.VISIBLE, header.findViewById(R.id.llOderTable).getVisibility());
    }
}
