/*
 * Callbacks that home-screen row holders use to reach their host. The host supplies sizes, a
 * context and an activity for building rows, and handles taps such as opening a restaurant, a
 * category, a view-more list, the city chooser, search, nearby or location. It also takes
 * network-status errors.
 */
package com.pellavio.ui.functions.mainscreen.home.homecategory.newhome;

import android.app.Activity;
import android.content.Context;

import com.pellavio.common.model.services.CountryService;
import com.pellavio.ui.functions.mainscreen.home.homecategory.HomeCateroryMainViewPresenter;
import com.pellavio.ui.functions.mainscreen.home.homecategory.newhome.network.INetworkStatusListener;
import com.pellavio.ui.functions.mainscreen.home.homecategory.newhome.network.NetworkStatusModel;
import com.pellavio.ui.functions.microsite.floating.IFloating;

public interface IHomePresenterListener extends INetworkStatusListener {
    /**
     * The delivery deal holder reads this on every bind as the pixel width of each horizontal
     * card.
     */
    int getItemDealWidth();

    void onCategoryItem(HomeCateroryMainViewPresenter.ViewHolderModel<CountryService> model);

    Context getContext();

    Activity getActivity();

    void onOpenRestaurant(String id);

    void onViewMore(String id);

    void openChooseCityDialog();

    void openTabSearch();

    void openNearby();

    /**
     * Category tiles push a floating-button model into this on each bind.
     */
    IFloating getFloating();

    void onTurnOnLocation();

    @Override
    void onError(HomeCateroryMainViewPresenter.ViewHolderModel<NetworkStatusModel> resendNetworkStatus);
}
