package com.pellavio.ui.functions.homescreen.views.category;

/**
 * Told when a category is chosen, by its position in the list.
 */
public interface IChooseCategory {

    void onCategory(int pos);
}
