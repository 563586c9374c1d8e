/*
 * A screen showing the photos of one dish, titled with the "resDishName" intent extra. It builds a
 * RestaurantPhotoDishPresenter from the "resId" and "resDishId" extras. An anonymous subclass of
 * that presenter adds the app bar layout as a list header, which initActivityHeaderUI sets up.
 */
package com.pellavio.ui.functions.microsite.album;

import android.support.annotation.NonNull;

import com.pellavio.base.BaseActivity;
import com.pellavio.payment.R;

public class RestaurantPhotoDishActivity extends BaseActivity {
    @Override
    protected String getActivityTitle() {
        return getIntent().getStringExtra("resDishName");
    }

    @Override
    protected String getScreenName() {
        return "RestaurantPhotoDishScreen";
    }

    @NonNull
    @Override
    public RestaurantPhotoDishPresenter createViewPresenter() {
        String resId  = getIntent().getStringExtra("resId");
        String dishId = getIntent().getStringExtra("resDishId");

        return new RestaurantPhotoDishPresenter(this, resId, dishId){
            @Override
            protected void addHeaderFooter() {
                // The base headers and footers are added first, and the app bar header comes after
                // them.
                super.addHeaderFooter();
                addHeaderView(R.layout.appbar_layout, RestaurantPhotoDishActivity.this::initActivityHeaderUI);
            }
        };
    }
}
