package com.pellavio.base.listview.viewmodel;

import java.io.Serializable;

/**
 * One row of a RecyclerView list: the data it shows, its view type (which picks the holder) and
 * its current position, set when the row is bound. Serializable, as the models that extend it
 * (a booking and its place) go in intents.
 *
 * @param <D> type of the row's data
 */
public abstract class BaseRvViewModel<D> implements Serializable {

    protected D data;
    protected int viewType;
    protected int position;
    protected boolean expaned;
    /**
     * View type of the view that this row's extra data is requested for.
     */
    protected int bindToViewType;

    public D getData() {
        return data;
    }

    public void setData(D data) {
        this.data = data;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isExpaned() {
        return expaned;
    }

    public void setExpaned(boolean expaned) {
        this.expaned = expaned;
    }

    public int getBindToViewType() {
        return bindToViewType;
    }

    public void setBindToViewType(int bindToViewType) {
        this.bindToViewType = bindToViewType;
    }
}
