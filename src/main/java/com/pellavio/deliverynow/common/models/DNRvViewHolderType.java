/*
 * Defines integer view-type ids for list rows, all above START_TYPE_ID 2000. The two final ids are
 * 2001 and 2002, and the chained ids run after them.
 */
package com.pellavio.deliverynow.common.models;

public class DNRvViewHolderType {
    private static final int START_TYPE_ID = 2000;

    public static final int TYPE_STEP_ORDER = 2001;
    public static final int TYPE_TRANSACTION_CARD_MODEL = 2002;

    /**
     * The chained ids are assigned in declaration order when the class loads, from 2003 here up to
     * 2020 for TYPE_GROUP_ORDER_FOOD, so none collide with 2001 or 2002. Inserting a constant in
     * the middle of the chain shifts every id after it by one.
     */
    public static int UPLOAD_TYPE = START_TYPE_ID + 3;

    public static int TYPE_PREVIOUS_STEP = UPLOAD_TYPE +1;

    public static int TYPE_TOGGLE_EXPAND_COLLAPSE = TYPE_PREVIOUS_STEP + 1;

    public static int TYPE_HEADER = TYPE_TOGGLE_EXPAND_COLLAPSE + 1;

    public static int TYPE_LOAD_MORE = TYPE_HEADER + 1;

    public static int TYPE_PIN_LOCATION = TYPE_LOAD_MORE + 1;

    public static int TYPE_HEADER_GROUP_DISH = TYPE_PIN_LOCATION + 1;

    public static int TYPE_DISH = TYPE_HEADER_GROUP_DISH + 1;

    public static int TYPE_PUSH_DOWN_SERVICE = TYPE_DISH + 1;

    public static int TYPE_RELATED = TYPE_PUSH_DOWN_SERVICE + 1;

    public static int TYPE_HORIZONTAL_RELATED = TYPE_RELATED + 1;

    public static int TYPE_ORDER_FEE = TYPE_HORIZONTAL_RELATED + 1;

    public static int TYPE_ORDER_DISCOUNT = TYPE_ORDER_FEE + 1;

    public static int TYPE_MEMBER_GROUP = TYPE_ORDER_DISCOUNT + 1;

    public static int TYPE_MEMBER_GROUP_HEADER = TYPE_MEMBER_GROUP + 1;

    public static int TYPE_DRAFT_ORDER = TYPE_MEMBER_GROUP_HEADER + 1;

    public static int TYPE_HEADER_DRAFT_ORDER = TYPE_DRAFT_ORDER + 1;

    public static int TYPE_GROUP_ORDER_FOOD = TYPE_HEADER_DRAFT_ORDER + 1;
}
