/*
 * Opens the restaurant's detail screens from the microsite. Each method builds an explicit Intent
 * on the host activity, puts the restaurant id and other details in as extras, and starts the
 * target activity. The wifi view is handed back to the microsite itself.
 */
package com.pellavio.ui.functions.microsite.impl;

import android.content.Intent;

import com.pellavio.ui.activities.RestaurantInfoDetailActivity;
import com.pellavio.ui.functions.microsite.impl.face.IMicrosite;
import com.pellavio.ui.functions.microsite.impl.face.IResMoreInfo;
import com.pellavio.ui.functions.microsite.menu.RestaurantMenuActivity;
import com.pellavio.ui.functions.practicle.PRArticleList;

public class ResMoreInfoImpl implements IResMoreInfo {

    private IMicrosite iMicrosite;
    public ResMoreInfoImpl(IMicrosite iMicrosite) {
        this.iMicrosite = iMicrosite;
    }
    @Override
    public void onViewMoreResInfo() {
        Intent intent = new Intent(iMicrosite.getActivity(), RestaurantInfoDetailActivity.class);
        // Extras are matched by key string, so a renamed key here breaks the lookup on the
        // receiving screen unless that screen changes too.
        intent.putExtra("resId", iMicrosite.getRestaurant().getId());
        intent.putExtra("resName", iMicrosite.getRestaurant().getName());
        iMicrosite.getActivity().startActivity(intent);
    }

    @Override
    public void onViewArticle() {
        Intent intent = new Intent(iMicrosite.getActivity(), PRArticleList.class);
        // Unlike the other two screens, the id here comes from getResId() instead of the
        // Restaurant model.
        intent.putExtra("resId", iMicrosite.getResId());
        iMicrosite.getActivity().startActivity(intent);
    }

    @Override
    public void onViewMenu() {
        Intent intent = new Intent(iMicrosite.getActivity(), RestaurantMenuActivity.class);
        intent.putExtra("resId", iMicrosite.getRestaurant().getId());
        // The text-menu and photo-menu flags travel with the id, name and address.
        intent.putExtra("reshasTextMenu", iMicrosite.getRestaurant().isHasMenu());
        intent.putExtra("reshasPhotoMenu", iMicrosite.getRestaurant().isHasMenuPhoto());
        intent.putExtra("resName", iMicrosite.getRestaurant().getName());
        intent.putExtra("resAddress", iMicrosite.getRestaurant().getAddress()  );
        // Started for a result with request code 199, so the outcome comes back to the host
        // activity's onActivityResult under that code.
        iMicrosite.getActivity().startActivityForResult(intent, 199 );
    }

    @Override
    public void onViewWifi() {
        iMicrosite.onViewWifi();
    }

}
