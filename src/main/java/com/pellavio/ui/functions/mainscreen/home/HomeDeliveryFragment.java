/*
 * Reuses the root-category delivery home screen and only supplies the screen name it reports.
 */
package com.pellavio.ui.functions.mainscreen.home;

import com.pellavio.ui.functions.deliverynow.homerootcategory.FragmentHomeRootCategory;

public class HomeDeliveryFragment extends FragmentHomeRootCategory {
    @Override
    protected String getScreenName() {
        return "Home Delivery Screen";
    }
}
