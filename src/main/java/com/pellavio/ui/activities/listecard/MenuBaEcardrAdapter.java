/*
 * Chooses the filter icon drawable for each menu bar item by overriding the parent adapter's icon
 * lookup. The item's property id is parsed as an integer and switched on; ids 2, 3 and 4 get their
 * own selected and unselected drawables. Any other id falls back to the plain latest icon, and an
 * item with no property gets 0.
 */
package com.pellavio.ui.activities.listecard;

import android.content.Context;

import com.pellavio.id.activity.R;
import com.pellavio.ui.functions.homescreen.menubar.MenuBarAdapter;
import com.pellavio.ui.functions.homescreen.menubar.MenuBarItem;

import java.util.List;

public class MenuBaEcardrAdapter extends MenuBarAdapter {
    public MenuBaEcardrAdapter(Context context, List<MenuBarItem> data, TYPE type) {
        super(context, data, type);
    }

    @Override
    public int getHomeFilterIcon(MenuBarItem property) {
        // Default for every id the switch does not change, e.g. an id of 7 returns this icon
        // whether selected or not.
        int resId = R.drawable.home_ic_filter_latest;
        // 0 is returned when the item carries no property.
        if (property.property == null) {
            resId = 0;
        } else {
            // Integer.parseInt throws NumberFormatException if the id is not a decimal number, and
            // nothing here catches it.
            int propId = Integer.parseInt(property.property.getId());
            switch (propId) {
                // For id 2 only the selected state changes the icon; unselected keeps the default
                // set above.
                case 2:
                    if (property.isSelected) {
                        resId = R.drawable.home_ic_filter_latest_act;
                    }
                    break;
                case 3:
                    if (property.isSelected) {
                        resId = R.drawable.home_ic_filter_most_near_act;
                    } else {
                        resId = R.drawable.home_ic_filter_most_near;
                    }
                    break;
                case 4:
                    if (property.isSelected) {
                        resId = R.drawable.home_ic_filter_top_of_week_act;
                    } else {
                        resId = R.drawable.home_ic_filter_top_of_week;
                    }
                    break;
            }
        }
        return resId;
    }
}
