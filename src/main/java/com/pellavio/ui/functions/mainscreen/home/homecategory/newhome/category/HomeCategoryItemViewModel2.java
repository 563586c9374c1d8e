/*
 * Pairs a service with the section item it came from, so the category tile can label itself with
 * the section name before falling back to text for the service type.
 */
package com.pellavio.ui.functions.mainscreen.home.homecategory.newhome.category;

import com.pellavio.common.model.services.CountryService;
import com.pellavio.ui.functions.mainscreen.home.homecategory.HomeCateroryMainViewPresenter;
import com.pellavio.ui.functions.section.ItemSection;

public class HomeCategoryItemViewModel2 extends HomeCateroryMainViewPresenter.ViewHolderModel<CountryService> {
    private ItemSection itemSection;
    public HomeCategoryItemViewModel2(CountryService data, ItemSection itemSection) {
        setData(data);
        this.itemSection = itemSection;
    }
    public ItemSection getItemSection() {
        return itemSection;
    }
}
