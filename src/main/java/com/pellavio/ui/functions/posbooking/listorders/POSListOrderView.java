/*
 * Refreshable single-column list presenter for the user's POS order history. initData starts a
 * refresh, POSListOrderDI loads the pages, and handleSuccessDataReceived wraps each
 * POSHistoryOrder in an OrderHistoryHeaderModel and appends it. Every row is a POSOrderHeaderItem,
 * and tapping an order row opens that order's detail screen by order id.
 */
package com.pellavio.ui.functions.posbooking.listorders;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.base.presenter.BaseHFLVRefreshPresenter;
import com.pellavio.base.presenter.view.BaseCommonViewDIPresenter;
import com.pellavio.id.activity.R;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.functions.posbooking.model.POSHistoryOrder;
import com.pellavio.ui.functions.posbooking.response.PosOderOfUserResponse;
import com.pellavio.utils.TransformUtil;
import com.pellavio.utils.ValidUtil;

import java.util.List;

public class POSListOrderView extends BaseHFLVRefreshPresenter<PosOderOfUserResponse, BaseRvViewHolderFactory, POSListOrderDI> {

    public POSListOrderView(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public void initData() {
        super.initData();
        // The first page is requested as soon as data is initialised, with no user action needed.
        mainViewPresenter.refresh();
    }

    @NonNull
    @Override
    protected BaseRvViewHolderFactory createHolderFactory() {
        return new BaseRvViewHolderFactory(activity) {

            @Override
            public BaseRvViewHolder createViewHolder(ViewGroup parent, int viewType) {
                POSOrderHeaderItem posOrderListItem = new POSOrderHeaderItem(parent,R.layout.pos_order_detail_header_item);
                posOrderListItem.setHolderFactory(this);
                return posOrderListItem;
            }

        };
    }

    @Override
    public POSListOrderDI createDataInteractor() {
        // The cast needs mainViewPresenter to be a BaseCommonViewDIPresenter, as POSListOrderDI's
        // constructor requires.
        return new POSListOrderDI((BaseCommonViewDIPresenter) mainViewPresenter,getTaskManager());
    }

    @Override
    protected int getDefaultNumberColumn() {
        return 1;
    }

    @Override
    protected void handleSuccessDataReceived(PosOderOfUserResponse data) {
        List<POSHistoryOrder> orders = data.getOrders();
        if (!ValidUtil.isListEmpty(orders)) {
            // Each order is wrapped and appended through addData inside the mapping lambda.
            TransformUtil.transformList(orders, order -> {
                OrderHistoryHeaderModel orderDetailHeaderModel = new OrderHistoryHeaderModel();
                orderDetailHeaderModel.setData(order);
                addData(orderDetailHeaderModel);
                return orderDetailHeaderModel;
            });
        }else if (ValidUtil.isListEmpty(getViewDataPresenter().getData())) {
            // An empty page shows the empty view only when the list holds no orders yet, so a
            // later load-more page that returns no orders leaves the list as it is.
            getLoadingStateView().showEmptyView(getContext().getString(R.string.TEXT_EMPTY_POS), "");
        }

    }

    @Override
    public void onItemClicked(View view, int position, Object item) {
        List<BaseRvViewModel> data = getViewDataPresenter().getData();
        BaseRvViewModel baseRvViewModel = data.get(position);
        if(baseRvViewModel instanceof OrderHistoryHeaderModel){
            OrderHistoryHeaderModel orderDetailHeaderModel = (OrderHistoryHeaderModel) baseRvViewModel;
            FoodyAction.openPOSOrderDetail(activity, orderDetailHeaderModel.getData().getId());
        }
    }
}
