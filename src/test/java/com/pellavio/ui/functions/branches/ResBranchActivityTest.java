package com.pellavio.ui.functions.branches;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.pellavio.cloudservice.ShadowXmlParse;
import com.pellavio.common.CommonGlobalData;
import com.pellavio.common.GlobalData;
import com.pellavio.common.model.City;
import com.pellavio.common.model.Country;
import com.pellavio.common.model.PrimaryMetadata;
import com.pellavio.common.model.SecondaryMetadata;
import com.pellavio.host.LoggedInUserTest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A place page's Other branches opens the brand's screen (ResBranchActivity): its toolbar shows the
 * brand and the city of the listed branches, which opens the choice of the brand's cities; Back
 * closes it. The branches are listed page by page.
 */
@Config(shadows = ShadowXmlParse.class)
public class ResBranchActivityTest extends LoggedInUserTest {

    private static final String BRAND = "<response><brand><name>Kopi Kenangan</name>"
            + "<restaurants totalcount=\"2\"/><reviews totalcount=\"4\"/><photos totalcount=\"4\"/><cities>"
            + "<city id=\"300\" name=\"Jakarta\" NameEn=\"Jakarta\" totalrestaurants=\"1\"/>"
            + "<city id=\"301\" name=\"Bandung\" NameEn=\"Bandung\" totalrestaurants=\"1\"/>"
            + "</cities></brand></response>";

    private Country before;
    private City cityBefore;

    @Before
    public void inJakarta() {
        before = GlobalData.getInstance().getCurrentCountry();
        cityBefore = CommonGlobalData.getInstance().getCurrentCity();
        City jakarta = new City();
        jakarta.setId("300");
        jakarta.setName("Jakarta");
        Country indonesia = new Country();
        indonesia.setId("2");
        indonesia.setListCity(Collections.singletonList(jakarta));
        // A screen closes at once without the start's metadata.
        CommonGlobalData.getInstance().setMetaData(new PrimaryMetadata());
        CommonGlobalData.getInstance().setSecondaryMetaData(new SecondaryMetadata());
        GlobalData.getInstance().setCurrentCountry(indonesia);
        CommonGlobalData.getInstance().setCurrentCity(jakarta);
    }

    @After
    public void backFromJakarta() {
        GlobalData.getInstance().setCurrentCountry(before);
        CommonGlobalData.getInstance().setCurrentCity(cityBefore);
        CommonGlobalData.getInstance().setMetaData(null);
        CommonGlobalData.getInstance().setSecondaryMetaData(null);
    }

    /** Opens brand 2's screen from place 1004, with branchesPage as the answer to its branch lists. */
    private ResBranchActivity openBrand(String branchesPage) throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().equals("/api/brand/2")) {
                    return new MockResponse().setBody(BRAND);
                }
                return new MockResponse().setBody(request.getPath().startsWith("/api/brand/2/restaurant") ? branchesPage : "<response/>");
            }
        });
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResBranchActivity.class)
                .putExtra("resId", "1004").putExtra("extra_branch_id", "2");
        ResBranchActivity screen = Robolectric.buildActivity(ResBranchActivity.class, intent).setup().visible().get();
        // the brand, then its branches in the city
        for (int wait = 0; wait < 50 && server.getRequestCount() < 2; wait++) {
            Thread.sleep(100);
            finishWork();
        }
        return screen;
    }

    @Test
    public void theBrandsScreenShowsTheBrandAndItsCityInTheToolbar() throws Exception {
        ResBranchActivity screen = openBrand("<response/>");

        View bar = screen.getSupportActionBar().getCustomView();
        assertTrue(bar.isShown());
        assertTrue(shows(bar, "Kopi Kenangan"));
        assertTrue(shows(bar, "Jakarta"));
        // Back closes the screen; it does not take its content away first
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theListsEndAsksForTheBranchesAfterTheFirstPage() throws Exception {
        ResBranchActivity screen = openBrand("<response totalcount=\"2\" resultCount=\"1\" nextItemId=\"1\">"
                + "<item id=\"1004\"><name>Kopi Kenangan Tanah Abang</name></item></response>");
        int asked = server.getRequestCount();

        listIn(screen.getSupportFragmentManager()).onLoadMore(2);
        for (int wait = 0; wait < 50 && server.getRequestCount() == asked; wait++) {
            Thread.sleep(100);
            finishWork();
        }

        List<String> paths = new ArrayList<>();
        for (int i = server.getRequestCount(); i > 0; i--) {
            paths.add(server.takeRequest().getPath());
        }
        assertTrue(paths.toString(), paths.contains("/api/brand/2/restaurant?city=300&nextItemId=1"));
    }

    /** The branch list among the fragments that this manager holds, at any depth. */
    private static ListResBranchFragment listIn(FragmentManager fragments) {
        for (Fragment fragment : fragments.getFragments()) {
            if (fragment instanceof ListResBranchFragment) {
                return (ListResBranchFragment) fragment;
            }
            ListResBranchFragment inner = listIn(fragment.getChildFragmentManager());
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }
}
