/*
 * Declares a single lookup from a menu bar item to a drawable resource id.
 */
package com.pellavio.ui.activities.listecard;

import com.pellavio.ui.functions.homescreen.menubar.MenuBarItem;

public interface IHomeFilterIcon {
    int  getHomeFilterIcon(MenuBarItem property);
}
