/*
 * Hosts two check-in list fragments behind a bottom tab bar and shows the place's name and city in
 * the toolbar. setUpUI reuses fragments found by tag after recreation; otherwise it creates both,
 * gives them the intent extras and adds them to one container. showFragment hides both and then
 * shows the one for the selected tab. setUpView reads the place id, name and address from the
 * extras, and fetches place details through PlaceLoader when the name or address is missing,
 * following redirect ids before updating the toolbar. Tapping the toolbar opens MicrositeScreen
 * for the current place id.
 */
package com.pellavio.ui.activities;

import android.content.Intent;
import android.os.Bundle;

import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.common.base.BaseCompatActivity;
import com.pellavio.common.managers.cloudservice.response.PlaceReponse;
import com.pellavio.common.model.Restaurant;
import com.pellavio.common.view.BottomMenuView;
import com.pellavio.id.activity.R;
import com.pellavio.ui.fragments.ListCheckInFragment;
import com.pellavio.ui.fragments.ListUserCheckInFragment;
import com.pellavio.ui.functions.microsite.MicrositeScreen;
import com.pellavio.ui.functions.microsite.loader.PlaceLoader;
import com.pellavio.utils.TextUtils;
import com.pellavio.utils.UtilFuntions;

public class ListCheckInActivity extends BaseCompatActivity implements BottomMenuView.OnClickBottomMenuListener {

    private String mResId;
    private String mResName;
    private String mResAddress;
    private PlaceLoader getRestaurantDetailTask;
    private ListCheckInFragment mListCheckInFragment;
    private ListUserCheckInFragment mListUserCheckInFragment;
    private BottomMenuView mTabBar;
    /**
     * 0 selects ListCheckInFragment and any other value selects ListUserCheckInFragment. Only
     * onClickTab changes it, and it starts at 0.
     */
    private int mIndexTab = 0;
    private static final String TAG_CHECK_IN = "list_check_in";
    private static final String TAG_USER_CHECK_IN = "list_user_check_in";

    @Override
    protected int layoutId() {
        return R.layout.activity_list_check_in;
    }

