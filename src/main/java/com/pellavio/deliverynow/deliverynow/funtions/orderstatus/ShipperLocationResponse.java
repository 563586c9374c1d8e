/*
 * Parses a shipper-location response. Starting the response element creates a new Position. The
 * lat and long attributes of the Position element are parsed as doubles into that Position. Any
 * path it does not match is handled by the base response.
 */
package com.pellavio.deliverynow.deliverynow.funtions.orderstatus;

import com.pellavio.deliverynow.common.models.Position;
import com.pellavio.deliverynow.common.services.cloudservice.DNBaseResponse;
import com.pellavio.utils.NumberParseUtils;

public class ShipperLocationResponse extends DNBaseResponse {

    /**
     * Stays null until the response element starts, so getPosition returns null if that element
     * never appears.
     */
    private Position position;

    public Position getPosition() {
        return position;
    }

    @Override
    protected String getPrefixPath() {
        return "/response";
    }

    @Override
    public void onStartElement(String path, String startElement) {
        if (mapPath(getPrefixPath(), path)) {
            position = new Position();
        } else {
            super.onStartElement(path, startElement);
        }
    }

    @Override
    public void onAttribute(String path, String attribute, String value) {
        // Relies on the response element having started first, since the value is written into the
        // Position created there.
        if (mapKey("/Position/@lat", path)) {
            this.position.setLat(NumberParseUtils.newInstance().parseDouble(value));
        } else if (mapKey("/Position/@long", path)) {
            this.position.setLng(NumberParseUtils.newInstance().parseDouble(value));
        } else
            super.onAttribute(path, attribute, value);
    }


    @Override
    public void onEndElement(String path, String endElement, String text) {
        super.onEndElement(path, endElement, text);
    }

}
