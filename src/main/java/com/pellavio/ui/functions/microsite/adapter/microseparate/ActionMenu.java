/*
 * Builds the microsite list row that shows a restaurant's average rating and its review, photo,
 * check-in and save counts, each as a tappable block. The outer item keeps the Restaurant passed
 * to setMainData and creates its ViewHolder from the mc_actionmenu layout, handing it the
 * IMicrosite listener. The holder writes the counts in onBindViewHolder and turns taps into calls
 * on that listener. Two of those taps, the album and the rating, also send a Google Analytics
 * event tagged with the microsite screen name and the current city.
 */
package com.pellavio.ui.functions.microsite.adapter.microseparate;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellavio.app.ApplicationConfigs;
import com.pellavio.common.CommonGlobalData;
import com.pellavio.common.model.RatingModel;
import com.pellavio.common.model.Restaurant;
import com.pellavio.id.activity.R;
import com.pellavio.ui.functions.microsite.adapter.SeparaterItemType;
import com.pellavio.ui.functions.microsite.impl.face.IMicrosite;
import com.pellavio.ui.functions.rcseparate.ISeparaterItem;
import com.pellavio.ui.functions.rcseparate.SeparaterHolder;
import com.pellavio.utils.UIUtil;
import com.pellavio.utils.UtilFuntions;
import com.pellavio.vn.activity.TrackingConstants;

public class ActionMenu extends SeparaterHolder implements ISeparaterItem<ActionMenu.ViewHolder,Restaurant,IMicrosite> {
    /**
     * The row's data: getMainData returns whatever setMainData last stored, and null before the
     * first call.
     */
    private Restaurant restaurant;

    @Override
    public SeparaterItemType getItemType() {
        return SeparaterItemType.actionmenu;
    }

    @Override
    public ViewHolder onCreateHolder(ViewGroup parent, LayoutInflater inf, IMicrosite iMicroAdapterListener) {
        return new ViewHolder(getViewInstance(R.layout.mc_actionmenu,parent,inf),iMicroAdapterListener);
    }

    @Override
    public int getBlockId() {
        return 0;
    }

    @Override
    public Restaurant getMainData() {
        return restaurant;
    }

    @Override
    public void setMainData(Restaurant data) {
        this.restaurant = data;
    }

    /**
     * Does nothing, because this row's taps go straight from the holder's onClick to the listener.
     */
    @Override
    public void onItemEvent(int id, IMicrosite iMicroImplEvent) {
    }

    /**
     * The holder is the single click listener for all five tappable views, so onClick tells them
     * apart by view id.
     */
    public static class ViewHolder extends SeparaterHolder.ViewHolder<Restaurant> implements View.OnClickListener{
        //view action
        View llActionListReview  = findId(R.id.llActionListReview);
        /**
         * Java runs field initializers like these after the superclass constructor returns and
         * before the constructor body, so the body below can already attach listeners to these
         * views.
         */
        View llActionAlbumRestaurant = findId(R.id.llActionAlbumRestaurant);
        View llViewListUserCheckedIn = findId(R.id.llViewListUserCheckedIn);
        View llSaves = findId(R.id.llSaves);

        //view data
        TextView  txtBannerAvgRatingPointOnBar = findId(R.id.txtBannerAvgRatingPointOnBar);
        //end view data
        //view data action
        TextView txtComments = findId(R.id.txtComments);
        TextView txtNumberOfReview = findId(R.id.txtNumberOfReview);
        //end view data action

        TextView txtAlbumCount = findId(R.id.txtAlbumCount);
        TextView txtNumberOfPhoto = findId(R.id.txtNumberOfPhoto);

        TextView txtCheckins = (TextView)findId(R.id.txtCheckins);
        TextView txtNumberOfCheckin = (TextView)findId(R.id.txtNumberOfCheckin);

        TextView txtSaves               =(TextView) findId(R.id.txtSaves);
        TextView txtNumberOfSave        =(TextView) findId(R.id.txtNumberOfSave);


