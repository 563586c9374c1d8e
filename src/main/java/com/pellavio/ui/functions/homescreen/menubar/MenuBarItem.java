package com.pellavio.ui.functions.homescreen.menubar;

import com.pellavio.common.model.Property;

/**
 * One row of a home filter menu: its title, the title shown on the tab once it is chosen, and
 * the property (sort type, cuisine, area or place type) that it filters by.
 */
public class MenuBarItem {

    public String title;
    public String displayTitle;
    public Property property;
    public MenuBarAdapter.TYPE type;
    public String typeCategory = "";
    public boolean isSelected;

    public MenuBarItem(String title, String displayTitle) {
        this.title = title;
        this.displayTitle = displayTitle;
    }
}
