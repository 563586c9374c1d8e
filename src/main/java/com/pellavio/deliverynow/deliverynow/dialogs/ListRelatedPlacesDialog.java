/*
 * Full-screen dialog without a toolbar that shows the places related to a restaurant. getFragment
 * reads the restaurant id and a restaurant flag from the arguments, builds a
 * ListRelatedPlacesFragment through an overridable factory method, and passes it the click
 * listener.
 */
package com.pellavio.deliverynow.deliverynow.dialogs;

import android.os.Bundle;

import com.pellavio.deliverynow.common.constans.Constants;
import com.pellavio.deliverynow.common.dialogs.BaseDialogNoToolbarFullScreen;
import com.pellavio.deliverynow.common.ui.fragments.BaseFragment;
import com.pellavio.deliverynow.deliverynow.fragments.ListRelatedPlacesFragment;

public class ListRelatedPlacesDialog extends BaseDialogNoToolbarFullScreen {

    private String resId;
    /**
     * Copied into the fragment only when getFragment runs, so a listener set later does not reach
     * a fragment that already exists.
     */
    private ListRelatedPlacesFragment.OnClickItemRelatedListener onClickItemRelatedListener;
    private boolean isFromRestaurant;
    private ListRelatedPlacesFragment listRelatedPlacesFragment;

    public static ListRelatedPlacesDialog newInstance(String resId, boolean isFromRestaurant) {
        Bundle args = new Bundle();
        args.putString(Constants.EXTRA_RES_ID, resId);
        args.putBoolean(Constants.EXTRA_OPEN_MENU_FROM_RES, isFromRestaurant);

        ListRelatedPlacesDialog fragment = new ListRelatedPlacesDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected BaseFragment getFragment() {
        if (getArguments() != null) {
            resId = getArguments().getString(Constants.EXTRA_RES_ID);
            // getBoolean returns false when the key is missing.
            isFromRestaurant = getArguments().getBoolean(Constants.EXTRA_OPEN_MENU_FROM_RES);
        }
        listRelatedPlacesFragment = getListRelatedPlacesFragment(resId, isFromRestaurant);
        listRelatedPlacesFragment.setOnClickItemRelatedListener(onClickItemRelatedListener);
        return listRelatedPlacesFragment;
    }

    /**
     * Subclasses can override this to return their own ListRelatedPlacesFragment. getFragment
     * still attaches the listener to whatever is returned.
     */
    protected ListRelatedPlacesFragment getListRelatedPlacesFragment(String resId, boolean isFromRestaurant) {
        return ListRelatedPlacesFragment.newInstance(resId, isFromRestaurant);
    }

    @Override
    protected int getHeightContent() {
        // Content takes 70% of the dialog height, truncated by the int cast. For example, 2000
        // gives 1400.
        return (int) (getHeight() * 0.7);
    }

    public void setOnClickItemRelatedListener(ListRelatedPlacesFragment.OnClickItemRelatedListener onClickItemRelatedListener) {
        this.onClickItemRelatedListener = onClickItemRelatedListener;
    }

}