        public ViewHolder(View viewInstance, IMicrosite iMicroAdapterListener) {
            super(viewInstance, iMicroAdapterListener);
            llActionListReview.setOnClickListener(this);
            llActionAlbumRestaurant.setOnClickListener(this);

            llViewListUserCheckedIn.setOnClickListener(this);
            llSaves.setOnClickListener(this);

            txtBannerAvgRatingPointOnBar.setOnClickListener(this);
        }

        @Override
        public void onBindViewHolder(Restaurant data){
            //xu ly rating diem
            RatingModel ratingModel = data.getRatingModel();
            // With no rating model, the rating view is not touched in this bind.
            if (ratingModel != null) {
                // The literal "_._" skips the colour choice and only sets the text. Any other
                // value is parsed, so a score below 6, say 5.5, gets the red background, while 6
                // or more, say 7.2, gets the normal one.
                if (!"_._".equals(ratingModel.getAverageRating())) {
                    if (UtilFuntions.parseFloatNumberic(ratingModel.getAverageRating()) < 6) {
                        txtBannerAvgRatingPointOnBar.setBackgroundResource(R.drawable.micro_banner_rating_bg_red);
                    } else {
                        txtBannerAvgRatingPointOnBar.setBackgroundResource(R.drawable.micro_banner_rating_bg);
                    }
                }
                txtBannerAvgRatingPointOnBar.setText(ratingModel.getAverageRating());
            }
            //xu ly review
            int reviewCount = data.getReviewCount();
            txtComments.setText(UIUtil.convertThousandToK(reviewCount));
            // getQuantityString picks the plural form of TEXT_REVIEW that matches reviewCount, so
            // a count of 1 and a count of 12 can read differently. The photo, check-in and save
            // blocks below follow the same pattern.
            txtNumberOfReview.setText(txtNumberOfReview.getResources().getQuantityString(R.plurals.TEXT_REVIEW, reviewCount));

            int albumCount =   data.getTotalCountListPhoto();
            txtAlbumCount.setText(UIUtil.convertThousandToK(albumCount));
            txtNumberOfPhoto.setText(txtNumberOfPhoto.getResources().getQuantityString(R.plurals.TEXT_PHOTO, albumCount));


            int totalCheckin = data.getCheckinCount();
            txtCheckins.setText(UIUtil.convertThousandToK(totalCheckin));
            txtNumberOfCheckin.setText(txtNumberOfCheckin.getResources().getQuantityString(R.plurals.TEXT_CHECKIN,totalCheckin));

            txtSaves.setText(UIUtil.convertThousandToK(data.getListCountForAllUser()));
            txtNumberOfSave.setText(txtNumberOfSave.getResources().getQuantityString(R.plurals.TEXT_SAVE,data.getListCountForAllUser()));

        }

        @Override
        public void onClick(View v) {
            // Each case makes one listener call for its block, and the album and rating cases log
            // an analytics event after the callback. The default case passes the holder's layout
            // position and the tapped view's id to the listener's onItemEvent.
            switch (v.getId()){
                case R.id.llActionListReview:
                    iMicroAdapterListener.onViewListReviews();
                    break;

                case R.id.llActionAlbumRestaurant:
                    // Passes true here, while Banner's item tap passes false to the same method.
                    iMicroAdapterListener.onClick_ViewAlbumRestaurant(true);
                    ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(TrackingConstants.getMicrositeScreenName(), "ViewPhotoAlbum", CommonGlobalData.getInstance().getCurrentCityName(), false);
                    break;

                case R.id.llViewListUserCheckedIn:
                    iMicroAdapterListener.onClick_ViewListUserCheckedIn();
                    break;

                case R.id.llSaves:
                    iMicroAdapterListener.onViewListSaves();
                    break;

                case R.id.txtBannerAvgRatingPointOnBar:
                    iMicroAdapterListener.onViewScoreClick(v);
                    ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(TrackingConstants.getMicrositeScreenName(), "ShowDetailRating",CommonGlobalData.getInstance().getCurrentCityName(),false);
                    break;
                default:
                    iMicroAdapterListener.onItemEvent(getLayoutPosition(),v.getId());
                    break;
            }
        }
    }
}
