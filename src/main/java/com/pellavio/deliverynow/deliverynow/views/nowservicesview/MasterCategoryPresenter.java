/*
 * Drives the grid of child categories for one master category. It builds no request of its own:
 * initData maps the master category's children into ItemMasterCategory rows and adds them to the
 * list. The holder factory it creates carries the click listener into each cell, so taps go
 * straight to that listener. The column count follows the number of children. Nested scrolling and
 * scrolling-view behaviour are turned off.
 */
package com.pellavio.deliverynow.deliverynow.views.nowservicesview;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.pellavio.base.data.interactor.BaseDataInteractor;
import com.pellavio.base.listview.divider.BaseDividerItemDecoration;
import com.pellavio.base.presenter.view.BaseListViewPresenter;
import com.pellavio.common.model.DnCategory;
import com.pellavio.deliverynow.common.services.cloudservice.DNBaseResponse;
import com.pellavio.deliverynow.common.utils.TransformUtil;
import com.pellavio.deliverynow.deliverynow.funtions.homecategory.views.listcategories.OnClickCategoryListener;
import com.pellavio.utils.ValidUtil;

import java.util.List;

public class MasterCategoryPresenter extends BaseListViewPresenter<DNBaseResponse, MasterCategoryHolderFactory, BaseDataInteractor<DNBaseResponse>> {
    /**
     * Upper limit on grid columns, and also the count used when there are no children.
     */
    private static final int MAX_NUMBER_COLUMN = 3;
    private OnClickCategoryListener onClickCategoryListener;
    private DnCategory masterCategory;

    public MasterCategoryPresenter(FragmentActivity activity, DnCategory masterCategory, OnClickCategoryListener onClickCategoryListener) {
        super(activity);
        this.onClickCategoryListener = onClickCategoryListener;
        this.masterCategory = masterCategory;
    }

    @NonNull
    @Override
    protected MasterCategoryHolderFactory createHolderFactory() {
        return new MasterCategoryHolderFactory(getActivity(), onClickCategoryListener);
    }

    @Override
    protected void initDefault() {
        super.initDefault();

        // Turned off again after super.initUI below; both calls follow the base setup they depend
        // on.
        setNestedScrollingEnabled(false);
    }

    @Override
    protected int getDefaultNumberColumn() {
        // Uses up to three columns, but no more than the number of children. For example, 2
        // children give min(3, 2) = 2 columns, 5 children give 3, and an empty or null list gives
        // 3.
        if (!ValidUtil.isListEmpty(masterCategory.getDnChildren())) {
            return Math.min(MAX_NUMBER_COLUMN, masterCategory.getDnChildren().size());
        }
        return MAX_NUMBER_COLUMN;
    }

    @Override
    public void initUI(View viewRoot) {
        super.initUI(viewRoot);

        setNestedScrollingEnabled(false);
    }

    @Override
    protected boolean hasScrollingViewBehavior() {
        return false;
    }

    @Override
    protected void handleSuccessDataReceived(DNBaseResponse dnBaseResponse) {

    }

    @Override
    public void onItemClicked(View view, int pos, Object data) {

    }

    @Override
    public void initData() {
        // With a null master category or no children, nothing is added and the grid stays empty.
        if (masterCategory != null && !ValidUtil.isListEmpty(masterCategory.getDnChildren())) {
            List<ItemMasterCategory> list = TransformUtil.transformList(masterCategory.getDnChildren(), new TransformUtil.ITransformClass<ItemMasterCategory, DnCategory>() {
                @Override
                public ItemMasterCategory transform(DnCategory dnCategory) {
                    return new ItemMasterCategory(dnCategory);
                }
            });
            // The rows keep the order of getDnChildren, and the grid is redrawn only after all of
            // them have been added.
            addAllData(list);
            notifyDataSetChanged();
        }
    }

    @Nullable
    @Override
    protected BaseDividerItemDecoration createItemDecoration() {
        // Returns no decoration, so no dividers are drawn between the cells.
        return null;
    }
}
