/*
 * Caches the views of one restaurant row wrapped in a SwipeLayout, each found once through
 * itemView. The constructor turns swiping off straight away, so the row acts as a plain item
 * unless other code calls setSwipeEnabled(true). initView and renderData are empty, so the code
 * owning this holder binds every field.
 */
package com.pellavio.ui.views.viewholders;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.id.activity.R;

public class ResViewHolder extends BaseRvViewHolder
{
   public View divider;
     public    SwipeLayout pSwipeLayout;
     public    LinearLayout pSwipeMenuHolder;
     public    View pMainItem;
     public    ImageView pResImage;
     public    ImageView pResHighlight;
     public    ImageView pResClose;
     public    TextView pResName;

     public    TextView pResAddr;
     public    TextView pResCategories;
     public    TextView pReviewCount;
     public    TextView pPhotoCount;
     public    TextView pSaleOff;
     public    TextView pRatting;
     public    TextView pCurrentDistance;
     public    View pImgLocation;

     /**
      * Final, so it is set only once, in the constructor.
      */
     public final ImageView ivSaved;

   public ResViewHolder(View itemView) {
      super(itemView);
      divider = itemView.findViewById(R.id.divider);
      pSwipeLayout = (SwipeLayout) itemView.findViewById(R.id.swipe_layout_menu);
      // Runs right after the lookup; if swipe_layout_menu is missing, findViewById returns null
      // and this line throws NullPointerException. Because it runs only at construction and
      // renderData is empty, a recycled holder keeps whatever swipe state other code last gave it.
      pSwipeLayout.setSwipeEnabled(false);
      pSwipeMenuHolder = (LinearLayout) itemView.findViewById(R.id.ll_swipe_menu_holder);
      pMainItem = itemView.findViewById(R.id.linear_layout_restaurant_item);
      pResImage = (ImageView) itemView.findViewById(R.id.resImage);
      pResHighlight = (ImageView) itemView.findViewById(R.id.resHighlight);
      pResClose = (ImageView) itemView.findViewById(R.id.resClose);
      pResName = (TextView) itemView.findViewById(R.id.resName);
      // This id is read from the com.pellavio.tablenow R class, unlike the rest.
      pResAddr = (TextView) itemView.findViewById(com.pellavio.tablenow.R.id.resAddr);
      pResCategories = (TextView) itemView.findViewById(R.id.resCategories);
      pReviewCount = (TextView) itemView.findViewById(R.id.txtReviewCount);
      pPhotoCount = (TextView) itemView.findViewById(R.id.txtPhotoCount);
      pSaleOff = (TextView) itemView.findViewById(R.id.txtSaleOff);
      pRatting = (TextView) itemView.findViewById(R.id.home_restaurant_mark_button);
      pCurrentDistance = (TextView) itemView.findViewById(R.id.txtCurrentDistance);
      pImgLocation = itemView.findViewById(R.id.imgLocation);

      ivSaved = (ImageView) itemView.findViewById(R.id.ivSaved);
   }

   @Override
   protected void initView() {

   }

   @Override
   protected void renderData(@NonNull Object item, int viewType) {

   }
}
