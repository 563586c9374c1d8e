/*
 * Shows a one-column, refreshable list of express orders filtered by a status and a from/to date
 * range. The interactor made in createDataInteractor receives those filters, and each successful
 * response has its orders wrapped as ItemHistoryExpressNow rows before being added. The presenter
 * registers for events in initUI and unregisters in destroy, so a cancel event raised elsewhere
 * updates the matching row by order id. The more button opens a quick-action popup; confirming
 * cancel there marks the order canceled and redraws that row by position. The setters change the
 * filters for later loads but do not reload by themselves.
 */
package com.pellavio.deliverynow.deliverynow.funtions.expressnow.myexpressnow.historyexpressnow;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.pellavio.base.listview.divider.BaseDividerItemDecoration;
import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.base.presenter.BaseHFLVRefreshPresenter;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.utils.DNFoodyAction;
import com.pellavio.deliverynow.common.utils.TransformUtil;
import com.pellavio.deliverynow.deliverynow.funtions.expressnow.CancelExpressNowOrderEvent;
import com.pellavio.deliverynow.deliverynow.funtions.expressnow.ExpressNowOrderQuickAction;
import com.pellavio.deliverynow.deliverynow.funtions.expressnow.ManagerExpressNowOrderAction;
import com.pellavio.deliverynow.deliverynow.funtions.expressnow.OnExpressNowItemHistoryListener;
import com.pellavio.deliverynow.deliverynow.funtions.expressnow.models.ExpressNowOrder;
import com.pellavio.deliverynow.deliverynow.funtions.expressnow.models.ExpressNowStatus;
import com.pellavio.deliverynow.deliverynow.funtions.expressnow.responses.ListExpressNowOrderResponse;
import com.pellavio.eventmanager.DefaultEventManager;
import com.pellavio.eventmanager.FoodyEvent;
import com.pellavio.eventmanager.FoodyEventHandler;

import java.util.Calendar;
import java.util.List;

