/*
 * Adds a row that shows how many other branches a restaurant has, and opens the branch list when
 * tapped. setMainData stores the count and the holder formats it into the row text. A tap anywhere
 * on the row builds an intent from the listener's current restaurant, not from the stored count.
 */
package com.pellavio.ui.functions.microsite.adapter.microseparate;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellavio.common.model.Restaurant;
import com.pellavio.id.activity.R;
import com.pellavio.ui.functions.branches.ResBranchActivity;
import com.pellavio.ui.functions.microsite.adapter.SeparaterItemType;
import com.pellavio.ui.functions.microsite.impl.face.IMicrosite;
import com.pellavio.ui.functions.rcseparate.ISeparaterItem;
import com.pellavio.ui.functions.rcseparate.SeparaterHolder;
import com.pellavio.utils.UtilFuntions;

public class ViewBranch extends SeparaterHolder implements ISeparaterItem<ViewBranch.ViewHolder, Object, IMicrosite> {

    /**
     * Kept as Object and shown only through %s, so any value type is displayed with its toString.
     */
    private Object numberBranches;

    @Override
    public SeparaterItemType getItemType() {
        return SeparaterItemType.viewbranch;
    }

    @Override
    public ViewHolder onCreateHolder(ViewGroup parent, LayoutInflater inflater, IMicrosite event) {
        View view = getViewInstance(R.layout.mc_branch, parent, inflater);
        return new ViewBranch.ViewHolder(view, event);
    }

    @Override
    public int getBlockId() {
        return 0;
    }

    @Override
    public Object getMainData() {
        return numberBranches;
    }

    @Override
    public void setMainData(Object data) {
        this.numberBranches = data;
    }

    @Override
    public void onItemEvent(int viewId, IMicrosite iMicroImplEvent) {

    }

    /**
     * Extends the raw holder type, so onBindViewHolder receives the stored value as a plain
     * Object.
     */
    static class ViewHolder extends SeparaterHolder.ViewHolder implements View.OnClickListener {

        private TextView txvBranch;

        @Override
        public void onBindViewHolder(Object data) {
            // The value comes first, then the localized other-branches text; for 3 the row reads
            // "3" followed by that text.
            txvBranch.setText(String.format("%s %s", data, UtilFuntions.getString(R.string.MICRO_OTHERBRANCHES)));
        }

        public ViewHolder(View itemView, IMicrosite iMicroAdapterListener) {
            super(itemView, iMicroAdapterListener);
            // The whole row view is the click target, not just the text.
            itemView.setOnClickListener(this);
            txvBranch = (TextView) findId(R.id.txvBranch);
        }

        @Override
        public void onClick(View view) {
            onClick_OtherBranch(iMicroAdapterListener);
        }

        /**
         * The branch screen gets the restaurant's id, branch id, name, address and total branch
         * count, plus "microsite" as the caller.
         */
        public void onClick_OtherBranch(IMicrosite iMicroImplEvent) {
            Restaurant mRestaurant = iMicroImplEvent.getRestaurant();

            Intent intent = new Intent(iMicroImplEvent.getActivity(), ResBranchActivity.class);
            intent.putExtra("resId", mRestaurant.getId());
            intent.putExtra("extra_branch_id", mRestaurant.getBranchId());
            intent.putExtra("resName", mRestaurant.getName());
            intent.putExtra("resAddress", mRestaurant.getAddress());
            intent.putExtra("totalBranch", mRestaurant.getTotalBranch());
            intent.putExtra("caller", "microsite");

            iMicroImplEvent.getActivity().startActivity(intent);
        }
    }
}
