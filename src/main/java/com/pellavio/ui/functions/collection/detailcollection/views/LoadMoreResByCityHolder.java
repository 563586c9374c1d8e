/*
 * Renders a row inviting the user to see more places in a city, bound to a HeaderRestaurant model.
 * The title is a localized prefix followed by the city's name. Taps on the main item pass the
 * model to the listener supplied in the constructor. The clicks do not go through the holder's
 * generic event.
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
import com.pellavio.id.activity.R;
import com.pellavio.ui.functions.collection.detailcollection.listeners.OnClickLoadMoreResByCityListener;
import com.pellavio.ui.functions.collection.detailcollection.models.HeaderRestaurant;

public class LoadMoreResByCityHolder extends BaseRvViewHolder<HeaderRestaurant, BaseViewListener, BaseRvViewHolderFactory> {
    public View mMainItem;
    public TextView pTitle;
    /**
     * This listener is optional. When it is null, taps on the row do nothing.
     */
    private OnClickLoadMoreResByCityListener onClickLoadMoreResByCityListener;

    public LoadMoreResByCityHolder(OnClickLoadMoreResByCityListener onClickLoadMoreResByCityListener, ViewGroup parentView, @LayoutRes int resId) {
        super(parentView, resId);
        this.onClickLoadMoreResByCityListener = onClickLoadMoreResByCityListener;
    }

    @Override
    protected void initView() {
        mMainItem = findViewById(R.id.main_item);
        pTitle = (TextView) findViewById(R.id.text_load_res_by_city_more);
    }

    @Override
    protected void renderData(@NonNull HeaderRestaurant data, int position) {
        // getCity() must not be null here. With prefix "P" and city name "C", the title reads "P
        // C".
        pTitle.setText(pTitle.getContext().getString(R.string.txt_view_more_places_of_city) + " " + data.getCity().getName());
        // The handler is set on each bind and captures that bind's model.
        mMainItem.setOnClickListener(v -> {
            if (onClickLoadMoreResByCityListener != null)
                onClickLoadMoreResByCityListener.onClickLoadMoreResByCity(data);
        });
    }
}
