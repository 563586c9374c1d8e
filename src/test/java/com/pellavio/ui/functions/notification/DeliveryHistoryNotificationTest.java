package com.pellavio.ui.functions.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.pellavio.cloudservice.ShadowXmlParse;
import com.pellavio.common.CommonGlobalData;
import com.pellavio.common.GlobalData;
import com.pellavio.common.model.City;
import com.pellavio.common.model.Country;
import com.pellavio.common.model.DnMasterRootCategory;
import com.pellavio.common.model.MetaDelivery;
import com.pellavio.common.model.OpenInAppModel;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.deliverynow.funtions.expressnow.ExpressNowActivity;
import com.pellavio.deliverynow.deliverynow.funtions.expressnow.expressnowstatus.ExpressNowStatusActivity;
import com.pellavio.deliverynow.deliverynow.funtions.expressnow.myexpressnow.MyExpressNowActivity;
import com.pellavio.deliverynow.deliverynow.funtions.history.HistoryOrderDeliveryActivity;
import com.pellavio.host.Finger;
import com.pellavio.host.LoggedInUserTest;
import com.pellavio.utils.FoodySettings;
import com.pellavio.utils.UtilFuntions;
import com.pellavio.vn.activity.MainActivity;

import java.time.Duration;
import java.util.ArrayList;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

/**
 * The delivery part's notifications, tapped in the notification list, open from the main screen:
 * the courier screen, and (as the delivery part's IMainNowActivity) the courier order list with the
 * user's courier orders and the delivery order history.
 */
@Config(shadows = ShadowXmlParse.class)
public class DeliveryHistoryNotificationTest extends LoggedInUserTest {

    private final Country before = GlobalData.getInstance().getCurrentCountry();

    @After
    public void restore() {
        CommonGlobalData.getInstance().setCurrentCity(null);
        GlobalData.getInstance().setCurrentCountry(before);
        FoodySettings.getInstance().setAppInstalled(false);
    }

