package com.pellavio.ui.functions.campaign.places.topmember;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;
import android.widget.Spinner;

import com.pellavio.cloudservice.CloudDispatcher;
import com.pellavio.id.activity.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * The campaign's top members screen and its spinner of weekly rankings.
 */
@RunWith(RobolectricTestRunner.class)
public class TopMemberScreenPresenterTest {

    // the rankings' own loads are left waiting: the test hands the screen its weeks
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
    public void theWeekThatHoldsTodayIsPreselected() {
        String xml = "<response>" + week("Last week", -10, -4) + week("This week", -3, 3)
                + week("Next week", 4, 10) + "</response>";
        TopMemberCampaignWeeklyResponse weeks = new TopMemberCampaignWeeklyResponse();
        CloudDispatcher.getInstance().parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)), weeks);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TopMemberScreenPresenter screen = new TopMemberScreenPresenter(activity, "c1");
        activity.setContentView(screen.createView(activity, null, new FrameLayout(activity)));
        shadowOf(Looper.getMainLooper()).idle();

        screen.onTopWeeklyReceived(weeks);

        Spinner spinner = screen.getViewRoot().findViewById(R.id.spnWeekly);
        assertEquals(3, spinner.getCount());
        assertEquals(1, spinner.getSelectedItemPosition());
    }

    /** A week of the ranking from and to the given days from today, as the server dates them. */
    private static String week(String name, int fromDays, int toDays) {
        return "<week><name>" + name + "</name><DateRange><From>" + day(fromDays) + " 00:00:00</From>"
                + "<To>" + day(toDays) + " 23:59:59</To></DateRange></week>";
    }

    private static String day(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(calendar.getTime());
    }
}
