/*
 * Shows one home-screen block whose inner RecyclerView lists table-reservation deals. Each
 * renderData call wraps the block's list of TableReservation models in a new Adapter, passes it to
 * the inherited addDecord and sets it on the inherited rvView. Rows are inflated from
 * home_restaurant_2 with the listener's context. They are bound by TableDealViewHolder, which
 * shares the same listener.
 */
package com.pellavio.ui.functions.mainscreen.home.homecategory.newhome.table;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pellavio.id.activity.R;
import com.pellavio.tablenow.models.TableReservation;
import com.pellavio.ui.functions.mainscreen.home.homecategory.HomeCateroryMainViewPresenter.ViewHolder;
import com.pellavio.ui.functions.mainscreen.home.homecategory.HomeCateroryMainViewPresenter.ViewHolderModel;
import com.pellavio.ui.functions.mainscreen.home.homecategory.newhome.HomeBlockViewHolder;
import com.pellavio.ui.functions.mainscreen.home.homecategory.newhome.IHomePresenterListener;

import java.util.List;

public class HomeBlockTableHolder extends HomeBlockViewHolder<ViewHolderModel<List<ViewHolderModel<TableReservation>>>> {
    private Adapter adapter;
    private IHomePresenterListener listener;

    public HomeBlockTableHolder(View itemView, IHomePresenterListener listener) {
        super(itemView);
        this.listener = listener;
    }

    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    public void renderData(@NonNull ViewHolderModel<List<ViewHolderModel<TableReservation>>> listViewHolderModel, int position) {
        // Building a new adapter on every bind keeps a recycled block from keeping the prior
        // block's rows. The adapter holds the given list itself, not a copy.
        adapter = new Adapter(listener, listViewHolderModel.getData());
        addDecord(adapter);
        rvView.setAdapter(adapter);
    }

    static class Adapter extends RecyclerView.Adapter<ViewHolder<ViewHolderModel<TableReservation>>> {
        private IHomePresenterListener listener;

        /**
         * Holds TableReservation models despite its name. The list must be non-null, since
         * getItemCount calls size() on it; an empty list leaves the block empty.
         */
        private List<ViewHolderModel<TableReservation>> restaurants;

        public Adapter(IHomePresenterListener listener, List<ViewHolderModel<TableReservation>> restaurants) {
            this.listener = listener;
            this.restaurants = restaurants;
        }

        @Override
        public ViewHolder<ViewHolderModel<TableReservation>> onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(listener.getContext()).inflate(R.layout.home_restaurant_2, parent, false);
            return new TableDealViewHolder(view, listener);
        }

        @Override
        public void onBindViewHolder(ViewHolder<ViewHolderModel<TableReservation>> holder, int position) {
            // position stays below getItemCount, so the get is in range as long as the list is not
            // changed without notifying the adapter.
            holder.renderData(restaurants.get(position), position);
        }

        @Override
        public int getItemCount() {
            return restaurants.size();
        }
    }
}
