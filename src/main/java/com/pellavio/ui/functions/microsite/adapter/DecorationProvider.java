/*
 * Supplies colour, thickness and visibility for a FlexibleDividerDecoration, based on the item
 * type at each position in the microsite's item list. Only promotion and round-photo items get a
 * visible red divider, 30dp thick converted to pixels. Every other type gets a hidden, zero-size
 * divider.
 */
package com.pellavio.ui.functions.microsite.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;

import com.pellavio.ui.dividers.recyclerviewflexibledivider.FlexibleDividerDecoration;
import com.pellavio.ui.functions.microsite.impl.face.IMicrosite;
import com.pellavio.utils.UtilFuntions;

public class DecorationProvider implements FlexibleDividerDecoration.SizeProvider,
		FlexibleDividerDecoration.ColorProvider,
		FlexibleDividerDecoration.VisibilityProvider {

    private IMicrosite iMicrosite;

    public DecorationProvider(IMicrosite iMicrosite){
        this.iMicrosite = iMicrosite;
    }

    @Override
    public int dividerColor(int position, RecyclerView parent) {
        return Color.RED;
    }

    @Override
    public int dividerSize(int position, RecyclerView parent) {
        // The position indexes iMicrosite.getItems() directly, so it must be a valid index into
        // that list or get throws.
        switch (iMicrosite.getItems().get(position).getItemType()){
            case promotionitem:
            case roundphoto:{
                return UtilFuntions.convertDipToPixels(iMicrosite.getActivity(),
                        30f);
            }
        }
        //Hide divider
        return 0;
    }

    @Override
    public boolean shouldHideDivider(int position, RecyclerView parent) {
        switch (iMicrosite.getItems().get(position).getItemType()){
            case promotionitem:
            case roundphoto:{
                return false;
            }
        }
        //Hide divider
        return true;
    }
}
