package com.pellavio.deliverynow.deliverynow.response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pellavio.cloudservice.CloudDispatcher;
import com.pellavio.deliverynow.common.models.DeliverAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class DeliveryAddressResponseTest {

    @Test
    public void parsesTheAddressesWithTheirPhoneAndPosition() {
        ArrayList<DeliverAddress> addresses = parse("<response>"
                + "<DeliverAddress id=\"12\" status=\"Verified\"><address>5 Hai Ba Trung, District 1</address>"
                + "<pos><lat>10.75</lat><long>106.5</long></pos>"
                + "<phone status=\"verified\">0901234567</phone><contactname>Lan</contactname></DeliverAddress>"
                + "<DeliverAddress id=\"0\"><name>Office</name><phone status=\"unverified\">0907654321</phone></DeliverAddress>"
                + "</response>");

        assertEquals(2, addresses.size());
        DeliverAddress home = addresses.get(0);
        assertTrue(home.idIsValid());
        assertTrue(home.isVerified());
        assertEquals("5 Hai Ba Trung", home.getDefaultName());
        assertEquals(106.5, home.getPosition().getLng(), 1e-9);
        assertEquals("0901234567", home.getStrPhone());
        assertTrue(home.isPhoneVerified());
        assertEquals("Lan", home.getContactName());

        DeliverAddress office = addresses.get(1);
        assertFalse(office.idIsValid());
        assertFalse(office.isVerified());
        assertEquals("Office", office.getDefaultName());
        assertFalse(office.isPhoneVerified());
        assertFalse(office.positionIsValid());
    }

    private static ArrayList<DeliverAddress> parse(String xml) {
        DeliveryAddressResponse response = new DeliveryAddressResponse();
        CloudDispatcher.getInstance().parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)), response);
        return response.getDeliverAddresses();
    }
}
