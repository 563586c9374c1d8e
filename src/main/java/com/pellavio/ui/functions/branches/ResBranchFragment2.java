/*
 * Shows the same branch detail as the tabbed fragment, but puts the list and map children side by
 * side in two containers. The branch name and city move into a custom action bar. Tapping that
 * bar's title or subtitle opens a city chooser dialog, and the picked city goes through setupCity.
 * setupCity reloads the list, and it reloads the map only after the map has reported it finished
 * loading. The map's finished callback and the fetch callback can arrive in either order, so each
 * path checks the other's state: setupCity checks isMapLoaded and onLoadMapFragmentFinished checks
 * cityId.
 */
package com.pellavio.ui.functions.branches;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.common.GlobalData;
import com.pellavio.common.base.fragment.BaseCommonFragment;
import com.pellavio.common.managers.cloudservice.response.BranchDetailResponse;
import com.pellavio.common.model.BranchDetail;
import com.pellavio.common.model.City;
import com.pellavio.common.views.LoadingDataStateView;
import com.pellavio.common.views.OnDataViewStateListener;
import com.pellavio.id.activity.R;
import com.pellavio.ui.functions.choosecity.branch.ChooseCityFromBranch;
import com.pellavio.utils.DoubleTouchPrevent;
import com.pellavio.utils.NumberParseUtils;
import com.pellavio.utils.UIUtil;
import com.pellavio.utils.UtilFuntions;
import com.pellavio.utils.ValidUtil;

import java.util.ArrayList;

public class ResBranchFragment2 extends BaseCommonFragment implements OnDataViewStateListener {
    private TextView title;
    private TextView subTitle;
    private TextView txtResName;
    private TextView txtInfo;
    private LoadingDataStateView loadingDataStateView;
    private ListResBranchFragment listResBranchFragment;
    private MapResBranchFragment mapResBranchFragment;
    private GetDetailBranchTask getDetailBranchTask;
    /**
     * Holds the branch's cities from the detail response; BranchCity entries are passed wherever a
     * City is expected, in setupCity and getCityById.
     */
    private ArrayList<BranchDetail.BranchCity> cities = new ArrayList<>();
    private ChooseCityFromBranch chooseCityDialog;
    /**
     * Given to the map child when it is created; it calls onLoadMapFragmentFinished on this
     * fragment.
     */
    private MapResBranchFragment.OnLoadMapFinishedListener listener = ResBranchFragment2.this::onLoadMapFragmentFinished;

    private String cityId;
    private String branchId;
    /**
     * Set only by the map's finished callback; until then setupCity does not send the city to the
     * map.
     */
    private boolean isMapLoaded = false;