    @Override
    protected void setUpUI(Bundle savedInstanceState) {
        setTitle(getString(R.string.TEXT_CHECKIN_DETAIL_LIST));
        mTabBar = (BottomMenuView) findViewById(R.id.tab_bar);
        mListCheckInFragment = (ListCheckInFragment) getSupportFragmentManager().findFragmentByTag(TAG_CHECK_IN);
        mListUserCheckInFragment = (ListUserCheckInFragment) getSupportFragmentManager().findFragmentByTag(TAG_USER_CHECK_IN);
        // Counts as restored only when both tagged fragments are found. Otherwise both are created
        // anew.
        boolean restored = mListCheckInFragment != null && mListUserCheckInFragment != null;
        if (!restored) {
            mListCheckInFragment = new ListCheckInFragment();
            mListUserCheckInFragment = new ListUserCheckInFragment();
        }
        // Only new fragments receive the intent extras as arguments; restored ones keep the
        // arguments they already have.
        if (!restored && getIntent() != null) {
            mListCheckInFragment.setArguments(getIntent().getExtras());
            mListUserCheckInFragment.setArguments(getIntent().getExtras());
        }
        mTabBar.setOnClickBottomMenuListener(this);
        if (!restored) {
            addFragments();
        }
        showFragment(mIndexTab);
        setUpView();
        // Does nothing while the place id is empty. The id may have been replaced by a redirect id
        // in getResInfo, so the microsite opens for the resolved place, with CLEAR_TOP set.
        toolbar.setOnClickListener(v -> {
            if (!com.pellavio.utils.TextUtils.isEmpty(mResId)) {
                Intent intent = new Intent(this, MicrositeScreen.class);
                intent.putExtra("resId", mResId);
                intent.putExtra("is_offline", false);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void setUpData() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected String getScreenName() {
        return "List CheckIn Screen";
    }

    @Override
    public void onClickTab(int position) {
        mIndexTab = position;
        showFragment(position);
    }

    /**
     * Both fragments share fl_content. Which one is visible is controlled only by hide and show in
     * showFragment.
     */
    private void addFragments() {
        getSupportFragmentManager().beginTransaction().add(R.id.fl_content, mListCheckInFragment, TAG_CHECK_IN).commit();
        getSupportFragmentManager().beginTransaction().add(R.id.fl_content, mListUserCheckInFragment, TAG_USER_CHECK_IN).commit();
    }

    private void hiddenFragments() {
        getSupportFragmentManager().beginTransaction().hide(mListCheckInFragment).commit();
        getSupportFragmentManager().beginTransaction().hide(mListUserCheckInFragment).commit();
    }

    /**
     * Hides both and then shows the chosen one, so exactly one tab's fragment is visible after
     * each call.
     */
    private void showFragment(int indexTab) {
        hiddenFragments();
        getSupportFragmentManager().beginTransaction()
                .show(indexTab == 0 ? mListCheckInFragment : mListUserCheckInFragment).commit();
    }

    private void setUpView() {
        if (getIntent() != null) {
            Bundle bundle = getIntent().getExtras();
            mResId = bundle.getString("resId");
            mResName = bundle.getString("resName");
            mResAddress = bundle.getString("resAddress");
            try {
                // Fetches only when a place id exists and the name or address is empty. Otherwise
                // the extras go straight to the toolbar, even when the id is empty.
                if (!com.pellavio.utils.TextUtils.isEmpty(mResId) && (com.pellavio.utils.TextUtils.isEmpty(mResName)
                        || com.pellavio.utils.TextUtils.isEmpty(mResAddress))) {
                    getResInfo(mResId);
                } else {
                    updateResInfoUi(mResName, mResAddress);
                }
            } catch (RuntimeException ex) {
                ex.printStackTrace();
            }
        }
    }

    private void getResInfo(String resId) {
        // Cancels any previous detail task, so only the latest request, including a redirect
        // follow-up, updates the toolbar.
        UtilFuntions.checkAndCancelTasks(getRestaurantDetailTask);
        getRestaurantDetailTask = new PlaceLoader(this, resId);
        getRestaurantDetailTask.setCallBack(new OnAsyncTaskCallBack<PlaceReponse>() {
            @Override
            public void onPostExecute(PlaceReponse result) {
                if (result != null && result.isHttpStatusOK()) {
                    // Reset so that the subtitle is empty when the response has no restaurant or
                    // the restaurant has no city.
                    mResAddress = "";
                    Restaurant restaurant = result.getRestaurant();
                    if (restaurant != null) {
                        // A non-empty redirect id other than "0" replaces mResId and triggers
                        // another fetch. Only the final, non-redirecting response updates the
                        // toolbar. For example, place 12 redirecting to 34 leads to a fetch of 34.
                        if (!android.text.TextUtils.isEmpty(restaurant.getRedirectId()) && !"0".equals(restaurant.getRedirectId())) {
                            mResId = restaurant.getRedirectId();
                            getResInfo(restaurant.getRedirectId());
                            return;
                        }
                        if (restaurant.getCity() != null) {
                            mResAddress = UtilFuntions.getCityNameFromMetadata(restaurant.getCity().getId(),
                                    restaurant.getCity().getName());
                        }
                        mResName = restaurant.getName();
                    }
                    // Runs only for an OK response. On failure the title set in setUpUI stays. A
                    // null restaurant keeps the earlier name with an empty address.
                    updateResInfoUi(mResName, mResAddress);
                }
            }
        });
        executeTaskMultiMode(getRestaurantDetailTask);
    }

    /**
     * Title shows the place name and subtitle shows the city-derived address.
     */
    private void updateResInfoUi(String resName, String resAddress) {
        setTitle(resName);
        toolbar.setSubtitle(resAddress);
    }

}
