/*
 * Creates view holders for the toolbar list by view type, wrapping root views owned by the
 * discovery object's presenters instead of inflating layouts. Type 130 yields a
 * BannerBoxViewHolder over the banner presenter's root, and type 131 yields a NearMeBoxViewHolder
 * over the near-me presenter's root.
 */
package com.pellavio.ui.functions.mainscreen.home.homediscovery.toolbar;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.ui.functions.mainscreen.home.banner.BannerViewPresenter;
import com.pellavio.ui.functions.mainscreen.home.homediscovery.IMainHomeDiscovery;
import com.pellavio.ui.functions.mainscreen.home.homediscovery.nearby.HomeNearByViewPresenter;

public class HomeToolBarItemViewFactory extends BaseRvViewHolderFactory {
	@NonNull
	public IMainHomeDiscovery getMainHomeDescovery() {
		return mainHomeDescovery;
	}

	@NonNull
	private IMainHomeDiscovery mainHomeDescovery;

	public HomeToolBarItemViewFactory(FragmentActivity activity, @NonNull IMainHomeDiscovery homeDescovery) {
		super(activity);
		mainHomeDescovery = homeDescovery;
	}

	@Override
	public BaseRvViewHolder createViewHolder(ViewGroup parent, int viewType) {
		// Any view type other than 130 or 131 leaves this null, and null is what gets returned.
		BaseRvViewHolder result = null;

		// 130: HomeBannerBoxModel, 131: HomeNearMeBoxModel
		if (viewType == 130) {
			BannerViewPresenter bannerViewPresenter = mainHomeDescovery.getBannerViewPresenter();
			// The row is the presenter's own root view, so whatever the banner presenter renders
			// appears in the list without the holder binding any data.
			result = new BannerBoxViewHolder(bannerViewPresenter.getViewRoot(), this);
		} else if (viewType == 131) {
			HomeNearByViewPresenter homeNearByViewPresenter = mainHomeDescovery.getHomeNearMeBoxPresenter();
			result = new NearMeBoxViewHolder(homeNearByViewPresenter.getViewRoot(), this);
		}

		return result;
	}
}
