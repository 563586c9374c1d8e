/*
 * Picks the row holder for the address list from the view type: type 1 gives an ItemAddressHolder
 * wired to the bookmark listener, DNRvViewHolderType.TYPE_PIN_LOCATION gives an
 * ItemPinLocationHolder, and any other type gives null.
 */
package com.pellavio.deliverynow.deliverynow.funtions.mapsearchaddress;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.deliverynow.common.models.DNRvViewHolderType;

public class BoxListAddressHolderFactory extends BaseRvViewHolderFactory{
    /**
     * May be null; BoxListAddressPresenter passes null, so its address rows get no bookmark
     * listener from this factory.
     */
    ItemAddressHolder.OnClickBookMark onClickBookMark;

    public BoxListAddressHolderFactory(FragmentActivity activity, ItemAddressHolder.OnClickBookMark onClickBookMark){
        super(activity);
        this.onClickBookMark = onClickBookMark;
    }

    @Override
    public BaseRvViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return viewType == 1 ? new ItemAddressHolder(parent, this, onClickBookMark)
                : viewType == DNRvViewHolderType.TYPE_PIN_LOCATION
                ? new ItemPinLocationHolder(parent, this) : null;
    }
}
