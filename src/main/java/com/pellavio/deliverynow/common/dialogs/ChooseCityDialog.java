/*
 * Shows a city picker inside the full-screen dialog base, hosting a ChooseCityFragment and passing
 * its choices to one optional OnChangeCityListener. The starting city and the places-count flag
 * travel in the arguments Bundle. getFragment reads them before it builds the fragment, and it
 * also puts the city name in the toolbar title. The fragment calls back through onClickChangeCity,
 * onClickDone and onClickCancel. Only the first two can notify the listener, and all three close
 * the dialog, except when the picked city matches the current one.
 */
package com.pellavio.deliverynow.common.dialogs;

import android.os.Bundle;
import android.view.View;

import com.pellavio.common.model.City;
import com.pellavio.deliverynow.common.DNGlobalData;
import com.pellavio.deliverynow.common.constans.Constants;
import com.pellavio.deliverynow.common.models.WrapperCity;
import com.pellavio.deliverynow.common.ui.fragments.BaseFragment;
import com.pellavio.deliverynow.common.ui.fragments.BaseListCheckedFragment;
import com.pellavio.deliverynow.common.ui.fragments.ChooseCityFragment;

public class ChooseCityDialog extends BaseDialogFullScreen implements BaseListCheckedFragment.OnClickCancelListener, ChooseCityFragment.OnClickChangeCityListener {
    private City city;
    private boolean showPlacesCount = true;
    private OnChangeCityListener onChangeCityListener;

    public static ChooseCityDialog newInstance(City city, boolean showPlacesCount) {
        Bundle args = new Bundle();
        args.putSerializable(Constants.EXTRA_OBJECT, city);
        args.putSerializable(Constants.EXTRA_BOOLEAN, showPlacesCount);
        ChooseCityDialog fragment = new ChooseCityDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initUI(Bundle savedInstanceState) {
        super.initUI(savedInstanceState);
        if (rlHeader != null)
            rlHeader.setVisibility(View.GONE);
    }

    @Override
    protected BaseFragment getFragment() {
        if (getArguments() != null) {
            this.city = (City) getArguments().getSerializable(Constants.EXTRA_OBJECT);
            showPlacesCount = getArguments().getBoolean(Constants.EXTRA_BOOLEAN, true);
            toolBarView.setTitle(city.getName());
        }
        ChooseCityFragment fragment = ChooseCityFragment.newInstance(this.city, showPlacesCount);
        fragment.setOnClickCancelListener(this);
        fragment.setOnClickChangeCityListener(this);
        return fragment;
    }

    @Override
    public void onClickChangeCity(WrapperCity wrapperCity) {
        City city = wrapperCity.getData();
        // Cities are compared by id, so picking the city already shown does nothing and leaves the
        // dialog open. A different id replaces the stored city, clears the current sub-root
        // category in DNGlobalData, notifies the listener and closes the dialog.
        if (!this.city.getId().equals(city.getId())) {
            this.city = city;

            DNGlobalData.getInstance().setCurrentSubRootCategory(null);

            if (onChangeCityListener != null) {
                onChangeCityListener.onChangeCity(city);
            }

            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onClickDone() {
        // Unlike a change, Done notifies with the stored city even if it never changed, and the
        // dialog is dismissed before the callback runs.
        dismiss();
        if(onChangeCityListener != null) {
            onChangeCityListener.onChangeCity(city);
        }
    }

    @Override
    public void onClickCancel() {
        dismiss();
    }

    @Override
    protected boolean showBtnActionMore() {
        return false;
    }

    public interface OnChangeCityListener {
        void onChangeCity(City city);
    }

    public void setOnChangeCityListener(OnChangeCityListener onChangeCityListener) {
        this.onChangeCityListener = onChangeCityListener;
    }
}
