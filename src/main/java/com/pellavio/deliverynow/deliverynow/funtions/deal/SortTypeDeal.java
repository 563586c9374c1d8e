/*
 * Sort choices for the deal list, each with a string code; all has no code.
 */
package com.pellavio.deliverynow.deliverynow.funtions.deal;

public enum SortTypeDeal {
    all(null),
    most_discount("1"),
    latest("2"),
    expiring_soon("3"),
    no_service_cost("4"),
    near_me("5");
    public String value;

    SortTypeDeal(String value) {
        this.value = value;
    }
}
