/*
 * Fills a collection reply from path-based parse callbacks. The start of /response/collection
 * creates the CollectionInfo, and the later attribute and end callbacks fill its id, item count,
 * name, photo and items. Paging values (total count, result count and next item id) are read from
 * either /response/collection/items or /response/items. Every other path goes to
 * ListResDeliveryResponse, which parses the restaurant items found under getPrefixPath.
 */
package com.pellavio.deliverynow.deliverynow.funtions.collection.detail;

import com.pellavio.deliverynow.common.models.CollectionInfo;
import com.pellavio.deliverynow.deliverynow.response.ListResDeliveryResponse;

public class CollectionInfoResponse extends ListResDeliveryResponse {

    protected CollectionInfo mCollectionInfo;

    public CollectionInfo getCollectionInfo() {
        return mCollectionInfo;
    }

    @Override
    public void onStartElement(String path, String elementName) {
        if (mapPath("/response/collection", path)) {
            // Created only here; the collection handlers below call mCollectionInfo directly and
            // throw if this element never started.
            mCollectionInfo = new CollectionInfo();
        } else {
            super.onStartElement(path, elementName);
        }
    }

    @Override
    public void onAttribute(String path, String attributeName, String value) {
        if (mapPath("/response/collection/@id", path)) {
            mCollectionInfo.setId(value);
        } else if (mapPath("/response/collection/items/@totalcount", path)) {
            mCollectionInfo.setItemCounter(value);
            // The total count is stored twice: as text for the title counter and as an int for
            // paging. Integer.parseInt throws on a non-numeric value.
            collectionTotalCount = Integer.parseInt(value);
        } else if ("/response/collection/items/@resultcount".equalsIgnoreCase(path)) {
            collectionResultCount = Integer.parseInt(value);
        } else if ("/response/collection/items/@nextitemid".equalsIgnoreCase(path)) {
            collectionNextItemId = value;
        } else if (mapPath("/response/items/@totalcount", path)) {
            collectionTotalCount = Integer.parseInt(value);
        } else if ("/response/items/@resultcount".equalsIgnoreCase(path)) {
            collectionResultCount = Integer.parseInt(value);
        } else if ("/response/items/@nextitemid".equalsIgnoreCase(path)) {
            collectionNextItemId = value;
        } else {
            super.onAttribute(path, attributeName, value);
        }
    }

    @Override
    public void onEndElement(String path, String elementName, String value) {
        if (mapPath("/response/collection/photo", path)) {
            // Stores the inherited photo field, not the element text.
            mCollectionInfo.setPhoto(photo);
        } else if (mapPath("/response/collection/name", path)) {
            mCollectionInfo.setName(value);
        } else if (mapPath("/response/collection/items", path)) {
            // When the items element closes, the collection receives every restaurant parsed up to
            // that point.
            mCollectionInfo.setItems(getResDeliveries());
        } else {
            super.onEndElement(path, elementName, value);
        }
    }

    @Override
    protected String getPrefixPath() {
        // Points the base class at the item elements inside the collection.
        return "/response/collection/items/item";
    }

    /*
    next item id
     */

    private String collectionNextItemId;

    public String getCollectionNextItemId() {
        return collectionNextItemId;
    }

    public void setCollectionNextItemId(String collectionNextItemId) {
        this.collectionNextItemId = collectionNextItemId;
    }

    /*
    result item count
     */

    private int collectionResultCount;

    public int getCollectionResultCount() {
        return collectionResultCount;
    }

    public void setCollectionResultCount(int collectionResultCount) {
        this.collectionResultCount = collectionResultCount;
    }

    /*
    total item count
     */

    private int collectionTotalCount;

    public int getCollectionTotalCount() {
        return collectionTotalCount;
    }

    public void setCollectionTotalCount(int collectionTotalCount) {
        this.collectionTotalCount = collectionTotalCount;
    }

}
