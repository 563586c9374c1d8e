/*
 * Builds and drives a two-column grid of related deliveries under a push-down-service row.
 * initData adds the service row, refreshes the list and starts loadData. The loaded response
 * arrives in handleSuccessDataReceived, which appends a header, one related item per delivery and,
 * if more results exist, a load-more row. Tapping that row reaches onClickViewMore through the
 * listener the factory attaches. onClickViewMore asks the interactor for the next page, and
 * onLoadMoreRelatedPlacesSuccess splices the results in ahead of the load-more row.
 * getSpanSizeLookup lets the service, header and load-more rows fill both columns.
 */
package com.pellavio.deliverynow.deliverynow.funtions.menuorderdelivery.refactor.pushdownservice;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.base.presenter.view.BaseListViewPresenter;
import com.pellavio.deliverynow.R;
import com.pellavio.base.listview.divider.BaseDividerItemDecoration;
import com.pellavio.deliverynow.common.dividers.SimpleDividerItemDecoration;
import com.pellavio.deliverynow.common.models.DNRvViewHolderType;
import com.pellavio.deliverynow.common.models.ResDelivery;
import com.pellavio.deliverynow.common.utils.TransformUtil;
import com.pellavio.deliverynow.deliverynow.response.ListResDeliveryResponse;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.ValidUtil;

import java.util.ArrayList;

public class PushDownServicePresenter extends BaseListViewPresenter<ListResDeliveryResponse, PushDownServiceViewHolderFactory, PushDownServiceInteractor>
        implements ItemLoadMoreRelatedViewHolder.OnClickViewMoreRelatedListener, IPushDownServiceView {

    /**
     * Kept only so createDataInteractor can pass it on to the interactor.
     */
    private String deliverId;
    private boolean isFromRestaurant;

    public PushDownServicePresenter(@NonNull FragmentActivity activity, View viewRoot, String deliveryId, boolean isFromRestaurant) {
        super(activity, viewRoot);
        this.deliverId = deliveryId;
        this.isFromRestaurant = isFromRestaurant;
    }

    @Override
    public void initUI(View view) {
        super.initUI(view);
        setBackgroundColor(FUtils.getColor(R.color.gray_dddddd));
    }

    @NonNull
    @Override
    protected PushDownServiceViewHolderFactory createHolderFactory() {
        return new PushDownServiceViewHolderFactory(getActivity(), this);
    }

    @Override
    protected int getDefaultNumberColumn() {
        // Grid column count; getSpanSizeLookup returns this same 2 for rows that must span the
        // full width.
        return 2;
    }

    @Override
    protected void handleSuccessDataReceived(ListResDeliveryResponse data) {
        ItemHeaderRelatedViewModel headerRelatedViewModel = new ItemHeaderRelatedViewModel();
        addData(headerRelatedViewModel);

        // Each ResDelivery becomes one ItemRelatedViewModel, so each one fills a single column.
        addAllData(TransformUtil.transformList(data.getResDeliveries(), o -> new ItemRelatedViewModel((ResDelivery) o)));

        // When the server holds more rows than it returned (for example a total of 25 against 10
        // returned), a load-more row goes last in the list.
        if (data.getTotalCount() > data.getResultCount()) {
            ItemLoadMoreRelatedViewModel loadMore = new ItemLoadMoreRelatedViewModel();
            addData(loadMore);
        }
        notifyDataSetChanged();
    }

    @Override
    public void onItemClicked(View view, int position, Object object) {
    }

    @Override
    public void initData() {
        // The service row is added and shown before loadData runs, so it is on screen while the
        // related list is still loading.
        ItemPushDownServiceViewModel itemPushDownService = new ItemPushDownServiceViewModel();
        addData(itemPushDownService);
        notifyDataSetChanged();
        loadData();
    }

    @Nullable
    @Override
    public PushDownServiceInteractor createDataInteractor() {
        // The presenter is passed twice; the last argument is this same instance acting as the
        // IPushDownServiceView that receives onLoadMoreRelatedPlacesSuccess.
        return new PushDownServiceInteractor(this, getTaskManager(), deliverId, isFromRestaurant, this);
    }

    @Override
    protected GridLayoutManager.SpanSizeLookup getSpanSizeLookup() {
        // The size check makes any position past the end of the data span one column instead of
        // reading out of range.
        return new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Service, header and load-more rows span the full width; related items take one column
                return getData().size() > position && (((BaseRvViewModel) getData().get(position)).getViewType() == DNRvViewHolderType.TYPE_PUSH_DOWN_SERVICE || ((BaseRvViewModel) getData().get(position)).getViewType() == DNRvViewHolderType.TYPE_HEADER
                        || ((BaseRvViewModel) getData().get(position)).getViewType() == DNRvViewHolderType.TYPE_LOAD_MORE) ? 2 : 1;
            }
        };
    }

    @Nullable
    @Override
    protected BaseDividerItemDecoration createItemDecoration() {
        return new SimpleDividerItemDecoration(getContext(), R.drawable.dn_line_transparent);
    }

    @Override
    public void onLoadMoreRelatedPlacesSuccess(ArrayList<ResDelivery> listDelivery, boolean showLoadMore) {
        // New items are inserted at the load-more row's index, which pushes that row down behind
        // them; with no load-more row present nothing is inserted.
        int indexItemLoadMore = getIndexItemLoadMore();
        if (indexItemLoadMore != -1) {
            getData().addAll(indexItemLoadMore, TransformUtil.transformList(listDelivery, o -> new ItemRelatedViewModel((ResDelivery) o)));
        }
        if (!showLoadMore) {
            // The lookup runs again because the insertion moved the load-more row; for example,
            // from index 11 with 10 new items it now sits at 21.
            int newIndexItemLoadMore = getIndexItemLoadMore();
            if (newIndexItemLoadMore != -1) {
                getData().remove(newIndexItemLoadMore);
            }
        }
        // The refresh starts where the load-more row stood, so it covers both the inserted items
        // and a removed row.
        getAdapter().notifyItemRangeChanged(indexItemLoadMore, getData().size());
    }

    @Override
    public void onClickViewMore() {
        getDataInteractor().loadMoreRelatedPlaces();
    }

    /**
     * Scans from the end because the load-more row is appended last; returns -1 for an empty list
     * or when no such row exists.
     */
    private int getIndexItemLoadMore() {
        if (!ValidUtil.isListEmpty(getData())) {
            for (int i = getData().size() - 1; i >= 0; i--) {
                if (ItemLoadMoreRelatedViewModel.class.isInstance(getData().get(i))) {
                    return i;
                }
            }
        }
        return -1;
    }
}
