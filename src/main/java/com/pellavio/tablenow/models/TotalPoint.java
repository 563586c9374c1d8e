package com.pellavio.tablenow.models;

import java.io.Serializable;

/**
 * All points a user has earned: the attributes as sent and the parsed point count.
 */
public class TotalPoint implements Serializable {
    public String value;
    public String display;
    public double point;
}
