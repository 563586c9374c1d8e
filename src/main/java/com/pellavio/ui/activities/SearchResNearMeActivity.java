package com.pellavio.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellavio.common.base.BaseCompatActivity;
import com.pellavio.common.model.Restaurant;
import com.pellavio.common.permission.PermissionUtils;
import com.pellavio.common.view.BottomMenuView;
import com.pellavio.common.views.CustomViewPager;
import com.pellavio.id.activity.R;
import com.pellavio.listeners.OnClickItemListener;
import com.pellavio.ui.adapters.ViewPagerAdapter;
import com.pellavio.ui.fragments.SearchNearMeFragment;
import com.pellavio.ui.functions.search2.recentlist.RecentSearchFragment;

public class SearchResNearMeActivity extends BaseCompatActivity implements BottomMenuView.OnClickBottomMenuListener, View.OnClickListener, TextWatcher, OnClickItemListener<Restaurant> {
    private View actionBack;
    private TextView tvAddPlace;
    private CustomViewPager viewPager;
    private BottomMenuView tab;
    View boxSearch;
    private EditText edSearchRestaurant;
    private ImageView ivClearText;
    private SearchNearMeFragment searchNearMeFragment;
    private RecentSearchFragment recentSearchFragment;

    private ViewPagerAdapter adapter;

    @Override
    protected int layoutId() {
        return R.layout.activity_search_res_near_me;
    }

    @Override
    protected void setUpUI(Bundle savedInstanceState) {
        viewPager = (CustomViewPager) findViewId(R.id.view_pager);
        tvAddPlace = (TextView) findViewById(R.id.tvAddPlace);
        tvAddPlace.setOnClickListener(this);
        tab = (BottomMenuView) findViewId(R.id.tab_wrap);
        boxSearch = findViewId(R.id.box_search);
        edSearchRestaurant = (EditText) findViewId(R.id.edSearchRestaurant);
        edSearchRestaurant.addTextChangedListener(this);
        ivClearText = (ImageView) findViewId(R.id.ivClearText);
        ivClearText.setOnClickListener(this);
        actionBack = findViewId(R.id.actionBack);
        actionBack.setOnClickListener(this);

        searchNearMeFragment = new SearchNearMeFragment();
        searchNearMeFragment.setOnClickItemListener(this);
        recentSearchFragment = new RecentSearchFragment();
        recentSearchFragment.setOnClickItemListener(this);

        // Tabs switch pages only through onClickTab, so the search box and add-place button stay
        // in step with the shown page.
        viewPager.setSwipeEnabled(false);
        tab.setOnClickBottomMenuListener(this);
        boxSearch.setVisibility(View.VISIBLE);
        boolean startSearch = getIntent().getBooleanExtra("startSearch", false);
        // When launched to search right away, the nearby list is not shown first.
        boolean showNearBy = !startSearch;
        searchNearMeFragment.setShowNearMeData(showNearBy);
        edSearchRestaurant.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                hideSoftKeyboard();
                return true;
            }
            return false;
        });
    }

    @Override
    protected void setUpData() {
        adapter = new ViewPagerAdapter(getSupportFragmentManager(),
                searchNearMeFragment, recentSearchFragment);
        viewPager.setAdapter(adapter);

        // The callback turns off nearby data and refreshes the list.
        PermissionUtils.showPopupRequireTurnOnGPS(this, () -> {
            searchNearMeFragment.setShowNearMeData(false);
            searchNearMeFragment.refresh();
        });
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected String getScreenName() {
        return "Search Restaurant NearMe Screen";
    }

    @Override
    public void onClickTab(int position) {
        viewPager.setCurrentItem(position);
        // Page 1 is the recent-search list, which has no search box or add-place action; page 0 is
        // the near-me search.
        if (position == 1) {
            boxSearch.setVisibility(View.GONE);
            tvAddPlace.setVisibility(View.GONE);
            hideSoftKeyboard();
        } else if (position == 0) {
            boxSearch.setVisibility(View.VISIBLE);
            tvAddPlace.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        if (actionBack == v) {
            finish();
        } else if (ivClearText == v) {
            // Setting text only when non-empty avoids a redundant afterTextChanged search with an
            // empty string.
            if (!TextUtils.isEmpty(edSearchRestaurant.getText().toString())) {
                edSearchRestaurant.setText("");
            }
        } else if (tvAddPlace == v) {
            // Adding a place works only while the near-me page is visible.
            if (searchNearMeFragment != null && searchNearMeFragment.isVisible()) {
                searchNearMeFragment.onAddNewPlace();
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Every edit, including clearing, is forwarded as a search to the near-me fragment, even
        // when the recent page is shown.
        searchNearMeFragment.search(editable.toString());
    }

    private void onSearchItemClick(Restaurant restaurant) {
        // A fresh intent, so the caller gets only these restaurant extras; both fragments report
        // clicks here.
        Intent resultIntent = new Intent();
        resultIntent.putExtra("resAddress", restaurant.getFullAddress());
        resultIntent.putExtra("resId", restaurant.getId());
        resultIntent.putExtra("resName", restaurant.getName());
        resultIntent.putExtra("res", restaurant);
        setResult(Activity.RESULT_OK, resultIntent);
        finish();
    }

    @Override
    public void onClickItem(Restaurant itemData) {
        onSearchItemClick(itemData);
    }
}
