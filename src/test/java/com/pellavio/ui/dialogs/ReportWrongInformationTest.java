package com.pellavio.ui.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.ListView;

import com.pellavio.cloudservice.ShadowXmlParse;
import com.pellavio.common.model.Restaurant;
import com.pellavio.host.LoggedInUserTest;
import com.pellavio.id.activity.R;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * A place page's MORE -> Report wrong information: the dialog lists the reasons, and a tap on one
 * sends the place's report with that reason's status and closes the dialog.
 */
@Config(shadows = ShadowXmlParse.class)
public class ReportWrongInformationTest extends LoggedInUserTest {

    @Test
    public void aTappedReasonIsSentAsThePlacesReport() throws Exception {
        server.enqueue(new MockResponse().setBody("<response><Msg>Thanks</Msg></response>"));
        Restaurant place = new Restaurant();
        place.setId("1003");
        place.setName("Sushi Tei Plaza");

        FoodyAction.openDialogReportError(screen, place, ReportWrongLocationRestaurantDialog.ShowDialogFrom.normal);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView reasons = dialog.findViewById(R.id.dialog_list_item);
        assertEquals(screen.getString(R.string.MICROSCREENACTIVITY_REPORT_RES_STOPPING),
                ((java.util.Map<?, ?>) reasons.getAdapter().getItem(1)).get("Name"));
        reasons.performItemClick(reasons.getAdapter().getView(1, null, reasons), 1, 1);
        finishWork();

        RecordedRequest sent = server.takeRequest();
        assertEquals("POST /api/restaurant/1003/report", sent.getMethod() + " " + sent.getPath());
        assertTrue(sent.getBody().readUtf8().contains("<Status>3</Status>"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void theReasonsNameWhatTheyReport() {
        Restaurant place = new Restaurant();
        place.setId("1003");

        FoodyAction.openDialogReportError(screen, place, ReportWrongLocationRestaurantDialog.ShowDialogFrom.normal);
        ListView reasons = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list_item);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < reasons.getAdapter().getCount(); i++) {
            names.append(((java.util.Map<?, ?>) reasons.getAdapter().getItem(i)).get("Name")).append('/');
        }
        assertEquals("Closed/Temporarily closed/Wrong location on the map/Other information/", names.toString());
    }
}
