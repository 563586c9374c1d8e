/*
 * Loading-state list row with an extra button: the parent's initView and renderData run first,
 * then the button is found and its click is forwarded to the IELEAExpandCity callback given to the
 * constructor.
 */
package com.pellavio.ui.functions.search2.groupsearch.place.result.holder;

import android.support.annotation.LayoutRes;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellavio.base.listview.viewholder.LoadingDataStateItemViewHolder;
import com.pellavio.base.listview.viewmodel.LoadingDataStateViewModel;
import com.pellavio.id.activity.R;
import com.pellavio.ui.functions.search2.groupsearch.place.result.Factory;

public class ELEAExpandCityHolder extends LoadingDataStateItemViewHolder {
    private TextView btnSearchMoreCity;
    private IELEAExpandCity ieleaExpandCity;

    public ELEAExpandCityHolder(ViewGroup parentView, @LayoutRes int res, Factory viewHolderFactory, IELEAExpandCity ieleaExpandCity) {
        super(parentView, res, viewHolderFactory);
        this.ieleaExpandCity = ieleaExpandCity;
    }

    @Override
    protected void initView() {
        super.initView();
        btnSearchMoreCity = (TextView) findViewById(R.id.btn_search_more_city);
    }

    @Override
    protected void renderData(LoadingDataStateViewModel rvModel, int position) {
        super.renderData(rvModel, position);
        // The listener is set again on every bind but always calls the same callback held for the
        // holder's lifetime, whatever model is bound.
        btnSearchMoreCity.setOnClickListener(view -> ieleaExpandCity.expandCity());
    }

    public interface IELEAExpandCity {
        void expandCity();
    }
}
