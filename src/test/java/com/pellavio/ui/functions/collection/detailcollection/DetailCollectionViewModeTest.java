package com.pellavio.ui.functions.collection.detailcollection;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.RadioButton;

import com.pellavio.constants.Constants;
import com.pellavio.host.LoggedInUserTest;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * A collection's page opens with its view mode ticked: Details, the full rows that the list shows
 * first (none was ticked).
 */
public class DetailCollectionViewModeTest extends LoggedInUserTest {

    @Test
    public void thePageOpensWithDetailsTicked() {
        Intent intent = new Intent().putExtra(Constants.EXTRA_COLLECTION_ID, "C1");
        DetailCollectionActivity page = Robolectric.buildActivity(DetailCollectionActivity.class, intent).setup().get();

        RadioButton details = (RadioButton) page.findViewById(com.pellavio.id.activity.R.id.btn_show_list_full_res);
        assertTrue(details.isChecked());
    }
}
