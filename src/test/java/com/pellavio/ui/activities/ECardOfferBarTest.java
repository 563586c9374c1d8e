package com.pellavio.ui.activities;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;

import com.pellavio.id.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The e-card offers (ListECardOfferActivity2, also Home's E-cards): the list's bar, which the
 * screen gives no title, takes no room above the Newest, All types and city tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class ECardOfferBarTest {

    @Test
    public void theEmptyBarTakesNoRoomAboveTheTabs() {
        // the app's theme (the manifest's), whose bars stand at least an action bar high
        Context app = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        View page = LayoutInflater.from(app).inflate(R.layout.list_card_offer_layout, null);
        page.measure(View.MeasureSpec.makeMeasureSpec(540, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(960, View.MeasureSpec.EXACTLY));

        assertEquals(0, page.findViewById(R.id.toolbar).getMeasuredHeight());
    }
}
