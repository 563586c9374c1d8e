package com.pellavio.ui.functions.posbooking.dialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;

import com.pellavio.cloudservice.ShadowXmlParse;
import com.pellavio.constants.Constants;
import com.pellavio.host.LoggedInUserTest;
import com.pellavio.id.activity.R;

import okhttp3.mockwebserver.MockResponse;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A place page's take-away (or eat-in) order starts at its table dialog: the table code and the
 * device's position, from Play services' fused location, within the point of sale's range.
 */
@Config(shadows = ShadowXmlParse.class)
public class SelectTableDialogTest extends LoggedInUserTest {

    /** The place's table dialog, shown with the location permission granted; codes go to tables. */
    private static SelectTableDialog showAtThePlace(List<String> tables) {
        FragmentActivity place = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        shadowOf(place.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        SelectTableDialog dialog = new SelectTableDialog(place);
        dialog.setResId("1001");
        dialog.setResLat(-6.1862, 106.8340);
        dialog.setListener((code, guests) -> tables.add(code));
        dialog.show();
        return dialog;
    }

    /** A fix about 100 m from the place. */
    private static void fixNearThePlace() {
        shadowOf(Looper.getMainLooper()).idle();
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(-6.1870);
        here.setLongitude(106.8345);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aTableCodeNearThePlaceStartsTheOrderAtThatTable() throws Exception {
        List<String> tables = new ArrayList<>();
        SelectTableDialog dialog = showAtThePlace(tables);

        // the QR screen's code, then a fix about 100 m from the place
        dialog.onActivityResult(227, Activity.RESULT_OK, new Intent().putExtra(Constants.EXTRA_QR_RESULT, "A1"));
        fixNearThePlace();
        server.enqueue(new MockResponse().setBody("<response/>"));
        dialog.findViewById(R.id.tvNextAndCancle).performClick();
        finishWork();

        assertEquals("/pos/api/restaurant/1001/table/scan", server.takeRequest().getPath().split("\\?")[0]);
        assertEquals(Collections.singletonList("A1"), tables);
    }

    @Test
    public void nextTappedRightAfterTypingTheCodeStillStartsTheOrder() throws Exception {
        List<String> tables = new ArrayList<>();
        SelectTableDialog dialog = showAtThePlace(tables);

        // the QR screen closed without a code, then a fix about 100 m from the place
        dialog.onActivityResult(227, Activity.RESULT_CANCELED, null);
        fixNearThePlace();
        // the code is typed and Next tapped at once, before the typing check has run
        server.enqueue(new MockResponse().setBody("<response/>"));
        ((EditText) dialog.findViewById(R.id.edtTableCode)).setText("TABLE1");
        dialog.findViewById(R.id.tvNextAndCancle).performClick();
        finishWork();

        assertEquals(Collections.singletonList("TABLE1"), tables);
    }
}
