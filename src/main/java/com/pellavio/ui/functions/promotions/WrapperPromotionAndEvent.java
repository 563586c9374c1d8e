package com.pellavio.ui.functions.promotions;

import com.pellavio.ui.functions.promotions.model.PromotionAndEvent;

import java.util.ArrayList;

/**
 * One page of promotions as the server sends it: the promotions, how many this page has
 * (resultCount), how many there are in all (totalCount) and the id to ask for the next page.
 */
public class WrapperPromotionAndEvent {
    private String nextItemId;
    private int resultCount;
    private int totalCount;
    private ArrayList<PromotionAndEvent> promotionAndEvents;

    public String getNextItemId() {
        return nextItemId;
    }

    public void setNextItemId(String nextItemId) {
        this.nextItemId = nextItemId;
    }

    public int getResultCount() {
        return resultCount;
    }

    public void setResultCount(int resultCount) {
        this.resultCount = resultCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public ArrayList<PromotionAndEvent> getPromotionAndEvents() {
        return promotionAndEvents;
    }

    public void setPromotionAndEvents(ArrayList<PromotionAndEvent> promotionAndEvents) {
        this.promotionAndEvents = promotionAndEvents;
    }
}
