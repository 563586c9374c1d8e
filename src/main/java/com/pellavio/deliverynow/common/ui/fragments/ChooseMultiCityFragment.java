/*
 * Reuses the city loading of ChooseCityFragment but lets any number of cities be checked and
 * reports them only when onDone is called. Its updateSelected toggles a row's selected flag and
 * never touches positionSelected, so rows are independent, and taps toggle without notifying
 * anyone. Initial checks come from a list of city ids in the arguments rather than a single City.
 */
package com.pellavio.deliverynow.common.ui.fragments;

import com.pellavio.common.model.City;
import com.pellavio.deliverynow.common.factoryviewholder.BaseViewHolderFactory;
import com.pellavio.deliverynow.common.models.WrapperCity;
import com.pellavio.deliverynow.common.views.itemchecked.CommonSwitchHolderFactory;
import com.pellavio.utils.ValidUtil;

import java.util.ArrayList;

public class ChooseMultiCityFragment extends ChooseCityFragment {
    @Override
    protected BaseViewHolderFactory getBaseViewHolderFactory() {
        return new CommonSwitchHolderFactory(getActivity(), this);
    }

    @Override
    protected void setUpData() {
        super.setUpData();
    }

    @Override
    protected void initSelectedItem() {
        // Each id that is found toggles its row; an id not in the list gives -1 and is skipped,
        // and an id given twice toggles its row back off.
        ArrayList<String> ids = getArguments().getStringArrayList("extra_filter_cities");
        if(!ValidUtil.isListEmpty(ids)){
            for(int i=0; i<ids.size(); i++){
                int index = getIndex(ids.get(i));
                updateSelected(index);
            }
        }
    }

    @Override
    protected void updateSelected(int index) {
        if(index !=-1){
            WrapperCity wrapperCity = (WrapperCity) data.get(index);
            // Toggles instead of setting, so two calls for the same row leave it unchecked.
            wrapperCity.getData().setSelected(!wrapperCity.getData().isSelected());
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(WrapperCity data, int position) {
        updateSelected(position);
    }

    public void setSelectCityListener(OnClickSelectCityListener selectCityListener) {
        this.selectCityListener = selectCityListener;
    }

    private OnClickSelectCityListener selectCityListener;

    public interface OnClickSelectCityListener{
        void onClickChangeCity(ArrayList<City> cities);
    }

    /**
     * With no listener set nothing happens; otherwise the listener gets every row whose City is
     * flagged selected, in row order, which may be an empty list.
     */
    public void onDone(){
        if(selectCityListener !=null){
            ArrayList<City> cities = new ArrayList<>();
            for (int i=0; i<data.size(); i++){
                WrapperCity wrapperCity = (WrapperCity) data.get(i);
                if(wrapperCity.getData().isSelected())
                    cities.add(wrapperCity.getData());
            }
            selectCityListener.onClickChangeCity(cities);
        }
    }
}
