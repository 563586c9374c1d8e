/*
 * Shows a plain section title. The string set through setMainData is returned by getMainData and
 * written into tvTitle when a holder binds.
 */
package com.pellavio.ui.functions.microsite.adapter.microseparate;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellavio.id.activity.R;
import com.pellavio.ui.functions.microsite.adapter.SeparaterItemType;
import com.pellavio.ui.functions.microsite.impl.face.IMicrosite;
import com.pellavio.ui.functions.rcseparate.ISeparaterItem;
import com.pellavio.ui.functions.rcseparate.SeparaterHolder;

public class SeparateTitle extends SeparaterHolder implements ISeparaterItem<SeparateTitle.ViewHolder, String, IMicrosite> {

    String title;
    @Override
    public SeparaterItemType getItemType() {
        return SeparaterItemType.separatetitle;
    }

    @Override
    public SeparateTitle.ViewHolder onCreateHolder(ViewGroup parent, LayoutInflater inflater, IMicrosite iMicroAdapterListener) {
        return new ViewHolder(getViewInstance(R.layout.mc_sp_title,parent,inflater),iMicroAdapterListener);
    }

    @Override
    public int getBlockId() {
        return 0;
    }

    @Override
    public String getMainData() {
        return title;
    }

    @Override
    public void setMainData(String data) {
        title=data;
    }

    @Override
    public void onItemEvent(int viewType, IMicrosite iMicroImplEvent) {

    }

    static class ViewHolder  extends SeparaterHolder.ViewHolder<String>{

        /**
         * This is initialized right after the super constructor call, so the view lookup happens
         * before the constructor body runs.
         */
        TextView tvTitle= (TextView) findId(R.id.tvTitle);
        public ViewHolder(View itemView, IMicrosite iMicroAdapterListener) {
            super(itemView, iMicroAdapterListener);
        }

        @Override
        public void onBindViewHolder(String data) {
            // The title text is replaced on each bind, so a reused holder shows only the current
            // title.
            tvTitle.setText(data);
        }
    }
}
