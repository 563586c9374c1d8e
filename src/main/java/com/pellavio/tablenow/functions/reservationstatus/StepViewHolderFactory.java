/*
 * Creates view holders for the reservation steps list. createViewHolder first asks
 * DefaultViewHolderFactory for a holder, then replaces it with a StepViewHolder when the type is
 * TYPE_STEP_ORDER. That holder is wired to the three listeners given at construction. Every other
 * view type keeps the default holder.
 */
package com.pellavio.tablenow.functions.reservationstatus;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.pellavio.base.listview.viewfactory.DefaultViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.tablenow.listeners.RvClickItemListener;
import com.pellavio.tablenow.viewmodel.StepRvViewModel;
import com.pellavio.tablenow.viewmodel.TNRvViewHolderType;

public class StepViewHolderFactory extends DefaultViewHolderFactory {


    /**
     * Stored once and handed to each StepViewHolder created, so all step rows share the same
     * listener instances.
     */
    private RvClickItemListener<StepRvViewModel> detailListener;
    private RvClickItemListener<StepRvViewModel> callListener;
    private RvClickItemListener<StepRvViewModel> showReportListener;

    public StepViewHolderFactory(FragmentActivity activity,
                                 RvClickItemListener<StepRvViewModel> detailListener,
                                 RvClickItemListener<StepRvViewModel> callListener,
                                 RvClickItemListener<StepRvViewModel> showReportListener) {
        super(activity);
        this.callListener = callListener;
        this.showReportListener = showReportListener;
        this.detailListener = detailListener;
    }

    @Override
    public BaseRvViewHolder createViewHolder(ViewGroup parent, int viewType) {
        // The default creation runs for every type, including TYPE_STEP_ORDER, where its result is
        // discarded.
        BaseRvViewHolder viewHolder = super.createViewHolder(parent, viewType);
        if (viewType == TNRvViewHolderType.TYPE_STEP_ORDER) {
            viewHolder = StepViewHolder.newInstance(parent, detailListener, callListener, showReportListener);
        }

        return viewHolder;
    }
}
