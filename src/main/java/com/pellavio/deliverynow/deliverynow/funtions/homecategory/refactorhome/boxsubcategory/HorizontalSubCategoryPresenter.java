/*
 * Shows the children of the current root category from DNGlobalData as a horizontal strip of name
 * chips. loadData resets the selected sub-root category, wraps each child in
 * ItemSubCategoryViewModel and hides the whole root view when there are no children. The view-more
 * button opens the full sub-category list, while taps on single items are handled by their
 * holders. refreshData always rebuilds from global data; loadDataIfNeed rebuilds only an empty
 * list.
 */
package com.pellavio.deliverynow.deliverynow.funtions.homecategory.refactorhome.boxsubcategory;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.pellavio.base.data.interactor.BaseDataInteractor;
import com.pellavio.base.listview.divider.BaseDividerItemDecoration;
import com.pellavio.base.listview.divider.SimpleDividerItemDecoration;
import com.pellavio.base.presenter.view.BaseListViewPresenter;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.model.DnCategory;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.DNGlobalData;
import com.pellavio.deliverynow.common.utils.DNFoodyAction;
import com.pellavio.deliverynow.deliverynow.funtions.homecategory.refactorhome.rootcategory.IRootCategoryPresenter;
import com.pellavio.utils.ValidUtil;

import java.util.List;

public class HorizontalSubCategoryPresenter extends BaseListViewPresenter<CloudResponse,
        HorizontalSubCategoryHolderFactory,
        BaseDataInteractor<CloudResponse>> {

    private IRootCategoryPresenter mRootCategoryPresenter;
    private View btnViewMorSubCategory;
    public HorizontalSubCategoryPresenter(@NonNull FragmentActivity activity, View viewRoot, IRootCategoryPresenter rootCategoryPresenter) {
        super(activity, viewRoot);
        this.mRootCategoryPresenter = rootCategoryPresenter;
    }

    @Override
    public int layoutId() {
        return R.layout.dn_item_header_subcategory;
    }

    @Override
    protected int getRecylerViewId() {
        return R.id.recycler_view_sub_category_box;
    }

    @Override
    public void initUI(View view) {
        super.initUI(view);
        btnViewMorSubCategory = findViewById(view, R.id.btn_view_more_subcategory);
        btnViewMorSubCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DNFoodyAction.openListSubRootCategory(getActivity());
            }
        });
        setBackgroundResource(R.color.white);
        setNestedScrollingEnabled(false);
    }

    @Override
    @NonNull
    protected HorizontalSubCategoryHolderFactory createHolderFactory() {
        return new HorizontalSubCategoryHolderFactory(getActivity(), mRootCategoryPresenter);
    }

    @Override
    protected int getDefaultNumberColumn() {
        return 1;
    }

    /**
     * Does nothing; item taps go to the click listener that each ItemHorizontalSubCategoryHolder
     * sets on its item view.
     */
    @Override
    public void onItemClicked(View view, int position, Object item) {

    }

    /**
     * Empty because the items come from DNGlobalData, not from a response.
     */
    @Override
    protected void handleSuccessDataReceived(CloudResponse response) {
    }

    @Nullable
    @Override
    protected BaseDividerItemDecoration createItemDecoration() {
        return new SimpleDividerItemDecoration(getContext(), R.drawable.line_divider_transparent);
    }

    @Override
    public void initData() {
        // Skips super.initData and goes straight to this class's loadData.
        loadData();
    }

    public void loadData() {
        super.loadData();
        // Items are only built into an empty list, so repeated calls do not add duplicates.
        if (getData().size() <= 0) {
            // The selected sub-root category is cleared each time the strip is rebuilt.
            DNGlobalData.getInstance().setCurrentSubRootCategory(null);

            List<DnCategory> subCategories = getSubCategories();
            if (!ValidUtil.isListEmpty(subCategories)) {
                showListSubCategory(subCategories);
            }

            // A root category with null or no children hides the view (GONE). One with 3 children
            // yields 3 chips and the view is VISIBLE.
            boolean isShow = subCategories != null && subCategories.size() > 0;
            if (getViewRoot() != null) {
                getViewRoot().setVisibility(isShow ? View.VISIBLE : View.GONE);
            }
        }
    }

    @Override
    protected int getLayoutStyle() {
        return 4;
    }

    @Override
    protected int getLayoutType() {
        return 1;
    }

    @Override
    public boolean isLayoutHorizontal() {
        return true;
    }

    @Override
    public boolean getEnabledRefresh() {
        return false;
    }

    /**
     * Each category becomes one view model added in list order. notifyDataSetChanged runs even for
     * an empty list.
     */
    protected void showListSubCategory(List<DnCategory> list) {
        if (!ValidUtil.isListEmpty(list)) {
            int totalSubCategory = list.size();
            if (!ValidUtil.isListEmpty(list)) {
                for (int i = 0; i < totalSubCategory; i++) {
                    ItemSubCategoryViewModel itemSubCategoryViewModel = new ItemSubCategoryViewModel(list.get(i));
                    addData(itemSubCategoryViewModel);
                }
            }
        }
        notifyDataSetChanged();
    }

    public void loadDataIfNeed() {
        if (getData().size() == 0) {
            initData();
        } else {
            // Kept items are only redrawn; a changed root category is not picked up until
            // refreshData or clearData empties the list.
            notifyDataSetChanged();
        }
    }

    public void clearData() {
        getData().clear();
    }

    public void refreshData() {
        // The list is cleared first, so loadData rebuilds it from the current root category.
        getData().clear();
        initData();
    }

    private List<DnCategory> getSubCategories(){
        DnCategory dnCategory = DNGlobalData.getInstance().getCurrentRootCategory();
        // Null when no root category is selected, which loadData treats like an empty list.
        return null != dnCategory ? dnCategory.getDnChildren() : null;
    }
}
