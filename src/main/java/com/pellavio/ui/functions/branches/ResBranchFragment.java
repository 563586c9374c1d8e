/*
 * Shows a restaurant branch's header (cover image, name, and counts of places, reviews and photos)
 * above two child fragments, a list and a map, which a bottom tab bar switches between. initUI
 * finds the views, gives both children this fragment's arguments and reads the branch id. initData
 * then starts a GetDetailBranchTask whose callback fills the header and the branch's city list.
 * The chosen city is kept in cityId and passed to the list child through setupCity. It is set from
 * the first response or from a city returned through onActivityResult. The loading view's retry
 * callbacks run the same fetch again.
 */
package com.pellavio.ui.functions.branches;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.base.widget.MultiSwipeRefreshLayout;
import com.pellavio.common.base.fragment.BaseCommonFragment;
import com.pellavio.common.managers.cloudservice.response.BranchDetailResponse;
import com.pellavio.common.model.BranchDetail;
import com.pellavio.common.model.City;
import com.pellavio.common.utils.ImageLoader;
import com.pellavio.common.view.BottomMenuView;
import com.pellavio.common.views.LoadingDataStateView;
import com.pellavio.common.views.OnDataViewStateListener;
import com.pellavio.id.activity.R;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.utils.DeviceUtil;
import com.pellavio.utils.DoubleTouchPrevent;
import com.pellavio.utils.NumberParseUtils;
import com.pellavio.utils.TransformUtil;
import com.pellavio.utils.UIUtil;
import com.pellavio.utils.UtilFuntions;
import com.pellavio.utils.ValidUtil;

import java.util.ArrayList;

/**
 * Receives its own bottom tab clicks through onClickTab, the city row's clicks through onClick and
 * the loading view's retry clicks through the OnDataViewStateListener methods.
 */
