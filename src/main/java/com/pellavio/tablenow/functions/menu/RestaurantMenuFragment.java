/*
 * Fragment that hosts the menu list for one restaurant. getInstance stores the id and text-menu
 * flag in the argument Bundle and keeps the result listener in a field. createViewPresenter later
 * reads these back to build the RestaurantMenuPresenter. The first-clicked flag controls loading:
 * setUpUI sets it up front when there is a text menu, and otherwise the first onTabVisible calls
 * refresh once and then sets it.
 */
package com.pellavio.tablenow.functions.menu;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.pellavio.base.BaseFragment;
import com.pellavio.base.data.interactor.OnDataResultListener;

public class RestaurantMenuFragment extends BaseFragment<RestaurantMenuPresenter> {

    /**
     * Kept as a plain field, not in the Bundle, and handed to the presenter in
     * createViewPresenter.
     */
    private OnDataResultListener<RestaurantMenuResponse> dataResultListener;

    public OnDataResultListener<RestaurantMenuResponse> getDataResultListener() {
        return dataResultListener;
    }

    public void setDataResultListener(OnDataResultListener<RestaurantMenuResponse> dataResultListener) {
        this.dataResultListener = dataResultListener;
    }

    public static RestaurantMenuFragment getInstance(String resId, boolean hasTextMenu,
                                                     OnDataResultListener<RestaurantMenuResponse> dataResultListener) {
        RestaurantMenuFragment fragment = new RestaurantMenuFragment();
        Bundle bundle = new Bundle();
        bundle.putString("resId", resId);
        bundle.putBoolean("reshasTextMenu", hasTextMenu);
        fragment.setArguments(bundle);
        fragment.setDataResultListener(dataResultListener);
        return fragment;
    }

    @Override
    protected void setUpUI() {
        super.setUpUI();

        // With a text menu the flag is set now, so onTabVisible below never triggers a refresh.
        boolean hasTextMenu = getArguments().getBoolean("reshasTextMenu");
        if (hasTextMenu) {
            setIsFirstClicked(true);
        }
    }

    @Override
    public void onTabVisible() {
        super.onTabVisible();
        // Refreshes only on the first visible call, because the flag is set right after; for
        // example, a second call does nothing.
        if (!isFirstClicked()) {
            viewPresenter.refresh();
            setIsFirstClicked(true);
        }
    }

    @Override
    @NonNull
    public RestaurantMenuPresenter createViewPresenter() {
        // Falls back to "" when the argument is null or empty, and the presenter's interactor then
        // skips the request.
        String resId = "";
        if (!TextUtils.isEmpty(getArguments().getString("resId"))) {
            resId = getArguments().getString("resId");
        }
        boolean hasTextMenu = getArguments().getBoolean("reshasTextMenu");

        return new RestaurantMenuPresenter(getActivity(), resId, hasTextMenu, getDataResultListener());
    }


}
