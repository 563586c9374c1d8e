/*
 * Creates the row holders for the brand's restaurant list. The view type is ignored, so every row
 * becomes an ItemResHolder built with this factory as its second argument.
 */
package com.pellavio.deliverynow.deliverynow.funtions.allresofbrand;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.deliverynow.deliverynow.funtions.homecategory.refactorhome.boxtoporder.ItemResHolder;

public class AllResOfBrandHolderFactory extends BaseRvViewHolderFactory {

    public AllResOfBrandHolderFactory(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public BaseRvViewHolder createViewHolder(ViewGroup viewGroup, int type) {
        return new ItemResHolder(viewGroup, this);
    }

}
