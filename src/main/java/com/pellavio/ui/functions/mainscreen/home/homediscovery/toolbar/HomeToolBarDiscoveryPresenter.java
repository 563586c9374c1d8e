/*
 * Places the banner and near-me presenter views directly into a parent ViewGroup supplied by a
 * subclass, without a list adapter. loadData empties the parent, then adds both root views only
 * when there is no current section or its code is place_feed or photo_feed. For any other section
 * the parent stays empty.
 */
package com.pellavio.ui.functions.mainscreen.home.homediscovery.toolbar;

import android.view.ViewGroup;

import com.pellavio.common.model.Section;
import com.pellavio.ui.functions.mainscreen.home.banner.BannerViewPresenter;
import com.pellavio.ui.functions.mainscreen.home.homediscovery.IMainHomeDiscovery;
import com.pellavio.ui.functions.mainscreen.home.homediscovery.nearby.HomeNearByViewPresenter;
import com.pellavio.ui.functions.section.ItemSection;

public abstract class HomeToolBarDiscoveryPresenter {

	private IMainHomeDiscovery homeDescovery;

	abstract protected ViewGroup getViewParent();

	public HomeToolBarDiscoveryPresenter(IMainHomeDiscovery homeDescovery) {
		this.homeDescovery = homeDescovery;
	}

	public void createView(){


	}

	public void initData() {
		loadData();
	}

	public void loadData() {

		// Removing all children first means a repeated call does not add the same root views to
		// this parent again, which Android rejects for a view that already has a parent.
		getViewParent().removeAllViews();
		boolean isCanShows = false;

		Section currentSection = homeDescovery.getCurrentSection();
		if (currentSection == null
				|| currentSection.getCode().equals(ItemSection.SectionCode.place_feed.name())
				|| currentSection.getCode().equals(ItemSection.SectionCode.photo_feed.name())) {
			isCanShows = true;
		}

		if (isCanShows) {
			BannerViewPresenter bannerViewPresenter = homeDescovery.getBannerViewPresenter();
			getViewParent().addView(bannerViewPresenter.getViewRoot());

			HomeNearByViewPresenter homeNearByViewPresenter = homeDescovery.getHomeNearMeBoxPresenter();
			getViewParent().addView(homeNearByViewPresenter.getViewRoot());
		}
	}
}
