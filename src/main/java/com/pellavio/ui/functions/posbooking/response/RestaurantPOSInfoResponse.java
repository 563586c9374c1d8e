/*
 * Reads a restaurant's POS information response into one ResPosInfo, holding its id, name, address
 * and separate eat-in and takeaway sections, each with a list of promotion deals. Start events
 * create the object for each section, and attribute and end events fill it. Each section is
 * attached to resPosInfo when it closes. The deal and deals fields are shared by both sections,
 * but each Promotion start replaces the list, so eat-in and takeaway end up with different lists.
 */
package com.pellavio.ui.functions.posbooking.response;

import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.ui.functions.posbooking.model.Deal;
import com.pellavio.ui.functions.posbooking.model.Eatin;
import com.pellavio.ui.functions.posbooking.model.ResPosInfo;
import com.pellavio.ui.functions.posbooking.model.TakeAway;

import java.util.ArrayList;

public class RestaurantPOSInfoResponse extends CloudResponse {

    /**
     * Stays null until a /response/res element starts; a second res element would replace it with
     * a new object.
     */
    private ResPosInfo resPosInfo;
    private Eatin eatin;
    private TakeAway takeAway;
    /**
     * Shared by eat-in and takeaway; the list given to eatin is left alone afterwards because the
     * takeaway Promotion start assigns a new list instead of clearing this one.
     */
    private ArrayList<Deal> deals;
    private Deal deal;

    public ResPosInfo getResPosInfo() {
        return resPosInfo;
    }

    public RestaurantPOSInfoResponse() {
        super();
    }

    @Override
    public void onStartElement(String base, String name) {
        super.onStartElement(base, name);

        if ("/response/res".equalsIgnoreCase(base)) {
            resPosInfo = new ResPosInfo();
        } else if ("/response/res/eatin".equalsIgnoreCase(base)) {
            eatin = new Eatin();
        } else if ("/response/res/eatin/Promotion".equalsIgnoreCase(base)) {
            deals = new ArrayList<>();
        } else if ("/response/res/eatin/Promotion/deal".equalsIgnoreCase(base)) {
            deal = new Deal();
        } else if ("/response/res/takeaway".equalsIgnoreCase(base)) {
            takeAway = new TakeAway();
        } else if ("/response/res/takeaway/Promotion".equalsIgnoreCase(base)) {
            deals = new ArrayList<>();
        } else if ("/response/res/takeaway/Promotion/deal".equalsIgnoreCase(base)) {
            deal = new Deal();
        }
    }

    @Override
    public void onAttribute(String base, String name, String value) {
        super.onAttribute(base, name, value);

        // Deal ids are written to the deal created by the latest deal start, whichever section it
        // belongs to.
        if ("/response/res/@id".equalsIgnoreCase(base)) {
            resPosInfo.setResId(value);
        } else if ("/response/res/eatin/Promotion/deal/@id".equalsIgnoreCase(base)) {
            deal.setId(value);
        } else if ("/response/res/takeaway/Promotion/deal/@id".equalsIgnoreCase(base)) {
            deal.setId(value);
        }
    }

    @Override
    public void onEndElement(String base, String name, String value) {
        super.onEndElement(base, name, value);

        // A deal's discount and title come from its child elements' text and go onto the deal
        // created at its start. The deal joins deals when it closes, and the list goes to its
        // section when Promotion closes.
        if ("/response/res/name".equalsIgnoreCase(base)) {
            resPosInfo.setResName(value);
        } else if ("/response/res/addr".equalsIgnoreCase(base)) {
            resPosInfo.setResAddress(value);
        } else if ("/response/res/eatin/Promotion/deal/discount".equalsIgnoreCase(base)) {
            deal.setDiscount(value);
        } else if ("/response/res/eatin/Promotion/deal/title".equalsIgnoreCase(base)) {
            deal.setTitle(value);
        } else if ("/response/res/eatin/Promotion/deal".equalsIgnoreCase(base)) {
            deals.add(deal);
        } else if ("/response/res/eatin/Promotion".equalsIgnoreCase(base)) {
            eatin.setDeals(deals);
        } else if ("/response/res/eatin".equalsIgnoreCase(base)) {
            resPosInfo.setEatin(eatin);
        } else if ("/response/res/takeaway/Promotion/deal/discount".equalsIgnoreCase(base)) {
            deal.setDiscount(value);
        } else if ("/response/res/takeaway/Promotion/deal/title".equalsIgnoreCase(base)) {
            deal.setTitle(value);
        } else if ("/response/res/takeaway/Promotion/deal".equalsIgnoreCase(base)) {
            deals.add(deal);
        } else if ("/response/res/takeaway/Promotion".equalsIgnoreCase(base)) {
            takeAway.setDeals(deals);
        } else if ("/response/res/takeaway".equalsIgnoreCase(base)) {
            resPosInfo.setTakeAway(takeAway);
        }
    }
}
