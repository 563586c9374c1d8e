package com.pellavio.common.managers.cloudservice.response;

import com.pellavio.common.model.Phone;
import com.pellavio.deliverynow.common.models.DeliverAddress;
import com.pellavio.deliverynow.common.models.Position;
import com.pellavio.utils.NumberParseUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the user's saved addresses: each /response/Item with its id, name, address,
 * position, contact, phone, email and note, in the order the server sends them.
 */
public class UserAddressResponse extends BaseLstResponse {
    private final List<DeliverAddress> lstAddress = new ArrayList<>();
    private DeliverAddress address;
    private Position position;

    public List<DeliverAddress> getLstAddress() {
        return lstAddress;
    }

    @Override
    public void onStartElement(String path, String localName) {
        super.onStartElement(path, localName);
        if (mapKey("/Item", path)) {
            address = new DeliverAddress();
        } else if (mapKey("/Item/Pos", path)) {
            position = new Position();
        }
    }

    @Override
    public void onAttribute(String path, String localName, String value) {
        if (mapKey("/Item/@Id", path)) {
            address.setId(value);
        } else {
            super.onAttribute(path, localName, value);
        }
    }

    @Override
    public void onEndElement(String path, String localName, String text) {
        super.onEndElement(path, localName, text);
        if (mapKey("/Item", path)) {
            lstAddress.add(address);
        } else if (mapKey("/Item/Name", path)) {
            address.setName(text);
        } else if (mapKey("/Item/Address", path)) {
            address.setAddress(text);
        } else if (mapKey("/Item/Pos", path)) {
            address.setPosition(position);
        } else if (mapKey("/Item/Pos/Lat", path)) {
            position.setLat(NumberParseUtils.newInstance().parseDouble(text));
        } else if (mapKey("/Item/Pos/Long", path)) {
            position.setLng(NumberParseUtils.newInstance().parseDouble(text));
        } else if (mapKey("/Item/ContactName", path)) {
            address.setContactName(text);
        } else if (mapKey("/Item/Phone", path)) {
            address.setPhone(new Phone(text));
        } else if (mapKey("/Item/Email", path)) {
            address.setEmail(text);
        } else if (mapKey("/Item/Note", path)) {
            address.setNote(text);
        }
    }
}
