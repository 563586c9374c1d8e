/*
 * Gives round-photo items in the microsite list a uniform inset of 0.5dp on all four sides, so two
 * adjacent round photos sit 1dp apart. Every other item keeps the offsets from the base
 * RecyclerView.ItemDecoration.
 */
package com.pellavio.ui.functions.microsite.adapter;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pellavio.base.R;
import com.pellavio.ui.functions.microsite.impl.face.IMicrosite;
import com.pellavio.utils.UtilFuntions;

public class ItemOffsetDecoration2 extends RecyclerView.ItemDecoration {

    private int mItemOffsetRoundphoto;
    private int mItemOffsetPopularitem;
    private IMicrosite iMicrosite;

    public ItemOffsetDecoration2(IMicrosite iMicrosite){
        // Offsets are computed once from the activity's resources at construction and not
        // recalculated later.
        mItemOffsetRoundphoto =  UtilFuntions.convertDipToPixels(iMicrosite.getActivity(), 0.5f);
        mItemOffsetPopularitem = iMicrosite.getActivity().getResources().getDimensionPixelSize(R.dimen.item_offset5);
        this.iMicrosite = iMicrosite;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int pos = parent.getChildLayoutPosition(view);

        // Positions past the end of the item list, or not laid out (-1), fall through to the
        // default offsets.
        if(pos >= 0 && pos < iMicrosite.getItems().size()){
            if(iMicrosite.getItems().get(pos).getItemType() == SeparaterItemType.roundphoto){
                // Returning keeps this inset; falling through to the super call would reset
                // outRect to the default zero offsets.
                outRect.set(mItemOffsetRoundphoto, mItemOffsetRoundphoto, mItemOffsetRoundphoto,
                        mItemOffsetRoundphoto);
                return;
            }
        }
        super.getItemOffsets(outRect, view, parent, state);
    }

}
