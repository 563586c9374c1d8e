package com.pellavio.ui.activities;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.pellavio.common.managers.cachemanager.NearbySearchFilterProperties;
import com.pellavio.id.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NearbySearchFilterActivityTest {

    @Test
    public void pickedCategoriesStayWhenTheECardToggleIsTapped() {
        // The filters as the metadata load leaves them.
        NearbySearchFilterProperties stored = new NearbySearchFilterProperties();
        stored.reset();
        stored.save();
        NearbySearchFilterActivity filter = Robolectric.buildActivity(NearbySearchFilterActivity.class).setup().get();

        filter.onActivityResult(0, Activity.RESULT_OK, new Intent().putExtra("field", "amthuc").putExtra("array_id_selected", "3,7"));
        filter.findViewById(R.id.llFilterECard).performClick();

        TextView count = filter.findViewById(R.id.txtAmThucCount);
        assertEquals(View.VISIBLE, count.getVisibility());
        assertEquals("2", count.getText().toString());
    }
}
