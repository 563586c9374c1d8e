/*
 * Screen that lists related apps; it supplies a fixed screen name and a title from resources. It
 * builds a RelatedAppPresenter that adds the app bar layout as a list header and sets that header
 * up through the activity's header initialisation.
 */
package com.pellavio.ui.functions.relatedapp;

import android.support.annotation.NonNull;
import android.view.View;

import com.pellavio.base.BaseActivity;
import com.pellavio.id.activity.R;

public class RelatedAppActivity extends BaseActivity<RelatedAppPresenter> {

    @Override
    protected String getScreenName() {
        return "Related App Screen";
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.txt_related_apps);
    }

    @NonNull
    @Override
    public RelatedAppPresenter createViewPresenter() {
        // The anonymous subclass overrides only the header hook; all other list behaviour comes
        // from RelatedAppPresenter.
        return new RelatedAppPresenter(this) {

            @Override
            protected void addHeaderFooter() {
                addHeaderView(com.pellavio.payment.R.layout.appbar_layout, view -> initActivityHeaderUI(view));
            }

        };
    }
}
