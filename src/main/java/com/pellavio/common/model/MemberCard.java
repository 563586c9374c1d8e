package com.pellavio.common.model;

import java.io.Serializable;

/**
 * The member card (e-card) of a place.
 */
public class MemberCard implements Serializable {
    private static final long serialVersionUID = 1L;

    /*
     * The member card terms of a place, kept in public fields that the parsers fill straight from
     * the server's element names.
     */
    public String Type;
    public String Discount;
    public String discountValue;
    public String minLevelDiscount;
    public String maxLevelDiscount;
    public String To;
    public String HotLine;
    public String ExpireDate;
    public String Expiry;
    public String NextLvlDiscount;
    public String NextLvlType;
    public String SerialNo;
    public String ValidFrom;
    public boolean Scan;
    public boolean Policy;
}
