package com.pellavio.tablenow.models;

import java.io.Serializable;

/**
 * Points that can still be spent: the attributes as sent and the parsed count.
 */
public class RedeemablePoints implements Serializable {
    public String value;
    public String display;
    public double points;
}
