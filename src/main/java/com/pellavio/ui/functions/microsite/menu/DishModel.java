/*
 * Marks a dish as rated once setRate is called, so a rate of zero still differs from no rate.
 */
package com.pellavio.ui.functions.microsite.menu;

import com.pellavio.common.model.Dish;

public class DishModel extends Dish {
    private boolean hasRate;

    public boolean isHasRate() {
        return hasRate;
    }

    @Override
    public void setRate(float rate) {
        super.setRate(rate);
        hasRate = true;
    }
}
