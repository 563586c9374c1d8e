/*
 * Shows a horizontal, single-row list of deals without swipe-to-refresh. It creates its own
 * DealOrderInteractor and DealOrderHolderFactory and starts loading in initData. Each successful
 * response is wrapped into DealOrderViewModel rows. The whole box is hidden when a response has no
 * deals, and a ShowBoxListener is told whether the box is visible. loadDataIfNeed, refreshData and
 * clearData let the host reload or empty the list.
 */
package com.pellavio.deliverynow.deliverynow.funtions.homecategory.refactorhome.boxdeal;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.pellavio.base.listview.divider.BaseDividerItemDecoration;
import com.pellavio.base.presenter.view.BaseLVRefreshPresenter;
import com.pellavio.base.presenter.view.BaseListViewPresenter;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.dividers.SpacingItemDecoration;
import com.pellavio.deliverynow.common.utils.TransformUtil;
import com.pellavio.deliverynow.deliverynow.funtions.homecategory.refactorhome.ShowBoxListener;
import com.pellavio.deliverynow.deliverynow.models.DeliveryDeal;
import com.pellavio.deliverynow.deliverynow.response.DeliveryDealResponse;
import com.pellavio.utils.FUtils;

import java.util.ArrayList;

public class DealOrderPresenter extends BaseLVRefreshPresenter<DeliveryDealResponse, DealOrderHolderFactory, DealOrderInteractor> {
    private ShowBoxListener showBoxListener;

    public DealOrderPresenter(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public void initUI(View rootView) {
        super.initUI(rootView);
        setBackgroundResource(R.color.white);

        // Turns off nested scrolling so the horizontal list does not take part in nested scrolling
        // with a scrolling parent.
        getViewDataPresenter().setNestedScrollingEnabled(false);
    }

    @NonNull
    @Override
    protected DealOrderHolderFactory createHolderFactory() {
        return new DealOrderHolderFactory(getActivity());
    }

    @Override
    public boolean hasSwipeRefreshLayout() {
        return false;
    }

    @Override
    protected int getDefaultNumberColumn() {
        return 1;
    }

    /**
     * Adds the page to the existing rows instead of replacing them, then sets visibility from this
     * page alone. For example, a response with 0 deals sets the root to GONE and calls
     * onShowBoxDealOrder(false), even if earlier pages had rows.
     */
    @Override
    protected void handleSuccessDataReceived(DeliveryDealResponse result) {
        ArrayList<DeliveryDeal> deliveryDeals = result.getDeliveryDeals();
        addAllData(TransformUtil.transformList(deliveryDeals,
                deliveryDeal -> new DealOrderViewModel((DeliveryDeal) deliveryDeal)));

        boolean show = deliveryDeals.size() > 0;
        getViewRoot().setVisibility(!show ? View.GONE : View.VISIBLE);
        if (showBoxListener != null) {
            showBoxListener.onShowBoxDealOrder(show);
        }
    }

    @Override
    public void onItemClicked(View view, int position, Object item) {

    }

    @Override
    @Nullable
    protected BaseDividerItemDecoration createItemDecoration() {
        // Adds 4 dp spacing between items in the single column.
        return new SpacingItemDecoration(getDefaultNumberColumn(), FUtils.convertDipToPixels(4), false);
    }

    @Override
    public void initData() {
        // Runs the base setup first, then requests the first page.
        super.initData();
        loadData();
    }

    @Override
    public boolean isLayoutHorizontal() {
        return true;
    }

    @Override
    public DealOrderInteractor createDataInteractor() {
        // The anonymous subclass also records the server's result count as the current total after
        // the normal handling. The base presenter can then compare it with the loaded rows.
        return new DealOrderInteractor(getViewDataPresenter(), getTaskManager()) {
            @Override
            public void handleDataReceived(CloudResponse result) {
                super.handleDataReceived(result);
                setCurrentTotalCount(result.getResultCount());
            }
        };
    }

    @Override
    protected int getLayoutType() {
        return 1;
    }

    @Override
    protected int getLayoutStyle() {
        return 4;
    }

    public void setShowBoxListener(ShowBoxListener showBoxListener) {
        this.showBoxListener = showBoxListener;
    }

    /**
     * Loads only when the list holds no rows, so calling it again after data has arrived does not
     * send a new request.
     */
    public void loadDataIfNeed() {
        if (((BaseListViewPresenter) getViewDataPresenter()).getData().size() == 0) {
            initData();
        }
    }

    /**
     * Resets the deal type to ongoing and empties the rows before reloading, so the new first page
     * does not pile onto old ones.
     */
    public void refreshData() {
        getDataInteractor().setDealType(DealType.ongoing);
        ((BaseListViewPresenter) getViewDataPresenter()).getData().clear();
        initData();
    }

    /**
     * Empties the backing list only, and starts no request.
     */
    public void clearData() {
        ((BaseListViewPresenter) getViewDataPresenter()).getData().clear();
    }
}
