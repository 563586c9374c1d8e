/*
 * Models a selectable item with an id, a display name and optional code, photo, icon, alert text
 * and two counters, which can hold child items to form a tree. Static helpers turn a list of items
 * into their ids, either joined by commas or as a string list, and compareTo together with the
 * shared comparator orders items by id. The id and name getters return an empty string for null.
 */
package com.pellavio.common.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class Property implements Serializable, Comparable<Property> {

	private static final long serialVersionUID = 5337626145764075276L;

	protected String id;
	protected String name;
	protected String code;
	/**
	 * Starts empty, but setChildren can set null, and addChild and getChildren both handle that
	 * case.
	 */
	protected ArrayList<Property> children = new ArrayList<>();
	protected int mResultCount;
	protected int mResCount;
	protected String popular;
	protected String alert;
	protected Photo photo;
	protected Photo icon;
	protected boolean isSelected;

	/**
	 * Shared comparator that defers to compareTo, so it has the same ordering.
	 */
	public static Comparator<Property> prop = new Comparator<Property>() {
        @Override
        public int compare(Property lhs, Property rhs) {
            return lhs.compareTo(rhs);
        }
    };

    public Property() {
    }

    public Property(String id, String name) {
        this.id = id;
        this.name = name;
        this.children = new ArrayList<Property>();
    }

    public static String propertyListToIdString(List<? extends Property> propList) {
        StringBuilder result = new StringBuilder();
        for (Property prop : propList) {
            result.append(String.format(",%s", prop.getId()));
        }
        // Each id got a leading comma, so dropping the first character turns ",3,7" into "3,7". An
        // empty list, or a single item with no id, returns "".
        return result.length() > 1 ? result.substring(1) : "";
    }

    public static List<String> propertyListToIdStringList(List<? extends Property> propList) {
        List<String> stringArr = new ArrayList<String>();
        for (Property prop : propList) {
            stringArr.add(prop.getId());
        }
        return stringArr;
    }

    public void addChild(Property prop) {
        if (children == null) {
            children = new ArrayList<Property>();
        }
        children.add(prop);
    }

    public ArrayList<Property> getChildren() {
        // A null field yields a fresh empty list that is not stored, so items added to it are
        // lost; add children through addChild instead.
        return children == null ? new ArrayList<Property>() : children;
    }

    public void setChildren(ArrayList<Property> children) {
        this.children = children;
    }

    public String getId() {
        return id == null ? "" : id;
    }

    public void setId(String name) {
        this.id = name;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public boolean isPopular() {
        // Only the exact string "1" counts; null or any other value gives false.
        return popular == null ? false : "1".equals(popular);
    }

    public void setPopular(String popular) {
        this.popular = popular;
    }

    public int getResultCount() {
        return mResultCount;
    }

    public void setResultCount(int mResultCount) {
        this.mResultCount = mResultCount;
    }

    public int getResCount() {
        return mResCount;
    }

    public void setResCount(int mResCount) {
        this.mResCount = mResCount;
    }

    /**
     * Orders by id; a null or empty id sorts first, and equal ids give 0.
     */
    @Override
    public int compareTo(Property another) {
        // Null or empty ids rank first and tie with each other: an empty id against "5" gives 0 -
        // 1 = -1. A null argument throws NullPointerException.
        if(TextUtils.isEmpty(another.id) || TextUtils.isEmpty(id)){
            return (TextUtils.isEmpty(id) ? 0 : 1) - (TextUtils.isEmpty(another.id) ? 0 : 1);
        }

        if(another.id.equals(id)){
            return 0;
        }
        // Plain string comparison, so "10" sorts before "9".
        return id.compareTo(another.id);
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        this.isSelected = selected;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getAlert() {
        return alert;
    }

    public void setAlert(String alert) {
        this.alert = alert;
    }

    public void setPhoto(Photo photo) {
        this.photo = photo;
    }

    public Photo getPhoto() {
        return photo;
    }

    public Photo getIcon() {
        return icon;
    }

    public void setIcon(Photo icon) {
        this.icon = icon;
    }
}
