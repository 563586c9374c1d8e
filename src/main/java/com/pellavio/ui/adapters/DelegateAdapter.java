/*
 * Contract for a per-type row delegate: build the row, fill it once scrolling stops, and report
 * its view type.
 */
package com.pellavio.ui.adapters;

import android.view.LayoutInflater;
import android.view.View;

public interface DelegateAdapter {
    public View getView(int position, View convertView, LayoutInflater inflater, boolean isFlinging);

    public void itemWhenIdle(int position, View convertView);

    public int getViewType();
}
