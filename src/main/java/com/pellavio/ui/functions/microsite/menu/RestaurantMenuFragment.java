/*
 * Hosts the restaurant menu presenter and delays its first load until needed. getInstance puts the
 * restaurant id and the text-menu flag into the fragment arguments and keeps the result listener
 * in a field. The same flag tells setUpUI and onTabVisible whether loading has already started.
 */
package com.pellavio.ui.functions.microsite.menu;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.pellavio.base.BaseFragment;
import com.pellavio.base.data.interactor.OnDataResultListener;
import com.pellavio.common.managers.cloudservice.response.RestaurantMenuResponse;

public class RestaurantMenuFragment extends BaseFragment<RestaurantMenuPresenter> {
    private OnDataResultListener<RestaurantMenuResponse> dataResultListener;

    public OnDataResultListener<RestaurantMenuResponse> getDataResultListener() {
        return dataResultListener;
    }

    public void setDataResultListener(OnDataResultListener<RestaurantMenuResponse> dataResultListener) {
        this.dataResultListener = dataResultListener;
    }

    /**
     * Only the id and the flag go into the arguments bundle, while the listener is set directly on
     * this instance.
     */
    public static RestaurantMenuFragment getInstance(String resId
            , boolean hasTextMenu, OnDataResultListener<RestaurantMenuResponse> dataResultListener) {
        RestaurantMenuFragment restaurantMenuFragment = new RestaurantMenuFragment();//khoi tao doi
        Bundle bundle = new Bundle();
        bundle.putString("resId", resId);
        bundle.putBoolean("reshasTextMenu", hasTextMenu);
        restaurantMenuFragment.setArguments(bundle);
        restaurantMenuFragment.setDataResultListener(dataResultListener);
        return restaurantMenuFragment;
    }

    @Override
    protected void setUpUI() {
        super.setUpUI();
        // With a text menu, the presenter loads by itself in initData, so marking the fragment as
        // clicked stops onTabVisible from loading it a second time.
        boolean hasTextMenu = getArguments().getBoolean("reshasTextMenu");
        if (hasTextMenu) {
            setIsFirstClicked(true);
        }
    }

    @Override
    @NonNull
    public RestaurantMenuPresenter createViewPresenter() {
        // A null or empty id becomes "", and with that value the presenter's data request skips
        // loading.
        String resId = "";
        if (!TextUtils.isEmpty(getArguments().getString("resId"))) {
            resId = getArguments().getString("resId");
        }
        //doc bien tu bunble
        boolean hasTextMenu = getArguments().getBoolean("reshasTextMenu");
        return new RestaurantMenuPresenter(getActivity(), resId, hasTextMenu, getDataResultListener());
    }

    @Override
    public void onTabVisible() {
        super.onTabVisible();
        // Without a text menu, the first time the tab is shown triggers a single refresh, and the
        // flag blocks any later refreshes.
        if (!isFirstClicked()) {
            viewPresenter.refresh();
            setIsFirstClicked(true);
        }
    }

}
