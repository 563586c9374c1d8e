/*
 * Caches the single text view of a header row for other collections, looked up once so that
 * binding code can set its text directly.
 */
package com.pellavio.ui.views.viewholders;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.id.activity.R;

public class HeaderOtherCollectionHolder extends BaseRvViewHolder {
   public TextView txtHeader;

   public HeaderOtherCollectionHolder(View itemView) {
      super(itemView);
      txtHeader = (TextView) itemView.findViewById(R.id.txt_header_other_collection);
   }

   @Override
   protected void initView() {

   }

   /**
    * Empty; the header text changes only through txtHeader.
    */
   @Override
   protected void renderData(@NonNull Object item, int viewType) {

   }
}
