/*
 * Hosts a home category list and a root-category pager as two child fragments in one container,
 * showing only one at a time. setUpUI creates both, adds them, then shows the home list. A
 * category click stores the category as the current root in DNGlobalData. It then either opens the
 * express flow behind a login check, or swaps to the pager and passes the category to the outer
 * listener. Back from the pager clears the sub-root and returns to the home list. Activity and
 * permission results go to both children whatever their visibility.
 */
package com.pellavio.deliverynow.deliverynow.funtions.homecategory.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.pellavio.app.ApplicationConfigs;
import com.pellavio.base.task.TaskManager;
import com.pellavio.common.CommonGlobalData;
import com.pellavio.common.model.DnCategory;
import com.pellavio.common.model.DnMasterRootCategory;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.DNGlobalData;
import com.pellavio.deliverynow.common.ui.fragments.BaseFragment;
import com.pellavio.deliverynow.common.utils.DNFoodyAction;
import com.pellavio.deliverynow.common.utils.DNUtilFuntions;
import com.pellavio.deliverynow.deliverynow.FTrackingConstants;
import com.pellavio.deliverynow.deliverynow.funtions.homecategory.HomeCategoryFragment;
import com.pellavio.deliverynow.deliverynow.funtions.homecategory.ShowHomeCategoryListener;
import com.pellavio.deliverynow.deliverynow.funtions.homecategory.refactorhome.viewpagerrootcategory.ViewPagerRootCategoryFragment;
import com.pellavio.deliverynow.deliverynow.funtions.homecategory.views.ToolBarSearchView;
import com.pellavio.deliverynow.deliverynow.funtions.homecategory.views.listcategories.OnClickCategoryListener;
import com.pellavio.deliverynow.login.ActionLoginRequired;
import com.pellavio.eventmanager.events.ActionLoginRequestEvent;

