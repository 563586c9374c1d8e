/*
 * Shows a one-row horizontal strip of related delivery places for a given id, loading them page by
 * page in the background. setupView builds the list and, if an id is already set, starts the first
 * request; setResId starts it later once the view is built. One RequestRelatedPlacesParam object
 * is kept across requests and holds the paging counters. Each successful response appends to the
 * shared data list, and onLoadMore asks for another page only while fewer items have arrived than
 * the server's total. The section stays hidden until a response brings at least one item.
 */
package com.pellavio.deliverynow.deliverynow.funtions.menuorderdelivery.views.relatedhorizontal;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.adapters.BaseAdapter;
import com.pellavio.base.listview.divider.BaseDividerItemDecoration;
import com.pellavio.deliverynow.common.dividers.SpacingItemDecoration;
import com.pellavio.deliverynow.common.factoryviewholder.BaseViewHolderFactory;
import com.pellavio.deliverynow.common.listeners.EndlessRecyclerOnScrollListener;
import com.pellavio.deliverynow.common.models.ResDelivery;
import com.pellavio.deliverynow.common.ui.fragments.GridLayoutManagerWithLayoutEvent;
import com.pellavio.deliverynow.common.utils.DNUtilFuntions;
import com.pellavio.deliverynow.common.views.BaseView;
import com.pellavio.deliverynow.deliverynow.funtions.menuorderdelivery.RequestRelatedPlacesParam;
import com.pellavio.deliverynow.deliverynow.response.ListResDeliveryResponse;
import com.pellavio.deliverynow.deliverynow.tasks.GetRelatedPlacesTask;
import com.pellavio.utils.FLog;
import com.pellavio.utils.ValidUtil;

import java.util.ArrayList;

public class HorizontalRelatedPlacesView extends BaseView implements EndlessRecyclerOnScrollListener.RecyclerViewOnScrollListener {

    private RecyclerView recyclerView;
    private EndlessRecyclerOnScrollListener endlessListener;
    private int itemWidth;
    private int itemHeight;
    private String resId;
    private boolean isFromRes;
    /**
     * Set once setupView has run; setResId only fires a request after this, because the list and
     * adapter do not exist before.
     */
    private boolean isInitView;
    private RelatedPlacesAdapter adapter;
    /**
     * Backing list handed to the adapter; responses append to it and setRelatedDeliveryRes refills
     * it in place.
     */
    private ArrayList<ResDelivery> data = new ArrayList<>();
    /**
     * Created on first use and then reused, so totalCount, resultCount and nextItemId carry over
     * between page requests.
     */
    private RequestRelatedPlacesParam param;
    private Activity activity;
    private GetRelatedPlacesTask getRelatedPlacesTask;
    private View llRelated;

    public HorizontalRelatedPlacesView(Context context) {
        super(context);
        this.activity = (Activity) context;
        initView(context);
    }

    public HorizontalRelatedPlacesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        this.activity = (Activity) context;
    }

    public HorizontalRelatedPlacesView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        this.activity = (Activity) context;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.dn_partial_related_places;
    }

    @Override
    public void setupView() {
        this.activity = (Activity) mContext;

        // Cards take 60% of the screen width and 50% of it for height, minus the offset on each
        // side; e.g. widthScreen 1080 and a 20 px offset give 648 - 40 = 608 wide by 540 - 40 =
        // 500 high.
        itemWidth = (int) (widthScreen * 0.6) - getResources().getDimensionPixelOffset(R.dimen.dn_item_offset10) * 2;
        itemHeight = (int) (widthScreen * 0.5) - getResources().getDimensionPixelOffset(R.dimen.dn_item_offset10) * 2;

        // one row, horizontal orientation (0)
        GridLayoutManagerWithLayoutEvent linearLayoutManager =
                new GridLayoutManagerWithLayoutEvent(mContext, 1,
                        0, false);
        endlessListener = new EndlessRecyclerOnScrollListener(linearLayoutManager, this);
        this.llRelated = (View) findViewId(R.id.ll_related);
        this.recyclerView = (RecyclerView) findViewId(R.id.recycler_view_related_places);
        // The holder factory reads itemWidth and itemHeight here, so both must be computed above
        // first.
        this.adapter = new RelatedPlacesAdapter(data, getBaseViewHolderFactory(activity));

        this.recyclerView.addOnScrollListener(endlessListener);
        this.recyclerView.setLayoutManager(linearLayoutManager);
        this.recyclerView.setAdapter(adapter);
        this.recyclerView.addItemDecoration(getDivider());
        this.recyclerView.setNestedScrollingEnabled(false);

        isInitView = true;
        if (!TextUtils.isEmpty(resId)) {
            getRequestRelatedPlacesParam();
            getGetRelatedPlaces(getRequestRelatedPlacesParam());
        }
        // Hidden until a request callback finds items, so an empty or failed load never shows a
        // blank strip.
        showRelated(false);
    }

    @Override
    public void onLoadMore(int currentPage) {
        // Pages only while items are still expected; with requestCount 10 and a total of 25,
        // resultCount goes 10, 20, 25 and the third page ends paging.
        if (param.totalCount > param.resultCount) {
            getGetRelatedPlaces(getRequestRelatedPlacesParam());
        }
    }

    @Override
    public void onScrollToBottom() {

    }

    @Override
    public void onScrollToTop() {

    }


    public void setResId(String resId) {
        this.resId = resId;
        if (!TextUtils.isEmpty(resId) && isInitView) {
            getRequestRelatedPlacesParam();
            // A totalCount of 0 means no successful response has set the total yet, so only then
            // is the first page requested; otherwise the call just updates the id on the param.
            if (param.totalCount == 0) {
                getGetRelatedPlaces(param);
            }
        }
    }

    public void setFromRes(boolean fromRes) {
        this.isFromRes = fromRes;
    }

    public void setRelatedDeliveryRes(ArrayList<ResDelivery> deliveries) {
        // Replaces the current items rather than appending; null leaves the list empty. Visibility
        // is not changed here.
        data.clear();
        if (deliveries != null) {
            data.addAll(deliveries);
        }
        adapter.notifyDataSetChanged();
    }

    protected void showRelated(boolean isShow) {
        llRelated.setVisibility(isShow ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(!isShow ? View.GONE : View.VISIBLE);
    }

    private BaseViewHolderFactory getBaseViewHolderFactory(Activity activity) {
        return new RelatedPlacesHolderFactory(activity, itemWidth, itemHeight);
    }

    protected BaseDividerItemDecoration getDivider() {
        return new SpacingItemDecoration(1, getResources().getDimensionPixelOffset(R.dimen.item_offset4), false);
    }

    private void getGetRelatedPlaces(final RequestRelatedPlacesParam param) {
        // The previous task is passed to checkAndCancelTasks before a new one replaces it in the
        // same field.
        DNUtilFuntions.checkAndCancelTasks(this.getRelatedPlacesTask);
        if (this.activity != null) {
            this.getRelatedPlacesTask = new GetRelatedPlacesTask(this.activity, param, false, new OnAsyncTaskCallBack<ListResDeliveryResponse>() {
                @Override
                public void onPostExecute(ListResDeliveryResponse data) {
                    if (data != null) {
                        if (data.isHttpStatusOK()) {
                            // The total is recorded from the first successful response only, while
                            // resultCount accumulates each page's count.
                            if (param.totalCount == 0)
                                param.totalCount = data.getTotalCount();
                            param.resultCount += data.getResultCount();
                            param.nextItemId = data.getNextItemId();
                            // Appends, so each page adds to what is already shown; the section is
                            // shown when the combined list is non-empty.
                            HorizontalRelatedPlacesView.this.data.addAll(data.getResDeliveries());
                            if (!ValidUtil.isListEmpty(HorizontalRelatedPlacesView.this.data)) {
                                HorizontalRelatedPlacesView.this.adapter.notifyDataSetChanged();
                                HorizontalRelatedPlacesView.this.showRelated(true);
                            } else {
                                HorizontalRelatedPlacesView.this.showRelated(false);
                            }
                        } else {
                            // On an error status or a null response the strip is hidden only when
                            // nothing was loaded before, so earlier pages stay visible.
                            if (ValidUtil.isListEmpty(HorizontalRelatedPlacesView.this.data)) {
                                HorizontalRelatedPlacesView.this.showRelated(false);
                            }
                        }
                    } else {
                        if (ValidUtil.isListEmpty(HorizontalRelatedPlacesView.this.data)) {
                            HorizontalRelatedPlacesView.this.showRelated(false);
                        }
                    }
                }
            });
            this.getRelatedPlacesTask.execute();
        } else {
            FLog.i(HorizontalRelatedPlacesView.class.getSimpleName(), "Activity is null");
        }
    }

    private RequestRelatedPlacesParam getRequestRelatedPlacesParam() {
        // Refreshes requestCount, deliveryId and isFromRes on every call but leaves the paging
        // counters untouched, so a new resId does not reset totalCount or resultCount.
        if (this.param == null) {
            this.param = new RequestRelatedPlacesParam();
        }
        this.param.requestCount = 10;
        this.param.deliveryId = this.resId;
        this.param.isFromRes = this.isFromRes;
        return this.param;

    }


    /**
     * Adds nothing to BaseAdapter; all row creation comes from the holder factory.
     */
    private static class RelatedPlacesAdapter extends BaseAdapter<ResDelivery> {
        public RelatedPlacesAdapter(ArrayList<ResDelivery> resDeliveries, BaseViewHolderFactory factory) {
            super(resDeliveries, factory);
        }
    }

}
