/*
 * Main view presenter that inflates the browse layout and places a BrowseDeliveryFragment in its
 * frame, passing along the sort category that the activity gave it.
 */
package com.pellavio.ui.functions.deliverynow.browse;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.pellavio.base.presenter.BaseHFCommonPresenter;
import com.pellavio.base.presenter.view.BaseViewPresenter;
import com.pellavio.common.model.DnCategory;
import com.pellavio.deliverynow.common.constans.Constants;
import com.pellavio.id.activity.R;

public class BrowseDeliveryPresenter extends BaseHFCommonPresenter {

    private BrowseDeliveryFragment browseDeliveryFragment;
    /**
     * May be null. It is stored only so that it can be copied into the fragment arguments in
     * initUI.
     */
    private DnCategory sortType;

    public BrowseDeliveryPresenter(FragmentActivity activity, DnCategory sortType) {
        super(activity);
        this.sortType = sortType;
    }

    @Override
    protected BaseViewPresenter createMainViewPresenter() {
        return new BaseViewPresenter(getActivity()) {
            @Override
            protected int layoutId() {
                return R.layout.layout_browse_delivery;
            }

            @Override
            protected void initUI(View rootView) {
                browseDeliveryFragment = BrowseDeliveryFragment.newInstance();
                Bundle extras = new Bundle();
                extras.putSerializable(Constants.EXTRA_SORT_TYPE, sortType);
                // newInstance already set an empty bundle, and this call replaces it so the
                // fragment finds the sort type under EXTRA_SORT_TYPE.
                browseDeliveryFragment.setArguments(extras);

                // replace removes any fragment already in the frame, and commitAllowingStateLoss
                // does not throw if the activity state was already saved.
                getActivity().getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.frame_browse_delivery, browseDeliveryFragment)
                        .commitAllowingStateLoss();
            }

            @Override
            protected void initEvents() {

            }

            @Override
            public void initData() {

            }
        };
    }
}
