package com.pellavio.ui.functions.albumrestaurant;

import com.pellavio.ui.activities.NewRestaurantAlbumActivity;

/**
 * The album of a place (photos and videos tabs). Callers pass "resId", "resName", "resAddress",
 * "resLoc" and optionally the tab to open (TABINDEX: 0 photos, 1 videos) and the photo / video
 * totals; the screen itself is NewRestaurantAlbumActivity.
 */
public class RestaurantAlbumScreen extends NewRestaurantAlbumActivity {

    /**
     * Extra key of the tab to open first.
     */
    public static String TABINDEX() {
        return "currentTab";
    }

    public static String TOTALALLPHOTOCOUNT() {
        return "totalAllPhotoCount";
    }

    public static String TOTALALLVIDEOCOUNT() {
        return "totalAllVideoCount";
    }
}
