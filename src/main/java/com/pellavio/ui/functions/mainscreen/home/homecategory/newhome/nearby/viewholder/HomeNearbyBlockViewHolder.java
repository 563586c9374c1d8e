/*
 * Renders a block of nearby restaurants. renderData takes the list of restaurant models out of the
 * block model and hands it to a nested Adapter on the inherited rvView. The Adapter inflates
 * home_restaurant_1 for each row and binds it with HomeNearByViewHolder, so every card uses the
 * block's listener.
 */
package com.pellavio.ui.functions.mainscreen.home.homecategory.newhome.nearby.viewholder;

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

public class HomeNearbyBlockViewHolder extends HomeBlockViewHolder<HomeCateroryMainViewPresenter.ViewHolderModel<List<HomeCateroryMainViewPresenter.ViewHolderModel<Restaurant>>>> {
    private IHomePresenterListener listener;
    private HomeNearbyBlockViewHolder.Adapter adapter;

    public HomeNearbyBlockViewHolder(View itemView, IHomePresenterListener listener) {
        super(itemView);
        this.listener = listener;
    }

    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    public void renderData(@NonNull HomeCateroryMainViewPresenter.ViewHolderModel<List<HomeCateroryMainViewPresenter.ViewHolderModel<Restaurant>>> restaurants, int position) {
        // Every bind builds a new Adapter that keeps a reference to the model's list itself; a
        // null list would throw from getItemCount.
        adapter = new HomeNearbyBlockViewHolder.Adapter(listener,restaurants.getData());
        addDecord(adapter);
        rvView.setAdapter(adapter);
    }


    /**
     * Adapter ignores viewType, and each position maps straight to one restaurant model in the
     * list.
     */
    static class Adapter extends RecyclerView.Adapter<HomeCateroryMainViewPresenter.ViewHolder<HomeCateroryMainViewPresenter.ViewHolderModel<Restaurant>>> {
        private List<HomeCateroryMainViewPresenter.ViewHolderModel<Restaurant>> restaurants;
        private IHomePresenterListener listener;
        public Adapter(IHomePresenterListener listener, List<HomeCateroryMainViewPresenter.ViewHolderModel<Restaurant>>restaurants) {
            this.listener = listener;
            this.restaurants = restaurants;
        }

        @Override
        public HomeCateroryMainViewPresenter.ViewHolder<HomeCateroryMainViewPresenter.ViewHolderModel<Restaurant>> onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating with the parent but attachToRoot false gives the row layout params without
            // adding it; HomeNearByViewHolder then replaces them with the listener's width.
            View view = LayoutInflater.from(listener.getContext()).inflate(R.layout.home_restaurant_1, parent, false);
            return new HomeNearByViewHolder(view, listener);
        }

        @Override
        public void onBindViewHolder(HomeCateroryMainViewPresenter.ViewHolder<HomeCateroryMainViewPresenter.ViewHolderModel<Restaurant>> holder, int position) {
            // position indexes the list directly: position 2 renders restaurants.get(2) and passes
            // 2 on to renderData.
            holder.renderData(restaurants.get(position), position);
        }

        @Override
        public int getItemCount() {
            return restaurants.size();
        }
    }

}
