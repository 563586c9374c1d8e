/*
 * Holds image sizes in pixels, read once from the app's dimension resources when the class is
 * first loaded, so that layouts and image requests share the same values; getDimensionPixelSize
 * converts each dimension to whole pixels for the current screen density.
 */
package com.pellavio.deliverynow.common.configs;

import com.pellavio.app.ApplicationConfigs;
import com.pellavio.deliverynow.R;

public class PhotoConfig {
    /**
     * These fields are not final, so assigning one changes that size for every later reader.
     */
    public static int SIZE_PHOTO_RES_ITEM_SMALL = ApplicationConfigs.getInstance().getApplication()
                                                                    .getResources()
                                                                    .getDimensionPixelSize(R.dimen.dn_size_image_res_item_small);
    public static int SIZE_RES_IMG_DELIVERY = ApplicationConfigs.getInstance().getApplication()
                                                                    .getResources()
                                                                    .getDimensionPixelSize(R.dimen.dn_size_img_res_delivery);

    public static int HEIGHT_IMG_DISH = ApplicationConfigs.getInstance().getApplication()
                                                                    .getResources()
                                                                    .getDimensionPixelSize(R.dimen.dn_height_img_dish);
    public static int SIZE_USER_AVATAR = ApplicationConfigs.getInstance().getApplication()
            .getResources()
            .getDimensionPixelSize(R.dimen.dn_size_user_avatar);


}
