/*
 * Full-screen city picker that shows the given city as a checked list entry. Tapping a different
 * city makes it the current city and announces the change. The presenter gets the checked list and
 * this dialog as its item listener, and both its toolbar buttons only dismiss. A tap changes
 * anything only when an outer listener is set, a current city exists and the tapped id differs
 * from it ignoring case.
 */
package com.pellavio.tablenow.dialogs;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.pellavio.base.listener.OnItemRvClickedListener;
import com.pellavio.base.view.checklist.ItemCheckListModel;
import com.pellavio.common.model.City;
import com.pellavio.eventmanager.DefaultEventManager;
import com.pellavio.eventmanager.events.LocationChangedEvent;
import com.pellavio.tablenow.R;
import com.pellavio.tablenow.TNGlobalData;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.ValidUtil;

import java.util.ArrayList;

public class ChooseCityDialog extends BaseFullToolbarDialog<ChooseCityPresenter> implements OnItemRvClickedListener<City> {

    private ArrayList<City> listCitySelected;
    private OnItemRvClickedListener<City> onItemRvClickedListener;

    public ChooseCityDialog(FragmentActivity context, City citySelected) {
        super(context);
        setListCitySelected(citySelected);
    }

    @Override
    protected Drawable getBackgroundDrawable() {
        // Replaces the white background of BaseFullToolbarDialog with a color resource.
        return FUtils.getDrawable(R.color.transparent_black_50);
    }

    @NonNull
    @Override
    public ChooseCityPresenter createViewPresenter() {
        // Both toolbar buttons only close the dialog; city picks arrive through onItemClicked
        // because this dialog is passed as the listener.
        return new ChooseCityPresenter(getActivity(),getListCityChecked(),this){
            @Override
            protected void onClickCancel() {
                ChooseCityDialog.this.dismiss();
            }

            @Override
            protected void onClickDone() {
                ChooseCityDialog.this.dismiss();
            }
        };
    }

    @Override
    protected boolean showDim() {
        return false;
    }

    private void setListCitySelected(City citySelected) {
        // Always builds a fresh one-element list around the given city.
        listCitySelected = new ArrayList<>();
        listCitySelected.add(citySelected);
    }

    private void setListCitySelected(ArrayList<City> listCitySelected) {
        this.listCitySelected = listCitySelected;
    }

    /**
     * Each selected city becomes a checked item labelled with its name. A null or empty list gives
     * an empty result.
     */
    private ArrayList<ItemCheckListModel<City>> getListCityChecked() {
        ArrayList<ItemCheckListModel<City>> itemCheckListModels = new ArrayList<>();
        if (!ValidUtil.isListEmpty(listCitySelected)) {
            for (City city: listCitySelected) {
                ItemCheckListModel itemCheckListModel = new ItemCheckListModel<>(city);
                itemCheckListModel.setDescription(city.getName());
                itemCheckListModel.setChecked(true);
                itemCheckListModels.add(itemCheckListModel);
            }
        }
        return itemCheckListModels;
    }

    @Override
    public void onItemClicked(View view, int position, City model) {
        if (onItemRvClickedListener != null && model != null
            && TNGlobalData.getInstance().getCurrentCity() != null
            && !model.getId().equalsIgnoreCase(TNGlobalData.getInstance().getCurrentCity().getId())
        ) {
            // Send event change location
            TNGlobalData.getInstance().setCurrentCity(model);
            // The global current city is already updated when the location event is published; the
            // event itself carries null.
            DefaultEventManager.getInstance().publishEvent(new LocationChangedEvent(null));
            onItemRvClickedListener.onItemClicked(view, position, model);
        }
        // Dismisses on every tap, including taps on the city that is already current.
        dismiss();
    }

    /**
     * With no listener set, taps never change the current city and only close the dialog.
     */
    public void setOnItemRvClickedListener(OnItemRvClickedListener<City> onItemRvClickedListener) {
        this.onItemRvClickedListener = onItemRvClickedListener;
    }

}
