package com.pellavio.configs;

/**
 * Pixel sizes asked of the photo server for each kind of image, so that each list loads the
 * smallest copy that still looks sharp.
 */
public class PhotoConfig {

    public static final int SIZE_USER_AVATAR = 100;
    public static final int SIZE_AVATAR_USER_ITEM = 60;
    public static final int SIZE_PHOTO_RES_ITEM = 200;
    public static final int SIZE_PHOTO_RES_ITEM_SMALL = 120;
    public static final int SIZE_PHOTO_ARTICLES_ITEM = 320;
    public static final int SIZE_RES_IMG_DELIVERY = 200;
    public static final int SIZE_RES_IMG_COUPON = 200;
    public static final int SIZE_RES_IMG_IN_MAP = 80;
    public static final int HEIGHT_AVATAR_RES_HOME = 160;
    public static final int HEIGHT_IMG_DISH = 240;
    public static final int WIDTH_IMG_BANK_CARD = 320;
}
