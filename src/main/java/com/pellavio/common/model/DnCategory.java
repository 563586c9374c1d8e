/*
 * Serializable category node built on Property, adding a tab icon, child categories, a delivery
 * count, a search placeholder, and call-center and API strings. Children form a tree of the same
 * type, built either one node at a time through addDnChildren or by replacing the whole list with
 * setDnChildren.
 */
package com.pellavio.common.model;

import java.io.Serializable;
import java.util.ArrayList;

public class DnCategory extends Property implements Serializable {
    private static final long serialVersionUID = -4178685415792124635L;
    private Photo tabIcon;
    private ArrayList<DnCategory> dnChildren = new ArrayList<>();
    private int deliveryCount;

    private String searchPlaceHolder;

    private String callCenter;
    private String api;

    public DnCategory() {
        super();
    }

    /**
     * Re-creates the children list that the field initializer already made, so an instance from
     * either constructor starts with an empty list.
     */
    public DnCategory(String id, String name) {
        super(id, name);
        dnChildren = new ArrayList<>();
    }

    /**
     * Reads and writes the icon field inherited from Property.
     */
    public Photo getiCon() {
        return icon;
    }

    public void setiCon(Photo iCon) {
        this.icon = iCon;
    }

    public Photo getTabIcon() {
        return tabIcon;
    }

    public void setTabIcon(Photo tabIcon) {
        this.tabIcon = tabIcon;
    }

    /**
     * Recreates the list if setDnChildren stored null, then appends; duplicate and null entries
     * are kept.
     */
    public void addDnChildren(DnCategory dnCategory) {
        if (dnChildren == null) {
            dnChildren = new ArrayList<>();
        }
        dnChildren.add(dnCategory);
    }

    public void setDnChildren(ArrayList<DnCategory> list) {
        dnChildren = list;
    }

    /**
     * May return null after setDnChildren(null); it returns the live list, so changes made through
     * it affect this category.
     */
    public ArrayList<DnCategory> getDnChildren() {
        return dnChildren;
    }

    public int getDeliveryCount() {
        return deliveryCount;
    }

    public void setDeliveryCount(int deliveryCount) {
        this.deliveryCount = deliveryCount;
    }

    public String getSearchPlaceHolder() {
        return searchPlaceHolder;
    }

    public void setSearchPlaceHolder(String searchPlaceHolder) {
        this.searchPlaceHolder = searchPlaceHolder;
    }

    public String getCallCenter() {
        return callCenter;
    }

    public void setCallCenter(String callCenter) {
        this.callCenter = callCenter;
    }

    public String getApi() {
        return api;
    }

    public void setApi(String api) {
        this.api = api;
    }
}
