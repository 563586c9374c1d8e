/*
 * Supplies a home-screen variant of SearchFilterScreen2 whose presenter adds no offers and turns a
 * tap on flAdvanceFilter into a launch of SearchFilterHomeSceenAdvance. The current
 * filterPlaceModel is passed along, and the result comes back through PLACE_REQUEST_CODE_FILTER().
 * Every other click goes to the base presenter.
 */
package com.pellavio.ui.functions.search2.filter.home;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.pellavio.id.activity.R;
import com.pellavio.ui.functions.search2.filter.SearchFilterPlaceModel;
import com.pellavio.ui.functions.search2.filter.search.SearchFilterScreen2;

public class SearchHomeFilter extends SearchFilterScreen2 {

    @Override
    @NonNull
    public ViewPT createViewPresenter() {
        return new HomeFilterPresenter(this);
    }

    class HomeFilterPresenter extends ViewPT {

        public HomeFilterPresenter(@NonNull FragmentActivity activity) {
            super(activity);
        }

        @Override
        public void addOffer() {
        }

        @Override
        public void onClick(View view) {
            if (view == SearchHomeFilter.this.flAdvanceFilter) {
                // The doubleTouchPrevent check drops a repeated tap, so the advanced screen is not
                // started twice.
                if (SearchHomeFilter.this.doubleTouchPrevent.check()) {
                    Intent intent = new Intent(getActivity(), SearchFilterHomeSceenAdvance.class);
                    intent.putExtra("enable_filter_area", true);
                    intent.putExtra("show_overlay_h_filter", true);
                    // The model is keyed by its class name so the receiving screen can read it
                    // back with the same key.
                    intent.putExtra(SearchFilterPlaceModel.class.getName(), SearchHomeFilter.this.filterPlaceModel);
                    getActivity().startActivityForResult(intent, SearchHomeFilter.this.PLACE_REQUEST_CODE_FILTER());
                    activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
            } else {
                super.onClick(view);
            }
        }
    }

}
