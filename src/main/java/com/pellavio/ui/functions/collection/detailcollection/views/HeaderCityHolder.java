/*
 * Shows the section header above a city's restaurants in a collection, built from the total place
 * count and the city name.
 */
package com.pellavio.ui.functions.collection.detailcollection.views;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellavio.base.BaseViewListener;
import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.common.model.City;
import com.pellavio.id.activity.R;
import com.pellavio.ui.functions.collection.detailcollection.models.HeaderRestaurant;
import com.pellavio.utils.UIUtil;

public class HeaderCityHolder extends BaseRvViewHolder<HeaderRestaurant, BaseViewListener, BaseRvViewHolderFactory> {
    public TextView pTitle;
    public View pDivider;

    public HeaderCityHolder(ViewGroup parentView, @LayoutRes int resId) {
        super(parentView, resId);
    }

    @Override
    protected void initView() {
        pTitle = (TextView) findViewById(R.id.text_item_header);
        pDivider = findViewById(R.id.divider);
    }

    @Override
    protected void renderData(@NonNull HeaderRestaurant data, int position) {
        City city = data.getCity();
        // With no city, the title text is left untouched, so a recycled header keeps its previous
        // text. The divider is never changed by renderData.
        if (city != null) {
            UIUtil.showHeaderResInCity(pTitle.getContext(), pTitle,  data.getTotalPlaces(), city.getName());
        }
    }
}
