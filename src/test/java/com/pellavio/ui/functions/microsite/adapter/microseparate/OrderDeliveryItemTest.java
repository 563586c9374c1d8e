package com.pellavio.ui.functions.microsite.adapter.microseparate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.pellavio.host.Finger;
import com.pellavio.id.activity.R;
import com.pellavio.ui.functions.microsite.floating.IFloating;
import com.pellavio.ui.functions.microsite.impl.face.IMicrosite;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A place page's delivery block: a tap on the Order button's picture or word places an order.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderDeliveryItemTest {

    @Test
    public void aTapOnTheOrderButtonsPictureOrWordOrders() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> orders = new ArrayList<>();
        IFloating floating = (IFloating) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{IFloating.class}, (p, m, a) -> null);
        IMicrosite page = (IMicrosite) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{IMicrosite.class}, (p, m, a) -> {
            switch (m.getName()) {
                case "hasOrderButton": return true;
                case "getFloating": return floating;
                case "redirectOrder": orders.add("order"); return null;
                default: return null;
            }
        });
        OrderDeliveryItem item = new OrderDeliveryItem();
        item.setOrderDishList(new ArrayList<>());
        FrameLayout parent = new FrameLayout(activity);
        activity.setContentView(parent);
        OrderDeliveryItem.ViewHolder holder = item.onCreateHolder(parent, LayoutInflater.from(activity), page);
        holder.onBindViewHolder(item);
        parent.addView(holder.itemView);
        shadowOf(Looper.getMainLooper()).idle();

        Finger.tap(holder.itemView.findViewById(R.id.imgOrder));
        Finger.tap(holder.itemView.findViewById(R.id.tvOrder));

        assertEquals(2, orders.size());
    }
}
