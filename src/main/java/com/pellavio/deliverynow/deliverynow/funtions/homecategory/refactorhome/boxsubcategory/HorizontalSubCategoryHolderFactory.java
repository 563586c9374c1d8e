/*
 * Creates holders for the sub-category strip and carries the root-category presenter, which
 * holders can reach through getRootCategoryPresenter. Only view type 1 is mapped, to
 * ItemHorizontalSubCategoryHolder; ItemSubCategoryViewModel sets that type.
 */
package com.pellavio.deliverynow.deliverynow.funtions.homecategory.refactorhome.boxsubcategory;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.deliverynow.deliverynow.funtions.homecategory.refactorhome.rootcategory.IRootCategoryPresenter;

public class HorizontalSubCategoryHolderFactory extends BaseRvViewHolderFactory {

    private IRootCategoryPresenter mRootCategoryPresenter;

    public HorizontalSubCategoryHolderFactory(FragmentActivity activity, IRootCategoryPresenter rootCategoryPresenter) {
        super(activity, true);
        this.mRootCategoryPresenter = rootCategoryPresenter;
    }

    @Override
    public BaseRvViewHolder createViewHolder(ViewGroup viewGroup, int viewType) {
        BaseRvViewHolder baseViewHolder = null;
        // Any view type other than 1 returns null, so every item added to this list needs view
        // type 1.
        switch (viewType) {
            case 1:
                baseViewHolder = new ItemHorizontalSubCategoryHolder(viewGroup, this);
                break;
        }
        return baseViewHolder;
    }

    public IRootCategoryPresenter getRootCategoryPresenter() {
        return mRootCategoryPresenter;
    }
}
