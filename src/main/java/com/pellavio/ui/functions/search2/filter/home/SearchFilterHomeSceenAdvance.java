/*
 * Opens the same filter screen as SearchFilterScreen but with a presenter that hides
 * groupFilterECard once the base data setup has run.
 */
package com.pellavio.ui.functions.search2.filter.home;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.pellavio.ui.functions.search2.filter.search.SearchFilterScreen;

public class SearchFilterHomeSceenAdvance extends SearchFilterScreen {

    @Override
    @NonNull
    public MainPresenter createViewPresenter() {
        return new AdvancePresenter(this);
    }

    static class AdvancePresenter extends MainPresenter {

        public AdvancePresenter(@NonNull FragmentActivity activity) {
            super(activity);
        }

        @Override
        public void initData() {
            super.initData();
            // This runs after super.initData() so the GONE state is applied last and is not
            // overwritten by the base setup.
            groupFilterECard.setVisibility(View.GONE);
        }
    }
}
