/*
 * Hosts a horizontal list of delivery cards inside one home row. Each bind builds a new adapter
 * over the model's list, passes it to addDecord and then attaches it to the inherited rvView. The
 * adapter inflates one card layout per item and delegates binding to DeliveryDealViewHolder with
 * the shared host listener.
 */
package com.pellavio.ui.functions.mainscreen.home.homecategory.newhome.delivery;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pellavio.deliverynow.common.models.ResDelivery;
import com.pellavio.id.activity.R;
import com.pellavio.ui.functions.mainscreen.home.homecategory.HomeCateroryMainViewPresenter;
import com.pellavio.ui.functions.mainscreen.home.homecategory.newhome.HomeBlockViewHolder;
import com.pellavio.ui.functions.mainscreen.home.homecategory.newhome.IHomePresenterListener;

import java.util.List;

public class HomeBlockDeliveryHolder extends HomeBlockViewHolder<HomeCateroryMainViewPresenter.ViewHolderModel<List<HomeCateroryMainViewPresenter.ViewHolderModel<ResDelivery>>>> {

    private IHomePresenterListener listener;
    private Adapter adapter;

    public HomeBlockDeliveryHolder(View itemView, IHomePresenterListener listener) {
        super(itemView);
        this.listener = listener;
    }

    @Override
    protected void initView() {
        super.initView();

    }

    @Override
    public void renderData(@NonNull HomeCateroryMainViewPresenter.ViewHolderModel<List<HomeCateroryMainViewPresenter.ViewHolderModel<ResDelivery>>> listViewHolderModel, int position) {
        // A new adapter is built on every bind, and it keeps a reference to the model's list
        // rather than a copy.
        adapter = new Adapter(listener, listViewHolderModel.getData());
        addDecord(adapter);
        rvView.setAdapter(adapter);
    }

    static class Adapter extends RecyclerView.Adapter<HomeCateroryMainViewPresenter.ViewHolder<HomeCateroryMainViewPresenter.ViewHolderModel<ResDelivery>>> {

        private IHomePresenterListener listener;
        private List<HomeCateroryMainViewPresenter.ViewHolderModel<ResDelivery>> restaurants;

        public Adapter(IHomePresenterListener listener, List<HomeCateroryMainViewPresenter.ViewHolderModel<ResDelivery>> restaurants) {
            this.listener = listener;
            this.restaurants = restaurants;
        }

        @Override
        public HomeCateroryMainViewPresenter.ViewHolder<HomeCateroryMainViewPresenter.ViewHolderModel<ResDelivery>> onCreateViewHolder(ViewGroup parent, int viewType) {
            // Every item uses the same layout and holder, inflated with the host's context.
            // attachToRoot is false because RecyclerView adds the view itself.
            View view = LayoutInflater.from(listener.getContext()).inflate(R.layout.home_restaurant_2, parent, false);
            DeliveryDealViewHolder deliveryDealViewHolder = new DeliveryDealViewHolder(view, listener);
            return deliveryDealViewHolder;
        }

        @Override
        public int getItemViewType(int position) {
            // This returns the default of 0 for every position, so one holder type serves every
            // card.
            return super.getItemViewType(position);
        }

        @Override
        public void onBindViewHolder(HomeCateroryMainViewPresenter.ViewHolder<HomeCateroryMainViewPresenter.ViewHolderModel<ResDelivery>> holder, int position) {
            // Binding is delegated to the card holder with the item at this position.
            holder.renderData(restaurants.get(position), position);
        }

        @Override
        public int getItemCount() {
            // The list must be non-null because its size is read directly.
            return restaurants.size();
        }
    }
}
