/*
 * Screen that lists the children of DNGlobalData's current root category as a grid, with a search
 * toolbar added as the list header. The presenter is an anonymous SubCategoryPresenter that adds
 * that header and maps each DnCategory to an ItemSubCategoryViewModel. The activity handles the
 * toolbar callbacks: back finishes the screen and search opens the search screen. The toolbar
 * field is only assigned inside the header's initView callback, and showTitle depends on it being
 * set.
 */
package com.pellavio.deliverynow.deliverynow.funtions.homecategory.subcategory;

import android.support.annotation.NonNull;
import android.view.View;

import com.pellavio.base.presenter.BaseHFCommonPresenter;
import com.pellavio.common.model.DnCategory;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.BaseCommonActivity;
import com.pellavio.deliverynow.common.DNGlobalData;
import com.pellavio.deliverynow.common.utils.DNFoodyAction;
import com.pellavio.deliverynow.common.utils.TransformUtil;
import com.pellavio.deliverynow.deliverynow.funtions.homecategory.refactorhome.boxsubcategory.ItemSubCategoryViewModel;
import com.pellavio.deliverynow.deliverynow.funtions.homecategory.views.ToolBarSearchView;
import com.pellavio.utils.ValidUtil;

import java.util.List;

public class ListSubRootCategoryActivity extends BaseCommonActivity<SubCategoryPresenter> implements ToolBarSearchView.OnToolBarSearchClickListener {
    /**
     * Null until the header's initView callback runs, so calling showTitle before then would throw
     * a NullPointerException.
     */
    ToolBarSearchView mToolBarSimpleView;


    @Override
    protected boolean isSwipeBackFinish() {
        return true;
    }

    @Override
    @NonNull
    public SubCategoryPresenter createViewPresenter() {
        // The subclass is built here so the header can reach this activity for its click listener
        // and so the header layout is tied to this screen.
        return new SubCategoryPresenter(this){
            @Override
            protected void addHeaderFooter() {
                addHeaderView(R.layout.dn_partial_tool_bar_search_view, new BaseHFCommonPresenter.InitViewInterface() {
                    @Override
                    public void initView(View headerView) {
                        mToolBarSimpleView = (ToolBarSearchView) findViewById(headerView, R.id.toolbar_search_view);
                        mToolBarSimpleView.setOnToolBarSearchClickListener(ListSubRootCategoryActivity.this);
                        // The root category is read once, when the header view is created; when it
                        // is null, the toolbar title is left as the layout sets it.
                        DnCategory property = DNGlobalData.getInstance().getCurrentRootCategory();
                        if (property != null) {
                            mToolBarSimpleView.setTitle(property.getName());
                        }
                        // showTitle returns at once for a null category; for a non-null one it
                        // sets the same name that was just set above.
                        showTitle(property);
                    }
                });
            }

            @Override
            protected void showListSubCategory(List<DnCategory> listSubCategory) {
                // For a null or empty children list nothing is added, so the adapter keeps
                // whatever data it already holds.
                if (!ValidUtil.isListEmpty(listSubCategory)) {
                    addAllData(TransformUtil.transformList(listSubCategory, new TransformUtil.ITransformClass() {
                        @Override
                        public Object transform(Object from) {
                            return new ItemSubCategoryViewModel((DnCategory) from);
                        }
                    }));
                }
            }
        };
    }

    @Override
    public void onClickBack() {
        finish();
    }

    @Override
    public void onClickSearch() {
        DNFoodyAction.openSearch(this);
    }

    @Override
    protected String getScreenName() {
        return "List Sub Root Category Screen";
    }

    /**
     * Null-safe: with no category the title is left as it is; otherwise the toolbar must already
     * be bound.
     */
    final void showTitle(DnCategory property) {
        if (property == null) {
            return;
        }
        mToolBarSimpleView.setTitle(property.getName());
    }

}
