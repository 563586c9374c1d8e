/*
 * Fills the home toolbar list with at most two rows, a banner box and a near-me box, chosen from
 * the current section of the IMainHomeDiscovery. The holder factory gets the same discovery object
 * so it can build each row from the presenter views it already owns. initData just calls loadData,
 * which clears, refills and notifies the adapter on every call.
 */
package com.pellavio.ui.functions.mainscreen.home.homediscovery.toolbar;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.pellavio.base.listview.adapter.BaseRvAdapter;
import com.pellavio.base.listview.divider.BaseDividerItemDecoration;
import com.pellavio.base.listview.viewmodel.SimpleViewModel;
import com.pellavio.base.presenter.view.BaseSimpleListPresenter;
import com.pellavio.payment.R;
import com.pellavio.ui.functions.mainscreen.home.homediscovery.IMainHomeDiscovery;
import com.pellavio.ui.functions.section.ItemSection;
import com.pellavio.utils.FUtils;

public class HomeToolBarDiscoveryListPresenter extends BaseSimpleListPresenter<Object, HomeToolBarItemViewFactory, SimpleViewModel> {

	private IMainHomeDiscovery homeDescovery;
	public HomeToolBarDiscoveryListPresenter(FragmentActivity activity, IMainHomeDiscovery homeDescovery) {
		super(activity);
		this.homeDescovery = homeDescovery;
	}

	@NonNull
	@Override
	protected BaseRvAdapter<SimpleViewModel> createAdapter() {
		return new BaseRvAdapter<>(getData(), getHolderFactory());
	}

	@NonNull
	@Override
	protected HomeToolBarItemViewFactory createHolderFactory() {
		return new HomeToolBarItemViewFactory(getActivity(), homeDescovery);
	}

	@Override
	protected BaseDividerItemDecoration createItemDecoration() {
		return new HomeToolbarDividerItemDecoration(getAdapter(), getNumberColumn(), FUtils.getDimensionPixelOffset(R.dimen.item_offset8), true);
	}

	@Override
	public void onItemClicked(View view, int position, SimpleViewModel item) {

	}

	@Override
	public void initData() {
		loadData();
	}

	@Override
	public void loadData() {
		// Clearing first keeps repeated loadData calls from stacking duplicate rows.
		getData().clear();

		// A null section shows both rows; otherwise the section code must equal the enum name
		// place_feed or photo_feed. Both blocks test the same condition, so the list ends with
		// either both rows, banner first, or none.
		if (homeDescovery.getCurrentSection() == null
				|| homeDescovery.getCurrentSection().getCode().equals(ItemSection.SectionCode.place_feed.name())
				|| homeDescovery.getCurrentSection().getCode().equals(ItemSection.SectionCode.photo_feed.name())) {
			// The model carries null data; the factory builds the row from the discovery object's
			// presenters, not from the model.
			addData(new HomeBannerBoxModel(null));
		}

		if (homeDescovery.getCurrentSection() == null
				|| homeDescovery.getCurrentSection().getCode().equals(ItemSection.SectionCode.place_feed.name())
				|| homeDescovery.getCurrentSection().getCode().equals(ItemSection.SectionCode.photo_feed.name())) {
			addData(new HomeNearMeBoxModel(null));
		}

		// Notifying once after both adds lets the adapter see the cleared and refilled list in a
		// single refresh.
		notifyDataSetChanged();
	}
}
