package com.pellavio.ui.functions.mainscreen.home.homecategory.newhome.network;

import com.pellavio.ui.functions.mainscreen.home.homecategory.HomeCateroryMainViewPresenter;

/**
 * Told when the network error row is clicked, to load again.
 */
public interface INetworkStatusListener {

    void onError(HomeCateroryMainViewPresenter.ViewHolderModel<NetworkStatusModel> model);
}
