package com.pellavio.deliverynow.deliverynow.funtions.homecategory.refactorhome.rootcategory;

/**
 * The root category screen, refreshed when the sub category changes.
 */
public interface IRootCategoryPresenter {
    void refreshWhenChangeSubCategory();
}
