/*
 * Binds the home search bar. renderData wires its taps to the listener, which opens the search
 * tab, the city chooser or the nearby screen. It writes the model's string into the city filter
 * label. It then registers the bar's item view as a floating element with the listener's floating
 * controller.
 */
package com.pellavio.ui.functions.mainscreen.home.homecategory.newhome.searchbar;

import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellavio.id.activity.R;
import com.pellavio.ui.functions.mainscreen.home.homecategory.HomeCateroryMainViewPresenter;
import com.pellavio.ui.functions.mainscreen.home.homecategory.newhome.IHomePresenterListener;
import com.pellavio.ui.functions.microsite.floating.FloatingViewModel;

public class HomeSearchbarViewHolder extends HomeCateroryMainViewPresenter.ViewHolder<HomeCateroryMainViewPresenter.ViewHolderModel<String>> {
    private LinearLayout btnBoxSearch;
    private AppCompatImageView searchIcon,btnMainHomeNearBy, llOverlay;
    private TextView txtSearch,tvCityFilter;
    private LinearLayout llCityFilter;
    private IHomePresenterListener listener;
    public HomeSearchbarViewHolder(View itemView, IHomePresenterListener context) {
        super(itemView);
        this.listener = context;
    }

    @Override
    protected void initView() {
        super.initView();
        btnBoxSearch = (LinearLayout) findViewById(R.id.btn_box_search);
        searchIcon = (AppCompatImageView) findViewById(R.id.search_icon);
        txtSearch = (TextView) findViewById(R.id.txt_search);
        tvCityFilter = (TextView) findViewById(R.id.tvCityFilter);
        llCityFilter = (LinearLayout) findViewById(R.id.llCityFilter);
        btnMainHomeNearBy = (AppCompatImageView) findViewById(R.id.btnMainHomeNearBy);

    }

    @Override
    public void renderData(@NonNull HomeCateroryMainViewPresenter.ViewHolderModel<String> viewHolderModel, int position) {
        // A single click handler is shared, so tapping the text or the surrounding box opens the
        // same search tab.
        View.OnClickListener onOpenSearch = v -> listener.openTabSearch();
        txtSearch.setOnClickListener(onOpenSearch);
        btnBoxSearch.setOnClickListener(onOpenSearch);
        llCityFilter.setOnClickListener(v -> listener.openChooseCityDialog());
        btnMainHomeNearBy.setOnClickListener(v -> {
            listener.openNearby();
        });
        // The model's data becomes the city filter label's text; TextView shows a null string as
        // empty.
        tvCityFilter.setText(viewHolderModel.getData());
        // Every call to renderData builds and pushes a fresh FloatingViewModel named "searchbox"
        // with index 1, pointing at this holder's itemView.
        FloatingViewModel searchFloating = new FloatingViewModel();
        searchFloating.name = "searchbox";
        searchFloating.view = itemView;
        searchFloating.index = 1;
        listener.getFloating().pushFloatButton(searchFloating);
    }

}