public class ResBranchFragment extends BaseCommonFragment implements BottomMenuView.OnClickBottomMenuListener,
        OnDataViewStateListener {

    private AppBarLayout appBarLayout;
    private Toolbar toolbar;
    private MultiSwipeRefreshLayout swipeRefreshLayout;
    private ImageView imgRes;
    private TextView txtResName;
    private TextView txtInfo;
    private BottomMenuView tabBranch;
    private View btnViewListBranch;
    private View btnViewMap;
    private LoadingDataStateView loadingDataStateView;
    private ListResBranchFragment listResBranchFragment;
    private MapResBranchFragment mapResBranchFragment;
    private View llBranchCity;
    private TextView txtCityName;
    /**
     * onClick acts only when check() passes; the value passed here configures that check.
     */
    private DoubleTouchPrevent doubleTouchPrevent = new DoubleTouchPrevent(2000);
    private TextView txtTotalPlacesOfCity;
    /**
     * Kept so a new fetch, and onDestroy, can cancel the task that is still running.
     */
    private GetDetailBranchTask getDetailBranchTask;
    /**
     * Filled from the detail response; the city chooser and getCityById both read it, so neither
     * does anything before the first successful load.
     */
    private ArrayList<City> cities = new ArrayList<>();

    /**
     * Id of the city on display; it stays null until setupCity gets a non-null city, and while it
     * is null the city row does nothing.
     */
    private String cityId;
    /**
     * Read from the "extra_branch_id" argument in initUI; it stays null when there are no
     * arguments and is passed unchanged to every fetch.
     */
    private String branchId;

    /**
     * Attaches an empty Bundle, so initUI finds no branch id unless "extra_branch_id" is put into
     * that Bundle before the fragment is shown.
     */
    public static ResBranchFragment newInstance() {

        Bundle args = new Bundle();

        ResBranchFragment fragment = new ResBranchFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int layoutId() {
        return R.layout.res_branch_fragment;
    }

    @Override
    protected void initUI() {
        appBarLayout = (AppBarLayout) findViewById(R.id.app_bar_layout);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        swipeRefreshLayout = (MultiSwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        appBarLayout = (AppBarLayout) findViewById(R.id.app_bar_layout);
        imgRes = (ImageView) findViewById(R.id.img_res);
        txtResName = (TextView) findViewById(R.id.txt_res_name);
        txtInfo = (TextView) findViewById(R.id.txt_info);
        tabBranch = (BottomMenuView) findViewById(R.id.tab_branch);
        btnViewListBranch = findViewById(R.id.btn_view_list_branch);
        btnViewMap = findViewById(R.id.btn_view_map);
        llBranchCity = findViewById(R.id.ll_branch_city);
        txtCityName = (TextView) findViewById(R.id.txt_city_name);
        txtTotalPlacesOfCity = (TextView) findViewById(R.id.txt_total_places_of_city);
        loadingDataStateView = (LoadingDataStateView) findViewById(R.id.loading_data_state_view);

        // Both children get the same arguments object, so they see the same branch id as this
        // fragment.
        listResBranchFragment = ListResBranchFragment.newInstance();
        mapResBranchFragment = MapResBranchFragment.newInstance();
        if (getArguments() != null) {
            listResBranchFragment.setArguments(getArguments());
            mapResBranchFragment.setArguments(getArguments());
            branchId = getArguments().getString("extra_branch_id");
        }
        // Both children are added at once and then only hidden or shown, so each keeps its state
        // while the other tab is active. The list starts visible, matching tab 0 in onClickTab.
        addFragments(R.id.content, mapResBranchFragment, listResBranchFragment);
        hiddenFragments(mapResBranchFragment);
        showFragment(listResBranchFragment);
        tabBranch.setOnClickBottomMenuListener(this);
        llBranchCity.setOnClickListener(this);
        loadingDataStateView.setOnDataViewStateListener(this);
    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected void initData() {
        // Uses the branchId that initUI read, so initUI must run first.
        getDetailBranch(branchId);

    }

    /**
     * Tab 0 selects the list and any other id selects the map. The city row shows only with the
     * list, the other child is hidden, and the app bar collapses on every switch.
     */
    @Override
    public void onClickTab(int tabId) {
        showLlBranchCity(tabId == 0);
        hiddenFragments(tabId == 0 ? mapResBranchFragment : listResBranchFragment);
        showFragment(tabId == 0 ? listResBranchFragment : mapResBranchFragment);
        appBarLayout.setExpanded(false);
        // Only tab 1 tells the map child it became visible; other non-zero ids show the map
        // without that call.
        if (tabId == 1) {
            mapResBranchFragment.onTabVisible();
        }
    }

    @Override
    public void onClick(View v) {
        // A click that fails check() is dropped entirely.
        if (doubleTouchPrevent.check()) {
            switch (v.getId()) {
                case R.id.ll_branch_city: {
                    // Opens only after a load has set a city and filled cities; the current city
                    // id becomes the preselected entry, and the list is converted by
                    // TransformUtil.
                    if (!TextUtils.isEmpty(cityId) && !ValidUtil.isListEmpty(cities)) {
                        FoodyAction.openChooseCity(getActivity(), cityId, TransformUtil.transformProperties(cities));
                    }
                }
                break;
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results leave the current city unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // city picked in the choose-city screen
                case 187: {
                    // The picked id is looked up in cities. An id not in the list gives null,
                    // which setupCity ignores, so the previous city stays on screen.
                    String cityIdChecked = data.getStringExtra("array_id_selected");
                    String cityNameChecked = data.getStringExtra("propertyName");
                    City city = getCityById(cityIdChecked);
                    setupCity(city);
                }
                break;
            }
        }
    }

    @Override
    public void onErrorViewClicked() {
        // A retry from the error view fetches the same branch again.
        loadingDataStateView.showLoadingView();
        getDetailBranch(branchId);
    }

    @Override
    public void onEmptyViewClicked() {
        // A retry from the empty view runs the same fetch as the error retry.
        loadingDataStateView.showLoadingView();
        getDetailBranch(branchId);
    }

    @Override
    public void onRequiredLoginViewClicked() {

    }

    @Override
    public void onAddNewPlace() {

    }

    @Override
    public void onDestroy() {
        // Cancels any fetch still running before the superclass tears the fragment down.
        UtilFuntions.checkAndCancelTasks(getDetailBranchTask);
        super.onDestroy();
    }

    /**
     * Shows the loading view, cancels any earlier fetch and starts a new one. The callback shows
     * the error view with the response's title and message when the status is not OK or the detail
     * is missing. Otherwise it fills the header, adds the response's cities, selects a default
     * through setupCity and hides the loading view.
     */
    private void getDetailBranch(String branchId){
        loadingDataStateView.showLoadingView();
        UtilFuntions.checkAndCancelTasks(getDetailBranchTask);
        getDetailBranchTask = new GetDetailBranchTask(getActivity(), branchId, new OnAsyncTaskCallBack<BranchDetailResponse>() {
            @Override
            public void onPostExecute(BranchDetailResponse result) {
                if (result != null) {
                    if (!result.isHttpStatusOK() || result.getBranchDetail() == null) {
                        loadingDataStateView.showErrorView(result.getErrorTitle(),result.getErrorMsg());
                    } else {
                        BranchDetail branchDetail = result.getBranchDetail();

                        // Asks the photo for the resource best suited to the screen width, then
                        // loads it without cropping.
                        String urlAvatar = branchDetail.getPhoto().getBestResourceURLForSize(DeviceUtil.getInstance(getContext()).getScreenSize().screenWidth);
                        ImageLoader.getInstance().loadNoCrop(imgRes.getContext(), imgRes, urlAvatar);

                        txtResName.setText(branchDetail.getName());
                        getActivity().setTitle(branchDetail.getName());

                        int numResOfBranch = branchDetail.getResTotalCount();
                        int numReviewOfBranch = branchDetail.getRevTotalCount();
                        int numPhotoOfBranch = branchDetail.getPhoTotalCount();
                        String infoResBranch;
                        // Each count becomes a plural string only when it is above zero, with the
                        // number passed through convertThousandToK; a zero or negative count gives
                        // an empty string.
                        String numResOfBranchStr=numResOfBranch>0?String.format(getResources().getQuantityString(R.plurals.TEXT_D_PLACE, numResOfBranch), UIUtil.convertThousandToK(numResOfBranch)):"";
                        String numReviewOfBranchStr=numReviewOfBranch>0?String.format(getResources().getQuantityString(R.plurals.TEXT_D_REVIEW, numReviewOfBranch), UIUtil.convertThousandToK(numReviewOfBranch)):"";
                        String numPhotoOfBranchStr=numPhotoOfBranch>0?String.format(getResources().getQuantityString(R.plurals.PHOTO, numPhotoOfBranch), UIUtil.convertThousandToK(numPhotoOfBranch)):"";
                        // Adds " - " only after a non-empty prefix. Example: 0 places, 3 reviews
                        // and 5 photos leave an empty string here, then give the review text
                        // alone, then "<reviews> - <photos>".
                        infoResBranch=numResOfBranchStr;
                        infoResBranch=!TextUtils.isEmpty(infoResBranch)?infoResBranch+" - "+numReviewOfBranchStr:numReviewOfBranchStr;
                        infoResBranch=!TextUtils.isEmpty(infoResBranch)?infoResBranch+" - "+numPhotoOfBranchStr:numPhotoOfBranchStr;
                        txtInfo.setText(infoResBranch);

                        cities.addAll(branchDetail.getListCity());
                        // The first city in response order becomes the default; an empty list
                        // gives null, and the city row stays unset.
                        City defaultCity = !ValidUtil.isListEmpty(cities) ? cities.get(0) : null;
                        setupCity(defaultCity);

                        loadingDataStateView.hidden();
                    }
                } else {
                    // A null result shows the error view without a title or message.
                    loadingDataStateView.showErrorView();
                }
            }
        });
        getDetailBranchTask.execute();
    }

    /**
     * Ignores null. Otherwise it records the city id, shows the city's name and place count, and
     * asks the list child to reload for that city; the map child is not told.
     */
    private void setupCity(City city) {
        if (city != null) {
            cityId = city.getId();
            txtCityName.setText(city.getName());

            // The total from getTotalRes is parsed by NumberParseUtils; a count that is not
            // positive leaves the text empty.
            int numTotalPlace = NumberParseUtils.newInstance().parseInt(city.getTotalRes());
            String numTotalPlaceStr = numTotalPlace > 0 ? String.format(getResources().getQuantityString(R.plurals.TEXT_D_PLACE, numTotalPlace), UIUtil.convertThousandToK(numTotalPlace)) : "";
            txtTotalPlacesOfCity.setText(numTotalPlaceStr);

            if (listResBranchFragment != null) {
                listResBranchFragment.refreshByCity(city.getId());
            }
        }
    }

    private void showLlBranchCity(boolean show) {
        this.llBranchCity.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Linear search by exact id that returns null for an empty id, an empty list or no match.
     */
    private City getCityById(String cityId) {
        if (TextUtils.isEmpty(cityId) || ValidUtil.isListEmpty(this.cities))
            return null;
        for (City city : this.cities) {
            if (cityId.equals(city.getId())) {
                return city;
            }
        }
        return null;
    }
}
