/*
 * Drives a single-column, refreshable list of one brand's restaurants. Data comes from the
 * interactor created here. On success, the restaurants are reordered with open ones first, each
 * group keeping distance order, and are then wrapped as ItemResModel rows. The first restaurant in
 * that order goes to the title callback, and row taps are unwrapped back to ResDelivery for the
 * click listener.
 */
package com.pellavio.deliverynow.deliverynow.funtions.allresofbrand;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.pellavio.base.listener.OnDIPCallbackListener;
import com.pellavio.base.presenter.BaseHFLVRefreshPresenter;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.listeners.OnItemClickListener;
import com.pellavio.deliverynow.common.models.ResDelivery;
import com.pellavio.deliverynow.common.utils.DNUtilFuntions;
import com.pellavio.deliverynow.common.utils.TransformUtil;
import com.pellavio.deliverynow.deliverynow.funtions.infodelivery.choosebranch.ItemResModel;
import com.pellavio.deliverynow.deliverynow.response.ListResDeliveryResponse;
import com.pellavio.utils.ValidUtil;

import java.util.ArrayList;

public class AllResOfBrandPresenter extends BaseHFLVRefreshPresenter<ListResDeliveryResponse, AllResOfBrandHolderFactory, AllResOfBrandInteractor> {

    private String brandId;
    private String cityId;
    private OnItemClickListener<ResDelivery> onItemClickListener;
    private OnDIPCallbackListener<ResDelivery> dipCallbackListener;
    /**
     * Read by updateTitle; this class never assigns it, so it stays false and the title callback
     * runs on every successful load that has at least one restaurant.
     */
    private boolean isUpdateTile;

    public AllResOfBrandPresenter(FragmentActivity activity, String brandId, String cityId,
                                  OnItemClickListener<ResDelivery> onItemClickListener,
                                  OnDIPCallbackListener<ResDelivery> dipCallbackListener) {
        super(activity);
        this.brandId = brandId;
        this.cityId = cityId;
        this.onItemClickListener = onItemClickListener;
        this.dipCallbackListener = dipCallbackListener;
    }

    @Override
    public void initUI(View view) {
        super.initUI(view);
        setBackgroundResource(R.color.white);
    }

    @Override
    @NonNull
    protected AllResOfBrandHolderFactory createHolderFactory() {
        return new AllResOfBrandHolderFactory(getActivity());
    }

    @Override
    protected int getDefaultNumberColumn() {
        return 1;
    }

    @Override
    protected void handleSuccessDataReceived(ListResDeliveryResponse response) {
        ArrayList<ResDelivery> resDeliveries = sortListOpenResDelivery(response.getResDeliveries());
        // Null when the sorted list is empty, in which case the title is left unchanged.
        ResDelivery firstResDelivery = !ValidUtil.isListEmpty(resDeliveries) ? resDeliveries.get(0) : null;
        updateTitle(firstResDelivery);

        // Each restaurant is wrapped in an ItemResModel; onItemClicked checks for and unwraps the
        // same type.
        addAllData(TransformUtil.transformList(resDeliveries, data -> new ItemResModel(data)));
    }

    /**
     * Sorts by distance first, then splits the list into open and closed restaurants while keeping
     * their order, so distance order holds within each group. Example: A at 1 km closed, B at 2 km
     * open and C at 3 km open come out as B, C, A. Restaurants with null operating info are
     * dropped entirely, and an empty result from the distance sort gives an empty list.
     */
    private ArrayList<ResDelivery> sortListOpenResDelivery(ArrayList<ResDelivery> deliveryListResponse) {
        ArrayList<ResDelivery> resDeliverySort = new ArrayList<>();
        ArrayList<ResDelivery> resDeliverySortByDistance = DNUtilFuntions.sortListResDeliveryByDistance(deliveryListResponse);
        if (!ValidUtil.isListEmpty(resDeliverySortByDistance)) {
            ArrayList<ResDelivery> resDeliverySortOpen = new ArrayList<>();
            ArrayList<ResDelivery> resDeliverySortNonOpen = new ArrayList<>();
            for (ResDelivery res : resDeliverySortByDistance) {
                if (res.getOperating() != null) {
                    if (res.getOperating().isOpen()) {
                        resDeliverySortOpen.add(res);
                    } else {
                        resDeliverySortNonOpen.add(res);
                    }
                }
            }
            resDeliverySort.addAll(resDeliverySortOpen);
            resDeliverySort.addAll(resDeliverySortNonOpen);
        }
        return resDeliverySort;
    }

    @Override
    public void onItemClicked(android.view.View view, int position, java.lang.Object data) {
        // Taps are ignored when there is no listener, and items that are not an ItemResModel are
        // skipped.
        if (onItemClickListener == null) return;
        if (ItemResModel.class.isInstance(data)) {
            ItemResModel item = (ItemResModel) data;
            onItemClickListener.onItemClick((ResDelivery) item.getData(), position);
        }
    }

    @Override
    public void initData() {
        super.initData();
        // Starts the first fetch right after the base setup.
        loadData();
    }

    @Override
    public AllResOfBrandInteractor createDataInteractor() {
        return new AllResOfBrandInteractor(getViewDataPresenter(), getTaskManager(), brandId, cityId);
    }

    private void updateTitle(ResDelivery firstResDelivery) {
        // Skipped when there is no listener or no restaurant to take the brand name from.
        if (dipCallbackListener != null && !isUpdateTile && firstResDelivery != null) {
            dipCallbackListener.onLoadDataSuccess(firstResDelivery);
        }
    }
}