public class TabHomePlacesCategoryFragment extends BaseFragment
        implements OnClickCategoryListener, ToolBarSearchView.OnToolBarSearchClickListener {
    private HomeCategoryFragment homeCategoryFragment;
    private ViewPagerRootCategoryFragment viewPagerSubCategoryFragment;
    private OnClickCategoryListener onClickCategoryListener;
    private ShowHomeCategoryListener showHomeCategoryListener;
    /**
     * Owned by this fragment: it is handed to showCommitmentService during setup and destroyed in
     * onDestroyView.
     */
    TaskManager taskManager = new TaskManager();

    public static TabHomePlacesCategoryFragment newInstance() {
        Bundle args = new Bundle();
        TabHomePlacesCategoryFragment fragment = new TabHomePlacesCategoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int layoutId() {
        return R.layout.dn_tab_home_places_category;
    }

    @Override
    protected void setUpUI(Bundle savedInstanceState) {
        homeCategoryFragment = HomeCategoryFragment.newInstance();
        viewPagerSubCategoryFragment = ViewPagerRootCategoryFragment.newInstance();

        homeCategoryFragment.setOnClickCategoryListener(this);
        viewPagerSubCategoryFragment.setOnToolBarSearchClickListener(this);
        // Clicks inside the pager go straight to the outer listener, skipping the global-state
        // update, express check and analytics that onClickCategory does.
        viewPagerSubCategoryFragment.setOnClickCategoryListener(category -> {
            if (onClickCategoryListener != null) {
                onClickCategoryListener.onClickCategory(category);
            }
        });

        // Both children share one container, and each is added in its own transaction;
        // showHomeCategory then hides the pager so only the home list is visible at first.
        addFragments(R.id.content, homeCategoryFragment, viewPagerSubCategoryFragment);
        showHomeCategory();
        DNUtilFuntions.showCommitmentService(getActivity(), taskManager, CommonGlobalData.getInstance().getCurrentCityId());
    }

    @Override
    protected void setUpData() {

    }


    @Override
    protected void loadData() {

    }


    @Override
    public void onClickCategory(DnCategory category) {
        if (category == null)
            return;
        // Recorded before branching, so the current root is set on both the express path and the
        // pager path.
        DNGlobalData.getInstance().setCurrentRootCategory(category);
        if (DNGlobalData.getInstance().isSubCategoryExpressNow(category)) {
            ActionLoginRequestEvent openMerchantRequest = new ActionLoginRequestEvent(ActionLoginRequired.open_merchant_request.name());
            // The express screen opens only when checkLogin returns true for this
            // open_merchant_request event.
            if (DNFoodyAction.checkLogin(getActivity(), openMerchantRequest)) {
                DNFoodyAction.openExpressNow(getActivity(), null);
            }
        } else {
            showWrapperHomeCategory();
            if (viewPagerSubCategoryFragment != null) {
                DnMasterRootCategory masterCategory = DNGlobalData.getInstance().getCurrentMasterRootCategory();
                // The pager gets the master root from global data together with the clicked
                // category, so it can rebuild its pages for that pair.
                viewPagerSubCategoryFragment.changeMasterRoot(masterCategory,category);
            }
            if (onClickCategoryListener != null)
                onClickCategoryListener.onClickCategory(category);
        }
        // Sent for every non-null category, whichever branch ran above.
        ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(FTrackingConstants.getHomeMasterScreenName(), "BrowseRootCategory", category.getName(), false);
    }

    @Override
    public void onClickBack() {
        // Clears the sub-root here; showHomeCategory then clears the root too, so both levels are
        // reset.
        DNGlobalData.getInstance().setCurrentSubRootCategory(null);
        showHomeCategory();
    }

    @Override
    public boolean onBackPressed() {
        // With the pager visible, back returns to the home list and reports false; only with the
        // home list shown does the base class handle it.
        if (!homeCategoryShown()) {
            onClickBack();
            return false;
        } else {
            return super.onBackPressed();
        }
    }

    @Override
    public void scrollToTop() {
        super.scrollToTop();
        // The home list is scrolled only while it is the visible child.
        if (homeCategoryShown() && homeCategoryFragment != null)
            homeCategoryFragment.scrollToTop();
    }

    @Override
    public void onClickSearch() {
        DNFoodyAction.openSearch(getActivity());
    }

    @Override
    public void onChangeLanguage() {
        // Detaching and re-attaching the home list destroys and re-creates its view, so it is
        // rebuilt in the new language; the pager refreshes itself.
        getChildFragmentManager().beginTransaction().detach(homeCategoryFragment).attach(homeCategoryFragment).commitAllowingStateLoss();
        viewPagerSubCategoryFragment.onChangeLanguage();
        showHomeCategory();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Relies on setUpUI having created both children, and forwards to them regardless of which
        // one is visible.
        homeCategoryFragment.onActivityResult(requestCode, resultCode, data);
        viewPagerSubCategoryFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        homeCategoryFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        viewPagerSubCategoryFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void setOnClickCategoryListener(OnClickCategoryListener onClickCategoryListener) {
        this.onClickCategoryListener = onClickCategoryListener;
    }

    public void setShowHomeCategoryListener(ShowHomeCategoryListener showHomeCategoryListener) {
        this.showHomeCategoryListener = showHomeCategoryListener;
    }

    public void showHomeCategory() {
        // Going home always resets the current root category to null, matching the home list
        // having no selection.
        DNGlobalData.getInstance().setCurrentRootCategory(null);
        hiddenFragments(viewPagerSubCategoryFragment);
        showFragment(homeCategoryFragment);
        if (showHomeCategoryListener != null)
            showHomeCategoryListener.onShowHome();
    }

    private void showWrapperHomeCategory() {
        hiddenFragments(homeCategoryFragment);
        showFragment(viewPagerSubCategoryFragment);
    }

    // Before the child fragments are created, the home list counts as shown.
    private boolean homeCategoryShown() {
        return (homeCategoryFragment == null && viewPagerSubCategoryFragment == null)
                || (homeCategoryFragment != null && homeCategoryFragment.isShown());
    }

    @Override
    public void onResume() {
        super.onResume();
        if (homeCategoryFragment != null)
            homeCategoryFragment.onResume();
    }

    @Override
    public void onDestroyView() {
        // Stopped before the view is torn down, so its tasks do not outlive the fragment's view.
        taskManager.destroy();
        super.onDestroyView();
    }

    public void performSelectRootCategory(DnCategory rootCategory) {
        // Marks the category in the home list first, then routes it exactly as a user click would,
        // including the express check and analytics.
        homeCategoryFragment.selectMasterRootBy(rootCategory);
        onClickCategory(rootCategory);
    }

    protected void addFragments(@IdRes int content, Fragment... baseFragments) {
        // When the activity is gone or the array is null, this does nothing and does not throw.
        if (isActivityAlive() && baseFragments != null) {
            for (Fragment baseFragment : baseFragments) {
                getChildFragmentManager().beginTransaction().add(content, baseFragment).commitAllowingStateLoss();
            }
        }
    }

    protected void hiddenFragments(Fragment... baseFragments) {
        if (isActivityAlive() && baseFragments != null) {
            for (Fragment baseFragment : baseFragments) {
                getChildFragmentManager().beginTransaction().hide(baseFragment).commitAllowingStateLoss();
            }
        }
    }

    protected void showFragment(Fragment fragment) {
        // Like the add and hide helpers, this commits with state loss allowed, so it can run after
        // the state has been saved.
        if (isActivityAlive() && fragment != null) {
            getChildFragmentManager().beginTransaction().show(fragment).commitAllowingStateLoss();
        }
    }
}
