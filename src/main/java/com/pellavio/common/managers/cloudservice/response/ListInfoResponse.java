/*
 * Reads the details of a single list into plain string fields: name, description, creation date,
 * user name and a restaurant count. Values come from end-element text and from attributes. No
 * model objects are built, so onStartElement only delegates to the parent.
 */
package com.pellavio.common.managers.cloudservice.response;

import com.pellavio.cloudservice.CloudResponse;

public class ListInfoResponse extends CloudResponse {

    private String listName;

    private String listDescription;

    private String totalResCount;

    private String userName;

    private String CreationDate;

    public String getListName() {
        return listName;

    }

    public String getCreateDate() {
        return CreationDate;
    }

    public String getTotalResCount() {
        return totalResCount;
    }


    public String getListDescription() {
        return listDescription;
    }

    @Override
    public void onEndElement(String stack, String ename, String data) {
        super.onEndElement(stack, ename, data);
        // Matching ignores case, so "/response/list/description" in lower case matches the
        // Description branch below.
        if ("/response/list/name".equalsIgnoreCase(stack)) {
            listName = data;
        } else if ("/response/list/Description".equalsIgnoreCase(stack)) {
            listDescription = data;
        } else if ("/response/list/CreationDate".equalsIgnoreCase(stack)) {
            CreationDate = data;
        } else if ("/response/list/user/name".equalsIgnoreCase(stack)) {
            userName = data;
        }
    }


    @Override
    public void onAttribute(String stack, String aname, String value) {
        super.onAttribute(stack, aname, value);
        // The count is kept as the raw attribute string, with no parsing, so getTotalResCount may
        // return any text or null.
        if ("/response/list/restaurants/@totalCount".equalsIgnoreCase(stack)) {
            totalResCount = value;
        } else if ("/response/list/@id".equalsIgnoreCase(stack)) {
            totalResCount = value;
        }
    }

    /**
     * Nothing is created at element start because every value is a string stored directly.
     */
    @Override
    public void onStartElement(String stack, String ename) {
        super.onStartElement(stack, ename);

    }

    public String getUserName() {
        return userName;
    }

    /**
     * The only setter here; the other fields change only through the parse callbacks.
     */
    public void setUserName(String userName) {
        this.userName = userName;
    }
}
