package com.pellavio.tablenow.models;

import com.pellavio.utils.ValidUtil;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Table-booking data of a place: the booking page, contact, note and the deals on offer, with
 * the number of deals as a count and as display text.
 */
public class TableBooking implements Serializable {

    private String url;
    private String type;
    private String phone;
    private String note;
    private int totalCount;
    private String txtTotalCount;
    private String resultCount;
    private String nextItemId;
    private ArrayList<Deal> deals;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    /**
     * The deal count as sent for display; falls back to the number when no text came.
     */
    public String getTxtTotalCount() {
        return txtTotalCount != null ? txtTotalCount : String.valueOf(totalCount);
    }

    public void setTxtTotalCount(String txtTotalCount) {
        this.txtTotalCount = txtTotalCount;
    }

    public String getResultCount() {
        return resultCount;
    }

    public void setResultCount(String resultCount) {
        this.resultCount = resultCount;
    }

    public String getNextItemId() {
        return nextItemId;
    }

    public void setNextItemId(String nextItemId) {
        this.nextItemId = nextItemId;
    }

    /**
     * Never null, so callers can ask for its size directly.
     */
    public ArrayList<Deal> getDeals() {
        if (deals == null) {
            deals = new ArrayList<>();
        }
        return deals;
    }

    public void setDeals(ArrayList<Deal> deals) {
        this.deals = deals;
    }

    /**
     * The deal shown in list rows, null when the place has none.
     */
    public Deal getFirstDeal() {
        return !ValidUtil.isListEmpty(deals) ? deals.get(0) : null;
    }
}
