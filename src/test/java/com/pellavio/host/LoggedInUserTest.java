package com.pellavio.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellavio.base.task.BaseBackgroundAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.common.CommonGlobalData;
import com.pellavio.configs.ApiConfigs;
import com.pellavio.login.UserManager;
import com.pellavio.common.model.Country;
import com.pellavio.common.model.LoginUser;
import com.pellavio.common.model.MetaDelivery;
import com.pellavio.common.model.PrimaryMetadata;
import com.pellavio.common.model.services.Services;
import com.pellavio.deliverynow.deliverynow.models.services.DeliveryService;
import com.pellavio.utils.FoodySettings;

import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * A screen's jobs for a logged-in user (Lan, 1001) against a server on loopback: the server
 * address and the country's api, push and payment links point at it, and the app's background
 * tasks wait for finishWork() or run().
 */
@RunWith(RobolectricTestRunner.class)
public abstract class LoggedInUserTest {

    protected final MockWebServer server = new MockWebServer();
    private final PausedExecutorService background = new PausedExecutorService();
    private String serverBefore;
    protected Activity screen;
    protected LoginUser user;

    @Before
    public void setUp() throws Exception {
        server.start();
        serverBefore = ApiConfigs.getServerBaseUrl();
        ApiConfigs.setServerBaseUrl(server.url("/").toString());
        FoodySettings.getInstance().setApiLink(server.url("/api").toString());
        FoodySettings.getInstance().setPushApiLink(server.url("/push/api").toString());
        FoodySettings.getInstance().setPaymentApiLink(server.url("/payment/api").toString());
        ShadowPausedAsyncTask.overrideExecutor(background);
        user = new LoginUser();
        user.setId("1001");
        user.setAuthorizedToken("tok-lan-1001");
        UserManager.getInstance().setLoginUser(user);
        screen = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        CommonGlobalData.getInstance().setLoginUser(null);
        background.shutdown();
        ApiConfigs.setServerBaseUrl(serverBefore);
        FoodySettings.getInstance().setApiLink("");
        FoodySettings.getInstance().setPushApiLink("");
        FoodySettings.getInstance().setPaymentApiLink("");
        server.shutdown();
    }

    /** Runs the background tasks started so far and delivers their results on the main thread. */
    protected void finishWork() {
        background.runAll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs a task as its screen does and answers what it delivers to its callback. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    protected <T> T run(BaseBackgroundAsyncTask<?, ?, T> task) {
        List<T> delivered = new ArrayList<>();
        task.setCallBack(new OnAsyncTaskCallBack<T>() {
            @Override
            public void onPostExecute(T result) {
                delivered.add(result);
            }
        });
        // No params: each task reads what it needs from its constructor
        ((AsyncTask) task).execute((Object[]) null);
        finishWork();
        return delivered.get(0);
    }

    /** Whether a shown view under this one holds exactly this text. */
    public static boolean shows(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Indonesia (2), whose metadata gives the delivery service at api, as the app's metadata; returns the country. */
    protected static Country deliveryServiceAt(String api) {
        DeliveryService delivery = new DeliveryService(DeliveryService.SERVICENAME);
        delivery.setUrl(api);
        Services services = new Services();
        services.addService(delivery);
        MetaDelivery metaDelivery = new MetaDelivery();
        metaDelivery.setServices(services);
        Country indonesia = new Country();
        indonesia.setId("2");
        indonesia.setCountryCode("ID");
        indonesia.setMetaDelivery(metaDelivery);
        List<Country> countries = new ArrayList<>();
        countries.add(indonesia);
        PrimaryMetadata metadata = new PrimaryMetadata();
        metadata.setListCountry(countries);
        CommonGlobalData.getInstance().setMetaData(metadata);
        return indonesia;
    }
}
