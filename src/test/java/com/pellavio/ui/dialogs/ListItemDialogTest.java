package com.pellavio.ui.dialogs;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;

import com.pellavio.id.activity.R;
import com.pellavio.ui.adapters.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The list dialog given its own adapter: a search shows the matching rows, and a tap on a row
 * gives that row's item.
 */
@RunWith(RobolectricTestRunner.class)
public class ListItemDialogTest {

    @Test
    public void aSearchedListShowsAndGivesTheTappedRow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<HashMap<String, Object>> types = new ArrayList<>();
        for (String name : new String[]{"Restaurant", "Cafe", "Bakery"}) {
            HashMap<String, Object> type = new HashMap<>();
            type.put("Text", name);
            types.add(type);
        }
        SimpleAdapter adapter = new SimpleAdapter(activity, types, R.layout.city_item,
                new String[]{"Text"}, new int[]{R.id.txtCityName});
        List<Object> tapped = new ArrayList<>();
        ListItemDialog dialog = new ListItemDialog(activity);
        dialog.setAdapter(adapter, types, (view, pos, item) -> tapped.add(item.get("Text")));
        dialog.setFilterForFields("Text");

        dialog.findViewById(R.id.imgSeachFilter).performClick();
        ((EditText) dialog.findViewById(R.id.edittextSearchFilter)).setText("bake");
        ListView list = dialog.findViewById(R.id.listItem);
        list.performItemClick(null, 0, 0);

        assertEquals(1, list.getAdapter().getCount());
        assertEquals("[Bakery]", tapped.toString());
    }
}
