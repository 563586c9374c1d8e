/*
 * Collects Shipper records from the elements at /response/User, each with an id attribute, a name
 * and an optional photo whose Img elements carry width, height and URL. Every callback first
 * passes the event to DNBaseResponse and then fills the shipper under construction. That shipper
 * is created at the user start and appended to the list at the user end.
 */
package com.pellavio.deliverynow.common.responses;

import com.pellavio.common.model.ImageResource;
import com.pellavio.common.model.Photo;
import com.pellavio.deliverynow.common.models.Shipper;
import com.pellavio.deliverynow.common.services.cloudservice.DNBaseResponse;

import java.util.ArrayList;

public class ShipperResponse extends DNBaseResponse {

    @Override
    protected String getPrefixPath() {
        return "/response/User";
    }

    /**
     * Accumulates across the parse and is returned as the same list instance by getShippers.
     */
    private ArrayList<Shipper> shippers = new ArrayList<>();
    private Shipper shipper;
    private Photo photo;
    private ImageResource imageResource;

    @Override
    public void onStartElement(String path, String name) {
        // super receives every event, including the ones handled below.
        super.onStartElement(path, name);

        if (mapPath(getPrefixPath(), path)) {
            shipper = new Shipper();
        } else if (mapKey("/Photo", path)) {
            photo = new Photo();
        } else if (mapKey("/Photo/Img", path)) {
            imageResource = new ImageResource();
        }
    }

    @Override
    public void onAttribute(String path, String name, String value) {
        super.onAttribute(path, name, value);

        if (mapKey("/@Id", path)) {
            shipper.setId(value);
        } else if (mapKey("/Photo/@Id", path)) {
            photo.setId(value);
        } else if (mapKey("/Photo/Img/@Width", path)) {
            imageResource.setWidth(value);
        } else if (mapKey("/Photo/Img/@Height", path)) {
            imageResource.setHeight(value);
        }
    }

    @Override
    public void onEndElement(String path, String name, String text) {
        super.onEndElement(path, name, text);

        if (mapPath(getPrefixPath(), path)) {
            shippers.add(shipper);
        } else if (mapKey("/Name", path)) {
            shipper.setName(text);
        } else if (mapKey("/Photo", path)) {
            shipper.setPhoto(photo);
        } else if (mapKey("/Photo/Img", path)) {
            // The Img text becomes the URL, and the images are added to the photo in document
            // order.
            imageResource.setURL(text);
            photo.add(imageResource);
        }
    }

    public ArrayList<Shipper> getShippers() {
        return shippers;
    }
}
