package com.pellavio.ui.functions.collection.placecollection.fragments;

import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellavio.cloudservice.ShadowXmlParse;
import com.pellavio.common.views.LoadingDataStateView;
import com.pellavio.host.LoggedInUserTest;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/**
 * The home's Collections of places with a tab that has no collections: its empty message stands
 * under the tab strip, which stays in sight to pick another tab.
 */
@Config(shadows = ShadowXmlParse.class)
public class CollectionCategoriedEmptyTest extends LoggedInUserTest {

    @Test
    public void anEmptyTabLeavesTheTabsInSight() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody("<response TotalCount=\"0\" ResultCount=\"0\"/>");
            }
        });
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CollectionCategoriedFragment page = new CollectionCategoriedFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        View root = page.getView();
        for (int wait = 0; wait < 50 && !shows(root, "No collections yet"); wait++) {
            Thread.sleep(100);
            finishWork();
        }
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(540, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(960, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 540, 960);

        View tabs = root.findViewById(com.pellavio.id.activity.R.id.llHeader);
        // the white state view that holds the message
        View empty = textView(root, "No collections yet");
        while (!(empty instanceof LoadingDataStateView)) {
            empty = (View) empty.getParent();
        }
        int[] tabsAt = new int[2];
        int[] emptyAt = new int[2];
        tabs.getLocationInWindow(tabsAt);
        empty.getLocationInWindow(emptyAt);
        assertTrue(tabs.getHeight() > 0);
        assertTrue(emptyAt[1] >= tabsAt[1] + tabs.getHeight());
    }

    /** The shown text view under this one that holds the text. */
    private static View textView(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = textView(((ViewGroup) view).getChildAt(i), text);
            if (found != null && found.isShown()) {
                return found;
            }
        }
        return null;
    }
}
