package com.pellavio.ui.functions.mainscreen.home.homediscovery;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pellavio.base.listview.viewmodel.FakeViewModel;
import com.pellavio.cloudservice.CloudDispatcher;
import com.pellavio.common.managers.cloudservice.response.DiscoverEntryResponse;
import com.pellavio.id.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The home feed reloaded (after a place is hidden from it) is shown from its first row, not from
 * the row where the old list was scrolled to; a place's row shows its bank cards.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeDiscoveryReloadTest {

    @Test
    public void aReloadedFeedIsShownFromItsFirstRow() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HomeDiscoveryPresenter feed = feedShownIn(activity);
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

    @Test
    public void aPlaceWhoseBankCardHasAPhotoWithoutImagesStillShowsItsBankCards() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HomeDiscoveryPresenter feed = feedShownIn(activity);
        String xml = "<response><item id=\"1001\"><name>Sate Khas Senayan</name>"
                + "<Photo id=\"100101\"><Img width=\"640\" height=\"480\">http://127.0.0.1/100101.jpg</Img></Photo>"
                + "<BankCards totalCount=\"1\"><Card id=\"7\"><Photo id=\"701\"/></Card></BankCards></item></response>";
        DiscoverEntryResponse home = new DiscoverEntryResponse();
        CloudDispatcher.getInstance().parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)), home);

        feed.handleSuccessDataReceived(home);
        shadowOf(Looper.getMainLooper()).idle();

        TextView bankCards = activity.findViewById(R.id.text_description_bank_card);
        assertEquals("1 " + activity.getString(R.string.TUTORIAL_4_TEXT1), bankCards.getText().toString());
    }

    /** The home feed of the default section, shown as the activity's screen. */
    public static HomeDiscoveryPresenter feedShownIn(FragmentActivity activity) {
        IMainHomeDiscovery main = (IMainHomeDiscovery) Proxy.newProxyInstance(HomeDiscoveryReloadTest.class.getClassLoader(),
                new Class[]{IMainHomeDiscovery.class},
                (proxy, method, args) -> method.getName().equals("getCurrentSection") ? HomeUtils.getDefaultSection() : null);
        HomeDiscoveryPresenter feed = new HomeDiscoveryPresenter(activity, main);
        FrameLayout screen = new FrameLayout(activity);
        activity.setContentView(screen);
        screen.addView(feed.createView(activity, null, screen));
        return feed;
    }
}
