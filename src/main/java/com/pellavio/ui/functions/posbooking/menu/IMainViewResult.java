package com.pellavio.ui.functions.posbooking.menu;

import android.view.View;
import android.widget.FrameLayout;

import com.pellavio.common.model.Restaurant;
import com.pellavio.ui.functions.posbooking.model.menu.DishGroup;

import java.util.List;

/**
 * A point-of-sale menu screen as its list sees it: the total of the order, the place, the
 * menu, and the views that the add-to-cart animation flies between.
 */
public interface IMainViewResult {

    void onTotalResult(int totalItem, int price);

    void onRestaurant(Restaurant restaurant);

    void showMenuOrder(List<DishGroup> listMenu);

    void updateSubmitTitle(String title);

    FrameLayout getMainLayout();

    View getShoppingCartView();
}
