package com.pellavio.ui.functions.posbooking.menu;

import android.view.View;

import com.pellavio.base.BaseViewListener;

/**
 * Told when a dish of the menu is added or taken away; it answers whether the change was made.
 */
public interface ItemView2Listener extends BaseViewListener {

    boolean onAdd(View v, MenuItemModel menuItemModel);

    boolean onMinus(MenuItemModel menuItemModel);
}
