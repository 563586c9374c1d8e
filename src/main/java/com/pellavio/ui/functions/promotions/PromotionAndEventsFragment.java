/*
 * Embeds the promotions list in a fragment and keeps the presenter's default sort header. Its
 * presenter reads resources from getActivity(), so the fragment must already be attached.
 */
package com.pellavio.ui.functions.promotions;

import android.support.annotation.NonNull;

import com.pellavio.base.BaseFragment;

public class PromotionAndEventsFragment extends BaseFragment<PromotionAndEventsPresenter> {

    @NonNull
    @Override
    public PromotionAndEventsPresenter createViewPresenter() {
        return new PromotionAndEventsPresenter(getActivity());
    }

}
