/*
 * Hosts the pager of root categories in an activity. The root category comes from the intent
 * extras, or is null if they lack it, and goes into DNGlobalData before the
 * ViewPagerRootCategoryPresenter is built with it. The presenter overrides tab colours and makes
 * initData select that category. Category clicks update the global value and switch the pager;
 * back clears the global value and finishes; search opens the place search for delivery places.
 */
package com.pellavio.ui.functions.deliverynow.homerootcategory;

import android.graphics.Color;
import android.support.annotation.NonNull;

import com.pellavio.base.BaseActivity;
import com.pellavio.common.model.DnCategory;
import com.pellavio.deliverynow.common.DNGlobalData;
import com.pellavio.deliverynow.common.constans.Constants;
import com.pellavio.deliverynow.deliverynow.funtions.homecategory.refactorhome.viewpagerrootcategory.ViewPagerRootCategoryPresenter;
import com.pellavio.deliverynow.deliverynow.funtions.homecategory.views.ToolBarSearchView;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.functions.search2.filter.SearchFilterPlaceModel;

public class ViewPagerRootCategoryActivity extends BaseActivity<ViewPagerRootCategoryPresenter> {

    @Override
    protected String getScreenName() {
        return "Home Delivery Screen";
    }


    @Override
    @NonNull
    public ViewPagerRootCategoryPresenter createViewPresenter() {
        DnCategory rootCategory = null;
        if (getIntent() != null && getIntent().getExtras() != null) {
            rootCategory = (DnCategory) getIntent().getExtras().getSerializable(Constants.EXTRA_ROOT_CATEGORY);
        }
        // Set even when null, so a missing extra clears whatever root category was stored before.
        DNGlobalData.getInstance().setCurrentRootCategory(rootCategory);
        final ViewPagerRootCategoryPresenter categoryPresenter = new ViewPagerRootCategoryPresenter(this, getSupportFragmentManager(), rootCategory) {

            @Override
            protected int getTabHighlightColor() {
                return Color.parseColor("#FFFFFF");
            }

            @Override
            protected int getDefaultColorTabItem() {
                return Color.parseColor("#f57c68");
            }

            @Override
            public void initData() {
                // Instead of the default data load, the first thing shown is the category passed
                // in the intent.
                performSelectCategory(this.rootCategory);
            }
        };
        categoryPresenter.setOnClickCategoryListener(category -> {
            // Null categories are ignored; a valid one is stored globally before the pager is
            // switched to it.
            if (category != null) {
                DNGlobalData.getInstance().setCurrentRootCategory(category);
                if (categoryPresenter != null) {
                    categoryPresenter.selectCategory(category);
                }
            }
        });
        categoryPresenter.setOnToolBarSearchClickListener(new ToolBarSearchView.OnToolBarSearchClickListener() {
            @Override
            public void onClickBack() {
                // Cleared before finishing, so screens shown after this one do not keep the
                // category that was open here.
                DNGlobalData.getInstance().setCurrentRootCategory(null);
                ViewPagerRootCategoryActivity.this.finish();
            }

            @Override
            public void onClickSearch() {
                SearchFilterPlaceModel searchFilterPlaceModel = new SearchFilterPlaceModel();
                searchFilterPlaceModel.hasDelivery = true;
                FoodyAction.openOnDemandSearchForPlace(ViewPagerRootCategoryActivity.this, searchFilterPlaceModel);
            }
        });
        return categoryPresenter;
    }
}