    @Test
    public void theCourierNotificationOpensTheCourierScreen() {
        Intent opened = redirect(startMain(), "expressnow");

        assertEquals(ExpressNowActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void theParcelsNotificationListsTheCourierOrders() {
        MainActivity main = startMain();
        courierServiceInJakarta();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().startsWith("/express/api/user/expressnow/order?")) {
                    return new MockResponse().setBody("<response TotalCount=\"1\"><order Id=\"1\" Code=\"E1001\">"
                            + "<Status StepIndex=\"1\">Submitted</Status>"
                            + "<PickAddress><Address>Jl. KH Mas Mansyur 121, Tanah Abang</Address></PickAddress>"
                            + "<DeliverAddress><Address>Jl. Cikini Raya 12, Menteng</Address></DeliverAddress>"
                            + "<FinalValue value=\"15000\" unit=\"Rp\">Rp 15.000</FinalValue></order></response>");
                }
                return new MockResponse().setResponseCode(404).setBody("<response><Code>404</Code></response>");
            }
        });

        Intent opened = redirect(main, "expresshistory");
        MyExpressNowActivity list = Robolectric.buildActivity(MyExpressNowActivity.class, opened).setup().get();
        finishWork();

        assertTrue(shows(list.getWindow().getDecorView(), "E1001"));
        assertTrue(shows(list.getWindow().getDecorView(), "Jl. Cikini Raya 12, Menteng"));
    }

    @Test
    public void theCourierOrderListOpensOnItsHistoryTabLit() {
        MyExpressNowActivity list = Robolectric.buildActivity(MyExpressNowActivity.class).setup().get();

        TextView history = list.findViewById(R.id.btn_left);
        assertEquals(list.getResources().getColor(R.color.dn_txt_bnt_deal_selected, null), history.getCurrentTextColor());
    }

    @Test
    // a screen tall enough for the whole row
    @Config(qualifiers = "h1600dp")
    public void theIncomingRowsStepsAnswerATap() {
        courierServiceInJakarta();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().startsWith("/express/api/user/expressnow/order/processing")) {
                    return new MockResponse().setBody("<response TotalCount=\"1\" ResultCount=\"1\"><order Id=\"1\" Code=\"E1001\">"
                            + "<Status StepIndex=\"2\">Assigned</Status>"
                            + "<PickAddress><Address>Jl. KH Mas Mansyur 121, Tanah Abang</Address></PickAddress>"
                            + "<DeliverAddress><Address>Jl. Cikini Raya 12, Menteng</Address></DeliverAddress></order></response>");
                }
                return new MockResponse().setResponseCode(404).setBody("<response><Code>404</Code></response>");
            }
        });
        // The row's ring turns without end: frames come on the looper's clock, as in the window
        ShadowChoreographer.setPaused(true);
        MyExpressNowActivity list = Robolectric.buildActivity(MyExpressNowActivity.class).setup().visible().get();
        finishWork();
        frames(list);
        Finger.tap(list.findViewById(R.id.btn_right));
        finishWork();
        frames(list);

        Finger.tap(list.findViewById(R.id.btn_detail));
        frames(list);
        assertEquals(ExpressNowStatusActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());

        // View all steps, then Hide steps
        Finger.tap(list.findViewById(R.id.btn_toggle_expand_collapse));
        frames(list);
        assertTrue(shows(list.findViewById(R.id.rec_expand_order_status), "Delivered"));
        Finger.tap(list.findViewById(R.id.btn_toggle_expand_collapse));
        frames(list);
        assertFalse(shows(list.findViewById(R.id.rec_expand_order_status), "Delivered"));

        // Previous: the steps up to the current one
        Finger.tap(list.findViewById(R.id.btn_previous));
        frames(list);
        assertTrue(shows(list.findViewById(R.id.rec_expand_order_status), "Order placed"));
        assertFalse(shows(list.findViewById(R.id.rec_expand_order_status), "Delivered"));
    }

    @Test
    public void theDeliveryOrdersNotificationOpensTheOrderHistory() {
        MainActivity main = startMain();

        Intent opened = redirect(main, "deliveryhistory");

        assertEquals(HistoryOrderDeliveryActivity.class.getName(), opened.getComponent().getClassName());
    }

    /** Half a second of frames, one each 50 ms, each drawn as the window draws it (a pager scrolls as it draws). */
    private static void frames(Activity screen) {
        View window = screen.getWindow().getDecorView();
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
        }
    }

    /** The city's courier service, at the server's express address. */
    private void courierServiceInJakarta() {
        DnMasterRootCategory express = new DnMasterRootCategory();
        express.setId("2");
        express.setCode("ExpressNow");
        express.setApi(server.url("/express/api").toString());
        ArrayList<DnMasterRootCategory> nowServices = new ArrayList<>();
        nowServices.add(express);
        MetaDelivery metaDelivery = new MetaDelivery();
        metaDelivery.setNowServices(nowServices);
        City jakarta = new City();
        jakarta.setId("218");
        jakarta.setMasterRoot("2");
        ArrayList<City> cities = new ArrayList<>();
        cities.add(jakarta);
        Country indonesia = new Country();
        indonesia.setMetaDelivery(metaDelivery);
        indonesia.setListCity(cities);
        GlobalData.getInstance().setCurrentCountry(indonesia);
        CommonGlobalData.getInstance().setCurrentCity(jakarta);
    }

    private MainActivity startMain() {
        CommonGlobalData.getInstance().setMetaData(null);
        FoodySettings.getInstance().setAppInstalled(true);
        // This version's change log was already shown (its web page signs with the hidden native keys).
        GlobalData.getInstance().saveInt(RuntimeEnvironment.getApplication(), "verCode", 2917);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("startFromFlash", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, start).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Acts on a notification of this action as the notification list does; answers the screen it opened. */
    private static Intent redirect(MainActivity main, String action) {
        while (shadowOf(main).getNextStartedActivity() != null) {
            // what the main screen opened on its own start
        }
        OpenInAppModel notification = new OpenInAppModel();
        notification.setStrUri("foodyid://app?action=" + action);
        assertTrue(UtilFuntions.checkLoginAndRedirectTo(main, notification));
        return shadowOf(main).getNextStartedActivity();
    }
}
