/*
 * Shows one status row in the home list. renderData reads the NetworkStatusModel's code and picks
 * one of three layouts: an error card with icon, title and message, a loading spinner with text,
 * or an empty-state message. A tap reports the model back through INetworkStatusListener.onError,
 * and that handler is set only in the error state.
 */
package com.pellavio.ui.functions.mainscreen.home.homecategory.newhome.network;

import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pellavio.id.activity.R;
import com.pellavio.ui.functions.mainscreen.home.homecategory.HomeCateroryMainViewPresenter;
import com.pellavio.utils.FUtils;

public class NetworkStatusViewHolder extends HomeCateroryMainViewPresenter.ViewHolder<HomeCateroryMainViewPresenter.ViewHolderModel<NetworkStatusModel>> {
   private ProgressBar pgLoading;
   private AppCompatImageView imgIcon;
   private TextView tvTitle, tvMsg;
   private INetworkStatusListener iNetworkStatusListener;
   public NetworkStatusViewHolder(View itemView, INetworkStatusListener iNetworkStatusListener) {
      super(itemView);
      this.iNetworkStatusListener = iNetworkStatusListener;
      // The four views are looked up once in the constructor, so renderData assumes the inflated
      // layout contains all of them.
      pgLoading = (ProgressBar) findViewById(R.id.pgLoading);
      imgIcon = (AppCompatImageView) findViewById(R.id.imgIcon);
      tvTitle = (TextView) findViewById(R.id.tvTitle);
      tvMsg = (TextView) findViewById(R.id.tvMsg);
   }

   @Override
   public void renderData(@NonNull HomeCateroryMainViewPresenter.ViewHolderModel<NetworkStatusModel> viewHolderModel, int position) {
      NetworkStatusModel networkStatusModel = viewHolderModel.getData();
      int codeStatus = networkStatusModel.getStausCode();
      if ( codeStatus== NetworkStatusModel.codeError()){
         pgLoading.setVisibility(View.GONE);
         imgIcon.setVisibility(View.VISIBLE);
         tvTitle.setVisibility(View.VISIBLE);
         tvMsg.setVisibility(View.VISIBLE);
         String msg = networkStatusModel.getMassage();
         String title = networkStatusModel.getTitle();
         // An empty or null title or message falls back to a string resource, so the error card
         // never shows blank text.
         if (TextUtils.isEmpty(title)){
            title = FUtils.getString(R.string.MSG_CONNECTION_LOST);
         }
         if (TextUtils.isEmpty(msg)){
            msg = FUtils.getString(R.string.COUPONDETAIL_NETWORKWARNING);
         }
         tvMsg.setText(msg);
         tvTitle.setText(title);
         // The whole view-holder model, not just its status code, goes to onError.
         itemView.setOnClickListener(view -> {
            iNetworkStatusListener.onError(viewHolderModel);
         });
         }else if (codeStatus==NetworkStatusModel.codeLoading()){
         pgLoading.setVisibility(View.VISIBLE);
         imgIcon.setVisibility(View.GONE);
         // INVISIBLE keeps the title's space in the layout while the loading text shows.
         tvTitle.setVisibility(View.INVISIBLE);
         tvMsg.setVisibility(View.VISIBLE);
         tvMsg.setText(R.string.TEXT_LOADING);
      }else {
         pgLoading.setVisibility(View.GONE);
         imgIcon.setVisibility(View.GONE);
         tvTitle.setVisibility(View.GONE);
         tvMsg.setVisibility(View.VISIBLE);
         tvMsg.setText(R.string.TEXT_EMPTY);
      }
   }
}
