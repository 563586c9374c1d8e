package com.pellavio.ui.functions.choosecity;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.WindowManager;

import com.pellavio.base.BaseDialog;
import com.pellavio.base.listener.OnItemRvClickedListener;
import com.pellavio.common.GlobalData;
import com.pellavio.common.model.City;
import com.pellavio.common.model.Country;

import java.util.ArrayList;
import java.util.List;

/**
 * Searchable list of cities with the given city checked; picking one closes the dialog and tells
 * the listener. The cities are those of the current country unless a subclass (or an anonymous
 * caller) overrides getCities.
 */
public class ChooseCityOriginDiaglog extends BaseDialog<ChooseCityPresenter<City>> implements OnItemRvClickedListener<City> {

    protected City citySelected;
    private OnItemRvClickedListener<City> onItemRvClickedListener;

    public ChooseCityOriginDiaglog(FragmentActivity activity, City citySelected) {
        super(activity);
        this.citySelected = citySelected;
    }

    /**
     * The cities listed; by default those of the current country.
     */
    public ArrayList<City> getCities() {
        Country country = GlobalData.getInstance().getCurrentCountry();
        ArrayList<City> cities = new ArrayList<>();
        if (country != null && country.getListCity() != null) {
            cities.addAll(country.getListCity());
        }
        return cities;
    }

    @NonNull
    @Override
    public ChooseCityPresenter<City> createViewPresenter() {
        return new ChooseCityPresenter<City>(getActivity(), this, citySelected) {
            @Override
            protected List<City> getCities() {
                return ChooseCityOriginDiaglog.this.getCities();
            }
        };
    }

    @Override
    protected int getHeight() {
        return WindowManager.LayoutParams.MATCH_PARENT;
    }

    public void setOnItemRvClickedListener(OnItemRvClickedListener<City> onItemRvClickedListener) {
        this.onItemRvClickedListener = onItemRvClickedListener;
    }

    @Override
    public void onItemClicked(View view, int position, City model) {
        dismiss();
        if (onItemRvClickedListener != null) {
            onItemRvClickedListener.onItemClicked(view, position, model);
        }
    }
}
