/*
 * Fills a two-column grid with the children of DNGlobalData's current root category. The list
 * comes from global state, not from received CloudResponse data, whose handler is empty. initData
 * fills the list only when it is empty, and loadDataIfNeed, refreshData and clearData build on
 * that check. Subclasses override showListSubCategory to change how the categories become list
 * items.
 */
package com.pellavio.deliverynow.deliverynow.funtions.homecategory.subcategory;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.pellavio.base.data.interactor.BaseDataInteractor;
import com.pellavio.base.listview.divider.BaseDividerItemDecoration;
import com.pellavio.base.presenter.BaseHFLVLoadDataPresenter;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.model.DnCategory;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.DNGlobalData;
import com.pellavio.deliverynow.common.utils.TransformUtil;
import com.pellavio.deliverynow.deliverynow.funtions.homecategory.refactorhome.GridSpacingItemDecoration;
import com.pellavio.deliverynow.deliverynow.funtions.homecategory.refactorhome.boxsubcategory.ItemSubCategoryViewModel;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.ValidUtil;

import java.util.ArrayList;
import java.util.List;

public class SubCategoryPresenter extends BaseHFLVLoadDataPresenter<CloudResponse, SubCategoryHolderFactory, BaseDataInteractor<CloudResponse>> {
    public SubCategoryPresenter(FragmentActivity activity) {
        super(activity);
    }

    @Override
    protected void handleSuccessDataReceived(CloudResponse data) {

    }

    @Override
    public void onItemClicked(View view, int pos, Object data) {

    }

    @Override
    public void initUI(View root) {
        super.initUI(root);
        setBackgroundResource(R.color.white);
        // With nested scrolling off, the grid does not run its own nested scroll and scrolls along
        // with an enclosing scroll container.
        getViewDataPresenter().setNestedScrollingEnabled(false);
    }

    @Nullable
    @Override
    protected BaseDividerItemDecoration createItemDecoration() {
        // The number of columns comes from getDefaultNumberColumn (2), and the spacing is 8dp
        // converted to pixels for the current screen density.
        BaseDividerItemDecoration root = new GridSpacingItemDecoration(getDefaultNumberColumn(), FUtils.convertDipToPixels(8.0F), true, 0);
        return root;
    }

    @Override
    protected int getDefaultNumberColumn() {
        return 2;
    }

    @NonNull
    @Override
    protected SubCategoryHolderFactory createHolderFactory() {
        return new SubCategoryHolderFactory(getActivity());
    }

    @Override
    public void initData() {
        super.initData();
        // This check keeps items from being duplicated: if 3 children were already added, a second
        // call sees size 3 and adds nothing.
        if (getViewDataPresenter().getData().size() <= 0) {
            List<DnCategory> listSubCategory = getSubCategories();
            showListSubCategory(listSubCategory);
            // The adapter is told to redraw after addAllData has changed its backing list.
            getViewDataPresenter().notifyDataSetChanged();
            // The whole root view is hidden when there are no children. For example, with no root
            // category the list is empty, so the view is set to GONE.
            getViewRoot().setVisibility(listSubCategory.size() > 0 ? View.VISIBLE : View.GONE);
        }
    }

    protected void showListSubCategory(List<DnCategory> listSubCategory) {
        if (!ValidUtil.isListEmpty(listSubCategory)) {
            addAllData(TransformUtil.transformList(listSubCategory, new TransformUtil.ITransformClass() {
                @Override
                public Object transform(Object from) {
                    return new ItemSubCategoryViewModel((DnCategory) from);
                }
            }));
        }
    }

    /**
     * Only calls initData when the list is empty, and initData then repeats its own size check.
     */
    public void loadDataIfNeed() {
        if (getViewDataPresenter().getData().size() == 0) {
            initData();
        }
    }

    public void clearData() {
        // The backing list is cleared without notifyDataSetChanged, so the visible grid changes
        // only when something later notifies the adapter.
        getViewDataPresenter().getData().clear();
    }

    public void refreshData() {
        // After clearing, initData sees size 0 and rebuilds the list from whatever root category
        // DNGlobalData holds at that moment.
        getViewDataPresenter().getData().clear();
        initData();
    }

    /**
     * Returns an empty list if no current root category is set.
     */
    private List<DnCategory> getSubCategories() {
        DnCategory property = DNGlobalData.getInstance().getCurrentRootCategory();
        if (property == null) {
            return new ArrayList<>();
        }
        return property.getDnChildren();
    }

}
