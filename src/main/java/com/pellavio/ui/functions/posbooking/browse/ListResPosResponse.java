/*
 * Extends the base restaurant list parser with POS data for each restaurant: eat-in and take-away
 * promotions and the operating state. Each handler first passes the event to the base class. Start
 * events create an empty Eatin, TakeAway, deal list or Deal. Attribute and end events fill in the
 * current Deal and then hand finished objects upward: each deal into its list, the list into its
 * Eatin or TakeAway, and that into the restaurant being built.
 */
package com.pellavio.ui.functions.posbooking.browse;

import com.pellavio.common.simple.BaseListResResponse;
import com.pellavio.ui.functions.posbooking.model.Deal;
import com.pellavio.ui.functions.posbooking.model.Eatin;
import com.pellavio.ui.functions.posbooking.model.TakeAway;

import java.util.ArrayList;

public class ListResPosResponse extends BaseListResResponse {
    /**
     * deal and deals are scratch fields shared by the eat-in and take-away branches; a new list is
     * made at each Promotion start, so the two sections never share one list.
     */
    private Deal deal;
    private ArrayList<Deal> deals;
    private Eatin eatin;
    private TakeAway takeAway;

    @Override
    public void onStartElement(String path, String tagName) {
        super.onStartElement(path, tagName);
        if (mapKey("/eatin", path)) {
            eatin = new Eatin();
        } else if (mapKey("/eatin/Promotion", path)) {
            deals = new ArrayList<>();
        } else if (mapKey("/eatin/Promotion/deal", path)) {
            deal = new Deal();
        } else if (mapKey("/takeaway", path)) {
            takeAway = new TakeAway();
        } else if (mapKey("/takeaway/Promotion", path)) {
            deals = new ArrayList<>();
        } else if (mapKey("/takeaway/Promotion/deal", path)) {
            deal = new Deal();
        }
    }

    @Override
    public void onAttribute(String path, String attrName, String attrValue) {
        super.onAttribute(path, attrName, attrValue);
        if (mapKey("/eatin/Promotion/deal/@id", path)) {
            deal.setId(attrValue);
        } else if (mapKey("/takeaway/Promotion/deal/@id", path)) {
            deal.setId(attrValue);
        } else if (mapKey("/Operating/@color", path)) {
            restaurant.setOpeningColor(attrValue);
        } else if (mapKey("/Operating/@code", path)) {
            restaurant.setOpeningCode(attrValue);
        }
    }

    @Override
    public void onEndElement(String path, String tagName, String text) {
        super.onEndElement(path, tagName, text);
        // End events arrive innermost first, so each deal is complete when it is added to the
        // list, and each list is complete when it is set on its section.
        if (mapKey("/eatin/Promotion/deal/discount", path)) {
            deal.setDiscount(text);
        } else if (mapKey("/eatin/Promotion/deal/title", path)) {
            deal.setTitle(text);
        } else if (mapKey("/eatin/Promotion/deal", path)) {
            deals.add(deal);
        } else if (mapKey("/eatin/Promotion", path)) {
            eatin.setDeals(deals);
        } else if (mapKey("/eatin", path)) {
            restaurant.setEatin(eatin);
        } else if (mapKey("/takeaway/Promotion/deal/discount", path)) {
            deal.setDiscount(text);
        } else if (mapKey("/takeaway/Promotion/deal/title", path)) {
            deal.setTitle(text);
        } else if (mapKey("/takeaway/Promotion/deal", path)) {
            deals.add(deal);
        } else if (mapKey("/takeaway/Promotion", path)) {
            takeAway.setDeals(deals);
        } else if (mapKey("/takeaway", path)) {
            restaurant.setTakeAway(takeAway);
        } else if (mapKey("/Operating", path)) {
            restaurant.setOpeningText(text);
        }
    }

}
