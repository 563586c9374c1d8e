package com.pellavio.ui.functions.userprofile.accountsetting.contactinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.cloudservice.ShadowXmlParse;
import com.pellavio.common.managers.cloudservice.response.UserAddressResponse;
import com.pellavio.deliverynow.common.models.DeliverAddress;
import com.pellavio.deliverynow.common.models.Position;
import com.pellavio.host.LoggedInUserTest;
import com.pellavio.ui.tasks.AddNewUserAddressTask;
import com.pellavio.ui.tasks.GetListUserAddressTask;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.robolectric.annotation.Config;

/**
 * Adding a saved address of the profile, then reading the list back, as CreateAddressUserFragment
 * and ManageAddressUserFragment do.
 */
@Config(shadows = ShadowXmlParse.class)
public class SavedAddressesTest extends LoggedInUserTest {

    @Test
    public void aNewAddressIsListedWithItsPosition() throws Exception {
        server.enqueue(new MockResponse().setBody("<response/>"));
        server.enqueue(new MockResponse().setBody("<response TotalCount=\"1\" ResultCount=\"1\"><Item Id=\"2\">"
                + "<Name>Office</Name><Address>Jl. Sudirman 5</Address><Phone>081200000000</Phone>"
                + "<ContactName>Lan</ContactName><Pos><Lat>-6.2</Lat><Long>106.8</Long></Pos></Item></response>"));
        DeliverAddress office = new DeliverAddress();
        office.setName("Office");
        office.setAddress("Jl. Sudirman 5");
        office.setPhone("081200000000");
        office.setEmail("lan@pellavio.test");
        office.setContactName("Lan");
        Position position = new Position();
        position.setLat(-6.2);
        position.setLng(106.8);
        office.setPosition(position);

        CloudResponse added = run(new AddNewUserAddressTask(screen, office, null));
        UserAddressResponse list = run(new GetListUserAddressTask(screen, null, null));

        RecordedRequest sent = server.takeRequest();
        assertEquals("/api/user/address/new", sent.getPath());
        String body = sent.getBody().readUtf8();
        assertTrue(body, body.contains("<Address>Jl. Sudirman 5</Address>") && body.contains("<lat>-6.2</lat>"));
        assertTrue(added.isHttpStatusOK());
        assertEquals("/api/user/address", server.takeRequest().getPath().split("\\?")[0]);
        DeliverAddress read = list.getLstAddress().get(0);
        assertEquals("2", read.getId());
        assertEquals("Jl. Sudirman 5", read.getAddress());
        assertEquals(106.8, read.getPosition().getLng(), 0.0001);
    }
}
