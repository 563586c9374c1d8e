package com.pellavio.tablenow.models;

import java.io.Serializable;

/**
 * Points already spent: the attributes as sent and the parsed count.
 */
public class RedeemedPoints implements Serializable {
    public String value;
    public String display;
    public double points;
}
