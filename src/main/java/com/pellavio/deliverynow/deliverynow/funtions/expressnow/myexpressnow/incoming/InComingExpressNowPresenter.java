/*
 * Drives the refreshable, single-column list of incoming express-now orders. It creates the holder
 * factory, passing itself as both click listener, and the interactor that fetches the orders. Each
 * received ExpressNowOrder is wrapped as an ItemInComingExpressNow row. A detail click on a row
 * opens the express-now status screen for that order's id. Step clicks change the expanded flag of
 * the row model at the clicked position and then refresh that single row. initData starts the
 * first load.
 */
package com.pellavio.deliverynow.deliverynow.funtions.expressnow.myexpressnow.incoming;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.pellavio.base.listview.divider.BaseDividerItemDecoration;
import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.base.presenter.BaseHFLVRefreshPresenter;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.models.Order;
import com.pellavio.deliverynow.common.utils.DNFoodyAction;
import com.pellavio.deliverynow.common.utils.TransformUtil;
import com.pellavio.deliverynow.deliverynow.funtions.expressnow.models.ExpressNowOrder;
import com.pellavio.deliverynow.deliverynow.funtions.expressnow.responses.ListExpressNowOrderResponse;
import com.pellavio.deliverynow.deliverynow.funtions.tabmyorder.coming.orderstatusview.OnClickItemStepOrderListener;
import com.pellavio.utils.FUtils;

public class InComingExpressNowPresenter extends BaseHFLVRefreshPresenter<ListExpressNowOrderResponse,
        InComingExpressNowHolderFactory, InComingExpressNowInteractor>
        implements OnClickViewRequestDetailListener, OnClickItemStepOrderListener {

    public InComingExpressNowPresenter(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public void initUI(View rootView) {
        super.initUI(rootView);

        setBackgroundColor(FUtils.getColor(R.color.white));
    }

    @NonNull
    @Override
    protected InComingExpressNowHolderFactory createHolderFactory() {
        // The same presenter instance serves as both the step-order listener and the
        // request-detail listener for every holder.
        return new InComingExpressNowHolderFactory(getActivity(), this, this);
    }

    @Override
    protected int getDefaultNumberColumn() {
        return 1;
    }

    @Override
    protected void handleSuccessDataReceived(ListExpressNowOrderResponse data) {
        // Each element of the response's order list is cast to ExpressNowOrder and wrapped in a
        // row model, and the converted list is passed to addAllData.
        addAllData(TransformUtil.transformList(data.getExpressNowOrders(), item -> new ItemInComingExpressNow((ExpressNowOrder) item)));
    }

    @Override
    public void onItemClicked(View view, int position, Object item) {

    }

    @Override
    public InComingExpressNowInteractor createDataInteractor() {
        return new InComingExpressNowInteractor(getViewDataPresenter(), getTaskManager());
    }

    @Nullable
    @Override
    protected BaseDividerItemDecoration createItemDecoration() {
        // Returns no divider decoration for the rows.
        return null;
    }

    @Override
    public void onClickViewRequestDetail(ExpressNowOrder expressNowOrder) {
        DNFoodyAction.openExpressNowStatus(getActivity(), expressNowOrder.getId());
    }

    @Override
    public void onClickDetail(Order order) {
    }

    @Override
    public void onClickDetail(ExpressNowOrder expressNowOrder) {
        // Both detail callbacks for express-now orders lead to the same status screen, keyed by
        // the order id.
        onClickViewRequestDetail(expressNowOrder);
    }

    @Override
    public void onClickPrevious(int position) {
        ((BaseRvViewModel) getViewDataPresenter().getData().get(position)).setExpaned(true);
        getViewDataPresenter().notifyItemChange(position);
    }

    @Override
    public void onClickToggleExpandCollapse(int position) {
        // Reads the current flag and stores its inverse, so false becomes true and true becomes
        // false. Only that position is then notified for redraw.
        boolean isExpand = ((BaseRvViewModel) getViewDataPresenter().getData().get(position)).isExpaned();
        ((BaseRvViewModel) getViewDataPresenter().getData().get(position)).setExpaned(!isExpand);
        getViewDataPresenter().notifyItemChange(position);
    }

    @Override
    public void initData() {
        super.initData();
        // Loading starts only after the base initialization has run.
        loadData();
    }
}
