package com.pellavio.ui.functions.userprofile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.pellavio.cloudservice.ShadowXmlParse;
import com.pellavio.common.CommonGlobalData;
import com.pellavio.common.model.PrimaryMetadata;
import com.pellavio.common.model.SecondaryMetadata;
import com.pellavio.host.LoggedInUserTest;
import com.pellavio.id.activity.R;
import com.pellavio.ui.functions.userprofile.fragment.CollectionFragment;

import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * A user's profile as the app opens it: its counts in words, its search button and its tabs'
 * lists, read from the profile answer (user/{id}/profile) and the lists' answers.
 */
@Config(shadows = ShadowXmlParse.class)
public class UserProfileScreenTest extends LoggedInUserTest {

    private UserProfileActivity profile;
    private View page;
    private ViewPager pages;
    private ActivityController<UserProfileActivity> controller;
    private String profileFields;

    @Test
    public void oneFollowerReadsInTheSingular() throws Exception {
        open("1002", "<Name>Minh Tran</Name><FollowerCount>1</FollowerCount><FollowingCount>1</FollowingCount>", null);

        assertTrue(shows(page, "1 follower"));
        assertTrue(shows(page, "1 following"));
    }

    @Test
    public void backFromTheFollowingListTheCountIsReadAgain() throws Exception {
        open("1002", "<Name>Minh Tran</Name><FollowingCount>1</FollowingCount>", null);
        controller.pause().stop();
        // Minh unfollowed Lan in the list
        profileFields = "<Name>Minh Tran</Name><FollowingCount>0</FollowingCount>";
        controller.restart().start().resume();
        waitFor("0 following");

        assertTrue(shows(page, "0 following"));
    }

    @Test
    public void searchShowsOnTheCollectionsTabOnly() throws Exception {
        open("1001", "<Name>Lan Nguyen</Name>", null);
        finishWork();
        View search = profile.findViewById(R.id.btnFloat);
        assertEquals(View.GONE, search.getVisibility());

        pages.setCurrentItem(2);
        finishWork();

        assertEquals(View.VISIBLE, search.getVisibility());
    }

    @Test
    public void placesIAddedShowsTheProfilesCount() throws Exception {
        open("1001", "<Name>Lan Nguyen</Name><suggestPlaces totalcount=\"2\"/>", null);
        pages.setCurrentItem(2);
        finishWork();
        profile.findViewById(R.id.actMe).performClick();
        waitFor("2 places");

        assertTrue(shows(page, "2 places"));
    }

    @Test
    public void placeRowsCountReviewsAndPhotosWithTheirWords() throws Exception {
        open("1001", "<Name>Lan Nguyen</Name>", "<response TotalCount=\"1\" ResultCount=\"1\"><Item Id=\"502\">"
                + "<Name>Kedai Kopi Sabang</Name><Address>Jl. H. Agus Salim 40</Address>"
                + "<Reviews TotalCount=\"1\"/><Photos TotalCount=\"2\"/></Item></response>");
        profile.findViewById(R.id.actLocation).performClick();
        waitFor("Kedai Kopi Sabang");

        assertTrue(shows(page, "1 review"));
        assertTrue(shows(page, "2 photos"));
    }

    @Test
    public void anUnfollowAnsweredAfterSwitchingToMyCollectionsRemovesNoneOfMine() throws Exception {
        open("1001", "<Name>Lan Nguyen</Name>", null);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                if (path.startsWith("/api/user/1001/collection") && path.contains("type=Following")) {
                    return new MockResponse().setBody("<response TotalCount=\"1\" ResultCount=\"1\"><List id=\"701\"><Name>Warm noodles</Name>"
                            + "<Photo><Img width=\"200\" height=\"200\">/n.jpg</Img></Photo></List></response>");
                }
                if (path.startsWith("/api/user/1001/collection") && path.contains("type=Me")) {
                    return new MockResponse().setBody("<response TotalCount=\"1\" ResultCount=\"1\"><List id=\"702\"><Name>Coffee in Jakarta</Name>"
                            + "<Photo><Img width=\"200\" height=\"200\">/c.jpg</Img></Photo></List></response>");
                }
                return new MockResponse().setBody("<response TotalCount=\"0\" ResultCount=\"0\"/>");
            }
        });
        pages.setCurrentItem(2);
        finishWork();
        View collections = null;
        for (Fragment fragment : profile.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CollectionFragment) {
                collections = fragment.getView();
            }
        }
        collections.findViewById(R.id.actFollow).performClick();
        waitFor("Warm noodles");
        // The answers come back in another order than asked: my collections before the unfollow.
        List<Runnable> requests = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(requests::add);
        collections.findViewById(R.id.btnRemove).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        collections.findViewById(R.id.actMe).performClick();
        requests.get(1).run();
        shadowOf(Looper.getMainLooper()).runToEndOfTasks();
        requests.get(0).run();
        shadowOf(Looper.getMainLooper()).runToEndOfTasks();

        assertTrue(shows(page, "1 Collection created"));
        assertTrue(shows(page, "Places I added"));
    }

    @After
    public void dropMetadata() {
        CommonGlobalData.getInstance().setMetaData(null);
        CommonGlobalData.getInstance().setSecondaryMetaData(null);
    }

    /**
     * Opens the profile of userId, whose answer holds the user's fields and whose places
     * (activity/restaurant) answer places when given, once its pages are read.
     */
    private void open(String userId, String fields, String places) throws Exception {
        profileFields = fields;
        // The profile closes at once without the start's metadata.
        CommonGlobalData.getInstance().setMetaData(new PrimaryMetadata());
        CommonGlobalData.getInstance().setSecondaryMetaData(new SecondaryMetadata());
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().startsWith("/api/user/" + userId + "/profile")) {
                    return new MockResponse().setBody("<response><User id=\"" + userId + "\" status=\"active\">" + profileFields
                            + "<ReviewCities/><CheckinCities/><UploadCities/></User></response>");
                }
                if (places != null && request.getPath().startsWith("/api/user/" + userId + "/activity/restaurant")) {
                    return new MockResponse().setBody(places);
                }
                return new MockResponse().setBody("<response TotalCount=\"0\" ResultCount=\"0\"/>");
            }
        });
        controller = Robolectric.buildActivity(UserProfileActivity.class, new Intent().putExtra("userId", userId));
        profile = controller.setup().visible().get();
        page = profile.getWindow().getDecorView();
        pages = profile.findViewById(R.id.viewPager);
        // The profile is read on the platform's thread pool.
        for (int wait = 0; wait < 50 && pages.getAdapter() == null; wait++) {
            Thread.sleep(100);
            finishWork();
        }
    }

    private void waitFor(String text) throws Exception {
        for (int wait = 0; wait < 50 && !shows(page, text); wait++) {
            Thread.sleep(100);
            finishWork();
        }
    }
}
