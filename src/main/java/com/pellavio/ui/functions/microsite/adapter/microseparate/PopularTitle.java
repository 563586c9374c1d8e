/*
 * Shows a popular-section header. The title string set through setMainData is written into
 * tvTitle. A menu link with its arrow appears beside the title when the holder decided at
 * construction that a menu may be shown, and tapping that link calls getResMoreInfo().onViewMenu()
 * on the listener.
 */
package com.pellavio.ui.functions.microsite.adapter.microseparate;

import android.support.v7.widget.AppCompatImageView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellavio.common.model.Restaurant;
import com.pellavio.id.activity.R;
import com.pellavio.ui.functions.microsite.adapter.SeparaterItemType;
import com.pellavio.ui.functions.microsite.impl.face.IMicrosite;
import com.pellavio.ui.functions.rcseparate.ISeparaterItem;
import com.pellavio.ui.functions.rcseparate.SeparaterHolder;

public class PopularTitle extends SeparaterHolder implements ISeparaterItem<PopularTitle.ViewHolder, String, IMicrosite>  {
    String title;
    @Override
    public SeparaterItemType getItemType() {
        return SeparaterItemType.populartitle;
    }

    @Override
    public PopularTitle.ViewHolder onCreateHolder(ViewGroup parent, LayoutInflater inflater, IMicrosite iMicroAdapterListener) {
        return new ViewHolder(getViewInstance(R.layout.mc_popular_title,parent,inflater),iMicroAdapterListener);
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
    public void onItemEvent(int id, IMicrosite iMicroImplEvent) {

    }

    static class ViewHolder extends SeparaterHolder.ViewHolder<String> {
        /**
         * Field initializers run right after the super constructor call and before the constructor
         * body, so these lookups are done before showMenu is computed.
         */
        TextView tvTitle = (TextView) findId(R.id.tvTitle);

        private AppCompatImageView arrow = (AppCompatImageView) findId(R.id.arrow);
        private TextView tvMenu = (TextView) findId(R.id.tvMenu);
        private boolean showMenu;

        public ViewHolder(View itemView, IMicrosite iMicroAdapterListener) {
            super(itemView, iMicroAdapterListener);
            // showMenu is fixed once per holder. It needs both the config allowing the more block
            // and a restaurant that has a menu or menu photos, and getRestaurant() must not return
            // null here.
            showMenu = iMicroAdapterListener.getConfig().isDisplayMoreBlock();
            Restaurant res = iMicroAdapterListener.getRestaurant();
            showMenu = showMenu
                    & (res.isHasMenu() || res.isHasMenuPhoto());
        }

        @Override
        public void onBindViewHolder(String data) {
            tvTitle.setText(data);
            // Both branches set visibility, so a reused holder never keeps the other state.
            if (showMenu) {
                tvMenu.setVisibility(View.VISIBLE);
                arrow.setVisibility(View.VISIBLE);
                tvMenu.setOnClickListener(v -> iMicroAdapterListener.getResMoreInfo().onViewMenu());

            } else {
                tvMenu.setVisibility(View.GONE);
                arrow.setVisibility(View.GONE);
            }
        }
    }
}
