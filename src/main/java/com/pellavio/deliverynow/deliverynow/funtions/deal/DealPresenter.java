/*
 * Drives a refreshable, one-column list of delivery deals. A DealOrderInteractor loads pages of
 * DeliveryDealResponse, each page's deals are wrapped as DealViewModel rows, and DealHolderFactory
 * draws them. The filter methods change the interactor's sort type or location and then call
 * refresh, so the next load uses the new setting. The first page's total count goes to the
 * listener given at construction, and tapping a row opens that restaurant's menu.
 */
package com.pellavio.deliverynow.deliverynow.funtions.deal;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.pellavio.base.listview.divider.BaseDividerItemDecoration;
import com.pellavio.base.listview.divider.SimpleDividerItemDecoration;
import com.pellavio.base.presenter.BaseHFLVRefreshPresenter;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.utils.DNFoodyAction;
import com.pellavio.deliverynow.common.utils.DoubleTouchPrevent;
import com.pellavio.deliverynow.common.utils.TransformUtil;
import com.pellavio.deliverynow.deliverynow.funtions.homecategory.refactorhome.boxdeal.DealOrderInteractor;
import com.pellavio.deliverynow.deliverynow.funtions.homecategory.refactorhome.boxdeal.DealType;
import com.pellavio.deliverynow.deliverynow.models.DeliveryDeal;
import com.pellavio.deliverynow.deliverynow.response.DeliveryDealResponse;
import com.pellavio.utils.FUtils;
import com.google.android.gms.maps.model.LatLng;

public class DealPresenter extends BaseHFLVRefreshPresenter<DeliveryDealResponse, DealHolderFactory, DealOrderInteractor> {
    /**
     * Built with 1000L; onItemClicked opens a menu only when its check() returns true.
     */
    private DoubleTouchPrevent doubleTouchPrevent = new DoubleTouchPrevent(1000L);
    /**
     * May be null; handleSuccessDataReceived then skips the count report.
     */
    private OnUpdateTotalDealCountListener onUpdateTotalDealCountListener;

    public DealPresenter(FragmentActivity activity, OnUpdateTotalDealCountListener onUpdateTotalDealCountListener) {
        super(activity);
        this.onUpdateTotalDealCountListener = onUpdateTotalDealCountListener;
    }

    @Override
    public void initUI(View view) {
        super.initUI(view);
        setBackgroundResource(R.color.white);
    }

    @NonNull
    @Override
    protected DealHolderFactory createHolderFactory() {
        return new DealHolderFactory(getActivity(), getDealType());
    }

    @Override
    protected int getDefaultNumberColumn() {
        return 1;
    }

    @Override
    protected void handleSuccessDataReceived(DeliveryDealResponse data) {
        // The count is sent only while the list is still empty, so pages appended after the first
        // do not report it again.
        if (getViewDataPresenter().getData().size() == 0 && onUpdateTotalDealCountListener != null)
            onUpdateTotalDealCountListener.onUpdateTotalCount(data.getTotalCount());
        // Each DeliveryDeal is wrapped in a DealViewModel before being added; the cast assumes the
        // response list holds only DeliveryDeal objects.
        addAllData(TransformUtil.transformList(data.getDeliveryDeals(), new TransformUtil.ITransformClass() {
            @Override
            public Object transform(Object input) {
                return new DealViewModel((DeliveryDeal) input);
            }
        }));
    }

    @Override
    public void onItemClicked(View view, int position, Object item) {
        // A null item is ignored; the cast relies on every row holding a DealViewModel, as
        // handleSuccessDataReceived adds them.
        if (item != null && doubleTouchPrevent.check()) {
            DealViewModel dealViewModel = (DealViewModel) item;
            DNFoodyAction.openMenuDeliveryNow(getActivity(), dealViewModel.getData().getResDelivery());
        }
    }

    @Override
    public void initData() {
        super.initData();
        // Starts the first load as soon as the base data setup is done.
        loadData();
    }

    @Override
    public DealOrderInteractor createDataInteractor() {
        return new DealOrderInteractor(getViewDataPresenter(), getTaskManager());
    }

    @Nullable
    @Override
    protected BaseDividerItemDecoration createItemDecoration() {
        return new SimpleDividerItemDecoration(getContext(), R.drawable.line_divider);
    }

    @Override
    protected String getNotFoundContentMsg() {
        return FUtils.getString(R.string.dn_txt_not_deal_to_show);
    }

    /**
     * Fixed to ongoing here; createHolderFactory passes it to every row, and a subclass can
     * override it to show another deal type.
     */
    protected DealType getDealType() {
        return DealType.ongoing;
    }

    /**
     * Each filter sets the sort type on the interactor before refresh, so the reload reads the new
     * value; all maps to a null value in SortTypeDeal.
     */
    public void filterAll() {
        getDataInteractor().setSortTypeDeal(SortTypeDeal.all);
        refresh();
    }

    public void filterMostDiscount() {
        getDataInteractor().setSortTypeDeal(SortTypeDeal.most_discount);
        refresh();
    }

    public void filterLatest() {
        getDataInteractor().setSortTypeDeal(SortTypeDeal.latest);
        refresh();
    }

    public void filterExpiringSoon() {
        getDataInteractor().setSortTypeDeal(SortTypeDeal.expiring_soon);
        refresh();
    }

    public void filterNoServiceCost() {
        getDataInteractor().setSortTypeDeal(SortTypeDeal.no_service_cost);
        refresh();
    }

    public void filterNearMe(LatLng latLng) {
        getDataInteractor().setLatLng(latLng);
        refresh();
    }

    public boolean isFilterNearMe() {
        return getDataInteractor().getSortTypeDeal() == SortTypeDeal.near_me;
    }
}
