package com.pellavio.ui.functions.promotions.model;

import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.ui.functions.promotions.WrapperPromotionAndEvent;

import java.util.ArrayList;

/**
 * A promotion category (a row of view type 8 above its promotions): its id, name and the page of
 * promotions it holds.
 */
public class CategoryPromotion extends BaseRvViewModel<CategoryPromotion> {
    private String id;
    private String name;
    private WrapperPromotionAndEvent wrapperPromotionAndEvent;

    public CategoryPromotion() {
        setViewType(8);
        setData(this);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public WrapperPromotionAndEvent getWrapperPromotionAndEvent() {
        return wrapperPromotionAndEvent;
    }

    public void setWrapperPromotionAndEvent(WrapperPromotionAndEvent wrapperPromotionAndEvent) {
        this.wrapperPromotionAndEvent = wrapperPromotionAndEvent;
    }

    /**
     * The category's promotions, or null when it has none.
     */
    public ArrayList<PromotionAndEvent> getPromotionAndEvents() {
        return wrapperPromotionAndEvent != null ? wrapperPromotionAndEvent.getPromotionAndEvents() : null;
    }
}
