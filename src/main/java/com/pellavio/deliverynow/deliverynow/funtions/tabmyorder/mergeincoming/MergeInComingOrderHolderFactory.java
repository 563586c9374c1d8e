/*
 * Builds list rows for two view types, plain incoming orders and incoming ExpressNow orders,
 * wiring the click listeners given at construction into each new holder. Each ExpressNow row has a
 * map, and its map presenter is kept in a map so that resume, pause, lowMemory and destroy can
 * pass the matching map lifecycle call to every one. The owner must call destroy to release the
 * maps and empty the collection.
 */
package com.pellavio.deliverynow.deliverynow.funtions.tabmyorder.mergeincoming;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.deliverynow.funtions.expressnow.myexpressnow.incoming.InComingExpressNowHolder;
import com.pellavio.deliverynow.deliverynow.funtions.expressnow.myexpressnow.incoming.OnClickViewRequestDetailListener;
import com.pellavio.deliverynow.deliverynow.funtions.orderstatus.OnClickRepayListener;
import com.pellavio.deliverynow.deliverynow.funtions.tabmyorder.coming.InComingWidthStatusHolder;
import com.pellavio.deliverynow.deliverynow.funtions.tabmyorder.coming.orderstatusview.OnClickItemStepOrderListener;
import com.pellavio.deliverynow.deliverynow.views.mappresenter.BaseMapViewPresenter;

import java.util.HashMap;
import java.util.Map;

public class MergeInComingOrderHolderFactory extends BaseRvViewHolderFactory {

    /**
     * Keyed by creation order; every map presenter kept here must receive the resume, pause,
     * low-memory and destroy calls.
     */
    private HashMap<Integer, BaseMapViewPresenter> mapOrderInComingPresenters = new HashMap<>();

    private OnClickRepayListener onClickRepayListener;
    private OnClickItemStepOrderListener onClickItemStepOrderListener;
    private OnClickViewRequestDetailListener onClickViewRequestDetailListener;

    public MergeInComingOrderHolderFactory(FragmentActivity activity, OnClickItemStepOrderListener onClickItemStepOrderListener,
                                           OnClickViewRequestDetailListener onClickViewRequestDetailListener, OnClickRepayListener onClickRepayListener) {
        super(activity);
        this.onClickItemStepOrderListener = onClickItemStepOrderListener;
        this.onClickViewRequestDetailListener = onClickViewRequestDetailListener;
        this.onClickRepayListener = onClickRepayListener;
    }

    @Override
    public BaseRvViewHolder createViewHolder(ViewGroup viewGroup, int viewType) {
        BaseRvViewHolder viewHolder = null;
        // Only types 12 and 13 are handled. Any other type returns null.
        switch (viewType) {
            // incoming order
            case 12:
                // Plain incoming rows get the step and repay listeners but no request-detail
                // listener.
                viewHolder = new InComingWidthStatusHolder(viewGroup, this);
                InComingWidthStatusHolder inComingWidthStatusHolder = (InComingWidthStatusHolder) viewHolder;
                inComingWidthStatusHolder.setOnClickViewStepOrderListener(onClickItemStepOrderListener);
                inComingWidthStatusHolder.setOnClickRepayListener(onClickRepayListener);
                break;
            // incoming ExpressNow order
            case 13:
                // ExpressNow rows get the request-detail and step listeners but no repay listener.
                viewHolder = new InComingExpressNowHolder(viewGroup, R.layout.dn_item_incoming_expressnow_order, this);
                InComingExpressNowHolder inComingExpressHolder = (InComingExpressNowHolder) viewHolder;
                inComingExpressHolder.setOnClickViewRequestDetailListener(this.onClickViewRequestDetailListener);
                inComingExpressHolder.setOnClickViewStepOrderListener(this.onClickItemStepOrderListener);
                // The map is created here with no saved state, so its presenter already exists
                // when it is stored below.
                inComingExpressHolder.mapViewItemOnCreate(null);
                // The holder is not bound yet, so each presenter is keyed by creation order and
                // every created map receives the lifecycle calls.
                if (!mapOrderInComingPresenters.containsKey(mapOrderInComingPresenters.size())) {
                    mapOrderInComingPresenters.put(mapOrderInComingPresenters.size(), inComingExpressHolder.getMapInComingExpressPresenter());
                }
                break;

        }
        return viewHolder;
    }

    public void resume() {
        // Iteration follows HashMap order, so presenters are not guaranteed to resume in creation
        // order. The same holds for pause, low memory and destroy.
        for (Map.Entry<Integer, BaseMapViewPresenter> mapViewPresenterEntry : mapOrderInComingPresenters.entrySet()) {
            mapViewPresenterEntry.getValue().mapViewOnResume();
        }
    }

    public void pause() {
        for (Map.Entry<Integer, BaseMapViewPresenter> mapViewPresenterEntry : mapOrderInComingPresenters.entrySet()) {
            mapViewPresenterEntry.getValue().mapViewOnPause();
        }
    }

    public void lowMemory() {
        for (Map.Entry<Integer, BaseMapViewPresenter> mapViewPresenterEntry : mapOrderInComingPresenters.entrySet()) {
            mapViewPresenterEntry.getValue().mapViewOnLowMemory();
        }
    }

    public void destroy() {
        for (Map.Entry<Integer, BaseMapViewPresenter> mapViewPresenterEntry : mapOrderInComingPresenters.entrySet()) {
            mapViewPresenterEntry.getValue().mapViewOnDestroy();
        }
        // After the clear, keys start again from 0, and later lifecycle calls reach only maps
        // created after this point.
        mapOrderInComingPresenters.clear();
    }

}
