package com.pellavio.deliverynow.common.services.cloudservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pellavio.deliverynow.common.models.DeliverAddress;
import com.pellavio.deliverynow.common.models.Position;
import com.pellavio.deliverynow.deliverynow.funtions.invoice.InvoiceAddress;
import com.pellavio.deliverynow.deliverynow.funtions.invoice.InvoiceAddressResponse;
import com.pellavio.deliverynow.deliverynow.response.DeliveryAddressResponse;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;

/**
 * The user's own delivery data: delivery addresses, invoice addresses, and rating an order.
 */
public class DeliveryAccountCallsTest extends DeliveryServerTest {

    @Test
    public void anAddedAddressIsSentWithItsPositionAndListedAfter() throws Exception {
        DeliverAddress office = new DeliverAddress();
        office.setName("Office");
        office.setAddress("40 Nguyen Hue, District 1");
        office.setPhone("0901234567");
        office.setContactName("Lan");
        Position position = new Position();
        position.setLat(10.7758);
        position.setLng(106.7042);
        office.setPosition(position);
        answer("");
        assertTrue(DNCloudService.addNewDeliveryAddress(office).isHttpStatusOK());
        RecordedRequest added = server.takeRequest();
        assertEquals("/delivery/api/user/delivery/address/new", added.getPath());
        String body = added.getBody().readUtf8();
        assertTrue(body, body.contains("<pos><lat>10.7758</lat><long>106.7042</long></pos>"));
        assertTrue(body, body.contains("<Address>40 Nguyen Hue, District 1</Address>"));

        answer("<DeliverAddress id=\"31\" status=\"Verified\"><name>Home</name><address>12 Le Loi, District 1</address></DeliverAddress>"
                + "<DeliverAddress id=\"33\" status=\"Verified\"><name>Office</name><address>40 Nguyen Hue, District 1</address>"
                + "<pos><lat>10.7758</lat><long>106.7042</long></pos></DeliverAddress>");
        DeliveryAddressResponse list = DNCloudService.getListDeliveryAddress(20, null);
        assertEquals("/delivery/api/user/delivery/address?requestCount=20", server.takeRequest().getPath());
        assertEquals("33", list.getDeliverAddresses().get(1).getId());
        assertEquals(10.7758, list.getDeliverAddresses().get(1).getPosition().getLat(), 1e-6);
    }

    @Test
    public void invoiceAddressesAreAddedAndListed() throws Exception {
        InvoiceAddress company = new InvoiceAddress();
        company.setCompanyName("Lan Studio");
        company.setAddress("12 Le Loi");
        company.setTaxNumber("0312345678");
        answer("");
        DNCloudService.addNewInvoiceAddress(company);
        RecordedRequest added = server.takeRequest();
        assertEquals("/delivery/api/user/delivery/invoice/new", added.getPath());
        assertTrue(added.getBody().readUtf8().contains("<TaxNumber>0312345678</TaxNumber>"));

        answer("<InvoiceAddress Id=\"41\"><CompanyName>Lan Studio</CompanyName><Address>12 Le Loi</Address>"
                + "<TaxNumber>0312345678</TaxNumber></InvoiceAddress>");
        InvoiceAddressResponse list = DNCloudService.getInvoiceAddress(10, null);
        assertEquals("/delivery/api/user/delivery/invoice?requestCount=10", server.takeRequest().getPath());
        assertEquals("41", list.getInvoiceAddresses().get(0).getId());
        assertEquals("Lan Studio", list.getInvoiceAddresses().get(0).getCompanyName());
    }

    @Test
    public void ratingAnOrderSendsTheStarsNoteAndOrder() throws Exception {
        answer("<Report Id=\"1\"/>");

        assertTrue(DNCloudService.reportDelivery("1", "Hot and fast", 5, 4, false, null).isHttpStatusOK());

        RecordedRequest sent = server.takeRequest();
        assertEquals("/delivery/api/delivery/report", sent.getPath());
        assertEquals("<Request><Note>Hot and fast</Note><Rating><CS>5.0</CS><Shipper>4.0</Shipper></Rating>"
                + "<Order Id=\"1\" /></Request>", sent.getBody().readUtf8());
    }
}
