/*
 * Callback through which the root-category cells and ListCategoryView pass on a tapped category.
 */
package com.pellavio.deliverynow.deliverynow.funtions.homecategory.views.listcategories;

import com.pellavio.common.model.DnCategory;

public interface OnClickCategoryListener {
    void onClickCategory(DnCategory category);
}
