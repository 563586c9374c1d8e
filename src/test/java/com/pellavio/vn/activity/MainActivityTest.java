package com.pellavio.vn.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.pellavio.common.CommonGlobalData;
import com.pellavio.common.GlobalData;
import com.pellavio.ui.activities.NewFlashActivity;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.functions.search2.filter.SearchFilterPlaceModel;
import com.pellavio.utils.FoodySettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The main screen as the splash starts it, before any server data (metadata) has arrived. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        // Settings and global data live for the whole test run: start each test with no metadata.
        CommonGlobalData.getInstance().setMetaData(null);
        CommonGlobalData.getInstance().setSecondaryMetaData(null);
        FoodySettings.getInstance().setFirstSetup(true);
    }

    @After
    public void tearDown() {
        FoodySettings.getInstance().setAppInstalled(false);
    }

    private MainActivity start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        intent.putExtra("startFromFlash", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    @Test
    public void withoutSetupItSendsTheUserBackToTheSplash() {
        FoodySettings.getInstance().setAppInstalled(false);
        MainActivity main = start();

        AlertDialog dialog = null;
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown instanceof AlertDialog) {
                dialog = (AlertDialog) shown;
            }
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(NewFlashActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void afterSetupItWaitsForTheMetadata() {
        FoodySettings.getInstance().setAppInstalled(true);
        // This version's change log was already shown (its web page signs with the hidden native keys).
        GlobalData.getInstance().saveInt(RuntimeEnvironment.getApplication(), "verCode", 2917);
        MainActivity main = start();

        assertFalse(main.isFinishing());
        assertEquals(View.VISIBLE, main.findViewById(R.id.viewWaitingReloadingMetadata).getVisibility());
    }

    @Test
    public void aTappedTabIsTheOneHighlighted() {
        FoodySettings.getInstance().setAppInstalled(true);
        GlobalData.getInstance().saveInt(RuntimeEnvironment.getApplication(), "verCode", 2917);
        MainActivity main = start();

        ViewGroup tabs = main.findViewById(R.id.tabHolder);
        tabs.getChildAt(MainActivity.TAB_NEW_SAVED).performClick();
        tabs.draw(new Canvas(Bitmap.createBitmap(540, 112, Bitmap.Config.ARGB_8888)));

        assertTrue(main.findViewById(R.id.icTabSaved).isSelected());
        assertFalse(main.findViewById(R.id.ring).isSelected());

        // the Account tab has its own picture to light
        tabs.getChildAt(MainActivity.TAB_ACCOUNT).performClick();
        tabs.draw(new Canvas(Bitmap.createBitmap(540, 112, Bitmap.Config.ARGB_8888)));
        assertTrue(main.findViewById(R.id.icTabAccount).isSelected());
        assertFalse(main.findViewById(R.id.icTabSaved).isSelected());
    }

    @Test
    public void aTabThatTheAppTurnsToIsHighlighted() {
        FoodySettings.getInstance().setAppInstalled(true);
        GlobalData.getInstance().saveInt(RuntimeEnvironment.getApplication(), "verCode", 2917);
        MainActivity main = start();
        ViewGroup tabs = main.findViewById(R.id.tabHolder);

        // Near me's View more turns to the search tab
        FoodyAction.openNearByInSearch(new SearchFilterPlaceModel(), main);
        tabs.draw(new Canvas(Bitmap.createBitmap(540, 112, Bitmap.Config.ARGB_8888)));
        assertTrue(main.findViewById(R.id.icTabHistory).isSelected());
        assertFalse(main.findViewById(R.id.icTabHome).isSelected());

        // an opened notification turns to the notifications tab
        main.switchTab(MainActivity.TAB_NOTIF);
        tabs.draw(new Canvas(Bitmap.createBitmap(540, 112, Bitmap.Config.ARGB_8888)));
        assertTrue(main.findViewById(R.id.ring).isSelected());
        assertFalse(main.findViewById(R.id.icTabHistory).isSelected());
    }

    @Test
    public void aSidewaysDragLeavesTheTabShown() {
        FoodySettings.getInstance().setAppInstalled(true);
        GlobalData.getInstance().saveInt(RuntimeEnvironment.getApplication(), "verCode", 2917);
        ViewPager pages = start().findViewById(R.id.fragment_holder);
        long t = SystemClock.uptimeMillis();
        int y = pages.getHeight() / 2;
        pages.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
        pages.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 60, y, 0));
        pages.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, 20, y, 0));
        pages.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 20, y, 0));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(MainActivity.TAB_NEW_HOME, pages.getCurrentItem());
    }
}
