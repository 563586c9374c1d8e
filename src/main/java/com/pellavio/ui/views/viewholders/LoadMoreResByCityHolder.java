/*
 * Caches the root item and the title text of a load-more row in a restaurants-by-city list, both
 * found once through itemView.
 */
package com.pellavio.ui.views.viewholders;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.id.activity.R;

public class LoadMoreResByCityHolder extends BaseRvViewHolder {
   public  View mMainItem;
   public  TextView pTitle;

   public LoadMoreResByCityHolder(View itemView) {
      super(itemView);
      // The root is kept as a plain View, so callers can attach a click listener or change its
      // visibility without a cast.
      mMainItem = itemView.findViewById(R.id.main_item);
      pTitle = (TextView) itemView.findViewById(R.id.text_load_res_by_city_more);
   }

   @Override
   protected void initView() {

   }

   @Override
   protected void renderData(@NonNull Object item, int viewType) {

   }
}
