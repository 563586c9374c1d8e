/*
 * Caches the views of a collection detail header, each found once in the constructor. It sets no
 * text, listeners or spinner adapter, so the code using it must fill the labels and wire up the
 * radio group and the spinner itself.
 */
package com.pellavio.ui.views.viewholders;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.id.activity.R;

public class HeaderDetailCollectionHolder extends BaseRvViewHolder {
   public View llPanel;
   public View pvLoading;
   public TextView textTitle;
   public TextView textTotalPlaces;
   public TextView textTotalLike;
   public TextView textTotalComment;
   public TextView textTotalSaved;
   public TextView textDescription;
   /**
    * The group's two buttons are also kept as their own fields, so a caller can check or read
    * either one without walking the group's children.
    */
   public RadioGroup radioGroup;
   public RadioButton btnShowListHomeRes;
   public RadioButton btnShowListRes;
   public Spinner spSort;

   public HeaderDetailCollectionHolder(View itemView) {
      super(itemView);
      llPanel = itemView.findViewById(R.id.llPanel);
      pvLoading = itemView.findViewById(R.id.pvLoading);
      textTitle = (TextView) itemView.findViewById(R.id.text_title);
      textTotalPlaces = (TextView) itemView.findViewById(R.id.text_total_places);
      textTotalLike = (TextView) itemView.findViewById(R.id.text_total_like);
      textTotalComment = (TextView) itemView.findViewById(R.id.text_total_comment);
      textTotalSaved = (TextView) itemView.findViewById(R.id.text_total_saved);
      textDescription = (TextView) itemView.findViewById(R.id.text_description);
      radioGroup = (RadioGroup) itemView.findViewById(R.id.radio_group);
      btnShowListHomeRes = (RadioButton) itemView.findViewById(R.id.btn_show_list_home_res);
      btnShowListRes = (RadioButton) itemView.findViewById(R.id.btn_show_list_res);
      // Unlike the other lookups, this goes through the base holder's findViewById rather than
      // itemView's; the cast to Spinner throws ClassCastException if the id resolves to another
      // view type.
      spSort = (Spinner) findViewById(R.id.spSort);
   }

   @Override
   protected void initView() {

   }

   @Override
   protected void renderData(@NonNull Object item, int viewType) {

   }
}
