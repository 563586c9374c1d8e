/*
 * String constants naming the two order types, single and group.
 */
package com.pellavio.deliverynow.common.models;

public class OrderType {
    public static String SINGLE = "single";
    public static String GROUP = "group";
}
