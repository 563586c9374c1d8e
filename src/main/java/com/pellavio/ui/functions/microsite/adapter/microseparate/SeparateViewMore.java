/*
 * Shows a tappable view-more row whose action is chosen by its id. The item is its own data:
 * setTitle and setId fill it, and getMainData returns this. A tap on the row passes the layout
 * position and view id to the listener's onItemEvent. This item's onItemEvent then compares id
 * with loadPopularItemMore() and loadReViewItemMore() to pick the action.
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

public class SeparateViewMore extends SeparaterHolder implements ISeparaterItem<SeparateViewMore.ViewHolder, SeparateViewMore, IMicrosite> {

    String title;
    /**
     * id defaults to 0, which matches neither action, so a row whose id was never set does nothing
     * when tapped.
     */
    int id;
    @Override
    public SeparaterItemType getItemType() {
        return SeparaterItemType.viewmore;
    }

    @Override
    public SeparateViewMore.ViewHolder onCreateHolder(ViewGroup parent, LayoutInflater inflater, IMicrosite iMicroAdapterListener) {
        return new ViewHolder(getViewInstance(R.layout.mc_sp_view_more,parent,inflater),iMicroAdapterListener);
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int getBlockId() {
        return 0;
    }

    @Override
    public SeparateViewMore getMainData() {
        return this;
    }

    @Override
    public void setMainData(SeparateViewMore data) {

    }

    @Override
    public void onItemEvent(int viewType, IMicrosite iMicroImplEvent) {
        if(id==loadPopularItemMore()){
            iMicroImplEvent.getPopularImpl().loadPopularItemMore();
        }else{
            if(id==loadReViewItemMore()){
                // Id 2 opens the review list through the top header handler with filter 0. Ids
                // other than 1 and 2 fall through with no action.
                iMicroImplEvent.getTopViewHeaderImpl().startListReviewActivityWithFilter(0);
            }
        }
    }

    public static int loadPopularItemMore(){return 1;}
    public static int loadReViewItemMore(){return 2;}


    static class ViewHolder extends SeparaterHolder.ViewHolder<SeparateViewMore> implements View.OnClickListener{
        TextView tvTitle;

        public ViewHolder(View itemView, IMicrosite iMicroAdapterListener) {
            super(itemView, iMicroAdapterListener);
            itemView.setOnClickListener(this);
            tvTitle=(TextView) findId(R.id.tvTitle);
        }

        @Override
        public void onBindViewHolder(SeparateViewMore data) {
            // With a null title, the TextView keeps the text it already had, from the layout or an
            // earlier bind.
            if(data.title!=null){
                tvTitle.setText(data.title);
            }
        }

        @Override
        public void onClick(View v) {
            iMicroAdapterListener.onItemEvent(getLayoutPosition(),v.getId());
        }
    }
}
