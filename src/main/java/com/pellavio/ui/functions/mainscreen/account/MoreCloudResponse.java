package com.pellavio.ui.functions.mainscreen.account;

import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.ui.functions.section.ItemSection;

import java.util.ArrayList;
import java.util.List;

/**
 * The sections of the account tab, built on the device (not fetched) and handed to the list as
 * if they were one complete page of a response.
 */
public class MoreCloudResponse extends CloudResponse {
    private final List<ItemSection> itemSections;

    public MoreCloudResponse(List<ItemSection> itemSections) {
        this.itemSections = itemSections != null ? itemSections : new ArrayList<>();
    }

    public List<ItemSection> getItemSections() {
        return itemSections;
    }
}
