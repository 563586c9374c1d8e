/*
 * Binds a list of view models, each choosing its own view type, to holders built by factories.
 * Holder creation tries a default factory first, then the supplied one, then a placeholder holder,
 * so an unknown type still yields a view. The list is held by reference and the data methods only
 * change it, so callers must notify the adapter themselves.
 */
package com.pellavio.base.listview.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.pellavio.base.R;
import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewfactory.DefaultViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.base.listview.viewholder.FakeNotFoundViewHolder;
import com.pellavio.base.listview.viewmodel.BaseRvViewModel;

import java.util.ArrayList;
import java.util.List;

public class BaseRvAdapter<D extends BaseRvViewModel> extends RecyclerView.Adapter<BaseRvViewHolder> {

    protected List<D> dataModels = new ArrayList<>();
    private BaseRvViewHolderFactory viewFactory;
    private DefaultViewHolderFactory defaultViewFactory;

    public BaseRvAdapter(List<D> dataModels, BaseRvViewHolderFactory viewFactory) {
        this.dataModels = dataModels;
        this.viewFactory = viewFactory;
        // The default factory reports this adapter's item count as its data size.
        this.defaultViewFactory = new DefaultViewHolderFactory(viewFactory.getActivity()) {
            @Override
            public int getDataSize() {
                return BaseRvAdapter.this.getItemCount();
            }
        };
    }

    @Override
    public BaseRvViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseRvViewHolder viewHolder = this.defaultViewFactory.createViewHolder(parent, viewType);
        if (viewHolder == null) {
            viewHolder = this.viewFactory.createViewHolder(parent, viewType);
        }
        if (viewHolder == null) {
            viewHolder = new FakeNotFoundViewHolder(parent, R.layout.fake_layout);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(BaseRvViewHolder holder, int position) {
        if (holder != null) {
            holder.bind(dataModels.get(position), position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position > -1 && position < dataModels.size()) {
            return dataModels.get(position).getViewType();
        }
        // Out-of-range positions fall back to view type 1.
        return 1;
    }

    @Override
    public int getItemCount() {
        return dataModels.size();
    }

    public void reset() {
        this.dataModels.clear();
    }

    public void addData(List<D> datas) {
        this.dataModels.addAll(datas);
    }

    public void addData(D data) {
        this.dataModels.add(data);
    }


    /**
     * Stores the given list reference itself, so later changes to datas show up here.
     */
    public void setData(List<D> datas) {
        this.dataModels = datas;
    }

    public D getItemAt(int position) {
        return dataModels.get(position);
    }

    /**
     * A replacement factory does not have the getDataSize override set in the constructor unless
     * it supplies its own.
     */
    public void setDefaultViewFactory(DefaultViewHolderFactory defaultViewFactory) {
        this.defaultViewFactory = defaultViewFactory;
    }
}
