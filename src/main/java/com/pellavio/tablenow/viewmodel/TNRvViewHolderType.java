/*
 * Holds the int view-type ids for list rows, numbered from 2000 so that each constant gets its own
 * value.
 */
package com.pellavio.tablenow.viewmodel;

public class TNRvViewHolderType {
    /**
     * Static fields initialize top to bottom, and each post-increment hands out the current value
     * before advancing. TYPE_NORMAL gets 2000, TYPE_STEP_ORDER 2001, and so on up to
     * TYPE_TEXT_VIEW_MODEL2 at 2023, which leaves this counter at 2024. Reordering or inserting
     * lines here shifts every later id.
     */
    private static int START_TYPE_ID = 2000;
    public static final int TYPE_NORMAL = START_TYPE_ID++;
    public static final int TYPE_STEP_ORDER = START_TYPE_ID++;
    public static final int TYPE_AVATAR = START_TYPE_ID++;
    public static final int TYPE_DIVIDER = START_TYPE_ID++;
    public static final int TYPE_FOOTER = START_TYPE_ID++;
    public static final int BASE_RES_INFO = START_TYPE_ID++;
    public static final int TABLE_BOOKING = START_TYPE_ID++;
    public static final int BASE_MAP = START_TYPE_ID++;
    public static final int MORE_INFO = START_TYPE_ID++;
    public static final int INDEX_MICROSITE = START_TYPE_ID++;
    public static final int TYPE_LINE_DIVIDER = START_TYPE_ID++;
    public static final int TYPE_INDEX = START_TYPE_ID++;
    public static final int FACILITIES_RES = START_TYPE_ID++;
    public static final int VIDEO_RES = START_TYPE_ID++;
    public static final int PHOTO_OF_RES = START_TYPE_ID++;
    public static final int TYPE_ACTIVITY_REWARD = START_TYPE_ID++;
    public static final int TYPE_REWARD_INFO = START_TYPE_ID++;
    public static final int TYPE_USER_REWARD_INFO = START_TYPE_ID++;
    public static final int TYPE_REWARD_ACTIVITY_HEADER = START_TYPE_ID++;
    public static final int TYPE_COLLECTION = START_TYPE_ID++;
    public static final int TYPE_ITEM_RES = START_TYPE_ID++;
    public static final int TYPE_ITEM_ITEM_TITLE = START_TYPE_ID++;
    public static final int TYPE_ITEM_FAKE2 = START_TYPE_ID++;
    public static final int TYPE_TEXT_VIEW_MODEL2 = START_TYPE_ID++;
    /**
     * From here each id is the previous one plus 1 and the counter is not advanced, giving 2024
     * for PHOTO_DETAIL_HEADER through 2032 for TYPE_ITEM_SPECIAL_DEAL. A new constant that takes
     * START_TYPE_ID++ after this point would get 2024 and clash.
     */
    public static final int PHOTO_DETAIL_HEADER = TYPE_TEXT_VIEW_MODEL2+1;
    public static final int TYPE_OTHER_FOTO = PHOTO_DETAIL_HEADER+1;
    public static final int TYPE_OTHER_FOTO_TITLE = TYPE_OTHER_FOTO+1;
    public static final int TYPE_COMMENT = TYPE_OTHER_FOTO_TITLE+1;
    public static final int TYPE_LOAD_MORE_COMMENT_HEAER = TYPE_COMMENT+1;
    public static final int TYPE_EMPTY = TYPE_LOAD_MORE_COMMENT_HEAER+1;
    public static final int TYPE_TAB_FAKE = TYPE_EMPTY+1;
    public static final int TYPE_NO_PLACE_IN_COLLECTION = TYPE_TAB_FAKE+1;
    public static final int TYPE_ITEM_SPECIAL_DEAL = TYPE_NO_PLACE_IN_COLLECTION+1;

}
