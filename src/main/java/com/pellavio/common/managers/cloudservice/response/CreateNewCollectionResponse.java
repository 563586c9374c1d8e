/*
 * Extracts the id of a newly created list from the response, accepting it either as the id
 * attribute of a list element or as the text of a listid element.
 */
package com.pellavio.common.managers.cloudservice.response;

import com.pellavio.cloudservice.CloudResponse;

public class CreateNewCollectionResponse extends CloudResponse{
    private String listId;

    public String getListId() {
        return listId;
    }

    @Override
    public void onAttribute(String path, String name, String value) {
        super.onAttribute(path, name, value);
        if ("/response/list/@id".equalsIgnoreCase(path)) {
            this.listId = value;
        }
    }

    @Override
    public void onEndElement(String path, String name, String value) {
        super.onEndElement(path, name, value);
        if ("/response/listid".equalsIgnoreCase(path)) {
            // If both forms appear, whichever the parser reports last is kept.
            listId = value;
        }
    }

    @Override
    public void onStartElement(String path, String name) {
        super.onStartElement(path, name);
    }
}
