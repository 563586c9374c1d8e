/*
 * Describes a spacer row for the microsite list whose Float data is a height. The item only stores
 * that value. Its holder resizes the inflated mc_line view to that height at full parent width
 * when bound. It has no click handling.
 */
package com.pellavio.ui.functions.microsite.adapter.microseparate;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pellavio.id.activity.R;
import com.pellavio.ui.functions.microsite.adapter.SeparaterItemType;
import com.pellavio.ui.functions.microsite.impl.face.IMicrosite;
import com.pellavio.ui.functions.rcseparate.ISeparaterItem;
import com.pellavio.ui.functions.rcseparate.SeparaterHolder;
import com.pellavio.utils.UtilFuntions;

public class LineItem extends SeparaterHolder implements ISeparaterItem<LineItem.ViewHolder, Float, IMicrosite> {

    /**
     * Height value handed to the holder on bind; it may be null.
     */
    private Float data;

    @Override
    public SeparaterItemType getItemType() {
        return SeparaterItemType.separateLine;
    }

    @Override
    public LineItem.ViewHolder onCreateHolder(ViewGroup parent, LayoutInflater inflater, IMicrosite event) {
        return new ViewHolder(getViewInstance(R.layout.mc_line, parent, inflater), event);
    }

    @Override
    public int getBlockId() {
        return 0;
    }

    @Override
    public Float getMainData() {
        return data;
    }

    @Override
    public void setMainData(Float data) {
        this.data = data;
    }

    static class ViewHolder extends SeparaterHolder.ViewHolder<Float> {

        public ViewHolder(View itemView, IMicrosite iMicroAdapterListener) {
            super(itemView, iMicroAdapterListener);
        }

        @Override
        public void onBindViewHolder(Float data) {
            // A null height keeps whatever layout params the view already has. Otherwise the value
            // goes through UtilFuntions.convertDipToPixels with the listener's activity, and the
            // row takes that pixel height at match-parent width.
            if (data != null) {
                itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UtilFuntions.convertDipToPixels(iMicroAdapterListener.getActivity(), data)));
            }
        }
    }

    @Override
    public void onItemEvent(int id, IMicrosite iMicroImplEvent) {
        // no event here
    }
}
