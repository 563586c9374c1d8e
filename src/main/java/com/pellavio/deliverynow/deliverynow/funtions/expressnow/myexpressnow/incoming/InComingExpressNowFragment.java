/*
 * Hosts the incoming express orders screen and creates its presenter from the fragment's activity.
 */
package com.pellavio.deliverynow.deliverynow.funtions.expressnow.myexpressnow.incoming;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.pellavio.base.BaseFragment;

public class InComingExpressNowFragment extends BaseFragment<InComingExpressNowPresenter> {

	public static InComingExpressNowFragment newInstance() {

		// The arguments bundle is left empty, so the fragment receives no values through it.
		Bundle args = new Bundle();

		InComingExpressNowFragment fragment = new InComingExpressNowFragment();
		fragment.setArguments(args);
		return fragment;
	}


	@NonNull
	@Override
	public InComingExpressNowPresenter createViewPresenter() {
		return new InComingExpressNowPresenter(getActivity());
	}

}
