/*
 * Renders a blank spacer row in the microsite list. The item stores a Float height in dp and
 * builds its holder from the blank layout. On bind, the holder turns that height into a full-width
 * pixel height. The item ignores item events and always reports block id 0.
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

public class BlankItem extends SeparaterHolder implements
        ISeparaterItem<BlankItem.ViewHolder, Float,
                IMicrosite> {

    /**
     * The spacer height in dp, returned by getMainData. It stays null until setMainData is called.
     */
    private Float data;

    @Override
    public SeparaterItemType getItemType() {
        return SeparaterItemType.blank;
    }

    @Override
    public BlankItem.ViewHolder onCreateHolder(ViewGroup parent, LayoutInflater inflater, IMicrosite event) {
        return new BlankItem.ViewHolder(getViewInstance(R.layout.blank, parent, inflater), event);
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

    @Override
    public void onItemEvent(int id, IMicrosite iMicroImplEvent) {

    }

    static class ViewHolder extends SeparaterHolder.ViewHolder<Float> {

        public ViewHolder(View itemView, IMicrosite iMicroAdapterListener) {
            super(itemView, iMicroAdapterListener);
        }

        @Override
        public void onBindViewHolder(Float data) {
            // A null height skips the resize, so the row keeps its current layout params; for a
            // recycled holder these come from its previous bind. A value of 16f, for example, sets
            // a full-width row that is 16 dp tall, converted to pixels for the listener's
            // activity.
            if (data != null) {
                itemView.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        UtilFuntions
                                .convertDipToPixels(iMicroAdapterListener.getActivity(), data)));
            }
        }
    }

}
