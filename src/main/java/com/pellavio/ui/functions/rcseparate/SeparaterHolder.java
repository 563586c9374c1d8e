/*
 * Supplies a grid span size and row inflation for separator-style list rows. It also provides a
 * view holder base that keeps an IMicrosite listener and looks up child views by id, returning
 * whatever type the caller asks for.
 */
package com.pellavio.ui.functions.rcseparate;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pellavio.ui.base.NetworkViewStateAdapter;
import com.pellavio.ui.functions.microsite.impl.face.IMicrosite;

public abstract class SeparaterHolder {

    /**
     * Static, so one value is shared by every instance and can be written from anywhere;
     * getSpanSize reads it on each call, so a change applies to all holders at once.
     */
    public static int expandItem = 6;

    public View getViewInstance(int layoutId, ViewGroup parent, LayoutInflater inflater) {
        // attachToRoot is false: the view takes parent's layout params, but the list adapter, not
        // this call, adds it to parent.
        View v = inflater.inflate(layoutId, parent, false);
        return v;
    }

    public int getSpanSize() {
        return expandItem;
    }

    public static class ViewHolder<D> extends NetworkViewStateAdapter.ViewHolder<D> {
        public IMicrosite iMicroAdapterListener;

        public ViewHolder(View itemView, IMicrosite iMicroAdapterListener) {
            super(itemView);
            this.iMicroAdapterListener = iMicroAdapterListener;
        }

        @Override
        public <V> V findId(int id) {
            // Unchecked cast to whatever type the caller assigns to; a mismatch shows up as a
            // ClassCastException at the call site.
            return (V) itemView.findViewById(id);
        }
    }

}
