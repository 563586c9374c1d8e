package com.pellavio.ui.functions.appdefaults;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellavio.utils.FoodySettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LanguageDefaultActivityTest {

    @Before
    public void setUp() {
        // FoodySettings lives for the whole test run: every test here starts as a first start.
        FoodySettings.getInstance().setAppInstalled(false);
    }

    @After
    public void tearDown() {
        FoodySettings.getInstance().setAppInstalled(false);
        FoodySettings.getInstance().setServerCode(FoodySettings.DEFAULT_COUNTRY);
    }

    @Test
    public void choosingALanguageMarksTheAppInstalled() {
        LanguageDefaultActivity activity = Robolectric.buildActivity(LanguageDefaultActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // The first start opens on the language page (page 1).
        assertEquals("Choose your language",
                ((TextView) activity.findViewById(com.pellavio.id.activity.R.id.titleText)).getText().toString());
        RecyclerView languages = findRecyclerView(activity.getWindow().getDecorView());
        assertEquals(2, languages.getAdapter().getItemCount());
        languages.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(FoodySettings.getInstance().isAppInstalled());

        activity.findViewById(com.pellavio.id.activity.R.id.btnDone).performClick();

        assertTrue(FoodySettings.getInstance().isAppInstalled());
        // This build serves Indonesia: its own language is the first row.
        assertEquals(FoodySettings.INDO.getLanguage(), FoodySettings.getInstance().getLanguageCode());
        assertEquals("id", FoodySettings.getInstance().getServerCode());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void doneWithoutAChoiceKeepsTheDevicesLanguage() {
        LanguageDefaultActivity activity = Robolectric.buildActivity(LanguageDefaultActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        activity.findViewById(com.pellavio.id.activity.R.id.btnDone).performClick();

        assertTrue(FoodySettings.getInstance().isAppInstalled());
        assertEquals("en", FoodySettings.getInstance().getLanguageCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theLanguagePageLeadsBackToTheCountryPage() {
        LanguageDefaultActivity activity = Robolectric.buildActivity(LanguageDefaultActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        View back = activity.findViewById(com.pellavio.payment.R.id.llButtonBack);
        assertEquals(View.VISIBLE, back.getVisibility());
        back.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Choose your country",
                ((TextView) activity.findViewById(com.pellavio.id.activity.R.id.titleText)).getText().toString());
    }

    private static RecyclerView findRecyclerView(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = findRecyclerView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
