package com.pellavio.ui.functions.rcseparate;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.pellavio.ui.functions.microsite.adapter.SeparaterItemType;

/**
 * One row type of a separated list (the place page): its type, the holder it creates, the data it
 * binds and the clicks on its views.
 *
 * @param <VH> the holder the row creates
 * @param <D>  the data the holder binds
 * @param <E>  the listener the holder reports to
 */
public interface ISeparaterItem<VH extends SeparaterHolder.ViewHolder, D, E> {

    SeparaterItemType getItemType();

    VH onCreateHolder(ViewGroup parent, LayoutInflater inflater, E event);

    int getBlockId();

    D getMainData();

    void setMainData(D data);

    void onItemEvent(int id, E event);

    int getSpanSize();
}
