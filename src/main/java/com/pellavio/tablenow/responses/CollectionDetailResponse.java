/*
 * Parses a collection detail response. The collection's own id, name, url, description and photo
 * are handled here by full, case-insensitive path comparisons. Each restaurant under the prefix
 * path is left to TableReservationResponse. When the restaurants element closes, the collected
 * reservations are handed to the collection, so the collection must have started before then.
 */
package com.pellavio.tablenow.responses;

import com.pellavio.common.model.ImageResource;
import com.pellavio.common.model.Photo;
import com.pellavio.tablenow.models.Collection;

public class CollectionDetailResponse extends TableReservationResponse {
    private Collection collection;
    private Photo photo;
    private ImageResource img;

    public Collection getCollection() {
        return collection;
    }

    @Override
    protected String getPrefixPath() {
        // Points the base class at each restaurant entry inside the list.
        return "/response/list/restaurants/res";
    }

    @Override
    public void onStartElement(String path, String elementName) {
        if ("/response/list".equalsIgnoreCase(path)) {
            collection = new Collection();
        } else if ("/response/list/photo".equalsIgnoreCase(path)) {
            photo = new Photo();
        } else if ("/response/list/photo/img".equalsIgnoreCase(path)) {
            img = new ImageResource();
        } else {
            super.onStartElement(path, elementName);
        }
    }

    @Override
    public void onAttribute(String path, String attributeName, String data) {
        // Result and paging counts on the response and on the restaurants list are matched and
        // dropped, so they never reach the base class.
        if ("/response/@resultcount".equalsIgnoreCase(path)) {
        } else if ("/response/@nextitemid".equalsIgnoreCase(path)) {
        } else if ("/response/list/@id".equalsIgnoreCase(path)) {
            collection.setId(data);
        } else if ("/response/list/photo/@id".equalsIgnoreCase(path)) {
            photo.setId(data);
        } else if ("/response/list/photo/img/@width".equalsIgnoreCase(path)) {
            img.setWidth(data);
        } else if ("/response/list/photo/img/@height".equalsIgnoreCase(path)) {
            img.setHeight(data);
        } else if ("/response/list/restaurants/@resultcount".equalsIgnoreCase(path)) {
        } else if ("/response/list/restaurants/@nextitemid".equalsIgnoreCase(path)) {
        } else if ("/response/list/restaurants/@totalcount".equalsIgnoreCase(path)) {
        } else {
            super.onAttribute(path, attributeName, data);
        }
    }

    @Override
    public void onEndElement(String path, String elementName, String data) {
        if ("/response/list/url".equalsIgnoreCase(path)) {
            collection.setUrl(data);
        } else if ("/response/list/name".equalsIgnoreCase(path)) {
            collection.setName(data);
        } else if ("/response/list/photo/img".equalsIgnoreCase(path)) {
            photo.add(img);
            img.setURL(data);
        } else if ("/response/list/photo".equalsIgnoreCase(path)) {
            // The photo is attached when its element closes, after each image inside it has ended.
            collection.setPhoto(photo);
        } else if ("/response/list/description".equalsIgnoreCase(path)) {
            collection.setDescription(data);
        } else if ("/response/list/restaurants".equalsIgnoreCase(path)) {
            // Read when the restaurants element ends, after the base class has parsed every res
            // entry inside it.
            collection.setResBookingList(getTableReservations());
        } else {
            super.onEndElement(path, elementName, data);
        }
    }
}
