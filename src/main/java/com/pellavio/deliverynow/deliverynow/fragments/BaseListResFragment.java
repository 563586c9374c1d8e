/*
 * Base for list fragments that show their rows in a single column, each built by a
 * ResHolderFactory tied to the host activity. Tapping either the empty placeholder or the error
 * placeholder retries the same way: the loading view is shown first, then refresh reloads the
 * list.
 */
package com.pellavio.deliverynow.deliverynow.fragments;

import com.pellavio.deliverynow.common.factoryviewholder.BaseViewHolderFactory;
import com.pellavio.deliverynow.common.services.cloudservice.DNBaseResponse;
import com.pellavio.deliverynow.common.ui.fragments.BaseListFragment;
import com.pellavio.deliverynow.deliverynow.views.ResHolderFactory;

public abstract class BaseListResFragment<D extends DNBaseResponse> extends BaseListFragment<D> {

	@Override
	protected int getNumberColumn() {
		return 1;
	}

	@Override
	protected BaseViewHolderFactory getBaseViewHolderFactory() {
		return new ResHolderFactory(getActivity());
	}

	/**
	 * The loading view goes up before refresh so the placeholder is replaced while the reload
	 * runs.
	 */
	@Override
	public void onEmptyViewClicked() {
		showLoadingView();
		refresh();
	}

	@Override
	public void onErrorViewClicked() {
		showLoadingView();
		refresh();
	}

}
