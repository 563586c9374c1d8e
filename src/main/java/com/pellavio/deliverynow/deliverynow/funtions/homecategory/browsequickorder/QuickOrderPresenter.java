/*
 * Shows a one-column list of delivery restaurants on a white background, and starts loading as
 * soon as initData runs. QuickOrderInteractor fetches the data, and BaseHFLVRefreshPresenter
 * supplies the list and refresh handling. Each response is ordered with
 * DNUtilFuntions.sortListResDeliveryByDistance and wrapped row by row in ItemResModel. The same
 * ordered list is also handed to an optional listener. Tapping a row opens that restaurant's
 * delivery menu.
 */
package com.pellavio.deliverynow.deliverynow.funtions.homecategory.browsequickorder;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.pellavio.base.presenter.BaseHFLVRefreshPresenter;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.models.ResDelivery;
import com.pellavio.deliverynow.common.utils.DNFoodyAction;
import com.pellavio.deliverynow.common.utils.DNUtilFuntions;
import com.pellavio.deliverynow.common.utils.TransformUtil;
import com.pellavio.deliverynow.deliverynow.funtions.infodelivery.choosebranch.ItemResModel;
import com.pellavio.deliverynow.deliverynow.response.ListResDeliveryResponse;
import com.pellavio.utils.FUtils;

import java.util.List;

public class QuickOrderPresenter extends BaseHFLVRefreshPresenter<ListResDeliveryResponse,
        QuickOrderHolderFactory, QuickOrderInteractor> {
    /**
     * May be null; results are then shown but not forwarded.
     */
    private OnGetQuickOrderListener onGetQuickOrderListener;

    public QuickOrderPresenter(FragmentActivity activity, OnGetQuickOrderListener onGetQuickOrderListener) {
        super(activity);
        this.onGetQuickOrderListener = onGetQuickOrderListener;
    }

    @Override
    public void initUI(View viewRoot) {
        super.initUI(viewRoot);
        setBackgroundColor(FUtils.getColor(R.color.white));
    }

    @NonNull
    @Override
    protected QuickOrderHolderFactory createHolderFactory() {
        return new QuickOrderHolderFactory(getActivity());
    }

    @Override
    protected int getDefaultNumberColumn() {
        return 1;
    }

    @Override
    public void initData() {
        super.initData();
        // The first request starts here, so the list fills without the user triggering a refresh.
        loadData();
    }

    @Override
    protected void handleSuccessDataReceived(ListResDeliveryResponse data) {
        // A missing or empty restaurant list adds no rows and does not call the listener.
        if (data.getResDeliveries() == null || data.getResDeliveries().size() <= 0) {
            return;
        }

        // The same sort is applied to data.getResDeliveries() for the check here, for the rows and
        // for the listener.
        List<ResDelivery> listRes = DNUtilFuntions.sortListResDeliveryByDistance(data.getResDeliveries());
        if (listRes != null && listRes.size() > 0) {
            addAllData(TransformUtil.transformList(DNUtilFuntions.sortListResDeliveryByDistance(data.getResDeliveries()), input -> new ItemResModel((ResDelivery) input)));
            if (onGetQuickOrderListener != null) {
                onGetQuickOrderListener.onGetQuickOrder(DNUtilFuntions.sortListResDeliveryByDistance(data.getResDeliveries()));
            }
        }
    }

    @Override
    public QuickOrderInteractor createDataInteractor() {
        return new QuickOrderInteractor(getViewDataPresenter(), getTaskManager());
    }

    @Override
    public void onItemClicked(View v, int position, Object object) {
        // Clicks on any object that is not an ItemResModel are ignored.
        if (ItemResModel.class.isInstance(object)) {
            ItemResModel resModel = (ItemResModel) object;
            DNFoodyAction.openMenuDeliveryNow(getActivity(), resModel.getData(), true);
        }
    }
}
