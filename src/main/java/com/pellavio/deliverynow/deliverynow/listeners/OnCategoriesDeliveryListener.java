package com.pellavio.deliverynow.deliverynow.listeners;

import com.pellavio.deliverynow.deliverynow.funtions.homecategory.models.WrapperDnCategory;

import java.util.ArrayList;

/**
 * Given the categories picked.
 */
public interface OnCategoriesDeliveryListener {
    void onCategoriesDeliveryChange(ArrayList<WrapperDnCategory> categories);
}
