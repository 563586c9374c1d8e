/*
 * Renders one home block that lists restaurants. renderData builds a fresh nested Adapter over the
 * model's list, calls addDecord, and attaches the adapter to the rvView inherited from
 * HomeBlockViewHolder. The adapter inflates home_restaurant_3 for every row and hands binding to
 * HomeLastActivityViewHolder, passing along the same listener so the rows can reach the activity
 * and the navigation callbacks.
 */
package com.pellavio.ui.functions.mainscreen.home.homecategory.newhome.latestactivity;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pellavio.common.model.Restaurant;
import com.pellavio.id.activity.R;
import com.pellavio.ui.functions.mainscreen.home.homecategory.HomeCateroryMainViewPresenter;
import com.pellavio.ui.functions.mainscreen.home.homecategory.newhome.HomeBlockViewHolder;
import com.pellavio.ui.functions.mainscreen.home.homecategory.newhome.IHomePresenterListener;

import java.util.List;

public class HomeLastActivityBlockViewHolder extends HomeBlockViewHolder<HomeCateroryMainViewPresenter.ViewHolderModel<List<HomeCateroryMainViewPresenter.ViewHolderModel<Restaurant>>>> {

    private Adapter adapter;
    private IHomePresenterListener listener;

    public HomeLastActivityBlockViewHolder(View itemView, IHomePresenterListener listener) {
        super(itemView);
        this.listener = listener;
    }

    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    public void renderData(@NonNull HomeCateroryMainViewPresenter.ViewHolderModel<List<HomeCateroryMainViewPresenter.ViewHolderModel<Restaurant>>> restaurants, int pos) {

        // A new adapter is built on every bind and keeps the list reference it is given. Later
        // changes to that list are not reported to the RecyclerView unless something else notifies
        // it.
        adapter = new Adapter(listener, restaurants.getData());
        addDecord(adapter);
        rvView.setAdapter(adapter);
    }

    static class Adapter extends RecyclerView.Adapter<HomeCateroryMainViewPresenter.ViewHolder<HomeCateroryMainViewPresenter.ViewHolderModel<Restaurant>>> {
        private IHomePresenterListener listener;
        private List<HomeCateroryMainViewPresenter.ViewHolderModel<Restaurant>> restaurants;

        public Adapter(IHomePresenterListener listener, List<HomeCateroryMainViewPresenter.ViewHolderModel<Restaurant>> restaurants) {
            this.listener = listener;
            this.restaurants = restaurants;
        }

        @Override
        public HomeCateroryMainViewPresenter.ViewHolder<HomeCateroryMainViewPresenter.ViewHolderModel<Restaurant>> onCreateViewHolder(ViewGroup parent, int viewType) {
            // viewType is ignored, so every row uses the same layout; the inflater comes from
            // listener.getContext().
            View view = LayoutInflater.from(listener.getContext()).inflate(R.layout.home_restaurant_3, parent, false);
            return new HomeLastActivityViewHolder(view, listener);
        }

        @Override
        public void onBindViewHolder(HomeCateroryMainViewPresenter.ViewHolder<HomeCateroryMainViewPresenter.ViewHolderModel<Restaurant>> holder, int position) {
            // Positions map one-to-one onto the list, and each model is passed unchanged to the
            // row holder's renderData.
            holder.renderData(restaurants.get(position), position);
        }

        @Override
        public int getItemCount() {
            // The count is the list size, so an empty list shows no rows and a null list would
            // throw here.
            return restaurants.size();
        }

    }
}
