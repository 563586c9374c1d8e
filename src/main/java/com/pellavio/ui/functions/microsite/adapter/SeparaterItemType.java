/*
 * Enumerates the microsite row kinds, each with a distinct integer from 1 to 30 used as the
 * RecyclerView view type.
 */
package com.pellavio.ui.functions.microsite.adapter;

public enum SeparaterItemType {

    viewmore(1),
    separateLine(2),
    separatetitle(3),
    banner(4),
    actionmenu(5),
    statusandphone(6),
    /**
     * Declared out of numeric order: video is 19 while its neighbours are 6 and 7, so ordinal and
     * val differ and lookups must use getVal.
     */
    video(19),
    roundphoto(7),
    ecarditem(8),
    promotionitem(9),

    bankcarditem(10),
    tablenowitem(11),
    mapviewandbaseinfo(12),
    facilitiesItem(13),
    restaurantmoreinfo(14),
    popularitem(15),
    topreviewheader(16),
    friendReview(17),
    shortreviewitem(18),

    notificationswitch(20),
    viewbranch(21),
    nearbygalleryitem(22),
    viewnearby(23),
    align(24),
    blank(25),
    // Banner ads
    adsbanner(26),

    ecoupon(27),

    orderdelivery(28),
    campaign(29),
    populartitle(30);

    public int val;
    SeparaterItemType(int val){
        this.val = val;
    }

    public int getVal() {
        return this.val;
    }

}
