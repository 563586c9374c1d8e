package com.pellavio.ui.functions.promotions.model;

import com.pellavio.base.listview.viewmodel.BaseRvViewModel;

/**
 * Header of the promotions list: how many promotions there are (display text) and the current
 * sort.
 */
public class PromotionSortHeader extends BaseRvViewModel<PromotionSortHeader> {
    private String promotionNum;
    private String filterDescription;

    public PromotionSortHeader() {
        setData(this);
    }

    public PromotionSortHeader(String promotionNum, String filterDescription) {
        this();
        this.promotionNum = promotionNum;
        this.filterDescription = filterDescription;
    }

    public String getPromotionNum() {
        return promotionNum;
    }

    public void setPromotionNum(String promotionNum) {
        this.promotionNum = promotionNum;
    }

    public String getFilterDescription() {
        return filterDescription;
    }

    public void setFilterDescription(String filterDescription) {
        this.filterDescription = filterDescription;
    }
}
