/*
 * Parses an XML list of collections by reusing the single-collection handling of its parent and
 * collecting each finished collection into a list.
 */
package com.pellavio.deliverynow.deliverynow.funtions.collection.browser;

import com.pellavio.deliverynow.common.models.CollectionInfo;
import com.pellavio.deliverynow.deliverynow.funtions.collection.detail.CollectionInfoResponse;

import java.util.ArrayList;
import java.util.List;

public class ListCollectionInfoResponse extends CollectionInfoResponse {

    private List<CollectionInfo> mCollectionInfos;

    public List<CollectionInfo> getCollectionInfos() {
        return mCollectionInfos;
    }

    public void setCollectionInfos(List<CollectionInfo> mCollectionInfos) {
        this.mCollectionInfos = mCollectionInfos;
    }

    //==== XML ====
    @Override
    public void onStartElement(String path, String localName) {
        // The list is created when the root element opens, so each new parse starts empty; every
        // other start tag goes to the parent handler.
        if(mapPath("/response", path)) {
            mCollectionInfos = new ArrayList<>();
        }else{
            super.onStartElement(path,localName);
        }
    }

    @Override
    public void onEndElement(String path, String localName, String value) {
        // When a /response/collection element closes, the inherited mCollectionInfo is appended,
        // which needs the /response start to have created the list first.
        if(mapPath(getPrefixPath(), path)) {
            mCollectionInfos.add(mCollectionInfo);
        }else{
            super.onEndElement(path,localName,value);
        }
    }

    @Override
    protected String getPrefixPath() {
        return "/response/collection";
    }

}
