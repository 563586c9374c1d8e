/*
 * Shows a one-column fee list without dividers that is filled only from outside, through
 * setListExpressNowFee. Clicks and initData do nothing, so the list stays empty until a caller
 * supplies fees.
 */
package com.pellavio.deliverynow.deliverynow.funtions.expressnow.expressnowdetail;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.pellavio.base.listview.divider.BaseDividerItemDecoration;
import com.pellavio.base.presenter.view.BaseCommonListViewPresenter;
import com.pellavio.deliverynow.common.utils.TransformUtil;
import com.pellavio.deliverynow.deliverynow.funtions.expressnow.models.ExpressNowFee;
import com.pellavio.utils.ValidUtil;

import java.util.ArrayList;

public class ListFeeExpressNowPresenter extends BaseCommonListViewPresenter<ListFeeExpressNowHolderFactory> {

	public ListFeeExpressNowPresenter(FragmentActivity mActivity) {
		super(mActivity);
	}

	@Override
	@NonNull
	protected ListFeeExpressNowHolderFactory createHolderFactory() {
		return new ListFeeExpressNowHolderFactory(getActivity());
	}

	@Override
	protected int getDefaultNumberColumn() {
		return 1;
	}

	@Override
	public void onItemClicked(View view, int pos, Object o) {

	}

	@Override
	public void initData() {

	}

	@Nullable
	@Override
	protected BaseDividerItemDecoration createItemDecoration() {
		return null;
	}

	/**
	 * The current rows are cleared first, so null or empty input leaves an empty list.
	 * notifyDataSetChanged runs in every case so that the old rows disappear.
	 */
	public void setListExpressNowFee(ArrayList<ExpressNowFee> listExpressNowFee) {
		getData().clear();
		if (!ValidUtil.isListEmpty(listExpressNowFee)) {
			addAllData(TransformUtil.transformList(listExpressNowFee, o->new ItemFeeExpressNow((ExpressNowFee) o)));
		}
		notifyDataSetChanged();
	}
}
