package com.pellavio.deliverynow.deliverynow.funtions.menuorderdelivery.grouporderdish;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.factoryviewholder.BaseItemViewHolder;
import com.pellavio.deliverynow.common.models.OrderDish;
import com.pellavio.host.Finger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The cart: a dish without a note offers one, and a tap on it asks for the note.
 */
@RunWith(RobolectricTestRunner.class)
public class CartDishNoteTest {

    @Test
    public void aTapOnADishsNoteAsksForIt() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        GroupOrderDishFragment cart = GroupOrderDishFragment.newInstance();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, cart).commitNow();
        FrameLayout parent = new FrameLayout(activity);
        activity.addContentView(parent, new FrameLayout.LayoutParams(-1, -1));
        BaseItemViewHolder row = new GroupOrderDishFactory(activity, cart).createViewHolder(parent, 0);
        OrderDish dish = new OrderDish();
        dish.setName("Bakmi ayam");
        dish.setQuantity(2);
        row.bindData(dish, 1);
        parent.addView(row.itemView);
        shadowOf(Looper.getMainLooper()).idle();

        Finger.tap(row.itemView.findViewById(R.id.txt_note));

        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("EnterNoteOrderDishDialog"));
    }
}
