package com.pellavio.ui.functions.microsite.adapter.microseparate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.pellavio.host.Finger;
import com.pellavio.common.model.Restaurant;
import com.pellavio.id.activity.R;
import com.pellavio.ui.functions.microsite.impl.face.IMicrosite;
import com.pellavio.ui.functions.microsite.impl.face.IResMoreInfo;
import com.pellavio.ui.functions.microsite.impl.face.MicrositeConfig;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A place page's Wi-Fi row: a tap on its Add Wi-Fi words opens the place's Wi-Fi.
 */
@RunWith(RobolectricTestRunner.class)
public class RestaurantMoreInfoTest {

    @Test
    public void aTapOnAddWifiOpensTheWifi() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> opened = new ArrayList<>();
        IResMoreInfo moreInfo = (IResMoreInfo) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{IResMoreInfo.class}, (p, m, a) -> {
            opened.add(m.getName());
            return null;
        });
        IMicrosite page = (IMicrosite) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{IMicrosite.class},
                (p, m, a) -> m.getName().equals("getConfig") ? MicrositeConfig.getConfig() : m.getName().equals("getResMoreInfo") ? moreInfo : null);
        FrameLayout parent = new FrameLayout(activity);
        activity.setContentView(parent);
        RestaurantMoreInfo.ViewHolder holder = new RestaurantMoreInfo().onCreateHolder(parent, LayoutInflater.from(activity), page);
        holder.onBindViewHolder(new Restaurant());
        parent.addView(holder.itemView);
        // the row lets a tap through only a second after the clock's start
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);

        Finger.tap(holder.itemView.findViewById(R.id.txvWifiName));

        assertEquals(Arrays.asList("onViewWifi"), opened);
    }
}
