/*
 * Loads the user profile into a refreshable list with a header. initData triggers loadData.
 * addHeaderFooter inflates the app bar layout and lets the owning AddressManagerActivity set it
 * up. The rows themselves come from a ListAddressPresenter.
 */
package com.pellavio.login.contactinfo.address;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.pellavio.base.data.interactor.BaseDataInteractor;
import com.pellavio.base.presenter.BaseHFRefreshPresenter;
import com.pellavio.login.R;
import com.pellavio.login.cloud.response.UserProfileResponse;

class AddressManagerPresenter extends BaseHFRefreshPresenter<ListAddressPresenter, UserProfileResponse, BaseDataInteractor<UserProfileResponse>> {

	final AddressManagerActivity addressManagerActivity;

	/**
	 * Keeps the owning activity apart from the FragmentActivity given to the base class, because
	 * the header callback needs its initActivityHeaderUI method.
	 */
	AddressManagerPresenter(AddressManagerActivity addressManagerActivity, FragmentActivity activity) {
		super(activity);
		this.addressManagerActivity = addressManagerActivity;
	}

	@Override
	public void initData() {
		loadData();
	}

	@Override
	protected void addHeaderFooter() {
		addHeaderView(R.layout.appbar_layout, view -> addressManagerActivity.initActivityHeaderUI(view));
	}

	@NonNull
	@Override
	protected ListAddressPresenter createViewDataPresenter() {

		return new ListAddressPresenter(getActivity()) {

			@Override
			public void onItemClicked(View v, int pos, Object object) {
				super.onItemClicked(v, pos, object);
			}
		};
	}


}
