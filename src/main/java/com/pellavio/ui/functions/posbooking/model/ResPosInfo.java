package com.pellavio.ui.functions.posbooking.model;

import java.io.Serializable;

/**
 * The point-of-sale services of a place: eating in and taking away; a null service is not offered.
 */
public class ResPosInfo implements Serializable {

    private String resId;
    private String resName;
    private String resAddress;
    private Eatin eatin;
    private TakeAway takeAway;

    public String getResId() {
        return resId;
    }

    public void setResId(String resId) {
        this.resId = resId;
    }

    public String getResName() {
        return resName;
    }

    public void setResName(String resName) {
        this.resName = resName;
    }

    public String getResAddress() {
        return resAddress;
    }

    public void setResAddress(String resAddress) {
        this.resAddress = resAddress;
    }

    public Eatin getEatin() {
        return eatin;
    }

    public void setEatin(Eatin eatin) {
        this.eatin = eatin;
    }

    public TakeAway getTakeAway() {
        return takeAway;
    }

    public void setTakeAway(TakeAway takeAway) {
        this.takeAway = takeAway;
    }
}