    /**
     * Attaches an empty Bundle, so initUI finds no branch id unless "extra_branch_id" is added
     * before the fragment is shown.
     */
    public static ResBranchFragment2 newInstance() {

        Bundle args = new Bundle();

        ResBranchFragment2 fragment = new ResBranchFragment2();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int layoutId() {
        return R.layout.res_branch_fragment_2;
    }

    /**
     * Inflates the centred title layout and installs it as the action bar's custom view, with the
     * custom-view, home and home-as-up options. It uses the support action bar for
     * AppCompatActivity hosts and the framework one otherwise, and skips either when it is null.
     * title and subTitle are still assigned and send their clicks to onClick in every case.
     */
    private void setCustomActionBar() {
        FragmentActivity fragmentActivity = getActivity();
        LayoutInflater inflator = fragmentActivity.getLayoutInflater();
        View view = inflator.inflate(R.layout.app_bar_center, null, false);

        title = (TextView) view.findViewById(R.id.title);
        subTitle = (TextView) view.findViewById(R.id.sub_title);
        subTitle.setOnClickListener(this);
        title.setOnClickListener(this);
        if (fragmentActivity instanceof AppCompatActivity) {

            AppCompatActivity activity = (AppCompatActivity) fragmentActivity;
            ActionBar actionBar = activity.getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_HOME_AS_UP
                        | ActionBar.DISPLAY_SHOW_HOME);
                actionBar.setCustomView(view);
            }
        } else {
            android.app.ActionBar actionBar = fragmentActivity.getActionBar();
            if (actionBar != null) {
                actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_HOME_AS_UP
                        | ActionBar.DISPLAY_SHOW_HOME);
                actionBar.setCustomView(view);
            }

        }
    }

    @Override
    protected void initUI() {
        // Must come first, because the fetch callback and setupCity write into title and subTitle.
        setCustomActionBar();
        txtResName = (TextView) findViewById(R.id.txt_res_name);
        txtInfo = (TextView) findViewById(R.id.txt_info);
        loadingDataStateView = (LoadingDataStateView) findViewById(R.id.loading_data_state_view);

        listResBranchFragment = ListResBranchFragment.newInstance();
        // The map child gets the finished listener and a custom pin drawable.
        mapResBranchFragment = MapResBranchFragment.newInstance(listener, R.drawable.custom_map_pin_icon);

        if (getArguments() != null) {
            listResBranchFragment.setArguments(getArguments());
            mapResBranchFragment.setArguments(getArguments());
            branchId = getArguments().getString("extra_branch_id");
        }
        // Each child has its own container, and both are shown together, with no tab switching.
        addFragments(R.id.content_list, listResBranchFragment);
        addFragments(R.id.content_map, mapResBranchFragment);
        showFragment(listResBranchFragment);
        showFragment(mapResBranchFragment);
        loadingDataStateView.setOnDataViewStateListener(this);
    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected void initData() {
        getDetailBranch(branchId);
    }

    /**
     * onClick opens the chooser only when check() passes; the value passed here configures that
     * check.
     */
    private DoubleTouchPrevent doubleTouchPrevent = new DoubleTouchPrevent(1000);

    @Override
    public void onClick(View v) {
        // Reacts to the subtitle matched by id and the title matched by reference. It needs a
        // chosen city and a non-empty city list before opening anything.
        if (v.getId() == R.id.sub_title || title == v) {
            if (!TextUtils.isEmpty(cityId) && !ValidUtil.isListEmpty(cities)) {
                if (doubleTouchPrevent.check()) {
                    if (!ValidUtil.isListEmpty(cities)) {
                        BranchDetail.BranchCity branchCitySelected = null;
                        // Matches ids case-insensitively without breaking out of the loop, so the
                        // last match is preselected; no match passes null as the selection.
                        for (BranchDetail.BranchCity branchCity : cities) {
                            if (branchCity.getId().equalsIgnoreCase(cityId)) {
                                branchCitySelected = branchCity;
                            }
                        }
                        chooseCityDialog = new ChooseCityFromBranch(getActivity(), branchCitySelected, cities);
                        // A click on a dialog item sends the picked BranchCity straight into
                        // setupCity.
                        chooseCityDialog.setOnItemRvClickedListener((view, iPos, data) -> {
                            setupCity(data);
                        });
                        chooseCityDialog.show();
                    }
                }
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // city picked in the choose-city screen
                case 187: {
                    // Looks up the returned id in cities; an unknown id gives null, and setupCity
                    // then keeps the current city.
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
        // A retry from the error or empty view fetches the same branch again.
        loadingDataStateView.showLoadingView();
        getDetailBranch(branchId);
    }

    @Override
    public void onEmptyViewClicked() {
        loadingDataStateView.showLoadingView();
        getDetailBranch(branchId);
    }

    @Override
    public void onRequiredLoginViewClicked() {

    }

    @Override
    public void onAddNewPlace() {

    }

    /**
     * Marks the map ready and sends it the city if the fetch already chose one, because setupCity
     * skipped the map before this point.
     */
    private void onLoadMapFragmentFinished() {
        isMapLoaded = true;
        if (!TextUtils.isEmpty(cityId))
            mapResBranchFragment.refreshByCity(cityId);
    }

    /**
     * Same flow as the tabbed fragment's fetch. The branch name goes to the action bar title, and
     * the default city prefers the app's current city.
     */
    private void getDetailBranch(String branchId) {
        loadingDataStateView.showLoadingView();
        UtilFuntions.checkAndCancelTasks(getDetailBranchTask);
        getDetailBranchTask = new GetDetailBranchTask(getActivity(), branchId, new OnAsyncTaskCallBack<BranchDetailResponse>() {
            @Override
            public void onPostExecute(BranchDetailResponse result) {
                if (result != null) {
                    if (!result.isHttpStatusOK() || result.getBranchDetail() == null) {
                        loadingDataStateView.showErrorView(result.getErrorTitle(), result.getErrorMsg());
                    } else {
                        BranchDetail branchDetail = result.getBranchDetail();

                        txtResName.setText(branchDetail.getName());
                        title.setText(branchDetail.getName());

                        int numResOfBranch = branchDetail.getResTotalCount();
                        int numReviewOfBranch = branchDetail.getRevTotalCount();
                        int numPhotoOfBranch = branchDetail.getPhoTotalCount();
                        String infoResBranch;
                        String numResOfBranchStr = numResOfBranch > 0 ? String.format(getResources().getQuantityString(R.plurals.TEXT_D_PLACE, numResOfBranch), UIUtil.convertThousandToK(numResOfBranch)) : "";
                        String numReviewOfBranchStr = numReviewOfBranch > 0 ? String.format(getResources().getQuantityString(R.plurals.TEXT_D_REVIEW, numReviewOfBranch), UIUtil.convertThousandToK(numReviewOfBranch)) : "";
                        String numPhotoOfBranchStr = numPhotoOfBranch > 0 ? String.format(getResources().getQuantityString(R.plurals.PHOTO, numPhotoOfBranch), UIUtil.convertThousandToK(numPhotoOfBranch)) : "";
                        infoResBranch = numResOfBranchStr;
                        infoResBranch = !TextUtils.isEmpty(infoResBranch) ? infoResBranch + " - " + numReviewOfBranchStr : numReviewOfBranchStr;
                        infoResBranch = !TextUtils.isEmpty(infoResBranch) ? infoResBranch + " - " + numPhotoOfBranchStr : numPhotoOfBranchStr;
                        txtInfo.setText(infoResBranch);

                        cities.addAll(branchDetail.getListCity());
                        // Uses the app-wide current city when its id is among the branch cities,
                        // and then passes the GlobalData object rather than the list entry.
                        // Otherwise it uses the first branch city, or null. Example: current "7"
                        // with branch cities "3" and "7" gives "7"; branch city "3" alone gives
                        // "3".
                        City currentCity = GlobalData.getInstance().getCurrentCity();
                        City defaultCity = null;
                        for (City city : cities) {
                            if (city.getId().equals(currentCity.getId())) {
                                defaultCity = currentCity;
                                break;
                            }
                        }
                        if (defaultCity == null)
                            defaultCity = !ValidUtil.isListEmpty(cities) ? cities.get(0) : null;

                        setupCity(defaultCity);

                        loadingDataStateView.hidden();
                    }
                } else {
                    loadingDataStateView.showErrorView();
                }
            }
        });
        getDetailBranchTask.execute();
    }

    /**
     * Ignores null. Otherwise it records the id, shows the name as the subtitle and reloads the
     * list. The map reloads only once isMapLoaded is true; if not, onLoadMapFragmentFinished does
     * it later using cityId.
     */
    private void setupCity(City city) {
        if (city != null) {
            cityId = city.getId();
            subTitle.setText(city.getName());
            int numTotalPlace = NumberParseUtils.newInstance().parseInt(city.getTotalRes());
            String numTotalPlaceStr = numTotalPlace > 0 ? String.format(getResources().getQuantityString(R.plurals.TEXT_D_PLACE, numTotalPlace), UIUtil.convertThousandToK(numTotalPlace)) : "";
            if (listResBranchFragment != null) {
                listResBranchFragment.refreshByCity(city.getId());
            }
            if (mapResBranchFragment != null && isMapLoaded)
                mapResBranchFragment.refreshByCity(cityId);
        }
    }

    /**
     * Linear exact-id search over the branch cities, returned as City; it gives null for an empty
     * id, an empty list or no match.
     */
    private City getCityById(String cityId) {
        if (TextUtils.isEmpty(cityId) || ValidUtil.isListEmpty(this.cities))
            return null;
        for (BranchDetail.BranchCity city : this.cities) {
            if (cityId.equals(city.getId())) {
                return city;
            }
        }
        return null;
    }

    @Override
    public void onDestroy() {
        // Cancels any fetch still running, after the superclass teardown.
        super.onDestroy();
        UtilFuntions.checkAndCancelTasks(getDetailBranchTask);
    }
}
