/*
 * Check list in which only one item can be checked at a time. Each click clears every flag, checks
 * the clicked item and moves the old current item into beforeItemClicked, so the last two
 * selections are kept. getCurrentItemClicked picks an item even before any click, using the
 * checked flags from the data. The holder factory is built from the overridable hooks, just as in
 * the multi-check version.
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
import com.pellavio.utils.ValidUtil;

public abstract class SimpleSingleCheckListPresenter<D> extends BaseCheckListPresenter<CloudResponse, D, BaseCheckListFactory> {

    /**
     * The item that was current before the latest click; for example, clicking A then B leaves
     * before=A and current=B, and clicking B again gives before=B and current=B.
     */
    protected ItemCheckListModel<D> beforeItemClicked;
    protected ItemCheckListModel<D> currentItemClicked;

    public SimpleSingleCheckListPresenter(FragmentActivity activity) {
        super(activity);
    }

    public SimpleSingleCheckListPresenter(@NonNull FragmentActivity activity, View viewRoot) {
        super(activity, viewRoot);
    }

    @Override
    @NonNull
    protected BaseCheckListFactory createHolderFactory() {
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
        // Clearing every flag first keeps only one item checked; the refresh afterwards redraws
        // the row that lost its check mark.
        this.resetAllChecked();
        data.setChecked(true);
        this.beforeItemClicked = this.currentItemClicked;
        this.currentItemClicked = data;
        this.notifyDataSetChanged();
    }

    public ItemCheckListModel<D> getCurrentItemClicked() {
        // Fallback when nothing has been clicked yet: it returns the first item already checked in
        // the data, or the first item if none is checked. The result is not stored, so
        // currentItemClicked stays null.
        if (currentItemClicked == null && !ValidUtil.isListEmpty(this.getData())) {
            for (ItemCheckListModel<D> model : this.getData()) {
                if (model.isChecked()) {
                    return model;
                }
            }

            return this.getData().get(0);
        }
        // Null only when no item was clicked or set and the data is empty.
        return currentItemClicked;
    }

    public ItemCheckListModel<D> getBeforeItemClicked() {
        return beforeItemClicked;
    }

    /**
     * Changes only which item is tracked; it sets no check flags and does not refresh the list.
     */
    public void setCurrentItemClicked(ItemCheckListModel<D> currentItemClicked) {
        this.currentItemClicked = currentItemClicked;
    }

    /**
     * Clears the flags but not currentItemClicked and does not notify the adapter; the caller must
     * refresh the list itself.
     */
    public void resetAllChecked() {
        for (ItemCheckListModel<D> model : this.getData()) {
            model.setChecked(false);
        }
    }
}
