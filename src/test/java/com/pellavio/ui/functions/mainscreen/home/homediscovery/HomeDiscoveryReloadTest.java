package com.pellavio.ui.functions.mainscreen.home.homediscovery;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

import com.pellavio.base.listview.viewmodel.FakeViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The home feed reloaded (after a place is hidden from it) is shown from its first row, not from
 * the row where the old list was scrolled to.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeDiscoveryReloadTest {

    @Test
    public void aReloadedFeedIsShownFromItsFirstRow() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        IMainHomeDiscovery main = (IMainHomeDiscovery) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{IMainHomeDiscovery.class},
                (proxy, method, args) -> method.getName().equals("getCurrentSection") ? HomeUtils.getDefaultSection() : null);
        HomeDiscoveryPresenter feed = new HomeDiscoveryPresenter(activity, main);
        FrameLayout screen = new FrameLayout(activity);
        activity.setContentView(screen);
        screen.addView(feed.createView(activity, null, screen));
        List<FakeViewModel> rows = new ArrayList<>();
        for (int i = 0; i < 30; i++) {
            FakeViewModel row = new FakeViewModel();
            row.setData(200);
            rows.add(row);
        }
        feed.setData(rows);
        feed.scrollToPositionWithOffset(12, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(12, feed.getLayoutManager().findFirstVisibleItemPosition());

        feed.reloadData();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        assertEquals(0, feed.getLayoutManager().findFirstVisibleItemPosition());
    }
}
