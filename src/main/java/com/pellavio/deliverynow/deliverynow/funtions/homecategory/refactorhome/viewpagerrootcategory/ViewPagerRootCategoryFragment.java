/*
 * Hosts the root-category pager screen and forwards its actions to ViewPagerRootCategoryPresenter.
 * Listeners and the toolbar flag are held here and copied into the presenter only when
 * createViewPresenter builds it, so the setters must be called before that to take effect. Each
 * public action checks getViewPresenter and is silently dropped while no presenter exists.
 */
package com.pellavio.deliverynow.deliverynow.funtions.homecategory.refactorhome.viewpagerrootcategory;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.pellavio.base.BaseFragment;
import com.pellavio.common.model.DnCategory;
import com.pellavio.common.model.DnMasterRootCategory;
import com.pellavio.deliverynow.deliverynow.funtions.homecategory.views.ToolBarSearchView;
import com.pellavio.deliverynow.deliverynow.funtions.homecategory.views.listcategories.OnClickCategoryListener;

public class ViewPagerRootCategoryFragment extends BaseFragment<ViewPagerRootCategoryPresenter> {
    private OnClickCategoryListener onClickCategoryListener;
    private ToolBarSearchView.OnToolBarSearchClickListener onToolBarSearchClickListener;
    private boolean enableToolBarSearch = true;
    /**
     * Same instance that createViewPresenter returns to the base class.
     */
    ViewPagerRootCategoryPresenter viewPagerRootCategoryPresenter;

    /**
     * The arguments bundle is empty; the categories shown come from the presenter's global state.
     */
    public static ViewPagerRootCategoryFragment newInstance() {
        Bundle args = new Bundle();
        ViewPagerRootCategoryFragment fragment = new ViewPagerRootCategoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public ViewPagerRootCategoryPresenter createViewPresenter() {
        // The child fragment manager is passed so the page fragments are nested inside this
        // fragment.
        viewPagerRootCategoryPresenter = new ViewPagerRootCategoryPresenter(getActivity(), getChildFragmentManager());
        // Values set on this fragment after this point stay in its fields and never reach this
        // presenter.
        viewPagerRootCategoryPresenter.enableToolBarSearch(enableToolBarSearch);
        viewPagerRootCategoryPresenter.setOnClickCategoryListener(onClickCategoryListener);
        viewPagerRootCategoryPresenter.setOnToolBarSearchClickListener(onToolBarSearchClickListener);
        return viewPagerRootCategoryPresenter;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void setOnClickCategoryListener(OnClickCategoryListener onClickCategoryListener) {
        this.onClickCategoryListener = onClickCategoryListener;
    }

    public void setOnToolBarSearchClickListener(ToolBarSearchView.OnToolBarSearchClickListener onToolBarSearchClickListener) {
        this.onToolBarSearchClickListener = onToolBarSearchClickListener;
    }

    /**
     * The presenter rebuilds the tabs only if the master root differs, then selects rootCategory.
     */
    public void changeMasterRoot(DnMasterRootCategory dnCategory, DnCategory rootCategory) {
        if (getViewPresenter() != null) {
            getViewPresenter().changeMasterRoot(dnCategory, rootCategory);
        }
    }

    public void onChangeLanguage() {
        if (getViewPresenter() != null) {
            getViewPresenter().onChangeLanguage();
        }
    }

    /**
     * Read only in createViewPresenter, so it must be set before the presenter is built.
     */
    public void enableToolBarSearch(boolean isEnable) {
        this.enableToolBarSearch = isEnable;
    }

    /**
     * Moves the pager only; performSelectCategory also highlights the tab and asks the page to
     * load.
     */
    public void selectCategory(DnCategory dnCategory) {
        if (getViewPresenter() != null) {
            getViewPresenter().selectCategory(dnCategory);
        }
    }

    public void performSelectCategory(DnCategory dnCategory) {
        if (getViewPresenter() != null) {
            getViewPresenter().performSelectCategory(dnCategory);
        }
    }
}
