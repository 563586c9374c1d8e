/*
 * Host contract for collection detail: title updates, the collection id and two mode keys.
 */
package com.pellavio.deliverynow.deliverynow.funtions.collection.detail;

public interface ICollectionDetail {

    String MODE_FULL = "full";
    String MODE_LIST = "list";
    void updateTitle(String title, String subTitle);

    String getCollectionId();
}
