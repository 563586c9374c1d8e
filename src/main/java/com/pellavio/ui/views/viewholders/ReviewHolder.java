/*
 * Caches the views of one review row, covering the author, the review's text and media, its action
 * bar, its tags and a translation view. All lookups run once in the constructor. Nothing is bound
 * and no listener is set here, so the code that owns this holder must set every field.
 */
package com.pellavio.ui.views.viewholders;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.common.plugins.hashtag.cunoraz.tagview.TagView;
import com.pellavio.common.view.avatarverified.RoundedVerified;
import com.pellavio.id.activity.R;
import com.pellavio.ui.views.PhotoItemView;
import com.pellavio.ui.views.ReviewActionBarView;
import com.pellavio.utils.translate.google.TranslateView;

public class ReviewHolder extends BaseRvViewHolder
{
   public View pManItem;
   public RoundedVerified pAvatar;
   public  TextView pUserName;
   public  TextView pRatingPoint;
   public  TextView pType;
   public  View pLLReviewPhotoCount;
   public  TextView pReviewCount;
   public  TextView pPhotoCount;
   public  TextView pResName;
     public    ImageView pIconTypeApp;
   public  TextView pDate;
     public    ImageView icVideo;
   public  TextView pTitle;
   public  TextView pContent;
   public  PhotoItemView pPhotoItemView;
   public ReviewActionBarView pReviewActionBarView;
   public View pDivider;
   public TagView pTagView;
   public TranslateView TVTranlate;

   public ReviewHolder(View itemView) {
      super(itemView);
      pManItem = itemView.findViewById(R.id.ll_main_item);
      pAvatar = (RoundedVerified) itemView.findViewById(R.id.avatar);
      pUserName = (TextView) itemView.findViewById(R.id.text_user_name);
      pRatingPoint = (TextView) itemView.findViewById(R.id.text_rating_point);
      pType = (TextView) itemView.findViewById(R.id.text_type);
      pLLReviewPhotoCount = itemView.findViewById(R.id.ll_total_review_photo_count);
      pReviewCount = (TextView) itemView.findViewById(R.id.text_review_count);
      pPhotoCount = (TextView) itemView.findViewById(R.id.text_photo_count);
      pResName = (TextView) itemView.findViewById(R.id.text_res_name);
      pIconTypeApp = (ImageView)itemView.findViewById(R.id.icTypeApp);
      pDate = (TextView) itemView.findViewById(R.id.text_time);
      icVideo = (ImageView) itemView.findViewById(R.id.ic_video);
      pTitle = (TextView) itemView.findViewById(R.id.text_title);
      pContent = (TextView) itemView.findViewById(R.id.text_content);
      // PhotoItemView and ReviewActionBarView are project views, and each cast fails with
      // ClassCastException if the layout puts a different type at its id.
      pPhotoItemView = (PhotoItemView) itemView.findViewById(R.id.photo_item_view);
      pReviewActionBarView = (ReviewActionBarView) itemView
            .findViewById(R.id.review_action_bar);
      pDivider = itemView.findViewById(R.id.divider);
      // The tag view is cast to the TagView class from the hashtag plugin package imported above.
      pTagView = (TagView) itemView.findViewById(R.id.tag_view);
      // Unlike the other lookups, this goes through the base holder's findViewById, not
      // itemView's; the cast throws ClassCastException if the id names another view type.
      TVTranlate = (TranslateView) findViewById(R.id.TVTranlate);
   }

   @Override
   protected void initView() {

   }

   /**
    * Empty, so the texts, photos, tags and translation are all set from outside through these
    * public fields.
    */
   @Override
   protected void renderData(@NonNull Object item, int viewType) {

   }
}
