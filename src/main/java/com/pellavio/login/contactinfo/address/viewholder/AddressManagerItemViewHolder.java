/*
 * Holder for the manager row of AddressItem lists. It is built on the same list_phone_layout that
 * UserPhonesViewPresenter inflates, with matching view ids.
 */
package com.pellavio.login.contactinfo.address.viewholder;

import android.support.annotation.LayoutRes;
import android.support.v7.widget.AppCompatImageView;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellavio.base.BaseViewListener;
import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.login.R;
import com.pellavio.login.contactinfo.address.model.AddressItem;

public class AddressManagerItemViewHolder extends BaseRvViewHolder<AddressItem, BaseViewListener, BaseRvViewHolderFactory> {
    private LinearLayout llManageItem;
    private AppCompatImageView icItemMoreAction;
    private TextView txtManager;

    /**
     * Factory-less constructor; AddressViewHolderFactory calls the other one, which is typed to
     * the base factory class.
     */
    public AddressManagerItemViewHolder(ViewGroup parent, @LayoutRes int viewId) {
        super(parent, viewId);
    }

    public AddressManagerItemViewHolder(ViewGroup parentView, @LayoutRes int viewId, BaseRvViewHolderFactory factory) {
        super(parentView, viewId, factory);
    }

    @Override
    protected void initView() {
        // Looks up the manage-row container, its more-action icon and its label once per holder,
        // so binding never searches the view tree again.
        llManageItem = findViewById(R.id.ll_manage_item);
        icItemMoreAction = findViewById(R.id.ic_item_more_action);
        txtManager = findViewById(R.id.txt_manage_item);
    }

    @Override
    protected void renderData(AddressItem data, int positionInAdapter) {

    }
}
