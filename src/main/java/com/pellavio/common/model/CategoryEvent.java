/*
 * Pairs a category name with a list of EventItem entries. The name starts as an empty string, and
 * the list stays null until setListEvents is called.
 */
package com.pellavio.common.model;

import java.util.List;

public class CategoryEvent {

    private String name = "";

    private List<EventItem> listEvents;

    public void setCategoryName(String data) {
        name = data;
    }

    public String getCategoryName() {
        return name;
    }

    public void setListEvents(List<EventItem> data) {
        listEvents = data;
    }

    public List<EventItem> getListEvents() {
        return listEvents;
    }

}
