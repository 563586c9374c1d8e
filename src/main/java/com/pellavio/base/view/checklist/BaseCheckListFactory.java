package com.pellavio.base.view.checklist;

import android.support.annotation.DrawableRes;
import android.support.annotation.LayoutRes;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.pellavio.base.R;
import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;

/**
 * Makes the rows of a check list, with the item layout given (or the common checked-item layout)
 * and the look the presenter chose: check icon or switch, with or without avatars.
 */
public class BaseCheckListFactory extends BaseRvViewHolderFactory {

    @LayoutRes
    private int itemLayoutResource = -1;
    private boolean switchItemView;
    @DrawableRes
    private int icCheckresourceId = -1;
    private boolean showAvatar = true;

    public BaseCheckListFactory(FragmentActivity activity) {
        super(activity);
    }

    public BaseCheckListFactory(FragmentActivity activity, boolean isLayoutHorizontal) {
        super(activity, isLayoutHorizontal);
    }

    public BaseCheckListFactory(FragmentActivity activity, boolean isLayoutHorizontal, @LayoutRes int itemLayoutResource) {
        super(activity, isLayoutHorizontal);
        this.itemLayoutResource = itemLayoutResource;
    }

    @Override
    public BaseRvViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return new CheckListItemViewHolder(parent, itemLayoutResource > 0 ? itemLayoutResource : R.layout.common_item_checked, this);
    }

    public int getItemLayoutResource() {
        return itemLayoutResource;
    }

    public boolean isSwitchItemView() {
        return switchItemView;
    }

    public void setSwitchItemView(boolean switchItemView) {
        this.switchItemView = switchItemView;
    }

    public int getIcCheckresourceId() {
        return icCheckresourceId;
    }

    public void setIcCheckresourceId(@DrawableRes int icCheckresourceId) {
        this.icCheckresourceId = icCheckresourceId;
    }

    public boolean isShowAvatar() {
        return showAvatar;
    }

    public void setShowAvatar(boolean showAvatar) {
        this.showAvatar = showAvatar;
    }
}
