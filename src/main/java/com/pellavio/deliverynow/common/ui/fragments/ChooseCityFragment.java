/*
 * Shows the cities from the global city statistics as a single-choice list, marks the city passed
 * in at creation as checked, and reports each tapped city to an optional listener. loadData wraps
 * each City in a WrapperCity, copies the wrappers into the inherited data list, and only then
 * calls initSelectedItem, because getIndex searches that list. Selection is kept in two places
 * that updateSelected keeps in step: the selected flag on each City and positionSelected. Row
 * views come from getBaseViewHolderFactory, whose holders get the showPlacesCount flag read from
 * the arguments.
 */
package com.pellavio.deliverynow.common.ui.fragments;

import android.os.Bundle;
import android.view.ViewGroup;

import com.pellavio.common.model.City;
import com.pellavio.deliverynow.common.DNGlobalData;
import com.pellavio.deliverynow.common.constans.Constants;
import com.pellavio.deliverynow.common.factoryviewholder.BaseViewHolderFactory;
import com.pellavio.deliverynow.common.listeners.OnItemClickListener;
import com.pellavio.deliverynow.common.models.WrapperCity;
import com.pellavio.deliverynow.common.services.cloudservice.DNBaseResponse;
import com.pellavio.deliverynow.common.utils.TransformUtil;
import com.pellavio.deliverynow.common.views.itemchecked.CommonCheckedHolderFactory;
import com.pellavio.deliverynow.common.views.itemchecked.CommonItemCheckedHolder;
import com.pellavio.deliverynow.common.views.itemchecked.ItemCityCheckedHolder;
import com.pellavio.utils.ValidUtil;

import java.util.ArrayList;
import java.util.List;

public class ChooseCityFragment extends BaseListCheckedFragment<DNBaseResponse> implements OnItemClickListener<WrapperCity> {
    private WrapperCity city;
    /**
     * Row index of the checked city, or -1 before anything is checked; only updateSelected changes
     * it, and it points at the one row whose City has its selected flag set.
     */
    private int positionSelected = -1;

    /**
     * Packs the initially checked city and the places-count flag into the arguments; loadData only
     * runs initSelectedItem when arguments exist, so a fragment built without them starts with
     * nothing checked.
     */
    public static ChooseCityFragment newInstance(City city, boolean showPlacesCount){
        Bundle bundle = new Bundle();
        bundle.putSerializable(Constants.EXTRA_OBJECT, city);
        bundle.putSerializable(Constants.EXTRA_BOOLEAN, showPlacesCount);
        ChooseCityFragment chooseCityFragment = new ChooseCityFragment();
        chooseCityFragment.setArguments(bundle);

        return chooseCityFragment;
    }

    @Override
    protected BaseViewHolderFactory getBaseViewHolderFactory() {
        if(getArguments() != null){
            // The flag is stored with putSerializable but read back as a boolean; it falls back to
            // true when the key is absent, matching the field's default.
            showPlacesCount = getArguments().getBoolean(Constants.EXTRA_BOOLEAN, true);
        }

        return new CommonCheckedHolderFactory<WrapperCity>(getActivity(), this){
            @Override
            protected CommonItemCheckedHolder getItemCheckedHolder(ViewGroup parent, int viewType, OnItemClickListener<WrapperCity> listener) {
                return new ItemCityCheckedHolder(parent, showPlacesCount, listener);
            }
        };
    }

    @Override
    public void onItemClick(WrapperCity data, int position) {
        // Selection is updated before the listener runs, so the listener already sees the tapped
        // city flagged as selected.
        updateSelected(position);
        if(onClickChangeCityListener!=null)
            onClickChangeCityListener.onClickChangeCity(data);
    }

    @Override
    protected void loadData() {
        List<WrapperCity> wrapperCityList = new ArrayList<>();
        List<WrapperCity> items = getCities();
        if(ValidUtil.isListEmpty(items)){
            showEmptyView();
        } else {
            for(int i=0; i< items.size(); i++){
                wrapperCityList.add(items.get(i).getThisClone());
            }
            if(!ValidUtil.isListEmpty(wrapperCityList)){
                data.addAll(wrapperCityList);
                notifyDataSetChanged();
                // Runs only after the rows are in data, so getIndex can find the position of the
                // argument city.
                if(getArguments() != null){
                    initSelectedItem();
                }
                hidden();
            } else {
                showEmptyView();
            }
        }
    }

    protected void initSelectedItem(){
        City city = (City) getArguments().getSerializable(Constants.EXTRA_OBJECT);
        select(city);
    }

    public void setOnClickChangeCityListener(OnClickChangeCityListener onClickChangeCityListener) {
        this.onClickChangeCityListener = onClickChangeCityListener;
    }

    private OnClickChangeCityListener onClickChangeCityListener;

    public interface OnClickChangeCityListener{
        void onClickChangeCity(WrapperCity city);
    }

    private boolean showPlacesCount = true;

    private void select(City city) {
        // If no row has this city's id, getIndex gives -1 and updateSelected leaves the selection
        // unchanged.
        int index = getIndex(city.getId());
        updateSelected(index);
    }

    /**
     * Linear search of data by City id, returning the first matching position, or -1 when data is
     * empty or no id matches.
     */
    protected int getIndex(String id) {
        if(!ValidUtil.isListEmpty(data)){
            for(int i=0; i<data.size(); i++){
                WrapperCity wrapperCity = (WrapperCity) data.get(i);
                if(wrapperCity.getData().getId().equals(id))
                    return i;
            }
        }
        return -1;
    }

    /**
     * Moves the single check: clears the flag on the previous row, sets it on the new one, redraws
     * the list and records the new position. Example: with row 2 checked, updateSelected(5)
     * unchecks 2, checks 5 and sets positionSelected to 5; a later updateSelected(5) or
     * updateSelected(-1) does nothing, so tapping the checked row never unchecks it.
     */
    protected void updateSelected(int index) {
        if(index !=-1 && index != positionSelected){
            if(positionSelected !=-1){
                WrapperCity wrapperCity = (WrapperCity) data.get(positionSelected);
                wrapperCity.getData().setSelected(false);
                data.set(positionSelected, wrapperCity);
            }

            WrapperCity wrapperCity = (WrapperCity) data.get(index);
            wrapperCity.getData().setSelected(true);

            data.set(index, wrapperCity);

            adapter.notifyDataSetChanged();
            positionSelected = index;
        }
    }

    private List<WrapperCity> getCities() {
        List<City> items = DNGlobalData.getInstance().getListCityStatistic();
        // Returns null, not an empty list, when the global list is empty; otherwise one new
        // WrapperCity per City, in the same order.
        return !ValidUtil.isListEmpty(items) ? TransformUtil.transformList(items, new TransformUtil.ITransformClass() {
            @Override
            public Object transform(Object o) {
                WrapperCity wrapperCity = new WrapperCity();
                wrapperCity.setData((City) o);
                return wrapperCity;
            }
        }) : null;
    }
}
