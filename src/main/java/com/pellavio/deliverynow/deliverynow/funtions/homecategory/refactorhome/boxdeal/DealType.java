package com.pellavio.deliverynow.deliverynow.funtions.homecategory.refactorhome.boxdeal;

/**
 * Which deals to load, by the name the deals request sends: those running now, or those to come.
 */
public enum DealType {
    ongoing, future
}
