/*
 * Drives a root-category pager screen. It inflates a toolbar header and a main view that adds a
 * ViewPagerRootCategoryFragment through the supplied FragmentManager, then selects the starting
 * root category in it. It listens for the fragment's category clicks, storing each chosen category
 * in DNGlobalData, updating the title and forwarding the selection back to the fragment. The back
 * button asks the fragment first and closes the activity only when the fragment returns true,
 * clearing the stored category on the way out.
 */
package com.pellavio.ui.functions.deliverynow.homerootcategory;

import android.os.Handler;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.AppCompatImageView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellavio.base.presenter.BaseHFCommonPresenter;
import com.pellavio.base.presenter.view.BaseViewPresenter;
import com.pellavio.common.model.DnCategory;
import com.pellavio.deliverynow.common.DNGlobalData;
import com.pellavio.deliverynow.deliverynow.funtions.homecategory.refactorhome.viewpagerrootcategory.ViewPagerRootCategoryFragment;
import com.pellavio.deliverynow.deliverynow.funtions.homecategory.views.listcategories.OnClickCategoryListener;
import com.pellavio.id.activity.R;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.functions.search2.filter.SearchFilterPlaceModel;
import com.pellavio.ui.functions.section.ItemSection;
import com.pellavio.ui.functions.section.SectionUtils;
import com.pellavio.utils.FLog;
import com.pellavio.utils.FUtils;

public class FoodyViewPagerRootCategoryPresenter extends BaseHFCommonPresenter
        implements OnClickCategoryListener, View.OnClickListener {

    private TextView txTitle;
    private AppCompatImageView btnBack;
    private ImageView btnSearch;

    private ViewPagerRootCategoryFragment viewPagerRootCategoryFragment ;
    /**
     * Supplied by the caller and used for the fragment transaction in addFragment instead of the
     * activity's own manager.
     */
    private FragmentManager fragmentManager;
    /**
     * The starting category. When it is null, no initial selection is made and the title falls
     * back to the home section name.
     */
    private DnCategory rootCategory;

    public FoodyViewPagerRootCategoryPresenter(FragmentActivity activity, FragmentManager fragmentManager, DnCategory rootCategory) {
        super(activity);
        this.fragmentManager = fragmentManager;
        this.rootCategory = rootCategory;
    }

    @Override
    protected void addHeaderFooter() {

        addHeaderView(R.layout.tool_bar_home_delivery, view -> {

            btnBack = (AppCompatImageView) findViewById(R.id.btn_back);
            txTitle = (TextView) findViewById(R.id.tx_title);
            btnSearch = (ImageView) findViewById(R.id.btn_search);


            btnBack.setOnClickListener(this);
            btnSearch.setOnClickListener(this);

            // Whichever runs first, this or performSelectCategory, both show the root category
            // name when rootCategory is set, because both derive the title from it.
            String titleByHomeSection = getTitleByHomeSection();
            showTitle(titleByHomeSection);
        });
    }

    private void showTitle(String title) {
        if(txTitle != null){
            txTitle.setText(title);
        }
    }

    /**
     * Example: a rootCategory named "Food" gives "Food". With rootCategory null, the deliverynow
     * home section's name is used, and the string resource is used only if that section is
     * missing. Here, unlike the other screens, a non-null category with an empty name is still
     * used as is.
     */
    private String getTitleByHomeSection(){

        String titleToolbar = null;

        if(rootCategory != null) {
            titleToolbar = rootCategory.getName();
        } else {
            ItemSection item = SectionUtils.getHomeServiceSectionByCode(ItemSection.SectionCode.deliverynow.name());
            if (item != null) {
                titleToolbar = item.getData().getName();
            } else {
                titleToolbar = FUtils.getString(R.string.dn_txt_delivery);
            }
        }

        return titleToolbar;
    }

    @Override
    public void onClick(View v) {
        if(v == btnBack){

            // A null fragment or a false result leaves the activity open, so back only closes the
            // screen once the fragment returns true.
            if(viewPagerRootCategoryFragment != null && viewPagerRootCategoryFragment.onBackPressed()){

                // Clearing the global root category before finishing means later readers of
                // DNGlobalData get null instead of this screen's category.
                DNGlobalData.getInstance().setCurrentRootCategory(null);
                getActivity().finish();
            }

        } else if(v == btnSearch){
            SearchFilterPlaceModel model = new SearchFilterPlaceModel();
            model.hasDelivery = true;
            FoodyAction.openOnDemandSearchForPlace(getActivity(), model);
        }
    }

    @Override
    protected BaseViewPresenter createMainViewPresenter() {
        return new BaseViewPresenter(getActivity()) {
            @Override
            protected int layoutId() {
                return R.layout.layout_home_delivery;
            }

            @Override
            protected void initUI(View rootView) {
                try {
                    // Creation, adding and the initial selection share one try block, so a failure
                    // in any of them is only logged.
                    viewPagerRootCategoryFragment = ViewPagerRootCategoryFragment.newInstance();
                    addFragment(R.id.frame_wrapper_home_delivery, viewPagerRootCategoryFragment);
                    // Runs right after the add transaction is scheduled, and the selection on the
                    // fragment itself is deferred inside performSelectCategory.
                    performSelectCategory(rootCategory);

                } catch (Exception e) {
                    FLog.e(Log.getStackTraceString(e));
                }
            }

            @Override
            protected void initEvents() {

            }

            @Override
            public void initData() {
                // The presenter becomes the fragment's click listener, and the fragment's own
                // toolbar search is turned off because this header already carries a search
                // button.
                viewPagerRootCategoryFragment.setOnClickCategoryListener(FoodyViewPagerRootCategoryPresenter.this);
                viewPagerRootCategoryFragment.enableToolBarSearch(false);

            }
        };
    }

    @Override
    public void onClickCategory(DnCategory category) {
        // Null categories are ignored. Otherwise the global state, the title and the fragment
        // selection are updated in that order.
        if(category != null) {

            DNGlobalData.getInstance().setCurrentRootCategory(category);
            showTitle(category.getName());

            if(viewPagerRootCategoryFragment != null) {
                viewPagerRootCategoryFragment.selectCategory(category);
            }
        }
    }

    private void performSelectCategory(DnCategory rootCategory) {
        if(rootCategory != null) {
            DNGlobalData.getInstance().setCurrentRootCategory(rootCategory);
            showTitle(rootCategory.getName());

            if(viewPagerRootCategoryFragment != null) {
                Handler handler = new Handler();
                // The add transaction commits asynchronously, so the fragment is told to select
                // the category 200 ms later on the current thread's looper rather than
                // immediately.
                handler.postDelayed(() -> viewPagerRootCategoryFragment.performSelectCategory(rootCategory), 200);
            }
        }
    }

    private void addFragment(@IdRes int content, Fragment baseFragment) {
        // Nothing is added once FUtils reports the activity finished, so no transaction is started
        // on a closing screen.
        if (FUtils.checkActivityFinished(getActivity()))
            return;
        if(baseFragment != null) {
            // The code uses add rather than replace, so any fragment already in the container
            // stays and this one is added alongside it.
            fragmentManager.beginTransaction().add(content, baseFragment).commitAllowingStateLoss();
        }
    }
}
