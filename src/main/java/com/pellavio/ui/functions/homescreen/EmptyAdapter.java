/*
 * Supplies the blank row for the home list's EMPTY view type, inflating a fixed empty layout and
 * binding nothing to it.
 */
package com.pellavio.ui.functions.homescreen;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pellavio.id.activity.R;
import com.pellavio.ui.adapters.DelegateAdapter;

public class EmptyAdapter implements DelegateAdapter {

    public EmptyAdapter() {
    }

    @Override
    public int getViewType() {
        // The view type is the enum ordinal, so it stays tied to the order of
        // HomeAdapter.RowsType.
        return HomeAdapter.RowsType.EMPTY.ordinal();
    }

    @Override
    public View getView(int position, View convertView, LayoutInflater inflater, boolean isFling) {

        ViewHolder mHolder = null;

        // A new view gets an empty holder as its tag; a recycled view is returned as it is.
        if (convertView == null) {
            convertView = (ViewGroup) inflater.inflate(R.layout.home_new_ui_empty_item, null);
            mHolder = new ViewHolder();
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        return convertView;
    }

    @Override
    public void itemWhenIdle(int position, View convertView) {

    }

    private static class ViewHolder {
    }
}
