/*
 * Shows a restaurant's photo menu and text menu as two pages, an album fragment at index 0 and a
 * menu fragment at index 1. The activity reads the restaurant id and two availability flags from
 * its intent and passes them to an inner pager presenter. That presenter inflates a header with a
 * toolbar, a two-button tab bar and the restaurant name. It then uses the flags to choose the
 * starting page and which header controls are shown. Page swiping is off, so pages change only
 * through the tab bar or through switchPage calls made in code.
 */
package com.pellavio.ui.functions.microsite.menu;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellavio.base.BaseActivity;
import com.pellavio.base.BaseFragment;
import com.pellavio.base.data.interactor.DataResult;
import com.pellavio.base.data.interactor.OnDataResultListener;
import com.pellavio.base.presenter.BaseHFPagerPresenter;
import com.pellavio.cloudservice.CloudUtils;
import com.pellavio.common.managers.cloudservice.response.RestaurantMenuResponse;
import com.pellavio.common.view.TabBarTwoButtonView;
import com.pellavio.id.activity.R;
import com.pellavio.ui.functions.microsite.album.RestaurantAlbumFragment;
import com.pellavio.utils.FUtils;

public class RestaurantMenuActivity extends BaseActivity<RestaurantMenuActivity.RestaurantMenuActivityPresenter> {
    @Override
    protected void setUpData() {
    }

    /**
     * Both flags default to false when their extras are missing, and getStringExtra gives null for
     * a missing "resId".
     */
    @NonNull
    @Override//truyen cac tham so thong qua intent
    public RestaurantMenuActivityPresenter createViewPresenter() {
        String resId = getIntent().getStringExtra("resId");
        boolean hasTextMenu = getIntent().getBooleanExtra("reshasTextMenu", false);
        boolean hasPhotoMenu = getIntent().getBooleanExtra("reshasPhotoMenu", false);
        return new RestaurantMenuActivityPresenter(this, resId, hasTextMenu, hasPhotoMenu);
    }

    @Override
    protected String getActivityTitle() {
        return FUtils.getString(R.string.txt_menu);
    }

    @Override
    protected String getScreenName() {
        return "MenuRestaurantScreen";
    }

    /**
     * Owns the header and the two pages, and its flags decide the layout in initHeaderUI.
     */
    class RestaurantMenuActivityPresenter extends BaseHFPagerPresenter {
        private TabBarTwoButtonView tabBarView;
        private String resId;

        private LinearLayout llHeaderBar;
        private TextView txtResTitle;
        boolean hasTextMenu;
        boolean hasPhotoMenu;


        public RestaurantMenuActivityPresenter(FragmentActivity activity, String resId, boolean hasTextMenu, boolean hasPhotoMenu) {
            super(activity);
            this.resId = resId;
            this.hasTextMenu = hasTextMenu;
            this.hasPhotoMenu = hasPhotoMenu;
        }

        @Override
        protected void addHeaderFooter() {// add thanh hea der
            // The header layout is inflated first, and the callback then wires up its views in
            // initHeaderUI.
            addHeaderView(R.layout.header_restaurant_menu_layout, view -> initHeaderUI(view));
        }

        @Override
        protected void initHeaderUI(View viewRoot) {
            // The action bar with an Up button is set up only when the layout has a toolbar.
            toolbar = (Toolbar) findViewById(com.pellavio.login.R.id.toolbar);
            if (toolbar != null) {
                setSupportActionBar(toolbar);//set so actionbar cho toolbar
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);//add nut back vao toolbar

            }
            // The tab bar is built in code, and the tab positions it reports match the page
            // indexes in createFragmentArray.
            tabBarView = new TabBarTwoButtonView(getActivity());
            tabBarView.setOnPageChange(new TabBarTwoButtonView.OnTabClick() {
                @Override
                public void onTabClicked(int position) {
                    switchPage(position);
                }

                @Override
                public void onHomeBackClicked() {
                    handleBackPressed();
                }

                @Override
                public void onMoreClicked() {

                }
            });
            // Labels are given in page order, Photo for tab 0 and Menu for tab 1.
            tabBarView.setTextBar(FUtils.getString(com.pellavio.tablenow.R.string.L_PHOTO), FUtils.getString(R.string.txt_menu));
            tabBarView.setColorButton(FUtils.getColor(com.pellavio.utils.R.color.white), FUtils.getColor(com.pellavio.login.R.color.colorPrimary), FUtils.getColor(com.pellavio.login.R.color.home_new_text_title), FUtils.getColor(com.pellavio.utils.R.color.white));
            tabBarView.showHomeIcon(true);
            llHeaderBar = findViewById(R.id.ll_header_bar);
            if (llHeaderBar != null) {
                // Any earlier children are cleared first, so calling this again leaves one tab bar
                // in the row.
                llHeaderBar.removeAllViews();
                llHeaderBar.addView(tabBarView);
            }
            txtResTitle = findViewById(R.id.txt_res_title);//tim id o layout xml
            String resName = getIntent().getStringExtra("resName");// naem đc truyen qua intent
            // The name line is hidden when the "resName" extra is missing or empty.
            if (!TextUtils.isEmpty(resName)) {
                txtResTitle.setText(resName);
            } else {
                txtResTitle.setVisibility(View.GONE);
            }
            // Example: hasTextMenu true and hasPhotoMenu false gives the Menu title, highlights
            // tab 1 and opens the menu page. With only the photo flag set, the page stays at index
            // 0 under the Photo title. With both flags or neither, the tab bar row is shown
            // instead.
            if (hasTextMenu && !hasPhotoMenu) {
                setTitle(FUtils.getString(R.string.txt_menu));
                toolbar.setVisibility(View.VISIBLE);
                tabBarView.updatePosition(1);
                switchPage(1);
            } else if (!hasTextMenu && hasPhotoMenu) {
                setTitle(FUtils.getString(com.pellavio.tablenow.R.string.L_PHOTO));
                toolbar.setVisibility(View.VISIBLE);
            } else {
                llHeaderBar.setVisibility(View.VISIBLE);
            }
        }
        @Override
        protected boolean isViewPagerSwipeEnabled() {
            // With swiping disabled, a user cannot drag to a page that the flags have hidden.
            return false;
        }

        @Override
        @NonNull
        protected BaseFragment[] createFragmentArray() {// add vao cac tab va cac fragement
            // The array order fixes the page indexes. The menu fragment receives hasTextMenu,
            // which decides whether it loads as soon as it starts or waits until its tab is first
            // shown.
            return new BaseFragment[]{RestaurantAlbumFragment.getInstance(resId, "3", hasPhotoMenu,
                    dataResult -> {
                        if (dataResult != null && CloudUtils.isResponseValid(dataResult.getData())
                                && dataResult.getData().getListPhotoAlbum() != null
                                && !dataResult.getData().getListPhotoAlbum().isEmpty()) {

                        }
                    }), RestaurantMenuFragment.getInstance(resId, hasTextMenu,
                    new OnDataResultListener<RestaurantMenuResponse>() {

                        @Override
                        public void handeCallBackDataResult(DataResult<RestaurantMenuResponse> dataResult) {
                            if (dataResult != null && CloudUtils.isResponseValid(dataResult.getData())
                                    && dataResult.getData().getRestaurantMenuGroup() != null
                                    && !dataResult.getData().getRestaurantMenuGroup().isEmpty()) {

                            }
                        }
                    })};
        }
    }

}
