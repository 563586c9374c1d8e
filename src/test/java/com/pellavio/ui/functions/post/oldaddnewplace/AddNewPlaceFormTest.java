package com.pellavio.ui.functions.post.oldaddnewplace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ScrollView;

import com.pellavio.common.model.City;
import com.pellavio.common.model.Property;
import com.pellavio.common.permission.PermissionRequestActivity;
import com.pellavio.host.LoggedInUserTest;
import com.pellavio.id.activity.R;
import com.pellavio.ui.functions.choosecity.ChooseCityOriginDiaglog;
import com.pellavio.ui.views.MoreItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Add a new place (Where to go's ADD, Near me's "Can't find it? Add a new place"): the form is
 * longer than the screen, so its price, phone and opening hours fields scroll into view; its fields
 * and those of its more-info dialog are hinted with what they take; it shows no post screen's place header;
 * its map row starts with its default, so an untouched form leaves without asking, and a tap on it opens the map picker.
 */
public class AddNewPlaceFormTest extends LoggedInUserTest {

    @Test
    public void thePricePhoneAndOpeningHoursScrollIntoView() {
        AddNewPlaceActivity activity = Robolectric.buildActivity(AddNewPlaceActivity.class).setup().visible().get();

        for (int id : new int[]{R.id.edtMinPrice, R.id.edtMaxPrice, R.id.llPhonesArea, R.id.chooseOpenTime, R.id.chooseCloseTime}) {
            View parent = activity.findViewById(id);
            while (parent != null && !(parent instanceof ScrollView)) {
                parent = parent.getParent() instanceof View ? (View) parent.getParent() : null;
            }
            assertTrue(activity.getResources().getResourceEntryName(id), parent instanceof ScrollView);
        }
    }

    @Test
    public void theDescriptionAndCapacityFieldsSayWhatTheyTake() {
        AddNewPlaceActivity activity = Robolectric.buildActivity(AddNewPlaceActivity.class).setup().visible().get();
        assertEquals("Description", ((EditText) activity.findViewById(R.id.contentDecription)).getHint().toString());

        activity.onClick_ThemThongTin(null);
        Dialog moreInfo = ShadowDialog.getLatestDialog();
        assertEquals("Capacity", ((EditText) moreInfo.findViewById(R.id.inputSucChua)).getHint().toString());
    }

    @Test
    public void theFormAsksForNoPlaceToPostAbout() {
        AddNewPlaceActivity activity = Robolectric.buildActivity(AddNewPlaceActivity.class).setup().visible().get();
        assertEquals(View.GONE, activity.findViewById(R.id.headerRestaurantInfo).getVisibility());
    }

    @Test
    public void theMapRowSaysWhatItDoesOpensThePickerAndAnUntouchedFormLeavesWithoutAsking() {
        AddNewPlaceActivity activity = Robolectric.buildActivity(AddNewPlaceActivity.class).setup().visible().get();
        assertEquals("Choose location on map", ((MoreItem) activity.findViewById(R.id.chooseLatLong)).getName2().getText().toString());
        activity.findViewById(R.id.chooseLatLong).performClick();
        assertEquals(PermissionRequestActivity.class.getName(),
                Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aDistrictPickedBeforeTheCityChangedMustBePickedAgain() {
        AddNewPlaceActivity activity = Robolectric.buildActivity(AddNewPlaceActivity.class).setup().visible().get();
        Property district1 = new Property();
        district1.setId("11");
        district1.setName("District 1");
        City hcm = new City();
        hcm.setId("217");
        hcm.setDistricts(new ArrayList<>(Collections.singletonList(district1)));
        activity.findViewById(R.id.buttonChonThanhPho).performClick();
        ((ChooseCityOriginDiaglog) ShadowDialog.getLatestDialog()).onItemClicked(null, 0, hcm);
        activity.findViewById(R.id.buttonDistrict).performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listItem)).performItemClick(null, 0, 0);

        City hanoi = new City();
        hanoi.setId("218");
        activity.findViewById(R.id.buttonChonThanhPho).performClick();
        ((ChooseCityOriginDiaglog) ShadowDialog.getLatestDialog()).onItemClicked(null, 0, hanoi);
        // Posting shakes the district first: the first city's district is not sent with the second
        activity.onActionClick(2);

        assertNotNull(activity.findViewById(R.id.buttonDistrict).getAnimation());
    }

    @Test
    public void aFormClearedForAnotherPlaceKeepsNoMapPositionOfTheLastOne() {
        AddNewPlaceActivity activity = Robolectric.buildActivity(AddNewPlaceActivity.class).setup().visible().get();
        activity.onActivityResult(184, Activity.RESULT_OK, new Intent().putExtra("Latitude", "10.7769").putExtra("Longitude", "106.7009")
                .putExtra("snapshot", new File(activity.getCacheDir(), "map.png").getPath()));

        // the place is posted; back on its "added" popup clears the form for another place
        activity.showPopUp();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

        // the post reads the position from these extras
        assertNull(activity.getIntent().getStringExtra("Latitude"));
        assertNull(activity.getIntent().getStringExtra("Longitude"));
    }
}
