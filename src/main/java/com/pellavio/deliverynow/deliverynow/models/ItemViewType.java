/*
 * Generic list row pairing an integer view type with a payload of type D. Adapters can branch on
 * the type constants, and subclasses reuse the holder, for example a deal row or a cancel option
 * holding a Property.
 */
package com.pellavio.deliverynow.deliverynow.models;

import java.io.Serializable;

public class ItemViewType<D> implements Serializable {

    /**
     * The first seven types chain by adding one, giving 0 through 6; keep every value distinct,
     * since one value cannot select two layouts.
     */
    public static final int ITEM_NORMAL = 0;
    public static final int ITEM_HEADER = ITEM_NORMAL + 1;
    public static final int ITEM_LOAD_MORE = ITEM_HEADER + 1;
    public static final int ITEM_BANNER = ITEM_LOAD_MORE + 1;
    public static final int ITEM_FOOTER = ITEM_BANNER + 1;
    public static final int ITEM_DIVIDER = ITEM_FOOTER + 1;
    public static final int ITEM_RELATED_PLACES = ITEM_DIVIDER + 1;

    /**
     * Written as literals from 7 on, continuing the chained values above.
     */
    public static final int ITEM_HEADER_WEATHER = 7;
    public static final int ITEM_HEADER_ORDER_COMING = 8;
    public static final int ITEM_HOT_ORDER = 9;
    public static final int ITEM_LOAD_MORE_HOT_ORDER = 10;
    public static final int ITEM_HEADER_INSTANT_DELIVERY = 11;
    public static final int ITEM_INSTANT_DELIVERY = 12;
    public static final int ITEM_LOAD_MORE_INSTANT_DELIVERY = 13;
    public static final int ITEM_HEADER_DEAL = 14;
    public static final int ITEM_DEAL = 15;
    public static final int ITEM_LOAD_MORE_DEAL = 16;
    public static final int ITEM_HEADER_TOP_ORDER = 17;
    public static final int ITEM_TOP_ORDER = 18;
    public static final int ITEM_LOAD_MORE_TOP_ORDER = 19;
    public static final int ITEM_SUB_CATEGORY = 20;
    public static final int ITEM_LOAD_MORE_SUB_CATEGORY = 21;
    public static final int ITEM_HEADER_RELATED_PLACES = 22;
    public static final int ITEM_FAKE_VIEW = 23;
    public static final int ITEM_HEADER_GROUP_DISH = 24;
    public static final int ITEM_GROUP_DISH = 25;
    public static final int ITEM_PUSH_DOWN = 26;
    public static final int ITEM_LOAD_MORE_RELATED = 27;
    public static final int ITEM_HORIZONTAL_RELATED = 28;
    public static final int ITEM_RES_BRAND = 29;
    public static final int ITEM_ROOT_CATEGORY = 30;
    public static final int ITEM_BOX_TOP_ORDER = 31;

    /**
     * These three are not in declaration order: ITEM_LOGOUT takes 33 between the two headers' 32
     * and 34.
     */
    public static final int HEADER_NORMAL_USER = 32;
    public static final int HEADER_HOST_USER = 34;
    public static final int ITEM_LOGOUT = 33;

    @Deprecated
    public enum ViewType {
        normal, header, load_more, banner, footer, divider
    }

    /**
     * A new item is a normal row until setItemViewType changes it.
     */
    private int itemViewType = ITEM_NORMAL;
    private D data;

    public int getItemViewType() {
        return itemViewType;
    }

    public void setItemViewType(final int itemViewType) {
        this.itemViewType = itemViewType;
    }

    public D getData() {
        return data;
    }

    public void setData(D data) {
        this.data = data;
    }
}
