/*
 * Check list in which each item is toggled on its own, so any number of items can be checked. The
 * holder factory is built from the overridable hook methods, so a subclass changes how rows look
 * by overriding a hook, not the factory. The check state lives on each ItemCheckListModel, and
 * getCheckedModels reads it back.
 */
package com.pellavio.common.presenter;

import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.pellavio.base.view.checklist.BaseCheckListFactory;
import com.pellavio.base.view.checklist.BaseCheckListPresenter;
import com.pellavio.base.view.checklist.ItemCheckListModel;
import com.pellavio.cloudservice.CloudResponse;

import java.util.ArrayList;

public abstract class SimpleMultiCheckListPresenter<D> extends BaseCheckListPresenter<CloudResponse, D, BaseCheckListFactory> {
    public SimpleMultiCheckListPresenter(FragmentActivity activity) {
        super(activity);
    }

    public SimpleMultiCheckListPresenter(@NonNull FragmentActivity activity, View viewRoot) {
        super(activity, viewRoot);
    }

    @Override
    @NonNull
    protected BaseCheckListFactory createHolderFactory() {
        // Each hook is read once, when the factory is built, so overriding a hook later has no
        // effect on a factory that already exists.
        BaseCheckListFactory holderFactory = new BaseCheckListFactory(this.getActivity(), this.isLayoutHorizontal(), this.getItemLayoutResource());
        holderFactory.setSwitchItemView(this.isSwitchItem());
        holderFactory.setIcCheckresourceId(this.getIcCheckresourceId());
        holderFactory.setShowAvatar(this.isShowAvatar());
        return holderFactory;
    }

    @Override
    protected boolean isShowAvatar() {
        return true;
    }

    @Override
    @DrawableRes
    protected int getIcCheckresourceId() {
        return -1;
    }

    @Override
    protected boolean isSwitchItem() {
        return false;
    }

    @Override
    protected int getDefaultNumberColumn() {
        return 1;
    }

    @Override
    public void onItemClicked(View v, int position, ItemCheckListModel<D> data) {
        // Flips this item's flag and leaves other items unchanged; the refresh after it redraws
        // every row so the check marks match the flags.
        if (!data.isChecked()) {
            data.setChecked(true);
        } else {
            data.setChecked(false);
        }
        notifyDataSetChanged();
    }


    /**
     * Returns a new list of the items that are checked, in data order; it is empty when nothing is
     * checked or the data is empty.
     */
    public ArrayList<ItemCheckListModel<D>> getCheckedModels() {
        ArrayList<ItemCheckListModel<D>> checkedList = new ArrayList<>();
        for (ItemCheckListModel<D> model : this.data) {
            if (model.isChecked()) {
                checkedList.add(model);
            } else checkedList.remove(model);
        }

        return checkedList;
    }
}
