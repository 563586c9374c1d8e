package com.pellavio.ui.functions.campaign.places;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pellavio.cloudservice.CloudDispatcher;
import com.pellavio.common.managers.cloudservice.response.GroupAdsBannerResponse;
import com.pellavio.common.model.City;
import com.pellavio.id.activity.R;
import com.pellavio.ui.functions.campaign.places.vendor.VendorListCampaignResponse;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.UtilFuntions;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The campaign's landing screen and the banner in its footer.
 */
@RunWith(RobolectricTestRunner.class)
public class CampaignLandingPlacesScreenPresenterTest {

    // the screen's own loads are left waiting: the test hands it its banners
    private final PausedExecutorService background = new PausedExecutorService();

    @Before
    public void setUp() {
        ShadowPausedAsyncTask.overrideExecutor(background);
    }

    @After
    public void tearDown() {
        shadowOf(Looper.getMainLooper()).idle();
        background.shutdown();
    }

    @Test
    public void aSecondBannerAnswerReplacesTheBannerShown() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CampaignLandingPlacesScreenPresenter screen = landing(activity);

        screen.onBannerDataReceived(banners());
        screen.onBannerDataReceived(banners());

        assertEquals(1, screen.getLlFooter().getChildCount());
    }

    @Test
    public void theSheetPeeksAboveTheBanner() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CampaignLandingPlacesScreenPresenter screen = landing(activity);

        screen.onBannerDataReceived(banners());
        shadowOf(Looper.getMainLooper()).idle();

        int banner = screen.getLlFooter().findViewById(R.id.bannerView).getHeight();
        int tab = FUtils.getDimensionPixelOffset(com.pellavio.base.R.dimen.tab_height);
        assertTrue(banner > 0);
        assertEquals((UtilFuntions.getScreenHeight() - (banner + tab)) / 2,
                BottomSheetBehavior.from(activity.findViewById(R.id.bottomSheetLayout)).getPeekHeight());
    }

    @Test
    public void thePlacesTabCountsThePlacesOfTheFirstPage() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CampaignLandingPlacesScreenPresenter screen = landing(activity);
        VendorListCampaignResponse places = new VendorListCampaignResponse();
        CloudDispatcher.getInstance().parse("<response TotalCount=\"12\"><item Id=\"1004\"><name>Kopi Kenangan</name></item></response>", places);

        screen.onFirstDataReceived(places);

        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        TextView title = tabs.getTabAt(CampaignLandingPlacesScreenPresenter.tabPlaceIndex).getCustomView().findViewById(R.id.txtTitle);
        assertEquals(activity.getString(R.string.txt_campaign_places, "12"), title.getText().toString());
    }

    /** The Jakarta landing of campaign 1, shown in the activity. */
    private static CampaignLandingPlacesScreenPresenter landing(FragmentActivity activity) {
        City jakarta = new City();
        jakarta.setId("300");
        jakarta.setName("Jakarta");
        CampaignLandingPlacesScreenPresenter screen = new CampaignLandingPlacesScreenPresenter(activity, "1", 0, null, jakarta);
        activity.setContentView(screen.createView(activity, null, new FrameLayout(activity)));
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /** A valid banner answer with one banner, as the server sends it. */
    private static GroupAdsBannerResponse banners() throws Exception {
        GroupAdsBannerResponse response = new GroupAdsBannerResponse();
        CloudDispatcher.getInstance().parse("<response><banner id=\"7\"><link>http://x/campaign/1</link>"
                + "<photo><img width=\"640\" height=\"200\">http://127.0.0.1:1/banner.jpg</img></photo></banner></response>", response);
        response.setHttpCode(200);
        return response;
    }
}
