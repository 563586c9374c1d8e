package com.pellavio.ui.functions.mainscreen.account;

import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.ui.functions.section.ItemSection;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the account tab, built on the device and handed to the list as a response.
 */
public class MoreCloudResponse extends CloudResponse {
    private List<ItemSection> itemSections;

    public MoreCloudResponse(List<ItemSection> itemSections) {
        this.itemSections = itemSections != null ? itemSections : new ArrayList<ItemSection>();
    }

    public List<ItemSection> getItemSections() {
        return itemSections;
    }

    public void setItemSections(List<ItemSection> itemSections) {
        this.itemSections = itemSections;
    }
}
