package com.pellavio.deliverynow.deliverynow.funtions.homecategory.refactorhome.boxtoporder;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.common.model.Photo;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.models.ResDelivery;
import com.pellavio.deliverynow.deliverynow.funtions.favourite.MyFavItemViewHolder;
import com.pellavio.deliverynow.deliverynow.funtions.infodelivery.choosebranch.ItemResModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The delivery home's place rows: the remove button belongs to the favourites' rows only, and a
 * hidden price or time box takes its icon and text with it.
 */
@RunWith(RobolectricTestRunner.class)
public class DeliveryPlaceRowTest {

    @Test
    public void aHomePlaceRowShowsNoRemoveButton() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        activity.setContentView(parent);
        BoxTopOrderFactory factory = new BoxTopOrderFactory(activity);
        BaseRvViewHolder home = factory.createViewHolder(parent, 18);
        BaseRvViewHolder favourite = new MyFavItemViewHolder(parent, factory, null);
        for (BaseRvViewHolder row : new BaseRvViewHolder[]{home, favourite}) {
            ResDelivery place = new ResDelivery();
            place.setName("Bakmi Cikini");
            place.setPhoto(new Photo());
            row.bind(new ItemResModel(place), 0);
            parent.addView(row.itemView);
        }
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(home.itemView.findViewById(R.id.btn_remove).isShown());
        assertTrue(favourite.itemView.findViewById(R.id.btn_remove).isShown());
        // a place without a minimum order hides its box, and the box's icon with it
        assertFalse(home.itemView.findViewById(R.id.ic_min_price).isShown());
    }
}
