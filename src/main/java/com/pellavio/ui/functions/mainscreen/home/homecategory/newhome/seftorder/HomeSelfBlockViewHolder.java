/*
 * Shows one home-screen block whose inner RecyclerView lists self-order restaurants. Each
 * renderData call wraps the block's list in a new Adapter, hands it to the inherited addDecord and
 * attaches it to the inherited rvView. The Adapter inflates home_restaurant_1 for every row with
 * the listener's context. It binds each row's model through HomeSelfOrderViewHolder, which gets
 * the same listener.
 */
package com.pellavio.ui.functions.mainscreen.home.homecategory.newhome.seftorder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pellavio.common.model.Restaurant;
import com.pellavio.id.activity.R;
import com.pellavio.ui.functions.mainscreen.home.homecategory.HomeCateroryMainViewPresenter.ViewHolder;
import com.pellavio.ui.functions.mainscreen.home.homecategory.HomeCateroryMainViewPresenter.ViewHolderModel;
import com.pellavio.ui.functions.mainscreen.home.homecategory.newhome.HomeBlockViewHolder;
import com.pellavio.ui.functions.mainscreen.home.homecategory.newhome.IHomePresenterListener;

import java.util.List;

public class HomeSelfBlockViewHolder extends HomeBlockViewHolder<ViewHolderModel<List<ViewHolderModel<Restaurant>>>> {
    /**
     * Replaced on every bind, so it only holds the list of the block last rendered.
     */
    private Adapter adapter;
    private IHomePresenterListener listener;

    public HomeSelfBlockViewHolder(View itemView, IHomePresenterListener listener) {
        super(itemView);
        this.listener = listener;
    }

    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    public void renderData(@NonNull ViewHolderModel<List<ViewHolderModel<Restaurant>>> listViewHolderModel, int position) {
        // A fresh adapter per bind keeps a recycled holder from showing the previous block's rows.
        // The adapter stores the given list itself rather than a copy, so later changes to that
        // list are seen by it.
        adapter = new Adapter(listener,listViewHolderModel.getData());
        addDecord(adapter);
        rvView.setAdapter(adapter);
    }

    static class Adapter extends RecyclerView.Adapter<ViewHolder<ViewHolderModel<Restaurant>>> {
        private IHomePresenterListener listener;

        private List<ViewHolderModel<Restaurant>> restaurants;

        public Adapter(IHomePresenterListener listener, List<ViewHolderModel<Restaurant>> restaurants) {
            this.listener = listener;
            this.restaurants = restaurants;
        }

        @Override
        public ViewHolder<ViewHolderModel<Restaurant>> onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView attaches the row itself. The parent is
            // still passed so the row's layout parameters are resolved against it.
            View view =LayoutInflater.from(listener.getContext()).inflate(R.layout.home_restaurant_1,parent,false);
            return new HomeSelfOrderViewHolder(view,listener);
        }

        @Override
        public void onBindViewHolder(ViewHolder<ViewHolderModel<Restaurant>> holder, int position) {
            holder.renderData(restaurants.get(position),position);
        }

        @Override
        public int getItemCount() {
            // getData() must return a non-null list, since size() is called on it; an empty list
            // shows an empty block.
            return restaurants.size();
        }
    }
}