public class HistoryExpressNowPresenter extends BaseHFLVRefreshPresenter<ListExpressNowOrderResponse
		, HistoryExpressNowHolderFactory, HistoryExpressNowInteractor>
		implements OnExpressNowItemHistoryListener, FoodyEventHandler {

	/**
	 * Filter values handed to the interactor when it is created; the setters below keep these
	 * fields and the interactor's copies in step.
	 */
	private String status;
	private Calendar calFromDate;
	private Calendar calToDate;

	public HistoryExpressNowPresenter(FragmentActivity activity, String status, Calendar calFromDate, Calendar calToDate) {
		super(activity);
		this.status = status;
		this.calFromDate = calFromDate;
		this.calToDate = calToDate;
	}

	@Override
	public void onFoodyEvent(FoodyEvent ev) {
		// Only cancel events are acted on; every other event type is ignored.
		if (CancelExpressNowOrderEvent.class.isInstance(ev)) {
			CancelExpressNowOrderEvent event = (CancelExpressNowOrderEvent) ev;

			ExpressNowOrder order = event.getData();
			// The event carries just the order, so the row is found by matching order id rather
			// than by position.
			updateItem(order);
		}
	}

	@Override
	public void initUI(View v) {
		super.initUI(v);
		// Paired with the unregister call in destroy, so event delivery lasts only between initUI
		// and destroy.
		DefaultEventManager.getInstance().register(this);

		setBackgroundResource(R.color.white);
	}

	@NonNull
	@Override
	protected HistoryExpressNowHolderFactory createHolderFactory() {
		return new HistoryExpressNowHolderFactory(getActivity(), this);
	}

	@Override
	protected int getDefaultNumberColumn() {
		return 1;
	}

	@Override
	protected void handleSuccessDataReceived(ListExpressNowOrderResponse result) {
		// Each order in the response becomes exactly one row, in the response's order.
		List<ItemHistoryExpressNow> list = TransformUtil.transformList(result.getExpressNowOrders(),
				data -> new ItemHistoryExpressNow(data));
		addAllData(list);
	}

	@Override
	public void onItemClicked(View view, int position, Object data) {
		if (ItemHistoryExpressNow.class.isInstance(data)) {
			ItemHistoryExpressNow item = (ItemHistoryExpressNow) data;

			// Only ItemHistoryExpressNow rows open the status screen, keyed by the order id;
			// clicks on any other row type do nothing.
			DNFoodyAction.openExpressNowStatus(getActivity(), item.getData().getId());
		}
	}

	@Override
	public void initData() {
		super.initData();
		// Loading starts right after base initialisation, using whatever filter values the
		// interactor holds at that moment.
		loadData();
	}

	@Override
	public void onClickMore(View v, ExpressNowOrder data, int position) {
		showOrderQuickAction(v, data, position);
	}

	@Override
	public HistoryExpressNowInteractor createDataInteractor() {
		// The interactor gets the filter values current at creation; later changes reach it only
		// through the setters.
		return new HistoryExpressNowInteractor(getViewDataPresenter(), getTaskManager(), status, calFromDate, calToDate);
	}

	@Nullable
	@Override
	protected BaseDividerItemDecoration createItemDecoration() {
		// Returning null means no divider is drawn between rows.
		return null;
	}

	@Override
	public void destroy() {
		super.destroy();
		DefaultEventManager.getInstance().unregister(this);
	}

	protected void showOrderQuickAction(View view, ExpressNowOrder order, int position) {

		// A null order opens nothing.
		if (order != null) {

			ExpressNowOrderQuickAction orderQuickAction = new ExpressNowOrderQuickAction(getActivity());
			orderQuickAction.setOrder(order);
			orderQuickAction.setPosition(position);
			// The reorder button is turned off for history rows.
			orderQuickAction.enableBtnReOrder(false);
			orderQuickAction.setOnClickOrderQuickActionListener((o, i) -> {
				ManagerExpressNowOrderAction.newInstance(getActivity(), o, i).showDialogCancelOption(() -> {
					// The outer order object is changed in place to the canceled status, and the
					// row at the captured position is then redrawn with it.
					order.setExpressNowStatus(ExpressNowStatus.getStatusCanceled());
					updateItem(order, position);
				});
			});
			orderQuickAction.show(view);
		}
	}

	/**
	 * Redraws the row at a known position; if that row is not an ItemHistoryExpressNow, the whole
	 * list is refreshed instead. The position must be within the data list, since it is read
	 * without a bounds check.
	 */
	private void updateItem(ExpressNowOrder order, int position) {
		if (order != null) {
			BaseRvViewModel baseItem = (BaseRvViewModel) getViewDataPresenter().getData().get(position);
			if (ItemHistoryExpressNow.class.isInstance(baseItem)) {
				ItemHistoryExpressNow item = (ItemHistoryExpressNow) baseItem;
				item.setData(order);
				getViewDataPresenter().notifyItemChange(position);
			} else {
				refresh();
			}
		}
	}

	/**
	 * Scans the rows in order and stops at the first ItemHistoryExpressNow whose order id equals
	 * the given one, replacing its data and notifying only that row. If no row matches, nothing
	 * changes and no refresh follows. Row orders need non-null ids, because equals is called on
	 * them.
	 */
	private void updateItem(ExpressNowOrder order) {
		if (order != null) {
			for (int i = 0; i < getViewDataPresenter().getData().size(); i++) {
				BaseRvViewModel baseItem = (BaseRvViewModel) getViewDataPresenter().getData().get(i);
				if (ItemHistoryExpressNow.class.isInstance(baseItem)) {
					ItemHistoryExpressNow item = (ItemHistoryExpressNow) baseItem;
					if (item.getData().getId().equals(order.getId())) {
						item.setData(order);
						getViewDataPresenter().notifyItemChange(i);
						return;
					}
				}
			}
		}
	}

	/**
	 * Changes the range for the next load only; nothing here reloads the list.
	 */
	public void setCalFromDate(Calendar calFromDate) {
		this.calFromDate = calFromDate;
		getDataInteractor().setCalFromDate(calFromDate);
	}

	public void setCalToDate(Calendar calToDate) {
		this.calToDate = calToDate;
		getDataInteractor().setCalToDate(calToDate);
	}

	public void setStatus(String status) {
		this.status = status;
		getDataInteractor().setStatus(status);
	}

}
