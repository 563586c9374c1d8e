package com.pellavio.ui.functions.microsite.adapter.micrositemoreinfo;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.FrameLayout;

import com.pellavio.id.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The rows of a place's More info: a row's edit button reports the row that it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class InfosAdapterTest {

    private static HashMap<String, String> info(String name, String value) {
        HashMap<String, String> row = new HashMap<>();
        row.put("name", name);
        row.put("value", value);
        return row;
    }

    @Test
    public void aRecycledRowsEditButtonReportsTheRowItNowShows() {
        List<HashMap<String, String>> infos = new ArrayList<>();
        infos.add(info("Address", "Jl. Sabang 12"));
        infos.add(info("Phone", "021 555 0101"));
        int[] shown = {-1};
        InfosAdapter adapter = new InfosAdapter(RuntimeEnvironment.getApplication(), pos -> shown[0] = pos, infos);
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());

        View row = adapter.getView(0, null, parent);
        row = adapter.getView(1, row, parent);
        row.findViewById(R.id.editResInfo).performClick();

        assertEquals(1, shown[0]);
    }
}
