/*
 * Builds the row view holders for the incoming express-now order list. Each holder is wired to the
 * two click listeners supplied by the owning presenter. The factory also caches the map presenter
 * of the first holder created for each view type. createViewHolder creates the holder, attaches
 * the listeners, runs mapViewItemOnCreate(null), and then records that holder's map presenter.
 */
package com.pellavio.deliverynow.deliverynow.funtions.expressnow.myexpressnow.incoming;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.deliverynow.funtions.tabmyorder.coming.orderstatusview.OnClickItemStepOrderListener;

import java.util.HashMap;

public class InComingExpressNowHolderFactory extends BaseRvViewHolderFactory {
    private OnClickViewRequestDetailListener onClickViewRequestDetailListener;
    private OnClickItemStepOrderListener onClickItemStepOrderListener;
    /**
     * Keyed by view type and written only inside createViewHolder; each key holds one map
     * presenter.
     */
    private HashMap<Integer, MapInComingExpressViewPresenter> mapOrderInComingPresenters = new HashMap<>();

    public InComingExpressNowHolderFactory(FragmentActivity context, OnClickItemStepOrderListener onClickItemStepOrderListener,
                                           OnClickViewRequestDetailListener onClickViewRequestDetailListener) {
        super(context);
        this.onClickItemStepOrderListener = onClickItemStepOrderListener;
        this.onClickViewRequestDetailListener = onClickViewRequestDetailListener;
    }

    @Override
    public BaseRvViewHolder createViewHolder(ViewGroup parent, int viewType) {
        // The factory passes itself into the holder along with the row layout.
        InComingExpressNowHolder inComingExpressHolder = new InComingExpressNowHolder<>(parent, R.layout.dn_item_incoming_expressnow_order, this);
        inComingExpressHolder.setOnClickViewRequestDetailListener(onClickViewRequestDetailListener);
        inComingExpressHolder.setOnClickViewStepOrderListener(onClickItemStepOrderListener);
        // Runs after both listeners are set and before the holder's map presenter is read and
        // cached below.
        inComingExpressHolder.mapViewItemOnCreate(null);
        // Only the first holder for a given view type is recorded. For example, if three holders
        // are created for viewType 0, the map keeps the first holder's presenter and the other two
        // are not stored.
        if (!mapOrderInComingPresenters.containsKey(viewType)) {
            mapOrderInComingPresenters.put(viewType, inComingExpressHolder.getMapInComingExpressPresenter());
        }
        return inComingExpressHolder;
    }
}
