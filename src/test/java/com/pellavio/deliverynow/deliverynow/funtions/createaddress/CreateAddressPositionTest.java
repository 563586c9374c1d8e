package com.pellavio.deliverynow.deliverynow.funtions.createaddress;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.EditText;

import com.pellavio.common.CommonGlobalData;
import com.pellavio.common.model.Country;
import com.pellavio.common.model.PrimaryMetadata;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.constans.Constants;
import com.pellavio.deliverynow.common.models.DeliverAddress;
import com.pellavio.host.LoggedInUserTest;
import com.pellavio.utils.FoodySettings;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * A new address made from the courier screen's address list (Create new address) while its map has
 * not moved: the list hands no point, and the address is saved at the device's position, not at 0,0.
 */
public class CreateAddressPositionTest extends LoggedInUserTest {

    private PrimaryMetadata metadataBefore;
    private Location locationBefore;
    private final String serverBefore = FoodySettings.getInstance().getServerCode();

    @After
    public void restore() {
        CommonGlobalData.getInstance().setMetaData(metadataBefore);
        CommonGlobalData.getInstance().setMyLocation(locationBefore);
        FoodySettings.getInstance().setServerCode(serverBefore);
    }

    @Test
    public void anAddressWithNoPointIsSavedAtTheDevicesPosition() throws Exception {
        metadataBefore = CommonGlobalData.getInstance().getMetaData();
        locationBefore = CommonGlobalData.getInstance().getMyLocation();
        // the delivery address of the server's own country
        FoodySettings.getInstance().setServerCode("id");
        deliveryServiceAt(server.url("/delivery/api").toString());
        Location device = new Location(LocationManager.GPS_PROVIDER);
        device.setLatitude(-6.1935);
        device.setLongitude(106.8225);
        CommonGlobalData.getInstance().setMyLocation(device);
        DeliverAddress fromList = new DeliverAddress();
        fromList.setAddress("");
        CreateAddressActivity activity = Robolectric.buildActivity(CreateAddressActivity.class,
                new Intent().putExtra(Constants.EXTRA_DELIVERY_ADDRESS, fromList)).setup().get();
        ((EditText) activity.findViewById(R.id.edt_contact_name)).setText("Budi Santoso");
        ((EditText) activity.findViewById(R.id.edt_phone)).setText("081211223344");
        ((EditText) activity.findViewById(R.id.edt_address)).setText("Jl. Kebon Sirih 5");
        server.enqueue(new MockResponse().setBody("<response/>"));

        activity.findViewById(R.id.btn_save).performClick();
        finishWork();

        RecordedRequest sent = server.takeRequest(1, TimeUnit.SECONDS);
        String body = sent.getBody().readUtf8();
        assertTrue(body, body.contains("<lat>-6.1935</lat>") && body.contains("<long>106.8225</long>"));
    }
}
