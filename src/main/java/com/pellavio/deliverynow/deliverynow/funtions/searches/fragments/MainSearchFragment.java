/*
 * Runs the search screen: a search box decides which of two stacked child fragments is visible,
 * recent history when the text is empty and results otherwise. Text, search, delete, city and
 * activity-result events are passed on to the results wrapper. The chosen city starts as the
 * global current city and changes through a city dialog that reports back to this fragment.
 * setUpUI must run before any box callback, because it creates the box, both child fragments and
 * the city label, and it registers the box listener last.
 */
package com.pellavio.deliverynow.deliverynow.funtions.searches.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.pellavio.common.model.City;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.DNGlobalData;
import com.pellavio.deliverynow.common.constans.Constants;
import com.pellavio.deliverynow.common.dialogs.ChooseCityDialog;
import com.pellavio.deliverynow.common.listeners.BoxSearchListener;
import com.pellavio.deliverynow.common.ui.fragments.BaseFragment;
import com.pellavio.deliverynow.common.views.BoxSearchView;

public class MainSearchFragment extends BaseFragment implements BoxSearchListener, ChooseCityDialog.OnChangeCityListener {
    private BoxSearchView boxSearchView;
    private FrameLayout frameLayout;
    private City citySelected;
    private ChooseCityDialog chooseCityDialog;
    private WrapperRecentFragment wrapperRecentFragment;
    private WrapperResultSearchFragment wrapperResultSearchFragment;

    public static MainSearchFragment newInstance() {
        Bundle args = new Bundle();
        MainSearchFragment fragment = new MainSearchFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int layoutId() {
        return R.layout.dn_fragment_main_search;
    }

    @Override
    protected void setUpUI(Bundle savedInstanceState) {
        // Without arguments, the flag stays false and the hint stays null. The content then shows
        // at once and the box keeps its own hint.
        boolean isAnimationSearch = false;
        String textHintSearch = null;
        if (getArguments() != null) {
            isAnimationSearch = getArguments().getBoolean(Constants.EXTRA_START_SEARCH_WIDTH_ANIMATION, false);
            textHintSearch = getArguments().getString(Constants.EXTRA_STRING);
        }
        boxSearchView = (BoxSearchView) findViewId(R.id.box_search_view);
        frameLayout = (FrameLayout) findViewId(R.id.content_search);
        // When animating, the results area stays gone until the box animation ends and the fade-in
        // starts (see startAnimationShowContent).
        if (isAnimationSearch) {
            frameLayout.setVisibility(View.GONE);
            startAnimationBoxSearch();
        }

        if (!TextUtils.isEmpty(textHintSearch)) {
            boxSearchView.setHintSearch(textHintSearch);
        }


        wrapperRecentFragment = WrapperRecentFragment.newInstance();
        wrapperResultSearchFragment = WrapperResultSearchFragment.newInstance();
        // The results wrapper gets this fragment's own arguments, so it sees the same extras that
        // the activity passed in.
        wrapperResultSearchFragment.setArguments(getArguments());
        // Both wrappers share one container, and showRecent then makes the recent layer the
        // visible one at start.
        addFragments(R.id.content_search, wrapperResultSearchFragment, wrapperRecentFragment);
        showRecent();
        citySelected = DNGlobalData.getInstance().getCurrentCity();
        showCityName(citySelected);
        // The listener is set only after every field is assigned, so no box callback can reach a
        // null child fragment.
        boxSearchView.setBoxSearchListener(this);
    }

    @Override
    protected void setUpData() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    public void showKeyBoard() {
        // The box stays null until setUpUI has found the view, so an earlier call does nothing.
        if (boxSearchView != null) {
            showKeyBoard(boxSearchView.getEtSearch());
        }
    }

    @Override
    public void onClickBack() {
        getActivity().finish();
    }

    @Override
    public void onTextChange(String text) {
        // Empty text, for example after erasing the last character, switches back to the recent
        // layer and does not tell the results wrapper. Any other text switches to results and
        // forwards the text.
        if (!TextUtils.isEmpty(text)) {
            showResultSearch();
            if (wrapperResultSearchFragment != null) {
                wrapperResultSearchFragment.onTextChange(text);
            }
        } else {
            showRecent();
        }
    }

    @Override
    public void onClickSearch(String text) {
        // Unlike onTextChange, this forwards the search even when the text is empty.
        showResultSearch();
        if (wrapperResultSearchFragment != null) {
            wrapperResultSearchFragment.onClickSearch(text);
        }
    }

    @Override
    public void onClickDelete() {
        // The recent layer is shown first, and then the results wrapper is told to clear.
        showRecent();
        if (wrapperResultSearchFragment != null) {
            wrapperResultSearchFragment.onClickDelete();
        }
    }

    @Override
    public void onClickChangeCity() {
        showChooseCityDialog(citySelected);
    }

    @Override
    public void onChangeCity(City city) {
        // The new city is always stored in the results wrapper, but changeCity, which starts a new
        // query, runs only while that wrapper reports being shown. Otherwise it uses the city on
        // its next search.
        citySelected = city;
        showCityName(city);
        if (wrapperResultSearchFragment != null) {
            wrapperResultSearchFragment.setCity(city);
            if (wrapperResultSearchFragment.isShown()) {
                wrapperResultSearchFragment.changeCity(city);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is also handed to the results wrapper, whatever its request code.
        if (wrapperResultSearchFragment != null) {
            wrapperResultSearchFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void showChooseCityDialog(City cityDefault) {
        // A new dialog is made each time, with the current city as its default. The
        // state-loss-tolerant show lets it open even after the fragment's state has been saved.
        chooseCityDialog = ChooseCityDialog.newInstance(cityDefault, true);
        chooseCityDialog.setOnChangeCityListener(this);
        chooseCityDialog.showAllowingStateLoss(getChildFragmentManager(), "ChooseCityDialog");
    }

    private void showCityName(City city) {
        // A null city, such as a missing global current city, leaves the box's city label
        // unchanged.
        if (city != null) {
            boxSearchView.setCityName(city.getName());
        }
    }

    private void showRecent() {
        // The isShown guard skips the hide and show transactions when recent is already visible,
        // so repeated empty-text events do no work.
        if (wrapperRecentFragment != null && !wrapperRecentFragment.isShown()) {
            hiddenFragments(wrapperResultSearchFragment);
            showFragment(wrapperRecentFragment);
        }
    }

    private void showResultSearch() {
        // Same guard for the results layer: when several characters are typed in a row, only the
        // first one switches layers.
        if (wrapperResultSearchFragment != null && !wrapperResultSearchFragment.isShown()) {
            hiddenFragments(wrapperRecentFragment);
            showFragment(wrapperResultSearchFragment);
        }
    }

    /**
     * Starts a chain of animations: the box moves to the top, its end starts the content fade-in,
     * the fade's start makes the area visible, and the fade's end opens the keyboard on the search
     * field.
     */
    private void startAnimationBoxSearch() {
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.dn_translation_box_search_to_top);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                startAnimationShowContent();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        boxSearchView.startAnimation(animation);
    }

    private void startAnimationShowContent() {
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.dn_fade_in);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                frameLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                showKeyBoard(boxSearchView.getEtSearch());
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        frameLayout.startAnimation(animation);
    }
}
